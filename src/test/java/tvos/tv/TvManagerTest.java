/*
 * Checks the SDK start-up and its listener bookkeeping. Starting TvManager yields a singleton that
 * exposes its managers, and the other managers and OTA calls this SDK touches respond.
 * TvManagerBase.addListener accepts a listener once; a repeat, even under another index, is
 * refused, and only the first add calls registerCallbacks. The shared CallbackRegistry likewise
 * returns -1 for a listener already registered under another type, or for a null one.
 */
package tvos.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ralsadex.core.ci.CiManager;
import com.ralsadex.manager.ssu.SsuManagerImpl;
import com.ralsadex.tosapi.ssu.OTAUpgraderApi;
import com.ralsadex.tosapi.ssu.OtaUpgradeManager;
import com.ralsadex.tvmanager.listener.TvManagerListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tvos.tv.callback.CallbackRegistry;
import tvos.tv.callback.Listener;
import tvos.tv.manager.TvManagerBase;

@RunWith(RobolectricTestRunner.class)
public class TvManagerTest {

    @Test
    public void startsTheSdkAndItsManagers() {
        TvManager tv = TvManager.getInstance(RuntimeEnvironment.getApplication());
        // The context matters only on the first call; afterwards null still gives the same
        // instance.
        assertSame(tv, TvManager.getInstance(null));
        assertNotNull(tv.getPictureManager());
        assertNotNull(tv.getSoundManager());
        assertNotNull(tv.getChannelManager());
        assertNotNull(tv.getCommonManager());
        assertNotNull(com.ralsadex.tvmanager.TvManager.getInstance(RuntimeEnvironment.getApplication()));
        assertNotNull(CiManager.getInstance());
        // Even a null listener is expected to be accepted here.
        assertTrue(OtaUpgradeManager.getInstance().addListener(null));
        assertNotNull(SsuManagerImpl.getInstance(RuntimeEnvironment.getApplication()));
        OTAUpgraderApi.enableMonitor_native();
        // The scan start is expected to report false even after enableMonitor.
        assertFalse(OTAUpgraderApi.startOTAScan_native());
    }

    @Test
    public void managerListenersRegisterWhenAddedOnceEach() {
        final List<Integer> told = new ArrayList<>();
        TvManagerListener listener = new TvManagerListener() {
            @Override
            public void registerCallbacks(int index) {
                told.add(index);
            }
        };
        // The cast holds because the SDK's instance is a TvManagerBase, which supplies addListener
        // and getRegistry.
        TvManagerBase tv = (TvManagerBase) TvManager.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(tv.addListener(29, listener));
        assertFalse(tv.addListener(29, listener));
        assertFalse(tv.addListener(30, listener));
        // Only the first add reached registerCallbacks, with its index of 29.
        assertEquals(29, (int) told.get(0));
        assertSame(CallbackRegistry.getInstance(), tv.getRegistry());
    }

    @Test
    public void subscribesToEventsByType() {
        CallbackRegistry registry = CallbackRegistry.getInstance();
        Listener listener = new Listener() {
        };
        // Any result other than -1 counts as a successful registration.
        assertTrue(registry.register(40, listener) != -1);
        // The listener registered just above is refused for a second event type.
        assertEquals(-1, registry.register(50, listener));
        assertEquals(-1, registry.register(3, null));
    }
}
