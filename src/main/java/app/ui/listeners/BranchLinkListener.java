/*
 * Receives the result of Branch session setup on the splash screen and stores referral data for a
 * user who is not logged in. It logs the link's canonical url, keywords and metadata, then picks a
 * referral link from the metadata. When a link is present, it builds a Referral from the metadata
 * and writes it to referral.ser.
 */
package app.ui.listeners;

import android.util.Log;

import com.quavarex.whitelabel.base.models.Referral;
import com.quavarex.whitelabel.base.views.activities.SplashActivity;

import app.util.AppLogger;
import app.util.AppUtils;
import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.util.LinkProperties;

import java.util.Map;

public class BranchLinkListener implements Branch.BranchUniversalReferralInitListener {
	public final SplashActivity activity;

	public BranchLinkListener(SplashActivity activity) {
		this.activity = activity;
	}

	public void onInitFinished(BranchUniversalObject branchUniversalObject, LinkProperties linkProperties, io.branch.referral.BranchError error) {
		boolean loggedIn = AppUtils.isUserLoggedIn(activity.getApplicationContext());

		if (branchUniversalObject != null) {
			Map<String, String> params = branchUniversalObject.getMetadata();
			AppLogger.builder("url:: ").append(branchUniversalObject.getCanonicalUrl())
					.toString();
			AppLogger.builder("keywords:: ").append(branchUniversalObject.getKeywords())
					.toString();
			AppLogger.concat("metadata:: ", params);

			// Logged-in users never get referral data saved; the error argument is not read, so a
			// null object is the only case that skips all work.
			if (!loggedIn) {
				boolean firstSession = Boolean.valueOf(params.get("+is_first_session"));

				String refLink = params.get("~referring_link");
				// Falls back to link_to_share when ~referring_link is missing or blank.
				if (AppUtils.isEmptyOrBlank(refLink, true)) {
					refLink = params.get("link_to_share");
				}
				if (!AppUtils.isEmptyOrBlank(refLink, true)) {
					Referral referral = Referral.initialise(params);
					AppLogger.concat("Referral params received::\n", referral);
					if (referral != null) {
						AppUtils.serialiseToFile(activity.getApplicationContext(), referral, "referral.ser");
					}
				} else {
					Log.w(SplashActivity.TAG, "Branch data found, but no referral link!");
				}
			}
		}
	}
}
