/*
 * Fills every view field of SettingsFragment from an inflated layout and clears the same fields on
 * unbind. Each lookup goes through Utils.findRequiredViewAsType, which throws when an id is
 * missing or the view has the wrong type, so binding either fills all listed fields or fails
 * during construction. unbind drops the target before nulling fields, so a second unbind fails the
 * null check instead of touching a fragment already cleared. The fields set in the constructor and
 * those nulled in unbind must stay in step whenever the layout changes.
 */
package com.quavarex.whitelabel.base.views.fragments;

import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavarex.ratnadeep.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  /**
   * Held from construction until unbind; null afterwards marks this binding as used up.
   */
  public SettingsFragment target;

  public SettingsFragment_ViewBinding(SettingsFragment target, View source) {
    // Stored first so that unbind can reach the fragment later, even though the constructor writes
    // straight to target.
    this.target = target;

    // Password section: a header row, its body and three input layouts, followed by their text
    // fields for the old, new and confirmed password.
    target._changePasswordHead = Utils.findRequiredViewAsType(source, R.id.change_password_head, "field '_changePasswordHead'", RelativeLayout.class);
    target._changePasswordLay = Utils.findRequiredViewAsType(source, R.id.chage_password_lay, "field '_changePasswordLay'", LinearLayout.class);
    target._oldPwdLay = Utils.findRequiredViewAsType(source, R.id.old_pwd_lay, "field '_oldPwdLay'", TextInputLayout.class);
    target._newPwdLay = Utils.findRequiredViewAsType(source, R.id.new_pwd_lay, "field '_newPwdLay'", TextInputLayout.class);
    target._cnfPwdLay = Utils.findRequiredViewAsType(source, R.id.cnf_pwd_lay, "field '_cnfPwdLay'", TextInputLayout.class);
    // These TextInputEditText fields have their own ids, separate from the three TextInputLayout
    // wrappers bound just above.
    target._oldPwd = Utils.findRequiredViewAsType(source, R.id.old_pwd, "field '_oldPwd'", TextInputEditText.class);
    target._newPwd = Utils.findRequiredViewAsType(source, R.id.new_pwd, "field '_newPwd'", TextInputEditText.class);
    target._cnfPwd = Utils.findRequiredViewAsType(source, R.id.cnf_pwd, "field '_cnfPwd'", TextInputEditText.class);
    // Card-level containers for the password section and the address row.
    target._changePwdCard = Utils.findRequiredViewAsType(source, R.id.change_password_card, "field '_changePwdCard'", CardView.class);
    target._manageAddressCard = Utils.findRequiredViewAsType(source, R.id.manage_address, "field '_manageAddressCard'", RelativeLayout.class);
    target._walletBal = Utils.findRequiredViewAsType(source, R.id.wallet_bal, "field '_walletBal'", TextView.class);
    // The discard and save controls for the password and profile sections bind as plain TextViews,
    // and no click listeners are set here, so the fragment must wire them.
    target._passwordDiscard = Utils.findRequiredViewAsType(source, R.id.password_discard, "field '_passwordDiscard'", TextView.class);
    target._passwordSave = Utils.findRequiredViewAsType(source, R.id.password_save, "field '_passwordSave'", TextView.class);
    target._profileDiscard = Utils.findRequiredViewAsType(source, R.id.profile_discard, "field '_profileDiscard'", TextView.class);
    target._profileSave = Utils.findRequiredViewAsType(source, R.id.profile_save, "field '_profileSave'", TextView.class);
    // Name and email bind as EditText, but phone binds as TextView, so user_phone may be a
    // TextView or any subclass of it.
    target._name = Utils.findRequiredViewAsType(source, R.id.username, "field '_name'", EditText.class);
    target._phone = Utils.findRequiredViewAsType(source, R.id.user_phone, "field '_phone'", TextView.class);
    target._email = Utils.findRequiredViewAsType(source, R.id.user_email, "field '_email'", EditText.class);
    // These two change labels bind as Button, so their layout views must be Buttons or subclasses.
    target._nameChangeLable = Utils.findRequiredViewAsType(source, R.id.name_change_lbl, "field '_nameChangeLable'", Button.class);
    target._mailChangeLable = Utils.findRequiredViewAsType(source, R.id.mail_change_lbl, "field '_mailChangeLable'", Button.class);
    // Date of birth and anniversary values bind as TextViews; their wrapping rows bind separately
    // a few lines below.
    target._dob = Utils.findRequiredViewAsType(source, R.id.dob, "field '_dob'", TextView.class);
    target._anniversary = Utils.findRequiredViewAsType(source, R.id.anniversary, "field '_anniversary'", TextView.class);
    // Gender choice uses four views per option, bound as text, row, selection mark and icon, once
    // for male and once for female.
    target._male = Utils.findRequiredViewAsType(source, R.id.male, "field '_male'", TextView.class);
    target._female = Utils.findRequiredViewAsType(source, R.id.female, "field '_female'", TextView.class);
    target._dobLay = Utils.findRequiredViewAsType(source, R.id.dob_lay, "field '_dobLay'", LinearLayout.class);
    target._anniversaryLay = Utils.findRequiredViewAsType(source, R.id.anniversary_lay, "field '_anniversaryLay'", LinearLayout.class);
    target._profileSaveLay = Utils.findRequiredViewAsType(source, R.id.profile_save_lay, "field '_profileSaveLay'", LinearLayout.class);
    target._maleLay = Utils.findRequiredViewAsType(source, R.id.male_lay, "field '_maleLay'", RelativeLayout.class);
    target._femaleLay = Utils.findRequiredViewAsType(source, R.id.female_lay, "field '_femaleLay'", RelativeLayout.class);
    target._maleSel = Utils.findRequiredViewAsType(source, R.id.male_sel, "field '_maleSel'", ImageView.class);
    target._femaleSel = Utils.findRequiredViewAsType(source, R.id.female_sel, "field '_femaleSel'", ImageView.class);
    target._maleIcon = Utils.findRequiredViewAsType(source, R.id.male_icon, "field '_maleIcon'", ImageView.class);
    target._femaleIcon = Utils.findRequiredViewAsType(source, R.id.female_icon, "field '_femaleIcon'", ImageView.class);
    // The language row, then the four cards that frame user details, addresses, wallet and
    // language selection.
    target._changeLang = Utils.findRequiredViewAsType(source, R.id.change_language, "field '_changeLang'", RelativeLayout.class);
    target._userDetailsCardView = Utils.findRequiredViewAsType(source, R.id.settings_user_details_card_view, "field '_userDetailsCardView'", CardView.class);
    target._manageAddressCardView = Utils.findRequiredViewAsType(source, R.id.manage_address_card_view, "field '_manageAddressCardView'", CardView.class);
    target._walletCard = Utils.findRequiredViewAsType(source, R.id.wallet_card, "field '_walletCard'", CardView.class);
    target._selectLangCard = Utils.findRequiredViewAsType(source, R.id.change_language_card_view, "field '_selectLangCard'", CardView.class);
  }

  @Override
  public void unbind() {
    // Copied into a local first so the fields can still be cleared after this.target is set to
    // null.
    SettingsFragment target = this.target;
    // Makes a second unbind fail at once instead of passing without notice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fields in the order they were bound, so the fragment stops holding views from the
    // old layout after unbind.
    target._changePasswordHead = null;
    target._changePasswordLay = null;
    target._oldPwdLay = null;
    target._newPwdLay = null;
    target._cnfPwdLay = null;
    target._oldPwd = null;
    target._newPwd = null;
    target._cnfPwd = null;
    target._changePwdCard = null;
    target._manageAddressCard = null;
    target._walletBal = null;
    target._passwordDiscard = null;
    target._passwordSave = null;
    target._profileDiscard = null;
    target._profileSave = null;
    target._name = null;
    target._phone = null;
    target._email = null;
    target._nameChangeLable = null;
    target._mailChangeLable = null;
    target._dob = null;
    target._anniversary = null;
    target._male = null;
    target._female = null;
    target._dobLay = null;
    target._anniversaryLay = null;
    target._profileSaveLay = null;
    target._maleLay = null;
    target._femaleLay = null;
    target._maleSel = null;
    target._femaleSel = null;
    target._maleIcon = null;
    target._femaleIcon = null;
    // Each field set in the constructor has a matching line here; a field added above but left out
    // here keeps its view referenced after unbind.
    target._changeLang = null;
    target._userDetailsCardView = null;
    target._manageAddressCardView = null;
    target._walletCard = null;
    target._selectLangCard = null;
  }
}
