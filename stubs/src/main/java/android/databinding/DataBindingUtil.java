package android.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * Stand-in for the older data-binding runtime's DataBindingUtil (android.databinding, not served
 * by a registry): the AndroidX one, typed for the older bindings.
 */
public class DataBindingUtil {

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToParent) {
        return androidx.databinding.DataBindingUtil.inflate(inflater, layoutId, parent,
                attachToParent);
    }
}
