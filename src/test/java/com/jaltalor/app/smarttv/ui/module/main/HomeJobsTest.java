/*
 * Builds HomeActivity against the stub server and checks what the server drives: the tabs and
 * their pages, the update dialog, and the retry after a failed load. It also checks the top bar's
 * layout, focus and the screens its buttons open. home() waits for more than one tab before a test
 * goes on, and next() reads the following started screen after the bar's one-click-a-second
 * window. The update check shows a dialog once and stays quiet for a second home screen built the
 * same day.
 */
package com.jaltalor.app.smarttv.ui.module.main;

import static com.jaltalor.app.smarttv.CoreTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.jaltalor.app.smarttv.CoreTestSupport;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.ui.module.login.LoginActivity;
import com.jaltalor.app.smarttv.ui.module.login.LoginJobsTest;
import com.jaltalor.app.smarttv.ui.module.main.recommend.CategoryFragment;
import com.jaltalor.app.smarttv.ui.module.main.recommend.HaixinFragment;
import com.jaltalor.app.smarttv.ui.module.main.recommend.SecondCategoryFragment;
import com.jaltalor.app.smarttv.ui.module.search.SearchActivity;
import com.jaltalor.app.smarttv.ui.module.user.UserInfoActivity;
import com.jaltalor.app.smarttv.ui.widget.dialog.UpdateDialog;
import com.jaltalor.app.smarttv.ui.widget.tablayout.TvTabLayout;

import com.jaltalor.stub.server.StubServer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;


