/*
 * Builds a scene2d button as a Group that holds a background actor, plus an optional label or
 * image, and hit-tests presses against a polygon kept at the button's position. Each touchDown the
 * listener receives plays the configured sound. If no press is active, the point lies in the
 * polygon and the InputListenerEx accepts it, the subclass's downAction runs and then marks
 * isDownActionDone. touchUp only records whether the release fell inside or outside. act later
 * queues the matching up action, whose end clears isTouched and, for an inside release, calls
 * InputListenerEx.touchUp. Size becomes scale relative to the background, and the dirty flag
 * defers a position shift to the next act.
 */
package com.galdalia.extensions.button;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.SnapshotArray;
import com.galdalia.utils.PolygonBounds;
import com.galdalia.utils.SoundUtil;

/**
 * 自动调用播放按钮声音
 *
 */
public abstract class ButtonEx extends Group {
	/**
	 * Without one set, touchDown rejects every press, so no animation or callback happens.
	 */
	public interface InputListenerEx {
		/** Called when a button is pressed inside its touch bounds.
		 * @param actor
		 * @return true to accept the press */
		public boolean touchDown(Actor actor);

		/** Called after the button is released inside its touch bounds and the release action has finished.
		 * @param actor*/
		public void touchUp(Actor actor);
	}

	/**
	 * Name handed to SoundUtil.playSound on every touchDown, including presses that are then
	 * rejected.
	 */
	private String btnSound = "sound_button_clicked";
	protected InputListenerEx inputListenerEx;

	/**
	 * First child; its width and height are the unscaled size that setSize divides by and that the
	 * default touch polygon covers.
	 */
	private Actor bgActor;

	/**
	 * Kept at the button's x and y by the position overrides, so contains() is given parent
	 * coordinates (getX() plus local x).
	 */
	private Polygon touchBounds;

	/**
	 * Set by the Runnable that ends downAction; act waits for it before playing an up action, so a
	 * quick release never cuts the press animation short.
	 */
	protected boolean isDownActionDone;
	/**
	 * 0 means no release pending, 1 released inside the polygon, -1 released outside; act resets
	 * it to 0 once it queues the up action.
	 */
	private int isUpOnBounds;
	/**
	 * True from an accepted press until the up action's Runnable runs; while set, further
	 * touchDowns return false.
	 */
	protected boolean isTouched;
	/**
	 * lastX, lastY and lastResult cache hit(): the polygon test reruns only when the tested point
	 * changes.
	 */
	private float lastX;
	private float lastY;
	private boolean lastResult;

	private static final Vector2 tmp = new Vector2();
	/**
	 * Set by size and origin changes; act then calls positionReset once and clears it.
	 */
	private boolean dirty;

	public ButtonEx(Actor bgActor, float[] vertices) {
		this.bgActor = bgActor;
		addActor(this.bgActor);

		// Null vertices give a rectangle over the background's own size, e.g. a 100x40 image gets
		// corners (0,0), (100,0), (100,40), (0,40).
		if (vertices != null)
			touchBounds = new PolygonBounds(vertices);
		else
			touchBounds = new PolygonBounds(new float[] { 0, 0, bgActor.getWidth(), 0, bgActor.getWidth(),
					bgActor.getHeight(), 0, bgActor.getHeight() });
		// Using the background's own size makes the scale 1, so the positionReset this triggers
		// moves nothing.
		setSize(bgActor.getWidth(), bgActor.getHeight());
		initialize();
	}

	public ButtonEx(TextureRegion textureEx, String text, BitmapFont font, Color fontColor) {
		this(new Image(textureEx), null);
		Label label = new Label(text, new LabelStyle(font, fontColor));
		// Centres the label on the background using its preferred size.
		label.setPosition((bgActor.getWidth() - label.getPrefWidth()) / 2, (bgActor.getHeight() - label.getPrefHeight())
				/ 2);
		addActor(label);
	}

