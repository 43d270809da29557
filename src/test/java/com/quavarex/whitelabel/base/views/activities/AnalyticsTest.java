/*
 * Checks that one screen view, opening the sign-up screen from the main screen, reaches four
 * trackers with the same screen name. Two nested shadows replace the AppsFlyer and Facebook event
 * calls and keep each event in a static list, while Google Analytics hits and Answers events are
 * read from lists those classes expose. Setup empties both shadow lists and sets a remote-config
 * default; teardown resets remote config and the job scheduler for later tests.
 */
package com.quavarex.whitelabel.base.views.activities;

import com.quavarex.whitelabel.DeviceJobScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import app.analytics.GoogleAnalyticsTracker;
import com.appsflyer.AppsFlyerLib;
import com.crashlytics.android.answers.AnswersEvent;
import com.crashlytics.android.answers.ContentViewEvent;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.AppTest;
import com.crashlytics.android.answers.Answers;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Events the screens send through AnalyticsHub reach Google Analytics, Facebook, Answers and AppsFlyer with their values. */
@Config(shadows = {AnalyticsTest.AppsFlyerEvents.class, AnalyticsTest.FacebookEvents.class})
public class AnalyticsTest extends AppTest {

    /** AppsFlyer's event call, where the SDK takes the event over (it would then send it to its servers). */
    @Implements(AppsFlyerLib.class)
    public static class AppsFlyerEvents {
        static final List<Object[]> events = new ArrayList<>();

        @Implementation
        public void trackEvent(Context context, String name, Map<String, Object> values) {
            // The values map is copied, so the recorded event keeps what was sent even if the
            // caller reuses or changes its map.
            events.add(new Object[]{name, new HashMap<>(values)});
        }
    }

    /** Facebook's app event call, where the SDK takes the event over (it would then send it to Facebook). */
    @Implements(AppEventsLogger.class)
    public static class FacebookEvents {
        static final List<Object[]> events = new ArrayList<>();

        @Implementation
        public void logEvent(String name, Bundle params) {
            // The Bundle is copied for the same reason, so later edits leave the recorded
            // parameters as they were.
            events.add(new Object[]{name, new Bundle(params)});
        }
    }

    @Before
    public void noSocialLogin() {
        FirebaseRemoteConfig.getInstance().setDefaults(Collections.singletonMap("enable_social_login", (Object) "false"));
        // The lists are static and outlive each test, so without clearing them the last-element
        // reads below could see an earlier test's event.
        AppsFlyerEvents.events.clear();
        FacebookEvents.events.clear();
    }

    @After
    public void restoreConfig() throws Exception {
        FirebaseRemoteConfig.reset();
        com.quavarex.whitelabel.DeviceJobScheduler.fresh();
    }

    @Test
    public void signUpScreenViewReachesEveryTracker() {
        // The hit list is not cleared, so its size before the screens open is kept to prove a new
        // hit was added.
        int gaHits = GoogleAnalyticsTracker.tracker.hits.size();
        List<AnswersEvent> answers = Answers.getInstance().events;
        answers.clear();

        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.new_account_button).performClick();
        // Starts the sign-up screen with the intent the button click asked for; starting it is
        // what records the screen view.
        Robolectric.buildActivity(NativeNewAccountActivity.class, shadowOf(main).getNextStartedActivity()).setup();

        Map<String, String> hit = GoogleAnalyticsTracker.tracker.hits.get(GoogleAnalyticsTracker.tracker.hits.size() - 1);
        assertTrue(GoogleAnalyticsTracker.tracker.hits.size() > gaHits);
        // In Google Analytics hit parameters "&cd" is the screen name and "&cu" the currency code.
        assertEquals("Sign-up", hit.get("&cd"));
        assertEquals("INR", hit.get("&cu"));

        AnswersEvent<?> view = answers.get(answers.size() - 1);
        assertTrue(view instanceof ContentViewEvent);
        assertEquals("Sign-up", view.attributes.get("content_name"));

        Object[] af = AppsFlyerEvents.events.get(AppsFlyerEvents.events.size() - 1);
        assertEquals("af_content_view", af[0]);
        // Map equality ignores the map class, so the copied HashMap must hold exactly the one
        // "screen_name" entry.
        assertEquals(Collections.singletonMap("screen_name", "Sign-up"), af[1]);

        Object[] fb = FacebookEvents.events.get(FacebookEvents.events.size() - 1);
        assertEquals("SCREEN_VIEW", fb[0]);
        assertEquals("Sign-up", ((Bundle) fb[1]).getString("screen_name"));
    }
}
