/*
 * Holds a social sign-in reply: success flag, message, timestamp, token and user identity strings
 * such as name, email and phone.
 */
package com.quavarex.whitelabel.base.models;

public class SocialAuthResponse {
    public Boolean success;
    public String message;
    public String timestamp;
    public String token;
    public String name;
    public String username;
    public String email;
    public String authKey;
    public String biz;
    public String phone;
}
