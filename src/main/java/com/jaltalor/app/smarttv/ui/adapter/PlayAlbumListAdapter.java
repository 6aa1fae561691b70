/*
 * Binds the player screen's program list: a duration or radio time period, an index from the
 * adapter position (not orderNum), the title, a live, trailer or replay tag when the player's
 * playlist type is 14, and beating bars on the row LocalPlayer holds as current. Player state is
 * read at bind time, so a change of play state shows only after the rows are bound again.
 */
package com.jaltalor.app.smarttv.ui.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.ui.widget.MusicBeatingView;
import com.jaltalor.app.smarttv.utils.CommonUtils;
import com.jaltalor.platform.player.audio.core.local.LocalPlayer;
import com.jaltalor.platform.player.audio.entity.Playable;

import java.util.List;

/**
 * 播放页的节目列表adapter
 */
public class PlayAlbumListAdapter extends BaseQuickAdapter<Playable, BaseViewHolder> {

    public PlayAlbumListAdapter(@Nullable List<Playable> data) {
        super(R.layout.smarttv_view_play_albumlist, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Playable playable) {
        TextView tvInfo = (TextView) helper.itemView.findViewById(R.id.tv_item_last);
        // Items that carry the "key.play.radio.timePeriod" extra show it in place of the duration;
        // otherwise getDuration is divided by 1000 with integer division before formatDuration, so
        // 185999 becomes 185.
        if (playable.getExtraString("key.play.radio.timePeriod") == null) {
            /*
             * 专辑选项的时长
             */
            helper.setText(R.id.tv_item_last, CommonUtils.formatDuration(playable.getDuration() / 1000));
        } else {
            helper.setText(R.id.tv_item_last,
                    playable.getExtraString("key.play.radio.timePeriod"));
        }
        Playable currentPlayable = LocalPlayer.getInstance().getCurrentPlayable();
        // Here the id of the bound item is the receiver of equals, so every list item needs a
        // non-null id.
        if (currentPlayable != null && playable.getId().equals(currentPlayable.getId())) {
            /*
             * 节目列表正在播放选项的序号或声音播放标志
             */
            helper.setVisible(R.id.llayout, true);
            // INVISIBLE keeps the duration's space, so the indicator can take its place without
            // reflowing the row.
            tvInfo.setVisibility(View.INVISIBLE);
            if (LocalPlayer.isPlaying()) {
                ((MusicBeatingView) helper.itemView.findViewById(R.id.frequency)).start();
            } else {
                ((MusicBeatingView) helper.itemView.findViewById(R.id.frequency)).stop();
            }
        } else {
            helper.setVisible(R.id.llayout, false);
            ((MusicBeatingView) helper.itemView.findViewById(R.id.frequency)).stop();
            tvInfo.setVisibility(View.VISIBLE);
        }
        // The check reads the player's playlist type, not the item; for any other type the tag
        // view is left untouched and keeps the visibility the layout or a recycled row gave it.
        if (LocalPlayer.getInstance().getPlaylistType() == 14) {
            bindTypeTag(helper, playable);
        }
        /*
         * 专辑选项的序号
         */
        helper.setText(R.id.tv_index, String.valueOf(helper.getAdapterPosition() + 1));
        /*
         * 专辑选项的标题
         */
        helper.setText(R.id.tv_album_item_name, playable.getTitle());

        helper.itemView.setFocusable(true);
        helper.itemView.setClickable(true);
        helper.itemView.setFocusableInTouchMode(true);
    }

    /**
     * The dialog asks for stable ids; rows keep their position.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Shows tv_tag and picks its text and colours from the item type: 4102 gives 直播 with the live
     * background and colour, 4104 gives 预告 with the trailer ones, and any other type gives 回放 with
     * the default background and colorRadioBack.
     */
    private void bindTypeTag(BaseViewHolder holder, Playable item) {
        if (item == null) {
            return;
        }
        holder.setGone(R.id.tv_tag, true);
        int bgRes = R.drawable.shape_radio_play_item_tag_back;
        int textColorRes = R.color.colorRadioBack;
        String tagName;
        switch (item.getType()) {
            case 4102:
                tagName = "直播";
                bgRes = R.drawable.shape_radio_play_item_tag_live;
                textColorRes = R.color.colorRadioLive;
                break;
            case 4104:
                tagName = "预告";
                bgRes = R.drawable.shape_radio_play_item_tag_trailer;
                textColorRes = R.color.colorRadioTrailer;
                break;
            default:
                tagName = "回放";
                break;
        }
        holder.setBackgroundRes(R.id.tv_tag, bgRes);
        holder.setTextColor(R.id.tv_tag, mContext.getResources().getColor(textColorRes));
        holder.setText(R.id.tv_tag, tagName);
    }
}