	public ButtonEx(Texture textureEx, String text, BitmapFont font, Color fontColor, float scale) {
		this(new Image(textureEx), null);
		Label label = new Label(text, new LabelStyle(font, fontColor));
		float lastPrefHeight = label.getPrefHeight();
		label.setFontScale(scale);
		float currPrefHeight = label.getPrefHeight();
		// Horizontally centred at the scaled width; vertically the top edge stays where the
		// unscaled centred label's top would be: background 60 high, pref height 20 then 40 at
		// scale 2, gives y = (60 + 20) / 2 - 40 = 0, top at 40.
		label.setPosition((textureEx.getWidth() - label.getPrefWidth()) / 2, (textureEx.getHeight() + lastPrefHeight)/2
				- currPrefHeight);
		addActor(label);
	}

	public ButtonEx(TextureRegion textureEx, String text, BitmapFont font, Color fontColor, float scale, float x,
			float y) {
		this(new Image(textureEx), null);
		Label label = new Label(text, new LabelStyle(font, fontColor));
		label.setFontScale(scale);
		// Placed at the given local x and y; nothing centres it.
		label.setPosition(x, y);
		addActor(label);
	}

	public ButtonEx(Texture textureEx, Texture textT, float x, float y) {
		this(new Image(textureEx), null);
		Image text = new Image(textT);
		text.setPosition(x, y);
		addActor(text);
	}

	public void setBtnSound(String soundName) {
		btnSound = soundName;
	}

