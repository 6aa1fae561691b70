/*
 * Configures the login library. initLogin first calls EncryptUtil with the Application, then hands
 * b.a().a() an a_2 implementation. Its callbacks return the Application, the device token,
 * ApiClient's OkHttpClient, a cookie string, a user-agent string and a value parsed from the
 * access token. Each callback computes its value when called, so a new token or network state
 * shows up without re-registering.
 */
package com.jaltalor.app.smarttv.application.init;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.jaltalor.app.smarttv.model.service.ApiClient;
import com.jaltalor.app.smarttv.utils.DeviceInfo;
import com.jaltalor.app.smarttv.utils.CommonUtils;
import com.jaltalor.app.smarttv.utils.UserManager;
import com.jaltalor.app.smarttv.utils.startup.task.InitTask;
import com.jaltalor.platform.utils.AppInstance;
import com.jaltalor.updater.apk.download.AppInfo;
import com.ximalaya.login.a_2;
import com.ximalaya.ting.android.encryptservice.DeviceTokenUtil;
import com.ximalaya.ting.android.encryptservice.EncryptUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

public class LoginInitializer extends InitTask {
    @Override
    public void run() {
        initLogin(AppInstance.get());
    }

    @Override
    public List<Class<? extends InitTask>> getDependencies() {
        List<Class<? extends InitTask>> list = new ArrayList<>();
        list.add(CoreInitializer.class);
        return list;
    }

    public void initLogin(Application application) {
        EncryptUtil.b(application).a(application);
        com.ximalaya.login.b.a().a(new a_2() {
            @Override
            public Context a() {
                return application;
            }

            @Override
            public String b() {
                return DeviceTokenUtil.getDeviceToken(application);
            }

            @Override
            public OkHttpClient c() {
                return ApiClient.getInstance().getOkHttpClient();
            }

            @Override
            public String d() {
                return buildCookieString(application);
            }

            @Override
            public String e() {
                // Gives "ting_<version>(<encoded model>,Android<sdk>)"; e.g. version 1.0, model
                // "Mi Box", SDK 28 → "ting_1.0(Mi+Box,Android28)". Java always supports UTF-8, so
                // the catch should not run; if it did, the model would be missing but the comma
                // kept.
                StringBuilder userAgent = new StringBuilder();
                userAgent.append("ting_");
                userAgent.append(AppInfo.getVersionName(AppInstance.get()));
                userAgent.append("(");
                try {
                    userAgent.append(URLEncoder.encode(Build.MODEL, "utf-8"));
                } catch (UnsupportedEncodingException ex) {
                    ex.printStackTrace();
                }
                userAgent.append(",");
                String version = "Android" + Build.VERSION.SDK_INT;
                userAgent.append(version);
                userAgent.append(")");
                return userAgent.toString();
            }

            @Override
            public long f() {
                // Parses the stored access-token string as a long, with 0L passed to safeParseLong
                // as the fallback.
                return CommonUtils.safeParseLong(UserManager.getAccessTokenString(), 0L);
            }
        });
    }

    /**
     * 构建cookie字符串
     */
    private static String buildCookieString(Application application) {
        //添加cookie
        StringBuilder sb = new StringBuilder();
        // The string begins "1&_device=android&<device token>&<version name>;" and continues with
        // name=value fields ended by ';', e.g.
        // "channel=sampletv;device_type=mobile;osversion=28;impl=<package>;".
        sb.append("1");
        sb.append("&_device=");
        sb.append("android");
        sb.append("&");
        sb.append(DeviceTokenUtil.getDeviceToken(application));
        sb.append("&");
        sb.append(AppInfo.getVersionName(application));
        sb.append(";");
        sb.append("channel=");
        sb.append("sampletv");
        sb.append(";");
        sb.append("device_type=");
        sb.append("mobile");
        sb.append(";");
        sb.append("osversion=");
        sb.append(Build.VERSION.SDK_INT);
        sb.append(";");
        sb.append("impl=");
        sb.append(application.getPackageName());
        sb.append(";");
        sb.append("XD=");
        sb.append(EncryptUtil.b(application).d(application));
        sb.append(";");
        sb.append("XIM=");
        try {
            // The IMEI is parsed as a decimal long and written in hex, e.g. "255" → "ff"; a
            // non-numeric or too-long IMEI throws, is caught, and leaves XIM empty, but the ';'
            // after it is still appended.
            String imei = DeviceInfo.getImei(application);
            if (!TextUtils.isEmpty(imei)) {
                String hex = Long.toHexString(
                        Long.valueOf(imei).longValue());
                sb.append(hex);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        sb.append(";");

        // getOperatorName returns a label in every case, so c-oper is written unless URL encoding
        // fails.
        String oper = getOperatorName(application);
        if (!TextUtils.isEmpty(oper)) {
            try {
                oper = URLEncoder.encode(oper, "utf-8");
                sb.append("c-oper=");
                sb.append(oper);
                sb.append(";");
            } catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
            }
        }

        // net-mode is added only when this call returns a non-empty string; otherwise the field is
        // left out entirely.
        String net = com.ximalaya.ting.android.xmutil.e.d(application).a();
        if (!TextUtils.isEmpty(net)) {
            sb.append("net-mode=");
            sb.append(net + ";");
        }

        String manufacturer = DeviceInfo.getManufacturer();
        if (!TextUtils.isEmpty(manufacturer)) {
            sb.append("manufacturer=");
            sb.append(manufacturer);
            sb.append(";");
        }

        // An empty model becomes "unknown", so device_model is always present.
        String deviceModel = Build.MODEL;
        if (TextUtils.isEmpty(deviceModel)) {
            deviceModel = "unknown";
        }
        try {
            deviceModel = URLEncoder.encode(deviceModel, "utf-8");
            sb.append("device_model=");
            sb.append(deviceModel);
            sb.append(";");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Resources res = application.getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            // Width and height are joined with a comma and URL-encoded, e.g. 1920 and 1080 →
            // "1920%2C1080".
            String resolution = dm.widthPixels + "," + dm.heightPixels;
            resolution = URLEncoder.encode(resolution, "utf-8");
            sb.append("res=");
            sb.append(resolution);
            sb.append(";");
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }

        return sb.toString();
    }

    /**
     * Maps the three SIM operator codes listed below to their labels; any other value, including
     * null, becomes "未知", because "46001".equals(null) is false.
     */
    private static String getOperatorName(Context context) {
        String operator = "";
        TelephonyManager telephonyManager = (TelephonyManager)
                context.getSystemService(Context.TELEPHONY_SERVICE);
        String iNumeric = telephonyManager.getSimOperator();
        if ("46001".equals(iNumeric)) {
            operator = "中国联通";
        } else if ("46002".equals(iNumeric)) {
            operator = "中国移动";
        } else if ("46003".equals(iNumeric)) {
            operator = "中国电信";
        } else {
            operator = "未知";
        }
        return operator;
    }

    @Override
    public boolean isMainProcess() {
        return true;
    }
}
