/*
 * Checks that AppInstance keeps the Application it is given and derives two base folders from it:
 * one inside the app's internal files directory, and one under the app-specific path on external
 * storage. The external folder is used only while storage reports mounted. Once storage reports
 * removed, the same call returns the internal folder instead.
 */
package com.jaltalor.platform.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AppInstanceTest {

    @Test
    public void holdsTheApplicationAndMakesBaseFolders() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(AppInstance.setApplication(app));
        assertSame(app, AppInstance.get());

        File appDir = AppInstance.getBaseAppDir();
        assertEquals(new File(app.getFilesDir(), "jaltalorPlatform"), appDir);
        assertTrue(appDir.isDirectory());

        // The shadowed storage state has to be mounted before this call, or the external path is
        // not chosen. The folder exists as a directory once the call returns.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File sdDir = AppInstance.getBaseSDCardDir();
        assertEquals(new File(Environment.getExternalStorageDirectory(),
                "Android/data/" + app.getPackageName() + "/jaltalorPlatform"), sdDir);
        assertTrue(sdDir.isDirectory());

        // With storage marked removed, getBaseSDCardDir falls back to the internal folder returned
        // earlier.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertEquals(appDir, AppInstance.getBaseSDCardDir());
    }
}
