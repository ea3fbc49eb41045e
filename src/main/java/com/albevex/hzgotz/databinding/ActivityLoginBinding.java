/*
 * Provides typed access to the login layout. It exposes six id-mapped views as final fields, set
 * once by the subclass constructor, plus a BaseViewModel variable. Every static inflate or bind
 * overload resolves to R.layout.activity_login, adding the default binding component when none is
 * passed.
 */
package com.albevex.hzgotz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.albevex.hzgotz.R;
import com.albevex.hzgotz.base.BaseViewModel;

public abstract class ActivityLoginBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnGuestLogin;

  @NonNull
  public final TextView btnPasswordLogin;

  @NonNull
  public final TextView btnWechatLogin;

  /**
   * The only CheckBox here; the view mapped to this field must be a CheckBox, or the subclass cast
   * throws ClassCastException.
   */
  @NonNull
  public final CheckBox cbAgree;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView tvLoading;

  /**
   * Null until setM runs; getM returns the last stored model.
   */
  @Bindable
  protected BaseViewModel mM;

  /**
   * Parameters arrive in field-name order, whatever order the views have in the layout.
   */
  protected ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnGuestLogin,
      TextView btnPasswordLogin,
      TextView btnWechatLogin,
      CheckBox cbAgree,
      TextView tvAgreement,
      TextView tvLoading) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnGuestLogin = btnGuestLogin;
    this.btnPasswordLogin = btnPasswordLogin;
    this.btnWechatLogin = btnWechatLogin;
    this.cbAgree = cbAgree;
    this.tvAgreement = tvAgreement;
    this.tvLoading = tvLoading;
  }

  public abstract void setM(@Nullable BaseViewModel M);

  @Nullable
  public BaseViewModel getM() {
    return mM;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only lends layout params; with true, the inflated view is also
    // added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The root is created with no parent, so the caller must place binding.getRoot() in a
    // hierarchy.
    return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, null, false, component);
  }

  public static ActivityLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLoginBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only for a view that was inflated from activity_login.
    return (ActivityLoginBinding)bind(component, view, R.layout.activity_login);
  }
}
