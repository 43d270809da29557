/*
 * Does the same clipboard copy of the _shareLink text as CopyLinkClickListener and differs only in
 * anchoring the confirmation snackbar on _shareLink instead of _shareLinkView.
 */
package app.ui.listeners2;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.design.widget.Snackbar;
import android.view.View;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.views.fragments.ReferralFragment;

import app.util.AppUtils;

public class CopyShareLinkClickListener implements View.OnClickListener {

    public final ReferralFragment fragment;
    public CopyShareLinkClickListener(ReferralFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ClipboardManager clipboard = (ClipboardManager) ReferralFragment.getHostActivity(fragment).getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Link copied", fragment._shareLink.getText());
        String copiedMessage = "Link Copied :  " + fragment._shareLinkView.getText();
        // A null clipboard service skips only the copy; the short info snackbar is shown either
        // way.
        if (clipboard != null)
            clipboard.setPrimaryClip(clip);
        AppUtils.showSnackbar(fragment._shareLink, "Share link copied",fragment.getResources().getColor(R.color.snackbar_info_bg),Snackbar.LENGTH_SHORT);
    }
}
