/*
 * Inflates a toolbar layout, adds it to the top of an activity's root content frame and installs
 * it as the support action bar, then returns that bar. The context must be an AppCompatActivity,
 * because it is cast for both setSupportActionBar and getSupportActionBar. It returns null when
 * the support Toolbar class cannot be loaded or when the inflated layout has no Toolbar with the
 * expected id.
 */
package com.freshchat.consumer.sdk.util2;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.freshchat.consumer.sdk.R;
import com.freshchat.consumer.sdk.util.BitmapUtils;

public class ToolbarUtils {

    public static ActionBar setupToolbar(Context context) {
        try{
            if (Class.forName("android.support.v7.widget.Toolbar") != null) {
                // android.support.v7.widget.Toolbar must be present in Classpath to execute the below code.
                View contentView = ((Activity) context).findViewById(android.R.id.content);
                // If the content view is not a FrameLayout, nothing is added and the activity's
                // existing support action bar is returned.
                if (contentView instanceof FrameLayout) {
                    Toolbar toolbar;
                    FrameLayout contentContainer = (FrameLayout) contentView;
                    View actionBarContainer = LayoutInflater.from(context).inflate(R.layout.freshchat_toolbar, null);
                    if(actionBarContainer != null && actionBarContainer.findViewById(R.id.freshchat_material_toolbar) instanceof Toolbar) {
                        toolbar = (Toolbar) actionBarContainer.findViewById(R.id.freshchat_material_toolbar);
                    } else {
                        return null;
                    }
                    // Full width, wrapping its height and pinned to the top, so the toolbar
                    // overlays the upper edge of the content frame.
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                    layoutParams.setMargins(0, 0, 0, 0);
                    actionBarContainer.setLayoutParams(layoutParams);

                    contentContainer.addView(actionBarContainer);

                    // addView appended the toolbar as the last child, so child 0 is the view
                    // already in the frame, or the toolbar itself if the frame held nothing
                    // before.
                    View contentHolder = contentContainer.getChildAt(0);
                    if (contentHolder != null) {
                        int left = contentHolder.getPaddingLeft();
                        int right = contentHolder.getPaddingRight();
                        int top = contentHolder.getPaddingTop();
                        int bottom = contentHolder.getPaddingBottom();
                        // Pushes that content down by 56 dp, converted to pixels by
                        // BitmapUtils.dpToPx, so it starts below the toolbar instead of being
                        // covered by it. Existing padding is kept and added to.
                        contentHolder.setPadding(left, top + BitmapUtils.dpToPx(context, 56), right, bottom);
                    }
                    if (toolbar != null) {
                        ((AppCompatActivity) context).setSupportActionBar(toolbar);
                    }
                }
            }
        } catch(ClassNotFoundException e) {
            return null;
        }
        return ((AppCompatActivity) context).getSupportActionBar();
    }
}
