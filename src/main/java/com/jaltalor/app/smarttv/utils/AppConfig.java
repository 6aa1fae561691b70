/*
 * Loads app settings from the "app_config" preference store into fields once, in the constructor.
 * Each setter updates its field and writes the value back under the same key, so getters never
 * reread storage. The industry id alone comes from a separate preference file and has no setter
 * here.
 */
package com.jaltalor.app.smarttv.utils;

import android.content.Context;

public class AppConfig extends PreferenceStore {
    private int industryId, preKeyId, fmId, preId, prePlaySeconds;
    private String token, nonceCode, updateTime;

    public AppConfig(Context context) {
        super(context, "app_config");
        // Missing keys fall back to 0 for ints and null for strings.
        preId = getInt("pre_id", 0);
        prePlaySeconds = getInt("pre_play_seconds", 0);
        fmId = getInt("fm_id", 0);
        preKeyId = getInt("pre_key_id", 0);
        industryId = context.getSharedPreferences("JaltalorTVTemporaryProperty", Context.MODE_PRIVATE).getInt("industryId", 0);
        token = getString("token", null);
        nonceCode = getString("nonce_code", null);
        updateTime = getString("update_time", null);
    }

    public void setPreId(int preId) {
        this.preId = preId;
        putInt2("pre_id", preId);
    }

    public int getIndustryId() {
        return industryId;
    }

    public int getPreKeyId() {
        return preKeyId;
    }

    public void setPreKeyId(int preKeyId) {
        this.preKeyId = preKeyId;
        putInt2("pre_key_id", preKeyId);
    }

    public String getToken() {
        // Callers always get a non-null string, "" when no token is stored.
        if (token == null) return "";
        return token;
    }

    public void setToken(String token) {
        this.token = token;
        putString2("token", token);
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
        putString2("update_time", updateTime);
    }

}
