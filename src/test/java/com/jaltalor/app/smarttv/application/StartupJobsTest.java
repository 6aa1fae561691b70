/*
 * Checks what the manifest's application class sets up at launch, then grants privacy and waits
 * for the device-activation request to reach the local server. Launch wiring is checked through
 * the factories and holders it fills: the playlist loader factory, the voice player hub and its
 * player. The grant is observed only through its network effect, by polling the server's request
 * log on the main looper. The stored grant state is then read back, and reversed by a denial.
 */
package com.jaltalor.app.smarttv.application;

import static com.jaltalor.app.smarttv.CoreTestSupport.await;
import static com.jaltalor.app.smarttv.CoreTestSupport.paths;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jaltalor.app.smarttv.CoreTestSupport;
import com.jaltalor.app.smarttv.application.privacy.PrivacyManager;
import com.jaltalor.app.smarttv.playlist.AlbumPlaylistLoader;
import com.jaltalor.app.smarttv.xyos.XiaoyaOsHolderImpl;
import com.jaltalor.app.smarttv.xyos.XyOsPlayImpl;
import com.jaltalor.platform.player.audio.entity.PlaylistLoader;
import com.jaltalor.platform.player.audio.entity.PlaylistPage;
import com.jaltalor.platform.utils.AppInstance;
import com.jaltalor.platform.xiaoyaos.PlayerHub;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The manifest's application: batch one on launch, batch two once privacy is granted. */
@RunWith(RobolectricTestRunner.class)
public class StartupJobsTest {

    /**
     * Before each test the rule starts the local server with no signed-in user and releases the
     * player; afterwards it denies privacy and stops the server.
     */
    @Rule
    public final CoreTestSupport.Server server = new CoreTestSupport.Server();

    @Test
    public void launchWiresThePlayerAndVoiceAndTheGrantRunsTheSecondBatch() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof CustomApplication);
        assertTrue(AppInstance.get() != null);
        // A page keyed with type 6 and album id 1002 must yield the album loader, which shows
        // launch registered it with the factory.
        assertTrue(PlaylistLoader.Factory.create(new PlaylistPage(1, 1).setPageId(6, "1002")) instanceof AlbumPlaylistLoader);
        assertTrue(PlayerHub.Holder.INSTANCE.get() instanceof XiaoyaOsHolderImpl);
        assertTrue(PlayerHub.PlayerAccess.PlayerInstance.getPlayer() instanceof XyOsPlayImpl);

        PrivacyManager privacy = PrivacyManager.getInstance();
        // The grant must start absent, or the second batch may already have run and the wait below
        // would prove nothing.
        assertFalse(privacy.isGranted());
        // Drains the requests made during launch, so only those after the grant are searched.
        paths();
        privacy.grant();
        List<String> seen = new ArrayList<>();
        // Requests are accumulated across polls, because each paths() call consumes what it
        // returns.
        await(() -> {
            try {
                seen.addAll(paths());
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            return seen.stream().anyMatch(p -> p.contains("reporting/device_activate"));
        });
        // the state is saved for the next launch (read back from its preferences)
        assertEquals(PrivacyManager.GrantState.GRANTED, privacy.loadState());
        privacy.deny();
        assertEquals(PrivacyManager.GrantState.DENIED, privacy.loadState());
    }
}
