/*
 * Binds the fragment_homepage layout to FragmentHomepageBinding. A static table maps each view id
 * to a slot in a 55-element array, mapBindings fills that array from the inflated tree, and the
 * constructor hands the slots to the parent's fields. The layout binds no expressions, so the
 * dirty flags only record that a pass is pending, and executeBindings clears them without touching
 * any view. A model set through setM or setVariable is only stored, not observed, and no field
 * changes are tracked.
 */
package com.albevex.hzgotz.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.albevex.hzgotz.R;

public class FragmentHomepageBindingImpl extends FragmentHomepageBinding {

    /**
     * No included layouts, so mapBindings has no nested bindings to create.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is not listed here and belongs
     * to the root.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers must stay in step with the indexes read in the private constructor. For
        // example, btn_cancel_all goes to slot 30, which the constructor casts to TextView and
        // passes as btnCancelAll.
        sViewsWithIds.put(R.id.tv_home_title, 1);
        sViewsWithIds.put(R.id.home_scroll_view, 2);
        sViewsWithIds.put(R.id.home_banner, 3);
        sViewsWithIds.put(R.id.tv_home_refresh_rate, 4);
        sViewsWithIds.put(R.id.tv_home_refresh_summary, 5);
        sViewsWithIds.put(R.id.tv_home_temperature_status, 6);
        sViewsWithIds.put(R.id.tv_home_temperature, 7);
        sViewsWithIds.put(R.id.tv_home_network_status, 8);
        sViewsWithIds.put(R.id.tv_home_latency, 9);
        sViewsWithIds.put(R.id.card_guarded_games, 10);
        sViewsWithIds.put(R.id.tv_guarded_game_count, 11);
        sViewsWithIds.put(R.id.tv_guarded_empty, 12);
        sViewsWithIds.put(R.id.guarded_game_row1, 13);
        sViewsWithIds.put(R.id.tv_guarded_game_name1, 14);
        sViewsWithIds.put(R.id.tv_guarded_game_description1, 15);
        sViewsWithIds.put(R.id.tv_guarded_game_status1, 16);
        sViewsWithIds.put(R.id.btn_cancel_guarded1, 17);
        sViewsWithIds.put(R.id.guarded_game_row2, 18);
        sViewsWithIds.put(R.id.tv_guarded_game_name2, 19);
        sViewsWithIds.put(R.id.tv_guarded_game_description2, 20);
        sViewsWithIds.put(R.id.tv_guarded_game_status2, 21);
        sViewsWithIds.put(R.id.btn_cancel_guarded2, 22);
        sViewsWithIds.put(R.id.guarded_game_row3, 23);
        sViewsWithIds.put(R.id.tv_guarded_game_name3, 24);
        sViewsWithIds.put(R.id.tv_guarded_game_description3, 25);
        sViewsWithIds.put(R.id.tv_guarded_game_status3, 26);
        sViewsWithIds.put(R.id.btn_cancel_guarded3, 27);
        sViewsWithIds.put(R.id.guarded_actions, 28);
        sViewsWithIds.put(R.id.tv_guarded_footer_hint, 29);
        sViewsWithIds.put(R.id.btn_cancel_all, 30);
        sViewsWithIds.put(R.id.btn_go_optimize, 31);
        sViewsWithIds.put(R.id.card_recent_activity, 32);
        sViewsWithIds.put(R.id.btn_clear_activity, 33);
        sViewsWithIds.put(R.id.tv_recent_activity_empty, 34);
        sViewsWithIds.put(R.id.recent_activity_row1, 35);
        sViewsWithIds.put(R.id.tv_recent_activity_content1, 36);
        sViewsWithIds.put(R.id.tv_recent_activity_time1, 37);
        sViewsWithIds.put(R.id.recent_activity_row2, 38);
        sViewsWithIds.put(R.id.tv_recent_activity_content2, 39);
        sViewsWithIds.put(R.id.tv_recent_activity_time2, 40);
        sViewsWithIds.put(R.id.recent_activity_row3, 41);
        sViewsWithIds.put(R.id.tv_recent_activity_content3, 42);
        sViewsWithIds.put(R.id.tv_recent_activity_time3, 43);
        sViewsWithIds.put(R.id.card_weekly_performance, 44);
        sViewsWithIds.put(R.id.tv_weekly_apply_count, 45);
        sViewsWithIds.put(R.id.tv_weekly_game_count, 46);
        sViewsWithIds.put(R.id.tv_weekly_today_count, 47);
        sViewsWithIds.put(R.id.trend_bar1, 48);
        sViewsWithIds.put(R.id.trend_bar2, 49);
        sViewsWithIds.put(R.id.trend_bar3, 50);
        sViewsWithIds.put(R.id.trend_bar4, 51);
        sViewsWithIds.put(R.id.trend_bar5, 52);
        sViewsWithIds.put(R.id.trend_bar6, 53);
        sViewsWithIds.put(R.id.trend_bar7, 54);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * Sizes the array at 55, one more than the highest slot 54, so slots 0 to 54 all fit.
     * mapBindings fills the slots before the private constructor runs, since it is evaluated as an
     * argument.
     */
    public FragmentHomepageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 55, sIncludes, sViewsWithIds));
    }
    /**
     * Each cast assumes the layout declares that id with that view class; if a view's type
     * changes, the matching cast throws ClassCastException during construction. A local field
     * count of 0 means no observable fields are registered.
     */
    private FragmentHomepageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[30]
            , (android.widget.ImageButton) bindings[17]
            , (android.widget.ImageButton) bindings[22]
            , (android.widget.ImageButton) bindings[27]
            , (android.widget.TextView) bindings[33]
            , (android.widget.LinearLayout) bindings[31]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[32]
            , (android.widget.LinearLayout) bindings[44]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.FrameLayout) bindings[3]
            , (androidx.core.widget.NestedScrollView) bindings[2]
            , (android.widget.LinearLayout) bindings[35]
            , (android.widget.LinearLayout) bindings[38]
            , (android.widget.LinearLayout) bindings[41]
            , (android.view.View) bindings[48]
            , (android.view.View) bindings[49]
            , (android.view.View) bindings[50]
            , (android.view.View) bindings[51]
            , (android.view.View) bindings[52]
            , (android.view.View) bindings[53]
            , (android.view.View) bindings[54]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[43]
            , (android.widget.TextView) bindings[45]
            , (android.widget.TextView) bindings[46]
            , (android.widget.TextView) bindings[47]
            );
        // Slot 0 is the root LinearLayout, kept here because the parent has no field for it.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's plain tag after mapBindings has read it.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so that later lookups on the same view, such as the
        // static bind, find it.
        setRootTag(root);
        // Marks the binding dirty and requests a first pass, so hasPendingBindings reports true
        // until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value marks a pass as pending; executeBindings reads no individual
                // bits and simply resets the flags to 0.
                mDirtyFlags = 0x2L;
        }
        // requestRebind schedules executeBindings instead of running it here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Example: right after construction the flags are 0x2, so this returns true; once
            // executeBindings zeroes them, it returns false.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only variable id 1 is accepted and stored through setM. Any other id leaves the binding
        // unchanged and returns false, telling the caller this layout has no such variable.
        boolean variableSet = true;
        if (1 == variableId) {
            setM((com.albevex.hzgotz.base.BaseViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setM(@Nullable com.albevex.hzgotz.base.BaseViewModel M) {
        // Only stores the model: no dirty bit is set and no rebind is requested, since no view in
        // this layout reads it.
        this.mM = M;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields were registered (count 0), so there is never a change to report.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clears the flags under the same lock invalidateAll uses. A concurrent invalidation
        // either lands before the reset or sets the flags again after it.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
