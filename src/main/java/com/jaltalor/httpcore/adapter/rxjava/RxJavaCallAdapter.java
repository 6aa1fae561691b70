/*
 * Turns a Call into an Observable whose function runs the call synchronously and yields the body
 * on a 2xx status. Any other status becomes an HttpException. Its message comes from the error
 * body's error_desc field, or a fixed default text when that is missing. I/O failures are logged
 * and rethrown unchecked.
 */
package com.jaltalor.httpcore.adapter.rxjava;

import android.text.TextUtils;
import android.util.Log;

import com.jaltalor.httpcore.Call;
import com.jaltalor.httpcore.CallAdapter;
import com.jaltalor.httpcore.HttpException;
import com.jaltalor.httpcore.Response;
import com.jaltalor.rxcore.Observable;
import com.jaltalor.rxcore.functions.Func1;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * rxjava adapter
 */
final class RxJavaCallAdapter<R> implements CallAdapter<R, Object> {
    private final Type responseType;

    private final boolean isBody;

    RxJavaCallAdapter(Type responseType, boolean isBody) {
        this.responseType = responseType;
        this.isBody = isBody;
    }

    @Override
    public Type responseType() {
        return responseType;
    }

    @Override
    public Object adapt(final Call<R> call) {
        return Observable.create(new Func1<Void, R>() {
            @Override
            public R call(Void aVoid) {
                try {
                    Response<R> response = call.execute();
                    // The range is 200 to 299 inclusive, so a 204 returns the body while 304 or
                    // 404 take the error path.
                    if (response.code() >= 200 && response.code() < 300) {
                        return response.body();
                    } else {
                        String errorMsg = parseResponseErrorMsg(response);
                        throw new HttpException(response, errorMsg);
                    }
                } catch (IOException e) {
                    // The IOException is wrapped in a RuntimeException after logging, so it can
                    // leave call() without a throws clause.
                    Log.w("RxCore", "RxJavaCallAdapter adapt() " + e);
                    throw new RuntimeException(e);
                }
            }
        });
    }

    @SuppressWarnings("unused")
    final class ErrorBean {
        @SerializedName("error_no")
        public int errorNo;
        @SerializedName("error_code")
        public String errorCode;
        @SerializedName("error_desc")
        public String errorDesc;
    }

    /**
     * Any failure, such as a missing error body or malformed JSON, is logged and falls back to the
     * default text. For example {"error_desc":"busy"} yields "busy", while {"error_no":5} or an
     * empty error_desc yields the default.
     */
    public String parseResponseErrorMsg(Response response) {
        String defMsg = "服务器开小差了~";
        try {
            Gson gson = new Gson();
            String errContent = response.errorBody().string();
            ErrorBean bean = gson.fromJson(errContent, ErrorBean.class);
            if (bean != null && !TextUtils.isEmpty(bean.errorDesc)) {
                return bean.errorDesc;
            }
        } catch (Exception e) {
            Log.w("RxCore", "RxJavaCallAdapter parseResponseErrorMsg() " + e.getMessage());
        }
        return defMsg;
    }
}
