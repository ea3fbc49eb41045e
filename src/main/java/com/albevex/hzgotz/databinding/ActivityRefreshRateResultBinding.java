/*
 * Typed access to the activity_refresh_rate_result layout: a back control, two text-view buttons
 * and a bindable BaseViewModel. The inflate overloads pass R.layout.activity_refresh_rate_result
 * to the library, which returns the concrete subclass wired to those views. bind does the same for
 * a tree that is already inflated. Storing the model through setM is left to the subclass.
 */
package com.albevex.hzgotz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.albevex.hzgotz.R;
import com.albevex.hzgotz.base.BaseViewModel;

public abstract class ActivityRefreshRateResultBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout btnBack;

  @NonNull
  public final TextView btnEnableHighFrame;

  @NonNull
  public final TextView btnRetest;

  /**
   * Null until setM assigns it; getM only reads this field.
   */
  @Bindable
  protected BaseViewModel mM;

  /**
   * btnEnableHighFrame and btnRetest share the type TextView, so passing them in swapped order
   * compiles but wires each field to the other view.
   */
  protected ActivityRefreshRateResultBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout btnBack, TextView btnEnableHighFrame, TextView btnRetest) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.btnEnableHighFrame = btnEnableHighFrame;
    this.btnRetest = btnRetest;
  }

  public abstract void setM(@Nullable BaseViewModel M);

  @Nullable
  public BaseViewModel getM() {
    return mM;
  }

  /**
   * attachToRoot true with a non-null root adds the new tree to root; false only borrows root's
   * layout parameters.
   */
  @NonNull
  public static ActivityRefreshRateResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRefreshRateResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityRefreshRateResultBinding>inflateInternal(inflater, R.layout.activity_refresh_rate_result, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the inflated root stays detached and gets no layout parameters.
   */
  @NonNull
  public static ActivityRefreshRateResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRefreshRateResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityRefreshRateResultBinding>inflateInternal(inflater, R.layout.activity_refresh_rate_result, null, false, component);
  }

  /**
   * Uses the default component, which may be null if none was registered with DataBindingUtil.
   */
  public static ActivityRefreshRateResultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityRefreshRateResultBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityRefreshRateResultBinding)bind(component, view, R.layout.activity_refresh_rate_result);
  }
}
