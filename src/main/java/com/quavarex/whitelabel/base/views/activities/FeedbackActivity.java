/*
 * Collects a rating and comments for the user's last order. onCreate loads that order from
 * "last_order.ser", fills in its id, date and time, and shows either an editable name field or the
 * stored first name; without an order that has a creation date it finishes. validateFeedback
 * copies the name, rating, reason and comments into the shared UserFeedback and shows an alert for
 * the first missing value. The reason text comes back from a child screen through onActivityResult
 * with request code 1110. Firebase Remote Config sets the star count, the bad-rating threshold,
 * the question text and whether back may skip feedback.
 */
package com.quavarex.whitelabel.base.views.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.Order;
import com.quavarex.whitelabel.base.models.UserFeedback;
import com.quavarex.whitelabel.base.models.events.UserUnauthorizedEvent;
import com.quavarex.whitelabel.commons.AppConstants;
import com.quavarex.whitelabel.commons.BaseApplication;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.squareup.otto.Subscribe;
import app.analytics.AnalyticsHub;
import app.ui.listeners.FeedbackRatingListener;
import app.ui.listeners.FeedbackSubmitListener;
import app.ui.listeners.FeedbackOkListener;
import app.ui.listeners.FeedbackCancelListener;
import app.ui.listeners.RatingResetListener;
import app.ui.listeners.FeedbackDismissListener;
import app.ui.listeners.FeedbackExitListener;
import app.ui.listeners.FeedbackNoopDismissListener;
import app.ui.listeners.FeedbackDialogDismissListener;
import app.util.AppUtils;
import app.util.EventBusHolder;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class FeedbackActivity extends Activity {
    public static final String TAG = AppUtils.createLogTag(FeedbackActivity.class);
    @BindView(R.id.order_id)
    TextView _orderIdFld;
    @BindView(R.id.order_dt)
    TextView _orderDtFld;

    @BindView(R.id.order_time)
    TextView _orderTimeFld;

    @BindView(R.id.name)
    EditText _nameFld;

    @BindView(R.id.user_name)
    TextView _userNameFld;

    @BindView(R.id.feedback_ques_view)
    TextView _feedbackQuesView;

    @BindView(R.id.feedback_rating)
    public RatingBar _ratingBar;

    @BindView(R.id.comments)
    EditText _commentsFld;

    @BindView(R.id.submit_bttn)
    Button _submitBttn;
    @BindView(R.id.rating_reason)
    public TextView _ratingReasonFld;
    /**
     * validateFeedback writes straight into this object, so setFeedback must have supplied one
     * before validation runs.
     */
    private UserFeedback feedback;
    private FirebaseRemoteConfig remoteConfig;
    private boolean isResumed;

    // Accessors used by the feedback listener classes.
    public static FirebaseRemoteConfig getRemoteConfig(FeedbackActivity activity) {
        return activity.remoteConfig;
    }

    public static UserFeedback getFeedback(FeedbackActivity activity) {
        return activity.feedback;
    }

    /**
     * Checks the entered name, rating, reason and comments, fills them into the feedback
     * and shows an alert for the first missing value.
     */
    public static boolean validateFeedback(FeedbackActivity activity) {
        // Every early return leaves this false; only the path that reaches the end with a non-zero
        // rating sets it to true.
        boolean isValid = false;
        // A name is required only when the editable field is shown, which onCreate does when no
        // name is stored.
        if (activity._nameFld.getVisibility() == View.VISIBLE) {
            String name = activity._nameFld.getText().toString();
            if (AppUtils.isEmptyOrBlank(name, true)) {
                AppUtils.showAlertDialog(activity,
                        activity.getString(R.string.alert_title_required_field),
                        activity.getString(R.string.feedback_screen_please_enter_your_name),
                        activity.getString(R.string.accept_alert_action_title),
                        new FeedbackOkListener(activity), null, null);
                return isValid;
            }
            activity.feedback.name = name;
        }
        float rating = activity._ratingBar.getRating();
        // Ratings are stored on a scale of 10
        if ((int) activity.remoteConfig.getLong("feedback_scale") != 10) {
            // Any scale other than 10 is doubled. On a 5-star scale, 4 stars become 8.0; on a
            // 10-star scale the value is left as it is.
            rating *= 2.0F;
        }
        // Zero means no star was selected, whatever the scale.
        if (rating == 0.0F) {
            AppUtils.showAlertDialog(activity,
                    activity.getString(R.string.alert_title_required_field),
                    activity.getString(R.string.feedback_screen_please_provide_rating),
                    activity.getString(R.string.accept_alert_action_title),
                    new FeedbackCancelListener(activity), null, null);
        } else {
            // The cast truncates: on a 10 scale, 7.5 stars are stored as 7.
            activity.feedback.rating = (int) rating;
            String comments = activity._commentsFld.getText().toString();
            // The scaled rating is compared with the threshold. With bad_rating_threshold 4, two
            // stars on a 5 scale give 4.0, so a reason is required.
            if (rating <= (float) activity.remoteConfig.getDouble("bad_rating_threshold")) {
                String reason = activity._ratingReasonFld.getText().toString();
                if (AppUtils.isEmptyOrBlank(reason, true)) {
                    AppUtils.showAlertDialog(activity,
                            activity.getString(R.string.feedback_screen_reason_required),
                            activity.getString(R.string.feedback_screen_reason_required_msg),
                            activity.getString(R.string.accept_alert_action_title),
                            new RatingResetListener(activity, rating), null, null);
                    return isValid;
                }
                // The reason is stored before the comment check, so it is already recorded even
                // when the comment alert follows.
                activity.feedback.choiceText = reason;
                // The match is case-sensitive on "other" and "Other"; a reason such as "OTHER"
                // does not make a comment required.
                if ((reason.contains("other") || reason.contains("Other")) && AppUtils.isEmptyOrBlank(comments, true)) {
                    AppUtils.showAlertDialog(activity,
                            activity.getString(R.string.feedback_screen_comment_required),
                            activity.getString(R.string.feedback_screen_comment_required_msg),
                            activity.getString(R.string.accept_alert_action_title),
                            new FeedbackDismissListener(activity), null, null);
                    return isValid;
                }
            }
            // Comments are saved even when blank, once all required values are present.
            activity.feedback.comments = comments;
            isValid = true;
        }
        return isValid;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        newBase = BaseApplication.localeManager.wrap(newBase);
        // The locale wrap is applied first and Calligraphy wraps the result, so fonts apply on top
        // of the locale-adjusted context.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Listen for results.
     *
     * @param requestCode The request code originally supplied to startActivityForResult(),
     *                    allowing you to identify who this result came from.
     * @param resultCode  The integer result code returned by the child activity
     *                    through its setResult().
     * @param data        An Intent, which can return result data to the caller
     *                    (various data can be attached to Intent "extras").
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // See which child activity is calling us back.
        if (requestCode == 1110) {
            // Only a RESULT_OK reply updates the fields; a cancelled choice leaves the previous
            // reason and hint in place.
            if (resultCode == RESULT_OK) {
                String choice = data.getStringExtra("feedback_choice");
                String message = "Selected choice:: " + choice;
                // Uses the same "other"/"Other" test as validateFeedback, so an "other" reason
                // shows an open-ended hint and later requires a comment.
                if (choice.contains("other") || choice.contains("Other")) {
                    _commentsFld.setHint(R.string.feedback_screen_help_us_understand_what_we_can_improve);
                } else {
                    // Inserts the chosen reason into the localized suggestion text.
                    _commentsFld.setHint(String.format(getString(R.string.feedback_screen_any_further_suggestion_how_we_can_improve), choice));
                }
                // validateFeedback later reads the reason back from this field.
                _ratingReasonFld.setText(choice);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When feedback is optional, the user may confirm leaving; when it is mandatory, only an
        // alert is shown and the screen stays.
        if (!remoteConfig.getBoolean("order_feedback_mandatory")) {
            AppUtils.showAlertDialog(this,
                    null,
                    getString(R.string.feedback_activity_decline_feedback_alert_message),
                    getString(R.string.accept_alert_action_title),
                    new FeedbackExitListener(this),
                    getString(R.string.cancel_alert_action_title),
                    new FeedbackNoopDismissListener(this));
        } else {
            AppUtils.showAlertDialog(this,
                    null,
                    getString(R.string.feedback_screen_feedback_required),
                    getString(R.string.accept_alert_action_title),
                    new FeedbackDialogDismissListener(this), null, null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature has to be requested before any content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);

        remoteConfig = FirebaseRemoteConfig.getInstance();

        _feedbackQuesView.setText(remoteConfig.getString("lbl_feedback_question"));

        SharedPreferences preferences = getSharedPreferences(AppConstants.TAG, Context.MODE_PRIVATE);
        String name = preferences.getString("name", null);

        // The last order is read from app storage; if it is missing or has no created date, the
        // else branch closes the screen.
        Order order = AppUtils.readObjectFromFile(getApplicationContext(), "last_order.ser", Order.class);
        if (order != null && order.created != null) {
            String date = AppUtils.formatDate(order.created, "dd MMM, yyyy");
            String time = AppUtils.formatDate(order.created, "hh:mm a");

            if (AppUtils.isEmptyOrBlank(name, true)) {
                _nameFld.setVisibility(View.VISIBLE);
                _userNameFld.setVisibility(View.GONE);
            } else {
                _userNameFld.setVisibility(View.VISIBLE);
                _nameFld.setVisibility(View.GONE);
                // Shows only the first space-separated word of the stored name.
                _userNameFld.setText(name.split(" ")[0]);
            }

            _orderIdFld.setText(order.id);
            _orderDtFld.setText(date);
            _orderTimeFld.setText("(" + time + ")");

            int res = (int) remoteConfig.getLong("feedback_scale");

            // The star count equals feedback_scale, so a 10 scale shows ten stars and
            // validateFeedback then does no doubling.
            _ratingBar.setNumStars(res);

            _ratingBar.setOnRatingBarChangeListener(new FeedbackRatingListener(this));

            _submitBttn.setOnClickListener(new FeedbackSubmitListener(this, order));
        } else {
            // finish() does not end onCreate, so the screen-view tracking below still runs.
            finish();
        }

        AnalyticsHub.track("SCREEN_VIEW", AppUtils.mapOf("screen_name", "Feedback"));
    }


    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
        // Unregistering here pairs with registering in onResume, so unauthorized events are
        // handled only while in the foreground.
        EventBusHolder.bus.unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        EventBusHolder.bus.register(this);
    }

    @Subscribe
    public void onUserUnauthorized(UserUnauthorizedEvent event) {
        String message = "onUserUnauthorized: isUserUnauthorized " + event.userUnauthorized;
        // The event is ignored unless its flag is set and the screen is resumed.
        if (event.userUnauthorized && isResumed) {
            AppUtils.showSessionExpiredDialog(this);
        }
    }

    /**
     * Returns the value it was given, so a caller can assign and use it in one expression.
     */
    public static UserFeedback setFeedback(FeedbackActivity activity, UserFeedback feedback) {
        activity.feedback = feedback;
        return feedback;
    }
}
