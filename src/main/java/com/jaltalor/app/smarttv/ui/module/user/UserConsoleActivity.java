/*
 * Hosts one user-center list screen, chosen by the integer "server_type" extra. start builds the
 * intent with that type and an optional "subjectId". initData maps the type to a title string and
 * a fragment, shows the title, and adds the fragment into the container view. An unknown type
 * finishes the activity at once, while a missing extra leaves the screen empty without finishing.
 * The added fragment is kept in a field so onDestroy can remove it.
 */
package com.jaltalor.app.smarttv.ui.module.user;

import android.app.Activity;
import android.content.Intent;
import androidx.fragment.app.FragmentManager;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.databinding.TitleContainerBinding;
import com.jaltalor.app.smarttv.ui.base.BaseActivity;
import com.jaltalor.app.smarttv.ui.base.BaseFragment;
import com.jaltalor.app.smarttv.ui.module.user.fragment.PlayHistoryFragment;
import com.jaltalor.app.smarttv.ui.module.user.fragment.PlayHistoryFragment2;
import com.jaltalor.app.smarttv.ui.module.user.fragment.PurchasedAlbumFragment;
import com.jaltalor.app.smarttv.ui.module.user.fragment.SubjectAlbumFragment;
import com.jaltalor.app.smarttv.ui.module.user.fragment.SubjectFreeAlbumFragment;
import com.jaltalor.app.smarttv.ui.module.user.fragment.SubscribeFragment;

/**
 * <p>用户中心 - 更多内容、播放记录、用户收藏、已购专辑。</p>
 */
public class UserConsoleActivity extends BaseActivity<TitleContainerBinding> {

    private FragmentManager fragmentManager;
    /**
     * Holds the fragment added in initData. It stays null when no extra was given or no type
     * matched, and onDestroy checks for that before removing it.
     */
    private BaseFragment fragment;

    @Override
    protected int getLayoutId() {
        return R.layout.smarttv_activity_playhistory;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
        fragmentManager = getSupportFragmentManager();
        // -1 is returned when the caller passed no "server_type". In that case the whole block
        // below is skipped, so nothing is shown and the screen is not finished either.
        int serverType = getIntent().getIntExtra("server_type", -1);
        String title = null;
        fragment = null;
        if (serverType != -1) {
            switch (serverType) {
                case 1:
                    title = getResources().getString(R.string.play_histories);
                    fragment = PlayHistoryFragment2.newInstance();
                    break;
                case 2:
                    title = getResources().getString(R.string.mine_subscribe);
                    fragment = SubscribeFragment.newInstance();
                    break;
                case 3:
                    title = getResources().getString(R.string.mine_paid_album);
                    fragment = PurchasedAlbumFragment.newInstance();
                    break;
                case 4:
                    title = getResources().getString(R.string.mine_activity);
                    // Types 4 to 6 forward the "subjectId" extra. It is null when start was called
                    // with a null id, as the user info screen does.
                    fragment = SubjectFreeAlbumFragment.newInstance(getIntent().getStringExtra("subjectId"));
                    break;
                case 5:
                    title = getResources().getString(R.string.mine_activity);
                    fragment = PlayHistoryFragment.newInstance(getIntent().getStringExtra("subjectId"));
                    break;
                case 6:
                    title = getResources().getString(R.string.album_listen_list);
                    fragment = SubjectAlbumFragment.newInstance(getIntent().getStringExtra("subjectId"));
                    break;
                default:
                    break;
            }
            // Any type outside 1 to 6 falls to the default branch with both values still null. For
            // example, type 7 closes the screen without showing anything.
            if (null == title || null == fragment) {
                finish();
                return;
            }
            binding.title.setText(title);
            // commitAllowingStateLoss lets the add go through even after the activity state has
            // been saved, at the price of the change not being restored with that state.
            fragmentManager.beginTransaction()
                    .add(binding.container.getId(), fragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // isAdded keeps this from removing a fragment that was never attached, for instance when
        // the screen finished early.
        if (null != fragment && fragment.isAdded()) {
            fragmentManager.beginTransaction()
                    .remove(fragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * serverType picks the screen (1, 2 or 3 from the user info tiles). id is stored as
     * "subjectId" and is read only by types 4, 5 and 6.
     */
    public static void start(Activity activity, int serverType, String id) {
        Intent intent = new Intent(activity, UserConsoleActivity.class);
        intent.putExtra("server_type", serverType);
        intent.putExtra("subjectId", id);
        activity.startActivity(intent);
    }
}
