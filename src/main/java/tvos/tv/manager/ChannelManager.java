/*
 * Creates one channel manager on first request. On TvManagerBase it adds itself under keys 0, 5
 * and 1, and adds an anonymous TvListener under key 1. It registers two listener objects with the
 * shared CallbackRegistry, choosing event types by source type. Each id field starts at zero and
 * is filled once, so repeated registerCallbacks calls for the same source type add nothing. The
 * constructor must create both listener objects before calling registerCallbacks, and the ids for
 * source type 5 stay zero until a later call.
 */
package tvos.tv.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ralsadex.picture.common.PictureSettings;
import com.ralsadex.settings.common.SettingsManager;
import com.ralsadex.tosapi.dtv.Tuner;
import com.ralsadex.tvmanager.listener.TvManagerListener;

import tvos.tv.TvListener;
import tvos.tv.TvLog;
import tvos.tv.TvManager;
import tvos.tv.callback.Listener;
import tvos.tv.channel.ChannelBase;

/**
 * class for managering channel and callback
 */
public class ChannelManager extends ChannelBase implements TvManagerListener  {
    private static volatile ChannelManager instance = null;
    private Tuner tuner2;
    /**
     * These fields hold ids from register, where zero means the type has not been requested yet. A
     * -1 from a rejected request is non-zero and blocks any retry.
     */
    private int sourceChangedId = 0, scanId = 0;
    private int programId = 0, ratingId = 0;
    private int signalId = 0, teletextId = 0;
    private int epgId = 0, subtitleId = 0;

    /* manager for receiving channel messages */
    private TvListener channelReceiver = null;

    private SettingsManager settings;
    private PictureSettings pictureSettings;
    private Receiver callback;
    private ChannelListener listener;

    private SQLiteDatabase database = null;
    
    /**
     * Only source types 1 and 0 are registered here, in that order. Types for source 5 wait for a
     * later registerCallbacks(5).
     */
    private ChannelManager (Context context) {
        super(context);
        config = (TvManagerBase) TvManager.getInstance(context);
        settings = SettingsManager.getInstance(context);
        callback = new Receiver();
        tuner2 = Tuner.getInstance();
        pictureSettings = PictureSettings.getInstance(context);
        // Both callback and listener must exist before registerCallbacks runs. Otherwise register
        // would reject a null listener with -1, and that type would never be requested again.
        listener = new ChannelListener();
        config.addListener(0, this);
        config.addListener(5, this);
        config.addListener(1, this);
        registerCallbacks(1);
        registerCallbacks(0);
        registerReceiver();
    }
    
    /**
     * An exception during construction is swallowed and null is returned, so callers must check
     * for null. The next call tries construction again.
     */
    public static ChannelManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ChannelManager.class) {
                if (instance == null) {
                    try {
                        instance = new ChannelManager(context);
                    } catch (Exception e) {
                        instance = null;
                    }
                }
            }
        }
        return instance;
    }
    
    /**
     * One shared object that receives the scan, program, rating, signal and teletext types.
     */
    private class Receiver implements Listener {
        
    }
    
    /**
     * Returns early if config is null. Because the receiver is created only while the field is
     * null, repeat calls add nothing more.
     */
    private void registerReceiver() {
        if (config == null) {
            TvLog.d("TChannelManagerInner", "registerReceiveChannelMessage fail if  mTManager is null");
            return;
        }
        
        if (channelReceiver == null) {
            channelReceiver = new TvListener() {
                };
            
            config.addListener(1, channelReceiver);
            
        }
    }
    
    /**
     * The registry is looked up only while the cached field is null, so a null result just
     * postpones registration. Source 0 registers types 6, 7 and 4; source 5 registers 14; source 1
     * registers 3, 1, 32 and 31; other values register nothing.
     */
    @Override
    public void registerCallbacks(int sourceType) {
        if (registry == null) {
            registry = config.getRegistry();
        }
        
        if (registry != null) {
            try {
                if (sourceType == 0) {
                    if (sourceChangedId == 0) {
                        sourceChangedId = registry.register(6,
                                                               listener);
                    }
                    if (scanId == 0) {
                        scanId = registry.register(7, callback);
                    }
                    if (programId == 0) {
                        programId = registry.register(4,
                                                         callback);
                    }
                } else if (sourceType == 5) {
                    if (ratingId == 0) {
                        ratingId = registry.register(14,
                                                        callback);
                    }
                } else if (sourceType == 1) {
                    if (signalId == 0) {
                        signalId = registry.register(3, callback);
                    }
                    if (teletextId == 0) {
                        teletextId = registry.register(1, callback);
                    }
                    if (epgId == 0) {
                        epgId = registry.register(32,
                                                         listener);
                    }
                    if (subtitleId == 0) {
                        subtitleId = registry.register(31,
                                                          listener);
                    }
                }
            } catch (Exception ex) {
            }
        }
    }
    
    /**
     * Registered for types 6, 32 and 31, while Receiver takes the remaining types.
     */
    private class ChannelListener implements Listener {

    }
    
}
