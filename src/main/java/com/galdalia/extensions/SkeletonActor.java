/*
 * Shows an animated Spine skeleton as a scene actor. setFile builds the skeleton, its animation
 * state and the renderer. Each act call then advances the animation and copies the actor's scale,
 * rotation and position onto the root bone and the skeleton. draw renders it, optionally inside a
 * clip rectangle. The no-argument constructor leaves isInit false, so act and draw do nothing and
 * setAnim or setPosOffset cannot be used until a subclass calls setFile.
 */
package com.galdalia.extensions;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationState.TrackEntry;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.galdalia.utils.Asset;

public class SkeletonActor extends ActorEx {

	protected SkeletonRenderer renderer;
	public Skeleton skeleton;
	protected Bone rootBone;
	public String currName;
	public TrackEntry currTrack;
	protected AnimationState animationState;
	protected AnimationStateData stateData;

	public AnimationState getAnimationState() {
		return animationState;
	}

	public void setAnimationState(AnimationState animationState) {
		this.animationState = animationState;
	}

	/**
	 * The offsets are added to the actor position to place the skeleton and also become the
	 * actor's origin; nothing in this class assigns scaleWOffset or scaleHOffset.
	 */
	protected float xOffset;
	protected float yOffset;
	protected float scaleWOffset;
	protected float scaleHOffset;
	protected boolean isInit;
	protected boolean isDraw;
	protected boolean clip;
	protected Rectangle rectClip;

	public SkeletonActor() {
	}

	public SkeletonActor(String atlasPath) {
		this(atlasPath, false, false);
	}

	public SkeletonActor(String atlasPath, boolean flipX, boolean flipY) {
		setFile(atlasPath, flipX, flipY);
	}

	public SkeletonActor(String atlasPath, String animName, boolean isLoop, float x, float y, float width,
			float height, float xOffset, float yOffset, boolean flipX, boolean flipY) {
		// setFile must come first because setAnim and setPosOffset use the skeleton it creates.
		setFile(atlasPath, flipX, flipY);
		setAnim(animName, isLoop);
		setBounds(x, y, width, height);
		setPosOffset(xOffset, yOffset);
	}

	public SkeletonActor(String atlasPath, String animName, boolean isLoop, float x, float y, float width,
			float height, float xOffset, float yOffset) {
		this(atlasPath, animName, isLoop, x, y, width, height, xOffset, yOffset, false, false);
	}

	public SkeletonActor(String atlasPath, String animName, boolean isLoop, float x, float y, boolean flipX, boolean flipY) {
		this(atlasPath, animName, isLoop, x, y, 0, 0, 0, 0, flipX, flipY);
	}

	public SkeletonActor(String atlasPath, String animName, boolean isLoop, float x, float y) {
		this(atlasPath, animName, isLoop, x, y, 0, 0, 0, 0);
	}

	public SkeletonActor(String atlasPath, String animName, boolean isLoop, float width, float height, float xOffset,
			float yOffset, boolean flipX, boolean flipY) {
		this(atlasPath, animName, isLoop, 0, 0, width, height, xOffset, yOffset, flipX, flipY);
	}

	public SkeletonActor(String atlasPath, String animName, boolean isLoop, float width, float height, float xOffset,
			float yOffset) {
		this(atlasPath, animName, isLoop, 0, 0, width, height, xOffset, yOffset);
	}

	protected void setFile(String atlasPath) {
		setFile(atlasPath, false, false);
	}

	protected void setFile(String atlasPath, boolean flipX, boolean flipY) {
		isInit = true;
		isDraw = true;
		SkeletonData skeletonData = Asset.getInst().getSkeletonData(atlasPath);
		skeleton = new Skeleton(skeletonData);
		skeleton.setFlip(flipX, flipY);
		rootBone = skeleton.getRootBone();
		stateData = new AnimationStateData(skeletonData);
		animationState = new AnimationState(stateData);
		renderer = new SkeletonRenderer();
		// The hook runs after the state data exists, so an override can register mix times with
		// setMix before any animation starts.
		mixAnim();
	}

