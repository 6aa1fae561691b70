/*
 * Binds radio stations into cards that show the station name and its large cover, with the top
 * corners rounded. The constructor passes no list, so stations must be handed to the base adapter
 * later.
 */
package com.jaltalor.app.smarttv.ui.adapter;

import android.widget.ImageView;

import com.bumptech.glide.load.Transformation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.image.ImageLoader;
import com.jaltalor.app.smarttv.model.bean.radio.RadioResult;
import com.jaltalor.app.smarttv.utils.DensityUtils;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 广播适配器
 */
public class RadioAdapter extends BaseQuickAdapter<RadioResult.Radio, BaseViewHolder> {

    public RadioAdapter() {
        super(R.layout.smarttv_view_item_fm);
    }

    @Override
    protected void convert(BaseViewHolder holder, RadioResult.Radio item) {
        holder.setText(R.id.collect_name, item.getRadioName());
        // The load image covers both loading and failure. The 4dp radius is converted to pixels
        // first.
        ImageLoader.fromContext(mContext).setUrl(item.getCoverUrlLarge())
                .setTransformations(new Transformation[]{new RoundedCornersTransformation(DensityUtils.dp2px(mContext, 4f), 0, RoundedCornersTransformation.CornerType.TOP)})
                .setPlaceholder(R.mipmap.smarttv_home_img_load)
                .setError(R.mipmap.smarttv_home_img_load)
                .into2((ImageView) holder.getView(R.id.collect_image));

        // The focus and click flags let remote-control focus land on each card.
        holder.itemView.setFocusable(true);
        holder.itemView.setClickable(true);
        holder.itemView.setFocusableInTouchMode(true);
    }
}
