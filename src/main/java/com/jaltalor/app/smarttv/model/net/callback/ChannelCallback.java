/*
 * Receives either a loaded channel list or a failure message.
 */
package com.jaltalor.app.smarttv.model.net.callback;

import com.jaltalor.app.smarttv.model.bean.banner.ChannelList;

public interface ChannelCallback{
    void onChannels(ChannelList channelList);

    void onFailure(String e);
}
