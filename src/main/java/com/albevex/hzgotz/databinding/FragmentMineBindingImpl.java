/*
 * Binds the mine page layout. The static id table gives each identified view a slot, mapBindings
 * fills a 19-slot array from the view tree, and the constructor casts those slots into
 * FragmentMineBinding's fields. The root LinearLayout has no id entry, takes slot 0 and is kept
 * privately. A model set through setVariable or setM is only stored, and executeBindings merely
 * clears the pending flag, so no view is ever written from the model.
 */
package com.albevex.hzgotz.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.albevex.hzgotz.R;

public class FragmentMineBindingImpl extends FragmentMineBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Values are slot indexes from 1 to 18; the 19 passed to mapBindings must stay one more
        // than the highest index so every slot fits.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_mine_title, 1);
        sViewsWithIds.put(R.id.mine_scroll_view, 2);
        sViewsWithIds.put(R.id.ll_profile, 3);
        sViewsWithIds.put(R.id.iv_avatar, 4);
        sViewsWithIds.put(R.id.tv_nickname, 5);
        sViewsWithIds.put(R.id.tv_vip_tag, 6);
        sViewsWithIds.put(R.id.card_storage, 7);
        sViewsWithIds.put(R.id.tv_storage_summary, 8);
        sViewsWithIds.put(R.id.tv_clear_storage, 9);
        sViewsWithIds.put(R.id.feed_container, 10);
        sViewsWithIds.put(R.id.rlOrderList, 11);
        sViewsWithIds.put(R.id.rlContact, 12);
        sViewsWithIds.put(R.id.rlMessage, 13);
        sViewsWithIds.put(R.id.rlPrivacy, 14);
        sViewsWithIds.put(R.id.rlClean, 15);
        sViewsWithIds.put(R.id.rlAbout, 16);
        sViewsWithIds.put(R.id.rlLogout, 17);
        sViewsWithIds.put(R.id.rlCancelAccount, 18);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentMineBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private FragmentMineBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order: slot 7 comes
        // first and slot 1 is fifteenth. Each cast must match the class the layout declares, or
        // construction throws ClassCastException. The 0 declares no observed fields, which is why
        // onFieldChange ignores everything.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.FrameLayout) bindings[10]
            , (com.albevex.hzgotz.ComRoundImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            , (androidx.core.widget.NestedScrollView) bindings[2]
            , (android.widget.LinearLayout) bindings[16]
            , (com.albevex.hzgotz.ComRoundLinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[12]
            , (com.albevex.hzgotz.ComRoundLinearLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's tag is cleared before setRootTag records this binding on it, so the binding
        // can later be found from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Queues the first binding pass straight after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value keeps hasPendingBindings true until executeBindings resets it
                // to 0.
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
        // Only variable id 1 is accepted; any other id returns false, telling the caller this
        // layout has no such variable.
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
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
