/*
 * Single process-wide LiveData that carries broker message strings to whatever observes
 * getInstance.
 */
package com.jaltalor.app.smarttv.ui.module.login.mq;

import androidx.lifecycle.LiveData;
import android.support.annotation.Keep;
import android.util.Log;

import tv.fm.app.core.ui.module.login.mq.BaseLiveData;

/**
 * MQLiveData 用于发送mq消息
 */
@Keep
public class MQLiveData extends BaseLiveData<String> {

    public static MQLiveData sMQLiveData;

    /**
     * Double-checked locking creates a single instance on first use.
     */
    public static LiveData<String> getInstance() {
        if (sMQLiveData == null) {
            synchronized (MQLiveData.class) {
                if (sMQLiveData == null) {
                    sMQLiveData = new MQLiveData();
                }
            }

        }
        return sMQLiveData;
    }

    public static void postMQMsg(String msg) {
        // The message is set with setValue, which delivers to active observers at once and must
        // run on the main thread.
        Log.d("MQSerivce", "postMQMsg() called with: msg");
        ((MQLiveData) getInstance()).setValue(msg);
    }
}
