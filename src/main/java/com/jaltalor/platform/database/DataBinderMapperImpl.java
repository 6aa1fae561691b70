/*
 * Data-binding mapper whose layout and flag tables are empty, so its binder lookups return null
 * and its layout lookups return 0. Binding work for the base adapters is left to the one
 * dependency that collectDependencies returns.
 */
package com.jaltalor.platform.database;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Per-layout flags, with no entries; get returns 0 for a missing key, so the tag checks below
     * never throw.
     */
    private static final SparseIntArray bindingTagFlags = new SparseIntArray(0);

    public DataBinderMapperImpl() {
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int flag = bindingTagFlags.get(layoutId);
        if (flag > 0) {
            if (view.getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        // Returns null for every layout id, since no layouts are registered here.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty view array yields null before any lookup.
        if(views == null || views.length == 0) {
            return null;
        }
        int flag = bindingTagFlags.get(layoutId);
        if (flag > 0) {
            if (views[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag, or any tag missing from the table, maps to 0; with the empty table, every
        // tag does.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = LayoutIdHolder.layoutIds.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int id) {
        // Only id 0 has a name, "_all"; any other id gives null from SparseArray.get.
        String tmpVal = BrIdHolder.brIds.get(id);
        return tmpVal;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * Nested holder classes keep each table in a class that Java initializes only on first access.
     */
    private static class LayoutIdHolder {

        final static HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(0);
    }

    private static class BrIdHolder {
        final static SparseArray<String> brIds = new SparseArray<String>(2);
        static {
            brIds.put(0, "_all");
        }
    }
}
