/*
 * Declares the member-center screen's binding. It holds final public handles for three plan cards
 * with their price and description texts, and for two payment method rows, each with a selection
 * icon and an inner view. It also holds an agreement row, a back control, the pay button and the
 * BaseViewModel variable. The constructor receives every view already resolved and stores each one
 * once. The inflate overloads funnel into inflateInternal with R.layout.activity_member_center and
 * the bind overloads into ViewDataBinding.bind, using DataBindingUtil's default component when
 * none is passed.
 */
package com.albevex.hzgotz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.albevex.hzgotz.R;
import com.albevex.hzgotz.base.BaseViewModel;

public abstract class ActivityMemberCenterBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnPayNow;

  @NonNull
  public final LinearLayout cardLifetime;

  @NonNull
  public final LinearLayout cardMonth;

  @NonNull
  public final LinearLayout cardYear;

  @NonNull
  public final ImageView ivAgreementChecked;

  @NonNull
  public final ImageView ivAlipaySelected;

  /**
   * ivBack is typed as a TextView, not an ImageView, so code that treats it as an image will not
   * compile.
   */
  @NonNull
  public final TextView ivBack;

  @NonNull
  public final ImageView ivWechatSelected;

  @NonNull
  public final LinearLayout layoutAgreement;

  @NonNull
  public final LinearLayout layoutAlipay;

  @NonNull
  public final LinearLayout layoutWechat;

  /**
   * The divider and the two inner selection views are plain View instances, so only generic View
   * calls such as visibility or background changes are available on them.
   */
  @NonNull
  public final View paymentMethodDivider;

  @NonNull
  public final LinearLayout paymentOptionsContainer;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView tvLifetimeDescription;

  @NonNull
  public final TextView tvLifetimePrice;

  @NonNull
  public final TextView tvMonthDescription;

  @NonNull
  public final TextView tvMonthPrice;

  @NonNull
  public final TextView tvPaymentTitle;

  @NonNull
  public final TextView tvYearDescription;

  @NonNull
  public final TextView tvYearPrice;

  @NonNull
  public final View viewAlipaySelectedInner;

  @NonNull
  public final View viewWechatSelectedInner;

  /**
   * The model held for the layout. It is null until setM is called, and getM returns whatever was
   * last stored, including null.
   */
  @Bindable
  protected BaseViewModel mM;

  /**
   * Parameters arrive in alphabetical field order. The subclass maps each one from its slot in the
   * bindings array, for example btnPayNow from slot 23, so reordering a parameter here means
   * reordering the matching cast there.
   */
  protected ActivityMemberCenterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnPayNow,
      LinearLayout cardLifetime,
      LinearLayout cardMonth,
      LinearLayout cardYear,
      ImageView ivAgreementChecked,
      ImageView ivAlipaySelected,
      TextView ivBack,
      ImageView ivWechatSelected,
      LinearLayout layoutAgreement,
      LinearLayout layoutAlipay,
      LinearLayout layoutWechat,
      View paymentMethodDivider,
      LinearLayout paymentOptionsContainer,
      TextView tvAgreement,
      TextView tvLifetimeDescription,
      TextView tvLifetimePrice,
      TextView tvMonthDescription,
      TextView tvMonthPrice,
      TextView tvPaymentTitle,
      TextView tvYearDescription,
      TextView tvYearPrice,
      View viewAlipaySelectedInner,
      View viewWechatSelectedInner) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnPayNow = btnPayNow;
    this.cardLifetime = cardLifetime;
    this.cardMonth = cardMonth;
    this.cardYear = cardYear;
    this.ivAgreementChecked = ivAgreementChecked;
    this.ivAlipaySelected = ivAlipaySelected;
    this.ivBack = ivBack;
    this.ivWechatSelected = ivWechatSelected;
    this.layoutAgreement = layoutAgreement;
    this.layoutAlipay = layoutAlipay;
    this.layoutWechat = layoutWechat;
    this.paymentMethodDivider = paymentMethodDivider;
    this.paymentOptionsContainer = paymentOptionsContainer;
    this.tvAgreement = tvAgreement;
    this.tvLifetimeDescription = tvLifetimeDescription;
    this.tvLifetimePrice = tvLifetimePrice;
    this.tvMonthDescription = tvMonthDescription;
    this.tvMonthPrice = tvMonthPrice;
    this.tvPaymentTitle = tvPaymentTitle;
    this.tvYearDescription = tvYearDescription;
    this.tvYearPrice = tvYearPrice;
    this.viewAlipaySelectedInner = viewAlipaySelectedInner;
    this.viewWechatSelectedInner = viewWechatSelectedInner;
  }

  public abstract void setM(@Nullable BaseViewModel M);

  @Nullable
  public BaseViewModel getM() {
    return mM;
  }

  @NonNull
  public static ActivityMemberCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component and defers to the four-argument form. With attachToRoot true,
    // the inflated layout is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMemberCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMemberCenterBinding>inflateInternal(inflater, R.layout.activity_member_center, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMemberCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the view is returned unattached and its layout parameters are not
    // resolved against any container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMemberCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityMemberCenterBinding>inflateInternal(inflater, R.layout.activity_member_center, null, false, component);
  }

  /**
   * Wraps a view that is already inflated instead of inflating a new one. The view must be the
   * root of activity_member_center for the cast to this type to hold.
   */
  public static ActivityMemberCenterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMemberCenterBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityMemberCenterBinding)bind(component, view, R.layout.activity_member_center);
  }
}
