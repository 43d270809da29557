package app.ui.listeners;

import com.quavarex.whitelabel.base.views.activities.SplashActivity;

import d.g.a.b.h.g.Za;
import d.g.a.b.o.c_2;
import d.g.a.b.o.g_2;
import d.g.b.i.a_2;
import d.g.b.i.d_2;

/**
 * Completion listener for the remote config fetch on the splash screen.
 */
public class RemoteConfigListener implements c_2<Void> {
	public final SplashActivity activity;

	public RemoteConfigListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(g_2<Void> task) {
		// Nothing is stored when the task reports failure or the fetched config is null.
		if (task.d()) {
			a_2 config = SplashActivity.getRemoteConfig(activity);
			Za serverCfg = config.e.b();
			if (serverCfg != null) {
				Za cachedCfg = config.f.b();
				// store the fetched config only when it differs from the cached one
				boolean updateNeeded = cachedCfg == null || !serverCfg.d.equals(cachedCfg.d);
				if (updateNeeded) {
					config.f.a(serverCfg).a(config.d_4, new d_2(config));
				}
			}
		}
	}
}
