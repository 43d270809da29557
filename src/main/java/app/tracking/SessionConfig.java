package app.tracking;

import android.app.Activity;
import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Content-discovery settings read from the manifest the Branch SDK stores after session init
 * ("mv" version, "m" per-screen entries keyed by "p" = "/ActivitySimpleName", limits mtl/mhl/mps).
 * Tracking is enabled only while a manifest with screen entries is stored.
 */
public class SessionConfig {
    /**
     * False unless a manifest with an "m" array was parsed.
     */
    public boolean enabled;
    /**
     * Stays 1 when "mhl" is absent.
     */
    public int maxVisitedScreens = 1;
    public int maxTextLength;
    public int maxPayloadLength;
    public String appVersion;
    public JSONArray screens;

    public static SessionConfig load(Context context) {
        SessionConfig config = new SessionConfig();
        String stored = context.getSharedPreferences("bnc_content_discovery_manifest_storage", Context.MODE_PRIVATE)
                .getString("BNC_CD_MANIFEST", null);
        // With nothing stored, defaults are returned and tracking stays off.
        if (stored != null) {
            try {
                JSONObject manifest = new JSONObject(stored);
                config.appVersion = manifest.optString("mv", null);
                config.screens = manifest.optJSONArray("m");
                config.maxVisitedScreens = manifest.optInt("mhl", config.maxVisitedScreens);
                // A negative mtl is clamped to 0, while mps is taken as given.
                config.maxTextLength = Math.max(0, manifest.optInt("mtl", 0));
                config.maxPayloadLength = manifest.optInt("mps", 0);
                // The opt reads never throw, so only the parse above can reach the catch.
                config.enabled = config.screens != null;
            } catch (JSONException e) {
                config.enabled = false;
            }
        }
        return config;
    }

    /**
     * The entry for this screen, or null when the manifest has none.
     */
    public ViewConfig getViewConfig(Activity activity) {
        if (screens == null) return null;
        // Example: MainActivity matches an entry whose "p" is "/MainActivity". Same-named
        // activities in different packages match the same entry.
        String path = "/" + activity.getClass().getSimpleName();
        for (int i = 0; i < screens.length(); i++) {
            // Entries that are not objects are skipped, and the first match wins.
            JSONObject screen = screens.optJSONObject(i);
            if (screen != null && path.equals(screen.optString("p"))) {
                return new ViewConfig(screen);
            }
        }
        return null;
    }

    /**
     * One screen entry: "h" hashes texts (so plain text is its negation), "dri" is the re-scan delay,
     * "mdr" the scan limit (15 by default) and "ck" the view ids to read.
     */
    public static class ViewConfig {
        public final JSONObject screen;
        public boolean plainText;
        public int delayMillis;
        public int retryLimit;

        public ViewConfig(JSONObject screen) {
            this.screen = screen;
            // "h" defaults to true, so texts are hashed unless the entry sets it to false.
            plainText = !screen.optBoolean("h", true);
            delayMillis = screen.optInt("dri", 0);
            retryLimit = screen.optInt("mdr", 15);
        }

        public JSONArray getViewNames() {
            // Null when the entry has no "ck" array.
            return screen.optJSONArray("ck");
        }
    }
}
