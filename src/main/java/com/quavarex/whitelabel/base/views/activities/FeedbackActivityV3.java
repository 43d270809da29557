/*
 * Shows a rating-and-comment form for the last order inside a bottom sheet that sits over a
 * transparent, title-less activity. The sheet is filled with the order date read from
 * "last_order.ser" and with the "ordering" feedback choices read from "biz_info.ser". The rating
 * listener and the helper listener classes call back into the public static helpers here.
 * updateViewsForRating switches between the reason list with its comment field and the smiley,
 * based on the remote-config value "bad_rating_threshold". validateFeedback checks the input and
 * copies it into userFeedback, which is only assigned through setUserFeedback, so it must be set
 * before validation writes into it.
 */
package com.quavarex.whitelabel.base.views.activities;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import android.support.design.widget.BottomSheetDialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.BizInfo;
import com.quavarex.whitelabel.base.models.FeedbackChoice;
import com.quavarex.whitelabel.base.models.FeedbackConfig;
import com.quavarex.whitelabel.base.models.Order;
import com.quavarex.whitelabel.base.models.UserFeedback;
import com.quavarex.whitelabel.base.models.events.UserUnauthorizedEvent;
import com.quavarex.whitelabel.base.views.adapters.FeedbackAdapterV3;
import com.quavarex.whitelabel.commons.BaseApplication;

import com.squareup.otto.Subscribe;

import app.ui.listeners.FeedbackBackKeyListener;
import app.ui.listeners.FeedbackCancelListener2;
import app.ui.listeners.FeedbackDialogDismissListener2;
import app.ui.listeners.FeedbackDismissListener2;
import app.ui.listeners.FeedbackDismissListener3;
import app.ui.listeners.FeedbackErrorDismissListener;
import app.ui.listeners.FeedbackRatingClickListener;
import app.ui.listeners.FeedbackSubmitListener2;
import app.ui.listeners.RatingChangeListener;
import app.util.AppUtils;
import app.util.EventBusHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Feedback screen where users can provide a rating and a comment for their last order.
 * Feedback criteria options come from the ordering feedback config of the BizInfo.
 *
 */
public class FeedbackActivityV3 extends AppCompatActivity implements FeedbackAdapterV3.OnItemClickListener {
    /**
     * Remote config instance taken in onCreate; it supplies the bad-rating threshold and the
     * mandatory-feedback flag.
     */
    public FirebaseRemoteConfig config;
    public TextView smileyText;
    public TextView improveQuestion;
    public TextView dateTimeText;
    public EditText commentsField;
    public TextView submitButton;
    public RatingBar ratingBar;
    public TextView wentWrongTitle;
    public ImageView smileyImage;
    public View sheetView;

    public RecyclerView choicesRecycler;
    public FeedbackAdapterV3 adapter;
    public UserFeedback userFeedback;
    /**
     * Taken from the "rating_selected" extra and left at 0 when there are no extras; it is
     * truncated to a whole number before being applied to the bar.
     */
    public float initialRating = 0;
    /**
     * Text of the most recently tapped choice; it stays null until a tap, and a later tap replaces
     * it.
     */
    public String selectedChoice;

    /**
     * True only between onResume and onPause; used to hold back the session-expired dialog while
     * the screen is not in front.
     */
    public boolean resumed;
    public static final String TAG = AppUtils.createLogTag(FeedbackActivityV3.class);

    public static FirebaseRemoteConfig getConfig(FeedbackActivityV3 activity) {
        return activity.config;
    }

    public static UserFeedback getUserFeedback(FeedbackActivityV3 activity) {
        return activity.userFeedback;
    }

