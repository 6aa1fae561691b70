/*
 * Builds a recommendation page from a guess-like view, a channel view, a marquee of track titles,
 * and two tiles that open the FM player or the user console. onActivityCreated takes the host's
 * shared focus border first, then wires clicks and focus, requests tracks from one fixed album,
 * and subscribes to event-bus topic 1. Track pages turn into a title marquee, a bus message with
 * code 1 sets up the guess-like view again, and focused tiles are scaled through the shared
 * border.
 */
package com.jaltalor.app.smarttv.ui.module.main.recommend;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.databinding.SmarttvFragmentRecommandHuaweiBinding;
import com.jaltalor.app.smarttv.model.bean.album.Track;
import com.jaltalor.app.smarttv.model.net.viewmodel.AlbumTracksViewModel;
import com.jaltalor.app.smarttv.ui.adapter.RecommendMarqueeAdapter;
import com.jaltalor.app.smarttv.ui.base.BaseFragment;
import com.jaltalor.app.smarttv.ui.module.main.HomeActivity;
import com.jaltalor.app.smarttv.ui.module.player.PFmPlayerActivity;
import com.jaltalor.app.smarttv.ui.module.user.UserConsoleActivity;
import com.jaltalor.app.smarttv.ui.widget.focusborder.FocusBorder;
import com.jaltalor.app.smarttv.utils.CommonUtils;
import com.jaltalor.app.smarttv.utils.LoginHelper;
import com.jaltalor.app.smarttv.utils.EventBus;
import com.jaltalor.platform.utils.Logger;
import com.jaltalor.rxcore.RxMessage;
import com.jaltalor.rxcore.functions.Action1;

import java.util.ArrayList;
import java.util.List;

public class ChannelMusicFragment extends BaseFragment<SmarttvFragmentRecommandHuaweiBinding> implements View.OnFocusChangeListener {

    private boolean loginChecked = false;

    private AlbumTracksViewModel recommendViewModel;
    private FocusBorder focusBorder;

    private List<Track> tracks;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setupViews must come first, because it sets focusBorder, which the focus listener and
        // the bus handler use; without a host activity, focusBorder stays null.
        setupViews();
        bindClickListeners();
        loadTracks();
        subscribeLoginState();
    }

    private void bindClickListeners() {
        binding.consoleEntryView.setOnClickListener(clickListener);
        binding.fmPlayerView.setOnClickListener(clickListener);
        binding.consoleEntryView.setOnFocusChangeListener(this);
        binding.fmPlayerView.setOnFocusChangeListener(this);
    }

    private void setupViews() {
        if (getActivity() == null) {
            return;
        }
        HomeActivity homeActivity = (HomeActivity) getActivity();
        focusBorder = homeActivity.getFocusBorder();
        binding.guessLikeView.setup(getActivity(), this, focusBorder);
        binding.channelView.setup(getActivity(), homeActivity.getChannelId(), this, focusBorder);
    }

    private void loadTracks() {
        recommendViewModel = new AlbumTracksViewModel(this, new AlbumTracksViewModel.TracksCallback() {
            @Override
            public void onPageLoaded(int page, List<Track> newTracks) {
                // An empty page is ignored and the previous marquee stays; otherwise titles are
                // collected in track order and a new adapter replaces the marquee.
                if (CommonUtils.isEmpty(newTracks)) return;
                tracks = newTracks;
                List<String> names = new ArrayList<>();
                for (Track track : newTracks) {
                    names.add(track.getTrackTitle());
                }
                binding.trackTitleView.setAdapter(new RecommendMarqueeAdapter(names, getContext()));
            }

            @Override
            public void onAllLoaded() {

            }

            @Override
            public void onError(String s) {

            }
        });
        // The album id must be set before reset(), the only call made on the model after it is
        // built.
        recommendViewModel.setAlbumId(12692228L);
        recommendViewModel.reset();
    }

    private void subscribeLoginState() {
        addSubscription(EventBus.getDefault().toObservable(1, RxMessage.class)
                .subscribe(new Action1<RxMessage>() {
                    @Override
                    public void call(RxMessage rxMessage) {
                        Logger.i("ChannelMusic initRxBus() LOGIN_STATE_CHANGE rxMessage = ", rxMessage.getCode());
                        // Only code 1 rebuilds the guess-like view with the same focus border; any
                        // other code is just logged.
                        if (rxMessage.getCode() == 1) {
                            binding.guessLikeView.setup(getActivity(), ChannelMusicFragment.this, focusBorder);
                        }
                    }
                }));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public static ChannelMusicFragment newInstance() {
        return new ChannelMusicFragment();
    }

    /**
     * Matches the clicked view by identity. The FM tile opens its player at once, while the
     * console entry goes through LoginHelper.requireLogin with a Runnable that starts
     * UserConsoleActivity.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == binding.fmPlayerView) {
                startActivity(new Intent(getContext(), PFmPlayerActivity.class));
            } else if (v == binding.consoleEntryView) {
                LoginHelper.requireLogin(new Runnable() {
                    @Override
                    public void run() {
                        UserConsoleActivity.start(getActivity(), 1, null);
                    }
                }, getContext(), ChannelMusicFragment.this);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.smarttv_fragment_recommand_huawei;
    }

    @Override
    public void initViews() {

    }

    @Override
    public boolean isLazyLoad() {
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // When the FM tile gains focus while the page is scrolled down, the view scrolls to the
        // top, focus is requested again, and the method calls itself so that pass can apply the
        // border.
        if (v == binding.fmPlayerView && hasFocus && binding.scrollView.getScrollY() > 0) {
            binding.scrollView.fullScroll(View.FOCUS_UP);
            binding.fmPlayerView.requestFocus();
            onFocusChange(binding.fmPlayerView, true);
            return;
        }
        if (hasFocus) {
            // Every focused tile gets a 1.2 scale from the shared border; losing focus does
            // nothing here.
            focusBorder.onFocus(v, FocusBorder.FocusScale.create(1.2f, 1.2f, false));
        }
    }
}
