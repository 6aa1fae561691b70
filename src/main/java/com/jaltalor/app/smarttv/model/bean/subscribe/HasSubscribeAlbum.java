/*
 * Response shape for a subscription check: Gson fills result, whose json map ties each string key
 * to a Subscribe entry carrying the is_subscribe flag.
 */
package com.jaltalor.app.smarttv.model.bean.subscribe;

import com.jaltalor.app.smarttv.model.bean.user.BaseResult;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * Des:  判断是否订阅此专辑
 */

public class HasSubscribeAlbum extends BaseResult {

    public Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public class Result {
        /**
         * Keys come from the response as strings, and each value holds that entry's subscription
         * flag.
         */
        public Map<String, Subscribe> json;

        public Map<String, Subscribe> getJson() {
            return json;
        }

        public void setJson(Map<String, Subscribe> json) {
            this.json = json;
        }
    }

    public class Subscribe {
        /**
         * Read from the JSON key "is_subscribe", and left false when that key is absent.
         */
        @SerializedName("is_subscribe")
        public boolean isSubscribe;

        public boolean isSubscribe() {
            return isSubscribe;
        }

        public void setSubscribe(boolean subscribe) {
            isSubscribe = subscribe;
        }
    }

}