	private void initialize() {
		addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				SoundUtil.playSound(btnSound);
				if (!isTouched) {
					boolean flag = true;
					if (touchBounds != null) {
						// x and y are local; adding the button's position matches where the
						// polygon is placed.
						flag = touchBounds.contains(getX() + x, getY() + y);
					}
					if (flag) {
						// The InputListenerEx decides acceptance; returning true also makes
						// scene2d deliver touchUp for this pointer.
						if (inputListenerEx != null && inputListenerEx.touchDown(ButtonEx.this)) {
							isTouched = true;
							addAction(Actions.sequence(downAction(), Actions.run(new Runnable() {
								@Override
								public void run() {
									isDownActionDone = true;
								}
							})));
							return true;
						}
					}
				}
				return false;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				boolean flag = true;
				if (touchBounds != null) {
					flag = touchBounds.contains(getX() + x, getY() + y);
				} else {
					if (!(x > 0 && y > 0 && x < getWidth() && y < getHeight())) {
						flag = false;
					}
				}
				// Only the side of the release is stored; act handles it once the down action is
				// done.
				if (flag) {
					isUpOnBounds = 1;
				} else {
					isUpOnBounds = -1;
				}
			}
		});
	}

	/**
	 * Overload of Group.addListener that keeps a single InputListenerEx, replacing any earlier
	 * one.
	 */
	public void addListener(InputListenerEx inputListenerEx) {
		this.inputListenerEx = inputListenerEx;
	}

	/**
	 * Played on an accepted press; isDownActionDone is set when it finishes.
	 */
	protected abstract Action downAction();

	/**
	 * Played after an inside release, before InputListenerEx.touchUp.
	 */
	protected abstract Action onBoundUpAction();

	/**
	 * Played after an outside release; no callback follows it.
	 */
	protected abstract Action outBoundUpAction();

	public void setBg(Texture textureEx) {
		setBg(new TextureRegion(textureEx));
	}

	public void setBg(TextureRegion region) {
		// Only an Image background can be swapped; any other actor throws.
		if (bgActor instanceof Image) {
			((Image) bgActor).setDrawable(new TextureRegionDrawable(region));
		} else {
			throw new IllegalArgumentException("按钮背景设置出现错误");
		}
	}

	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);
		touchBounds.setPosition(x, y);
	}

	@Override
	protected void positionChanged() {
		// Aligned positions, move actions and setX/setY reach only this, so the polygon follows
		// them here.
		touchBounds.setPosition(getX(), getY());
	}

	@Override
	public void moveBy(float x, float y) {
		super.moveBy(x, y);
		touchBounds.setPosition(getX(), getY());
	}

	@Override
	public void setSize(float width, float height) {
		super.setSize(width, height);
		// Size is stored as scale against the background: a 100-wide background given width 150
		// gets scaleX 1.5.
		setScale(width / bgActor.getWidth(), height / bgActor.getHeight());
		dirty = true;
	}

	@Override
	public void setBounds(float x, float y, float width, float height) {
		// Routed through the overrides so the polygon moves and the scale is recomputed.
		setPosition(x, y);
		setSize(width, height);
	}

	@Override
	public void setScale(float scaleX, float scaleY) {
		super.setScale(scaleX, scaleY);
	}

	@Override
	public void setOrigin(float originX, float originY) {
		super.setOrigin(originX, originY);
		dirty = true;
	}

	@Override
	public void setOrigin(int alignment) {
		super.setOrigin(alignment);
		dirty = true;
	}

	// 按钮不支持旋转
	@Override
	public void setRotation(float degrees) {
	}

	private void positionReset() {
		// Shifts by (scale - 1) * origin: with scaleX 2 and originX 50, x moves 50 to the right;
		// at scale 1 nothing changes.
		setPosition(getX() + (getScaleX() - 1) * getOriginX(), getY() + (getScaleY() - 1) * getOriginY());
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (dirty) {
			positionReset();
			dirty = false;
		}
		// The up action is queued only after the down action finished and a release was recorded;
		// both flags reset at once so it is queued a single time.
		if (isDownActionDone) {
			if (isUpOnBounds == 1) {
				addAction(Actions.sequence(onBoundUpAction(), Actions.run(new Runnable() {
					@Override
					public void run() {
						// Cleared only after the up animation, so a new press is refused until
						// then.
						isTouched = false;
						if (inputListenerEx != null) {
							inputListenerEx.touchUp(ButtonEx.this);
						}
					}
				})));
				isDownActionDone = false;
				isUpOnBounds = 0;
			} else if (isUpOnBounds == -1) {
				addAction(Actions.sequence(outBoundUpAction(), Actions.run(new Runnable() {
					@Override
					public void run() {
						isTouched = false;
					}
				})));
				isDownActionDone = false;
				isUpOnBounds = 0;
			}
		}
	}

	// *****************************************************************************
	// getter / setter
	public Polygon getTouchBounds() {
		return touchBounds;
	}

	public void setTouchBounds(float[] vertices) {
		// Replaces the polygon shape but keeps its position; the cached hit test is dropped.
		touchBounds.setVertices(vertices);
		lastX = Float.NaN;
	}

	// *****************************************************************************
	// super override
	@Override
	public Actor hit(float x, float y, boolean touchable) {
		// Honours touchability only when asked; otherwise it goes straight to the polygon test.
		if (touchable && getTouchable() != Touchable.enabled)
			return null;
		float tempX = getX() + x;
		float tempY = getY() + y;
		// A NaN lastX, as setTouchBounds leaves, never compares equal, forcing a fresh test.
		if (lastX != tempX || lastY != tempY) {
			lastX = tempX;
			lastY = tempY;
			if (touchBounds.contains(tempX, tempY))
				lastResult = true;
			else
				lastResult = false;
		}
		if (!lastResult)
			return null;
		return this;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Children are drawn inside the button's transform, so its scale, from setSize or actions,
		// applies to all of them.
		if (isTransform()) {
			applyTransform(batch, computeTransform());
		}
		drawChildren(batch, parentAlpha);
		if (isTransform()) {
			resetTransform(batch);
		}
	}

	// 子节点统一使用按钮的颜色
	@Override
	protected void drawChildren(Batch batch, float parentAlpha) {
		SnapshotArray<Actor> children = getChildren();
		Actor[] actors = children.begin();
		for (int i = 0, n = children.size; i < n; i++) {
			Actor child = actors[i];
			if (child.isVisible()) {
				// Overwrites each child's colour every frame, so a colour action on the button
				// reaches the label and background, and any colour set on a child is replaced.
				child.setColor(getColor());
				child.draw(batch, parentAlpha);
			}
		}
		children.end();
	}
}
