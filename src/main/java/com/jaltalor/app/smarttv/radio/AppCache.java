/*
 * Holds the radio category list in a process-wide singleton. The JVM initialises InstanceHolder
 * once, on the first getInstance call.
 */
package com.jaltalor.app.smarttv.radio;

import com.jaltalor.app.smarttv.model.bean.radio.RadioCategoriesResult;

import java.util.List;

public class AppCache {

    private static class InstanceHolder {
        private static final AppCache INSTANCE = new AppCache();
    }

    public static AppCache getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Stays null until setCategories runs; there is no synchronisation, and getCategories returns
     * the same list reference that was stored.
     */
    private List<RadioCategoriesResult.RadioCategories> categories;

    public List<RadioCategoriesResult.RadioCategories> getCategories() {
        return categories;
    }

    public void setCategories(List<RadioCategoriesResult.RadioCategories> categories) {
        this.categories = categories;
    }
}
