/*
 * Ties the views of the performance-detection layout to fields and keeps the dirty-flag state that
 * the data-binding runtime polls. The public constructor has mapBindings walk the root view and
 * fill a 16-slot array, placing each view with an id at the slot sViewsWithIds gives it. The
 * private constructor then casts those slots, hands them to the parent and keeps slot 0 as the
 * root LinearLayout. invalidateAll, hasPendingBindings and executeBindings share mDirtyFlags under
 * this object's lock: nonzero means a rebind is pending, and executeBindings only zeroes it
 * because nothing in the layout is evaluated.
 */
package com.albevex.hzgotz.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.albevex.hzgotz.R;

public class ActivityPerformanceDetectionBindingImpl extends ActivityPerformanceDetectionBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; slot 0 is kept for the root, so ids
        // start at 1, and the highest slot, 15, makes the array size 16.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_back, 1);
        sViewsWithIds.put(R.id.tv_detection_label, 2);
        sViewsWithIds.put(R.id.tv_detection_progress, 3);
        sViewsWithIds.put(R.id.progress_detection, 4);
        sViewsWithIds.put(R.id.tv_detection_stage, 5);
        sViewsWithIds.put(R.id.tv_current_detection, 6);
        sViewsWithIds.put(R.id.tv_step_01_number, 7);
        sViewsWithIds.put(R.id.tv_step_01_status, 8);
        sViewsWithIds.put(R.id.tv_step_02_number, 9);
        sViewsWithIds.put(R.id.tv_step_02_status, 10);
        sViewsWithIds.put(R.id.tv_step_03_number, 11);
        sViewsWithIds.put(R.id.tv_step_03_status, 12);
        sViewsWithIds.put(R.id.tv_step_04_number, 13);
        sViewsWithIds.put(R.id.tv_step_04_status, 14);
        sViewsWithIds.put(R.id.btn_cancel_detection, 15);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityPerformanceDetectionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 16 is the slot count: the root at 0 plus the fifteen ids registered in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ActivityPerformanceDetectionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The zero says no observable fields are tracked, which is why onFieldChange can always
        // return false; the view arguments follow the parent constructor's parameter order rather
        // than slot order, so slot 15 comes second, and each cast throws ClassCastException if the
        // layout holds another view type at that id.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.TextView) bindings[15]
            , (android.widget.ProgressBar) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that mapBindings read from the root view, so the root is left without a
        // layout tag once mapping is done.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs after the mDirtyFlags initializer has set all bits, so the flags become 0x2L and a
        // first rebind is requested at once.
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
            // Read under the same lock that invalidateAll and executeBindings write under, so the
            // answer reflects their last completed update.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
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
        this.mM = M;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no expressions to evaluate, clearing the flags is the whole rebind;
            // hasPendingBindings then returns false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
