package android.databinding;

import android.view.View;

/**
 * Stand-in for the older data-binding runtime's DataBinderMapper (android.databinding, not served
 * by a registry). It is an AndroidX mapper, so the AndroidX DataBindingUtil asks it too.
 */
public abstract class DataBinderMapper extends androidx.databinding.DataBinderMapper {

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
            int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent,
            View[] views, int layoutId);

    @Override
    public final androidx.databinding.ViewDataBinding getDataBinder(
            androidx.databinding.DataBindingComponent bindingComponent, View view, int layoutId) {
        return getDataBinder((DataBindingComponent) bindingComponent, view, layoutId);
    }

    @Override
    public final androidx.databinding.ViewDataBinding getDataBinder(
            androidx.databinding.DataBindingComponent bindingComponent, View[] views,
            int layoutId) {
        return getDataBinder((DataBindingComponent) bindingComponent, views, layoutId);
    }
}
