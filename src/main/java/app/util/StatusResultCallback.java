package app.util;

import com.google.android.gms.common.api.Status;
import com.quavarex.whitelabel.commons.SocialAuthManager;

import app.common.AppLogger;
import d.g.a.b.c.a.f_2;
import d.g.a.b.c.a.g_2;

public class StatusResultCallback implements g_2 {
    public StatusResultCallback(SocialAuthManager.SocialLogoutTask task) {}

    @Override
    public void a(f_2 result) {
        Status statusResult = (Status) result;
        String message = AppLogger.builder("").append(statusResult.t()).toString();
    }
}
