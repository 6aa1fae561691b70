/*
 * Builds the home screen's top strip. It holds a banner carousel of up to three pages, three
 * captions that mirror those pages, and buttons for radio, a player and play history. setup wires
 * listeners onto the views that initView created, then starts two requests. A location lookup
 * relabels the radio button, and a channel-top request fills the banner, the captions and the
 * bannerList that jump2Play indexes. Focus on a caption or the banner stops autoplay and keeps
 * page and caption in step. One shared timestamp drops any click that comes within a second of the
 * previous click on any handler.
 */
package com.jaltalor.app.smarttv.ui.module.main.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.image.ImageLoader;
import com.jaltalor.app.smarttv.model.bean.banner.ChannelTop;
import com.jaltalor.app.smarttv.model.bean.subscribe.EventCollection;
import com.jaltalor.app.smarttv.model.bean.user.LocationResult;
import com.jaltalor.app.smarttv.model.net.viewmodel.ChannelTopViewModel;
import com.jaltalor.app.smarttv.model.net.viewmodel.ClickEventCollector;
import com.jaltalor.app.smarttv.model.net.viewmodel.LocationViewModel;
import com.jaltalor.app.smarttv.ui.module.login.LoginActivity;
import com.jaltalor.app.smarttv.ui.module.main.HomeActivity;
import com.jaltalor.app.smarttv.ui.module.player.AlbumPlayerActivity;
import com.jaltalor.app.smarttv.ui.module.player.ListenListPlayerActivity;
import com.jaltalor.app.smarttv.ui.module.player.PFmPlayerActivity;
import com.jaltalor.app.smarttv.ui.module.player.SuperiorPlayerActivity;
import com.jaltalor.app.smarttv.ui.module.radio.RadioActivity;
import com.jaltalor.app.smarttv.ui.module.user.UserConsoleActivity;
import com.jaltalor.app.smarttv.ui.module.user.VipActivity;
import com.jaltalor.app.smarttv.ui.tv.BaseView;
import com.jaltalor.app.smarttv.ui.widget.DrawableTextView;
import com.jaltalor.app.smarttv.ui.widget.focusborder.FocusBorder;
import com.jaltalor.app.smarttv.utils.DensityUtils;
import com.jaltalor.app.smarttv.utils.LoginHelper;
import com.jaltalor.app.smarttv.utils.TvPreferences;
import com.jaltalor.app.smarttv.utils.ToastUtils;
import com.jaltalor.app.smarttv.utils.UserManager;
import com.jaltalor.app.smarttv.utils.XimalayaWirelessUtils;
import com.jaltalor.platform.trace.TraceEvent;
import com.jaltalor.platform.trace.TraceParams;
import com.jaltalor.platform.trace.TraceReporter;
import com.jaltalor.platform.utils.AppInstance;
import com.jaltalor.platform.utils.Logger;
import com.jaltalor.platform.utils.NumberUtil;
import com.jaltalor.rxcore.common.SubscriptionEnable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class BannerView extends BaseView implements View.OnFocusChangeListener {
    private static final String TAG = "BannerView";
    /**
     * Pending focus-border timer from delayFocus. Each new request disposes and replaces it, so
     * only the latest one fires.
     */
    Disposable subscribe;
    private Activity activity;
    /**
     * 防重复点击
     */
    private long mLastClickTime = 0;
    /**
     * Minimum gap in milliseconds between accepted clicks. The caption, button and banner click
     * handlers all compare against the same mLastClickTime.
     */
    public static final long TIME_INTERVAL = 1000L;

    /**
     * Set in setup and passed to the login helper and the location request, so it must be assigned
     * before initLocation runs.
     */
    private SubscriptionEnable subscriptionEnable;
    private BannerBindingView bindingView;
    private FocusBorder focusBorder;
    private ChannelTopViewModel topViewModel;
    /**
     * Banners actually shown, in page order: index i matches banner page i and caption i, which
     * jump2Play relies on. It stays null until the first load succeeds.
     */
    private List<ChannelTop.ResultBean.BannerListBean> bannerList;

    /**
     * Shared by the three captions and the banner. Autoplay is paused while any of those four
     * holds focus and resumes once focus leaves all of them, so the page stays fixed while the
     * user moves among them.
     */
    View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (bindingView.actOneText.hasFocus()
                    || bindingView.actTwoText.hasFocus()
                    || bindingView.actThreeText.hasFocus()
                    || bindingView.bannerContent.hasFocus()) {
                bindingView.bannerContent.setAutoPlayAble(false);
                bindingView.bannerContent.stopAutoPlay();
            } else {
                bindingView.bannerContent.setAutoPlayAble(true);
                bindingView.bannerContent.startAutoPlay();
            }

            // Points right-navigation from the banner at the caption for the page now showing; for
            // example, on page 1 pressing right moves to the second caption. Any other index
            // leaves the previous target in place.
            int index = bindingView.bannerContent.getCurrentItem();
            switch (index) {
                case 2:
                    bindingView.bannerContent.setNextFocusRightId(R.id.tv_actthree);
                    break;
                case 1:
                    bindingView.bannerContent.setNextFocusRightId(R.id.tv_acttwo);
                    break;
                case 0:
                    bindingView.bannerContent.setNextFocusRightId(R.id.tv_actone);
                    break;
                default:
                    break;
            }

            // A caption gaining focus shows focus through its own highlighted background, and the
            // moving border is cleared.
            if (hasFocus && v != bindingView.bannerContent) {
                changeViewBg(true, v);
                if (focusBorder != null) {
                    focusBorder.clearFocusBorder();
                }
            }

            // Every other case reaches the else branch, including the banner losing focus, which
            // then changes nothing.
            if (!hasFocus && v != bindingView.bannerContent) {
                changeViewBg(false, v);
            } else {
                // The banner gets the border at scale 1 with auto set, after the 30 ms delay.
                if (v == bindingView.bannerContent && hasFocus) {
                    delayFocus(bindingView.bannerContent, 1f, true);
                }

                // Focusing a caption also flips the carousel to its page; for example, moving onto
                // the third caption shows page 2.
                if (v == bindingView.actOneText) {
                    bindingView.bannerContent.setCurrentItem(0);
                }
                if (v == bindingView.actTwoText) {
                    bindingView.bannerContent.setCurrentItem(1);
                }
                if (v == bindingView.actThreeText) {
                    bindingView.bannerContent.setCurrentItem(2);
                }
            }

        }
    };

    /**
     * Swaps a caption's background between its focused and normal drawable, chosen by view id. Ids
     * other than the three captions are ignored.
     */
    private void changeViewBg(boolean hasFocus, View v) {
        switch (v.getId()) {
            case R.id.tv_actone:
                if (hasFocus) {
                    v.setBackgroundResource(R.drawable.smarttv_banner_tv_actone);
                } else {
                    v.setBackgroundResource(R.drawable.smarttv_fragment_recomand_act_one);
                }
                break;
            case R.id.tv_acttwo:
                if (hasFocus) {
                    v.setBackgroundResource(R.drawable.smarttv_banner_tv_acttwo);
                } else {
                    v.setBackgroundResource(R.drawable.smarttv_fragment_recomand_act_two);
                }
                break;
            case R.id.tv_actthree:
                if (hasFocus) {
                    v.setBackgroundResource(R.drawable.smarttv_banner_tv_actthree);
                } else {
                    v.setBackgroundResource(R.drawable.smarttv_fragment_recomand_act_three);
                }
            default:
                break;
        }
    }

    /**
     * Handles the three captions by showing the matching page and opening that banner's target.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            long current = System.currentTimeMillis();

            // A click counts only if more than TIME_INTERVAL has passed since the last click on
            // any handler. The timestamp is stored whether or not the click counted, so taps
            // spaced 0.5 s apart keep being dropped after the first: at 0 accepted, at 500 and at
            // 1000 each sees a 500 ms gap.
            if (current - mLastClickTime > TIME_INTERVAL) {
                if (v == bindingView.actOneText) {
                    bindingView.bannerContent.setCurrentItem(0);
                    jump2Play(0);

                } else if(v == bindingView.actTwoText){
                    bindingView.bannerContent.setCurrentItem(1);
                    jump2Play(1);

                }else if(v == bindingView.actThreeText){
                    bindingView.bannerContent.setCurrentItem(2);
                    jump2Play(2);

                }
            }
            mLastClickTime = current;

        }
    };

    /**
     * Handles the radio, player and history buttons. Each reports a trace event before opening its
     * screen, and history runs only through LoginHelper.requireLogin.
     */
    View.OnClickListener onClicker = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            long current = System.currentTimeMillis();
            if (current - mLastClickTime > TIME_INTERVAL) {
                if (v == bindingView.radioButton) {
                    TraceReporter.trackEvent(TraceEvent.HOME_RADIO, null);
                    activity.startActivity(new Intent(getContext(), RadioActivity.class));
                } else if (v == bindingView.keyButton) {
                    TraceReporter.trackEvent(TraceEvent.HOME_FM, null);
                    activity.startActivity(new Intent(getContext(), PFmPlayerActivity.class));
                } else if (v == bindingView.historyButton) {
                    TraceReporter.trackEvent(TraceEvent.HOME_PLAY_HISTORY, null);
                    LoginHelper.requireLogin(new Runnable() {
                        @Override
                        public void run() {
                            UserConsoleActivity.start(activity, 1, null);
                        }
                    }, getContext(), subscriptionEnable);
                }
            }
            mLastClickTime = current;
        }
    };

    public BannerView(Context context) {
        super(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        Logger.d("JaltalorPlatformTAG", "getLayoutId", TvPreferences.getInstance(AppInstance.get()).isShowRadio());
        // The layout depends on the show-radio preference, and the version without radio is used
        // when it is off. setup calls methods on every bound view, including radioButton, so each
        // layout must supply all the ids.
        if (!TvPreferences.getInstance(AppInstance.get()).isShowRadio())
            return R.layout.smarttv_fragment_recommand_banner_hide_radio;
        return R.layout.smarttv_fragment_recommand_banner;
    }

    /**
     * Call once, after initView has built bindingView. It stores the host activity, subscription
     * and border, attaches all listeners, then starts the location and banner requests, with id
     * passed to loadChannelTop. focusBorder may be null, and border moves are then skipped.
     */
    public void setup(Activity act, final String id, final SubscriptionEnable subscription,
                      final FocusBorder focusBorder) {
        this.subscriptionEnable = subscription;
        this.focusBorder = focusBorder;
        this.activity = act;
        bindingView.actOneText.setOnClickListener(clickListener);
        bindingView.actTwoText.setOnClickListener(clickListener);
        bindingView.actThreeText.setOnClickListener(clickListener);

        bindingView.radioButton.setOnClickListener(onClicker);
        bindingView.historyButton.setOnClickListener(onClicker);
        bindingView.keyButton.setOnClickListener(onClicker);

        // The three buttons use this view's own onFocusChange, which enlarges the border to 1.2.
        bindingView.radioButton.setOnFocusChangeListener(this);
        bindingView.historyButton.setOnFocusChangeListener(this);
        bindingView.keyButton.setOnFocusChangeListener(this);

        // Clicking the banner opens the target of whichever page is showing, under the same
        // one-second click gate.
        bindingView.bannerContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                long current = System.currentTimeMillis();
                if (current - mLastClickTime > TIME_INTERVAL) {
                    int index = bindingView.bannerContent.getCurrentItem();
                    jump2Play(index);
                }
                mLastClickTime = current;
            }
        });
        bindingView.actOneText.setOnFocusChangeListener(focusChangeListener);
        bindingView.actTwoText.setOnFocusChangeListener(focusChangeListener);
        bindingView.actThreeText.setOnFocusChangeListener(focusChangeListener);
        bindingView.bannerContent.setOnFocusChangeListener(focusChangeListener);

        // Both requests start only after the fields above are set, since their callbacks use
        // activity, bindingView and subscriptionEnable.
        initLocation();
        loadData(id);
    }

    @Override
    public void initView() {
        // Until data arrives the loading image shows and the banner stays hidden; onBannersLoaded
        // swaps them.
        bindingView = new BannerBindingView(this);
        bindingView.loadingImage.setVisibility(VISIBLE);
        bindingView.bannerContent.setVisibility(GONE);
        bindingView.bannerContent.setAdapter(new BGABanner.Adapter<ImageView, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, @Nullable String model, int position) {
                // The library's page layout is clickable, which makes each page focusable; the
                // banner itself takes the focus.
                itemView.setFocusable(false);
                // An ImageView that already holds a drawable keeps it instead of reloading the
                // URL. Only an empty page starts a load, with a placeholder, an error image and 4
                // dp rounded left corners.
                Drawable drawable = itemView.getDrawable();
                if (null != drawable) {
                    itemView.setImageDrawable(drawable);
                } else {
                    ImageLoader.fromContext(itemView.getContext())
                            .setUrl(model).setTransformations(
                            new RoundedCornersTransformation(
                                    DensityUtils.dp2px(itemView.getContext(), 4.0f), 0,
                                    RoundedCornersTransformation.CornerType.LEFT))
                            .setPlaceholder(R.mipmap.smarttv_home_img_banner_load)
                            .setError(R.mipmap.smarttv_home_img_banner_load)
                            .into2(itemView);
                }
            }
        });
        bindingView.bannerContent.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Clears all three captions and then marks only the one matching the new page as
                // selected. Positions above 2 leave none selected.
                bindingView.actOneText.setSelected(false);
                bindingView.actTwoText.setSelected(false);
                bindingView.actThreeText.setSelected(false);
                switch (position) {
                    case 2:
                        bindingView.actThreeText.setSelected(true);
                        break;
                    case 1:
                        bindingView.actTwoText.setSelected(true);
                        break;
                    case 0:
                        bindingView.actOneText.setSelected(true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Requests the channel's banners. The listener needs the host to be a HomeActivity, because
     * getContext() is cast to it.
     */
    private void loadData(String id) {
        topViewModel = new ChannelTopViewModel(new ChannelTopViewModel.ChannelTopListener() {
            @Override
            public void onError(String error) {
                Logger.i(error);
            }

            @Override
            public void onBannersLoaded(List<ChannelTop.ResultBean.BannerListBean> list) {

                List<String> imagePaths = new ArrayList<>();
                List<String> Listos = new ArrayList<>();
                bannerList = new ArrayList<>();
                // Keeps banners with a non-null channel id, at most three, in their original
                // order. For example, five banners where the second has no channel id yield the
                // first, third and fourth.
                for (ChannelTop.ResultBean.BannerListBean banner : list) {
                    if (banner.getChannelId() != null) {
                        if (imagePaths.size() == 3) {
                            break;
                        }
                        imagePaths.add(banner.getImgPath());
                        Listos.add(banner.getName());
                        bannerList.add(banner);
                    }
                }

                // The banner is shown even when nothing matched, and it then gets empty data.
                bindingView.loadingImage.setVisibility(GONE);
                bindingView.bannerContent.setVisibility(VISIBLE);
                bindingView.bannerContent.setData(imagePaths, Listos);
                // Captions keep their layout text unless three banners were kept.
                if (Listos.size() >= 3) {
                    bindingView.actOneText.setText(Listos.get(0));
                    bindingView.actTwoText.setText(Listos.get(1));
                    bindingView.actThreeText.setText(Listos.get(2));
                }
            }
        }, (HomeActivity) getContext());
        topViewModel.loadChannelTop(id);

    }

    /**
     * Opens the screen for bannerList[pos]; when no data has loaded yet or pos is out of range, it
     * does nothing. Every banner it acts on is traced first.
     */
    private void jump2Play(int pos) {
        if (bannerList != null && bannerList.size() > 0 && pos < bannerList.size()) {
            ChannelTop.ResultBean.BannerListBean data = bannerList.get(pos);

            int linkType = data.getLinkType();
            TraceReporter.trackEvent(TraceEvent.HOME_BANNER, null,
                    new TraceParams()
                            .addParam("id", data.getLinkOriginId())
                            .addParam("title", data.getName())
                            .toPairArray());
            // Link types 1, 2, 23 and 27 return right after opening their screen. Types 7, 8, 28
            // and unknown types reach the click record below. For type 2, paid items open the
            // superior player with a long id and free ones open the album player with an int id.
            switch (linkType) {
                case 1:
                    ListenListPlayerActivity.start(activity, data.getLinkOriginId(), data.getName());
                    return;
                case 2:
                    if (data.isPaid()) {
                        SuperiorPlayerActivity.start(activity, NumberUtil.getSafeLong(data.getLinkOriginId()),
                                null, null);
                    } else {
                        AlbumPlayerActivity.start(getContext(), NumberUtil.getSafeInteger(data.getLinkOriginId()));
                    }
                    return;
                case 7: // VIP会员
                case 8:
                    // Types 7 and 8 act only when the banner value marks a VIP purchase. A
                    // logged-out user is sent to login, and that click is not recorded.
                    if (XimalayaWirelessUtils.isVipPurchase(data.getValue())) {
                        if (!UserManager.isLoggedIn()) {
                            ToastUtils.showToast(getResources().getString(R.string.login_first));
                            LoginActivity.start(getContext());
                            return;
                        }
                        VipActivity.start(activity);
                    }
                    break;
                case (23): {
                    SuperiorPlayerActivity.start(activity, NumberUtil.getSafeLong(data.getLinkOriginId()), null, null);
                    return;
                }
                case 27: {
                    UserConsoleActivity.start(activity, 6, data.getLinkOriginId());
                    return;
                }
                case 28: {
                    ListenListPlayerActivity.start(activity, data.getLinkOriginId(), data.getName());
                    break;
                }
                default:
                    break;
            }
            // Records the click with the banner id, its value as resource id and its link type as
            // resource type. Title and name are set to null.
            EventCollection.Impl realm = new EventCollection.Impl();
            realm.setEventType(1);
            realm.setUiId(data.getId());
            realm.setUiTitle(null);
            realm.setResourceId(data.getValue());
            realm.setResourceName(null);
            realm.setResourceType(data.getLinkType());
            ClickEventCollector.getInstance(activity).collectClickEvent2(realm);
        }
    }

    /**
     * Moves focus to the history button.
     */
    public void getHisView() {
        bindingView.historyButton.requestFocus();
    }

    /**
     * Looks up the strip's views once from the inflated layout. BannerView reads these private
     * fields directly.
     */
    static class BannerBindingView {
        private TextView actOneText;
        private TextView actTwoText;
        private TextView actThreeText;
        private DrawableTextView radioButton;
        private DrawableTextView historyButton;
        private DrawableTextView keyButton;
        private BGABanner bannerContent;
        private ImageView loadingImage;

        BannerBindingView(View parent) {
            actOneText = (TextView) parent.findViewById(R.id.tv_actone);
            actTwoText = (TextView) parent.findViewById(R.id.tv_acttwo);
            actThreeText = (TextView) parent.findViewById(R.id.tv_actthree);
            radioButton = (DrawableTextView) parent.findViewById(R.id.iv_radio);
            historyButton = (DrawableTextView) parent.findViewById(R.id.iv_his);
            keyButton = (DrawableTextView) parent.findViewById(R.id.iv_key);
            bannerContent = (BGABanner) parent.findViewById(R.id.banner_content);
            loadingImage = (ImageView) parent.findViewById(R.id.iv_banner_pass_loading);
        }
    }

    /**
     * On success, writes the city into the fm_formate string and removes every '市' character from
     * the result before labelling the radio button. An empty city keeps the current label, and
     * errors are only logged.
     */
    private void initLocation() {
        LocationViewModel.LocationCallback callback = new LocationViewModel.LocationCallback() {
            @Override
            public void onLocation(LocationResult locationResult) {
                String city = locationResult.getCity();
                if (!TextUtils.isEmpty(city)) {
                    String fm = getResources().getString(R.string.fm_formate);
                    fm = String.format(fm, city).replace("市", "");
                    bindingView.radioButton.setText(fm);
                }
            }

            @Override
            public void onError(String error) {
                Logger.i(error);
            }
        };
        new LocationViewModel(callback, subscriptionEnable).loadLocation();
    }

    /**
     * 延迟移动焦点框，新的请求会取消尚未执行的上一次请求
     */
    private void delayFocus(final View view, final float scale, final boolean isAuto) {
        if (focusBorder == null)
            return;
        // Disposing an unfinished timer means rapid focus changes within 30 ms move the border
        // only to the last view. Without a border the method does nothing.
        if (subscribe != null && !subscribe.isDisposed())
            subscribe.dispose();
        // 30毫秒延迟
        subscribe = Observable.timer(30, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long l) {
                        // observeOn hands the border move to the main thread, since
                        // Observable.timer emits on a background scheduler by default.
                        focusBorder.onFocus(view, FocusBorder.FocusScale.create(scale, scale, isAuto));
                    }
                });
    }

    /**
     * Focus listener for the radio, history and player buttons. Only gaining focus acts, enlarging
     * the border around the button to 1.2 without auto.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        Log.d(TAG, "onFocusChange() called with: v = [" + v + "], hasFocus = [" + hasFocus + "]");
        if (hasFocus) {
            delayFocus(v, 1.2f, false);
        }

    }
}
