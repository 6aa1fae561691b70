/*
 * Runs the search screen of a TV app, where an on-screen keypad and the back, space and clear
 * buttons edit a text field. Every change to that text goes through searchTextWatcher, which
 * resets paging and calls performSearch. performSearch either loads 18 collected albums when the
 * text is empty or searches by keyword. The view model answers through the SearchCallback.
 * onResult fills a vertical keyword list, and clicking a keyword asks for its albums. onAlbums
 * builds a 3-column album grid, or appends the next page to it. A null albumAdapter is the shared
 * signal that the next album page starts a new grid, so every new search sets it to null first.
 */
package com.jaltalor.app.smarttv.ui.module.search;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.databinding.SearchBinding;
import com.jaltalor.app.smarttv.model.bean.album.Album;
import com.jaltalor.app.smarttv.model.bean.program.SearchResultBean;
import com.jaltalor.app.smarttv.model.net.callback.SearchCallback;
import com.jaltalor.app.smarttv.model.net.viewmodel.AlbumSearchViewModel;
import com.jaltalor.app.smarttv.model.net.viewmodel.ClickEventCollector;
import com.jaltalor.app.smarttv.ui.adapter.HotAlbumAdapter;
import com.jaltalor.app.smarttv.ui.adapter.SearchKeywordAdapter;
import com.jaltalor.app.smarttv.ui.base.BaseActivity;
import com.jaltalor.app.smarttv.ui.module.player.AlbumPlayerActivity;
import com.jaltalor.app.smarttv.ui.module.player.SuperiorPlayerActivity;
import com.jaltalor.app.smarttv.ui.tv.QuickLoadMoreView;
import com.jaltalor.app.smarttv.ui.widget.DrawableTextView;
import com.jaltalor.app.smarttv.ui.widget.LoadingLayout;
import com.jaltalor.app.smarttv.ui.widget.focusborder.FocusBorder;
import com.jaltalor.app.smarttv.utils.CommonUtils;
import com.jaltalor.app.smarttv.utils.DensityUtils;
import com.jaltalor.app.smarttv.utils.DeviceUtils;
import com.jaltalor.app.smarttv.utils.KeypadLayout;
import com.jaltalor.app.smarttv.utils.text.SimpleTextWatcher;
import com.jaltalor.platform.trace.TraceEvent;
import com.jaltalor.platform.trace.TracePage;
import com.jaltalor.platform.trace.TraceReporter;
import com.jaltalor.platform.utils.Logger;
import com.owen.tvrecyclerview.TwoWayLayoutManager;
import com.owen.tvrecyclerview.widget.ListLayoutManager;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7GridLayoutManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements OnFocusChangeListener only for the three edit buttons (back, blank, clear), which
 * bindListeners registers.
 */
public class SearchActivity extends BaseActivity<SearchBinding> implements View.OnFocusChangeListener {

