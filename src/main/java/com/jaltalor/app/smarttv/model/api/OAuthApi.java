/*
 * Declares the token requests: refresh an access token, fetch a secure developer token with no
 * arguments, and exchange a uid and token for an access token.
 */
package com.jaltalor.app.smarttv.model.api;

import com.jaltalor.app.smarttv.model.bean.user.OAuth2RefreshToken;
import com.jaltalor.app.smarttv.model.bean.user.RefreshAccessToken;
import com.jaltalor.httpcore.http.AddCommonParams;
import com.jaltalor.httpcore.http.Field;
import com.jaltalor.httpcore.http.FormUrlEncoded;
import com.jaltalor.httpcore.http.GET;
import com.jaltalor.httpcore.http.POST;
import com.jaltalor.rxcore.Observable;

public interface OAuthApi {

    /**
     * The refresh token is posted as a form field, and the result type is shared with
     * oauth2SsecureAccessToken.
     */
    @FormUrlEncoded
    @AddCommonParams
    @POST("openapi-jaltalor/oauth2/refresh_token")
    Observable<OAuth2RefreshToken> oauth2RefreshToken(@Field("refresh_token") String refreshToken);

    @AddCommonParams
    @GET("openapi-jaltalor/oauth2/secure_access_token") //获取安全的开发者 Access Token
    Observable<OAuth2RefreshToken> oauth2SsecureAccessToken();

    /**
     * Returns RefreshAccessToken rather than OAuth2RefreshToken, with uid and token sent as form
     * fields.
     */
    @FormUrlEncoded //把授权码转换成访问令牌
    @AddCommonParams
    @POST("openapi-jaltalor/oauth2/v2/authorize")
    Observable<RefreshAccessToken> translateAccessToken(@Field("uid") String uid, @Field("token") String token);

}
