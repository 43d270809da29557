/*
 * Tests the rating prompt the tab screen raises after an order, and feedback given while the API
 * cannot be reached. orderedAgo places an order, writes it to last_order.ser with a past creation
 * time and fetches categories so business info is on disk; openTabs then starts the tab screen,
 * which starts FeedbackActivity for a result. The first test rates, picks a reason in
 * FeedbackChoicesActivity, submits and hands each result back up the chain. The second submits
 * with the API pointed away, checks the feedback was kept in feedback_list.ser, then restarts the
 * tabs and reads what the backend received. Teardown removes both files and resets remote config.
 */
package com.quavarex.whitelabel.base.views.activities;

import static com.quavarex.whitelabel.base.views.fragments.OrderHistoryFragmentTest.placeOrder;
import static com.quavarex.whitelabel.base.views.fragments.OrderHistoryFragmentTest.signedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import backend.Backend;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.JsonObject;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.AppTest;
import com.quavarex.whitelabel.base.models.Order;
import com.quavarex.whitelabel.base.services.network.OrderingApiService;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import app.util.ApiClient;
import app.util.AppUtils;

/** The post-order feedback prompt of the tab screen: FeedbackActivity with its reasons list, and feedback kept while offline. */
public class FeedbackActivityTest extends AppTest {

    @After
    public void shippedConfig() {
        FirebaseRemoteConfig.reset();
        AppUtils.deleteFileIfExists(app(), "last_order.ser");
        AppUtils.deleteFileIfExists(app(), "feedback_list.ser");
    }

    /** The feedback the backend stand-in holds. */
    @SuppressWarnings("unchecked")
    public static List<JsonObject> feedbackHeld() throws Exception {
        // The backend's "feedback" list is private, so it is read by reflection.
        Field f = Backend.class.getDeclaredField("feedback");
        f.setAccessible(true);
        synchronized (backend) {
            // Copies the list while holding the backend object's lock, so callers get a snapshot
            // that later submissions leave unchanged.
            return new ArrayList<>((List<JsonObject>) f.get(backend));
        }
    }

    /** The user's last order as the app keeps it after placing it, placed this many minutes ago; the business info the catalogue brings. */
    public static Order orderedAgo(int minutes) {
        Order order = new Order();
        // The order id is the number placeOrder returns, kept as the string Order holds.
        order.id = String.valueOf(placeOrder(1, 1, 2, 5, 1));
        // 60000L makes the product a long; 120 minutes gives a creation time 7,200,000 ms before
        // now.
        order.created = new Date(System.currentTimeMillis() - minutes * 60000L);
        AppUtils.serialiseToFile(app(), order, "last_order.ser");
        OrderingApiService.fetchCategories(AppUtils.getAuthHeader(app(), true), "no-cache", 1);
        // Waiting for biz_info.ser means the tab screen started next finds the business info
        // already written.
        waitUntil(() -> AppUtils.fileExists(app(), "biz_info.ser"));
        return order;
    }

    static CustomTabBarView openTabs() {
        app().getSharedPreferences("shared_pref.no_session", 0).edit().putString("fcm_regd_token", "t").commit();
        CustomTabBarView tabs = Robolectric.buildActivity(CustomTabBarView.class).setup().get();
        waitUntil(() -> true);
        return tabs;
    }

    static String alert() {
        // The cast assumes the latest dialog is an AlertDialog.
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
    }

    @Test
    public void postOrderPromptTakesARatingWithAReasonAndSendsIt() throws Exception {
        FirebaseRemoteConfig.getInstance().setDefaults(Collections.<String, Object>singletonMap("enable_item_direct_loading", "true"));
        signedIn();
        Order order = orderedAgo(120);
        CustomTabBarView tabs = openTabs();
        ShadowActivity.IntentForResult prompt = shadowOf(tabs).getNextStartedActivityForResult();
        assertEquals(FeedbackActivity.class.getName(), prompt.intent.getComponent().getClassName());
        // The prompt's request code, 1122, is what the result handed back at the end must answer.
        assertEquals(1122, prompt.requestCode);

        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, prompt.intent).setup().get();
        // The prompt's intent carries the order, whose id shows in the order field.
        assertEquals(order.id, feedback._orderIdFld.getText().toString());
        feedback._submitBttn.performClick();
        // Submitting with no stars set stops at the rating check and sends nothing.
        assertEquals(feedback.getString(R.string.feedback_screen_please_provide_rating), alert());

