/*
 * Builds each dialog or widget inside a bare AppCompatActivity created fresh before every test.
 * Each test drives it with clicks, key events or setter calls, then checks its views and the
 * callbacks it reports. Callbacks are recorded into lists so that their order can be compared as
 * one string. Tests that touch process-wide singletons restore them: tearDown denies the privacy
 * grant after each test, and the programme-list test empties the LocalPlayer playlist in finally.
 * idle runs posted main-looper work before views are read.
 */
package com.jaltalor.app.smarttv.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jaltalor.app.smarttv.CoreTestSupport;
import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.application.privacy.PrivacyManager;
import com.jaltalor.app.smarttv.ui.activity.webview.WebViewActivity;
import com.jaltalor.app.smarttv.ui.widget.dialog.AppInfoHelper;
import com.jaltalor.app.smarttv.ui.widget.dialog.ConfirmDialog;
import com.jaltalor.app.smarttv.ui.widget.dialog.EnsureDialog;
import com.jaltalor.app.smarttv.ui.widget.dialog.EnsureListener;
import com.jaltalor.app.smarttv.ui.widget.dialog.PrivacyPolicyDialog;
import com.jaltalor.app.smarttv.ui.widget.dialog.UpdateDialog;

import android.view.KeyEvent;
import android.widget.LinearLayout;
import java.util.Arrays;
import com.jaltalor.app.smarttv.ui.widget.dialog.LoadingDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaltalor.app.smarttv.model.bean.keylistener.KeyChannelBean;
import com.jaltalor.app.smarttv.ui.widget.caption.PlayingCaptionView;
import com.jaltalor.app.smarttv.ui.widget.caption.TabCaptionView;
import com.jaltalor.app.smarttv.ui.widget.focusborder.FocusBorder;
import com.jaltalor.app.smarttv.ui.widget.tablayout.TvTabLayout;
import com.jaltalor.platform.player.audio.entity.Playable;
import androidx.recyclerview.widget.RecyclerView;
import com.jaltalor.app.smarttv.ui.widget.dialog.AlbumListDialog;
import com.jaltalor.platform.player.audio.core.local.LocalPlayer;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The dialogs and small widgets of ui/widget, used the way their screens use them. */
@RunWith(RobolectricTestRunner.class)
public class WidgetJobsTest {
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        // A bare AppCompatActivity gives views an activity context and gives fragment dialogs a
        // fragment manager.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // The privacy grant lives in a process-wide singleton that some tests set, so every test
        // ends with it denied.
        PrivacyManager.getInstance().deny();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void smsCodeEntryTakesDigitsUpToItsBoxes() {
        // The view has one box per child. addNumber ignores a non-digit such as x, so 1 and 2 fill
        // boxes 0 and 1, and box 2 becomes selected for the next digit.
        VerifyCodeView code = new VerifyCodeView(activity);
        code.addNumber("1");
        code.addNumber("x");
        code.addNumber("2");
        assertEquals("12", code.getVerifyCode());
        assertEquals("2", ((TextView) code.getChildAt(1)).getText().toString());
        assertTrue(code.getChildAt(2).isSelected());
        // minusNumber removes the last digit and empties its box, which leaves the code as 1.
        code.minusNumber();
        assertEquals("1", code.getVerifyCode());
        assertEquals("", ((TextView) code.getChildAt(1)).getText().toString());
        // More digits are offered than there are boxes; the extra ones are dropped, so the code
        // length stops at the child count.
        for (int i = 0; i < 8; i++) {
            code.addNumber(String.valueOf(i));
        }
        assertEquals(code.getChildCount(), code.getVerifyCode().length());
        // clear empties every box and moves the selection back to the first one.
        code.clear();
        assertEquals("", code.getVerifyCode());
        assertTrue(code.getChildAt(0).isSelected());
    }

