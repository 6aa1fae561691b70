package androidx.databinding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the data-binding runtime's DataBindingUtil (androidx.databinding, not served by a
 * registry). The mappers are the app's own, {@code <package>.DataBinderMapperImpl}, found by the
 * context's package name as the build's generated glue would name it, and the mappers each one
 * depends on.
 */
public class DataBindingUtil {

    private static List<DataBinderMapper> sMappers;

    /**
     * Inflates the layout and binds its root, or, when attached, the views it added to parent.
     * Null when no mapper knows the layout.
     */
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToParent) {
        boolean attached = attachToParent && parent != null;
        int start = attached ? parent.getChildCount() : 0;
        View view = inflater.inflate(layoutId, parent, attachToParent);
        View[] roots = new View[attached ? parent.getChildCount() - start : 1];
        for (int i = 0; i < roots.length; i++) {
            roots[i] = attached ? parent.getChildAt(start + i) : view;
        }
        for (DataBinderMapper mapper : mappers(inflater.getContext())) {
            ViewDataBinding binding = roots.length == 1
                    ? mapper.getDataBinder(null, roots[0], layoutId)
                    : mapper.getDataBinder(null, roots, layoutId);
            if (binding != null) {
                return (T) binding;
            }
        }
        return null;
    }

    private static synchronized List<DataBinderMapper> mappers(Context context) {
        if (sMappers == null) {
            sMappers = new ArrayList<>();
            try {
                add(sMappers, (DataBinderMapper) Class.forName(context.getPackageName()
                        + ".DataBinderMapperImpl").getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                // An app without a mapper of its own has no bound layouts.
            }
        }
        return sMappers;
    }

    private static void add(List<DataBinderMapper> mappers, DataBinderMapper mapper) {
        for (DataBinderMapper known : mappers) {
            if (known.getClass() == mapper.getClass()) {
                return;
            }
        }
        mappers.add(mapper);
        for (DataBinderMapper dependency : mapper.collectDependencies()) {
            add(mappers, dependency);
        }
    }
}
