package app.ui.listeners2;

import android.net.Uri;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;

import com.quavarex.whitelabel.base.views.fragments.GenericTabView;

/**
 * Chrome client for the tab's web view that handles page console messages and decides on
 * geolocation requests by comparing the requesting origin's host with the tab's own URL.
 */
public class GenericWebChromeClient extends WebChromeClient {
    /**
     * Supplies the tab URL that geolocation requests are checked against.
     */
    private final GenericTabView fragment;

    public GenericWebChromeClient(GenericTabView fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        Object[] formatArgs = new Object[3];
        formatArgs[0] = consoleMessage.message();
        formatArgs[1] = Integer.valueOf(consoleMessage.lineNumber());
        formatArgs[2] = consoleMessage.sourceId();
        String.format("Console Msg: %s @ %d: %s", formatArgs);
        // Returning true marks the console message as handled, so the web view does not pass it on
        // to its default logging.
        return true;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // Only the tab's own site gets the location; pages it links to are refused.
        String ownHost = fragment.url == null ? null : Uri.parse(fragment.url).getHost();
        // A null tab URL, or a URL or origin without a host, gives a null or unequal host and the
        // request is refused; the final false means the decision is not retained, so each request
        // is decided again.
        callback.invoke(origin, ownHost != null && ownHost.equals(Uri.parse(origin).getHost()), false);
    }
}
