package com.jaltalor.app.smarttv.model.bean.user;

/**
 * Token reply of oauth2/v2/authorize, which trades a login uid and token for an access token.
 */
public class RefreshAccessToken extends OAuth2RefreshToken {
    private String uid;

    public String getUid() {
        return uid;
    }
}
