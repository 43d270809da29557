/*
 * Binds FeedbackActivity's view fields from a root view and clears them again. The constructor
 * looks up each id on the source view and casts it to the field's type. findRequiredViewAsType
 * fails when a view is missing or has the wrong type, and the quoted field name appears in that
 * error. unbind works once: it drops the target and nulls every bound field.
 */
package com.quavarex.whitelabel.base.views.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavarex.ratnadeep.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  public FeedbackActivity target;

  public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
    this.target = target;

    target._nameFld = Utils.findRequiredViewAsType(source, R.id.name, "field '_nameFld'", EditText.class);
    target._orderIdFld = Utils.findRequiredViewAsType(source, R.id.order_id, "field '_orderIdFld'", TextView.class);
    target._orderDtFld = Utils.findRequiredViewAsType(source, R.id.order_dt, "field '_orderDtFld'", TextView.class);
    target._orderTimeFld = Utils.findRequiredViewAsType(source, R.id.order_time, "field '_orderTimeFld'", TextView.class);
    target._userNameFld = Utils.findRequiredViewAsType(source, R.id.user_name, "field '_userNameFld'", TextView.class);
    target._ratingBar = Utils.findRequiredViewAsType(source, R.id.feedback_rating, "field '_ratingBar'", RatingBar.class);
    target._commentsFld = Utils.findRequiredViewAsType(source, R.id.comments, "field '_commentsFld'", EditText.class);
    target._submitBttn = Utils.findRequiredViewAsType(source, R.id.submit_bttn, "field '_submitBttn'", Button.class);
    target._ratingReasonFld = Utils.findRequiredViewAsType(source, R.id.rating_reason, "field '_ratingReasonFld'", TextView.class);
    target._feedbackQuesView = Utils.findRequiredViewAsType(source, R.id.feedback_ques_view, "field '_feedbackQuesView'", TextView.class);
  }

  @Override
  public void unbind() {
    FeedbackActivity target = this.target;
    // A second call finds target already null and throws, because the reference is cleared first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._nameFld = null;
    target._orderIdFld = null;
    target._orderDtFld = null;
    target._orderTimeFld = null;
    target._userNameFld = null;
    target._ratingBar = null;
    target._commentsFld = null;
    target._submitBttn = null;
    target._ratingReasonFld = null;
    target._feedbackQuesView = null;
  }
}
