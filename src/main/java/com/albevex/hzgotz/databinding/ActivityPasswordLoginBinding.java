/*
 * Declares the password login screen's binding. It holds the account and password EditTexts, an
 * agreement CheckBox with its text, a back control, a loading text, the submit button and the
 * BaseViewModel variable. The constructor stores each already resolved view once. The inflate
 * overloads delegate to inflateInternal with R.layout.activity_password_login and the bind
 * overloads to ViewDataBinding.bind. The one- and three-argument forms supply DataBindingUtil's
 * default component.
 */
package com.albevex.hzgotz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.albevex.hzgotz.R;
import com.albevex.hzgotz.base.BaseViewModel;

public abstract class ActivityPasswordLoginBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnPasswordSubmit;

  @NonNull
  public final CheckBox cbAgree;

  /**
   * Input must be read from these EditTexts directly, because no two-way link pushes their text
   * into the model.
   */
  @NonNull
  public final EditText etAccount;

  @NonNull
  public final EditText etPassword;

  /**
   * Typed as a TextView, so image-setting calls are not available on it.
   */
  @NonNull
  public final TextView ivBack;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView tvLoading;

  @Bindable
  protected BaseViewModel mM;

  /**
   * Fields arrive in alphabetical order, and the subclass matches each one by slot, for example
   * btnPasswordSubmit from slot 5 and tvLoading from slot 4.
   */
  protected ActivityPasswordLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnPasswordSubmit,
      CheckBox cbAgree,
      EditText etAccount,
      EditText etPassword,
      TextView ivBack,
      TextView tvAgreement,
      TextView tvLoading) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnPasswordSubmit = btnPasswordSubmit;
    this.cbAgree = cbAgree;
    this.etAccount = etAccount;
    this.etPassword = etPassword;
    this.ivBack = ivBack;
    this.tvAgreement = tvAgreement;
    this.tvLoading = tvLoading;
  }

  public abstract void setM(@Nullable BaseViewModel M);

  @Nullable
  public BaseViewModel getM() {
    return mM;
  }

  @NonNull
  public static ActivityPasswordLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPasswordLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityPasswordLoginBinding>inflateInternal(inflater, R.layout.activity_password_login, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPasswordLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPasswordLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached and with no parent, leaving the caller to set the returned root as content
    // or add it to a container.
    return ViewDataBinding.<ActivityPasswordLoginBinding>inflateInternal(inflater, R.layout.activity_password_login, null, false, component);
  }

  public static ActivityPasswordLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPasswordLoginBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityPasswordLoginBinding)bind(component, view, R.layout.activity_password_login);
  }
}
