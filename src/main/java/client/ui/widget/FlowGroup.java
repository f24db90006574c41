/*
 * Lays out children left to right in wrapping rows from the top down, and centres each row by one
 * shared offset. computeSize measures the rows against the current width to get the preferred
 * height and a content width. getPrefHeight and layout call it only after invalidate has set
 * needsLayout. Children keep their own sizes; the group never resizes them, and only children take
 * touches.
 */
package client.ui.widget;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.SnapshotArray;

public class FlowGroup extends WidgetGroup {
	private float spacing, prefHeight, contentWidth, lastHeight;
	private boolean needsLayout;

	public FlowGroup(float spacing) {
		this.spacing = spacing;
		needsLayout = true;
		setTouchable(Touchable.childrenOnly);
	}

	/**
	 * Worked example: with width 100, spacing 10 and three children 40 wide, the rows reach 50,
	 * then 100 (not over the limit), then the third child wraps. contentWidth becomes 90 and
	 * prefHeight is both row heights plus 10.
	 */
	private void computeSize() {
		needsLayout = false;
		contentWidth = 0;
		prefHeight = 0;
		SnapshotArray<Actor> childActors = getChildren();
		float maxWidth = getWidth();
		int childActorsSize = childActors.size;
		boolean newHeight = false;
		float rowHeight = 0, rowWidth = 0;
		for (int i = 0; i < childActorsSize; i++) {
			Actor child = childActors.get(i);
			float childWidth = child.getWidth();
			float childHeight = child.getHeight();
			if (rowWidth + childWidth + spacing > maxWidth) {
				prefHeight += rowHeight + spacing;
				contentWidth = rowWidth - spacing;
				rowHeight = childHeight;
				rowWidth = childWidth + spacing;
				newHeight = true;
			} else {
				rowWidth += childWidth + spacing;
				rowHeight = Math.max(childHeight, rowHeight);
			}
		}
		if(!newHeight) {
			contentWidth = rowWidth - spacing;
		}
		if(contentWidth == 0) contentWidth = rowWidth;
		prefHeight += rowHeight;
	}

	@Override
	public float getPrefHeight() {
		if (needsLayout) computeSize();
		return prefHeight;
	}

	@Override
	public void invalidate() {
		super.invalidate();
		needsLayout = true;
	}

	@Override
	public void layout() {
		if (needsLayout) {
			computeSize();
			// A changed height asks the ancestors to lay out again, since their sizes may depend
			// on getPrefHeight.
			if (lastHeight != prefHeight) {
				lastHeight = prefHeight;
				invalidateHierarchy();
			}
		}

		float x = 0;
		float y = getHeight();

		SnapshotArray<Actor> children = getChildren();
		int n = children.size;
		float rowHeight = 0, width = getWidth();

		// Every row starts at this offset; in the example above it is (100 - 90) / 2 = 5.
		x = (int)((width - contentWidth) / 2);

		for (int i = 0; i < n; i++) {
			Actor child = children.get(i);
			float childWidth = child.getWidth();
			float childHeight = child.getHeight();
			if (x + childWidth > width) {
				x = (int)((width - contentWidth) / 2);
				y -= rowHeight + spacing;
				rowHeight = childHeight;
			} else {
				rowHeight = Math.max(childHeight, rowHeight);
			}
			child.setBounds(x, y - childHeight, childWidth, childHeight);
			// positions are kept on whole pixels
			x = (int)(x + (childWidth + spacing));
		}
	}
}
