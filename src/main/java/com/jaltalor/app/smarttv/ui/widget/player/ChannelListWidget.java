package com.jaltalor.app.smarttv.ui.widget.player;

import android.app.Activity;
import android.view.View;

import com.jaltalor.app.smarttv.model.bean.keylistener.KeyChannelBean;
import com.jaltalor.app.smarttv.ui.widget.caption.TabCaptionView;

/**
 * TabCaptionView under the names the activity-tree key-listener screen calls it by.
 */
public class ChannelListWidget extends TabCaptionView {

    public interface OnChannelClickListener {
        void onChannelClick(KeyChannelBean.DataBean channel);
    }

    public ChannelListWidget(Activity activity) {
        super(activity);
    }

    public View getView() {
        return getRootView();
    }

    public void setOnChannelClickListener(OnChannelClickListener listener) {
        setChannelListener(listener::onChannelClick);
    }

    public void setCurrentChannel(int channelId) {
        selectChannel(channelId);
    }
}