    /**
     * Checks the rating, the chosen reason and the comment, showing an alert for the first missing one.
     * Fills the user feedback when everything required is present.
     */
    public static boolean validateFeedback(FeedbackActivityV3 activity) {
        // A rating of exactly 0 means no star is set, so the alert is shown and false is returned
        // without touching userFeedback.
        float rating = activity.ratingBar.getRating();
        boolean valid = false;
        if (rating == 0.0F) {
            AppUtils.showAlertDialog(activity, activity.getString(R.string.alert_title_required_field),
                    activity.getString(R.string.feedback_screen_please_provide_rating),
                    activity.getString(R.string.accept_alert_action_title),
                    new FeedbackDialogDismissListener2(activity), null, null);
        } else {
            // The cast drops any half star, so 3.5 is stored as 3; this value stays in
            // userFeedback even when a later check fails.
            activity.userFeedback.rating = (int) rating;
            String comments = activity.commentsField.getText().toString();
            // The comparison uses the float rating, not the truncated int. With a threshold of
            // 2.0, ratings 1 and 2 need a reason, while 2.5 and above skip straight to storing the
            // comment.
            if (rating <= (float) activity.config.getDouble("bad_rating_threshold")) {
                if (AppUtils.isEmptyOrBlank(activity.selectedChoice, true)) {
                    // The alert's listener receives the rating, and false is returned before any
                    // choice or comment is stored.
                    AppUtils.showAlertDialog(activity, activity.getString(R.string.alert_title_required_field),
                            activity.getString(R.string.feedback_screen_reason_required_msg),
                            activity.getString(R.string.accept_alert_action_title),
                            new FeedbackRatingClickListener(activity, rating), null, null);
                    return valid;
                }
                activity.userFeedback.choiceText = activity.selectedChoice;
                // This is a case-sensitive substring test on two spellings only. "Other reason"
                // and "another issue" match, "OTHER" does not, and a match requires a non-blank
                // comment.
                if ((activity.selectedChoice.contains("other") || activity.selectedChoice.contains("Other"))
                        && AppUtils.isEmptyOrBlank(comments, true)) {
                    AppUtils.showAlertDialog(activity, activity.getString(R.string.feedback_screen_comment_required),
                            activity.getString(R.string.feedback_screen_comment_required_msg),
                            activity.getString(R.string.accept_alert_action_title),
                            new FeedbackDismissListener3(activity), null, null);
                    return valid;
                }
            }
            // The comment is stored for every valid rating, including ratings above the threshold
            // where the field is hidden, so any text typed earlier is still sent.
            activity.userFeedback.comments = comments;
            valid = true;
        }
        return valid;
    }

