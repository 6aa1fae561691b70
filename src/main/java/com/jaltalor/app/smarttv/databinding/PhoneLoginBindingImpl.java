/*
 * Builds the concrete binding for the layout declared by PhoneLoginBinding. The static table gives
 * each of 11 view IDs a slot, mapBindings fills a 12-slot array from the inflated tree, and the
 * private constructor casts the slots and passes them to the parent. Slot 0 is the root
 * LinearLayout, which is kept in a private field because the parent declares no root handle. A
 * dirty flag guarded by the instance lock tracks whether a binding pass is pending.
 */
package com.jaltalor.app.smarttv.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaltalor.app.smarttv.R;

public class PhoneLoginBindingImpl extends PhoneLoginBinding {

    // Included layouts
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    // Views with IDs
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        // Each number is the array index the constructor reads. progressbar_loading maps to 2, and
        // bindings[2] becomes the ProgressBar behind both loadingProgress and qrcodePlaceholder.
        viewsWithIds.put(R.id.iv_qrcode, 1);
        viewsWithIds.put(R.id.progressbar_loading, 2);
        viewsWithIds.put(R.id.tv_phone_title, 3);
        viewsWithIds.put(R.id.layout_phone_input, 4);
        viewsWithIds.put(R.id.keyboard_container, 5);
        viewsWithIds.put(R.id.phone_tips, 6);
        viewsWithIds.put(R.id.et_phone_number, 7);
        viewsWithIds.put(R.id.sixty_timer, 8);
        viewsWithIds.put(R.id.get_check_number, 9);
        viewsWithIds.put(R.id.rb_user_agree, 10);
        viewsWithIds.put(R.id.tv_user_agree, 11);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    private long dirtyFlags = -1;

    public PhoneLoginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 slots: the root at 0 and the IDs at 1 through 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, includes, viewsWithIds));
    }

    private PhoneLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (EditText) bindings[7]
                , (Button) bindings[9]
                , (ImageView) bindings[1]
                , (LinearLayout) bindings[5]
                , (LinearLayout) bindings[4]
                , (TextView) bindings[6]
                , (ProgressBar) bindings[2]
                , (ImageView) bindings[10]
                , (TextView) bindings[8]
                , (TextView) bindings[3]
                , (TextView) bindings[11]);
        // The parent has no field for the root view, so this class keeps it; its tag is cleared
        // and setRootTag then records this binding on the root view.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);

        // Sets the dirty flag and requests the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the flags under the lock. No view is changed from them, so a pass only
        // resets the pending state that hasPendingBindings reports.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // batch finished
    }
}
