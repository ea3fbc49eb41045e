/*
 * Builds the binding for the fragment_class layout. A static table maps forty-three view ids to
 * slots 1 to 43 of a bindings array, with slot 0 kept for the root LinearLayout. The constructor
 * has mapBindings fill that array from the inflated root, casts each slot and passes the views to
 * the parent constructor in its parameter order, then tags the root and schedules a rebind. The
 * view model set through setVariable or setM is only stored. Each binding pass just clears the
 * dirty flags, so views change only when callers write to them.
 */
package com.albevex.hzgotz.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.albevex.hzgotz.R;

public class FragmentClassBindingImpl extends FragmentClassBinding {
    /**
     * No included layouts are declared, so only the id table and the root fill slots.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots follow the order the ids are listed in, from 1 to 43. The array size of 44 passed to
     * mapBindings is the highest slot plus one for the root.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_optimize_title, 1);
        sViewsWithIds.put(R.id.optimize_scroll_view, 2);
        sViewsWithIds.put(R.id.card_optimize_status, 3);
        sViewsWithIds.put(R.id.tv_optimize_status_title, 4);
        sViewsWithIds.put(R.id.tv_optimize_status_state, 5);
        sViewsWithIds.put(R.id.tv_current_game_value, 6);
        sViewsWithIds.put(R.id.tv_target_fps_value, 7);
        sViewsWithIds.put(R.id.tv_device_temperature_value, 8);
        sViewsWithIds.put(R.id.card_select_game, 9);
        sViewsWithIds.put(R.id.btn_select_game, 10);
        sViewsWithIds.put(R.id.tv_selected_game_title, 11);
        sViewsWithIds.put(R.id.tv_selected_game_subtitle, 12);
        sViewsWithIds.put(R.id.card_tuning_center, 13);
        sViewsWithIds.put(R.id.tv_tuning_status, 14);
        sViewsWithIds.put(R.id.btn_quality_strategy, 15);
        sViewsWithIds.put(R.id.tv_quality_strategy_state, 16);
        sViewsWithIds.put(R.id.btn_performance_strategy, 17);
        sViewsWithIds.put(R.id.tv_performance_strategy_state, 18);
        sViewsWithIds.put(R.id.btn_balanced_strategy, 19);
        sViewsWithIds.put(R.id.tv_balanced_strategy_state, 20);
        sViewsWithIds.put(R.id.selector_frame_limit, 21);
        sViewsWithIds.put(R.id.tv_frame_limit_value, 22);
        sViewsWithIds.put(R.id.selector_render_scale, 23);
        sViewsWithIds.put(R.id.tv_render_scale_value, 24);
        sViewsWithIds.put(R.id.selector_dynamic_resolution, 25);
        sViewsWithIds.put(R.id.tv_dynamic_resolution_value, 26);
        sViewsWithIds.put(R.id.selector_effect_quality, 27);
        sViewsWithIds.put(R.id.tv_effect_quality_value, 28);
        sViewsWithIds.put(R.id.selector_thermal_policy, 29);
        sViewsWithIds.put(R.id.tv_thermal_policy_value, 30);
        sViewsWithIds.put(R.id.quick_tuning_container, 31);
        sViewsWithIds.put(R.id.selector_clarity, 32);
        sViewsWithIds.put(R.id.tv_clarity_value, 33);
        sViewsWithIds.put(R.id.selector_fps_stability, 34);
        sViewsWithIds.put(R.id.tv_fps_stability_value, 35);
        sViewsWithIds.put(R.id.selector_color_mode, 36);
        sViewsWithIds.put(R.id.tv_color_mode_value, 37);
        sViewsWithIds.put(R.id.selector_quick_thermal, 38);
        sViewsWithIds.put(R.id.tv_quick_thermal_value, 39);
        sViewsWithIds.put(R.id.card_advanced_settings, 40);
        sViewsWithIds.put(R.id.advanced_settings_container, 41);
        sViewsWithIds.put(R.id.btn_apply_optimization, 42);
        sViewsWithIds.put(R.id.card_optimization_records, 43);
    }
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public FragmentClassBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks for 44 slots: slot 0 for the root and slots 1 to 43 for the mapped ids. Adding an
        // id to the table needs this count raised to match.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 44, sIncludes, sViewsWithIds));
    }
    private FragmentClassBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each argument picks the slot of the field with that position in the parent constructor.
        // For example, btn_apply_optimization maps to slot 42, and bindings[42] is the second
        // argument, so it lands in btnApplyOptimization. Likewise, slot 2 (optimize_scroll_view)
        // is cast to NestedScrollView for optimizeScrollView.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[41]
            , (android.widget.LinearLayout) bindings[42]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[40]
            , (android.widget.LinearLayout) bindings[43]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[13]
            , (androidx.core.widget.NestedScrollView) bindings[2]
            , (android.widget.LinearLayout) bindings[31]
            , (android.widget.LinearLayout) bindings[32]
            , (android.widget.LinearLayout) bindings[36]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.LinearLayout) bindings[27]
            , (android.widget.LinearLayout) bindings[34]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[38]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[29]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[14]
            );
        // Slot 0 is the root view itself, cast to the LinearLayout that the layout uses as its
        // root.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the root's own tag before setRootTag tags the root with this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Schedules the first rebind; this overwrites the all-ones value the dirty-flag field
        // starts with.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0x2. The pass clears all flags without testing any bit, so this
                // value only keeps hasPendingBindings true until the next executeBindings.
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
        // Only variable id 1 is accepted. Any other id leaves the binding unchanged and returns
        // false, so the caller can tell that the variable was not applied.
        if (1 == variableId) {
            setM((com.albevex.hzgotz.base.BaseViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setM(@Nullable com.albevex.hzgotz.base.BaseViewModel M) {
        // Stores the model without setting a dirty bit or requesting a rebind. Nothing in
        // executeBindings reads mM.
        this.mM = M;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting the flags under the same lock used by invalidateAll and hasPendingBindings
            // is the entire pass.
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields are observed (the count passed up is 0), so no field change is ever
        // reported as needing a rebind.
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
