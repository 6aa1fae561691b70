/*
 * Binds membership offers: price and name, plus description, promo label and struck-through
 * original price, each shown only when present.
 */
package com.jaltalor.app.smarttv.ui.adapter;

import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.model.bean.user.Membership;

public class VipSkuAdapter extends BaseQuickAdapter<Membership, BaseViewHolder> {

    public VipSkuAdapter() {
        super(R.layout.item_vip_sku);
    }

    @Override
    protected void convert(BaseViewHolder helper, Membership item) {
        helper.setText(R.id.tv_price, String.valueOf(item.getPrice()));
        helper.setText(R.id.tv_title, item.getName());
        // The background image depends on focus at bind time; resource 0 clears it, so an
        // unfocused row has no background until it is rebound.
        helper.setImageResource(R.id.iv_vip_sku_bg, helper.itemView.hasFocus() ? R.drawable.bg_vip_sku : 0);
        //描述文字
        boolean shouldShowDesc = !TextUtils.isEmpty(item.getDescription());
        helper.setGone(R.id.tv_describe, shouldShowDesc);
        if (shouldShowDesc) {
            helper.setText(R.id.tv_describe, item.getDescription());
        }
        //标签
        boolean shouldShowMark = !TextUtils.isEmpty(item.getActiveLabel());
        helper.setGone(R.id.fl_mark, shouldShowMark);
        if (shouldShowMark) {
            helper.setText(R.id.tv_mark, item.getActiveLabel());
        }
        //原价
        boolean shouldShowOriginPrice = item.getOriginPrice() > 0;
        helper.setGone(R.id.tv_origin_price, shouldShowOriginPrice);
        if (shouldShowOriginPrice) {
            // The price_symbol resource is joined to "%s", so the output is that symbol directly
            // followed by the original price.
            helper.setText(R.id.tv_origin_price, String.format(mContext.getString(R.string.price_symbol) + "%s", item.getOriginPrice()));
            TextView originPrice = (TextView) helper.getView(R.id.tv_origin_price);
            // OR-ing keeps the existing paint flags and adds strike-through.
            originPrice.setPaintFlags(originPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        helper.itemView.setTag(item);
        helper.itemView.setFocusable(true);
        helper.itemView.setFocusableInTouchMode(true);
        helper.itemView.setClickable(true);
    }
}
