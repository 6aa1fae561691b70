/*
 * Binds the user's play history: an album cover with rounded left corners, the album and track
 * titles, the track duration, a VIP or paid tag drawn through AlbumCoverAdapter's static helpers,
 * and a played percentage from breakSecond over trackDuration. A null entry returns before
 * anything is bound.
 */
package com.jaltalor.app.smarttv.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.Transformation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.image.ImageLoader;
import com.jaltalor.app.smarttv.model.bean.history.PlayHistoryGetByUid;
import com.jaltalor.app.smarttv.utils.CommonUtils;
import com.jaltalor.app.smarttv.utils.DensityUtils;

import java.text.DecimalFormat;
import java.util.List;

/**
 *
 * 播放记录专辑列表
 *
 */

public class PlayHistoryAdapter extends BaseQuickAdapter<PlayHistoryGetByUid.PlayHistories, BaseViewHolder> {
    public PlayHistoryAdapter(List<PlayHistoryGetByUid.PlayHistories> data) {
        super(R.layout.smarttv_item_view_history, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PlayHistoryGetByUid.PlayHistories playHistories) {
        if (playHistories == null) return;
        ImageLoader.fromContext(mContext)
                .setUrl(playHistories.getAlbumCoverUrlLarge())
                .setTransformations(new Transformation[]{new jp.wasabeef.glide.transformations.RoundedCornersTransformation(DensityUtils.dp2px(mContext, 6.0F), 0, jp.wasabeef.glide.transformations.RoundedCornersTransformation.CornerType.LEFT)})
                .setPlaceholder(R.mipmap.smarttv_home_img_load)
                .setError(R.mipmap.smarttv_home_img_load)
                .into2((ImageView) helper.getView(R.id.iv_album_cover));

        helper.setText(R.id.tv_history_name, playHistories.getAlbumTitle());
        helper.setText(R.id.tv_history_title, playHistories.getTrackTitle());
        helper.setText(R.id.tv_duration, CommonUtils.formatDuration((int) playHistories.getTrackDuration()));
        // VIP-free or VIP-exclusive takes precedence over paid, so a paid VIP item shows "VIP"; a
        // paid item without VIP shows "精品", and anything else hides the tag.
        if (playHistories.isVipFree() || playHistories.isVipExclusive()) {
            AlbumCoverAdapter.showVipTag((TextView) helper.getView(R.id.tv_superior));
        } else if (playHistories.isPaid()) {
            AlbumCoverAdapter.showNormalTag((TextView) helper.getView(R.id.tv_superior));
        } else {
            helper.setVisible(R.id.tv_superior, false);
        }
        int playImageSeconds = (int) playHistories.getBreakSecond();
        int playDuration = (int) playHistories.getTrackDuration();
        // A zero duration skips the division, which would otherwise throw on integer division by
        // zero, and shows 0%.
        if (playDuration != 0) {
            DecimalFormat formater = new DecimalFormat("#");
            // The percentage is computed in int arithmetic and truncated before the float cast:
            // breakSecond 50 and duration 180 give 5000 / 180 = 27, shown as "已播：27%". The "#"
            // pattern then prints that whole number with no decimals.
            String num = formater.format((float) (playImageSeconds * 100 / playDuration));
            if (TextUtils.isEmpty(num)) {
                helper.setText(R.id.dtv_play_percent, "已播：0%");
            } else {
                helper.setText(R.id.dtv_play_percent, "已播：" + num + "%");
            }
        } else {
            helper.setText(R.id.dtv_play_percent, "已播：0%");
        }
        helper.itemView.setFocusable(true);
        helper.itemView.setFocusableInTouchMode(true);
    }
}
