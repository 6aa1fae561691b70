/*
 * Declares the QR-code login and pay requests. A client creates a code, polls its status by sid
 * and timestamp, and later logs out. The two createQRCode overloads post to the same path: one
 * sends is_vip, the other sends a page url and client_id in its place. The union-login calls read
 * and upload the login info shared by devices under one union id, marking whether this device is
 * the main one.
 */
package com.jaltalor.app.smarttv.model.api;

import com.jaltalor.app.smarttv.model.bean.user.BaseResult;
import com.jaltalor.app.smarttv.model.bean.user.LoginQrCodeData;
import com.jaltalor.app.smarttv.model.bean.user.QRCodeStatusResult;
import com.jaltalor.app.smarttv.model.bean.user.UnionLoginInfoResult;
import com.jaltalor.httpcore.http.AddCommonParams;
import com.jaltalor.httpcore.http.Field;
import com.jaltalor.httpcore.http.FormUrlEncoded;
import com.jaltalor.httpcore.http.GET;
import com.jaltalor.httpcore.http.POST;
import com.jaltalor.httpcore.http.Query;
import com.jaltalor.rxcore.Observable;

/**
 * createQRCode is overloaded with the same path but different form fields, so callers pick the one
 * that matches the fields they want posted.
 */
public interface QrLoginApi {

    //登录-获取二维码
    @FormUrlEncoded
    @AddCommonParams
    @POST("ximalayaos-login-api/api/login_pay_qrcode/create_qrcode")
    Observable<LoginQrCodeData> createQRCode(@Field("action") String action, @Field("user_info") String user_info, @Field("pay_info") String pay_info, @Field("device_info") String device_info,
                                             @Field("is_login") boolean is_login, @Field("is_vip") boolean is_vip, @Field("need_qr_img") boolean need_qr_img, @Field("union_id") String union_id, @Field("product_type") String product_type);

    /**
     * The same code with a page url (activity codes) and the client id in place of the VIP flag.
     */
    @FormUrlEncoded
    @AddCommonParams
    @POST("ximalayaos-login-api/api/login_pay_qrcode/create_qrcode")
    Observable<LoginQrCodeData> createQRCode(@Field("action") String action, @Field("url") String url, @Field("user_info") String user_info, @Field("pay_info") String pay_info, @Field("device_info") String device_info,
                                             @Field("is_login") boolean is_login, @Field("client_id") String client_id, @Field("need_qr_img") boolean need_qr_img, @Field("union_id") String union_id, @Field("product_type") String product_type);


    //登录-二维码用户信息接口
    @AddCommonParams
    @GET("ximalayaos-login-api/api/login_pay_qrcode/get_qrcode_status")
    Observable<QRCodeStatusResult> getQRCodeStatus(@Query("sid") String sid, @Query("ts") long ts, @Query("product_type") String product);

    //登录-退出二维码登录接口
    @FormUrlEncoded
    @AddCommonParams
    @POST("ximalayaos-login-api/api/distributed_login_info/logout")
    Observable<String> logoutQRCodeLogin(@Field("logout_type") int logout_type, @Field("union_id") String union_id, @Field("main_device_id") String main_device_id, @Field("is_main") boolean ismain, @Field("user_info") String user_info);


    /**
     * Reads the login info stored under a union id, as written by uploadUnionLoginInfo.
     */
    @AddCommonParams
    @GET("ximalayaos-login-api/api/distributed_login_info/get_union_login_info")
    Observable<UnionLoginInfoResult> getUnionLoginInfo(@Query("union_id") String union_id);

    /**
     * is_main marks whether the uploading device is the main one; user_info and device_info are
     * posted as form fields.
     */
    @AddCommonParams
    @FormUrlEncoded
    @POST("ximalayaos-login-api/api/distributed_login_info/upload_union_login_info")
    Observable<BaseResult> uploadUnionLoginInfo(@Field("is_main") boolean is_main, @Field("union_id") String union_id, @Field("user_info") String user_info, @Field("device_info") String device_info);
}
