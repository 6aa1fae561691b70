/*
 * Shows a row of five albums taken from a fetched album list, with a button that steps through
 * that list page by page. setup stores the activity, subscription holder and focus border, and
 * loadData then creates the search model and requests albums; the callback reverses the result,
 * keeps it in albums and shows the current page. The change button advances pageIndex and redraws
 * from the cached list without a new request. A selected item is framed and its title scrolls, and
 * a click opens one of two player screens depending on the album's paid or VIP flags.
 */
package com.jaltalor.app.smarttv.ui.module.main.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.databinding.GuessLikeViewBinding;
import com.jaltalor.app.smarttv.model.bean.album.Album;
import com.jaltalor.app.smarttv.model.bean.program.SearchResultBean;
import com.jaltalor.app.smarttv.model.net.callback.SearchCallback;
import com.jaltalor.app.smarttv.model.net.viewmodel.AlbumSearchViewModel;
import com.jaltalor.app.smarttv.ui.adapter.HotAlbumAdapter;
import com.jaltalor.app.smarttv.ui.module.player.AlbumPlayerActivity;
import com.jaltalor.app.smarttv.ui.module.player.SuperiorPlayerActivity;
import com.jaltalor.app.smarttv.ui.tv.BaseView;
import com.jaltalor.app.smarttv.ui.widget.focusborder.FocusBorder;
import com.jaltalor.app.smarttv.utils.CommonUtils;
import com.jaltalor.platform.trace.TraceEvent;
import com.jaltalor.platform.trace.TraceReporter;
import com.jaltalor.platform.utils.Logger;
import com.jaltalor.rxcore.common.SubscriptionEnable;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GuessLikeView extends BaseView<GuessLikeViewBinding> {
    private Activity activity;
    private SubscriptionEnable subscriptionEnable;
    private AlbumSearchViewModel guessLikeModel;
    /**
     * Reversed album list from the latest non-empty reply; null until one arrives, and every page
     * is sliced from it.
     */
    private List<Album> albums;
    private HotAlbumAdapter likeAdapter;
    private FocusBorder focusBorder;
    private long mLastClickTime = 0;
    public static final long TIME_INTERVAL = 1000;

    /**
     * Five per page and at most ten pages, so only the first fifty cached albums can ever be
     * shown.
     */
    private final int pageSize = 5;
    private final int pageTotal = 10;
    /**
     * One-based; page n covers indexes 5(n-1) through 5n-1.
     */
    private int pageIndex = 1;

    public GuessLikeView(Context context) {
        super(context);
    }

    public GuessLikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GuessLikeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        likeAdapter = new HotAlbumAdapter(new ArrayList<Album>());
        likeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                long currentTime = System.currentTimeMillis();
                if (currentTime - mLastClickTime > TIME_INTERVAL) {
                    if (activity == null) return;
                    // The position indexes the adapter's current data, the page slice on screen,
                    // not the full albums list.
                    Album album = likeAdapter.getData().get(position);
                    TraceReporter.trackItem(TraceEvent.ALBUM_CARD, "猜你喜欢", String.valueOf(album.getId()), album.getAlbumTitle());
                    // An album with any of the VIP-free, VIP-exclusive or paid flags opens in the
                    // superior player with an empty string and a null argument; all other albums
                    // open in the plain album player.
                    if (album.isVipFree() || album.isVipExclusive() || album.isPaid()) {
                        SuperiorPlayerActivity.start(activity, album.getId(), "", null);
                    } else {
                        AlbumPlayerActivity.start(activity, album.getId());
                    }
                }
                mLastClickTime = currentTime;
            }
        });
        bindingView.rvGuessLike.setNestedScrollingEnabled(false);
        bindingView.rvGuessLike.setAdapter(likeAdapter);
        bindingView.rvGuessLike.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
                if (focusBorder != null) {
                    // The item that is losing selection goes back to scale 1 and to an ellipsized
                    // title, so only the selected item scrolls.
                    CommonUtils.setScale(itemView, 1f);
                }
                if (itemView != null) {
                    TextView textView = itemView.findViewById(R.id.collect_name);

                    textView.setEllipsize(TextUtils.TruncateAt.END);
                }
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                if (focusBorder != null) {
                    itemView.setNextFocusUpId(R.id.iv_key);
                    focusBorder.onFocus(itemView, FocusBorder.FocusScale.create(1.2f, 1.2f));
                }
                if (itemView != null) {
                    TextView textView = itemView.findViewById(R.id.collect_name);
                    // A repeat limit of -1 makes TextView repeat the marquee indefinitely.
                    textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    textView.setMarqueeRepeatLimit(-1);
                }
            }
        });
        // Focus moving down out of the row goes to the view with id iv_first_module, and focus
        // moving up goes to iv_key.
        bindingView.rvGuessLike.setNextFocusDownId(R.id.iv_first_module);
        bindingView.rvGuessLike.setNextFocusUpId(R.id.iv_key);
        bindingView.btnChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //为了更换专辑
                TraceReporter.trackEvent(TraceEvent.HOME_LIKE_SWITCH, null, new Pair[0]);
                loadNextPage();
            }
        });
        bindingView.btnChange.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (focusBorder != null) {
                        focusBorder.onFocus(bindingView.btnChange, FocusBorder.FocusScale.create(1.2f, 1.2f));
                    }
                }
            }
        });
    }

    public void setup(Activity activity, SubscriptionEnable subscriptionEnable, FocusBorder focusBorder) {
        this.activity = activity;
        this.subscriptionEnable = subscriptionEnable;
        this.focusBorder = focusBorder;
        loadData();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        guessLikeModel = new AlbumSearchViewModel(subscriptionEnable, new SearchCallback() {

            @Override
            public void onAlbums(List<Album> data) {
                if (data != null && data.size() > 0) {
                    // reverse works in place, so the list object passed to the callback is
                    // reordered as well.
                    Collections.reverse(data);
                    albums = data;

                    //设置初始数据
                    parsePageData(data, pageIndex, pageSize);
                }
            }

            @Override
            public void onResult(SearchResultBean.ResultBean.JsonBean result) {

            }

            @Override
            public void onFailure(String mesage) {
                Logger.i(mesage);
            }

            @Override
            public void onStart() {
                if (likeAdapter != null) {
                    // loadMoreEnd marks the adapter as having nothing more to load, so paging only
                    // happens through btnChange.
                    likeAdapter.loadMoreEnd();
                }
            }
        });
        // loadFirstPage resets pageIndex to 1 and requests 50 albums, and the next line requests
        // 50 again; each non-empty reply replaces albums and redraws the page held in pageIndex.
        loadFirstPage();
        guessLikeModel.loadCollectAlbums(50);
    }

    /**
     * 根据页码解析数据
     *
     * @param data  专辑列表
     * @param page  当前页码
     * @param count 每页个数
     */
    private void parsePageData(List<Album> data, int page, int count) {
        // Example: page 3 with count 5 gives indexes 10 to 15 (exclusive); with only 12 albums, 15
        // exceeds the size and the adapter keeps its old data.
        int fromIndex = count * (page - 1);
        int toIndex = count * page;
        if (data != null && fromIndex <= data.size() && toIndex <= data.size()) {
            // subList is a view backed by albums, not a copy.
            likeAdapter.setNewData(data.subList(fromIndex, toIndex));
        }
    }

    /**
     * 加载第一页
     */
    public void loadFirstPage() {
        pageIndex = 1;
        guessLikeModel.loadCollectAlbums(50);
    }

    /**
     * 加载下一页
     */
    public void loadNextPage() {
        // Wraps back to page 1 after page 10 or after the last complete page. Until the first
        // result arrives, albums is null and the row does not change.
        pageIndex++;
        // Example with 23 albums: after page 4, pageIndex becomes 5 and 5 * 5 = 25 > 23, so it
        // wraps to 1; with 60 albums the wrap comes after page 10 instead.
        if (pageIndex > pageTotal || (albums != null && pageSize * pageIndex > albums.size())) {
            pageIndex = 1;
        }
        parsePageData(albums,pageIndex, pageSize);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.smarttv_fragment_recommand_guess_like;
    }
}
