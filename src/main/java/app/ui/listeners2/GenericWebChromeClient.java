package app.ui.listeners2;

import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;

import com.quavarex.whitelabel.base.views.fragments.GenericTabView;

public class GenericWebChromeClient extends WebChromeClient {

    public GenericWebChromeClient(GenericTabView fragment) {
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        String str = GenericTabView.TAG;
        Object[] objArr = new Object[3];
        objArr[0] = consoleMessage.message();
        objArr[1] = Integer.valueOf(consoleMessage.lineNumber());
        objArr[2] = consoleMessage.sourceId();
        String.format("Console Msg: %s @ %d: %s", objArr);
        return true;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        callback.invoke(origin, true, false);
    }
}
