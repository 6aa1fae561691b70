/*
 * Creates one object on first request that holds the given context and the TvAudioApi and
 * TvVideoApi instances. Apart from getInstance it offers no operations.
 */
package tvos.tv.av;

import android.content.Context;

import com.ralsadex.tosapi.atv.TvAudioApi;
import com.ralsadex.tosapi.atv.TvVideoApi;

public class AvManager {
    private static volatile AvManager instance = null;
    private TvVideoApi videoApi;
    private TvAudioApi audioApi; 
    private Context context;
    
    private AvManager(Context context) {
        this.context = context;
        audioApi = TvAudioApi.getInstance();
        videoApi = TvVideoApi.getInstance();
    }
    
    /**
     * An exception during construction is swallowed and null is returned. Because instance stays
     * null, the next call tries again.
     */
    public static AvManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AvManager.class) {
                if (instance == null) {
                    try {
                        instance = new AvManager(context);
                    } catch (Exception e) {
                        instance = null;
                    }
                }
            }
        }
        return instance;
    }
    
}
