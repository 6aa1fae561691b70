/*
 * Base for channel managers. It stores the context and, at construction, looks up the
 * TvManagerBase config along with the channel, tuner, lock and CI API singletons.
 */
package tvos.tv.channel;

import android.content.Context;

import com.ralsadex.tosapi.atv.TvLockApi;
import com.ralsadex.tosapi.common.TvChannelApi;
import com.ralsadex.tosapi.dtv.DtvCiApi;
import com.ralsadex.tosapi.dtv.Tuner;

import tvos.tv.TvManager;
import tvos.tv.callback.CallbackRegistry;
import tvos.tv.manager.TvManagerBase;

/**
 * base class for channel managers
 */
public class ChannelBase {
	
    protected Context context;
    /**
     * Left null here. Subclasses fill it, as ChannelManager does from config.getRegistry().
     */
    protected CallbackRegistry registry;
    protected TvManagerBase config;
    private static int instanceCount = 0;
    private TvChannelApi  channelApi;
    private Tuner tuner = null;
    private TvLockApi lockApi;
    private DtvCiApi ciApi;
    private ChannelEntry channelEntry = null;
    
    protected ChannelBase(Context context) {
        this.context = context;
        
        // A null result stays null after the cast. Any other type that is not a TvManagerBase
        // throws.
        config = (TvManagerBase) TvManager.getInstance(context);
        channelApi = TvChannelApi.getInstance();
        tuner = Tuner.getInstance();
        lockApi = TvLockApi.getInstance();
        ciApi = DtvCiApi.getInstance();
    }
}
