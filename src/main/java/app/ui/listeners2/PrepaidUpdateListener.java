/*
 * Drives the pay tab's countdown: each tick passes the remaining time to updateCountdownPhase, and
 * when the timer ends the barcode is refreshed; both do nothing once the activity is finishing.
 */
package app.ui.listeners2;

import com.quavarex.whitelabel.google.otp.CountdownTimer.TickListener;
import com.quavarex.whitelabel.base.views.fragments.NativePayTabView;

public class PrepaidUpdateListener implements TickListener {

    private final NativePayTabView payTabView;

    public PrepaidUpdateListener(NativePayTabView payTabView) {
        this.payTabView = payTabView;
    }

    @Override
    public void onTick(long l) {
        if (payTabView.activity.isFinishing()) {
            return;
        }
        NativePayTabView.updateCountdownPhase(payTabView, l);
    }

    @Override
    public void onFinish() {
        if (payTabView.activity.isFinishing()) {
            return;
        }
        payTabView.refreshBarcode();
    }
}
