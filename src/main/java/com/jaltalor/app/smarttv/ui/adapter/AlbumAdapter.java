/*
 * Binds Album items into rows of the smarttv_item_view_subject layout: a cover loaded through
 * ImageLoader with rounded left corners, the title, and the intro text, which falls back to a
 * fixed string when it is empty. SubjectAdapter fills the same layout and view ids the same way
 * for GetSubject.Albums.
 */
package com.jaltalor.app.smarttv.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.load.Transformation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.image.ImageLoader;
import com.jaltalor.app.smarttv.model.bean.album.Album;
import com.jaltalor.app.smarttv.utils.DensityUtils;

import java.util.List;

/**
 * 专辑相关列表adapter
 */
public class AlbumAdapter extends BaseQuickAdapter<Album, BaseViewHolder> {

    public AlbumAdapter(List<Album> data) {
        super(R.layout.smarttv_item_view_subject, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Album item) {
        // A null item returns before any view is set, so a recycled row keeps the image and text
        // of the item it showed before.
        if (item == null) {
            return;
        }
        // The corner radius is 4 dp converted to pixels for the device density, and the same
        // mipmap serves as both the placeholder and the error image.
        ImageLoader.fromContext(mContext)
                .setUrl(item.getImgUrl())
                .setTransformations(new Transformation[]{new jp.wasabeef.glide.transformations.RoundedCornersTransformation(DensityUtils.dp2px(mContext, 4.0F), 0, jp.wasabeef.glide.transformations.RoundedCornersTransformation.CornerType.LEFT)})
                .setPlaceholder(R.mipmap.smarttv_home_img_load)
                .setError(R.mipmap.smarttv_home_img_load)
                .into2((ImageView) helper.getView(R.id.iv_album_cover));
        helper.setText(R.id.tv_album_name, item.getAlbumTitle());
        // TextUtils.isEmpty treats null and "" alike, so both show the "暂无简介" fallback.
        if (!TextUtils.isEmpty(item.getAlbumIntro())) {
            helper.setText(R.id.tv_album_des, item.getAlbumIntro());
        } else {
            helper.setText(R.id.tv_album_des, "暂无简介");
        }
        // The row itself is made focusable, in touch mode too, so it can take focus during key
        // navigation.
        helper.itemView.setFocusable(true);
        helper.itemView.setFocusableInTouchMode(true);
    }
}
