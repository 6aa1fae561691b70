/*
 * Fetches a URL with a plain GET and returns the body as a string, or null on any failure. A
 * non-200 status becomes an exception inside the try, so it takes the same path as I/O errors. In
 * every case the stack trace is printed, the connection is disconnected in finally, and the caller
 * receives null.
 */
package com.jaltalor.updater.apk.download;

import android.accounts.NetworkErrorException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Simple http utility using HttpUrlConnection
 */
public class HttpUtils {

    //载入url, 返回字符串
    public static String get(String url) {
        HttpURLConnection c = null;
        String result = null;
        try {
            c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod("GET");
            //设置连接超时时间和读取超时时间
            c.setReadTimeout(5000);
            // Read timeout is 5 seconds; connect timeout is 10 seconds.
            c.setConnectTimeout(10000);
            //得到结果
            int responseCode = c.getResponseCode();
            if (responseCode == 200) {
                result = readStream(c.getInputStream());
            } else {
                throw new NetworkErrorException("response status is " + responseCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.disconnect();
            }
        }
        return result;
    }

    private static String readStream(InputStream iStream) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = iStream.read(buffer)) != -1) {
            baos.write(buffer, 0, len);
        }
        iStream.close();
        // The no-argument toString decodes the bytes with the platform default charset.
        String result = baos.toString();
        baos.close();
        return result;
    }
}
