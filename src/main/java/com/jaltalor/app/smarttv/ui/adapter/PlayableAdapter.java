/*
 * Binds a playlist and marks the entry that LocalPlayer currently holds. That row gets a highlight
 * colour and shows the beating view instead of its time period, and the view animates only while
 * the player is playing. Other rows show their time period in the normal colour. Rows are compared
 * with the player state only when bound, so a change of track or play state appears after a
 * rebind.
 */
package com.jaltalor.app.smarttv.ui.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.ui.widget.MusicBeatingView;
import com.jaltalor.platform.player.audio.core.local.LocalPlayer;
import com.jaltalor.platform.player.audio.entity.Playable;

import java.util.List;

/**
 * 播放列表适配器
 */
public class PlayableAdapter extends BaseQuickAdapter<Playable, BaseViewHolder> {

    public PlayableAdapter(@Nullable List<Playable> data) {
        super(R.layout.smarttv_item_leadnews, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Playable item) {

        helper.setText(R.id.tv_album_item_name, item.getTitle());

        Playable currentPlayable = LocalPlayer.getInstance().getCurrentPlayable();
        // The item id is turned into a String before equals because the ids are compared as text.
        // With no current playable, every row takes the normal branch.
        if (currentPlayable != null && currentPlayable.getId().equals(String.valueOf(item.getId()))) {
            helper.setTextColor(R.id.tv_album_item_name, 0xFFF95E47);
            helper.setVisible(R.id.tv_update_time, false);
            helper.setVisible(R.id.frequency, true);
            if (LocalPlayer.getInstance().isPlaying()) {
                updateBeatingView(helper.itemView, true);
            } else {
                updateBeatingView(helper.itemView, false);
            }
        } else {
            helper.setTextColor(R.id.tv_album_item_name, 0xFFf2f2f2);
            helper.setVisible(R.id.tv_update_time, true);
            helper.setVisible(R.id.frequency, false);
            helper.setText(R.id.tv_update_time, item.getExtraString("key.play.radio.timePeriod"));
        }
    }

    /**
     * Returns true only when the row has no frequency view, in which case nothing is started or
     * stopped.
     */
    private boolean updateBeatingView(View itemView, boolean isPlaying) {
        MusicBeatingView beatingView = itemView.findViewById(R.id.frequency);
        if (beatingView == null) {
            return true;
        }
        if (isPlaying) {
            beatingView.start();
        } else {
            beatingView.stop();
        }
        return false;
    }

}
