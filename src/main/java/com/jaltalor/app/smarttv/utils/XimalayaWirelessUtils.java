package com.jaltalor.app.smarttv.utils;

import android.text.TextUtils;

public class XimalayaWirelessUtils {
    public static String getWirelessPathId(String schemeActionUrl) {
        String pathId = "";
        if (!TextUtils.isEmpty(schemeActionUrl) && schemeActionUrl.contains("ximalayaos://wireless/")) {
            pathId = schemeActionUrl.contains("?") ? schemeActionUrl.substring(schemeActionUrl.lastIndexOf("/", schemeActionUrl.indexOf("?")) + 1, schemeActionUrl.indexOf("?")) : schemeActionUrl.substring(schemeActionUrl.lastIndexOf("/") + 1);
        }
        return pathId;
    }

    public static boolean isVipPurchase(String schemeActionUrl) {
        return "vip_purchase".equals(getWirelessPathId(schemeActionUrl));
    }
}
