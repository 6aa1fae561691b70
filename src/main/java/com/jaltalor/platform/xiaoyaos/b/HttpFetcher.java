package com.jaltalor.platform.xiaoyaos.b;

import com.jaltalor.httpcore.wrapper.HostSetting;
import com.jaltalor.updater.apk.download.HttpUtils;

/**
 * A plain GET of the NLU URL, through the host setting; null when the request fails.
 */
public class HttpFetcher {
    public static String fetch(String url) {
        return HttpUtils.get(HostSetting.rewrite(url));
    }
}
