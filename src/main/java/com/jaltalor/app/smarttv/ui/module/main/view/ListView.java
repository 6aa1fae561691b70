/*
 * Fills a titled card with six item views from the card's first six chips, and every item receives
 * the same activity, focus border and subscription holder. Focus that reaches the container is
 * handed to the first item, so D-pad moves into the card land there.
 */
package com.jaltalor.app.smarttv.ui.module.main.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.databinding.CardItemsBinding;
import com.jaltalor.app.smarttv.model.bean.banner.CardBean;
import com.jaltalor.app.smarttv.model.bean.banner.ChipImageBean;
import com.jaltalor.app.smarttv.ui.tv.BaseView;
import com.jaltalor.app.smarttv.ui.widget.focusborder.FocusBorder;
import com.jaltalor.rxcore.common.SubscriptionEnable;

import java.util.List;

public class ListView extends BaseView<CardItemsBinding> {

    public ListView(Context context) {
        super(context);
    }

    public ListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {

    }

    public void setup(CardBean cardBean, FocusBorder focusBorder, Activity activity, SubscriptionEnable subscriptionEnable) {
        // A null card leaves the layout unchanged, and the view is not made focusable here.
        if (cardBean == null) return;

        String title = cardBean.getTitle();
        // A null or empty title keeps the layout's default text.
        if (!TextUtils.isEmpty(title)) {
            bindingView.tvTips.setText(title);
        }

        List<ChipImageBean> chipImageBeans = cardBean.getCardDatas();
        // With fewer than six chips no item is filled; with more, only the first six are used.
        // CardView only builds this view for cards with exactly six chips.
        if (chipImageBeans != null && chipImageBeans.size() >= 6) {
            bindingView.cardItem1.setItemData(chipImageBeans.get(0),activity, focusBorder, subscriptionEnable);
            bindingView.cardItem2.setItemData(chipImageBeans.get(1),activity, focusBorder, subscriptionEnable);
            bindingView.cardItem3.setItemData(chipImageBeans.get(2),activity, focusBorder,subscriptionEnable);
            bindingView.cardItem4.setItemData(chipImageBeans.get(3),activity, focusBorder, subscriptionEnable);
            bindingView.cardItem5.setItemData(chipImageBeans.get(4),activity, focusBorder, subscriptionEnable);
            bindingView.cardItem6.setItemData(chipImageBeans.get(5),activity, focusBorder, subscriptionEnable);
        }

        // Focus setup runs even when the items were not filled, so focus can still land on an
        // empty first item.
        setFocusable(true);
        setOnFocusChangeListener(
                new OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            bindingView.cardItem1.requestFocus();
                        }
                    }
                }
        );
    }


    @Override
    protected int getLayoutId() {
        return R.layout.smarttv_view_card_list;
    }

}
