/*
 * Binds Playable rows in a dialog list and marks the one LocalPlayer is currently on. Each bind
 * compares the row's id with LocalPlayer's current playable: the current row shows the llayout
 * group and hides the duration, with the beating animation running only while the player plays.
 * When the player's playlist type is 14, each row also gets a coloured type tag.
 */
package com.jaltalor.app.smarttv.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.ui.widget.MusicBeatingView;
import com.jaltalor.app.smarttv.utils.ListUtils;
import com.jaltalor.platform.player.audio.core.local.LocalPlayer;
import com.jaltalor.platform.player.audio.entity.Playable;

import java.util.List;

/**
 * 子节目/单曲列表适配器
 */
public class DialogProgramListAdapter extends BaseQuickAdapter<Playable, BaseViewHolder> {

    public DialogProgramListAdapter(@Nullable List<Playable> data) {
        super(R.layout.smarttv_view_play_albumlist, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Playable item) {
        TextView textView = (TextView) holder.itemView.findViewById(R.id.tv_item_last);
        // A radio time-period extra, when present, replaces the duration; otherwise the duration
        // is divided by 1000 before ListUtils.formatDuration.
        if (item.getExtraString("key.play.radio.timePeriod") == null) {
            holder.setText(R.id.tv_item_last, ListUtils.formatDuration(item.getDuration() / 1000));
        } else {
            holder.setText(R.id.tv_item_last, item.getExtraString("key.play.radio.timePeriod"));
        }
        Playable currentPlayable = LocalPlayer.getInstance().getCurrentPlayable();
        // item.getId() must be non-null, since equals is called on it.
        if (currentPlayable != null && item.getId().equals(currentPlayable.getId())) {
            holder.setVisible(R.id.llayout, true);
            // INVISIBLE rather than GONE keeps the duration's space in the layout.
            textView.setVisibility(View.INVISIBLE);
            if (LocalPlayer.isPlaying())
                ((MusicBeatingView) holder.itemView.findViewById(R.id.frequency)).start();
            else
                ((MusicBeatingView) holder.itemView.findViewById(R.id.frequency)).stop();
        } else {
            // Rows are recycled, so the animation is stopped explicitly; a view last bound to the
            // playing track would otherwise keep beating.
            holder.setVisible(R.id.llayout, false);
            ((MusicBeatingView) holder.itemView.findViewById(R.id.frequency)).stop();
            textView.setVisibility(View.VISIBLE);
        }
        if (LocalPlayer.getInstance().getPlaylistType() == 14) {
            //直播的单独处理
            addTypeTag(holder, item);
        }
        holder.setText(R.id.tv_index, String.valueOf(holder.getAdapterPosition() + 1));
        holder.setText(R.id.tv_album_item_name, item.getTitle());
        holder.itemView.setFocusable(true);
        holder.itemView.setClickable(true);
        holder.itemView.setFocusableInTouchMode(true);
    }

    /**
     * 设置直播类型的tag
     */
    private void addTypeTag(BaseViewHolder holder, Playable voiceBean) {
        if (null == voiceBean) return;

        // The second argument of setGone is the visibility, so true shows the tag.
        holder.setGone(R.id.tv_tag, true);
        String tag;
        // These defaults serve the default branch; types 4102 and 4104 replace both the drawable
        // and the colour.
        int bg = R.drawable.shape_radio_play_item_tag_back;
        int textColor = R.color.colorRadioBack;
        switch (voiceBean.getType()) {
            case 4102:   // 直播
                tag = "直播";
                bg = R.drawable.shape_radio_play_item_tag_live;
                textColor = R.color.colorRadioLive;
                break;
            case 4104:   // 直播预告
                tag = "预告";
                bg = R.drawable.shape_radio_play_item_tag_trailer;
                textColor = R.color.colorRadioTrailer;
                break;
            default:   // 直播回放
                tag = "回放";
                break;
        }
        holder.setBackgroundRes(R.id.tv_tag, bg);
        holder.setTextColor(R.id.tv_tag, mContext.getResources().getColor(textColor));
        holder.setText(R.id.tv_tag, tag);
    }
}
