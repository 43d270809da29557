/*
 * Builds the referral screen. onCreateView inflates the layout and binds its views. It then reads
 * stored user data and the cached business info to choose the share wording, and asks Branch for a
 * short link to a content object that carries the card number. Last, it wires the share button,
 * the link rows and the per-app icons. The short-link result comes back through a
 * BranchLinkCallback that holds this fragment, and the static helpers give such listeners access
 * to its state. These include setShareUrl, which stores the URL that onClick later appends to
 * shareMessage. setupSocialButtons touches bound icons and isAppInstalled needs activity, so both
 * must run after onCreateView.
 */
package com.quavarex.whitelabel.base.views.fragments;

import android.support.v4.app.ShareCompat;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.analytics.AnalyticsHub;
import app.ui.listeners2.BranchLinkCallback;
import app.ui.listeners2.CopyLinkClickListener;
import app.ui.listeners2.CopyShareLinkClickListener;
import app.ui.listeners2.ReferralShareClickListener;
import app.util.AppUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.BizInfo;
import com.quavarex.whitelabel.commons.AppConstants;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import io.branch.referral.util.ShareSheetStyle;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.SharingHelper.SHARE_WITH;
import io.branch.referral.util.LinkProperties;

public class ReferralFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = AppUtils.createLogTag(ReferralFragment.class);
    public Activity activity;
    /**
     * Falls back to the literal "NA" when no phone was stored under "userbiz.phone".
     */
    public String userPhone;
    public BizInfo bizInfo;
    @BindView(R.id.share_body1)
    public TextView _shareBodyTxt1;
    @BindView(R.id.share_body2)
    public TextView _shareBodyTxt2;
    @BindView(R.id.share_link_lay)
    public RelativeLayout _shareLinkLay;
    @BindView(R.id.share_link_v3)
    public TextView _shareLink;
    @BindView(R.id.share_link)
    public TextView _shareLinkView;
    @BindView(R.id.social_share)
    public LinearLayout _socialShareLay;
    @BindView(R.id.wait_gif)
    public ProgressBar _waitGif;
    @BindView(R.id.share_fb)
    public ImageView _shareFB;
    @BindView(R.id.share_whats_app)
    public ImageView _shareWhatsApp;
    @BindView(R.id.share_twitter)
    public ImageView _shareTwitter;
    @BindView(R.id.share_google_plus)
    public ImageView _shareGoogle;
    @BindView(R.id.share_more)
    public ImageView _shareMore;
    @BindView(R.id.bttn_share)
    public Button _bttnShare;
    /**
     * Null until setShareUrl stores a link; onClick reads it when building the plain-text share.
     */
    public String shareUrl;
    /**
     * Filled in onCreateView: the string resource formatted with the app name, replaced by
     * bizInfo.referralShareLbl when that label is not blank.
     */
    public String shareMessage;
    public FirebaseRemoteConfig appSettings;
    /**
     * True only when the remote config long "app_theme" equals 3; any other value keeps the
     * standard layout.
     */
    public boolean isAltTheme;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_referral, container, false);
        appSettings = FirebaseRemoteConfig.getInstance();
        activity = this.getActivity();
        // getLong yields the remote config default when the key is unset, which here means the
        // standard theme.
        isAltTheme = appSettings.getLong("app_theme") == 3;
        setHasOptionsMenu(true);
        // Binding has to come before the theme branch below, which calls methods on _bttnShare and
        // _shareLinkView that are null until this call.
        ButterKnife.bind(this, view);

        if (isAltTheme) {
            if (_shareBodyTxt2 != null)
                _shareBodyTxt2.setText(getString(R.string.referral_screen_refer_earn_share_txt));
            // Only the share button and the link text view are hidden; the copy-link layout and
            // social icons are unaffected.
            _bttnShare.setVisibility(View.GONE);
            _shareLinkView.setVisibility(View.GONE);
        }
        // Mode 0 is MODE_PRIVATE; the same preferences file supplies the phone here and the card
        // number further down.
        SharedPreferences pref = activity
                .getSharedPreferences(
                        AppConstants.TAG, 0);
        userPhone = pref.getString("userbiz.phone", "NA");
        // May return null, so every use of bizInfo below is guarded by a null check.
        bizInfo = AppUtils.readObjectFromFile(activity.getApplicationContext(), "biz_info.ser", BizInfo.class);
        String shareUILabel = getString(R.string.referral_screen_share_referral_link_with_your_friends);
        // A referralUILbl judged blank by AppUtils.isEmptyOrBlank keeps the string resource as the
        // label.
        if (bizInfo != null && !AppUtils.isEmptyOrBlank(bizInfo.referralUILbl, true)) {
            shareUILabel = bizInfo.referralUILbl;
        }
        // Parsed as HTML, so the label may carry markup such as bold text.
        _shareBodyTxt1.setText(Html.fromHtml(shareUILabel));

        Branch branch = Branch.getInstance(activity.getApplicationContext());
        // An empty string is stored when no card number exists, and the same value is passed to
        // Branch as identity and as "card" metadata.
        String cardNumber = pref.getString("cardNumber", "");
        branch.setIdentity(cardNumber);

        // create a BranchUniversalObject
        BranchUniversalObject buo = new BranchUniversalObject()
                .setTitle(String.format("Try out the %s app", getString(R.string.app_name)))
                .setContentImageUrl(appSettings.getString("biz_logo_url"))
                .setContentDescription(String.format("The official app to order in from %s", getString(R.string.app_name)))
                .addContentMetadata("card", cardNumber)
                .addContentMetadata("share_platform",
                        "android")
                .addContentMetadata("link_share_time",
                        "" + System.currentTimeMillis());

        LinkProperties lp = new LinkProperties()
                .setFeature("sharing");

        // Link creation is asynchronous; the result is delivered to BranchLinkCallback together
        // with this fragment and the same content object.
        buo.generateShortUrl(activity, lp, new BranchLinkCallback(this, buo));
        // The app name is the single format argument of the resource string.
        shareMessage = getString(R.string.referral_screen_lbl_referral_share_txt, (getString(R.string.app_name)));
        if (bizInfo != null && !AppUtils.isEmptyOrBlank(bizInfo.referralShareLbl, true)) {
            shareMessage = bizInfo.referralShareLbl;
        }

        // The sheet takes shareMessage at construction, so the bizInfo override above must already
        // be applied by this point.
        ShareSheetStyle config = new ShareSheetStyle(activity, String.format("Give a try to the %s app", getString(R.string.app_name)), shareMessage);

        config.setCopyUrlStyle(getResources().getDrawable(android.R.drawable.ic_menu_send), "Copy", "Added to clipboard");
        config.setMoreOptionStyle(getResources().getDrawable(android.R.drawable.ic_menu_search), "Show more");

        // Preferred options are listed in the order they are added here.
        config.addPreferredSharingOption(SHARE_WITH.WHATS_APP);
        config.addPreferredSharingOption(SHARE_WITH.MESSAGE);
        config.addPreferredSharingOption(SHARE_WITH.FACEBOOK);
        config.addPreferredSharingOption(SHARE_WITH.EMAIL);
        config.addPreferredSharingOption(SHARE_WITH.TWITTER);

        // The button hands the content object, link properties and sheet style to
        // ReferralShareClickListener, so it can produce its own link independently of shareUrl.
        _bttnShare.setOnClickListener(new ReferralShareClickListener(this, buo, lp, config));

        _shareLinkLay.setOnClickListener(new CopyLinkClickListener(this));
        _shareLinkView.setOnClickListener(new CopyShareLinkClickListener(this));

        AnalyticsHub.track("SCREEN_VIEW",
                AppUtils.mapOf("screen_name", "Referral"));

        return view;
    }

    // Shows a share icon for each installed app, plus the "more" option
    public static void setupSocialButtons(ReferralFragment fragment) {
        // An icon gets the fragment as listener only when its package is installed; onClick maps
        // each icon ID back to that same package name.
        if (fragment.isAppInstalled("com.facebook.katana")) {
            fragment._shareFB.setVisibility(View.VISIBLE);
            fragment._shareFB.setOnClickListener(fragment);
        } else
            fragment._shareFB.setVisibility(View.GONE);

        if (fragment.isAppInstalled("com.whatsapp")) {
            fragment._shareWhatsApp.setVisibility(View.VISIBLE);
            fragment._shareWhatsApp.setOnClickListener(fragment);
        } else
            fragment._shareWhatsApp.setVisibility(View.GONE);

        if (fragment.isAppInstalled("com.twitter.android")) {
            fragment._shareTwitter.setVisibility(View.VISIBLE);
            fragment._shareTwitter.setOnClickListener(fragment);
        } else
            fragment._shareTwitter.setVisibility(View.GONE);

        if (fragment.isAppInstalled("com.google.android.apps.plus")) {
            fragment._shareGoogle.setVisibility(View.VISIBLE);
            fragment._shareGoogle.setOnClickListener(fragment);
        } else
            fragment._shareGoogle.setVisibility(View.GONE);

        fragment._shareMore.setVisibility(View.VISIBLE);
        fragment._shareMore.setOnClickListener(fragment);
        // The container is shown in every case, so at least the "more" icon is visible.
        fragment._socialShareLay.setVisibility(View.VISIBLE);
    }

    /**
     * Returns its argument unchanged, so the caller can use the stored value in the same
     * expression.
     */
    public static String setShareUrl(ReferralFragment fragment, String shareUrl) {
        fragment.shareUrl = shareUrl;
        return shareUrl;
    }

    public static Activity getHostActivity(ReferralFragment fragment) {
        return fragment.activity;
    }

    public static String getUserPhone(ReferralFragment fragment) {
        return fragment.userPhone;
    }

    public static boolean hasAltTheme(ReferralFragment fragment) {
        return fragment.isAltTheme;
    }

    @Override
    public void onClick(View v) {
        // The "more" icon replays the main share button, reaching the Branch share sheet instead
        // of a direct intent.
        if (v.getId() != R.id.share_more) {
            ShareCompat.IntentBuilder intentBuilder = ShareCompat.IntentBuilder.from(activity);
            String newValue = shareMessage + "\n" + shareUrl;
            intentBuilder.setText(newValue);
            intentBuilder.setType("text/plain");
            intentBuilder.setSubject(String.format("The official app to order in from %s", getString(R.string.app_name)));
            Intent intent = intentBuilder.getIntent();
            // setPackage limits the send intent to the one app whose icon was tapped.
            switch (v.getId()){
                case R.id.share_whats_app:
                    intent.setPackage("com.whatsapp");
                    break;

                case R.id.share_fb:
                    intent.setPackage("com.facebook.katana");
                    break;

                case R.id.share_twitter:
                    intent.setPackage("com.twitter.android");
                    break;

                case R.id.share_google_plus:
                    intent.setPackage("com.google.android.apps.plus");
                    break;
            }
            // Icons reach this point only after isAppInstalled confirmed their package during
            // setupSocialButtons.
            startActivity(intent);

        } else {
            _bttnShare.performClick();
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, and that
     * exception is the only path to false.
     */
    public final boolean isAppInstalled(String packageName) {
        PackageManager pm = activity.getPackageManager();
        boolean installed;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }
}
