/*
 * Declares the purchase flow requests: resolve an item id for a SKU, place an order, then get a
 * payment QR code for that order. None of these methods carries @AddCommonParams, so each sends
 * only the values it lists. The two POSTs send their data as query values, not form fields.
 */
package com.jaltalor.app.smarttv.model.api;

import com.jaltalor.app.smarttv.model.bean.paycode.PayCodeBean;
import com.jaltalor.app.smarttv.model.bean.paycode.PayItemBean;
import com.jaltalor.app.smarttv.model.bean.paycode.PayResultBean;
import com.jaltalor.httpcore.http.GET;
import com.jaltalor.httpcore.http.POST;
import com.jaltalor.httpcore.http.Query;
import com.jaltalor.rxcore.Observable;

public interface PayApi {

    /**
     * skuId and skuIds are both sent, so callers can pass either a single SKU or a list in one
     * string.
     */
    @GET("api/jaltalor/business/getItemId")
    Observable<PayItemBean> getItemId(@Query("domain") int domain, @Query("productCategory") int productCategory, @Query("skuId") String skuId, @Query("skuIds") String skuIds, @Query("productType") int productType);

    /**
     * context and cookie are declared encoded = true, unlike the other values. The returned
     * PayResultBean holds what getPayQrCode needs as unifiedOrderNo.
     */
    @POST("api/jaltalor/business/placeorder/v2")
    Observable<PayResultBean> getPayOrderNum(@Query("domain") int domain, @Query("businessTypeId") int businessTypeId, @Query("orderItems") String orderItems, @Query(value = "context", encoded = true) String context, @Query("returnUrl") String returnUrl, @Query(value = "cookie", encoded = true) String cookie);

    /**
     * Builds the code for one order. payStatus and itemType are plain ints, and cookie and context
     * are again declared encoded.
     */
    @POST("api/jaltalor/deviceQrCode/getPayQrCode")
    Observable<PayCodeBean> getPayQrCode(@Query("appKey") String appKey, @Query("deviceId") String deviceId, @Query("clientOsType") int clientOsType, @Query("source") int source,
                                         @Query("uid") String uid, @Query("unifiedOrderNo") String unifiedOrderNo, @Query("itemType") int itemType, @Query("originResourceId") String originResourceId,
                                         @Query("resourceName") String resourceName, @Query("payStatus") int payStatus, @Query(value = "cookie", encoded = true) String cookie, @Query(value = "context", encoded = true) String context);

}
