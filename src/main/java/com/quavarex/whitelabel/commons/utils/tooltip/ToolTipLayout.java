/*
 * Overlay layout that hosts tooltip views and places each one beside its anchor view on every
 * layout pass. addTooltip appends the tooltip to the tooltips list and adds its view as a child.
 * It then requests layout so onLayout can position it from on-screen coordinates and the tooltip's
 * gravity. removeTooltips empties the list first, then either fades every child to zero alpha
 * together under a TooltipDismissListener or removes them at once. Any touch that reaches the
 * layout dismisses everything with the fade.
 */
package com.quavarex.whitelabel.commons.utils.tooltip;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ToolTipLayout extends RelativeLayout {
	public List<ToolTip> tooltips = new ArrayList<>();
	public Map<ToolTip, Float> tooltipOffsets = new HashMap<>();
	public boolean dismissed;
     
    public ToolTipLayout(Context context) {
    	this(context,null);
    }
     
    public ToolTipLayout(Context context, AttributeSet attrs) {
    	this(context,attrs,0);
    }  
     
    public ToolTipLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void dismiss(){
		removeTooltips(true);
	}
    
    public void removeTooltips(boolean animated){
    	// The list is cleared before the views go away, so onLayout stops repositioning tooltips
    	// while they fade out.
    	tooltips.clear();
    	if(animated)
    	{
	    	List<View> views = new ArrayList<>();
	    	List<Animator> animators = new ArrayList<>();
	    	for(int i=0;i<getChildCount();i++)
	    	{
	    		// Every child view is faded, not only the views of tooltips still in the list.
	    		animators.add(ObjectAnimator.ofFloat(getChildAt(i),View.ALPHA,0));
	    		views.add(getChildAt(i));
	    	}
	    	
	    	AnimatorSet animatorSet = new AnimatorSet();
	    	animatorSet.playTogether(animators);
	    	TooltipDismissListener dismissListener  = new TooltipDismissListener(this, views);
	    	animatorSet.addListener(dismissListener);
	    	animatorSet.start();
    	}
    	else
    	{
    		removeAllViews();
    	}

    }
    
    
    public void addTooltip(ToolTip tooltip) {
    	addTooltip(tooltip, true);
    }

	public void addTooltip(ToolTip tooltip, boolean animated) {
		tooltips.add(tooltip);
		addView(tooltip.view);

		// Positioning depends on the tooltip's measured width and height, which exist only after a
		// layout pass, so a layout is requested here.
		requestLayout();
		if(animated)
			getViewTreeObserver().addOnPreDrawListener(new TooltipPreDrawListener(this));
    }
     
	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		int[] parentLocation = new int[2];
		getLocationOnScreen(parentLocation);
		int[] toolTipViewLocation;
		for (ToolTip tooltip : tooltips) {
			toolTipViewLocation = new int[2];
			if(tooltip.getAnchor()!=null)
				tooltip.getAnchor().getLocationOnScreen(toolTipViewLocation);
			else
			{
				toolTipViewLocation[0] = parentLocation[0]/2;
				toolTipViewLocation[1] = parentLocation[1]/2;
			}
			
			// This converts the anchor's screen coordinates into coordinates relative to this
			// layout. For example, a layout at screen (0,100) with an anchor at (40,300) gives
			// x=40 and y=200.
			int x = toolTipViewLocation[0] - parentLocation[0], y = toolTipViewLocation[1] - parentLocation[1];
			
			// Vertical gravity is checked first, so left and right are applied only when gravity
			// is neither TOP nor BOTTOM. TOP lifts the tooltip by its own height to sit above the
			// anchor, and BOTTOM drops it below the anchor.
			if ((tooltip.gravity&Gravity.VERTICAL_GRAVITY_MASK)==Gravity.TOP)
				y-=tooltip.view.getHeight();
			else if ((tooltip.gravity&Gravity.VERTICAL_GRAVITY_MASK)==Gravity.BOTTOM) {
				if(tooltip.getAnchor()!=null)
					y+=tooltip.getAnchor().getHeight();
			}
			else if ((tooltip.gravity&Gravity.HORIZONTAL_GRAVITY_MASK)==Gravity.LEFT)
				x-=tooltip.view.getWidth();
			else if ((tooltip.gravity&Gravity.HORIZONTAL_GRAVITY_MASK)==Gravity.RIGHT) {
				if(tooltip.getAnchor()!=null)
					x+=tooltip.getAnchor().getWidth();
			}
			View pointer = tooltip.pointer;
			int initial_y;
			if(Gravity.isVertical(tooltip.gravity)){
				// This centres the pointer horizontally on the anchor: half the anchor's width,
				// minus half the pointer's width.
				int initial_x = x + ((tooltip.getAnchor()!=null)? tooltip.getAnchor().getWidth()/2:0)
						- parentLocation[0] - pointer.getWidth()/2;
				pointer.setX(initial_x);

				initial_y = y;
				tooltip.view.setY(initial_y);
			}
			else {
				// This centres the tooltip vertically on the anchor. For example, with y=200, an
				// anchor height of 40 and a tooltip height of 100, the result is 200+20-50=170.
				initial_y = y + ((tooltip.getAnchor()!=null)?
						tooltip.getAnchor().getHeight()/2:0) - tooltip.view.getHeight()/2;
				tooltip.view.setY(initial_y);
				tooltip.view.setX(x);
				// The pointer is centred within the tooltip's own height.
				pointer.setY(tooltip.view.getHeight()/2 - pointer.getHeight()/2);
			}
		}
	}

	 @Override
	 public boolean onTouchEvent(MotionEvent event) {
		// Any touch that reaches this layout dismisses all tooltips with animation, then goes on
		// to the default touch handling.
		dismiss();
		return super.onTouchEvent(event);
	 }
}
