/*
 * Screens error text before it is shown to the user. A message passes only when it is non-empty
 * and contains none of the listed fragments. Otherwise it is logged, and the caller's fallback or
 * a generic prompt is returned.
 */
package com.jaltalor.app.smarttv.utils;

import com.jaltalor.platform.utils.Logger;

public class ErrorMessageUtils {

    /**
     * @param defaultMsg msg 不是有效消息时返回该消息，为 null 时返回默认提示。
     */
    public static String checkErrorMsg2(String msg, String defaultMsg) {
        if (msg != null && !msg.isEmpty() && !msg.contains("com.jaltalor") && !msg.contains("()'") && !msg.contains("Exception") && !msg.contains("mapper function") && !msg.contains("a null value.")) {
            return msg;
        }
        Logger.w("Tips", "checkErrorMsg()", msg);
        return defaultMsg != null ? defaultMsg : "啊哦~ 好像出错了~";
    }

    public static String checkErrorMsg3(String msg) {
        return checkErrorMsg2(msg, null);
    }
}
