/*
 * Connects the refresh-rate detection layout to the fields of its binding and tracks whether a
 * rebind is pending. Construction runs in two steps: mapBindings fills a 15-slot array from the
 * view tree using sViewsWithIds, then the private constructor casts each slot and passes the views
 * to the parent in the parent's field order. mDirtyFlags is the only mutable state; invalidateAll
 * sets it, hasPendingBindings reads it and executeBindings clears it, all while holding the lock
 * on this object. The view model accepted by setVariable or setM is stored but never read while
 * binding.
 */
package com.albevex.hzgotz.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.albevex.hzgotz.R;

public class ActivityRefreshRateDetectingBindingImpl extends ActivityRefreshRateDetectingBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers follow the order the ids occur in the layout tree; 0 belongs to the root,
        // so fourteen ids need a 15-slot array.
        sViewsWithIds.put(R.id.btn_back, 1);
        sViewsWithIds.put(R.id.iv_refresh_loader, 2);
        sViewsWithIds.put(R.id.tv_refresh_title, 3);
        sViewsWithIds.put(R.id.tv_refresh_description, 4);
        sViewsWithIds.put(R.id.tv_refresh_progress, 5);
        sViewsWithIds.put(R.id.progress_refresh_rate, 6);
        sViewsWithIds.put(R.id.iv_refresh_step_01, 7);
        sViewsWithIds.put(R.id.tv_refresh_step_01_status, 8);
        sViewsWithIds.put(R.id.iv_refresh_step_02, 9);
        sViewsWithIds.put(R.id.tv_refresh_step_02_status, 10);
        sViewsWithIds.put(R.id.iv_refresh_step_03, 11);
        sViewsWithIds.put(R.id.tv_refresh_step_03_status, 12);
        sViewsWithIds.put(R.id.iv_refresh_step_04, 13);
        sViewsWithIds.put(R.id.tv_refresh_step_04_status, 14);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityRefreshRateDetectingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 15 equals the root slot plus the fourteen ids above; a smaller value would leave the
        // higher slots outside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ActivityRefreshRateDetectingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Trace of the reordering: bindings[7] becomes ivRefreshStep01 as the third argument,
        // while bindings[3], the title, is passed last because the parent orders its fields
        // alphabetically.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ProgressBar) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Removes the tag that mapBindings used to recognise the root, so it does not remain on
        // the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The field initializer has already set every bit, and this replaces them with 0x2L,
        // keeping hasPendingBindings true until the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending; the specific bits are not examined here.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 1 is recognised, and the object must be a BaseViewModel or the cast throws; any
        // other id leaves the binding unchanged and returns false.
        if (1 == variableId) {
            setM((com.albevex.hzgotz.base.BaseViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setM(@Nullable com.albevex.hzgotz.base.BaseViewModel M) {
        // Stores the reference only and requests no rebind, since no view in this layout reads mM.
        this.mM = M;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Zeroing under the lock is all that happens, so a rebind leaves every view exactly as
            // it was.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
