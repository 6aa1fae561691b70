/*
 * Resolves one device identity per process, made of a device id, its type and a uuid, and caches
 * it in sDeviceIdentity. get first tries two installation files through OldDeviceId. Failing that,
 * it uses a DeviceIdProvider, either the class set by setDeviceIdProviderClass (built by
 * reflection) or DefaultDeviceIdProvider, which reads a stored record, checks it, and otherwise
 * creates and stores a new one. Creation waits for an OAID: until setOAID runs or 5000 ms pass,
 * the default provider yields nothing and get returns ERROR_DEVICE without caching.
 * addDeviceIdListener runs that wait on the main thread and calls each listener back afterwards.
 */
package com.jaltalor.platform.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.jaltalor.reflect.ClassUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Android DEVICE ID。
 */
public class DeviceIdUtil {

    public static final String TAG = "JaltalorTAG";
    /**
     * Milliseconds used both for the listener timeout that forces setOAID(null) and for
     * DefaultDeviceIdProvider's own OAID wait.
     */
    public static final int OAID_OUT_TIME = 5000;
    private static final String TYPE_ANDROID_ID = "Android_ID";
    private static final String TYPE_OAID = "OAID";
    private static final String TYPE_UUID = "UUID";
    private static final String TYPE_EMPTY = "";
    private static final String ERROR_ID = "00000000-0000-0000-0000-0000003652ee";
    /**
     * Returned by get when no identity can be produced or an exception is caught. ERROR_DEVICE
     * itself is never stored in sDeviceIdentity, and addDeviceIdListener compares against it by
     * reference.
     */
    private static final DeviceIdentity ERROR_DEVICE = new DeviceIdentity(ERROR_ID, "UUID", ERROR_ID);
    private static transient DeviceIdentity sDeviceIdentity;
    private static transient String sOAID;
    /**
     * Set to true only by setOAID, whether a real OAID arrived or the timeout passed null; from
     * then on createDeviceId stops waiting.
     */
    private static transient boolean sOAIDInitialized = false;
    /**
     * Optional provider class, which needs a constructor taking a Context because get creates it
     * by reflection with that signature; when it is null, get uses DefaultDeviceIdProvider.
     */
    private static Class<? extends DeviceIdProvider> deviceIdProviderClass;
    private static Context sContext;
    /**
     * Created on the main looper by the first addDeviceIdListener call that has to wait; setOAID
     * posts to it only once it exists.
     */
    private static Handler sHandler = null;
    private static final List<DeviceIdListener> sDeviceIdListenerList = new ArrayList<>();

    /**
     * 设置设备 ID，保留原 UUID。
     *
     * @param deviceId 设备 ID
     */
    @Deprecated
    public static void setDeviceId(Context context, String deviceId) {
        // Only the cached identity changes: the new id keeps the current uuid and gets an empty
        // type. Nothing is written to the id file, so a new process resolves the identity again.
        DeviceIdentity identity = get(context);
        sDeviceIdentity = new DeviceIdentity(deviceId, TYPE_EMPTY, identity.uuid);
    }

    /**
     * Synchronized, together with addDeviceIdListener and notifyDeviceId, so concurrent first
     * calls cannot both create and write an identity.
     */
    public static synchronized DeviceIdentity get(Context context) {
        if (sDeviceIdentity != null) {
            return sDeviceIdentity;
        }
        // The installation files take precedence over any provider: if both the id file and the
        // uuid file yield values, those are used and nothing new is created.
        sDeviceIdentity = OldDeviceId.get(context);
        if (sDeviceIdentity != null) {
            return sDeviceIdentity;
        }
        DeviceIdProvider deviceIdProvider = null;
        try {
            if (deviceIdProviderClass != null) {
                deviceIdProvider = (DeviceIdProvider) ClassUtil.createFromClass(deviceIdProviderClass, new Class[]{Context.class}, new Object[]{context});
                android.util.Log.v(TAG, "get() DeviceIdProvider create " + deviceIdProvider);
            }
            // Covers both no class being set and reflection returning null.
            if (deviceIdProvider == null) {
                deviceIdProvider = new DefaultDeviceIdProvider(context);
                android.util.Log.v(TAG, "get() DefaultDeviceIdProvider create.");
            }
            DeviceIdentity deviceIdentity = deviceIdProvider.readDeviceId();
            // A stored record is reused only if it passes the provider's check; otherwise a newly
            // created identity replaces it.
            if (deviceIdProvider.validDeviceId(deviceIdentity)) {
                sDeviceIdentity = deviceIdentity;
                android.util.Log.v(TAG, "get() valid " + sDeviceIdentity);
                return deviceIdentity;
            }
            // With the default provider this is null while the OAID wait is still running. get
            // then returns ERROR_DEVICE and leaves the cache empty, so a later call can create the
            // identity.
            sDeviceIdentity = deviceIdProvider.createDeviceId();
            if (sDeviceIdentity != null) {
                android.util.Log.i(TAG, "get() created " + sDeviceIdentity);
                // Written right after creation, so the next process reads this same identity
                // instead of making a new one.
                deviceIdProvider.writeDeviceId(sDeviceIdentity);
            } else {
                android.util.Log.w(TAG, "get() createDeviceId() is null...");
                return ERROR_DEVICE;
            }
            return sDeviceIdentity;
        } catch (Exception e) {
            e.printStackTrace();
            return ERROR_DEVICE;
        }
    }