    @Test
    public void confirmDialogsReportTheButtonPressed() {
        List<String> calls = new ArrayList<>();
        EnsureDialog ensure = new EnsureDialog();
        // EnsureDialog reads its texts from the arguments bundle under message and right, and
        // right labels the ensure button.
        Bundle args = new Bundle();
        args.putString("message", "退出?");
        args.putString("right", "好");
        ensure.setArguments(args);
        ensure.show(activity.getSupportFragmentManager(), "ensure");
        // The listener is set after show but before idle. The dialog is built only when idle runs
        // the fragment transaction, so the listener is in place before the clicks.
        ensure.setListener(new EnsureListener() {
            @Override
            public void onEnsure() {
                calls.add("ensure");
            }

            @Override
            public void onCancel() {
                calls.add("cancel");
            }
        });
        idle();
        View root = ensure.getDialog().getWindow().getDecorView();
        assertEquals("退出?", ((TextView) root.findViewById(R.id.tv_message)).getText().toString());
        assertEquals("好", ((TextView) root.findViewById(R.id.tv_ensure)).getText().toString());
        // Both buttons are clicked in turn and both are reported, ensure first.
        root.findViewById(R.id.tv_ensure).performClick();
        root.findViewById(R.id.tv_cancel).performClick();

        ConfirmDialog confirm = new ConfirmDialog(activity);
        confirm.setTitle("定时关闭?");
        confirm.setListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                calls.add("confirm");
            }

