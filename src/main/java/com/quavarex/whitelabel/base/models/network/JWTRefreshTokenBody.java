/*
 * Request body holding a single token string, set by the constructor.
 */
package com.quavarex.whitelabel.base.models.network;

public class JWTRefreshTokenBody {
    public String token;

    public JWTRefreshTokenBody(String token) {
        this.token = token;
    }
}
