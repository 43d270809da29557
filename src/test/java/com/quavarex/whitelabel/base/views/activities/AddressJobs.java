package com.quavarex.whitelabel.base.views.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quavarex.whitelabel.AppTest;

import app.util.AppUtils;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Helpers of the address and location tests: screens started and closed again, and the addresses the backend stand-in holds. */
public abstract class AddressJobs extends AppTest {
    /**
     * JUnit makes a new test object for each test, so this list starts empty and is never cleared.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    /** Screens left open would stay subscribed to the app's event bus in later tests. */
    @After
    public void closeScreens() {
        // Each close runs on its own, so a screen the app already destroyed does not keep the rest
        // open.
        for (ActivityController<?> c : started) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished and destroyed by the app
            }
        }
    }

    /** Logs in and waits until the login's user info has stored the saved addresses. */
    public static void signInWithAddresses() {
        signIn();
        // The login writes this file once the saved addresses are stored.
        waitUntil(() -> app().getFileStreamPath("user_addresses.ser").exists());
    }

    /** Gives the user a second saved address on the server, at Kukatpally, and logs in so the app holds both. */
    public static void signInWithTwoAddresses() throws Exception {
        signInWithAddresses();
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + "/api/v1/user/address/").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Authorization", prefs().getString("base64value", ""));
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(("{\"address_1\":\"Plot 8, KPHB Colony\",\"sub_locality\":\"Kukatpally\",\"city\":\"Hyderabad\","
                + "\"pin\":\"500072\",\"tag\":\"Work\",\"lat\":17.4849,\"lng\":78.3990,\"biz_id\":1}").getBytes(StandardCharsets.UTF_8));
        // Reading the response sends the request. HttpURLConnection throws here on an error
        // status, so a refused add fails the helper.
        c.getInputStream().close();
        // Logging in again makes the app reload the user's addresses. The wait ends once the
        // stored list holds both.
        signIn();
        waitUntil(() -> {
            List<?> saved = AppUtils.readObjectFromFile(app(), "user_addresses.ser", ArrayList.class);
            return saved != null && saved.size() == 2;
        });
    }

    public <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(screen, intent);
        // Recorded so closeScreens tears it down after the test.
        started.add(c);
        return c.setup().get();
    }

    /** Starts the screen that the activity asked for, with the intent it built. */
    public <T extends Activity> T open(Activity from, Class<T> screen) {
        // Reading the next started screen consumes it, so each requested screen can be opened only
        // once.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !next.getComponent().getClassName().equals(screen.getName())) {
            throw new AssertionError("expected " + screen.getName() + ", got " + next);
        }
        return start(screen, next);
    }

    /** Hands the result the finished screen set back to the screen that opened it. */
    public static void returnResult(Activity from, Activity to) {
        // The opener is found by the intent that started this screen, so it must have asked with
        // startActivityForResult.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** The row at this position once the list has laid out its rows. */
    public static View row(RecyclerView list, int position) {
        // Width is exactly 1080 and height at most 1920. Rows below that height get no holder, and
        // the lookup below then throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Title of the alert the screen showed last. */
    public static String dialogTitle() {
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    /** The signed-in user's addresses as the backend stand-in holds them. */
    public static JsonArray serverAddresses() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + "/api/v1/user/address/").openConnection();
        c.setRequestProperty("Authorization", prefs().getString("base64value", ""));
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(in).getAsJsonObject().getAsJsonArray("addresses");
        }
    }

    /**
     * Exact, case-sensitive tag match. The first match wins, and null means there is none.
     */
    public static JsonObject serverAddress(String tag) throws Exception {
        for (JsonElement e : serverAddresses()) {
            if (tag.equals(e.getAsJsonObject().get("tag").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }
}
