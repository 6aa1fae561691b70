/*
 * Shows the standard player screen. initData creates a PagingViewModel with an empty callback,
 * warns by toast when offline, and puts a MusicPlayFragment into the content area.
 */
package com.jaltalor.app.smarttv.ui.module.player;

import android.app.Activity;
import android.content.Intent;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.databinding.PlayerControlBinding;
import com.jaltalor.app.smarttv.model.net.callback.MarkerCallback;
import com.jaltalor.app.smarttv.model.net.viewmodel.PagingViewModel;
import com.jaltalor.app.smarttv.ui.module.player.fragment.MusicPlayFragment;
import com.jaltalor.app.smarttv.utils.NetworkUtils;
import com.jaltalor.app.smarttv.utils.ToastUtils;
import com.jaltalor.platform.player.audio.entity.Playable;

import java.util.List;

/**
 * 正常播放播放器
 */
public class NormalPlayerActivity extends BasePlayerActivity<PlayerControlBinding> {
    /**
     * Created on each initData with a MarkerCallback that overrides nothing.
     */
    private PagingViewModel pagingViewModel;

    @Override
    protected int getLayoutId() {
        return R.layout.smarttv_activcity_music_play;
    }

    @Override
    protected void initViews() {
        super.initViews();

    }

    @Override
    protected void initData() {
        super.initData();
        subscribeMessages();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void subscribeMessages() {
        pagingViewModel =new PagingViewModel(this, new MarkerCallback() {
        });
        boolean networkAvailable = NetworkUtils.isNetworkAvailable(this);
        // Being offline only shows a toast; the fragment is still shown.
        if (!networkAvailable) {
            ToastUtils.showToast(getResources().getString(R.string.check_net));
        }
        // replace keeps a single MusicPlayFragment in the container even if initData runs again.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_content_container, MusicPlayFragment.newInstance())
                .commitAllowingStateLoss();
    }

    /**
     * None of the base class hooks add behaviour here: no code is handled, no play is intercepted,
     * and load results and errors are ignored.
     */
    @Override
    public boolean isCodeHandled(int code) {
        return false;
    }

    @Override
    protected void onPlaylistLoaded(boolean immediately, int index, List<Playable> playables) {
    }

    @Override
    public boolean isPlayIntercepted(int trackIndex) {
        return false;
    }

    @Override
    protected void showLoadError(String errorMessage) {
    }

    /**
     * Starts the screen without extras, since nothing here reads the intent.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, NormalPlayerActivity.class);
        activity.startActivity(intent);
    }

}
