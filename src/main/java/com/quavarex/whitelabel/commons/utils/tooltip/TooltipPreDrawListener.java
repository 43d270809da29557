/*
 * Set on ToolTipLayout's tree observer, it acts on the first frame after layout, when each
 * tooltip's view has its final X, Y and size. Those values become both the stored offset and the
 * end point of the slide.
 */
package com.quavarex.whitelabel.commons.utils.tooltip;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs once, after ToolTipLayout placed its tooltips: keeps each placed position in
 * tooltipOffsets and fades the tooltips in, sliding them a little away from their anchors.
 */
public class TooltipPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	private final ToolTipLayout layout;

	public TooltipPreDrawListener(ToolTipLayout layout) {
		this.layout = layout;
	}

	@Override
	public boolean onPreDraw() {
		// Removing itself first makes the entrance run once; returning true lets this frame draw.
		layout.getViewTreeObserver().removeOnPreDrawListener(this);
		List<Animator> animators = new ArrayList<>();
		for (ToolTip tooltip : layout.tooltips) {
			boolean vertical = Gravity.isVertical(tooltip.gravity);
			float end = vertical ? tooltip.view.getY() : tooltip.view.getX();
			layout.tooltipOffsets.put(tooltip, end);
			float shift = (vertical ? tooltip.view.getHeight() : tooltip.view.getWidth()) / 4f;
			boolean fromAfter = (tooltip.gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP
					|| (!vertical && (tooltip.gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT);
			// The start is a quarter of the size toward the anchor. A tooltip below its anchor
			// with height 80 at Y 200 moves from 180 to 200, and one above moves up from 220.
			animators.add(ObjectAnimator.ofFloat(tooltip.view, vertical ? View.Y : View.X, fromAfter ? end + shift : end - shift, end));
			animators.add(ObjectAnimator.ofFloat(tooltip.view, View.ALPHA, 0, 1));
		}
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(animators);
		animatorSet.start();
		return true;
	}
}
