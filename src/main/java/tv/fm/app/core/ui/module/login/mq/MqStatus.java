package tv.fm.app.core.ui.module.login.mq;

import androidx.lifecycle.MutableLiveData;

/**
 * The broker connection's state as MQService last posted it.
 */
public final class MqStatus {
    public static final MutableLiveData<MqState> liveData = new MutableLiveData<>();

    private MqStatus() {
    }
}
