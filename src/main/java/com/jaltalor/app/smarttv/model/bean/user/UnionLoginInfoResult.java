package com.jaltalor.app.smarttv.model.bean.user;

/**
 * Login info stored under a device's union id; result.userInfo is the JSON object that was
 * uploaded, kept as parsed so that callers can write it out again.
 */
public class UnionLoginInfoResult extends BaseResult {
    private Result result;

    public Object getUserInfo() {
        return result == null ? null : result.userInfo;
    }

    private static class Result {
        private Object userInfo;
    }
}