        feedback._ratingBar.setRating(1);
        // Setting the rating at once starts the reasons screen for a result with request code
        // 1110, before any submit.
        ShadowActivity.IntentForResult reasons = shadowOf(feedback).getNextStartedActivityForResult();
        assertEquals(1110, reasons.requestCode);
        FeedbackChoicesActivity choices = Robolectric.buildActivity(FeedbackChoicesActivity.class, reasons.intent).setup().get();
        ListView list = choices.getListView();
        assertEquals(3, list.getAdapter().getCount());
        // Picking the second of the three reasons finishes the choices screen with that reason in
        // its result.
        shadowOf(list).performItemClick(1);
        assertTrue(choices.isFinishing());
        // The result is handed back by hand with the same intent, so the feedback screen fills its
        // reason field from it.
        shadowOf(feedback).receiveResult(reasons.intent, shadowOf(choices).getResultCode(), shadowOf(choices).getResultIntent());
        assertEquals("Missing items", feedback._ratingReasonFld.getText().toString());
        feedback._commentsFld.setText("No milk in the bag");
        feedback._submitBttn.performClick();
        assertMissingItemsSent(order);
        assertEquals(Activity.RESULT_OK, shadowOf(feedback).getResultCode());
        // Passing RESULT_OK back to the tab screen for the prompt's request is what makes it
        // delete last_order.ser.
        shadowOf(tabs).receiveResult(prompt.intent, Activity.RESULT_OK, shadowOf(feedback).getResultIntent());
        assertFalse(AppUtils.fileExists(app(), "last_order.ser"));
    }

    @Test
    public void feedbackGivenOfflineIsKeptAndSentOnTheNextStart() throws Exception {
        FirebaseRemoteConfig.getInstance().setDefaults(Collections.<String, Object>singletonMap("enable_item_direct_loading", "true"));
        signedIn();
        orderedAgo(90);
        CustomTabBarView tabs = openTabs();
        ShadowActivity.IntentForResult prompt = shadowOf(tabs).getNextStartedActivityForResult();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, prompt.intent).setup().get();
        feedback._ratingBar.setRating(5);
        // Points the base URL at a local port the backend does not serve and rebuilds the REST
        // client so the app uses it; the finally block restores both even if the wait fails.
        System.setProperty("app.api.base", "http://127.0.0.1:9");
        ApiClient.initRestAdapter();
        try {
            feedback._submitBttn.performClick();
            waitUntil(() -> AppUtils.fileExists(app(), "feedback_list.ser"));
        } finally {
            backend.pointAppHere();
            ApiClient.initRestAdapter();
        }
        // Nothing reached the backend, so the feedback exists only in the kept file.
        assertTrue(feedbackHeld().isEmpty());

        // A fresh tab-screen start sends the kept feedback; the 5 stars arrive as rating 10.
        openTabs();
        assertEquals(10, feedbackSent().get("rating").getAsInt());
        // After sending, the kept file must be gone; the message describes the failure this check
        // guards against.
        assertFalse("sent feedback stays kept and goes again on every start", AppUtils.fileExists(app(), "feedback_list.ser"));
    }

    /** The first feedback the backend stand-in holds, once it holds one. */
    public static JsonObject feedbackSent() throws Exception {
        // The wait uses the wrapper that turns the reflection's checked exceptions into an
        // AssertionError, then the earliest feedback held is returned.
        waitUntil(() -> !feedbackHeldQuietly().isEmpty());
        return feedbackHeld().get(0);
    }

    /** The low rating both feedback screens take in their tests: 2 stars, "Missing items", a comment, for the order. */
    public static void assertMissingItemsSent(Order order) throws Exception {
        JsonObject sent = feedbackSent();
        // The screen was given 1 star and the backend receives 2, as 5 stars arrive as 10: the
        // value sent is twice the stars.
        assertEquals(2, sent.get("rating").getAsInt());
        assertEquals("Missing items", sent.get("choice_text").getAsString());
        assertEquals("No milk in the bag", sent.get("comments").getAsString());
        assertEquals(order.id, sent.get("type_id").getAsString());
    }

    static List<JsonObject> feedbackHeldQuietly() {
        try {
            return feedbackHeld();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
