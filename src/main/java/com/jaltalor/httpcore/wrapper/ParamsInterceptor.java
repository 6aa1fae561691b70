/*
 * When a request carries the header ParamsInterceptor: ParamsInfo, answers it locally with a 200
 * JSON response describing the request instead of sending it; every other request proceeds
 * unchanged.
 */
package com.jaltalor.httpcore.wrapper;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

public class ParamsInterceptor implements Interceptor {

    /**
     * Holds the marker as one "name:value" string, matching the header name and value that
     * intercept checks.
     */
    public final static String HEADER_PARAMS_INFO = "ParamsInterceptor:ParamsInfo";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if ("ParamsInfo".equals(request.header("ParamsInterceptor"))) {
            Params params = new Params();
            params.isGET = "GET".equals(request.method());
            if (params.isGET) {
                params.url = request.url().toString();
            } else {
                params.url = request.url().toString();
                Buffer buffer = new Buffer();
                // For non-GET requests the body is copied into a buffer and read back as UTF-8
                // text.
                request.body().writeTo(buffer);
                params.params = buffer.readUtf8();
            }
            params.cookie = request.header("Cookie");

            String data = new Gson().toJson(params);
            // chain.proceed is not called on this branch, so interceptors added after this one and
            // the network are skipped.
            return new Response.Builder()
                    .code(200)
                    .body(ResponseBody.create(MediaType.parse("application/json; charset=UTF-8"), data))
                    .message("OK")
                    .protocol(Protocol.HTTP_1_1)
                    .request(request)
                    .build();
        }
        return chain.proceed(request);
    }

    public static class Params {
        @SerializedName("isGET")
        public boolean isGET = true;
        @SerializedName("url")
        public String url;
        @SerializedName("params")
        public String params;
        @SerializedName("cookie")
        public String cookie;
    }

}
