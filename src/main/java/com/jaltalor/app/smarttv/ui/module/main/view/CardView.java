/*
 * Builds a channel's column of cards: it requests the channel's cards and adds one child view per
 * supported card to a vertical container, in list order. setup stores the activity, subscription
 * holder and focus border that every child receives, then starts the load. Cards with exactly two
 * chips become a two-image module, cards with exactly six chips become a six-item list, and every
 * other card is skipped.
 */
package com.jaltalor.app.smarttv.ui.module.main.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.databinding.CardViewBinding;
import com.jaltalor.app.smarttv.model.bean.banner.CardBean;
import com.jaltalor.app.smarttv.model.net.viewmodel.ChannelCardViewModel;
import com.jaltalor.app.smarttv.ui.tv.BaseView;
import com.jaltalor.app.smarttv.ui.widget.focusborder.FocusBorder;
import com.jaltalor.app.smarttv.utils.DensityUtils;
import com.jaltalor.platform.utils.Logger;
import com.jaltalor.rxcore.common.SubscriptionEnable;

import java.util.List;

public class CardView extends BaseView<CardViewBinding> {
    private Activity activity;
    private SubscriptionEnable enable;
    private FocusBorder focusBorder;

    public CardView(Context context) {
        super(context);
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        initRecyclerView();
    }

    public void setup(Activity activity, String channelId, SubscriptionEnable enable, FocusBorder focusBorder) {
        this.activity = activity;
        this.enable = enable;
        this.focusBorder = focusBorder;
        loadData(channelId);
    }

    private void loadData(String channelId) {
        // A failed load is only logged, so no child views are added.
        ChannelCardViewModel cardViewModel = new ChannelCardViewModel(enable, new ChannelCardViewModel.ChannelCardListener() {
            @Override
            public void onCardsLoaded(List<CardBean> cardBeans) {
                parseCardData(cardBeans);
            }

            @Override
            public void onCardError() {
                Logger.i("加载模块信息失败");
            }
        });
        cardViewModel.loadChannelCards(channelId);
    }

    private void parseCardData(List<CardBean> cardBeans) {
        for (CardBean cardBean : cardBeans) {
            // Null or empty chip lists are skipped before the style check, so they are never
            // logged as an unknown style.
            if (cardBean.getCardDatas() == null || cardBean.getCardDatas().size() == 0) continue;

            switch (cardBean.getStyleSign()) {
                //大模块
                case "w_2_n":
                    // Counts must match exactly: a "w_2_n" card with three chips, or a "w_3_n"
                    // card with five, adds nothing and logs nothing.
                    if (cardBean.getCardDatas().size() == 2) {
                        addModuleView(cardBean);
                    }
                    break;
                //列表模块
                case "w_3_n":
                    if (cardBean.getCardDatas().size() == 6) {
                        addListView(cardBean);
                    }
                    break;
                //其他情况不支持解析
                default:
                    // The card is logged with its style sign and adds no view.
                    Logger.w("CardTAG", "parseCardList() style unknown", cardBean.getStyleSign());
            }
        }
    }

    //添加大模块布局
    private void addModuleView(CardBean cardBean) {
        CardModuleView moduleView = new CardModuleView(activity);
        moduleView.setup(cardBean, enable, focusBorder, activity);
        // Turning off clipping lets the module's children draw past its bounds; making it
        // focusable lets focus land on it, so its own listener can pass focus to the first image.
        moduleView.setClipChildren(false);
        moduleView.setClipToPadding(false);
        moduleView.setFocusable(true);
        moduleView.setFocusableInTouchMode(true);
        addCardChildView(moduleView);
    }

    //添加列表模块
    private void addListView(CardBean cardBean) {
        ListView listView = new ListView(activity);
        listView.setup(cardBean, focusBorder, activity, enable);
        listView.setClipChildren(false);
        listView.setClipToPadding(false);
        listView.setFocusable(true);
        listView.setFocusableInTouchMode(true);
        addCardChildView(listView);
    }

    /**
     * Each child wraps its content and is centred horizontally; only children after the first get
     * the 12dp top margin, so three cards get two gaps and nothing above the top card.
     */
    private void addCardChildView(View cardChildView) {
        LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        childParams.gravity = Gravity.CENTER_HORIZONTAL;
        if (bindingView.llayoutCard.getChildCount() > 0) {
            childParams.topMargin = DensityUtils.dp2px(getContext(), 12);
        }
        bindingView.llayoutCard.addView(cardChildView, childParams);
    }

    private void initRecyclerView() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.smarttv_view_card;
    }
}
