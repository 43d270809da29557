/*
 * Logs the user out on a background thread, then announces it on the shared event bus. Before the
 * work starts, Firebase Remote Config is reset and the class is registered on the bus. The
 * background step reads the stored phone number before AppUtils.logout runs. The main-thread step
 * then posts a LogoutEvent carrying that number and unregisters.
 */
package app.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.quavarex.whitelabel.base.models.events.LogoutEvent;
import com.quavarex.whitelabel.commons.AppConstants;

import app.util.AppUtils;
import app.util.EventBusHolder;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class LogoutTask extends AsyncTask<Void, Void, Void>  {

    public String userPhone;

    public Context context;

    static {
        AppUtils.createLogTag(LogoutTask.class);
    }

    public LogoutTask(Context context) {
        this.context = context;
    }

    @Override
    public Void doInBackground(Void... params) {
        // Falls back to "NA" when no phone number is stored.
        userPhone = context.getSharedPreferences(AppConstants.TAG, 0).getString("userbiz.phone", "NA");
        AppUtils.logout(context);

        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        EventBusHolder.bus.post(new LogoutEvent(true, userPhone));
        EventBusHolder.bus.unregister(LogoutTask.class);
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        FirebaseRemoteConfig.reset();
        EventBusHolder.bus.register(LogoutTask.class);
    }
}
