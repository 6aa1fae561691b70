package com.jaltalor.app.smarttv.ui.module;

import static com.jaltalor.app.smarttv.CoreTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltalor.app.smarttv.CoreTestSupport;
import com.jaltalor.stub.server.StubServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** Base of the screen tests: the local server around each test, clicking rows and the next screen. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenJobs {
    @Rule
    public final CoreTestSupport.Server server = new CoreTestSupport.Server();
    protected StubServer stub;

    @Before
    public void startServer() {
        stub = server.stub;
    }

    /** Clicks a row of a list as the user does, once the list has laid it out. */
    public static void clickRow(RecyclerView list, int position) throws InterruptedException {
        list.scrollToPosition(position);
        await(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1280, 720);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The next activity the app started, checked to be of the given class. */
    public static Intent nextStarted(Class<?> activity) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(activity.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }
}