    /**
     * 设置 OAID，并通知等待中的监听器。
     */
    public static void setOAID(@Nullable String oaid) {
        sOAID = oaid;
        sOAIDInitialized = true;
        // With no listener registered there is no handler, so the values are only recorded for the
        // next get.
        if (sHandler != null) {
            // Clearing pending work cancels the 5000 ms timeout, so setOAID does not run a second
            // time; notifyDeviceId then runs on the main thread.
            sHandler.removeCallbacksAndMessages(null);
            sHandler.post(() -> notifyDeviceId(sContext));
        }
    }

    public static void setDeviceIdProviderClass(Class<? extends DeviceIdProvider> deviceIdProviderClass) {
        DeviceIdUtil.deviceIdProviderClass = deviceIdProviderClass;
    }

    public static synchronized void addDeviceIdListener(Context context, DeviceIdListener listener) {
        // The application context is kept so that notifyDeviceId can call get later from the
        // handler.
        sContext = context.getApplicationContext();
        DeviceIdentity identity = get(context);
        // The listener is called back at once only when a real identity exists; with ERROR_DEVICE
        // it is queued until the OAID arrives or the timeout passes.
        if (identity != ERROR_DEVICE && isInitialized()) {
            listener.onDeviceIdCallback(identity);
            return;
        }
        // Only the first waiting call schedules the timeout; later waiting calls just join the
        // list.
        if (sHandler == null) {
            sHandler = new Handler(Looper.getMainLooper());
            sHandler.postDelayed(() -> {
                setOAID(null);
            }, OAID_OUT_TIME);
        }
        // A listener that is already waiting is not added twice, so it is called back once.
        if (!sDeviceIdListenerList.contains(listener)) {
            sDeviceIdListenerList.add(listener);
            android.util.Log.v(TAG, "addDeviceIdListener() listener " + listener);
        }
    }

    public static boolean isInitialized() {
        // True once any identity is cached or setOAID has run, even if the OAID was null.
        return sDeviceIdentity != null || sOAIDInitialized;
    }

    private synchronized static void notifyDeviceId(Context context) {
        if (sDeviceIdListenerList.isEmpty()) {
            return;
        }
        // By now sOAIDInitialized is true, so the default provider no longer waits and get can
        // create the identity.
        DeviceIdentity identity = get(context);
        for (DeviceIdListener deviceIdListener : sDeviceIdListenerList) {
            deviceIdListener.onDeviceIdCallback(identity);
            android.util.Log.v(TAG, "onDeviceIdCallback() listener " + deviceIdListener);
        }
        // Listeners are one-shot: the list is cleared after the callbacks, so a listener that
        // needs the identity again must register again.
        sDeviceIdListenerList.clear();
    }

