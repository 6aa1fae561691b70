/*
 * Binds albums into paid-album cards with a rounded cover, a title and a VIP or paid badge, using
 * the same badge order as the hot list. Item ids come from the album itself, with a position-based
 * fallback for rows whose item is null.
 */
package com.jaltalor.app.smarttv.ui.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.Transformation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.image.ImageLoader;
import com.jaltalor.app.smarttv.model.bean.album.Album;
import com.jaltalor.app.smarttv.utils.DensityUtils;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 付费专辑适配器
 */
public class PaidAlbumAdapter extends BaseQuickAdapter<Album, BaseViewHolder> {

    public PaidAlbumAdapter(@Nullable List<Album> data) {
        super(R.layout.smarttv_item_view_paid, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Album item) {
        // Returning on null skips all binding, including the badge and focus setup, so a recycled
        // card keeps its old content.
        if (item == null) return;

        // The corners use 6dp here, larger than the 4dp of the other card adapters, and only the
        // top edge is rounded.
        ImageLoader.fromContext(mContext).setUrl(item.getValidCover())
                .setTransformations(new Transformation[]{new RoundedCornersTransformation(DensityUtils.dp2px(mContext, 6f), 0, RoundedCornersTransformation.CornerType.TOP)})
                .setPlaceholder(R.mipmap.smarttv_home_img_load)
                .setError(R.mipmap.smarttv_home_img_load)
                .into2((ImageView) helper.getView(R.id.collect_image));

        helper.setText(R.id.collect_name, item.getAlbumTitle());

        // VIP flags are checked before isPaid; e.g. an album that is both VIP-free and paid shows
        // the VIP badge. Hiding the badge in the last branch clears one left behind by a recycled
        // row.
        if (item.isVipFree() || item.isVipExclusive() || item.isOtherVipFree()) {
            AlbumCoverAdapter.showVipTag((TextView) helper.getView(R.id.tv_superior));
        } else if (item.isPaid()) {
            AlbumCoverAdapter.showNormalTag((TextView) helper.getView(R.id.tv_superior));
        } else {
            helper.setVisible(R.id.tv_superior, false);
        }
        helper.itemView.setFocusable(true);
        helper.itemView.setFocusableInTouchMode(true);
    }

    /**
     * Falls back to position + Integer.MAX_VALUE when getItem(position) gives null; the long cast keeps
     * the sum from overflowing, e.g. 3 gives 2147483650.
     */
    @Override
    public long getItemId(int position) {
        Album item = getItem(position);
        if (item != null) {
            return item.getId();
        }
        return position + (long) Integer.MAX_VALUE;
    }

}
