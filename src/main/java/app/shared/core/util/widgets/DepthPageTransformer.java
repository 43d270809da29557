/*
 * Animates ViewPager page changes with a depth effect. The pager calls transformPage for each page
 * with its offset from the current position: 0 for the centred page, -1 for one page to the left,
 * 1 for one page to the right. Pages further out than one page are hidden, pages on the left keep
 * the normal slide, and pages on the right are held in place while they fade and shrink.
 */
package app.shared.core.util.widgets;

import android.support.v4.view.ViewPager;
import android.view.View;

/** Pages moving left slide out; pages coming from the right fade in and grow from 75% size. */
public class DepthPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View page, float position) {
        // For example, an offset of 1.2 or -1.5 only sets alpha to 0 and leaves the other
        // properties as they were.
        if (position < -1 || position > 1) {
            page.setAlpha(0f);
        } else if (position <= 0) {
            page.setAlpha(1f);
            page.setTranslationX(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
        } else {
            page.setAlpha(1 - position);
            // Moving the page against the pager's own shift keeps it in place, so it seems to sink
            // behind the incoming page.
            page.setTranslationX(page.getWidth() * -position);
            // The scale runs from 1 at offset 0 down to MIN_SCALE at offset 1. For example, at 0.5
            // the alpha is 0.5 and the scale is 0.875.
            float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
