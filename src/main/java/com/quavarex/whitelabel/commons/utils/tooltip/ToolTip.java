package com.quavarex.whitelabel.commons.utils.tooltip;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

/**
 * A tooltip for ToolTipLayout: the content view with a pointer on the side facing the anchor.
 * gravity is the side of the anchor on which the tooltip sits.
 */
public class ToolTip {
	public final View view;
	public final ToolTipPointerView pointer;
	public final int gravity;
	private final View anchor;

	ToolTip(ToolTipBuilder builder) {
		anchor = builder.anchorView;
		gravity = builder.gravity;
		LinearLayout layout = new LinearLayout(builder.context);
		pointer = new ToolTipPointerView(builder.context, builder.backgroundColor, gravity);
		// With top or bottom gravity the pointer sits above or below the content, and the layout
		// fills the parent's width.
		if (Gravity.isVertical(gravity)) {
			layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			layout.setOrientation(LinearLayout.VERTICAL);
			// Example: a pointerSize of 10 gives a 20 px wide, 10 px tall pointer. The horizontal
			// case swaps the two sizes.
			pointer.setLayoutParams(new LayoutParams(builder.pointerSize * 2, builder.pointerSize));
		} else {
			layout.setOrientation(LinearLayout.HORIZONTAL);
			pointer.setLayoutParams(new LayoutParams(builder.pointerSize, builder.pointerSize * 2));
		}
		// The pointer comes first when the tooltip is below or right of the anchor, else last.
		boolean pointerFirst = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM
				|| (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT;
		// A tooltip below its anchor gets the pointer on top, so it points up at the anchor.
		if (pointerFirst) layout.addView(pointer);
		layout.addView(builder.contentView);
		if (!pointerFirst) layout.addView(pointer);
		view = layout;
	}

	public View getAnchor() {
		return anchor;
	}

	public static class ToolTipBuilder {
		public final Context context;
		public View anchorView;
		public View contentView;
		public int backgroundColor;
		public int gravity;
		public int pointerSize;

		public ToolTipBuilder(Context context) {
			this.context = context;
		}

		public ToolTip build() {
			return new ToolTip(this);
		}
	}
}
