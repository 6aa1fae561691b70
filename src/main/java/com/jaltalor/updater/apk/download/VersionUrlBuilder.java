/*
 * Builds the version-check request URL from fixed parameters, the caller's software type and the
 * app's current version code. The parameters are joined as name=value pairs separated by '&'. They
 * follow HashMap iteration order, which is unspecified, so the parameter order in the URL is not
 * fixed. The finished URL is passed through HostSetting.rewrite before it is returned.
 */
package com.jaltalor.updater.apk.download;

import android.content.Context;

import com.jaltalor.httpcore.wrapper.HostSetting;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 版本检查地址构造器
 */
public class VersionUrlBuilder {
    /**
     * base url
     */
    protected static String baseUrl = "https://api.updates.example/versionsSystem/api/version/check?";

    public static String buildUrl(Context context, String softwareType) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "android");
        params.put("equType", "phone");

        params.put("softwareType", softwareType);

        params.put("onlysign", "20171223");
        params.put("versionNumber", String.valueOf(AppInfo.getVersionCode(context)));
        // The base URL already ends in '?', so the query is appended directly.
        return HostSetting.rewrite(baseUrl + buildQuery(params));
    }

    private static String buildQuery(Map<String, String> params) {
        // A null or empty map gives an empty query.
        if (params == null || params.size() == 0) {
            return "";
        }
        StringBuilder query = new StringBuilder();
        for (String name : params.keySet()) {
            query.append(name)
                    .append("=")
                    .append(encode(params.get(name)))
                    .append("&");
        }
        // Drops the trailing '&' left by the loop, so "a=1&b=2&" becomes "a=1&b=2".
        return query.toString().substring(0, query.toString().length()-1);
    }

    private static String encode(String data) {
        String result = null;
        try {
            result = URLEncoder.encode(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            //ignored
        }
        StringBuffer sb = new StringBuffer(result.length());
        for (int i = 0; i < result.length(); i++) {
            char ch = result.charAt(i);
            // Adjusts URLEncoder's form encoding toward plain percent-encoding. '*' becomes %2A
            // and '+' (an encoded space) becomes %20, while %7E and %7C are turned back into '~'
            // and '|'. For example, "a b*" is first encoded as "a+b*" and ends as "a%20b%2A".
            if (ch == '*') {
                sb.append("%2A");
            } else if (ch == '+') {
                sb.append("%20");
            } else if (ch == '%' && i + 1 < result.length() && result.charAt(i + 1) == '7' && result.charAt(i + 2) == 'E') {
                sb.append('~');
                i += 2;
            } else if (ch == '%' && i + 1 < result.length() && result.charAt(i + 1) == '7' && result.charAt(i + 2) == 'C') {
                sb.append('|');
                i += 2;
            } else {
                sb.append(ch);
            }
        }
        return sb.toString();
    }
}
