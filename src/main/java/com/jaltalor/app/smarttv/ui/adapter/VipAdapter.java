/*
 * Binds membership plans into VIP purchase cards. Each card shows the price, a plan label and a
 * tip chosen by matching the plan name. The 7-day plan can carry an optional first-time badge, and
 * a struck-through original price appears when a discount applies. The steps run in a fixed order
 * and later ones overwrite earlier text, so the discount step has the final say over tv_discount
 * and tv_tips.
 */
package com.jaltalor.app.smarttv.ui.adapter;

import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.model.bean.user.VipBean;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Vip会员界适配器
 */
public class VipAdapter extends BaseQuickAdapter<VipBean.InfoBean.MembershipInfosBean, BaseViewHolder> {

    /**
     * This is set at construction; when true, the plan with 7 valid days is badged "首次特惠" with the
     * tip "限购一次".
     */
    private boolean firstTimeDiscount;
    private List<VipBean.InfoBean.MembershipInfosBean> memberships;

    public VipAdapter(@Nullable List<VipBean.InfoBean.MembershipInfosBean> data, boolean firstTimeDiscount) {
        super(R.layout.smarttv_view_vip, data);
        this.firstTimeDiscount = firstTimeDiscount;
        memberships = data;
    }

    @Override
    protected void convert(BaseViewHolder holder, VipBean.InfoBean.MembershipInfosBean item) {
        holder.setText(R.id.tv_price, String.valueOf(item.getPrice()));
        if (firstTimeDiscount) {
            if (item.getValid_days() == 7) {
                holder.setVisible(R.id.tv_discount, true).setText(R.id.tv_discount, "首次特惠");
                holder.setText(R.id.tv_tips, "限购一次");
            } else {
                holder.setVisible(R.id.tv_discount, false);
            }
        } else {
            holder.setVisible(R.id.tv_discount, false);
        }

        // The first matching name wins, and each daily price divides by that plan's day count,
        // with one year taken as 360 days. A name that matches none of these leaves tv_vip_time
        // and tv_tips untouched.
        if (item.getName().contains("1个月")) {
            holder.setText(R.id.tv_tips, formatDailyPrice(item.getPrice(), 30) + "/天");
            holder.setText(R.id.tv_vip_time, "1个月");
        } else if (item.getName().contains("7天")) {
            holder.setText(R.id.tv_vip_time, "7天VIP体验");
        } else if (item.getName().contains("3个月")) {
            holder.setText(R.id.tv_vip_time, "3个月");
            holder.setText(R.id.tv_tips, formatDailyPrice(item.getPrice(), 90) + "/天");
        } else if (item.getName().contains("6个月")) {
            holder.setText(R.id.tv_vip_time, "6个月");
            holder.setText(R.id.tv_tips, formatDailyPrice(item.getPrice(), 180) + "/天");
        } else if (item.getName().contains("1年")) {
            holder.setText(R.id.tv_vip_time, "12个月");
            holder.setText(R.id.tv_tips, formatDailyPrice(item.getPrice(), 360) + "/天");
        }

        // An origin price of 0 counts as no original price. E.g. origin 30 with price 25 shows the
        // corner mark, and tv_tips shows "原价 ￥30" struck through.
        if (item.getOrigin_price() != 0 && item.getOrigin_price() != item.getPrice()) {
            holder.setText(R.id.tv_discount, item.getCorner_mark());
            holder.setVisible(R.id.tv_discount, true);
            TextView textView = (TextView) holder.getView(R.id.tv_tips);
            textView.setText("原价 ￥" + item.getOrigin_price());
            textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中划线 抗锯齿
        }

        holder.itemView.setClickable(true);
        holder.itemView.setFocusable(true);
        holder.itemView.setFocusableInTouchMode(true);
    }


    /**
     * The float cast avoids integer division: 25 over 30 days gives 0.8333 and formats as "0.83",
     * where int division would give 0.
     */
    private String formatDailyPrice(int all, int days) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return decimalFormat.format(((float) all) / days);
    }
}
