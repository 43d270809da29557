/*
 * Checks where a cold start of the app lands. launch asks the package manager for the
 * MAIN/LAUNCHER activity of the app's package and builds it through Robolectric's full lifecycle,
 * and each test then reads the first activity that screen started. With nothing stored, the splash
 * opens MainActivity once three seconds of looper time have passed. After signIn, it renews the
 * login against the test backend and opens CustomTabBarView.
 */
package com.quavarex.whitelabel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.quavarex.whitelabel.base.views.activities.CustomTabBarView;
import com.quavarex.whitelabel.base.views.activities.MainActivity;
import com.quavarex.whitelabel.base.views.activities.SplashActivity;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The start: the launcher from the manifest, then the screen the splash logic picks. */
public class AppStartTest extends AppTest {

    static Activity launch() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        // Resolving through the package manager makes the test follow whatever launcher the
        // manifest declares, not a fixed class.
        ResolveInfo info = app().getPackageManager().resolveActivity(launch, 0);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        return Robolectric.buildActivity(launcher, launch).setup().get();
    }

    @Test
    public void firstRunLandsOnEntryScreen() throws Exception {
        Activity splash = launch();
        // Moves the main looper's clock three seconds ahead so that timed work the splash posted
        // runs before its next screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), nextScreen(splash));
    }

    @Test
    public void storedLoginIsRenewedAndLandsOnTabScreen() throws Exception {
        signIn();
        assertTrue(prefs().getString("base64value", "").startsWith("Bearer "));
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Renewal goes over the network to the backend, so the test polls until a screen is
        // started instead of idling for a fixed time.
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(CustomTabBarView.class.getName(), nextScreen(splash));
    }
}
