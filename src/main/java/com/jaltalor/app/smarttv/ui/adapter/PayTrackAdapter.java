/*
 * Binds a paid album's track list: the index (orderNum + 1, so orderNum 0 shows "1"), the title,
 * trial-listen and buy markers chosen by track type and the album's buyStatus, and a red highlight
 * with beating bars for the track LocalPlayer holds. buyStatus is set by the caller and read on
 * every bind, so rows refresh only when they are bound again. getItemId uses orderNum as the row
 * id.
 */
package com.jaltalor.app.smarttv.ui.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.ui.widget.MusicBeatingView;
import com.jaltalor.app.smarttv.utils.AlbumVipUtils;
import com.jaltalor.app.smarttv.utils.UserManager;
import com.jaltalor.platform.player.audio.core.local.LocalPlayer;
import com.jaltalor.platform.player.audio.entity.Playable;

import java.util.List;

/**
 *  需要付费的专辑adapter
 */

public class PayTrackAdapter extends BaseQuickAdapter<Playable, BaseViewHolder> {

    /**
     * Holds the value passed to AlbumVipUtils.isVipType on each bind; it is 0 until setBuyStatus
     * is called.
     */
    private int buyStatus;

    /**
     * 专辑的购买状态
     *
     * @return 专辑的购买状态
     */
    public int getBuyStatus() {
        return buyStatus;
    }

    public void setBuyStatus(int buyStatus) {
        this.buyStatus = buyStatus;
    }

    public PayTrackAdapter(@Nullable List<Playable> data) {
        super(R.layout.smarttv_item_album_pay_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Playable playable) {
        /*
         * 专辑选项的序号
         */
        helper.setText(R.id.tv_index, String.valueOf(playable.getOrderNum() + 1));
        /*
         * 专辑选项的标题
         */
        helper.setText(R.id.tv_album_item_name, playable.getTitle());

        helper.itemView.setFocusable(true);
        helper.itemView.setClickable(true);
        helper.itemView.setFocusableInTouchMode(true);
        // The "TRACK_BUY" extra marks a track that was bought on its own, which suppresses the
        // trial-listen tag below.
        boolean isTrackBuy = playable.getExtraBoolean("TRACK_BUY");

        // Type 4098 hides the buy icon and shows the trial tag unless the track was bought, or the
        // album is a VIP type and the user's VIP is valid. A non-VIP album with an unbought track
        // gives (true || …) && true, which shows the tag. Types 4100 and 4096 hide both, 4097
        // shows only the buy icon, and other types leave both views as the recycled row had them.
        if (playable.getType() == 4098) {
            helper.setGone(R.id.iv_album_track_buy, false);
            helper.setGone(R.id.tv_test_listener,(!AlbumVipUtils.isVipType(buyStatus) || !UserManager.isVipValid()) && !isTrackBuy);
        } else if (playable.getType() == 4100
                || playable.getType() == 4096) {
            helper.setGone(R.id.tv_test_listener, false);
            helper.setGone(R.id.iv_album_track_buy, false);
        } else if (playable.getType() == 4097) {
            helper.setGone(R.id.tv_test_listener, false);
            helper.setGone(R.id.iv_album_track_buy, true);
        }

        TextView textView = (TextView) helper.itemView.findViewById(R.id.tv_index);
        Playable currentPlayable = LocalPlayer.getInstance().getCurrentPlayable();
        // Rows are matched to the current track by id, and equals is called on the current track's
        // id, so that id must not be null.
        if (currentPlayable != null && currentPlayable.getId().equals(playable.getId())) {
            /*
             * 节目列表正在播放选项的序号或声音播放标志
             */
            helper.setVisible(R.id.llayout, true);
            // INVISIBLE rather than GONE keeps the index's space, so the row layout does not shift
            // while the playing indicator covers it.
            textView.setVisibility(View.INVISIBLE);
            ((TextView) helper.itemView.findViewById(R.id.tv_album_item_name)).setTextColor(Color.parseColor("#F43D33"));
            // When the current track is type 4097 and playing, binding its row pauses LocalPlayer
            // and stops the bars; otherwise the bars follow the play state.
            if (LocalPlayer.isPlaying()) {
                if (currentPlayable.getType() == 4097) {
                    LocalPlayer.getInstance().pause();
                    ((MusicBeatingView) helper.itemView.findViewById(R.id.frequency)).stop();
                    return;
                }
                ((MusicBeatingView) helper.itemView.findViewById(R.id.frequency)).start();
            } else {
                ((MusicBeatingView) helper.itemView.findViewById(R.id.frequency)).stop();
            }
        } else {
            // Rows that are not current undo the highlight a recycled row may carry: indicator
            // hidden, bars stopped, index shown and both texts reset to #F2F2F2.
            helper.setVisible(R.id.llayout, false);
            ((MusicBeatingView) helper.itemView.findViewById(R.id.frequency)).stop();
            textView.setVisibility(View.VISIBLE);
            textView.setTextColor(Color.parseColor("#F2F2F2"));
            ((TextView) helper.itemView.findViewById(R.id.tv_album_item_name)).setTextColor(Color.parseColor("#F2F2F2"));
        }
    }

    @Override
    public long getItemId(int position) {
        // When getItem yields null, the id falls back to position + 2147483647, so position 3
        // gives 2147483650, which is larger than any int value.
        Playable playable = getItem(position);
        /**
         * 判断获取到的 playable 是否为 null
         */
        if (playable != null) {
            return playable.getOrderNum();
        }
        return position + 2147483647L;
    }
}
