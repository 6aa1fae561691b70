/*
 * Exercises DeviceIdUtil's device identity lookup. The first get builds an identity from
 * ANDROID_ID, keeps it in a static field and writes it to a file in the app's files directory.
 * Later lookups, even after a simulated new process, read that file back rather than the current
 * ANDROID_ID. Files left by an older installation take priority, and a provider class, once set,
 * supplies the identity itself. Static state is reset by reflection before every test, so test
 * order does not matter.
 */
package com.jaltalor.platform.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdUtilTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A public constructor taking a Context lets this provider be instantiated from its class
     * alone. readDeviceId returns a fixed identity that validDeviceId accepts, so get ends with
     * that id.
     */
    public static class FixedProvider implements DeviceIdUtil.DeviceIdProvider {
        public FixedProvider(Context context) {
        }

        @Override
        public DeviceIdUtil.DeviceIdentity createDeviceId() {
            return null;
        }

        @Override
        public boolean validDeviceId(DeviceIdUtil.DeviceIdentity identity) {
            return identity != null;
        }

        @Override
        public DeviceIdUtil.DeviceIdentity readDeviceId() {
            return new DeviceIdUtil.DeviceIdentity("provided-device-id", "custom", "u-1");
        }

        @Override
        public void writeDeviceId(DeviceIdUtil.DeviceIdentity identity) {
        }
    }

    /**
     * Writes a private static field by reflection. Passing null as the target works only because
     * every field named here is static.
     */
    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** A new process: nothing cached, nothing read yet. */
    private static void restart() throws Exception {
        set(DeviceIdUtil.class, "sDeviceIdentity", null);
        set(DeviceIdUtil.OldDeviceId.class, "sID", "null");
        set(DeviceIdUtil.OldDeviceId.class, "sUUID", "null");
        // Clearing the provider class keeps the provider set by one test from reaching the next.
        DeviceIdUtil.setDeviceIdProviderClass(null);
    }

    @Before
    public void setUp() throws Exception {
        restart();
        // Clears any OAID left by another test and fixes ANDROID_ID to a known value, which the
        // first test expects back as the device id with type Android_ID.
        DeviceIdUtil.setOAID(null);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "1234567890abcdef");
    }

    @Test
    public void createdIdIsCachedStoredAndReadBack() throws Exception {
        DeviceIdUtil.DeviceIdentity created = DeviceIdUtil.get(app);
        assertEquals("1234567890abcdef", created.deviceId());
        assertEquals("Android_ID", created.deviceIdType());
        assertEquals(DeviceIdUtil.parseUUID("1234567890abcdef"), created.uuid());
        // A second get returns the very same object, so the identity is cached rather than
        // rebuilt.
        assertSame(created, DeviceIdUtil.get(app));
        assertTrue(new File(app.getFilesDir(), ".fAndroidDeviceID.dat").exists());

        // After a simulated restart with a different ANDROID_ID, get still returns the first id
        // and uuid. The value therefore comes from the stored file and not from Settings.
        restart();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "fedcba0987654321");
        DeviceIdUtil.DeviceIdentity read = DeviceIdUtil.get(app);
        assertEquals("1234567890abcdef", read.deviceId());
        assertEquals(created.uuid(), read.uuid());
    }

    @Test
    public void oldInstallationFilesComeFirst() throws Exception {
        // Writing only the old installation id file is enough: get adopts that id, derives its
        // uuid with parseUUID and writes the uuid to a companion file beside it.
        FileUtil.writeFile(new File(app.getFilesDir(), "JALTALOR_INSTALLATION_ID"), "old-installation-id");
        DeviceIdUtil.DeviceIdentity identity = DeviceIdUtil.get(app);
        assertEquals("old-installation-id", identity.deviceId());
        assertEquals(DeviceIdUtil.parseUUID("old-installation-id"), identity.uuid());
        assertEquals(identity.uuid(),
                FileUtil.readFile(new File(app.getFilesDir(), "JALTALOR_INSTALLATION_UUID")));
    }

    @Test
    public void providerClassIsCreatedWithTheContext() {
        DeviceIdUtil.setDeviceIdProviderClass(FixedProvider.class);
        assertEquals("provided-device-id", DeviceIdUtil.get(app).deviceId());
    }
}
