/*
 * Carries login data as plain public fields: an access and a refresh token with their scope and
 * expiry value, a user id, device id and cookie, profile fields such as birthday, baby id, gender,
 * age group, nickname and picture, and a command string. Each field can be reached directly or
 * through a getter and setter pair that only reads or writes it, so the two access styles always
 * agree. toString renders all fourteen fields in declaration order.
 */
package com.jaltalor.app.smarttv.model.bean.user;

public class QrcodeSuccessBean {

    /**
     * The int fields (uid, expires_in, baby_id, gender, age_group) default to 0 until set, so a 0
     * can't be told apart from a value never assigned; the String fields default to null.
     */
    public String access_token;
    public String refresh_token;
    public int uid;
    public String device_id;
    public String scope;
    public int expires_in;
    public String cookie;
    public String birthday;
    public int baby_id;
    public int gender;
    public int age_group;
    public String nick_name;
    public String logo_pic;
    public String cmd;

    /**
     * Builds a one-line dump of every field: String fields are wrapped in single quotes, int
     * fields are bare, and a null String prints as the text null inside the quotes, e.g. an unset
     * uid and nick_name give ", uid=0" and ", nick_name='null'".
     */
    @Override
    public String toString() {
        return "QrcodeSuccessBean{" +
                "access_token='" + access_token + '\'' +
                ", refresh_token='" + refresh_token + '\'' +
                ", uid=" + uid +
                ", device_id='" + device_id + '\'' +
                ", scope='" + scope + '\'' +
                ", expires_in=" + expires_in +
                ", cookie='" + cookie + '\'' +
                ", birthday='" + birthday + '\'' +
                ", baby_id=" + baby_id +
                ", gender=" + gender +
                ", age_group=" + age_group +
                ", nick_name='" + nick_name + '\'' +
                ", logo_pic='" + logo_pic + '\'' +
                ", cmd='" + cmd + '\'' +
                '}';
    }

    /**
     * Each getter and setter below reads or writes the public field of the same name, with no
     * validation, copying or null check.
     */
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

    /**
     * Returns expires_in exactly as stored; no unit or clock conversion happens here.
     */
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

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getBaby_id() {
        return baby_id;
    }

    public void setBaby_id(int baby_id) {
        this.baby_id = baby_id;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getAge_group() {
        return age_group;
    }

    public void setAge_group(int age_group) {
        this.age_group = age_group;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getLogo_pic() {
        return logo_pic;
    }

    public void setLogo_pic(String logo_pic) {
        this.logo_pic = logo_pic;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }
}
