package com.jaltalor.stub.voiceos;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Test-side stand-in for the voice OS, the host program that hands spoken words to the app. It
 * opens the app's deep links as the system would (the activity is the one whose manifest intent
 * filter takes the link) and keeps the status broadcasts the app sends back
 * ({@code com.ximalayaos.broadcast.XyOS}: extras type, keyword, message).
 */
public final class VoiceOs extends BroadcastReceiver {
    public static final String STATUS = "com.ximalayaos.broadcast.XyOS";
    public final List<Intent> statuses = new ArrayList<>();
    private final Context context;

    public VoiceOs(Context context) {
        this.context = context;
        context.registerReceiver(this, new IntentFilter(STATUS));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        statuses.add(intent);
    }

    /** The voice deep link for spoken words. */
    public <T extends Activity> ActivityController<T> say(String words) throws ClassNotFoundException {
        return open("ximalayaos://scheme?keyword=" + Uri.encode(words));
    }

    /** Starts the activity that takes the link, created, started and resumed. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> ActivityController<T> open(String link) throws ClassNotFoundException {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        if (info == null) throw new IllegalStateException("no activity takes " + link);
        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        return Robolectric.buildActivity((Class<T>) Class.forName(info.activityInfo.name), intent).setup();
    }

    /** The status types received so far, in order. */
    public List<Integer> types() {
        List<Integer> types = new ArrayList<>();
        for (Intent status : statuses) types.add(status.getIntExtra("type", -1));
        return types;
    }
}
