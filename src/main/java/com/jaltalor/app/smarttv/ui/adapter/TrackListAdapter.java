/*
 * Binds track rows and marks the current and playing track using a PlayingStateProvider, which
 * returns the current track id and whether playback is on. The no-argument constructor leaves the
 * provider null, so no row counts as current until setPlayingStateProvider is called; the list
 * constructor reads LocalPlayer instead. Each row view and its title view get this adapter as
 * focus listener, and onFocusChange swaps the selected state, bold text and title marquee as focus
 * moves. The album set through setAlbum decides whether paid tracks get the VIP icon.
 */
package com.jaltalor.app.smarttv.ui.adapter;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.model.bean.album.Album;
import com.jaltalor.app.smarttv.ui.widget.MusicBeatingView;
import com.jaltalor.app.smarttv.utils.AlbumVipUtils;
import com.jaltalor.app.smarttv.utils.FocusUtils;
import com.jaltalor.app.smarttv.utils.UserSession;
import com.jaltalor.platform.player.audio.core.local.LocalPlayer;
import com.jaltalor.platform.player.audio.entity.Playable;

import java.util.List;

/**
 * 单曲列表适配器
 */
public class TrackListAdapter extends BaseQuickAdapter<Playable, BaseViewHolder> implements View.OnFocusChangeListener {

    /**
     * 是否显示视频标识图标
     */
    private boolean showVideo;
    /**
     * Queried three times per bound row, twice inside updatePlayingState and once for the selected
     * state, so it should be cheap.
     */
    private PlayingStateProvider playingStateProvider;
    /**
     * Null until setAlbum is called; updateBuyType reads it on every bind, so set it before the
     * list is shown.
     */
    private Album album;

    public void setShowVideo(boolean value) {
        this.showVideo = value;
    }

    public void setPlayingStateProvider(PlayingStateProvider playingStateProvider) {
        this.playingStateProvider = playingStateProvider;
    }

    public TrackListAdapter() {
        super(R.layout.item_track);
    }

    /**
     * The module players give the rows and no provider: the player's own state marks the current
     * track.
     */
    public TrackListAdapter(List<Playable> data) {
        super(R.layout.item_track, data);
        // The Pair's first value is null when nothing is loaded, which isCurrentTrack treats as no
        // current track.
        playingStateProvider = () -> {
            Playable current = LocalPlayer.getInstance().getCurrentPlayable();
            return Pair.create(current == null ? null : current.getId(), LocalPlayer.isPlaying());
        };
    }

