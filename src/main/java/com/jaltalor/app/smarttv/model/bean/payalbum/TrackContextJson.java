/*
 * Carries the parameters of a track purchase, all set once through the single constructor; the
 * class has no no-argument constructor.
 */
package com.jaltalor.app.smarttv.model.bean.payalbum;

/**
 * 声音购买上下文
 *
 */

public class TrackContextJson {
    public String uid;
    public String app_key;
    public int client_os_type;
    public String promoterUserId;
    public int merchantId;
    public int openapi_business_type;
    public int trackIdsNum;
    public String compositeItemId;
    public int orderTypeId;


    /**
     * Three arguments are renamed on the way in: appKey goes to app_key, osType to client_os_type
     * and businessType to openapi_business_type; the rest keep their names.
     */
    public TrackContextJson(String uid, String appKey, int osType, String promoterUserId,
                            int merchantId, int businessType, int trackIdsNum,
                            String compositeItemId, int orderTypeId) {
        this.uid = uid;
        this.app_key = appKey;
        this.client_os_type = osType;
        this.promoterUserId = promoterUserId;
        this.merchantId = merchantId;
        this.openapi_business_type = businessType;
        this.trackIdsNum = trackIdsNum;
        this.compositeItemId = compositeItemId;
        this.orderTypeId = orderTypeId;
    }
}
