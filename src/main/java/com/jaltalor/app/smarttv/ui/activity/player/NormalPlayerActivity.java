/*
 * Generic music player screen: initData creates a MusicViewModel with an empty PlayCallback, warns
 * by toast when offline, and places a MusicFragment in the content container. No index is ever
 * refused, and the playlist load callbacks do nothing.
 */
package com.jaltalor.app.smarttv.ui.activity.player;

import android.content.Context;
import android.content.Intent;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.databinding.SmarttvActivcityMusicPlayBinding;
import com.jaltalor.app.smarttv.model.net.callback.PlayCallback;
import com.jaltalor.app.smarttv.model.net.viewmodel.MusicViewModel;
import com.jaltalor.app.smarttv.ui.activity.player.fragment.MusicFragment;
import com.jaltalor.app.smarttv.utils.NetworkUtils;
import com.jaltalor.app.smarttv.utils.ToastUtils;
import com.jaltalor.platform.player.audio.entity.Playable;

import java.util.List;

/**
 * 描述：播放页面
 */
public class NormalPlayerActivity extends BasePlayerActivity<SmarttvActivcityMusicPlayBinding> {

    private MusicViewModel musicViewModel;

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    protected void initData() {
        super.initData();
        initMusicFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.smarttv_activcity_music_play;
    }

    @Override
    public boolean isCodeHandled(int code) {
        return false;
    }

    @Override
    protected void onPlaylistLoaded(boolean refresh, int num, List<Playable> playables) {

    }

    @Override
    public boolean isIndexBlocked(int index) {
        return false;
    }

    @Override
    protected void onPlaylistError(String error) {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initMusicFragment() {
        musicViewModel = new MusicViewModel(this, new PlayCallback() {
        });
        // Offline only shows a toast; the fragment is still added and no play error is sent.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.show(getResources().getString(R.string.check_net));
        }

        // Replace rather than add, so the container holds one MusicFragment;
        // commitAllowingStateLoss lets the commit go through even after the state has been saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_content_container, MusicFragment.newInstance())
                .commitAllowingStateLoss();

    }

    /**
     * Opens the screen with no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, NormalPlayerActivity.class);
        context.startActivity(intent);
    }
}
