/*
 * Binds the member-center layout. The static table assigns the 23 identified views slots 1 to 23,
 * and mapBindings collects them into a 24-entry array with the root in slot 0. The private
 * constructor casts each slot into the superclass's field order. The BaseViewModel set through
 * setVariable or setM is only stored. The dirty-flag word shared by invalidateAll,
 * hasPendingBindings and executeBindings records only whether a rebind has run, and the binding
 * writes to no view.
 */
package com.albevex.hzgotz.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.albevex.hzgotz.R;

public class ActivityMemberCenterBindingImpl extends ActivityMemberCenterBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivBack, 1);
        sViewsWithIds.put(R.id.cardMonth, 2);
        sViewsWithIds.put(R.id.tvMonthPrice, 3);
        sViewsWithIds.put(R.id.tvMonthDescription, 4);
        sViewsWithIds.put(R.id.cardYear, 5);
        sViewsWithIds.put(R.id.tvYearPrice, 6);
        sViewsWithIds.put(R.id.tvYearDescription, 7);
        sViewsWithIds.put(R.id.cardLifetime, 8);
        sViewsWithIds.put(R.id.tvLifetimePrice, 9);
        sViewsWithIds.put(R.id.tvLifetimeDescription, 10);
        sViewsWithIds.put(R.id.tvPaymentTitle, 11);
        sViewsWithIds.put(R.id.paymentOptionsContainer, 12);
        sViewsWithIds.put(R.id.layoutAlipay, 13);
        sViewsWithIds.put(R.id.ivAlipaySelected, 14);
        sViewsWithIds.put(R.id.viewAlipaySelectedInner, 15);
        sViewsWithIds.put(R.id.paymentMethodDivider, 16);
        sViewsWithIds.put(R.id.layoutWechat, 17);
        sViewsWithIds.put(R.id.ivWechatSelected, 18);
        sViewsWithIds.put(R.id.viewWechatSelectedInner, 19);
        sViewsWithIds.put(R.id.layoutAgreement, 20);
        sViewsWithIds.put(R.id.ivAgreementChecked, 21);
        sViewsWithIds.put(R.id.tv_agreement, 22);
        sViewsWithIds.put(R.id.btnPayNow, 23);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityMemberCenterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array must reach the highest slot, 23, so it needs 24 entries: one for the root plus
        // one for each of the 23 ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private ActivityMemberCenterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast pulls the slot that sViewsWithIds assigned. btnPayNow comes from 23,
        // cardLifetime from 8 and ivBack from 1 as a TextView. The divider and the two inner
        // selection views come from 16, 15 and 19 as plain View.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[23]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[17]
            , (android.view.View) bindings[16]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.view.View) bindings[15]
            , (android.view.View) bindings[19]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial value of mDirtyFlags with 0x2. hasPendingBindings
        // therefore reports true until the first executeBindings.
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
        // Only id 1 is accepted and cast to BaseViewModel. Any other id returns false, and a value
        // of another type throws a ClassCastException.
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
        // No observable fields are registered, since the local field count is 0, so there is never
        // a change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the word under the lock is the whole rebind. Afterwards hasPendingBindings
            // returns false until invalidateAll sets the word again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
