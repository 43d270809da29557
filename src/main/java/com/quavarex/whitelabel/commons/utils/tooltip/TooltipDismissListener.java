package com.quavarex.whitelabel.commons.utils.tooltip;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import java.util.List;

/**
 * Removes the faded-out tooltip views from the layout when the dismiss animation ends.
 */
public class TooltipDismissListener extends AnimatorListenerAdapter {
	private final ToolTipLayout layout;
	private final List<View> views;

	public TooltipDismissListener(ToolTipLayout layout, List<View> views) {
		this.layout = layout;
		this.views = views;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// AnimatorListenerAdapter also calls this after a cancel, so a cancelled fade-out still
		// removes the views.
		for (View view : views) {
			layout.removeView(view);
		}
	}
}