            @Override
            public void onCancel() {
                calls.add("no");
            }
        });
        confirm.show();
        // Only the make-sure button is clicked, so the list ends with confirm and the confirm
        // dialog's onCancel never fires.
        confirm.findViewById(R.id.tv_make_sure).performClick();
        assertEquals("定时关闭?", ((TextView) confirm.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("[ensure, cancel, confirm]", calls.toString());
    }

    @Test
    public void updateDialogTurnsIntoADownloadProgress() {
        // A one-element array, because the anonymous listener can capture only an effectively
        // final variable but may still change its element.
        boolean[] update = {false};
        UpdateDialog dialog = new UpdateDialog(activity);
        dialog.setMessage("新版本");
        dialog.setClickListener(new UpdateDialog.ClickListener() {
            @Override
            public void onUpdate() {
                update[0] = true;
                // Calling showProgress from onUpdate turns the dialog from the question into a
                // download progress view.
                dialog.showProgress();
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
        assertEquals("新版本", ((TextView) dialog.findViewById(R.id.tv_des)).getText().toString());
        dialog.findViewById(R.id.tv_make_sure).performClick();
        assertTrue(update[0]);
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_layout_btn).getVisibility());
        // setProgress takes a percent string: 33% sets the label to 33% and the bar to 33.
        dialog.setProgress("33%");
        assertEquals("33%", ((TextView) dialog.findViewById(R.id.tv_percent)).getText().toString());
        assertEquals(33, ((ProgressBar) dialog.findViewById(R.id.seekbar)).getProgress());
    }

    @Test
    public void privacyConsentLinksOpenThePoliciesAndCancelDenies() {
        // The grant is given first so that the cancel button can be seen taking it back.
        PrivacyManager.getInstance().grant();
        PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(activity);
        dialog.show();
        TextView message = dialog.findViewById(R.id.tv_message);
        ClickableSpan[] links = ((Spanned) message.getText()).getSpans(0, message.length(), ClickableSpan.class);
        // The message holds two clickable spans, and the second opens WebViewActivity on the
        // privacy policy page.
        assertEquals(2, links.length);
        links[1].onClick(message);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // toUri(0) writes the extras into the string, so the page name is found wherever the
        // intent carries it.
        assertTrue(web.toUri(0).contains("privacy_policy.html"));
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(PrivacyManager.getInstance().isGranted());
    }

    @Test
    public void diagnosticsOpenAfterFiveQuickClicksAndALateOne() throws Exception {
        View logo = new View(activity);
        // No layout is needed, because performClick calls the bound click listener directly.
        AppInfoHelper.bindInfoClick(logo);
        for (int i = 0; i < 6; i++) {
            logo.performClick();
        }
        // the sixth came too soon after the five: nothing opens, and five more are needed
        assertNull(ShadowDialog.getLatestDialog());
        for (int i = 0; i < 5; i++) {
            logo.performClick();
        }
        // More than two seconds of real time pass, so the next click is the late one that, after
        // five quick ones, opens the info dialog.
        Thread.sleep(2100);
        logo.performClick();
        AlertDialog info = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        // Each list entry is a String, and the first one starts with the version line.
        String first = (String) info.getListView().getAdapter().getItem(0);
        assertTrue(first, first.startsWith("「Version」：1.4.2"));
        // Clicking an entry copies its text to the clipboard and shows a toast.
        shadowOf(info).clickOnItem(0);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(first, clipboard.getText().toString());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tvListLayoutMovesFocusAndReportsItsBorders() {
        // setData inflates one child per item from the given layout and binds it, giving three
        // children for a, b and c.
        ListLayout list = new ListLayout(activity);
        list.setOrientation(LinearLayout.HORIZONTAL);
        activity.setContentView(list);
        List<Integer> borders = new ArrayList<>();
        list.setOnMoveInBorderListener((view, position) -> borders.add(position));
        list.setData(R.layout.smarttv_recommand_marqueeview, Arrays.asList("a", "b", "c"),
                (view, text) -> ((TextView) view.findViewById(R.id.tv_marquee)).setText(text));
        assertEquals(3, list.getChildCount());
        // Focus starts at child 0; each right key moves one child along and is consumed.
        list.requestChildFocus();
        assertEquals(0, list.getChildFocusIndex());
        right(list);
        right(list);
        assertEquals(2, list.getChildFocusIndex());
        // at the last item the key is left to the default focus search
        assertFalse(list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)));
        // The border listener fired once only, at the last item, with position 2.
        assertEquals("[2]", borders.toString());
        // Setting empty data hides the whole layout.
        list.setData(R.layout.smarttv_recommand_marqueeview, new ArrayList<String>(), (view, text) -> { });
        assertEquals(View.GONE, list.getVisibility());
    }

    /**
     * The key must be consumed, meaning focus moved within the list.
     */
    private static void right(ListLayout list) {
        assertTrue(list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)));
    }

    @Test
    public void cacheCleaningDialogShowsProgressThenDone() {
        // newInstance takes the size text shown in tv_info and the text for the loading state.
        LoadingDialog dialog = LoadingDialog.newInstance("12.0M", "正在清理");
        dialog.show(activity.getSupportFragmentManager(), "loading");
        idle();
        View root = dialog.getDialog().getWindow().getDecorView();
        assertEquals("12.0M", ((TextView) root.findViewById(R.id.tv_info)).getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(R.id.layout_loading).getVisibility());
        // showFinish hides the loading part and shows the finish text instead.
        dialog.showFinish("清理完成");
        assertEquals(View.GONE, root.findViewById(R.id.layout_loading).getVisibility());
        assertEquals("清理完成", ((TextView) root.findViewById(R.id.tv_finish)).getText().toString());
    }

    @Test
    public void homeTopBarKeepsTheClockAndReportsItsButtons() throws Exception {
        // The caption needs a FocusBorder, and the builder's defaults are enough here.
        FocusBorder border = new FocusBorder.FocusBorderBuilder().withDefaults().build(activity);
        PlayingCaptionView caption = new PlayingCaptionView(activity, border);
        View root = caption.getRootView();
        activity.setContentView(root);
        List<String> clicks = new ArrayList<>();
        // Each button callback adds its own word, so the list shows which presses reached the
        // listener.
        caption.setCaptionActionListener(new PlayingCaptionView.CaptionActionListener() {
            @Override
            public void onSearchClick() {
                clicks.add("search");
            }

            @Override
            public void onUserCenterClick() {
                clicks.add("user");
            }

            @Override
            public void onPlayerClick() {
                clicks.add("player");
            }
        });
        root.findViewById(R.id.dlcb_search).performClick();
        // a second press within a second is dropped
        root.findViewById(R.id.tips_view).performClick();
        assertEquals("[search]", clicks.toString());
        // updatePlaying shows the playing animation when its flag is true and hides it when the
        // flag is false.
        Playable playable = new Playable();
        playable.setId("1");
        caption.updatePlaying(true, playable);
        assertEquals(View.VISIBLE, root.findViewById(R.id.animation_playing).getVisibility());
        caption.updatePlaying(false, playable);
        assertEquals(View.GONE, root.findViewById(R.id.animation_playing).getVisibility());
        // When logged out, the VIP badge is hidden.
        caption.setLoginState(false);
        assertEquals(View.GONE, root.findViewById(R.id.iv_vip).getVisibility());
        TextView clock = root.findViewById(R.id.tv_cur_time);
        // The clock fills within 2 s and reads as hours and minutes: one or two digits, a colon,
        // then two digits.
        CoreTestSupport.await(() -> clock.length() > 0, 2000);
        assertTrue(clock.getText().toString(), clock.getText().toString().matches("\\d{1,2}:\\d\\d"));
        caption.release();
    }

    @Test
    public void channelTabsFollowTheRemoteAndReportTheChannel() {
        TabCaptionView caption = new TabCaptionView(activity);
        activity.setContentView(caption.getRootView());
        List<String> picked = new ArrayList<>();
        caption.setChannelListener(channel -> picked.add(channel.getChannelName()));
        // The JSON uses unquoted keys and single quotes, which Gson's fromJson accepts here.
        caption.setChannels(new Gson().fromJson("[{channelId:'1',channelName:'新闻'},{channelId:'2',channelName:'音乐'}]",
                new TypeToken<ArrayList<KeyChannelBean.DataBean>>() { }.getType()));
        idle();
        TvTabLayout tabs = caption.getRootView().findViewById(R.id.tablayout);
        // The first tab starts selected, and this initial choice is not reported to the listener,
        // as the final list shows.
        assertEquals(0, tabs.getSelectedTabPosition());
        // the key-listener screen then selects the channel now playing
        caption.selectChannel(2);
        // selectChannel(2) lands on position 1, the second tab, and reports that channel's name.
        assertEquals(1, tabs.getSelectedTabPosition());
        // DPAD_LEFT is consumed and moves the selection back to position 0, which is reported too.
        assertTrue(tabs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT)));
        assertEquals(0, tabs.getSelectedTabPosition());
        assertEquals("[音乐, 新闻]", picked.toString());
    }

    @Test
    public void programmeListMarksTheCurrentTrackAndReportsThePick() {
        // Three tracks with ids and titles 1 to 3, with index 1 current, go into the LocalPlayer
        // singleton that the dialog reads.
        List<Playable> tracks = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            Playable track = new Playable();
            track.setId(String.valueOf(i));
            track.setTitle("节目" + i);
            tracks.add(track);
        }
        LocalPlayer.getInstance().setPlaylist(tracks, null);
        LocalPlayer.getInstance().setCurrentIndex(1);
        try {
            AlbumListDialog dialog = new AlbumListDialog(activity);
            List<Integer> picked = new ArrayList<>();
            dialog.setItemListener(picked::add);
            dialog.show();
            // 50 ms of looper time let the dialog lay out its rows before the view holders are
            // read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            RecyclerView rows = dialog.findViewById(R.id.tvrecyclerview);
            View current = rows.findViewHolderForAdapterPosition(1).itemView;
            assertEquals("节目2", ((TextView) current.findViewById(R.id.tv_album_item_name)).getText().toString());
            // The marker layout shows on the current row and is INVISIBLE, not GONE, on the other
            // rows.
            assertEquals(View.VISIBLE, current.findViewById(R.id.llayout).getVisibility());
            assertEquals(View.INVISIBLE, rows.findViewHolderForAdapterPosition(0).itemView
                    .findViewById(R.id.llayout).getVisibility());
            // A click reports the row's adapter position, which is 2 for the third track.
            rows.findViewHolderForAdapterPosition(2).itemView.performClick();
            assertEquals("[2]", picked.toString());
            // OK on the focused (current) row picks it once
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(current.isFocused());
            // A down and an up event together make one press, so the focused current row is
            // reported once, as 1.
            dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
            dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
            assertEquals("[2, 1]", picked.toString());
        } finally {
            // The playlist is emptied even when an assertion fails, since LocalPlayer outlives the
            // test.
            LocalPlayer.getInstance().setPlaylist(new ArrayList<>(), null);
        }
    }
}