    /**
     * Text already in UUID form comes back normalized; for example, an uppercase UUID comes back
     * lowercase. Any other text becomes the name-based (type 3, MD5) UUID of its UTF-8 bytes, so
     * the same input always maps to the same uuid. If both attempts fail, as with a null hash, the
     * method returns the same fixed string as ERROR_ID.
     */
    public static String parseUUID(String hash) {
        String uuid = "00000000-0000-0000-0000-0000003652ee";
        try {
            uuid = UUID.fromString(hash).toString();
        } catch (Exception e) {
            try {
                uuid = UUID.nameUUIDFromBytes(hash.getBytes("UTF-8")).toString();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return uuid;
    }

    /**
     * Immutable value holding the resolved id, how it was obtained (Android_ID, OAID, UUID, or
     * empty for file-based and setDeviceId identities), and a uuid.
     */
    public static class DeviceIdentity {
        private final String uuid;
        private final String deviceId;
        private final String deviceIdType;

        public DeviceIdentity(String deviceId, String deviceIdType, String uuid) {
            this.deviceId = deviceId;
            this.deviceIdType = deviceIdType;
            this.uuid = uuid;
        }

        public String deviceId() {
            return deviceId;
        }

        public String deviceIdType() {
            return deviceIdType;
        }

        public String uuid() {
            return uuid;
        }
    }

    public static class DefaultDeviceIdProvider implements DeviceIdProvider {

        private final Context context;
        private final File internalIdFile;
        /**
         * Static, so the OAID wait clock survives across get calls even though each call builds a
         * new provider; 0 means the clock has not started.
         */
        private static long startGetOAIDTime = 0l;

        public DefaultDeviceIdProvider(Context context) {
            this.context = context;

            internalIdFile = new File(context.getFilesDir(), ".fAndroidDeviceID.dat");
        }

        @Override
        public DeviceIdentity createDeviceId() {
            String uuid = "";
            String deviceId = getAndroidId();
            String deviceIdType = "";
            // An Android ID that is empty or equal to one of the four listed values is not used; a
            // random UUID then serves as both the id and the uuid.
            if (!TextUtils.isEmpty(deviceId)
                    && !"9774d56d682e549c".equals(deviceId)
                    && !"a5f5faddde9e9f02".equals(deviceId)
                    && !"8e17f7422b35fbea".equals(deviceId)
                    && !"780e2c5023c135b5".equals(deviceId)) {
                // The uuid is derived from the Android ID through parseUUID, so it stays the same
                // for the same Android ID.
                uuid = parseUUID(deviceId);
                deviceIdType = TYPE_ANDROID_ID;
            } else {
                deviceId = UUID.randomUUID().toString();
                uuid = deviceId;
                deviceIdType = TYPE_UUID;
            }
            // 等待 OAID 设置完成或超时后再生成
            if (sOAIDInitialized || isOAIDOutTime()) {
                // An OAID replaces the id only when it is longer than 10 characters, and the uuid
                // keeps its Android ID or random origin. For example, while sOAIDInitialized is
                // false, the first call starts the clock and returns null, and a call 6000 ms
                // later returns an identity.
                if (sOAID != null && sOAID.length() > 10) {
                    deviceId = sOAID;
                    deviceIdType = TYPE_OAID;
                }
                return new DeviceIdentity(deviceId, deviceIdType, uuid);
            }
            return null;
        }

        @Override
        public boolean validDeviceId(DeviceIdentity deviceIdentity) {
            // An id must have at least 10 characters; a shorter or missing id counts as absent, so
            // get creates a new identity.
            return deviceIdentity != null && deviceIdentity.deviceId != null && !deviceIdentity.deviceId.isEmpty() && deviceIdentity.deviceId.length() >= 10;
        }

        @Override
        public DeviceIdentity readDeviceId() {
            //直接读取内置文件
            String deviceId = readFromInternalFile();
            if (deviceId != null && !deviceId.isEmpty()) {
                return decipherText2(deviceId);
            }
            return null;
        }

        @Override
        public void writeDeviceId(DeviceIdentity deviceIdentity) {
            //文件写入
            writeToInternalFile(encryptText2(deviceIdentity));
        }

        @SuppressLint("HardwareIds")
        private String getAndroidId() {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        /**
         * The first call starts the clock and returns false. Later calls in the same process
         * return true once 5000 ms have passed.
         */
        protected boolean isOAIDOutTime() {
            if (startGetOAIDTime == 0) {
                startGetOAIDTime = System.currentTimeMillis();
                return false;
            }
            return System.currentTimeMillis() - startGetOAIDTime >= OAID_OUT_TIME;
        }

        private String readFromInternalFile() {
            return FileUtil.readFile(internalIdFile);
        }

        private void writeToInternalFile(String text) {
            FileUtil.writeFile(internalIdFile, text);
        }

        /**
         * Builds the stored record as seven fields joined by "##": version 2, the device id, the
         * type, the current Android ID, the uuid, a check code, and the time in ms. The check code
         * covers only the id, type, uuid and time.
         */
        private String encryptText2(DeviceIdentity deviceIdentity) {
            if (deviceIdentity != null && deviceIdentity.deviceId != null) {
                long time = System.currentTimeMillis();
                String text1 = "2##" + deviceIdentity.deviceId + "##" + deviceIdentity.deviceIdType;
                text1 += "##" + getAndroidId();
                text1 += "##" + deviceIdentity.uuid;
                text1 += "##" + geneValidCode(deviceIdentity.deviceId, deviceIdentity.deviceIdType, deviceIdentity.uuid, time);
                text1 += "##" + time;
                return text1;
            }
            return null;
        }

        private DeviceIdentity decipherText2(String text) {
            if (text != null && !text.isEmpty()) {
                // Only a version 2 record with exactly seven fields is accepted, and the Android
                // ID in field 3 is not read back.
                String[] links = text.split("##");
                if (links.length < 2) {
                    return null;
                }
                String version = links[0];
                if ("2".equals(version) && links.length == 7) {
                    String deviceId = links[1];
                    String deviceIdType = links[2];
                    String uuid = links[4];
                    // A non-numeric code parses as 0 and is rejected below, as is a stored 0.
                    int validCode = parseInt(links[5]);
                    String time = links[6];
                    if (validCode == 0) {
                        return null;
                    }
                    // The code is recomputed from the stored text fields. The time was appended as
                    // a long when written and appears here as text, but both give the same digits,
                    // so an unaltered record matches.
                    if (geneValidCode(deviceId, deviceIdType, uuid, time) != validCode) {
                        return null;
                    }
                    return new DeviceIdentity(deviceId, deviceIdType, uuid);
                }
            }
            return null;
        }

        private int parseInt(String str) {
            try {
                return Integer.parseInt(str);
            } catch (Exception e) {
                return 0;
            }
        }

        /**
         * Joins the arguments as text and folds the characters with h = h*31 + c, wrapping on int
         * overflow, which equals String.hashCode of the joined text. For example, ("a", "b") gives
         * 97*31 + 98 = 3105.
         */
        private int geneValidCode(Object... args) {
            StringBuilder builder = new StringBuilder();
            for (Object arg : args) {
                builder.append(arg);
            }
            char[] chars = builder.toString().toCharArray();
            int validCode = 0;
            if (chars.length > 0) {
                for (char ch : chars) {
                    validCode = validCode * 31 + ch;
                }
            }
            return validCode;
        }
    }

    /**
     * Reads an id and a uuid from two installation files in the files directory. The string "null"
     * marks a value not yet loaded; after a failed load the field holds a real null, which is then
     * returned on every call without reading the file again.
     */
    public static class OldDeviceId {
        private static final String FILE_ID = "JALTALOR_INSTALLATION_ID";
        private static final String FILE_UUID = "JALTALOR_INSTALLATION_UUID";
        private static String sID = "null";
        private static String sUUID = "null";

        public static DeviceIdentity get(Context context) {
            String id = id(context);
            String uuid = uuid(context);
            if (id != null && !id.isEmpty() && uuid != null && !uuid.isEmpty()) {
                android.util.Log.v(TAG, "get() DefaultDeviceIdProvider OldDeviceId " + id);
                return new DeviceIdentity(id, "", uuid);
            }
            return null;
        }

        public static String id(Context context) {
            if (!"null".equals(sID)) {
                return sID;
            }
            try {
                File installation = new File(context.getFilesDir(), FILE_ID);
                // A missing file, or a value of 10 characters or fewer, throws here and is caught,
                // and null is cached.
                assertTrue(installation.exists());
                sID = FileUtil.readFile(installation);
                assertTrue(sID.length() > 10);
            } catch (Exception e) {
                e.printStackTrace();
                sID = null;
            }
            return sID;
        }

        public static String uuid(Context context) {
            if (!"null".equals(sUUID)) {
                return sUUID;
            }
            File installation = new File(context.getFilesDir(), FILE_UUID);
            try {
                assertTrue(installation.exists());
                sUUID = FileUtil.readFile(installation);
                assertTrue(sUUID.length() > 10);
            } catch (Exception e) {
                e.printStackTrace();
                // When the uuid file is missing or too short, the uuid is rebuilt from the id
                // through parseUUID and written, so the next process reads it directly.
                String id = id(context);
                if (id != null) {
                    sUUID = parseUUID(id);
                    FileUtil.writeFile(installation, sUUID);
                } else {
                    sUUID = null;
                }
            }
            return sUUID;
        }

        /**
         * Turns a failed condition into an exception, so the surrounding catch handles every
         * failure in one place.
         */
        private static void assertTrue(boolean bool) {
            if (!bool) {
                throw new RuntimeException("assertTrue");
            }
        }
    }

    /**
     * get calls readDeviceId and validDeviceId first, then createDeviceId, and calls writeDeviceId
     * only with a non-null created identity.
     */
    public interface DeviceIdProvider {
        @Nullable
        DeviceIdentity createDeviceId();

        boolean validDeviceId(DeviceIdentity deviceIdentity);

        @Nullable
        DeviceIdentity readDeviceId();

        void writeDeviceId(DeviceIdentity deviceIdentity);
    }

    public interface DeviceIdListener {
        void onDeviceIdCallback(DeviceIdentity deviceIdentity);
    }

}
