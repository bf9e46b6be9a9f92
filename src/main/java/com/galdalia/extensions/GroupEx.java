package com.galdalia.extensions;

import java.util.List;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * A group that draws its children only inside the given rectangles, which are in the group's
 * local coordinates (the group keeps the default transform on).
 */
public class GroupEx extends Group {

	/**
	 * Kept by reference, so changes to the list show from the next draw. An empty list draws no
	 * children at all.
	 */
	private List<Rectangle> clipRects;

	public GroupEx(List<Rectangle> clipRects) {
		this.clipRects = clipRects;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (isTransform())
			applyTransform(batch, computeTransform());
		// The children are drawn once per rectangle, so overlapping rectangles draw the overlap
		// twice.
		for (Rectangle rect : clipRects) {
			// Whatever was batched before is flushed first so the clip does not cut it.
			batch.flush();
			// clipBegin returns false when the rectangle has no visible area. In that case nothing
			// was pushed, so clipEnd must not run.
			if (clipBegin(rect.x, rect.y, rect.width, rect.height)) {
				drawChildren(batch, parentAlpha);
				// Flushed before clipEnd so the children are drawn while their scissor is still
				// set.
				batch.flush();
				clipEnd();
			}
		}
		if (isTransform())
			resetTransform(batch);
	}

}
