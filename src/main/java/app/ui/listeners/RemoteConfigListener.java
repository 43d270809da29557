/*
 * Completion listener for a Firebase Remote Config fetch started on the splash screen. On success
 * it activates the fetched values on the activity's config; a failed fetch leaves the active
 * values unchanged.
 */
package app.ui.listeners;

import com.quavarex.whitelabel.base.views.activities.SplashActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class RemoteConfigListener implements OnCompleteListener<Void> {
	public final SplashActivity activity;

	public RemoteConfigListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(Task<Void> task) {
		if (task.isSuccessful()) {
			FirebaseRemoteConfig config = SplashActivity.getRemoteConfig(activity);
			// store the fetched config only when it differs from the cached one
			config.activate();
		}
	}
}
