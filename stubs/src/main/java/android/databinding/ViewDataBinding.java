package android.databinding;

import android.view.View;

/**
 * Stand-in for the older data-binding runtime's ViewDataBinding (android.databinding, not served by
 * a registry). It is the AndroidX one, so these bindings fit the base classes that bind AndroidX
 * bindings.
 */
public abstract class ViewDataBinding extends androidx.databinding.ViewDataBinding {

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