	protected void mixAnim() {
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (isInit) {
			if (isDraw) {
				super.draw(batch, parentAlpha);
				// The skeleton takes the batch's current color, so any tint or alpha set on the
				// batch also applies to it.
				skeleton.setColor(batch.getColor());
				if (clip) {
					// When clipBegin returns false, the skeleton is skipped for this frame and
					// clipEnd is not called.
					if (clipBegin(rectClip.x, rectClip.y, rectClip.width, rectClip.height)) {
						// When the stage batch is a PolygonSpriteBatch, the renderer gets it
						// through its polygon overload; otherwise it uses the plain Batch
						// overload.
						if (batch instanceof PolygonSpriteBatch) {
							renderer.draw((PolygonSpriteBatch) batch, skeleton);
						} else {
							renderer.draw(batch, skeleton);
						}
						// Flushing before clipEnd makes the queued skeleton vertices render while
						// the scissor area is still active.
						batch.flush();
						clipEnd();
					}
				} else {
					if (batch instanceof PolygonSpriteBatch) {
						renderer.draw((PolygonSpriteBatch) batch, skeleton);
					} else {
						renderer.draw(batch, skeleton);
					}
				}
				// The renderer can switch blending for additive slots, so normal alpha blending is
				// restored for whatever draws next.
				batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
			}
		}
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (isInit) {
			animationState.update(delta);
			// The root bone goes back to its setup scale before the animation is applied, so the
			// actor scale below multiplies this frame's root scale, not the one written last frame.
			rootBone.setScale(rootBone.getData().getScaleX(), rootBone.getData().getScaleY());
			animationState.apply(skeleton);
			float scaleX = getScaleX();
			float scaleY = getScaleY();
			// The actor scale multiplies the root scale the animation set, e.g. actor scale 2 with
			// an animated root scale of 0.5 gives 1.
			if (scaleX != 1 || scaleY != 1) {
				float rootScaleX = rootBone.getScaleX();
				float rootScaleY = rootBone.getScaleY();
				if (rootScaleX != 1 || rootScaleY != 1) {
					scaleX *= rootScaleX;
					scaleY *= rootScaleY;
				}
				rootBone.setScale(scaleX, scaleY);
			}
			float rotation = getRotation();
			// Actor rotation replaces the animated root rotation rather than adding to it, and a
			// rotation of 0 leaves the animation's value.
			if (rotation != 0) {
				rootBone.setRotation(rotation);
			}
			skeleton.setPosition(getX() + xOffset + scaleWOffset, getY() + yOffset + scaleHOffset);
			skeleton.updateWorldTransform();
		}
	}

	public void setPosOffset(float xOffset, float yOffset) {
		this.xOffset = xOffset;
		this.yOffset = yOffset;
		// Using the offset as the origin makes actor rotation and scaling pivot on the point where
		// the skeleton is placed.
		this.setOrigin(xOffset, yOffset);
		skeleton.setPosition(getX() + xOffset + scaleWOffset, getY() + yOffset + scaleHOffset);
	}

	public void setAnim(String name, boolean loop) {
		setAnim(name, loop, 1);
	}

	/**
	 * setUp picks what is reset before the change: 1 bones, 2 slots, 3 both, and any other value
	 * nothing; track 0's current animation is then replaced.
	 */
	public void setAnim(String name, boolean loop, int setUp) {
		switch (setUp) {
		case 1:
			skeleton.setBonesToSetupPose();
			break;
		case 2:
			skeleton.setSlotsToSetupPose();
			break;
		case 3:
			skeleton.setToSetupPose();
			break;
		default:
			break;
		}
		currTrack = animationState.setAnimation(0, name, loop);
		currName = name;
	}

	/**
	 * 两个animation之间平滑过渡
	 */
	public void setMixAnim(String name1, String name2) {
		animationState.setAnimation(0, name1, false);
		// name1 plays once on track 0 and name2 is queued to loop after it; currTrack and currName
		// refer to name2.
		currTrack = animationState.addAnimation(0, name2, true, 0f);
		currName = name2;
	}

	public boolean skelIsComplete(String name) {
		// True only when name is the last animation set and its track has reached its end at least
		// once.
		return currName.equals(name) && currTrack.isComplete();
	}

	public boolean isInit() {
		return isInit;
	}

	public float getSkelX() {
		return skeleton.getX();
	}

	public float getSkelY() {
		return skeleton.getY();
	}

	public void setClip(boolean clip, float x, float y, float width, float height) {
		this.clip = clip;
		// The existing rectangle is reused when there is one; the other overload keeps the
		// caller's rectangle by reference, so later edits to it move the clip area.
		if (rectClip != null) {
			rectClip.set(x, y, width, height);
		} else {
			rectClip = new Rectangle(x, y, width, height);
		}
	}

	public void setClip(boolean clip, Rectangle rectangle) {
		this.clip = clip;
		rectClip = rectangle;
	}

	/**
	 * 设定动画切换过渡时间
	 */
	public void setMix(String animation1, String animation2, float duration) {
		// The duration goes into the state data shared with animationState and applies to later
		// switches from animation1 to animation2.
		stateData.setMix(animation1, animation2, duration);
	}
}
