package com.quavarex.whitelabel.base.models.network;

/**
 * Model class for the "Forgot Password" request body
 */

public class ForgotPwdGenerateTokenReq {
    public String biz_id;
    public String phone;
    public String token;
    public String new_password1;
    public String new_password2;
}
