/*
 * Checks the referral tab from end to end. After sign-in, the test installs a package on the
 * shadow package manager so that the share button has a target. It opens the tab and waits until
 * the shadowed session fills the link view, then confirms that the card number sent with the link
 * request is the stored one. Clicking share must start an intent aimed at that package, and
 * clicking the link layout must copy the bare link.
 */
package com.quavarex.whitelabel.base.views.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.views.activities.ReferralLinkTest.BranchSession;
import org.junit.Test;
import org.robolectric.annotation.Config;

/** Refer and earn: the Branch link made for the user's card, shared to an installed app and copied. */
@Config(shadows = BranchSession.class)
public class ReferralFragmentTest extends TabScreens {

    @Test
    public void cardLinkIsSharedToWhatsAppAndCopied() throws Exception {
        signIn();
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(app().getPackageManager()).installPackage(whatsApp);
        ReferralFragment referral = openTab("Referral_tab");
        waitUntil(() -> text(referral.getView(), R.id.share_link_v3).equals(BranchSession.LINK));
        // The default "-" is returned only when no card number is stored, and that would make this
        // comparison fail. The right-hand side is the card field inside the data object that the
        // shadowed session recorded.
        assertEquals(prefs().getString("cardNumber", "-"), BranchSession.sent.getJSONObject("data").getString("card"));

        referral._shareWhatsApp.performClick();
        Intent share = shadowOf(referral.getActivity()).getNextStartedActivity();
        assertEquals("com.whatsapp", share.getPackage());
        // The shared text is the share message, a newline, then the link.
        assertEquals(referral.shareMessage + "\n" + BranchSession.LINK, share.getStringExtra(Intent.EXTRA_TEXT));

        referral._shareLinkLay.performClick();
        ClipboardManager clip = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(BranchSession.LINK, clip.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
