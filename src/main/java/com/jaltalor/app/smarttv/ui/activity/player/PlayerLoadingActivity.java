/*
 * Loading screen shown before album playback. It reads the album id, track id and break second
 * from the intent, and calls PlayerLoadingViewModel.startPlayback from startLoading and again on
 * each retry. It observes the result: on success it forwards the original extras plus "albumId" as
 * a long to AlbumPlayerActivity and finishes; on error it shows a toast, sends a play error and
 * shows the message in the error view.
 */
package com.jaltalor.app.smarttv.ui.activity.player;

import android.content.Intent;
import android.view.View;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.databinding.ActivityPlayHistoriesLoadingBinding;
import com.jaltalor.app.smarttv.model.net.viewmodel.base.Resource;
import com.jaltalor.app.smarttv.ui.activity.TVAppBaseActivity;
import com.jaltalor.app.smarttv.ui.module.player.AlbumPlayerActivity;
import com.jaltalor.app.smarttv.ui.widget.LoadingLayout;
import com.jaltalor.app.smarttv.viewmodel.PlayerLoadingViewModel;
import com.jaltalor.app.smarttv.utils.CommonUtils;
import com.jaltalor.app.smarttv.utils.ToastUtils;
import com.jaltalor.app.smarttv.utils.utils.ClickListener;
import com.jaltalor.app.smarttv.xyos.XyOsPlayImpl;

/**
 * <p>描述：播放器初始化加载页面</p>
 * 1. 显示加载进度<br>
 * 2. 加载完毕进入播放页面<br>
 */
public class PlayerLoadingActivity
        extends TVAppBaseActivity<PlayerLoadingViewModel, ActivityPlayHistoriesLoadingBinding> {

    private String albumId;
    private String trackId;
    /**
     * Defaults to 0 when the extra is absent.
     */
    private long breakSecond = 0;

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        // With no intent, the ids stay null and breakSecond stays 0.
        if (getIntent() == null)
            return;
        albumId = getIntent().getStringExtra("arg.albumId");
        trackId = getIntent().getStringExtra("arg.trackId");
        breakSecond = getIntent().getLongExtra("arg.breakSecond", 0);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        viewModel.getResult().observe(this, resource -> onLoadResult(resource));
    }

    private void onLoadResult(Resource result) {
        // A null result, or one that is neither an error nor a success, changes nothing on screen.
        if (result != null && result.isError()) {
            ToastUtils.show(result.getMessage());
            XyOsPlayImpl.sendPlayError();
            getLoadingHelper().setErrorText(result.getMessage());
            getLoadingHelper().showError();
        } else if (result != null && result.isSuccess()) {
            Intent intent = new Intent(this, AlbumPlayerActivity.class);
            if (getIntent() != null && getIntent().getExtras() != null) {
                // Copying every original extra lets the player screen receive the same arguments,
                // such as "arg.trackId".
                intent.putExtras(getIntent().getExtras());
            }
            // A null or non-numeric album id is sent as 0.
            intent.putExtra("albumId", CommonUtils.safeParseLong(albumId, 0));
            startActivity(intent);
            // Finishing removes this screen from the back stack, so going back from the player
            // skips it.
            finish();
        }
    }

    @Override
    protected void startLoading() {
        super.startLoading();
        getLoadingHelper().showLoading();
        // Uses the same arguments as the retry click, so a retry repeats the original request. The
        // view model's parameters are named the other way round: the first is the album's id.
        viewModel.startPlayback(albumId, trackId, breakSecond);
    }

    @Override
    protected void initRetryListener() {
        super.initRetryListener();
        getLoadingHelper().setOnRetryClickListener(new ClickListener(view -> onRetryClick(view)));
    }

    private void onRetryClick(View view) {
        // Switches the error view back to loading before the request is sent again with the same
        // arguments.
        getLoadingHelper().showLoading();
        viewModel.startPlayback(albumId, trackId, breakSecond);
    }

    @Override
    public LoadingLayout getLoadingLayout() {
        return LoadingLayout.wrap(binding.getRoot());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_play_histories_loading;
    }
}
