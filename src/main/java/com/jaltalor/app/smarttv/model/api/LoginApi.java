package com.jaltalor.app.smarttv.model.api;

import com.jaltalor.app.smarttv.model.bean.user.FastLoginResult;
import com.jaltalor.app.smarttv.model.bean.user.LoginQrCodeData;
import com.jaltalor.app.smarttv.model.bean.user.LoginVerifyCode;
import com.jaltalor.app.smarttv.model.user.Profile;
import com.jaltalor.httpcore.http.AddCommonParams;
import com.jaltalor.httpcore.http.Field;
import com.jaltalor.httpcore.http.FormUrlEncoded;
import com.jaltalor.httpcore.http.GET;
import com.jaltalor.httpcore.http.POST;
import com.jaltalor.httpcore.http.Query;
import com.jaltalor.rxcore.Observable;

/**
 * 登录相关接口
 */
public interface LoginApi {

    /**
     * 手机号获取手机验证码
     */
    @AddCommonParams
    @FormUrlEncoded
    @POST("openapi-jaltalor/mobile_login/get_verify_code")
    Observable<LoginVerifyCode> getVerifyCode(
            @Field("phone") String phone
    );

    /**
     * 手机号和验证码登录
     */
    @AddCommonParams
    @FormUrlEncoded
    @POST("openapi-jaltalor/mobile_login/verify_code")
    Observable<FastLoginResult> loginByVerifyCode(
            @Field("phone") String phone,
            @Field("sms_code") String sms_code
    );

    /**
     * 查询用户信息
     */
    @AddCommonParams
    @GET("openapi-jaltalor/profile/user_info")
    Observable<Profile> queryProfile(@Query("access_token") String accessToken);

    /**
     * 生成二维码内容
     */
    @AddCommonParams(1)
    @FormUrlEncoded
    @POST("api/jaltalor/deviceQrCode/createQrCode")
    Observable<LoginQrCodeData> reqQrCode(@Field("deviceInfo") String deviceInfo,
                                          @Field("userInfo") String userInfo,
                                          @Field("payInfo") String payInfo,
                                          @Field("isLogin") boolean isLogin,
                                          @Field("action") String action,
                                          @Field("productType") String productType,
                                          @Field("nonce") String nonce,
                                          @Field("versionCode") int versionCode);

}
