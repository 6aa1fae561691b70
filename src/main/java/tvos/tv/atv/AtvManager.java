/*
 * Creates one ATV manager on first request. It owns a background HandlerThread and uses a single
 * PictureCallback object for four event types in the CallbackRegistry obtained from TvManagerBase.
 * The constructor adds this object as a listener under key 0 on TvManagerBase. Only
 * registerCallbacks(0) registers anything. Each id field is filled once, so repeated calls do not
 * register again. Message 121 sent to the handler is translated from an AdjustResult ordinal to a
 * PcAdjustEvent ordinal and passed on through TvManagerBase.sendMessage.
 */
package tvos.tv.atv;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.ralsadex.tosapi.atv.TvVideoApi;
import com.ralsadex.tvmanager.listener.TvManagerListener;
import com.ralsadex.tvmanager.vo.AdjustResult;
import com.ralsadex.tvmanager.vo.PcAdjustEvent;

import tvos.tv.TvLog;
import tvos.tv.TvManager;
import tvos.tv.callback.CallbackRegistry;
import tvos.tv.callback.Listener;
import tvos.tv.manager.TvManagerBase;

/**
 * class for manage ATV
 */
public class AtvManager implements TvManagerListener {
    /**
     * Assigned only inside the synchronized block in getInstance. It is volatile so that the
     * unlocked first check sees a fully built instance.
     */
    private static volatile AtvManager instance = null;
    private CallbackRegistry registry;
    private final AtvHandler handler;
    /**
     * Holds the ids from register for types 11, 21, 25 and 26, where zero means not yet requested.
     * A -1 from a rejected register call is also non-zero, so that type is not requested again.
     */
    private int colorId = 0, brightnessId = 0;
    private int contrastId = 0, sharpnessId = 0;
    private TvVideoApi videoApi;
    private HandlerThread handlerThread;
    private Context appContext;
    private TvManagerBase channelManager;
    private PictureCallback callback;
    
    private AtvManager(Context context) {
        appContext = context;
        videoApi = TvVideoApi.getInstance();
        handlerThread = new HandlerThread("AtvThread");
        // The thread must be started before getLooper is called, because getLooper returns null
        // for a thread that has not started.
        handlerThread.start();
        handler = new AtvHandler(handlerThread.getLooper());
        videoApi = TvVideoApi.getInstance();
        callback = new PictureCallback();
        // Passes null as the context. If the returned object is not a TvManagerBase, the cast
        // throws, and getInstance turns that into a null result.
        channelManager = (TvManagerBase) TvManager.getInstance(null);
        channelManager.addListener(0, this);
    }
    
    /**
     * The context matters only on the first successful call. Any exception during construction is
     * swallowed and null is returned, so callers must check for null. The next call tries
     * construction again.
     */
    public static AtvManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AtvManager.class) {
                if (instance == null) {
                    try {
                        instance = new AtvManager(context);
                    } catch (Exception e) {
                        instance = null;
                    }
                }
            }
        }
        return instance;
    }
    
    public class PictureCallback implements Listener {

        
    }
    
    private class AtvHandler extends Handler {
        AtvHandler(Looper looper) {
            super(looper);
            TvLog.d("TPictureManager", "AtvHandler constructor...");
        }

        @Override
        public void handleMessage(Message msg) {
            Message message = null;
            switch (msg.what) {
            case 121:
                TvLog.d("TPictureManager", " received MESSAGE_VGA_AUTO_ADJUST");
                int result = msg.arg1;
                TvLog.d("TPictureManager", "will mVgaAutoAdjustCallback.onVgaAutoAdjust(), result:" + result);

                message = Message.obtain();
                // Success is the default, so a result matching none of the three ordinals is still
                // reported as success. For example, arg1 equal to the EN_TCL_END_TIMEOUT ordinal
                // becomes the EN_TCL_PC_ADJUST_TIMEOUT ordinal.
                message.what = PcAdjustEvent.EN_TCL_PC_ADJUST_END_SUCESSED.ordinal();
                if (result == AdjustResult.EN_TCL_END_SUCESSED.ordinal()) {
                    message.what = PcAdjustEvent.EN_TCL_PC_ADJUST_END_SUCESSED.ordinal();
                } else if (result == AdjustResult.EN_TCL_END_FAILED.ordinal()) {
                    message.what = PcAdjustEvent.EN_TCL_PC_ADJUST_END_FAILED.ordinal();
                } else if (result == AdjustResult.EN_TCL_END_TIMEOUT.ordinal()) {
                    message.what = PcAdjustEvent.EN_TCL_PC_ADJUST_TIMEOUT.ordinal();
                }
                channelManager.sendMessage(0, message);
                break;

            default:
                break;
            }
        }
    }
    
    /**
     * Fetches the registry on every call and returns early while it is null. An exception from
     * register skips the remaining steps but keeps the ids already set, so a later call fills in
     * only those still zero.
     */
    @Override
    public void registerCallbacks(int state) {
        registry = channelManager.getRegistry();
        if (registry == null) {
            return;
        }
        
        if (state == 0) {
            try {
                if (colorId == 0) {
                    colorId = registry.register(11,
                                                    callback);
                }
                
                if (brightnessId == 0) {
                    brightnessId = registry.register(21,
                                                    callback); 
                }
                
                if (contrastId == 0) {
                    contrastId = registry.register(25,
                                                   callback);
                }
                
                if (sharpnessId == 0) {
                    sharpnessId = registry.register(26,
                                                    callback);
                }
            } catch (Exception ex) {
                
            }
        }
    }
}
