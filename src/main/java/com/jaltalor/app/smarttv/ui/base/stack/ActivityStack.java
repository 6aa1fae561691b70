/*
 * Keeps one shared, lazily created stack of live activities so that code anywhere can finish
 * groups of screens at once. Activities are pushed and removed by their owners. The finish methods
 * call finish() on each matching activity and drop it from the stack, selecting by type (home,
 * scheme agreement, album player, any player) or by an intent extra. The backing stack is created
 * on the first push, so before that every method except peek treats it as empty.
 */
package com.jaltalor.app.smarttv.ui.base.stack;

import android.app.Activity;
import android.content.Intent;

import com.jaltalor.app.smarttv.ui.module.main.HomeActivity;
import com.jaltalor.app.smarttv.ui.module.player.AlbumPlayerActivity;
import com.jaltalor.app.smarttv.ui.module.player.BasePlayerActivity;
import com.jaltalor.app.smarttv.xyos.SchemeAgreementActivity;

import java.util.Iterator;
import java.util.Stack;

public class ActivityStack {

    private static ActivityStack instance;

    /**
     * Creates the single instance on the first call and returns the same one afterwards.
     */
    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    /**
     * Stays null until the first push, which is why most methods start with a null check.
     */
    private Stack<Activity> activities;

    public void push(Activity activity) {
        if (activities == null) {
            activities = new Stack<>();
        }
        activities.add(activity);
    }

    public void remove(Activity activity) {
        if (activities != null) {
            activities.remove(activity);
        }
    }

    /**
     * Returns the most recently pushed activity. Vector.lastElement throws when the stack is
     * empty, and a null field fails before any push.
     */
    public Activity peek() {
        return activities.lastElement();
    }

    public void finishActivity(Activity activity) {
        if (activities == null || activities.size() <= 0 || activity == null) {
            return;
        }
        activity.finish();
        activities.remove(activity);
    }

    /**
     * Finishes from the top down. Each pass removes the current top, so the stack shrinks until it
     * is empty. For example, [Home, Detail] finishes Detail first, then Home.
     */
    public void finishAll() {
        if (activities == null) {
            return;
        }
        while (activities.size() > 0) {
            Activity top = peek();
            // A null entry would stay in the stack forever, because finishActivity ignores null,
            // so the loop stops instead.
            if (top == null) {
                break;
            }
            finishActivity(top);
        }
    }

    public void finishAllExceptHome() {
        if (activities == null) {
            return;
        }
        // Uses the iterator's own remove so entries can be dropped during traversal without a
        // ConcurrentModificationException. Home activities and null entries are left in place.
        Iterator<Activity> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            if (activity instanceof HomeActivity) {
                continue;
            }
            if (activity != null) {
                activity.finish();
                iterator.remove();
            }
        }
    }

    public void finishAllExceptSchemeAgreement() {
        if (activities == null) {
            return;
        }
        // Same traversal as finishAllExceptHome, but it keeps scheme agreement activities instead
        // of home.
        Iterator<Activity> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            if (activity instanceof SchemeAgreementActivity) {
                continue;
            }
            if (activity != null) {
                activity.finish();
                iterator.remove();
            }
        }
    }

    public void finishAlbumPlayers() {
        if (activities == null) {
            return;
        }
        Iterator<Activity> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            // Only album player activities match; other entries are left untouched.
            if (activity instanceof AlbumPlayerActivity) {
                activity.finish();
                iterator.remove();
            }
        }
    }

    public boolean hasHomeActivity() {
        if (activities == null) {
            return false;
        }
        for (Activity activity : activities) {
            if (activity instanceof HomeActivity) {
                return true;
            }
        }
        return false;
    }

    public void finishAllPlayerActivities() {
        if (activities == null) {
            return;
        }
        Iterator<Activity> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            // Matches every BasePlayerActivity subclass, which is wider than finishAlbumPlayers.
            if (activity instanceof BasePlayerActivity) {
                activity.finish();
                iterator.remove();
            }
        }
    }

    public void finishRecognizeOutsideActivities() {
        if (activities == null) {
            return;
        }
        Iterator<Activity> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            if (activity instanceof HomeActivity) {
                continue;
            }
            if (activity != null) {
                Intent intent = activity.getIntent();
                // Only activities launched with the boolean extra under the key
                // "recognize_outsize" set to true are finished. A missing extra counts as false.
                if (intent != null && intent.getBooleanExtra("recognize_outsize", false)) {
                    activity.finish();
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Reports 0 before any activity has been pushed.
     */
    public int getSize() {
        if (activities == null) return 0;
        return activities.size();
    }
}
