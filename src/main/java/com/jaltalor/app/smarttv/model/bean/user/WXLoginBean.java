/*
 * Models login data as public fields that Gson binds: tokens and their lifetime, user and bind
 * ids, profile data such as nickname, avatar and location, error fields, two long timestamps and
 * two nested id holders. Gson fills each unannotated field from the JSON key with the same name,
 * so renaming a field changes which key it reads. The nested beans use @SerializedName because
 * their key is a bare number, which can't be a Java identifier. Getters and setters only read and
 * write the public fields.
 */
package com.jaltalor.app.smarttv.model.bean.user;

import com.google.gson.annotations.SerializedName;

public class WXLoginBean {

    public String access_token;
    public String refresh_token;
    public int uid;
    public String device_id;
    public String scope;
    public int expires_in;
    public String cookie;
    public String appKey;
    public String token;
    public String avatar;
    public String cmd;
    /**
     * A missing is_weixin key leaves false, the same as an explicit false.
     */
    public boolean is_weixin;
    public String thirdpartyName;
    /**
     * Declared as Object, as are errorCode, homepage and gender, so any JSON type fits; Gson then
     * stores a String, a Double for any number, a Boolean, a List, a map for a JSON object, or
     * null, so readers must check the type before casting.
     */
    public Object errorMsg;
    public String nickname;
    public String province;
    public Object errorCode;
    public int bindUid;
    public String city;
    public int id;
    public Object homepage;
    public Object gender;
    public String country;
    public String nonceCode;
    /**
     * createDate and updateDate are long, so values beyond the int range fit; a missing key leaves
     * them 0.
     */
    public long createDate;
    public long updateDate;
    public String unionId;
    /**
     * openIds and unionIds stay null when the JSON lacks those objects, so callers must null-check
     * before reading the value stored under key "17".
     */
    public OpenIdsBean openIds;
    public UnionIdsBean unionIds;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public int getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(int expires_in) {
        this.expires_in = expires_in;
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    /**
     * Named isIs_weixin by the JavaBean rule that boolean getters start with "is", added in front
     * of the field name as it stands.
     */
    public boolean isIs_weixin() {
        return is_weixin;
    }

    public void setIs_weixin(boolean is_weixin) {
        this.is_weixin = is_weixin;
    }

    public String getThirdpartyName() {
        return thirdpartyName;
    }

    public void setThirdpartyName(String thirdpartyName) {
        this.thirdpartyName = thirdpartyName;
    }

    public Object getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(Object errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public Object getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(Object errorCode) {
        this.errorCode = errorCode;
    }

    public int getBindUid() {
        return bindUid;
    }

    public void setBindUid(int bindUid) {
        this.bindUid = bindUid;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Object getHomepage() {
        return homepage;
    }

    public void setHomepage(Object homepage) {
        this.homepage = homepage;
    }

    public Object getGender() {
        return gender;
    }

    public void setGender(Object gender) {
        this.gender = gender;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getNonceCode() {
        return nonceCode;
    }

    public void setNonceCode(String nonceCode) {
        this.nonceCode = nonceCode;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public long getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(long updateDate) {
        this.updateDate = updateDate;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public OpenIdsBean getOpenIds() {
        return openIds;
    }

    public void setOpenIds(OpenIdsBean openIds) {
        this.openIds = openIds;
    }

    public UnionIdsBean getUnionIds() {
        return unionIds;
    }

    public void setUnionIds(UnionIdsBean unionIds) {
        this.unionIds = unionIds;
    }

    /**
     * Static, so it is created without an enclosing WXLoginBean; it holds only the value stored
     * under the JSON key "17".
     */
    public static class OpenIdsBean {

        /**
         * Maps the JSON key "17" onto this field, since a Java identifier can't start with a
         * digit; Gson ignores any other keys in the openIds object.
         */
        @SerializedName("17")
        public String openKey17;

        public String getOpenKey17() {
            return openKey17;
        }

        public void setOpenKey17(String openKey17) {
            this.openKey17 = openKey17;
        }
    }

    /**
     * Same shape as OpenIdsBean, filled from the unionIds object.
     */
    public static class UnionIdsBean {

        /**
         * Without this annotation Gson would look for a key named unionKey17 instead of "17".
         */
        @SerializedName("17")
        public String unionKey17;

        public String getUnionKey17() {
            return unionKey17;
        }

        public void setUnionKey17(String unionKey17) {
            this.unionKey17 = unionKey17;
        }
    }
}
