/*
 * Login request body carrying a username and pass, both set by the constructor.
 */
package com.quavarex.whitelabel.base.models.network;

public class JWTAuthLoginBody {
    public String username;
    public String pass;

    public JWTAuthLoginBody(String username, String pass) {
        this.username = username;
        this.pass = pass;
    }
}
