package androidx.databinding.library.baseAdapters;

/**
 * Stand-in for the data-binding base adapters' mapper (androidx.databinding.library.baseAdapters,
 * not served by a registry): the older runtime's one under its AndroidX name. That library has no
 * layouts, so it binds none.
 */
public class DataBinderMapperImpl
        extends com.android.databinding.library.baseAdapters.DataBinderMapperImpl {
}
