/*
 * Builds a diagnostics dialog listing app version, device, device-id, channel, access token and
 * profile details, reached from a view through a tapping sequence. bindInfoClick installs a
 * MultiClickListener that counts quick taps and arms after five. One further tap made after a
 * pause then opens the dialog. showInfoDialog turns each InfoBuilder into one label in an
 * ItemList, paired with an ItemAction. Picking a label runs its action, which either copies that
 * label to the clipboard or turns on debug logging.
 */
package com.jaltalor.app.smarttv.ui.widget.dialog;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.jaltalor.app.smarttv.utils.AppConfig2;
import com.jaltalor.app.smarttv.utils.CommonUtils;
import com.jaltalor.app.smarttv.utils.UserManager;
import com.jaltalor.platform.utils.AppInstance;
import com.jaltalor.platform.utils.DeviceIdUtil;
import com.jaltalor.platform.utils.GsonHelper;
import com.jaltalor.platform.utils.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppInfoHelper {

    public static void bindInfoClick(View target) {
        // The tap counter lives in this anonymous listener instance, so each bound view counts its
        // taps separately.
        target.setOnClickListener(new MultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The target view's context serves both the dialog and the clipboard action.
                showInfoDialog(target.getContext());
            }
        });
    }

    public static void showInfoDialog(Context context) {
        ItemList itemList = new ItemList();
        // One action instance is shared by all copyable rows; it receives the tapped row's label,
        // so each copy holds that row's full text.
        ClipboardCopyAction clipboardAction = new ClipboardCopyAction(context);
        itemList.add(clipboardAction, InfoBuilder.create("Version").addValue("1.4.2").addTag("partner")
                .addTag("release").addNote(10402).addLine(getResourceString("RELEASE_TIME")).addValue(getInstallTime(context))
                .addLine(getResourceString("BUILD_COMMIT_ID")));
        // On SDK levels above 21 the full ABI list is shown; otherwise the single CPU_ABI value is
        // shown.
        itemList.add(clipboardAction, InfoBuilder.create("System").addValue(Build.MANUFACTURER).addValue(Build.BRAND).addValue(Build.MODEL).addValue(Build.VERSION.SDK_INT).addValue(Build.VERSION.RELEASE).addValue(Build.PRODUCT).addValue(Build.HARDWARE).addValue(Build.DISPLAY).addLine(Build.DEVICE).addLine((Build.VERSION.SDK_INT > 21 ? Arrays.toString(Build.SUPPORTED_ABIS) : Build.CPU_ABI)).addValue(Build.TIME));
        itemList.add(clipboardAction, InfoBuilder.create("DeviceId").addValue(DeviceIdUtil.get(context).deviceId()).addValue(DeviceIdUtil.get(context).deviceIdType()).addLine(DeviceIdUtil.get(context).uuid()));
        itemList.add(clipboardAction, InfoBuilder.create("Channel").addValue(AppConfig2.getInstance(context).getAppKey()).addValue(AppConfig2.getInstance(context).getSn()).addLine("app_smarttv_partner"));
        itemList.add(clipboardAction, InfoBuilder.create("User").addValue(UserManager.getAccessTokenString()).addValue(GsonHelper.toJson(UserManager.getInstance().getAccessToken())));
        itemList.add(clipboardAction, InfoBuilder.create("Profile").addValue(GsonHelper.toJson(UserManager.getInstance().getProfile())));
        // A title-only builder yields a label of just its title; tapping it enables debug logging
        // and ignores the text.
        itemList.add(text -> enableDebugMode(text), InfoBuilder.create("log debug"));
        itemList.add(clipboardAction, InfoBuilder.create("FxPlayer").addValue("cfc3984a391e02f3a59ccd095daee61b9935892f").addNote("1.0.9"));
        // Labels are read in insertion order, so position which in the dialog maps to the same
        // ItemList entry.
        final String[] labels = itemList.getTexts();
        final AlertDialog quickDialog = new AlertDialog.Builder(context).setItems(labels, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                final String label = labels[which];
                // The action is looked up by the tapped position; a null action makes the tap do
                // nothing beyond the list closing.
                ItemAction action = itemList.getAction(which);
                if (action != null) {
                    action.onClick(label);
                }
            }
        }).create();
        quickDialog.setTitle("Amazing info");
        // Only outside touches are kept from closing the dialog; the back key and picking an item
        // still close it.
        quickDialog.setCanceledOnTouchOutside(false);
        quickDialog.show();
    }

    private static void enableDebugMode(String text) {
        // Turns on Logger's debug mode; the tapped text plays no part.
        Logger.setModeDebug(true);
    }

    private static String getResourceString(String key) {
        // Looks up the value under key through CommonUtils.getMetaData, using the application
        // instance rather than the caller's context.
        return CommonUtils.getMetaData(AppInstance.get(), key);
    }

    private static String getInstallTime(Context context) {
        String time = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Formats the first-install time in milliseconds as year/month/day hour:minute:second
            // in the default time zone; any failure leaves the empty string.
            time = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(packageInfo.firstInstallTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Calls onMultiClick only after a run of rapid taps followed by one delayed tap; ordinary
     * single presses never reach it.
     */
    public static abstract class MultiClickListener implements View.OnClickListener {

        private int clickCount = 0;
        private long lastClickTime;
        /**
         * Set once the required fast taps are counted; the next tap clears it whether or not it
         * fires.
         */
        private boolean armed = false;

        public abstract void onMultiClick(View v);

        protected int getRequiredClicks() {
            // Subclasses can change how many rapid taps are needed before arming.
            return 5;
        }

        @Override
        public final void onClick(View v) {
            Log.v("FxTAG", "onClick() count = " + clickCount + ", " + armed);
            // Armed path: the gap is measured from the last counted tap, and only a gap strictly
            // between 2000 and 5000 ms fires. For example, if the run ended at t=1700, a tap at
            // t=4000 (gap 2300) fires, while one at t=1800 (gap 100) only disarms.
            if (armed) {
                armed = false;
                long duration = System.currentTimeMillis() - lastClickTime;
                if (duration > 2000 && duration < 5000) {
                    onMultiClick(v);
                }
                return;
            }

            // A tap within 1000 ms of the previous one extends the run, and a slower tap starts a
            // new run at 1. For example, taps at 0, 500, 900, 1300 and 1700 give counts 1 to 5 and
            // arm on the fifth.
            if (System.currentTimeMillis() - lastClickTime < 1000) {
                ++clickCount;
            } else {
                clickCount = 1;
            }
            lastClickTime = System.currentTimeMillis();
            if (clickCount < getRequiredClicks()) {
                return;
            }
            // Reaching the count resets it and arms, leaving lastClickTime at this fifth tap for
            // the gap check above.
            clickCount = 0;
            armed = true;
        }

    }

    public static class InfoBuilder {

        private final String title;

        /**
         * Holds the label body; it stays empty if only the title is given.
         */
        private final StringBuilder builder = new StringBuilder();

        public InfoBuilder(String title) {
            this.title = title;
        }

        /**
         * 用','分隔的值
         */
        public InfoBuilder addValue(Object value) {
            // Only values get the ", " separator, and only when something precedes them; for
            // example, addValue("a").addValue("b") gives "a, b".
            if (builder.length() > 0) {
                builder.append(", ");
            }
            builder.append(value);
            return this;
        }

        /**
         * 直接连接到value后面
         */
        public InfoBuilder addTag(Object tag) {
            // Joined with "_" and no space to whatever came before; "a" followed by addTag("x")
            // gives "a_x".
            builder.append("_").append(tag);
            return this;
        }

        /**
         * 包括在"()"内
         */
        public InfoBuilder addNote(Object note) {
            // Appends a space and the note in parentheses, so "a" followed by addNote(3) gives "a
            // (3)".
            builder.append(" (").append(note).append(")");
            return this;
        }

        public InfoBuilder addLine(String line) {
            // A later addValue still prefixes ", ", so addLine("L").addValue("v") gives a new line
            // reading "L, v".
            builder.append("\n").append(line);
            return this;
        }

        public String toString() {
            // An empty body gives the bare title; otherwise the title is bracketed and the body
            // follows, so title T with addValue("a").addNote(3) renders 「T」：a (3).
            if (builder.length() == 0) {
                return title;
            }
            return String.format("「%s」：%s", title, builder.toString());
        }

        public static InfoBuilder create(String title) {
            return new InfoBuilder(title);
        }

    }

    private interface ItemAction {

        void onClick(String text);

    }

    private static class ClipboardCopyAction implements ItemAction {

        private final Context context;

        public ClipboardCopyAction(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(String text) {
            // Copies the full label, bracketed title included, and confirms with a short toast.
            ClipboardManager manager = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
            manager.setText(text);
            Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Serves as both the list and its entries: the outer instance holds items, while each entry
     * uses only text and action.
     */
    static class ItemList {

        private List<ItemList> items;
        private String text;
        private ItemAction action;

        /**
         * The label is fixed at add time from the builder's current contents; later builder calls
         * do not change it.
         */
        public void add(ItemAction action, InfoBuilder builder) {
            ItemList item = new ItemList();
            item.text = builder.toString();
            item.action = action;
            // The backing list is created on the first add.
            if (items == null) {
                items = new ArrayList<ItemList>();
            }
            items.add(item);
        }

        public String[] getTexts() {
            String[] texts = new String[items.size()];
            for (int i = 0; i < items.size(); i++) {
                texts[i] = items.get(i).text;
            }
            return texts;
        }

        public ItemAction getAction(int which) {
            // The index comes straight from the dialog's item position, which follows the order of
            // add calls.
            ItemList itemList = items.get(which);
            return itemList.action;
        }
    }
}