/** Home: its tabs and pages from the server, the top bar, the exit dialog and the daily update check. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final CoreTestSupport.Server server = new CoreTestSupport.Server();

    /**
     * Having more than one tab shows that the server's tab list has loaded, not just the default
     * state.
     */
    private HomeActivity home() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup().get();
        TvTabLayout tabs = home.findViewById(R.id.tablayout);
        assertTrue(await(() -> tabs.getTabCount() > 1, 5000));
        return home;
    }

    private String next() throws InterruptedException {
        Thread.sleep(1100); // the top bar takes one click a second
        // Waits up to three seconds for a start; if none comes, the method returns null.
        await(() -> shadowOf(app).peekNextStartedActivity() != null, 3000);
        Intent next = shadowOf(app).getNextStartedActivity();
        // getNextStartedActivity removes the intent, so each call consumes one start.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void tabsPagesAndUpdateCheck() throws Exception {
        // The stub reports a newer version, so the first home shows the update dialog.
        HomeActivity home = home();
        // the update check found the server's newer version
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update instanceof UpdateDialog && update.isShowing());
        ViewPager pager = home.findViewById(R.id.viewpager);
        TvTabLayout tabs = home.findViewById(R.id.tablayout);
        // There is one page per tab; page 0 is the HaixinFragment, and at least one later page is
        // a category page.
        assertEquals(tabs.getTabCount(), pager.getAdapter().getCount());
        assertTrue(((HomeActivity.CategoryPagerAdapter) pager.getAdapter()).getItem(0) instanceof HaixinFragment);
        boolean categoryPages = false;
        for (int i = 1; i < pager.getAdapter().getCount(); i++) {
            Object page = ((HomeActivity.CategoryPagerAdapter) pager.getAdapter()).getItem(i);
            categoryPages |= page instanceof CategoryFragment || page instanceof SecondCategoryFragment;
        }
        assertTrue(categoryPages);

        // back first closes the update dialog, then from another page goes to the first, then asks to exit
        home.onBackPressed();
        // The first back closes only the dialog; the home screen stays on its current page.
        assertFalse(update.isShowing());
        pager.setCurrentItem(1);
        // the category page shows its albums from the server
        assertTrue(await(() -> {
            // A category page shows either an album grid or a tag list, so the check accepts
            // whichever view exists.
            RecyclerView grid = home.findViewById(R.id.tv_recycler_view), tags = home.findViewById(R.id.tv_tags_recycler_view);
            RecyclerView shown = grid != null ? grid : tags;
            return shown != null && shown.getAdapter() != null && shown.getAdapter().getItemCount() > 0;
        }, 5000));
        // the load-more footer at the end of a grid takes a whole row
        RecyclerView grid = home.findViewById(R.id.tv_recycler_view);
        GridLayoutManager cells = (GridLayoutManager) grid.getLayoutManager();
        // The footer is the adapter's last item; it spans the whole row when its span size equals
        // the span count.
        assertTrue(await(() -> cells.getSpanSizeLookup().getSpanSize(grid.getAdapter().getItemCount() - 1) == cells.getSpanCount(), 5000));
        home.onBackPressed();
        // Back from page 1 returns to page 0 instead of exiting.
        assertEquals(0, pager.getCurrentItem());
        home.onBackPressed();
        // Idling the main looper commits the exit dialog fragment, so findFragmentByTag can find
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment exit = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("ensure");
        assertNotNull(exit);
        exit.getDialog().findViewById(R.id.tv_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling the exit dialog keeps the home screen open.
        assertFalse(home.isFinishing());

        // the check runs once a day: a second home the same day asks no more
        update.dismiss();
        // The second home is built the same day, so its update check must show no new dialog.
        home();
        // This fails only when the latest dialog is a new UpdateDialog, different from the first
        // one.
        assertFalse(ShadowDialog.getLatestDialog() != update && ShadowDialog.getLatestDialog() instanceof UpdateDialog);
    }

    /** The top bar sits above the tab bar, and its search button and logo show when they have the focus. */
    @Test
    public void topBarAboveTheTabsShowsItsFocus() throws Exception {
        HomeActivity home = home();
        int[] bar = new int[2], tabs = new int[2];
        home.findViewById(R.id.tablayout).getLocationInWindow(tabs);
        for (int id : new int[]{R.id.dlcb_search, R.id.iv_main_logo}) {
            View button = home.findViewById(id);
            button.getLocationInWindow(bar);
            // The bottom of the button (its y plus its height) must not go below the top of the
            // tab bar.
            assertTrue(button.getHeight() > 0 && bar[1] + button.getHeight() <= tabs[1]);
            Drawable unfocused = button.getBackground().getCurrent();
            assertTrue(button.requestFocus());
            // Focusing the button must switch its background to a different state drawable.
            assertNotSame(unfocused, button.getBackground().getCurrent());
        }
    }

    @Test
    public void topBarOpensSearchAndTheUserCentreAfterLogin() throws Exception {
        HomeActivity home = home();
        home.findViewById(R.id.dlcb_search).performClick();
        assertEquals(SearchActivity.class.getName(), next());
        home.findViewById(R.id.tips_view).performClick();
        assertEquals(LoginActivity.class.getName(), next());

        LoginJobsTest.logIn(server.stub);
        // The clear drops whatever the login itself started, such as the user centre.
        shadowOf(app).clearNextStartedActivities();
        // This next() waits out the click window and consumes any late start, so the click below
        // begins from an empty queue.
        next();
        home.findViewById(R.id.tips_view).performClick();
        assertEquals(UserInfoActivity.class.getName(), next());
        // Only one screen was started by the click.
        assertNull(next());
    }

    @Test
    public void failedRequestShowsRetryThatReloads() throws Exception {
        // The port is saved so the server restarts on the same address the app already calls.
        int port = server.stub.server.getPort();
        server.stub.stop();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup().get();
        assertTrue(await(() -> {
            View retry = home.findViewById(R.id.retry_button);
            return retry != null && retry.isShown();
        }, 5000));
        // The rule's field is pointed at the new server, so the rule's teardown stops this one.
        server.stub = StubServer.start(port);
        home.findViewById(R.id.retry_button).performClick();
        TvTabLayout tabs = home.findViewById(R.id.tablayout);
        assertTrue(await(() -> tabs.getTabCount() > 1, 5000));
    }
}
