/*
 * Exposes the back button and the start button of the sensitivity-tuning layout, and gives callers
 * static ways to inflate that layout or bind an existing view of it. Every inflate path runs
 * through inflateInternal, and every bind path through ViewDataBinding.bind, with
 * R.layout.activity_sensitivity_tuning, leaving the runtime to build the subclass that implements
 * setM. The view model field is only written by that subclass and read back by getM.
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

public abstract class ActivitySensitivityTuningBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout btnBack;

  @NonNull
  public final TextView btnStartTuning;

  /**
   * Starts null and stays so until the subclass's setM assigns it; getM returns whatever was last
   * stored.
   */
  @Bindable
  protected BaseViewModel mM;

  /**
   * The two views arrive already located and cast by the subclass; this constructor only keeps
   * them.
   */
  protected ActivitySensitivityTuningBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout btnBack,
      TextView btnStartTuning) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.btnStartTuning = btnStartTuning;
  }

  public abstract void setM(@Nullable BaseViewModel M);

  @Nullable
  public BaseViewModel getM() {
    return mM;
  }

  @NonNull
  public static ActivitySensitivityTuningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the default DataBindingComponent, which is null when none has been installed.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySensitivityTuningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySensitivityTuningBinding>inflateInternal(inflater, R.layout.activity_sensitivity_tuning, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySensitivityTuningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySensitivityTuningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false yields a detached view with no parent layout
    // parameters.
    return ViewDataBinding.<ActivitySensitivityTuningBinding>inflateInternal(inflater, R.layout.activity_sensitivity_tuning, null, false, component);
  }

  public static ActivitySensitivityTuningBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySensitivityTuningBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells the runtime which binding class to build; the view is expected to come
    // from activity_sensitivity_tuning.
    return (ActivitySensitivityTuningBinding)bind(component, view, R.layout.activity_sensitivity_tuning);
  }
}
