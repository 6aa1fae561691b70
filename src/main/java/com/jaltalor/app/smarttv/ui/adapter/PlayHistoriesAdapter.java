/*
 * Binds play-history rows: album and track titles, track duration, how much of the track was
 * played, and the album cover with a VIP tag from AlbumVipUtils. The cover is drawn with only its
 * left corners rounded by 4 dp.
 */
package com.jaltalor.app.smarttv.ui.adapter;

import android.text.TextUtils;

import com.bumptech.glide.load.Transformation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.glide.ImageLoader;
import com.jaltalor.app.smarttv.model.bean.history.PlayHistoryGetByUid;
import com.jaltalor.app.smarttv.ui.widget.image.AlbumTagImageView;
import com.jaltalor.app.smarttv.utils.AlbumVipUtils;
import com.jaltalor.app.smarttv.utils.ListUtils;

import java.text.DecimalFormat;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * @desc 播放记录界面适配器
 */
public class PlayHistoriesAdapter extends BaseQuickAdapter<PlayHistoryGetByUid.PlayHistories, BaseViewHolder> {

    public PlayHistoriesAdapter() {
        super(R.layout.item_play_histories);
    }

    @Override
    protected void convert(BaseViewHolder helper, PlayHistoryGetByUid.PlayHistories item) {
        //专辑名
        helper.setText(R.id.tv_album_name, item.getAlbumTitle());
        //单曲名
        helper.setText(R.id.tv_track_name, item.getTrackTitle());
        //单曲时长
        helper.setText(R.id.tv_duration, ListUtils.formatDuration((int) item.getTrackDuration()));
        //播放完成程度
        helper.setText(R.id.tv_play_percent, formatPlayPercent((int) item.getBreakSecond(), (int) item.getTrackDuration()));
        //专辑封面
        AlbumTagImageView ivCover = (AlbumTagImageView) helper.getView(R.id.iv_album_cover);
        ivCover.setTagType(AlbumVipUtils.getHistoryTagType(item));
        ImageLoader.with(ivCover)
                .load(item.getAlbumCoverUrlLarge())
                .transform(new Transformation[]{new RoundedCornersTransformation(ListUtils.dpToPx(4.0F), 0, RoundedCornersTransformation.CornerType.LEFT)})
                .placeholder(R.drawable.icon_placeholder_album)
                .error(R.drawable.icon_placeholder_album)
                .into(ivCover);
        // Keeps the bound history item on the row view so it can be read back from the view alone.
        helper.itemView.setTag(item);
        helper.itemView.setFocusable(true);
        helper.itemView.setFocusableInTouchMode(true);
        helper.itemView.setClickable(true);
    }

    /**
     * Gives the played share as a whole percent after the prefix "已播：". breakSecond * 100 /
     * duration is int division before the float cast, so the value is already truncated: 50 of 120
     * seconds gives 5000 / 120 = 41, shown as "已播：41%".
     */
    private String formatPlayPercent(int breakSecond, int duration) {
        // A zero duration returns 0% before the division, which would otherwise throw
        // ArithmeticException.
        if (duration == 0) {
            return "已播：0%";
        }
        String percent = new DecimalFormat("#").format((float) (breakSecond * 100 / duration));
        if (TextUtils.isEmpty(percent)) {
            return "已播：0%";
        } else {
            return "已播：" + percent + "%";
        }
    }
}
