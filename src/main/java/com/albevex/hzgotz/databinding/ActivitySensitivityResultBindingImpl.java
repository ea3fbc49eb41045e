/*
 * Concrete binding for the sensitivity result layout. A static table gives each of eighteen view
 * ids a slot from 1 to 18. The public constructor has the library fill a nineteen-entry array from
 * the view tree. The private constructor casts every entry and passes it to the superclass in that
 * class's alphabetical parameter order. Dirty flags run the rebind cycle as in the other bindings.
 * executeBindings touches no view, so the model given to setM is only stored.
 */
package com.albevex.hzgotz.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.albevex.hzgotz.R;

public class ActivitySensitivityResultBindingImpl extends ActivitySensitivityResultBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots start at 1 because slot 0 holds the root LinearLayout.
        sViewsWithIds.put(R.id.btn_back, 1);
        sViewsWithIds.put(R.id.tv_scheme_name, 2);
        sViewsWithIds.put(R.id.tv_scheme_description, 3);
        sViewsWithIds.put(R.id.tv_response_interval, 4);
        sViewsWithIds.put(R.id.tv_stability, 5);
        sViewsWithIds.put(R.id.tv_performance, 6);
        sViewsWithIds.put(R.id.tv_camera_sensitivity, 7);
        sViewsWithIds.put(R.id.progress_camera_sensitivity, 8);
        sViewsWithIds.put(R.id.tv_scope_sensitivity, 9);
        sViewsWithIds.put(R.id.progress_scope_sensitivity, 10);
        sViewsWithIds.put(R.id.tv_gyroscope_sensitivity, 11);
        sViewsWithIds.put(R.id.progress_gyroscope_sensitivity, 12);
        sViewsWithIds.put(R.id.tv_free_look_sensitivity, 13);
        sViewsWithIds.put(R.id.progress_free_look_sensitivity, 14);
        sViewsWithIds.put(R.id.tv_analysis_title, 15);
        sViewsWithIds.put(R.id.tv_analysis_description, 16);
        sViewsWithIds.put(R.id.btn_retest, 17);
        // Slot 18 is the highest, which is why mapBindings needs an array of 19.
        sViewsWithIds.put(R.id.btn_apply_scheme, 18);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivitySensitivityResultBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 entries: root at 0 plus mapped slots 1 to 18; the count must cover the largest slot
        // number.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private ActivitySensitivityResultBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order comes from the superclass parameters, not slots. For example, bindings[18] is
        // first because btnApplyScheme sorts first, and bindings[5] is last for tvStability.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[18]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.TextView) bindings[17]
            , (android.widget.ProgressBar) bindings[8]
            , (android.widget.ProgressBar) bindings[14]
            , (android.widget.ProgressBar) bindings[12]
            , (android.widget.ProgressBar) bindings[10]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[5]
            );
        // A cast failure here means the layout's root is not a LinearLayout.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flag value with 0x2 and queues one rebind.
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any non-null value for id 1 must be a BaseViewModel or the cast throws; other ids leave
        // the model untouched and return false.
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
        // The superclass was given zero local fields, so there is no observed field whose change
        // could trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is written to any view; clearing the flags just ends the pending state.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
