/*
 * Copies the clicked TextView's text to the system clipboard as a plain-text clip with an empty
 * label. It then shows a short toast from a string resource, using the context the host activity
 * returns from its static getContext accessor.
 */
package app.adapters;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Build;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quavarex.ratnadeep.R;

public class CopyRedeemCodeListener implements View.OnClickListener {
    public final RewardsListActivity host;

    public CopyRedeemCodeListener(RewardsListActivity host) {
        this.host = host;
    }

    /**
     * The clicked view must be a TextView, or the cast fails.
     */
    public void onClick(View view) {
        int sdkVersion = Build.VERSION.SDK_INT;
        ((ClipboardManager) RewardsListActivity.getContext(this.host).getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("", ((TextView) view).getText()));
        Toast.makeText(RewardsListActivity.getContext(this.host).getApplicationContext(), RewardsListActivity.getContext(this.host).getString(R.string.reward_details_screen_redeem_code_copied), Toast.LENGTH_SHORT).show();
    }
}
