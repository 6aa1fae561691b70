/*
 * Checks that the three child-focus layouts pass the focus-view lookup down a chain. Frame gets a
 * lambda provider, linear takes frame as its provider, and relative takes linear, so asking
 * relative walks relative, linear, frame, then the lambda.
 */
package com.owen.tvrecyclerview.widget.childfocus;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChildFocusLayoutTest {

    @Test
    public void eachLayoutHandsTheLookupToItsProvider() {
        Context context = RuntimeEnvironment.getApplication();
        View target = new View(context);
        ChildFocusFrameLayout frame = new ChildFocusFrameLayout(context);
        ChildFocusLinearLayout linear = new ChildFocusLinearLayout(context);
        ChildFocusRelativeLayout relative = new ChildFocusRelativeLayout(context);

        // Before any provider is set, the frame reports no focus view.
        assertNull(frame.getItemViewChildFocusView());
        frame.setItemViewChildFocus(() -> target);
        linear.setItemViewChildFocus(frame);
        relative.setItemViewChildFocus(linear);
        // Proves the chain works: the view comes back from two layouts away.
        assertSame(target, relative.getItemViewChildFocusView());
    }
}
