package com.jaltalor.app.smarttv.model.bean.user;

/**
 * Token reply of oauth2/refresh_token and oauth2/secure_access_token; expires_in is in seconds.
 */
public class OAuth2RefreshToken {
    private String access_token;
    private String refresh_token;
    private long expires_in;
    private String scope;

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public long getExpires_in() {
        return expires_in;
    }
}
