/*
 * Robolectric tests for the tosapi wrappers. One test feeds two native events to the graphic
 * overlay and runs the main looper, then checks that the overlay is the parent's only child and
 * has been rescaled. The other starts TvManager and calls a spread of channel, video, function and
 * player natives, expecting 0 or null from each.
 */
package com.ralsadex.tosapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;

import com.ralsadex.tosapi.atv.TvFunctionApi;
import com.ralsadex.tosapi.atv.TvGraphicApi;
import com.ralsadex.tosapi.atv.TvPlayerApi;
import com.ralsadex.tosapi.atv.TvVideoApi;
import com.ralsadex.tosapi.common.TvChannelApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tvos.tv.TvManager;

@RunWith(RobolectricTestRunner.class)
public class TvApiTest {

    @Test
    public void nativeEventAddsTheGlOverlayScaledToTheDisplay() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        TvGraphicApi overlay = TvGraphicApi.getInstance(RuntimeEnvironment.getApplication());
        overlay.init(parent);
        overlay.onEvent(1);
        overlay.onEvent(2);
        // Runs whatever the two events queued on the main looper before the parent is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, parent.getChildCount());
        assertSame(overlay, parent.getChildAt(0));
        // Only checks that some scale was applied, not its value.
        assertNotEquals(1f, overlay.getScaleX(), 0f);
    }

    @Test
    public void channelVideoFunctionAndCallbackNativesReachTheDevice() {
        // Only the side effect of getInstance is wanted; the returned instance is dropped.
        TvManager.getInstance(RuntimeEnvironment.getApplication());
        TvChannelApi channel = TvChannelApi.getInstance();
        assertEquals(0, channel.native_setRating(1, 3));
        assertEquals(0, channel.native_getRating(1));
        assertNull(channel.native_get_eas_string());
        assertEquals(0, channel.native_stopPlay());
        assertEquals(0, channel.native_EPGLinkageEnable(true));

        TvVideoApi video = TvVideoApi.getInstance();
        assertEquals(0, video.native_requestWindow(0));
        assertEquals(0, video.native_SetMuteWindow(0, true));
        assertEquals(0, video.getPictureHdrmodeSupport_native(0));
        assertEquals(0, video.native_getTunerCount());

        TvFunctionApi function = TvFunctionApi.getInstance();
        function.setProjectorBacklight_native(50);
        // The descriptor from serial_open goes straight to serial_write; its value is not checked.
        int fd = function.serial_open(1, 115200, 8, 1, 0);
        assertEquals(0, function.serial_write(fd, new byte[] {1}));
        assertEquals(0, function.frc_upgrade_native("/tmp/frc.bin"));

        // Unlike the other calls here, addAdvCallBack is reached statically rather than through an
        // instance.
        assertEquals(0, TvPlayerApi.addAdvCallBack(1, 2, 3, 4));
    }
}
