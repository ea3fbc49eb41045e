/*
 * Binds the sensitivity-testing layout, fifteen views plus a LinearLayout root, to its parent
 * binding and tracks pending rebinds. mapBindings walks the root and stores each view at the slot
 * sViewsWithIds names, filling a 16-slot array. The private constructor casts the slots to their
 * widget types, including a NestedScrollView from slot 2, and passes them to the parent in that
 * constructor's parameter order. invalidateAll, hasPendingBindings and executeBindings then
 * coordinate through mDirtyFlags under this object's lock, and the view model handed to setM is
 * only stored.
 */
package com.albevex.hzgotz.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.albevex.hzgotz.R;

public class ActivitySensitivityTestingBindingImpl extends ActivitySensitivityTestingBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 15 follow the layout's own order of ids, with 0 left for the root; the array
        // therefore needs 16 entries.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_back, 1);
        sViewsWithIds.put(R.id.sensitivity_testing_scroll_view, 2);
        sViewsWithIds.put(R.id.tv_stage_title, 3);
        sViewsWithIds.put(R.id.tv_stage_description, 4);
        sViewsWithIds.put(R.id.tv_lap_status, 5);
        sViewsWithIds.put(R.id.tv_overall_progress, 6);
        sViewsWithIds.put(R.id.progress_sensitivity_test, 7);
        sViewsWithIds.put(R.id.touch_test_canvas, 8);
        sViewsWithIds.put(R.id.touch_test_track, 9);
        sViewsWithIds.put(R.id.drag_target, 10);
        sViewsWithIds.put(R.id.tv_response_delay, 11);
        sViewsWithIds.put(R.id.tv_trajectory_stability, 12);
        sViewsWithIds.put(R.id.tv_movement_speed, 13);
        sViewsWithIds.put(R.id.btn_pause_test, 14);
        sViewsWithIds.put(R.id.btn_end_test, 15);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivitySensitivityTestingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 slots: index 0 for the root LinearLayout and 1 to 15 for the ids registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ActivitySensitivityTestingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order is set by the parent constructor, not by slot number: slot 15 is passed before
        // slot 14, and the NestedScrollView from slot 2 comes sixth; a view of another type at any
        // of these ids makes its cast throw ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[14]
            , (android.widget.FrameLayout) bindings[10]
            , (android.widget.ProgressBar) bindings[7]
            , (androidx.core.widget.NestedScrollView) bindings[2]
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.FrameLayout) bindings[9]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[12]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that marked the root for mapBindings once mapping is finished.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Comes last so that every field is assigned before the first rebind is requested; it also
        // overwrites the all-ones initial flags with 0x2L.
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
            // Any nonzero flag means executeBindings has not run since the last invalidation.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Accepts only id 1 and casts to BaseViewModel, throwing on another type; other ids return
        // false without touching state.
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
        // Only stores the reference; mDirtyFlags is untouched, so this call alone leaves
        // hasPendingBindings unchanged.
        this.mM = M;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No view reads a bound value, so the rebind consists of clearing the flags and
            // nothing more.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
