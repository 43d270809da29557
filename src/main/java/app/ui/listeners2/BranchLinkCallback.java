/*
 * Receives the result of asynchronous Branch link creation for the referral screen. On success it
 * records the link in the universal object's metadata, stores it as the fragment's share URL,
 * hides the wait indicator and reveals one of two share layouts depending on the fragment's theme.
 * On failure it logs the message and only hides the wait indicator.
 */
package app.ui.listeners2;

import android.view.View;

import com.quavarex.whitelabel.base.views.fragments.ReferralFragment;

import app.util.AppLogger;
import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;

public final class BranchLinkCallback implements Branch.BranchLinkCreateListener {
  public final ReferralFragment fragment;
  public final BranchUniversalObject universalObject;

  public BranchLinkCallback(final ReferralFragment theFragment, final BranchUniversalObject theUniversalObject) {
    fragment = theFragment;
    universalObject = theUniversalObject;
  }

  @Override
  public void onLinkCreate(final String link, final BranchError error) {
    /*
     *  @param link the url link
     *  @param error the error message. Null if there's no error
     */
    if (error == null) {
      AppLogger.buildMessage("got my Branch link to share: ", link);
      // Stored under the key link_to_share, so the universal object carries the created link from
      // here on.
      universalObject.addContentMetadata("link_to_share", link);
      fragment.setShareUrl(fragment, link);

      // set stuff ready for user
      fragment._waitGif.setVisibility(View.GONE);

      // The alternate theme shows the link in its own layout with social buttons. Otherwise a
      // plain text view and a single share button are shown, and the social layout is hidden.
      if (ReferralFragment.hasAltTheme(fragment)) {
        fragment._shareLinkView.setVisibility(View.GONE);
        fragment._shareLinkLay.setVisibility(View.VISIBLE);
        fragment._shareLink.setText(link);
        fragment.setupSocialButtons(fragment);
      } else {
        fragment._shareLinkLay.setVisibility(View.GONE);
        fragment._socialShareLay.setVisibility(View.GONE);
        fragment._shareLinkView.setVisibility(View.VISIBLE);
        fragment._shareLinkView.setText(link);
        fragment._bttnShare.setVisibility(View.VISIBLE);
      }
    } else {
      AppLogger.buildMessage("Branch link creation failed: ", error.getMessage());
      // The share views are left with whatever visibility they had, so on failure the only visible
      // change is the wait indicator going away.
      fragment._waitGif.setVisibility(View.GONE);
    }
  }
}
