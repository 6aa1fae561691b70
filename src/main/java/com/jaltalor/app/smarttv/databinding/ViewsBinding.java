package com.jaltalor.app.smarttv.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

/**
 * Base of the bindings that only hold their layout's views: no variables and no expressions, so a
 * rebind has nothing to do. Being an android.databinding binding, it is an AndroidX one too, so
 * both trees' base classes accept its subclasses.
 */
public abstract class ViewsBinding extends ViewDataBinding {

    protected ViewsBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The layout tag has told the mapper which layout this is; the root keeps no tag.
        root.setTag(null);
        setRootTag(root);
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
