/*
 * Shows the current radio item's cover, time period, album title, program name and a type label
 * under a NormalCaptionView. It reads the current playable from LocalPlayer in initViews and
 * redraws on each track change through a listener that onDestroy removes. updateTypeLabel picks
 * the label's visibility, text and color from the playable's type code.
 */
package com.jaltalor.app.smarttv.ui.module.player.fragment;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.bumptech.glide.load.Transformation;
import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.databinding.CaptionBinding;
import com.jaltalor.app.smarttv.image.ImageLoader;
import com.jaltalor.app.smarttv.ui.base.BaseFragment;
import com.jaltalor.app.smarttv.ui.widget.caption.NormalCaptionView;
import com.jaltalor.app.smarttv.utils.DensityUtils;
import com.jaltalor.platform.player.audio.core.PlayerListenerAdapter;
import com.jaltalor.platform.player.audio.core.local.LocalPlayer;
import com.jaltalor.platform.player.audio.entity.Playable;
import com.jaltalor.platform.utils.AppInstance;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class RadioFragment extends BaseFragment<CaptionBinding> {

    /**
     * Held in a field so onDestroy can remove the same instance that initViews registered.
     */
    private PlayerListenerAdapter trackListener = new PlayerListenerAdapter() {
        @Override
        public void onTrackChanged(Playable playable, boolean isPlaying) {
            super.onTrackChanged(playable, isPlaying);
            showTrackInfo(playable);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_radio;
    }

    @Override
    public void initViews() {

        NormalCaptionView captionView = new NormalCaptionView(getActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Adds a 16dp top margin, converted to pixels, above the caption.
        params.topMargin = DensityUtils.dp2px(AppInstance.get(), 16);
        binding.llCaption.addView(captionView.getRootView(), params);

        // Fills the views before the first track change arrives.
        showTrackInfo(LocalPlayer.getInstance().getCurrentPlayable());
        LocalPlayer.getInstance().addListener(trackListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalPlayer.getInstance().removeListener(trackListener);
    }

    private void showTrackInfo(Playable playable) {

        // A null playable leaves all labels and the cover as they were.
        if (playable == null) return;

        //根据类型，显示“直播、回听”标签。
        updateTypeLabel(playable);

        //下载图片
        ImageLoader.fromContext(AppInstance.get())
                .setUrl(playable.getImgUrl())
                .setPlaceholder(R.mipmap.smarttv_home_img_load)
                .setTransformations(new Transformation[]{new RoundedCornersTransformation(DensityUtils.dp2px(AppInstance.get(), 4), 0)})
                .into2(binding.ivCover);
        // The time period comes from the playable's extras; when it is missing or empty a fixed
        // fallback text is shown.
        binding.tvTime.setText(String.format(AppInstance.get().getResources().getString(R.string.fm_time),
                TextUtils.isEmpty(playable.getExtraString("key.play.radio.timePeriod"))
                        ? "暂无" : playable.getExtraString("key.play.radio.timePeriod")));
        binding.tvAlbumTitle.setText(playable.getAlbumTitle());//专辑名称
        // The program name is the playable's title placed into the fm_program_name format.
        binding.tvProgramName.setText(String.format(AppInstance.get().getResources().getString(R.string.fm_program_name), playable.getTitle()));
    }

    private void updateTypeLabel(Playable playable) {
        // Type 4102 picks the live text and the color #1CFFE0; type 4103 shows the other text in
        // #FFB41C.
        boolean isLive = playable.getType() == 4102;
        boolean isBack = isLive || playable.getType() == 4103;
        // Any type other than 4102 or 4103 hides the label with INVISIBLE, so it keeps its space;
        // its text and color are still set.
        binding.tvRadioType.setVisibility(isBack ? View.VISIBLE : View.INVISIBLE);
        binding.tvRadioType.setText(getString(isLive ? R.string.text_radio_live : R.string.text_radio_back));
        binding.tvRadioType.setTextColor(Color.parseColor(isLive ? "#1CFFE0" : "#FFB41C"));
    }

    @Override
    public boolean isLazyLoad() {
        return false;
    }

    public static RadioFragment newInstance() {
        return new RadioFragment();
    }
}
