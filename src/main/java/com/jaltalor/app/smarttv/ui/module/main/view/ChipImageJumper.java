/*
 * Turns a clicked chip image into navigation. dispatchJump switches on the bean's jump type and
 * starts the matching player or user screen with the bean's link origin id. Types 2, 23, 1 and 27
 * return right after navigating. Type 28 and every unlisted type fall through to a click-event
 * report built from the same bean.
 */
package com.jaltalor.app.smarttv.ui.module.main.view;

import android.app.Activity;

import com.jaltalor.app.smarttv.model.bean.banner.ChipImageBean;
import com.jaltalor.app.smarttv.model.bean.subscribe.EventCollection;
import com.jaltalor.app.smarttv.model.net.viewmodel.ClickEventCollector;
import com.jaltalor.app.smarttv.ui.module.player.AlbumPlayerActivity;
import com.jaltalor.app.smarttv.ui.module.player.ListenListPlayerActivity;
import com.jaltalor.app.smarttv.ui.module.player.SuperiorPlayerActivity;
import com.jaltalor.app.smarttv.ui.module.user.UserConsoleActivity;
import com.jaltalor.rxcore.common.SubscriptionEnable;

/**
 * Holds no fields, so a throwaway instance per jump is enough.
 */
public class ChipImageJumper {

    /**
     * A null bean does nothing. Link ids are parsed with Long.parseLong or Integer.parseInt for
     * types 2 and 23, so a non-numeric id throws NumberFormatException before any screen opens.
     */
    private void dispatchJump(ChipImageBean chipImageBean, Activity activity, SubscriptionEnable subscribe) {
        if (chipImageBean == null)
            return;

        switch (chipImageBean.getJumpType()) {
            case 2:
                // Paid values 1, 2 and 3 open SuperiorPlayerActivity with the id parsed as a long.
                // Any other value, for example 0, opens AlbumPlayerActivity with the id parsed as
                // an int.
                if (chipImageBean.getIsPaid() == 1
                        || chipImageBean.getIsPaid() == 2
                        || chipImageBean.getIsPaid() == 3) {
                    SuperiorPlayerActivity.start(activity, Long.parseLong(chipImageBean.getLinkOriginId()), null, null);
                } else {
                    AlbumPlayerActivity.start(activity, Integer.parseInt(chipImageBean.getLinkOriginId()));
                }
                return;
            case 23:
                SuperiorPlayerActivity.start(activity, Long.parseLong(chipImageBean.getLinkOriginId()), null, null);
                // The pay-album click is recorded after the screen has been started, using the
                // bean's title and link origin id.
                ClickEventCollector.getInstance(activity).recordPayAlbum(chipImageBean.getTitle(), String.valueOf(chipImageBean.getLinkOriginId()), 1);
                return;
            case 1:
                ListenListPlayerActivity.start(activity, chipImageBean.getLinkOriginId(), chipImageBean.getTitle());
                return;
            case 27:
                UserConsoleActivity.start(activity, 6, chipImageBean.getLinkOriginId());
                return;
            // default sits above case 28, but Java matches cases by value, so both simply break
            // out to the reporting below rather than returning.
            default:
                break;
            case 28:
                ListenListPlayerActivity.start(activity, chipImageBean.getLinkOriginId(), chipImageBean.getTitle());
                break;
        }
        // Only jump type 28 and unhandled types are reported as click events
        EventCollection.Impl recordCollect = new EventCollection.Impl();
        recordCollect.setEventType(3);
        recordCollect.setUiId(chipImageBean.getId());
        recordCollect.setUiTitle(chipImageBean.getTitle());
        recordCollect.setResourceId(chipImageBean.getJumpValue());
        recordCollect.setResourceName(null);
        recordCollect.setResourceType(chipImageBean.getJumpType());
        // Sends the assembled event through the collector instance obtained for this activity.
        ClickEventCollector.getInstance(activity).collectClickEvent2(recordCollect);
    }

    /**
     * Static entry point that wraps the instance method.
     */
    public static void jump(final ChipImageBean chipImageBean, final Activity activity, final SubscriptionEnable subscribe) {
        new ChipImageJumper().dispatchJump(chipImageBean, activity, subscribe);
    }
}
