/*
 * Carries the parsed quick-login response. It holds a status code and message, two forms of user
 * id, a token, three logo URLs and flags for follow-up steps such as binding or validating a
 * phone. Every field has a getter, and every field except msg also has a setter. Boolean getters
 * use the get prefix, for example getIsFirst rather than isFirst, so property-name matching sees
 * names like isFirst. Primitive fields default to 0 or false when never set.
 */
package com.jaltalor.app.smarttv.model.bean.user;

/**
 * 描述:快捷登陆解析
 */
public class FastLoginResult {

    /**
     * An unset ret reads as 0, which cannot be told apart from a response that actually sent 0.
     */
    private int ret;
    private boolean isFirst;
    /**
     * This is a numeric id. realUid below is a separate string field, and nothing in this class
     * keeps the two consistent.
     */
    private long uid;
    private boolean success;
    private boolean isVEmail;
    private String nickname;
    private String mPhone;
    private boolean setPwd;
    /**
     * middleLogo, largeLogo and smallLogo are stored independently, so any of them may be null
     * while the others are set.
     */
    private String middleLogo;
    private boolean verified;
    private String realUid;
    /**
     * msg has no setter, so only code that writes the field directly can fill it.
     */
    private String msg;
    private int loginFromId;
    /**
     * The token is stored exactly as given. Unlike UserInfo, this class keeps no creation time or
     * expiry for it.
     */
    private String token;
    private boolean gotoBindMPhone;
    private String largeLogo;
    private String smallLogo;
    private boolean gotoValidateMobile;

    public void setRet(int ret) {
        this.ret = ret;
    }

    public int getRet() {
        return ret;
    }

    /**
     * This is the only getter without a matching setter.
     */
    public String getMsg() {
        return msg;
    }

    public void setGotoBindMPhone(boolean gotoBindMPhone) {
        this.gotoBindMPhone = gotoBindMPhone;
    }

    public boolean getGotoBindMPhone() {
        return gotoBindMPhone;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public boolean getVerified() {
        return verified;
    }

    public void setSmallLogo(String smallLogo) {
        this.smallLogo = smallLogo;
    }

    public String getSmallLogo() {
        return smallLogo;
    }

    public void setLargeLogo(String largeLogo) {
        this.largeLogo = largeLogo;
    }

    public String getLargeLogo() {
        return largeLogo;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public void setIsFirst(boolean isFirst) {
        this.isFirst = isFirst;
    }

    public boolean getIsFirst() {
        return isFirst;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getUid() {
        return uid;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean getSuccess() {
        return success;
    }

    public void setIsVEmail(boolean isVEmail) {
        this.isVEmail = isVEmail;
    }

    public boolean getIsVEmail() {
        return isVEmail;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }

    public void setMPhone(String mPhone) {
        this.mPhone = mPhone;
    }

    public String getMPhone() {
        return mPhone;
    }

    public void setSetPwd(boolean setPwd) {
        this.setPwd = setPwd;
    }

    public boolean getSetPwd() {
        return setPwd;
    }

    public void setMiddleLogo(String middleLogo) {
        this.middleLogo = middleLogo;
    }

    public String getMiddleLogo() {
        return middleLogo;
    }

    public void setRealUid(String realUid) {
        this.realUid = realUid;
    }

    public String getRealUid() {
        return realUid;
    }

    public void setLoginFromId(int loginFromId) {
        this.loginFromId = loginFromId;
    }

    public int getLoginFromId() {
        return loginFromId;
    }

    public void setGotoValidateMobile(boolean gotoValidateMobile) {
        this.gotoValidateMobile = gotoValidateMobile;
    }

    public boolean getGotoValidateMobile() {
        return gotoValidateMobile;
    }
}
