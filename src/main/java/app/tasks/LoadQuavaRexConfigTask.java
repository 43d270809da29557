/*
 * Initialises the shared API handler singleton and fetches the user's business info on a
 * background thread. It then hands the resulting LoginResult2 to the caller's callback on the main
 * thread.
 */
package app.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.quavarex.whitelabel.commons.network.QuavaRexAPIHandler;

import app.ui.listeners2.PrepaidInfoCallback;
import app.util.AppUtils;

public class LoadQuavaRexConfigTask extends AsyncTask<Void, Void, QuavaRexAPIHandler.LoginResult2> {
    public static final String TAG = AppUtils.createLogTag(LoadQuavaRexConfigTask.class);

    public Context context;
    public ResultCallback callback;


    public LoadQuavaRexConfigTask(Context context, ResultCallback callback) {
        this.context = context;
        this.callback = callback;

    }

    @Override
    public QuavaRexAPIHandler.LoginResult2 doInBackground(Void... params) {
        //Init the UP API handler
        QuavaRexAPIHandler.INSTANCE.init(context);

        return QuavaRexAPIHandler.INSTANCE.fetchUserBizInfo();
    }


    /**
     * The callback passed in must also implement PrepaidInfoCallback. ResultCallback declares no
     * methods, so the result is delivered only through this cast.
     */
    @Override
    public void onPostExecute(QuavaRexAPIHandler.LoginResult2 result) {
        ((PrepaidInfoCallback) callback).onResult(result);

    }

    public interface ResultCallback {

    }
}
