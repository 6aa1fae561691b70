/*
 * Binds album covers into smarttv_item_view_hot rows: a cover with rounded top corners, the name,
 * and a corner tag chosen from the item's isPaid code and the discount flag. setDiscountFilter
 * sets that flag from a filter name, and convert reads it on each bind, so rows bound before a
 * change keep their old tags until they are bound again. The public static tag helpers are also
 * called by PlayHistoryAdapter.
 */
package com.jaltalor.app.smarttv.ui.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.Transformation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.image.ImageLoader;
import com.jaltalor.app.smarttv.model.bean.album.AlbumCoverResult;
import com.jaltalor.app.smarttv.utils.CommonUtils;

import java.util.List;

public class AlbumCoverAdapter extends BaseQuickAdapter<AlbumCoverResult.AlbumCover, BaseViewHolder> {

    /**
     * 是否是限时折扣界面
     */
    private boolean discount = false;

    public AlbumCoverAdapter(List<AlbumCoverResult.AlbumCover> list) {
        super(R.layout.smarttv_item_view_hot, list);
    }

    public boolean isDiscount() {
        return discount;
    }

    public void setDiscountFilter(String filterName) {
        // Only the exact name "6折购" turns discount on; any other name, null included, turns it
        // off.
        discount = "6折购".equals(filterName);
    }

    @Override
    protected void convert(BaseViewHolder helper, AlbumCoverResult.AlbumCover item) {
        if (item == null) return;
        ImageLoader.fromContext(mContext)
                .setUrl(item.getImgUrl())
                .setTransformations(new Transformation[]{new jp.wasabeef.glide.transformations.RoundedCornersTransformation(CommonUtils.dp2px(6.0F), 0, jp.wasabeef.glide.transformations.RoundedCornersTransformation.CornerType.TOP)})
                .setPlaceholder(R.mipmap.smarttv_home_img_load)
                .setError(R.mipmap.smarttv_home_img_load)
                .into2((ImageView) helper.getView(R.id.collect_image));

        // isPaid 1 shows the superior tag (discount text when discount is on), 2 always shows VIP,
        // 3 shows the discount tag in discount mode and VIP otherwise, and any other value hides
        // the tag. Each branch sets visibility, because recycled rows would otherwise keep the
        // last item's tag; e.g. isPaid 3 under "6折购" shows "限时特价6折".
        if (item.getIsPaid() == 1) {
            showSuperiorTag((TextView) helper.getView(R.id.tv_superior), discount);
        } else if (item.getIsPaid() == 2) {
            showVipTag((TextView) helper.getView(R.id.tv_superior));
        } else if (item.getIsPaid() == 3) {
            if (discount) {
                showSuperiorTag((TextView) helper.getView(R.id.tv_superior), discount);
            } else {
                showVipTag((TextView) helper.getView(R.id.tv_superior));
            }
        } else {
            //免费
            helper.setVisible(R.id.tv_superior, false);
        }
        helper.setText(R.id.collect_name, item.getName());
        helper.itemView.setFocusable(true);
        helper.itemView.setClickable(true);
        helper.itemView.setFocusableInTouchMode(true);
    }

    public static void showSuperiorTag(TextView textView, boolean isDiscount6) {
        // isDiscount6 changes only the text; the background and text colour are the same for both
        // variants.
        applyTag(textView, isDiscount6 ? "限时特价6折" : "精品", R.drawable.smarttv_view_superior_bg, Color.parseColor("#F2F2F2"));
    }

    public static void showNormalTag(TextView textView) {
        showSuperiorTag(textView, false);
    }

    public static void showVipTag(TextView textView) {
        applyTag(textView, "VIP", R.drawable.smarttv_album_view_vip_bg, Color.parseColor("#865234"));
    }

    /**
     * When textView is null nothing changes, so the view keeps whatever state it had; the constant
     * texts passed in are never empty.
     */
    private static void applyTag(TextView textView, String text, int background, int textColor) {
        if (textView != null && !TextUtils.isEmpty(text)) {
            textView.setText(text);
            textView.setBackgroundResource(background);
            textView.setTextColor(textColor);
            textView.setVisibility(View.VISIBLE);
        }
    }
}
