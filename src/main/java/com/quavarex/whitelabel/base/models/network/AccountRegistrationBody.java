package com.quavarex.whitelabel.base.models.network;

import com.quavarex.whitelabel.base.models.Referral;

/**
 * Model class for the "Register Account" API body
 */

public class AccountRegistrationBody {
    /**
     * Single referral payload sent when registering an account; the field may be null if no
     * referral was given.
     */
    public Referral referral;

    public AccountRegistrationBody(Referral referral) {
        this.referral = referral;
    }
}
