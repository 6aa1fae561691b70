/*
 * Carries the context for an authorization query: six values fixed by the constructor, with no
 * getters, so only reflective readers such as a JSON serializer see them, keyed by the field
 * names.
 */
package com.jaltalor.app.smarttv.model.bean.pay;

/**
 * 查询授权信息所需的上下文json
 */
public class ContextJson {

    private String uid;
    private String app_key;
    private String promoterUserId;
    private int merchantId;
    private int openapi_business_type;
    private int client_os_type;

    public ContextJson(String uid, String app_key, String promoterUserId, int merchantId, int openapi_business_type, int client_os_type) {
        this.uid = uid;
        this.app_key = app_key;
        this.promoterUserId = promoterUserId;
        this.merchantId = merchantId;
        this.openapi_business_type = openapi_business_type;
        this.client_os_type = client_os_type;
    }
}
