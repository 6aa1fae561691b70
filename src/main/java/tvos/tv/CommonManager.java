/*
 * Process-wide manager that gathers device, player, video, locator and storage service handles on
 * construction and registers itself with the TvChannelProxy for handler indexes 0, 11, 8 and 2.
 * When the proxy reports a handler added at one of those indexes, it subscribes its inner listener
 * to a fixed set of event types in the proxy's CallbackRegistry. It keeps each returned id so that
 * no event type is registered twice.
 */
package tvos.tv;

import android.content.Context;

import com.ralsadex.device.api.DeviceApi;
import com.ralsadex.core.ServiceLocator;
import com.ralsadex.service.storage.Storage;
import com.ralsadex.tosapi.atv.TvPlayerApi;
import com.ralsadex.tosapi.atv.TvVideoApi;
import com.ralsadex.tvmanager.handler.HandlerListener;

import tvos.tv.callback.CallbackRegistry;
import tvos.tv.callback.Listener;
import tvos.tv.manager.TvChannelProxy;

public class CommonManager implements HandlerListener {

    /**
     * Each id stays 0 until its event type is registered; onHandlerAdded treats 0 as not yet
     * registered.
     */
    private int playerListenerId = 0;
    private int signalListenerId = 0;
    private int videoListenerId = 0;
    private int channelListenerId = 0;
    private int sourceListenerId = 0;
    private int timeListenerId = 0;
    private int subtitleListenerId = 0;
    private CallbackRegistry eventRegister = null;
    private boolean registered = false;
    private Context context = null;

    private TvChannelProxy handlerRegister = null;
    private DeviceApi deviceApi = null;
    private TvPlayerApi playerApi = null;
    private TvVideoApi videoApi = null;
    private ServiceLocator serviceLocator = null;
    private ManagerListener listener = null;

    private Storage storage;

    private static volatile CommonManager instance = null;

    private CommonManager(Context context) {
        this.context = context;
        // The cast relies on TvManager.getInstance returning the shared TvChannelProxy.
        handlerRegister = (TvChannelProxy) TvManager.getInstance(context);
        this.deviceApi = DeviceApi.getInstance(context);
        this.playerApi = TvPlayerApi.getInstance();
        this.videoApi = TvVideoApi.getInstance();
        this.serviceLocator = ServiceLocator.getInstance(context);
        this.listener = new ManagerListener();
        this.storage = Storage.getInstance(context);

        handlerRegister.addHandlerListener(0, this);
        handlerRegister.addHandlerListener(11, this);
        handlerRegister.addHandlerListener(8, this);
        handlerRegister.addHandlerListener(2, this);
    }

    /**
     * Double-checked locking on the volatile field; if the constructor throws, null is returned
     * and the next call tries again.
     */
    public static CommonManager getInstance(Context context) {
        if (instance == null) {
            synchronized (CommonManager.class) {
                if (instance == null) {
                    try {
                        instance = new CommonManager(context);
                    } catch (Exception e) {
                        instance = null;
                    }
                }
            }
        }

        return instance;
    }

    @Override
    public void onHandlerAdded(int index) {
        // The registry is fetched lazily and kept only once non-null, so a null answer is retried
        // on the next call.
        if (eventRegister == null) {
            eventRegister = handlerRegister.getEventRegister();
        }
        TvLog.d("TCommonManager", "onHanderAdded()," + "messageType=" + index + "mTEventRegister=" + eventRegister);

        if (eventRegister != null) {
            // An exception stops the remaining registrations in this call; their ids stay 0, so a
            // later call with the same index retries them.
            try {
                // Index 0 subscribes five event types, 11 and 2 share one, and 8 has one; other
                // indexes register nothing. E.g. two calls with index 11 register type 10 once,
                // since videoListenerId is non-zero after the first.
                if (index == 0) {
                    if (playerListenerId == 0) {
                        playerListenerId = eventRegister.register(8, this.listener);
                    }

                    if (signalListenerId == 0) {
                        signalListenerId = eventRegister.register(9, this.listener);
                    }

                    if (sourceListenerId == 0) {
                        sourceListenerId = eventRegister.register(18, this.listener);
                    }

                    if (timeListenerId == 0) {
                        timeListenerId = eventRegister.register(30, this.listener);
                    }
                    if (subtitleListenerId == 0) {
                        subtitleListenerId = eventRegister.register(16, this.listener);
                    }
                } else if (index == 11 || index == 2) {
                    if (videoListenerId == 0) {
                        videoListenerId = eventRegister.register(10, this.listener);
                    }
                } else if (index == 8) {
                    if (channelListenerId == 0) {
                        channelListenerId = eventRegister.register(17, this.listener);
                    }
                }
            } catch (Exception localException) {
            }
        }
    }

    private class ManagerListener implements Listener {
    }
}
