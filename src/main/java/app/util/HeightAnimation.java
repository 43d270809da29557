/*
 * Animates a ProgressBar's value, not a view height, moving it linearly with the interpolated time
 * from startProgress to endProgress.
 */
package app.util;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ProgressBar;

public class HeightAnimation extends Animation {
    public ProgressBar progressBar;
    public float endProgress;
    public float startProgress;

    public HeightAnimation(ProgressBar progressBar,
                             float startProgress, float endProgress) {
        super();
        this.progressBar = progressBar;
        this.startProgress = startProgress;
        this.endProgress = endProgress;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        float diff = endProgress - startProgress;
        // The cast truncates toward zero. With start 20 and end 80, an interpolatedTime of 0.25
        // gives 20 + 60 × 0.25 = 35. With start 0 and end 10, a time of 0.33 gives 3.3, which is
        // set as 3.
        int progress = (int) (startProgress + diff * interpolatedTime);
        progressBar.setProgress(progress);
    }
}