    @Override
    @NonNull
    @SuppressWarnings("unchecked")
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = super.onCreateViewHolder(parent, viewType);
        // Registered once per created holder, so the focus styling follows the view across
        // rebinds.
        holder.itemView.setOnFocusChangeListener(this);
        return holder;
    }

    @Override
    protected void convert(BaseViewHolder helper, Playable item) {
        //索引
        helper.setText(R.id.tv_track_index, String.valueOf(helper.getAdapterPosition() + 1));
        //title
        helper.setText(R.id.tv_track_name, item.getTitle());
        helper.getView(R.id.tv_track_name).setOnFocusChangeListener(this);
        //更新购买类型
        updateBuyType(helper, item);
        //视频标识
        updateVideoIcon(helper, item);
        //更新播放状态
        updatePlayingState(helper, item);
        //当前播放曲目
        helper.itemView.setSelected(!helper.itemView.hasFocus() && isCurrentTrack(item));
        helper.itemView.setTag(item);
        helper.itemView.setClickable(true);
        helper.itemView.setClickable(true);
        helper.itemView.setFocusableInTouchMode(true);
    }

    /**
     * 视频标识
     */
    private void updateVideoIcon(BaseViewHolder helper, Playable item) {
        boolean video = item.getExtraBoolean("TRACK_IS_VIDEO");
        helper.setGone(R.id.iv_track_video, showVideo && video);
    }

    /**
     * 更新播放动效
     */
    private void updatePlayingState(BaseViewHolder helper, Playable playable) {
        MusicBeatingView beatingView = (MusicBeatingView) helper.getView(R.id.music_beating);
        boolean currentTrack = isCurrentTrack(playable);
        // A true flag shows the view: the current track swaps its index number for the beating
        // animation.
        helper.setGone(R.id.music_beating, currentTrack);
        //index
        helper.setGone(R.id.tv_track_index, !currentTrack);
        //是否处于播放状态
        if (!isPlaying(playable)) {
            beatingView.stop();
            return;
        }
        beatingView.start();
    }

    private void updateBuyType(BaseViewHolder helper, Playable item) {
        boolean vipAlbum = AlbumVipUtils.isVipAlbum(album);
        boolean bought = item.getExtraBoolean("TRACK_BUY");
        // For type 4098 the listener label stays hidden when both the album and the user are VIP,
        // or when the track's TRACK_BUY extra is set; e.g. a bought track in a non-VIP album shows
        // no label.
        if (item.getType() == 4098) {
            helper.setGone(R.id.iv_track_buy_type, false);
            helper.setGone(R.id.tv_track_listener, !(vipAlbum && UserSession.isVip()) && !bought);
        } else if (item.getType() == 4097) {
            //付费
            helper.setGone(R.id.tv_track_listener, false);
            helper.setGone(R.id.iv_track_buy_type, true);
            //选择图标
            int vipIcon = R.drawable.focus_track_paid;
            // A VIP album swaps the paid icon for the VIP one.
            if (vipAlbum) {
                vipIcon = R.drawable.focus_track_vip;
            }
            helper.setImageResource(R.id.iv_track_buy_type, vipIcon);
        } else {
            helper.setGone(R.id.tv_track_listener, false);
            helper.setGone(R.id.iv_track_buy_type, false);
        }
    }

    /**
     * 是否正在播放该曲目
     */
    private boolean isPlaying(Playable item) {
        if (playingStateProvider == null || item == null) {
            return false;
        }
        Pair<String, Boolean> playingState = playingStateProvider.getPlayingState();
        String id = playingState.first;
        // Unboxing second throws if the provider returns a null Boolean, so providers must always
        // fill it.
        boolean playing = playingState.second;
        boolean currentTrack = !TextUtils.isEmpty(id) && id.equals(item.getId());
        return (playing && currentTrack);
    }

    /**
     * 是否是播放曲目
     */
    private boolean isCurrentTrack(Playable item) {
        if (playingStateProvider == null || item == null) {
            return false;
        }
        Pair<String, Boolean> playingState = playingStateProvider.getPlayingState();
        String id = playingState.first;
        return !TextUtils.isEmpty(id) && id.equals(item.getId());
    }

    public void setAlbum(Album album) {
        this.album = album;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // v is a row or its title view, as both get this listener; on the title view findViewById
        // returns the title itself and the index lookup gives null, which the instanceof checks
        // skip.
        boolean focused = v.hasFocus();
        v.setSelected(!focused && isCurrentTrack((Playable) v.getTag()));
        FocusUtils.scaleOnFocus(v, hasFocus, 1.05f);

        View trackNameView = v.findViewById(R.id.tv_track_name);
        View indexView = v.findViewById(R.id.tv_track_index);

        Typeface typefaceBold = Typeface.create("", Typeface.BOLD);
        Typeface typefaceNormal = Typeface.create("", Typeface.NORMAL);
        if (trackNameView instanceof TextView) {
            TextView trackNameTextView = (TextView) trackNameView;
            trackNameTextView.setEllipsize(hasFocus ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
            // -1 repeats the marquee without end while focused; the marquee only runs when the
            // TextView is selected, hence setSelected just after.
            trackNameTextView.setMarqueeRepeatLimit(hasFocus ? -1 : 0);
            trackNameTextView.setSelected(hasFocus);
            trackNameTextView.setTypeface(hasFocus ? typefaceBold : typefaceNormal);
        }
        if (indexView instanceof TextView) {
            TextView indexTextView = (TextView) indexView;
            indexTextView.setTypeface(hasFocus ? typefaceBold : typefaceNormal);
        }
    }

    @Override
    public long getItemId(int position) {
        Playable playable = (Playable) getItem(position);
        // Uses the track's order number as the id, falling back to position plus
        // Integer.MAX_VALUE, e.g. 2147483647 for position 0, when getItem gives null.
        return playable != null ? playable.getOrderNum() : position + 2147483647L;
    }

    public interface PlayingStateProvider {
        /**
         * @return <String, Boolean> 曲目id,是否播放中
         */
        Pair<String, Boolean> getPlayingState();
    }
}
