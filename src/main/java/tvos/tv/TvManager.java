/*
 * Base of the TV manager hierarchy, holding 30 index slots, each with its own list of Handlers,
 * TvListeners and HandlerListeners. The static getInstance creates one TvChannelProxy per process
 * and returns it to all callers. Four sub-managers are fetched lazily using the stored application
 * context. Adding a listener to a slot notifies that proxy through onListenerAdded.
 */
package tvos.tv;

import android.content.Context;
import android.os.Handler;

import com.ralsadex.tosapi.atv.TvPlayerApi;
import com.ralsadex.tvmanager.handler.HandlerListener;

import java.lang.reflect.Method;
import java.util.ArrayList;

import tvos.tv.atv.AtvManager;
import tvos.tv.av.AvManager;
import tvos.tv.callback.CallbackRegistry;
import tvos.tv.channel.ChannelBase;
import tvos.tv.manager.ChannelManager;
import tvos.tv.manager.TvChannelProxy;

@SuppressWarnings("rawtypes")
public class TvManager {

    /**
     * Static, so each constructed instance overwrites the context that the lazy getters pass on.
     */
    protected static Context appContext = null;
    protected AvManager pictureManager;
    protected AtvManager soundManager;
    protected ChannelBase channelManager;
    protected CommonManager commonManager;

    protected Handler handlers[] = new Handler[30];
    protected CallbackRegistry tvManager;
    protected ArrayList<ArrayList<Handler>> handlerLists = new ArrayList<ArrayList<Handler>>();
    protected ArrayList<ArrayList<TvListener>> listenerLists = new ArrayList<ArrayList<TvListener>>();
    protected ArrayList<ArrayList<HandlerListener>> listeners = new ArrayList<ArrayList<HandlerListener>>();
    private static TvChannelProxy chProxy = null;

    @SuppressWarnings("unchecked")
    protected TvManager(Context context) {

        TvPlayerApi.getInstance();

        appContext = context;
        // Creates an empty list in each of the 30 slots, which fixes the valid index range for
        // addListener2 at 0 to 29.
        for (int i = 0; i < 30; i++) {
            handlers[i] = null;
            handlerLists.add(new ArrayList<Handler>());
            listenerLists.add(new ArrayList<TvListener>());
            listeners.add(new ArrayList<HandlerListener>());
        }
    }

    public final static TvManager getInstance(Context context) {
        synchronized (TvManager.class) {
            if (chProxy == null) {
                // With no context, the current Application is fetched by reflection through
                // android.app.ActivityThread; a reflection failure is only printed and then leads
                // to the NullPointerException below.
                if (context == null) {
                    TvLog.d("TManager", "in TvChannelProxy.getInstance,context is NULL,will reflect method to fetch.");
                    try {
                        Class<?> activityThread = Class.forName("android.app.ActivityThread");
                        Method currentActivityThread = activityThread.getMethod("currentActivityThread");
                        Object obj = currentActivityThread.invoke(activityThread);
                        Method getApplication = obj.getClass().getMethod("getApplication");
                        context = (Context) getApplication.invoke(obj);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (context == null) {
                    throw new NullPointerException("context still is null.");
                }

                // Created once under the class lock; later calls return this instance whatever
                // context they pass.
                chProxy = new TvChannelProxy(context);
            }
        }
        return chProxy;
    }

    /**
     * Not synchronized: the first call creates the sub-manager from appContext, and later calls
     * reuse it.
     */
    public AvManager getPictureManager() {
        if (this.pictureManager == null) {
            this.pictureManager = AvManager.getInstance(appContext);
        }

        return this.pictureManager;
    }

    public AtvManager getSoundManager() {
        if (this.soundManager == null) {
            this.soundManager = AtvManager.getInstance(appContext);
        }
        return this.soundManager;
    }

    public ChannelBase getChannelManager() {
        if (this.channelManager == null) {
            this.channelManager = ChannelManager.getInstance(appContext);
        }
        return this.channelManager;
    }

    public CommonManager getCommonManager() {
        if (this.commonManager == null) {
            this.commonManager = CommonManager.getInstance(appContext);
        }

        return this.commonManager;
    }

    public boolean addListener2(int index, TvListener listener) {
        boolean flag = true;

        synchronized (TvManager.class) {
            boolean registered = false;
            // Rejects a null list, an index outside 0 to size-1, or a null slot; e.g. index 30
            // with 30 slots returns false.
            if ((this.listenerLists == null) || (index <= -1) || (index >= this.listenerLists.size()) || (this.listenerLists.get(index) == null)) {
                flag = false;
            } else { // 查看该listener是否已经被注册了
                // Duplicates are found by reference, not equals; adding the same listener twice to
                // slot 5 returns true and then false.
                for (int i = 0; i < this.listenerLists.get(index).size(); i++) {
                    if (this.listenerLists.get(index).get(i) == listener) {
                        TvLog.e("TManager", "this handler has been registered!");
                        registered = true;
                        break;
                    }
                }

                if (!registered) {
                    this.listenerLists.get(index).add(listener);
                } else {
                    flag = false;
                }
            }
            TvLog.d("TManager", "addListener(" + this.listenerLists + ", " + index + ")=" + flag);
        }
        // Runs outside the lock and whether or not the listener was added, so the proxy is told of
        // every attempt for this index.
        chProxy.onListenerAdded(index);

        return flag;
    }
}
