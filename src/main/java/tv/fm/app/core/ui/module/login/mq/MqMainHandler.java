package tv.fm.app.core.ui.module.login.mq;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jaltalor.app.smarttv.ui.module.login.mq.MQService;

/**
 * On the main thread, hands each pushed message to the registered callbacks.
 */
public class MqMainHandler extends Handler {
    public static final int MESSAGE = 1;

    /**
     * The service takes its messages through the registry, with its ServiceMqCallback.
     */
    public MqMainHandler(MQService service, Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MESSAGE) {
            MqCallbackRegistry.Holder.INSTANCE.dispatch((String) msg.obj);
        }
    }
}
