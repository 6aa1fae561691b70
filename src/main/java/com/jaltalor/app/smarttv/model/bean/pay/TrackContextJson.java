/*
 * Carries the context for a track query: nine values fixed by the constructor and, with no
 * getters, visible only to reflective readers such as a JSON serializer, which would use these
 * exact field names.
 */
package com.jaltalor.app.smarttv.model.bean.pay;

/**
 * 查询声音所需的上下文json
 */
public class TrackContextJson {

    private String uid;
    private String app_key;
    private int client_os_type;
    private String promoterUserId;
    private int merchantId;
    private int openapi_business_type;
    private int trackIdsNum;
    private String compositeItemId;
    private int orderTypeId;

    /**
     * Arguments are positional and five are ints; the order differs from AlbumContextJson and
     * ContextJson, so swapping two ints still compiles.
     */
    public TrackContextJson(String uid, String app_key, int client_os_type, String promoterUserId, int merchantId, int openapi_business_type, int trackIdsNum, String compositeItemId, int orderTypeId) {
        this.uid = uid;
        this.app_key = app_key;
        this.client_os_type = client_os_type;
        this.promoterUserId = promoterUserId;
        this.merchantId = merchantId;
        this.openapi_business_type = openapi_business_type;
        this.trackIdsNum = trackIdsNum;
        this.compositeItemId = compositeItemId;
        this.orderTypeId = orderTypeId;
    }
}
