/*
 * Connects a storage-cleanup dialog layout to a binding object. The constructor looks up twelve
 * views by id, plus the root LinearLayout, and hands the twelve to the parent class. It then tags
 * the root and schedules a first rebind. One variable, a BaseViewModel under variable id 1, can be
 * set, but the binding pass only resets the dirty flags and writes nothing to any view.
 */
package com.albevex.hzgotz.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.albevex.hzgotz.R;

public class DialogStorageCleanupBindingImpl extends DialogStorageCleanupBinding {
    /**
     * There are no included layouts, so mapBindings fills slots only from the id table below and
     * from the root.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is kept for the root, so the ids
     * run 1 to 12 and mapBindings is asked for 13 slots.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_dialog_title, 1);
        sViewsWithIds.put(R.id.btn_close, 2);
        sViewsWithIds.put(R.id.tv_cleanup_label, 3);
        sViewsWithIds.put(R.id.tv_cleanup_total, 4);
        sViewsWithIds.put(R.id.tv_cache_file_count, 5);
        sViewsWithIds.put(R.id.tv_internal_cache, 6);
        sViewsWithIds.put(R.id.tv_external_cache, 7);
        sViewsWithIds.put(R.id.tv_retained_data, 8);
        sViewsWithIds.put(R.id.tv_cleanup_hint, 9);
        sViewsWithIds.put(R.id.progress_cleanup, 10);
        sViewsWithIds.put(R.id.btn_cancel, 11);
        sViewsWithIds.put(R.id.btn_confirm_cleanup, 12);
    }
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public DialogStorageCleanupBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private DialogStorageCleanupBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the order of the parent constructor's parameters, not in slot order.
        // For example, bindings[11] (btn_cancel) goes first and bindings[2] (btn_close, a
        // FrameLayout) goes second.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[11]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.TextView) bindings[12]
            , (android.widget.ProgressBar) bindings[10]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the root's own tag so that setRootTag can then tag the root with this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x2 is set. executeBindings clears all flags without testing any bit,
                // so this value only makes hasPendingBindings report true until the next pass.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 1 is the only one accepted; any other id changes nothing and returns false.
        if (1 == variableId) {
            setM((com.albevex.hzgotz.base.BaseViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setM(@Nullable com.albevex.hzgotz.base.BaseViewModel M) {
        // Only stores the reference. No dirty bit is set, no rebind is requested, and
        // executeBindings never reads mM.
        this.mM = M;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole pass; no view is written.
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0, no fields are observed, so no change ever triggers a
        // rebind.
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
