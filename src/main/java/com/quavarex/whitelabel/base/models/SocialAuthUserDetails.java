/*
 * Serializable bundle of social sign-in input: action, provider, token, OTP and the user's email,
 * name, phone and bizId.
 */
package com.quavarex.whitelabel.base.models;

import java.io.Serializable;

public class SocialAuthUserDetails implements Serializable{
    public String action;
    public String email;
    public String name;
    public String phone;
    public String otp;
    public String social_auth_token;
    public String bizId;
    public String provider;
}
