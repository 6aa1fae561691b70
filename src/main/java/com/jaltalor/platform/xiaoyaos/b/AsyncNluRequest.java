/*
 * Performs the NLU HTTP request on an AsyncTask: the URL is fetched in the background, and the
 * body is parsed into an NluEntity in onPostExecute on the main thread. Only startEncodedRequest
 * is overridden, so requestNlu reaches it after the base startRequest returns null, and the URL
 * has its text encoded.
 */
package com.jaltalor.platform.xiaoyaos.b;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.jaltalor.platform.http.bean.xiaoyaos.NluEntity;
import com.jaltalor.platform.xiaoyaos.JsonUtils;
import com.jaltalor.platform.xiaoyaos.c.Logger2;

import java.io.Closeable;

/**
 * 异步发起NLU的HTTP请求
 */
public class AsyncNluRequest extends NluRequest {

    @Override
    public Closeable startEncodedRequest(final String url, final ResultCallback callback) {
        final AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @SuppressLint("StaticFieldLeak")
            @Override
            protected String doInBackground(Void... params) {
                Logger2.log("NluTAG", "doInBackground: ", url);
                String result = null;
                // Fetch exceptions are swallowed and leave result null, which onPostExecute
                // reports as a failure.
                try {
                    result = HttpFetcher.fetch(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if (TextUtils.isEmpty(result)) {
                    callback.onFailure("请求失败");
                    return;
                }

                NluEntity nluEntity = JsonUtils.fromJson(result, NluEntity.class);
                // A parsed entity that lacks success or a result is reported with its own msg;
                // only an unparseable body gets the generic text.
                if (nluEntity == null || !nluEntity.hasSuccess() || nluEntity.getResult() == null) {
                    callback.onFailure(nluEntity == null ? "请求失败" : nluEntity.getMsg());
                    return;
                }

                callback.onSuccess(nluEntity);
            }
        };
        task.execute();
        return new Closeable() {
            @Override
            public void close() {
                // cancel(true) may interrupt the background fetch, and a cancelled AsyncTask skips
                // onPostExecute, so the callback is not invoked after close.
                if (!task.isCancelled())
                    task.cancel(true);
            }
        };
    }
}
