/*
 * Binds the albums of a subject into cards with a cover image, title and description. The cover
 * loads through ImageLoader with its top corners rounded by 4dp and the shared load image as
 * placeholder and error image. Each card is made focusable for key navigation.
 */
package com.jaltalor.app.smarttv.ui.adapter;

import android.widget.ImageView;

import com.bumptech.glide.load.Transformation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.image.ImageLoader;
import com.jaltalor.app.smarttv.model.bean.banner.GetSubject;
import com.jaltalor.app.smarttv.utils.DensityUtils;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 专题的Adapter
 */
public class SubjectAlbumAdapter extends BaseQuickAdapter<GetSubject.PayAlbum, BaseViewHolder> {

    public SubjectAlbumAdapter(List<GetSubject.PayAlbum> payAlbums) {
        super(R.layout.smarttv_item_view_subject, payAlbums);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetSubject.PayAlbum item) {
        // A null entry returns before anything is bound, so a recycled card keeps its previous
        // cover and text.
        if (item == null) return;

        ImageLoader.fromContext(mContext).setUrl(item.getImgUrl())
                .setTransformations(new Transformation[]{new RoundedCornersTransformation(DensityUtils.dp2px(mContext, 4f), 0, RoundedCornersTransformation.CornerType.TOP)})
                .setPlaceholder(R.mipmap.smarttv_home_img_load)
                .setError(R.mipmap.smarttv_home_img_load)
                .into2((ImageView) helper.getView(R.id.iv_album_cover));

        // The title and description are set on every bind, so recycled cards do not keep old text.
        helper.setText(R.id.tv_album_name, item.getTitle());
        helper.setText(R.id.tv_album_des, item.getDescription());

        helper.itemView.setFocusable(true);
        helper.itemView.setFocusableInTouchMode(true);
    }
}
