/*
 * Shows one titled card with two images, each loaded with rounded corners and each opening its own
 * chip when clicked. setup stores the card, subscription holder, focus border and activity, which
 * the click and focus handlers read later, so it must run before either image can react. Focus
 * that reaches the card itself is passed to the first image, and a focused image is raised and
 * framed by the shared focus border. Handled clicks are spaced more than a second apart and are
 * reported to the trace service before the jump.
 */
package com.jaltalor.app.smarttv.ui.module.main.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.Transformation;
import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.databinding.FirstModuleBinding;
import com.jaltalor.app.smarttv.image.ImageLoader;
import com.jaltalor.app.smarttv.model.bean.banner.CardBean;
import com.jaltalor.app.smarttv.model.bean.banner.ChipImageBean;
import com.jaltalor.app.smarttv.ui.tv.BaseView;
import com.jaltalor.app.smarttv.ui.widget.focusborder.FocusBorder;
import com.jaltalor.app.smarttv.utils.DensityUtils;
import com.jaltalor.platform.trace.TraceEvent;
import com.jaltalor.platform.trace.TraceReporter;
import com.jaltalor.rxcore.common.SubscriptionEnable;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class CardModuleView extends BaseView<FirstModuleBinding> implements View.OnFocusChangeListener {

    /**
     * The click handler reads this card's chip list again at click time instead of keeping the two
     * chips.
     */
    private CardBean cardDatas;

    private SubscriptionEnable subscriptionEnable;
    private FocusBorder focusBorder;
    /**
     * Epoch milliseconds of the latest click, handled or not; starting at 0 lets the first click
     * pass.
     */
    private long mLastClickTime = 0;
    /**
     * A gap exactly equal to this is still ignored, because the check is strictly greater.
     */
    public static final long TIME_INTERVAL = 1000;
    private Activity activity;

    public CardModuleView(Context context) {
        super(context);
    }

    public CardModuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardModuleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void initView() {
        //焦点监听
        bindingView.ivFirstImage.setOnFocusChangeListener(this);
        bindingView.ivSecondImage.setOnFocusChangeListener(this);
    }


    public void setup(CardBean cardBean, SubscriptionEnable subscriptionEnable, FocusBorder focusBorder, Activity activity) {
        this.cardDatas = cardBean;
        this.subscriptionEnable = subscriptionEnable;
        this.focusBorder = focusBorder;
        this.activity = activity;
        //设置标题文字
        String title = cardBean.getTitle();
        if (!TextUtils.isEmpty(title)) {
            bindingView.tvTitle.setText(title);
        }

        if (cardDatas != null) {
            List<ChipImageBean> cardDatas =cardBean.getCardDatas();
            // With fewer than two chips the method returns here, so images, click listeners and
            // the focus forwarding below are never installed.
            if (cardDatas == null) return;
            if (cardDatas.size() < 2) return;

            //设置图片
            setImage(cardDatas.get(0).getImgUrl(),bindingView.ivFirstImage );
            setImage(cardDatas.get(1).getImgUrl(),bindingView.ivSecondImage );

            //设置点击事件
            bindingView.ivFirstImage.setOnClickListener(onClickListener);
            bindingView.ivSecondImage.setOnClickListener(onClickListener);
        }

        setFocusable(true);
        setOnFocusChangeListener(
                new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // Handing focus to the first image means a D-pad move onto the card always
                        // lands on that image.
                        if (hasFocus) {
                            bindingView.ivFirstImage.requestFocus();
                        }
                    }
                }
        );

    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // Example: last click at 3500 and a click at 5000 passes (1500 > 1000); a click at
            // 5800 is ignored but still moves mLastClickTime to 5800, so one at 6500 is ignored
            // too (700).
            long currentTime = System.currentTimeMillis();
            if (currentTime - mLastClickTime > TIME_INTERVAL) {

                if (cardDatas == null) {
                    return;
                }

                List<ChipImageBean> chipImageBeans = cardDatas.getCardDatas();

                if (chipImageBeans == null) {
                    return;
                }
                if (chipImageBeans.size() < 2) {
                    return;
                }

                if (cardDatas != null) {
                    // setup accepts two or more chips, but clicks act only on exactly two; with
                    // three chips the images show and clicks do nothing.
                    if (chipImageBeans.size() == 2) {
                        if (v == bindingView.ivFirstImage) {
                            ChipImageBean chipImageBean1 = chipImageBeans.get(0);
                            jump2Type(chipImageBean1, v);

                        } else if (v == bindingView.ivSecondImage) {
                            ChipImageBean chipImageBean2 = chipImageBeans.get(1);
                            jump2Type(chipImageBean2, v);
                        }
                    }
                }
            }
            mLastClickTime = currentTime;

        }
    };

    /**
     * 设置图片
     *
     * @param imgUrl    图片地址
     * @param imageView 目标控件
     */
    private void setImage(String imgUrl, ImageView imageView) {
        // The corner radius is 4dp turned into pixels for the screen density, with no margin; the
        // same drawable is shown while loading and on failure.
        ImageLoader.fromContext(getContext())
                .setUrl(imgUrl)
                .setTransformations(new Transformation[]{new RoundedCornersTransformation(DensityUtils.dp2px(getContext(), 4), 0, RoundedCornersTransformation.CornerType.ALL)})
                .setPlaceholder(R.mipmap.smarttv_home_img_load)
                .setError(R.mipmap.smarttv_home_img_load)
                .into2(imageView);
    }

    /**
     * 跳转到响应的页面
     */
    private void jump2Type(ChipImageBean chipImageBean, View view) {
        // Reports the click under the card event with the home-page label, the chip's link origin
        // id and title, then hands the chip, activity and subscription holder to ChipImageJumper.
        if (chipImageBean == null) return;

        TraceReporter.trackItem(TraceEvent.ALBUM_CARD,
                "首页", chipImageBean.getLinkOriginId(), chipImageBean.getTitle());
        ChipImageJumper.jump(chipImageBean, activity, subscriptionEnable);
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (focusBorder == null) return;
        if (!hasFocus) {
            return;
        }
        if (v == bindingView.ivFirstImage || v == bindingView.ivSecondImage) {
            // Raising the focused image makes it draw above its sibling; a scale of 1 frames it
            // without enlarging it.
            v.bringToFront();
            focusBorder.onFocus(v, FocusBorder.FocusScale.create(1, 1));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.smarttv_view_card_module;
    }
}
