/*
 * Binds albums into hot-list cards with a cover loaded through ImageLoader, top corners rounded, a
 * title, and a badge on tv_superior chosen from the album's VIP and paid flags. Each card is made
 * focusable and clickable so that remote-control focus and clicks can reach it.
 */
package com.jaltalor.app.smarttv.ui.adapter;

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
 * 热门榜单适配器
 */
public class HotAlbumAdapter extends BaseQuickAdapter<Album, BaseViewHolder> {

    private boolean selected = false;

    public HotAlbumAdapter(List<Album> albums) {
        super(R.layout.smarttv_item_view_hot, albums);
    }

    @Override
    protected void convert(BaseViewHolder helper, Album item) {
        // A null item returns at once and leaves the recycled view as it was.
        if (item == null) return;

        // The load image serves as both placeholder and error image. The 4dp radius is converted
        // to pixels, and only the top corners are rounded, with no margin.
        ImageLoader.fromContext(mContext).setUrl(item.getValidCover())
                .setTransformations(new Transformation[]{new RoundedCornersTransformation(DensityUtils.dp2px(mContext, 4f), 0, RoundedCornersTransformation.CornerType.TOP)})
                .setPlaceholder(R.mipmap.smarttv_home_img_load)
                .setError(R.mipmap.smarttv_home_img_load)
                .into2((ImageView) helper.getView(R.id.collect_image));

        // Any of the three VIP flags wins over isPaid, so a paid VIP album gets the VIP badge.
        // With no flag set, the badge is hidden.
        if (item.isVipExclusive() || item.isVipFree() || item.isOtherVipFree()) {
            AlbumCoverAdapter.showVipTag((TextView) helper.getView(R.id.tv_superior));
        } else if (item.isPaid()) {
            AlbumCoverAdapter.showNormalTag((TextView) helper.getView(R.id.tv_superior));
        } else {
            helper.setVisible(R.id.tv_superior, false);
        }

        helper.setText(R.id.collect_name, item.getAlbumTitle());

        helper.itemView.setFocusable(true);
        helper.itemView.setClickable(true);
        helper.itemView.setFocusableInTouchMode(true);
    }

}
