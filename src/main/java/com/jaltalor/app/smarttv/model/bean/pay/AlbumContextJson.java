/*
 * Carries the context values for an album query: all seven are fixed by the constructor, and with
 * no getters they are read only reflectively, for example by a JSON serializer keyed by these
 * exact field names.
 */
package com.jaltalor.app.smarttv.model.bean.pay;

/**
 * 查询专辑所需的上下文json
 */
public class AlbumContextJson {

    private String uid;
    private String app_key;
    private int client_os_type;
    private String promoterUserId;
    private int merchantId;
    private String item_id;
    private int openapi_business_type;

    public AlbumContextJson(String uid, String app_key, int client_os_type, String promoterUserId, int merchantId, String item_id, int openapi_business_type) {
        this.uid = uid;
        this.app_key = app_key;
        this.client_os_type = client_os_type;
        this.promoterUserId = promoterUserId;
        this.merchantId = merchantId;
        this.item_id = item_id;
        this.openapi_business_type = openapi_business_type;
    }
}
