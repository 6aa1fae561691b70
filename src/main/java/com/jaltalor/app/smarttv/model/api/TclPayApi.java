/*
 * Declares one form POST that requests a QR code payment address from a separate payment host,
 * which ApiProvider.Apis.getTclPayApi() sets.
 */
package com.jaltalor.app.smarttv.model.api;

import com.jaltalor.app.smarttv.model.bean.pay.TclPayBean;
import com.jaltalor.httpcore.http.Field;
import com.jaltalor.httpcore.http.FormUrlEncoded;
import com.jaltalor.httpcore.http.POST;
import com.jaltalor.rxcore.Observable;

public interface TclPayApi {

    /**
     * 获取二维码支付地址
     */
    @FormUrlEncoded
    @POST("ffpay/api/getQrcode")
    Observable<TclPayBean> getTclQrCode(
            @Field("merchant_code") String merchant_code,
            @Field("pid") String pid,
            @Field("product_code") String product_code,
            @Field("product_name") String product_name,
            @Field("product_property") String product_property,
            @Field("total_amount") String total_amount,
            @Field("client_type") String client_type,
            @Field("dnum") String dnum,
            @Field("device_id") String device_id,
            @Field("business_order_url") String business_order_url,
            @Field("attach") String attach,
            @Field("sign") String sign,
            @Field("replaceJaltalorCommonParam") String replaceJaltalorCommonParam
    );

}
