/*
 * Loads an album cover from the local server into one image view through the app's image loader
 * and gives a second view no url, then waits until the first shows a bitmap. The second view must
 * hold a drawable that is not a bitmap, which is the placeholder resource set on its request.
 */
package com.jaltalor.app.smarttv.image;

import static com.jaltalor.app.smarttv.CoreTestSupport.await;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jaltalor.app.smarttv.CoreTestSupport;
import com.jaltalor.app.smarttv.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A cover loaded from the server through the app's image loader; without a url, the placeholder stays. */
@RunWith(RobolectricTestRunner.class)
public class ImageJobsTest {

    @Rule
    public final CoreTestSupport.Server server = new CoreTestSupport.Server();

    @Test
    public void coverLoadsIntoTheViewAndAMissingUrlKeepsThePlaceholder() throws Exception {
        // Both views are attached to a started activity at 100 by 100 pixels, so each load has a
        // laid-out target.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView cover = new ImageView(screen), none = new ImageView(screen);
        FrameLayout root = new FrameLayout(screen);
        root.addView(cover, 100, 100);
        root.addView(none, 100, 100);
        screen.setContentView(root);
        String url = CoreTestSupport.stub.baseUrl() + "/media/cover/album-1001.png";
        ImageLoader.fromContext(screen).setUrl(url).setPlaceholder(R.drawable.icon_placeholder_album).into2(cover);
        ImageLoader.fromContext(screen).setUrl(null).setPlaceholder(R.drawable.icon_placeholder_album)
                .setError(R.drawable.icon_placeholder_album).into2(none);
        // Only the cover is waited on; the second view is checked once that load has finished.
        await(() -> cover.getDrawable() instanceof BitmapDrawable);
        Drawable shown = none.getDrawable();
        assertTrue(shown != null && !(shown instanceof BitmapDrawable));
    }
}
