package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the data-binding runtime's DataBinderMapper (androidx.databinding, not served by a
 * registry): turns an inflated layout into its binding, or null for a layout it does not know.
 */
public abstract class DataBinderMapper {

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
            int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent,
            View[] views, int layoutId);

    /**
     * The layout id for a root tag such as "layout/name_0"; 0 for a tag this mapper does not know.
     */
    public int getLayoutId(String tag) {
        return 0;
    }

    public String convertBrIdToString(int id) {
        return null;
    }

    /**
     * The mappers of the libraries this one builds on, asked in turn when this one has no binding.
     */
    public List<? extends DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