    /**
     * Holds 36 keys, the 26 letters and then the digits 1 to 9 and 0. initData lays them out 6 per
     * row, which gives 6 rows.
     */
    private String[] keyboardKeys = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "1", "2", "3", "4", "5",
            "6", "7", "8", "9", "0"};
    /**
     * Holds the last text seen by searchTextWatcher. The clear button reads it to decide whether
     * there is anything to clear.
     */
    String searchText;
    private AlbumSearchViewModel searchViewModel;
    private SearchKeywordAdapter keywordAdapter;
    private HotAlbumAdapter albumAdapter;
    /**
     * Holds the suggestion list from the last onResult, after any filtering in place.
     * searchTextWatcher empties it on every text change.
     */
    private List<SearchResultBean.ResultBean.JsonBean.KeywordsBean> keywords;
    /**
     * Holds the keyword whose albums are shown. Empty or null means the hot/collected list, which
     * decides both the load-more request and the trace module name.
     */
    private String selectedKeyword;
    private FocusBorder focusBorder;

    @Override
    protected int getLayoutId() {
        return R.layout.smarttv_activity_search;
    }

    @Override
    protected void initViews() {
        binding.searchText.setText(getResources().getString(R.string.hot_recommend));
        binding.searchRecyclerView.requestDefaultFocus();
        initFocusBorder();

        // Must be created before bindListeners, because the text watcher and the keypad call into
        // searchViewModel.
        searchViewModel = new AlbumSearchViewModel(this, new SearchCallback() {
            @Override
            public void onAlbums(List<Album> albums) {
                // onAlbums builds a new grid through showAlbums when albumAdapter is null, which
                // is the first page after a new search. Otherwise it appends the page to the grid
                // and ends the load-more state.
                getLoadingHelper().showContent();
                if (albumAdapter == null) {
                    showAlbums(albums);
                } else {
                    albumAdapter.addData(albums);
                    albumAdapter.loadMoreComplete();
                }
            }

            @Override
            public void onResult(SearchResultBean.ResultBean.JsonBean response) {
                showKeywords(response);
            }

            @Override
            public void onFailure(String msg) {
                Logger.w("SearchKeyWordModel onFailed()", msg);
                // Marks the pending load-more as failed and turns hasMoreData back on, reversing
                // what onStart set. It does this only if a grid exists.
                if (albumAdapter != null) {
                    albumAdapter.loadMoreFail();
                    binding.searchRecyclerView.setHasMoreData(true);
                }
                getLoadingHelper().showContent();
            }

            @Override
            public void onStart() {
                // Runs at the start of a request. It ends any load-more in progress and switches
                // hasMoreData off, which stays off until onFailure turns it back on.
                if (albumAdapter != null) {
                    albumAdapter.loadMoreEnd();
                }
                binding.searchRecyclerView.setHasMoreData(false);
            }
        });
        bindListeners();
    }

    @Override
    public LoadingLayout getLoadingLayout() {
        return LoadingLayout.wrap(binding.searchRecyclerView);
    }

    @Override
    protected void initData() {

        KeypadLayout layout = new KeypadLayout();
        // Builds the keypad as a grid 217dp wide with 6 keys per row. Key presses go to
        // keyboardKeyListener.
        RelativeLayout keyboardLayout = layout.createButtonGrid(this, DensityUtils.dip2px(this, 217f), keyboardKeys, 6);
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT for both width and height, so the keypad keeps
        // its own size and is centred 16dp below the top.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.topMargin = DensityUtils.dip2px(this, 16f);
        binding.keyboardContainer.addView(keyboardLayout, layoutParams);
        layout.setKeyPressListener(keyboardKeyListener);
        layout.requestFirstFocus();
        binding.searchRecyclerView.requestDefaultFocus();

        binding.searchContent.setVisibility(View.GONE);
        binding.hotIcon.setVisibility(View.VISIBLE);
        // When the keypad reports focus, the album focus border is cleared so it is not left drawn
        // over the grid.
        layout.setFocusListener(new KeypadLayout.FocusListener() {
            @Override
            public void onFocusReached() {
                if (focusBorder != null) {
                    focusBorder.clearFocusBorder();
                }
            }
        });
        // Runs last, after the keypad and the header views are set, because a keyword from the
        // intent starts a search right away.
        handleIntentKeyword();
    }

    /**
     * Reads the "keyword" extra of the current intent. A non-empty keyword is written into the
     * edit field, so searchTextWatcher and performSearch run the search. The lines after it repeat
     * performSearch's header state. An empty or missing keyword leaves the edit text as it is and
     * loads 18 collected albums into a fresh grid.
     */
    private void handleIntentKeyword() {
        String keyword = getIntent().getStringExtra("keyword");
        if (!TextUtils.isEmpty(keyword)) {
            binding.searchEdit.setText(keyword);
            binding.searchContent.setVisibility(View.VISIBLE);
            binding.hotIcon.setVisibility(View.GONE);
            binding.searchContent.setText(keyword);
            binding.searchText.setText(getResources().getString(R.string.search_result));
            // setText above already ran the search through the text watcher
        } else {
            albumAdapter = null;
            searchViewModel.loadCollectAlbums(18);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.v("IntNluTAG", "onNewIntent()", CommonUtils.dumpExtras(intent));
        if (intent == null) {
            return;
        }
        // setIntent must come first, because both handleIntentKeyword and showKeywords read the
        // extra from getIntent().
        setIntent(intent);
        handleIntentKeyword();
    }

    /**
     * Wires the three edit buttons to one click listener and to this activity's focus handler. It
     * also attaches the watcher that turns every text change into a search.
     */
    protected void bindListeners() {
        binding.inputBack.setOnClickListener(keyboardClickListener);
        binding.inputBlank.setOnClickListener(keyboardClickListener);
        binding.inputClear.setOnClickListener(keyboardClickListener);
        binding.inputBack.setOnFocusChangeListener(this);
        binding.inputBlank.setOnFocusChangeListener(this);
        binding.inputClear.setOnFocusChangeListener(this);
        binding.searchEdit.addTextChangedListener(searchTextWatcher);
        binding.searchRecyclerView.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {

            @Override
            public boolean onInBorderKeyEvent(int direction, View focused) {
                // Keep focus inside the list when moving up from its top edge
                if (direction == View.FOCUS_UP) {
                    return true;
                }
                // Any direction other than up returns false, so the list's default key handling
                // moves focus.
                return false;
            }
        });
    }

    private void initFocusBorder() {
        focusBorder = new FocusBorder.FocusBorderBuilder()
                .withDefaults()
                .build(this);
    }

    /**
     * Clears albumAdapter so the next onAlbums builds a new grid instead of appending. Empty text
     * switches the header to hot recommendations and hides the keyword label. It then loads 18
     * collected albums. Otherwise the typed text is shown in the header and searchByKeyword is
     * requested.
     */
    private void performSearch() {
        albumAdapter = null;
        String keyword = binding.searchEdit.getText().toString();
        if (TextUtils.isEmpty(keyword)) {
            binding.searchText.setText(getResources().getString(R.string.hot_recommend));
            binding.searchContent.setText("");
            binding.searchContent.setVisibility(View.GONE);
            binding.hotIcon.setVisibility(View.VISIBLE);
            searchViewModel.loadCollectAlbums(18);
        } else {
            binding.searchContent.setVisibility(View.VISIBLE);
            binding.hotIcon.setVisibility(View.GONE);
            binding.searchContent.setText(keyword);
            binding.searchText.setText(getResources().getString(R.string.search_result));
            searchViewModel.searchByKeyword(keyword);
        }
    }

    /**
     * Has three outcomes. A non-empty suggestion list replaces the view with a keyword list. An
     * empty list with a keyword in the intent goes straight to an album search. Anything else
     * shows the empty state.
     */
    private void showKeywords(SearchResultBean.ResultBean.JsonBean response) {
        this.keywords = response.getKeywords();
        String keyword = getIntent().getStringExtra("keyword");
        if (keywords != null && keywords.size() > 0) {
            // Removes suggestions containing any of four string resources. It does this through
            // the iterator so the list can be changed while it is walked. The list returned by
            // response is changed in place and also stored in keywords.
            if (DeviceUtils.shouldFilterKeywords()) {
                for (Iterator<SearchResultBean.ResultBean.JsonBean.KeywordsBean> iterator = keywords.iterator(); iterator.hasNext();) {
                    String keywordTemp = iterator.next().getKeyword();
                    if (keywordTemp.contains(getResources().getString(R.string.fm_in_sort))
                            || keywordTemp.contains(getResources().getString(R.string.board))
                            || keywordTemp.contains(getResources().getString(R.string.eng_fm))
                            || keywordTemp.contains(getResources().getString(R.string.eng_big_fm))) {
                        iterator.remove();
                    }
                }
            }
            keywordAdapter = new SearchKeywordAdapter(keywords);
            // Clears albumAdapter so the albums fetched for a clicked keyword build a new grid
            // rather than being appended to an old one.
            albumAdapter = null;
            focusBorder.clearFocusBorder();
            keywordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                    if (keywordAdapter == null) {
                        return;
                    }
                    if (position > keywordAdapter.getData().size()) {
                        return;
                    }
                    // Reports the click and asks for the keyword's albums. It then stores the
                    // keyword as selectedKeyword, which drives load-more paging and the header
                    // label.
                    String keywordText = keywordAdapter.getData().get(position).getKeyword();
                    TraceReporter.trackEvent(TraceEvent.SEARCH_KEYWORD_LIST_ITEM, null, new Pair<String, String>("title", keywordText));
                    searchViewModel.searchAlbums(keywordText);
                    selectedKeyword = keywords.get(position).getKeyword();
                    binding.searchContent.setText(selectedKeyword);
                }
            });
            keywordAdapter.setLoadMoreView(new QuickLoadMoreView());
            binding.searchRecyclerView.removeAllViewsInLayout();
            // Switches the list to a vertical single-column layout for keywords. showAlbums later
            // switches it back to a grid.
            binding.searchRecyclerView.setLayoutManager(new ListLayoutManager(this, TwoWayLayoutManager.Orientation.VERTICAL));
            binding.searchRecyclerView.setAdapter(keywordAdapter);
            binding.searchRecyclerView.requestDefaultFocus();

            // Restyles keyword rows by hand as focus moves. The row losing selection gets no
            // background, light text and the plain icon. The selected row gets the focus
            // background, red text and the selected icon.
            binding.searchRecyclerView.setOnItemListener(new TvRecyclerView.OnItemListener() {

                @Override
                public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
                    itemView.setBackgroundResource(0);
                    ((TextView) itemView.findViewById(R.id.search_text)).setTextColor(Color.parseColor("#F2F2F2"));
                    ((ImageView) itemView.findViewById(R.id.iv_search_icon)).setImageResource(R.mipmap.icon_seach2);
                }

                @Override
                public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                    itemView.setBackgroundResource(R.drawable.smarttv_album_list_focus);
                    ((TextView) itemView.findViewById(R.id.search_text)).setTextColor(Color.parseColor("#F43D33"));
                    ((ImageView) itemView.findViewById(R.id.iv_search_icon)).setImageResource(R.mipmap.icon_search_select);
                }

                @Override
                public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                }
            });
            getLoadingHelper().showContent();
        } else if (!TextUtils.isEmpty(keyword)) {
            selectedKeyword = keyword;
            searchViewModel.resetPage();
            searchViewModel.searchAlbums(keyword);
        } else {
            getLoadingHelper().showEmpty();
        }
    }

    /**
     * Holds the time of the last album click, in milliseconds. It is shared by all album clicks
     * for the one-second repeat guard.
     */
    private long lastAlbumClickTime = 0;
    /**
     * A null page is ignored. An empty page stores an empty adapter and shows the empty state
     * without attaching it. Otherwise it builds a 3-column grid with 8dp spacing, makes it the
     * list's adapter and wires selection, click and load-more handling.
     */
    private void showAlbums(List<Album> albums) {
        if (albums == null) {
            return;
        }
        if (albums.size() == 0) {
            albumAdapter = new HotAlbumAdapter(new ArrayList<Album>());
            getLoadingHelper().showEmpty();
            return;
        }
        albumAdapter = new HotAlbumAdapter(albums);
        binding.searchRecyclerView.setLayoutManager(new V7GridLayoutManager(SearchActivity.this, 3, 1, false));
        binding.searchRecyclerView.setSpacingWithMargins(DensityUtils.dip2px(this, 8f), DensityUtils.dip2px(this, 8f));
        binding.searchRecyclerView.setAdapter(albumAdapter);
        binding.searchRecyclerView.requestDefaultFocus();
        binding.searchRecyclerView.removeAllViewsInLayout();
        albumAdapter.setLoadMoreView(new QuickLoadMoreView());
        binding.searchRecyclerView.setOnItemListener(new TvRecyclerView.OnItemListener() {

            // Unfocused titles are cut off with an ellipsis. The focused title scrolls as a
            // marquee with no repeat limit (-1), and the focus border scales the card by 1.2 in
            // each direction.
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
                if (itemView != null) {
                    TextView name = itemView.findViewById(R.id.collect_name);
                    name.setEllipsize(TextUtils.TruncateAt.END);
                }
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                if (itemView != null) {
                    TextView name = itemView.findViewById(R.id.collect_name);
                    name.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    name.setMarqueeRepeatLimit(-1);
                    focusBorder.onFocus(itemView, FocusBorder.FocusScale.create(1.2f, 1.2f));
                }
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
            }
        });
        albumAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                if (albumAdapter == null) {
                    return;
                }

                // lastAlbumClickTime is updated on every click, including ignored ones. Clicks at
                // 0, 800 and 1500 ms therefore open an album only at 0: the 800 ms click is 800 ms
                // after it, and the 1500 ms click is 700 ms after that.
                long clickTime = System.currentTimeMillis();

                // Ignore repeated clicks within one second
                if (clickTime - lastAlbumClickTime > 1000) {
                    Album album = albumAdapter.getData().get(position);

                    // An empty selectedKeyword means the grid shows the hot/collected list. That
                    // picks which of two module names the trace gets.
                    String moduleName = TextUtils.isEmpty(selectedKeyword) ? "热门搜索" : "搜索";
                    TraceReporter.trackItem(TraceEvent.ALBUM_CARD, moduleName, String.valueOf(album.getId()), album.getAlbumTitle());

                    // A paid album opens SuperiorPlayerActivity with its free track ids and the
                    // first price type info, and records a paid-album click. A free album opens
                    // AlbumPlayerActivity with only its id.
                    if (album.isPaid()) {
                        SuperiorPlayerActivity.start(SearchActivity.this, album.getId(), album.getFreeTrackIds(), album.getPriceTypeInfos().get(0));
                        ClickEventCollector.getInstance(SearchActivity.this).recordPayAlbum(album.getAlbumTitle(), String.valueOf(album.getId()), 1);
                    } else {
                        AlbumPlayerActivity.start(SearchActivity.this, album.getId());
                    }
                }
                lastAlbumClickTime = clickTime;
            }
        });
        // Empty edit text asks for the next page of 18 collected albums. Otherwise it asks for the
        // next search page of selectedKeyword, and nothing is requested when no keyword has been
        // selected.
        albumAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (TextUtils.isEmpty(binding.searchEdit.getText().toString())) {
                    searchViewModel.loadNextCollectPage(18);
                } else {
                    if (!TextUtils.isEmpty(selectedKeyword)) {
                        searchViewModel.loadNextSearchPage(selectedKeyword);
                    }
                }
            }
        }, binding.searchRecyclerView);
    }

    /**
     * Appends the pressed key to the field. Because setText goes through searchTextWatcher, each
     * key press runs a new search.
     */
    KeypadLayout.KeyPressListener keyboardKeyListener = new KeypadLayout.KeyPressListener() {

        @Override
        public void onKeySelected(String key) {
            binding.searchEdit.setText(binding.searchEdit.getText().toString() + key);
        }
    };

    /**
     * Each action rewrites the field with setText, so the watcher reruns the search after it.
     */
    View.OnClickListener keyboardClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            String text = binding.searchEdit.getText().toString();
            switch (view.getId()) {
                case R.id.input_back:
                    TraceReporter.trackEvent(TraceEvent.SEARCH_KEYBOARD, null, new Pair<String, String>("title", "back"));
                    // Back drops the last character, for example "AB" becomes "A". A single
                    // character is replaced with an empty string, which leads performSearch back
                    // to the hot list. Empty text is left alone.
                    if (!TextUtils.isEmpty(text)) {
                        if (text.length() == 1) {
                            binding.searchEdit.setText("");
                            break;
                        }

                        binding.searchEdit.setText(text.substring(0, text.length() - 1));
                    }
                    break;
                case R.id.input_blank:
                    TraceReporter.trackEvent(TraceEvent.SEARCH_KEYBOARD, null, new Pair<String, String>("title", "blank"));
                    binding.searchEdit.setText(text + " ");
                    break;
                case R.id.input_clear:
                    TraceReporter.trackEvent(TraceEvent.SEARCH_KEYBOARD, null, new Pair<String, String>("title", "clear"));
                    // Clear checks searchText, the value stored by the watcher, not the text read
                    // at the top of onClick.
                    if (!TextUtils.isEmpty(searchText)) {
                        binding.searchEdit.setText("");
                    }
                    break;
            }
        }
    };

    /**
     * On every change it stores the text and resets the view model's paging. It clears
     * selectedKeyword and empties and drops the keyword list and its adapter. It drops the album
     * grid when the text is empty and the grid has items. Finally it calls performSearch.
     */
    SimpleTextWatcher searchTextWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            searchText = binding.searchEdit.getText().toString();
            searchViewModel.resetPage();
            selectedKeyword = "";
            if (keywords != null && keywords.size() > 0) {
                keywords.clear();
                // The adapter is notified before it is dropped, while it is still attached to the
                // list.
                keywordAdapter.notifyDataSetChanged();
                keywordAdapter = null;
            }
            if (TextUtils.isEmpty(searchText) && albumAdapter != null && albumAdapter.getData().size() > 0) {
                albumAdapter = null;
            }
            performSearch();
        }
    };

    /**
     * Gives the focused button its selected icon and red text, and restores the plain icon and
     * grey text on blur. Icon sizes are in dp: back 13x10, blank 13x4, clear 11x10. In every case
     * it clears the album focus border and swaps the button background.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v == binding.inputBack) {
            if (hasFocus) {
                styleButton(binding.inputBack, R.mipmap.icon_back_select, 13, 10, "#F43D33");
            } else {
                styleButton(binding.inputBack, R.mipmap.icon_back, 13, 10, "#A5A5A5");
            }
        }
        if (v == binding.inputBlank) {
            if (hasFocus) {
                styleButton(binding.inputBlank, R.mipmap.icon_space_select, 13, 4, "#F43D33");
            } else {
                styleButton(binding.inputBlank, R.mipmap.icon_space, 13, 4, "#A5A5A5");
            }
        }
        if (v == binding.inputClear) {
            if (hasFocus) {
                styleButton(binding.inputClear, R.mipmap.icon_delete_select, 11, 10, "#F43D33");
            } else {
                styleButton(binding.inputClear, R.mipmap.icon_delete, 11, 10, "#A5A5A5");
            }
        }
        focusBorder.clearFocusBorder();
        if (hasFocus) {
            v.setBackgroundResource(R.drawable.smarttv_search_btn_select);
        } else {
            v.setBackgroundResource(R.drawable.smarttv_search_btn);
        }
    }

    /**
     * Converts the icon width and height from dp to pixels and sets the drawable at position 0 of
     * the DrawableTextView, then sets the text colour.
     */
    private void styleButton(DrawableTextView textView, int iconId, int iconW, int iconH, String textColor) {
        textView.setDrawable(0, getResources().getDrawable(iconId), DensityUtils.dip2px(SearchActivity.this, iconW), DensityUtils.dip2px(SearchActivity.this, iconH));
        textView.setTextColor(Color.parseColor(textColor));
    }

    @Override
    public void onBackPressed() {
        // Only when both a keyword adapter and an album grid exist and the field has text does
        // back rerun performSearch for the current text instead of closing. Every other case falls
        // through to the default back handling.
        if (keywordAdapter != null && albumAdapter != null) {
            if (!TextUtils.isEmpty(binding.searchEdit.getText().toString())) {
                performSearch();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page-view tracing is paired with trackPageEnd in onPause, so every visible period of the
        // screen is reported as one page visit.
        TraceReporter.trackPageView(TracePage.SEARCH);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TraceReporter.trackPageEnd(TracePage.SEARCH);
    }
}