    public static RatingBar getRatingBar(FeedbackActivityV3 activity) {
        return activity.ratingBar;
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // The locale is applied first, and the Calligraphy wrapper then goes around the localized
        // context.
        newBase = BaseApplication.localeManager.setLocale(newBase);
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    /**
     * @param savedInstanceState The app state data.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView, because Android rejects it once
        // content exists. The transparent window background means only the sheet's own views paint
        // anything.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_v3);

        // The activity stays registered from here until onDestroy, so events still arrive while it
        // is paused; the resumed flag filters them.
        EventBusHolder.bus.register(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null)
            initialRating = extras.getFloat("rating_selected");

        config = FirebaseRemoteConfig.getInstance();

        // The sheet is inflated with no parent, and every view below is found on it rather than on
        // the activity's content view.
        sheetView = getLayoutInflater().inflate(R.layout.sheet_feedback_v3, null);
        NestedScrollView bsHeaderContainer = (NestedScrollView) sheetView.findViewById(R.id.item_options_lay);
        choicesRecycler = (RecyclerView) sheetView.findViewById(R.id.feedback_recycler_view);
        dateTimeText = (TextView) sheetView.findViewById(R.id.landing_feedback_date_time);
        commentsField = (EditText) sheetView.findViewById(R.id.spl_requests);
        submitButton = (TextView) sheetView.findViewById(R.id.feedback_submit);
        ratingBar = (RatingBar) sheetView.findViewById(R.id.landing_feedback_rating_bar);
        wentWrongTitle = (TextView) sheetView.findViewById(R.id.feedback_what_went_wrong_title);
        smileyImage = (ImageView) sheetView.findViewById(R.id.feedback_smiley);
        smileyText = (TextView) sheetView.findViewById(R.id.feedback_smiley_text);
        improveQuestion = (TextView) sheetView.findViewById(R.id.feedback_how_can_we_improve);

        // This converts 410 dp to pixels, giving 1230 px at density 3.0; the -1 width is
        // MATCH_PARENT.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 410, getResources().getDisplayMetrics());
        bsHeaderContainer.setLayoutParams(new CoordinatorLayout.LayoutParams(-1, height));

        // Outside touches and normal cancelling are turned off, so closing the sheet is left to
        // the key, cancel and dismiss listeners, which all get this activity.
        BottomSheetDialog dialog = new BottomSheetDialog(this, 0);
        dialog.setContentView(sheetView);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        dialog.setOnCancelListener(new FeedbackCancelListener2(this));
        dialog.setOnDismissListener(new FeedbackDismissListener2(this));
        dialog.setOnKeyListener(new FeedbackBackKeyListener(this));

        // The order may be null when the file cannot be read; the date then stays blank and the
        // submit listener receives null.
        final Order order = AppUtils.readObjectFromFile(getApplicationContext(), "last_order.ser", Order.class);
        if (order != null) {
            // The order's date and time are joined by a space, using the patterns dd/MM/yyyy and
            // hh:mma.
            String dateTime = AppUtils.formatDate(order.created, "dd/MM/yyyy") + " " + AppUtils.formatDate(order.created, "hh:mma");
            dateTimeText.setText(dateTime);
        }

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        choicesRecycler.setLayoutManager(layoutManager);
        adapter = new FeedbackAdapterV3(this);
        // The adapter reports taps through this listener, which ends in onItemClick.
        adapter.listener = this;
        choicesRecycler.setAdapter(adapter);

        final BizInfo bizInfo = AppUtils.readObjectFromFile(this, "biz_info.ser", BizInfo.class);
        if (bizInfo != null) {
            // This empty config is used when no config has type "ordering"; if several match, the
            // last one wins.
            FeedbackConfig orderingFeedbackConfig = new FeedbackConfig(); // emtpy default feedback config
            for (FeedbackConfig feedbackConfig : bizInfo.feedbackConfigs) {
                if (feedbackConfig.type.equalsIgnoreCase("ordering"))
                    orderingFeedbackConfig = feedbackConfig;
            }
            List<FeedbackChoice> feedbackChoices = orderingFeedbackConfig.choices;
            // The sort reorders the config's own list in place, and then a copy is handed to the
            // adapter.
            Collections.sort(feedbackChoices, FeedbackChoice.SORT_ORDER);
            ArrayList<FeedbackChoice> choices = new ArrayList<FeedbackChoice>(feedbackChoices);
            adapter.choices = choices;
            adapter.notifyDataSetChanged();
        }

        // The listener is attached before the initial rating is set, so a change made by setRating
        // reaches it as well.
        ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this));
        ratingBar.setRating((int) initialRating);

        // The submit listener gets the order read above, which may be null.
        submitButton.setOnClickListener(new FeedbackSubmitListener2(this, order));
    }


    @Override
    public void onBackPressed() {
        // When "order_feedback_mandatory" is false, the screen closes with RESULT_CANCELED;
        // otherwise an alert is shown and the screen stays open.
        if (!config.getBoolean("order_feedback_mandatory")) {
            setResult(RESULT_CANCELED, new Intent());
            finish();
        } else {
            AppUtils.showAlertDialog(this, null, getString(R.string.feedback_screen_feedback_required), getString(R.string.accept_alert_action_title), new FeedbackErrorDismissListener(this), null, null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onCreate.
        EventBusHolder.bus.unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    /**
     * Called when a UserUnauthorizedEvent is posted.
     *
     * @param userUnauthorizedEvent UserUnauthorizedEvent that was posted.
     */
    @Subscribe
    public void onUserUnauthorized(UserUnauthorizedEvent userUnauthorizedEvent) {
        String message = "onUserUnauthorized: isUserUnauthorized " + userUnauthorizedEvent.userUnauthorized;
        // The dialog is only shown while resumed, so no dialog is attempted on a paused screen.
        if (userUnauthorizedEvent.userUnauthorized && resumed) {
            AppUtils.showSessionExpiredDialog(this);
        }
    }

    /**
     * The argument is returned as well as stored, so a caller can assign and use it in one
     * expression.
     */
    public static UserFeedback setUserFeedback(FeedbackActivityV3 activity, UserFeedback userFeedback) {
        activity.userFeedback = userFeedback;
        return userFeedback;
    }

    /**
     * Shows the reason list and comment field for bad ratings, the smiley otherwise.
     */
    public static void updateViewsForRating(FeedbackActivityV3 activity, float rating) {
        // This uses the same threshold test as validateFeedback, so the reason list is visible
        // exactly when a reason is required. With a threshold of 3, a rating of 3 shows the list
        // and 3.5 shows the smiley.
        if (rating <= (float) activity.config.getDouble("bad_rating_threshold")) {
            activity.wentWrongTitle.setVisibility(View.VISIBLE);
            activity.choicesRecycler.setVisibility(View.VISIBLE);
            activity.smileyImage.setVisibility(View.GONE);
            activity.smileyText.setVisibility(View.GONE);
            activity.improveQuestion.setVisibility(View.VISIBLE);
            activity.commentsField.setVisibility(View.VISIBLE);
        } else {
            activity.wentWrongTitle.setVisibility(View.GONE);
            activity.choicesRecycler.setVisibility(View.GONE);
            activity.smileyImage.setVisibility(View.VISIBLE);
            activity.smileyText.setVisibility(View.VISIBLE);
            activity.improveQuestion.setVisibility(View.GONE);
            activity.commentsField.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(int position, FeedbackChoice choice) {
        // Only the text is kept; the position is not used.
        selectedChoice = choice.text;
    }

}
