/*
 * Provides typed access to the full-performance layout. It holds the layout's five id-mapped views
 * as final fields, set once in the constructor, plus a BaseViewModel variable. Every static
 * inflate or bind overload resolves to R.layout.activity_full_performance, using the default
 * binding component unless one is passed.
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

public abstract class ActivityFullPerformanceBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout btnBack;

  @NonNull
  public final TextView btnStartDetection;

  @NonNull
  public final TextView tvDeviceTemperature;

  @NonNull
  public final TextView tvMemoryUsage;

  @NonNull
  public final TextView tvPerformanceScore;

  /**
   * Null until setM runs; getM returns whatever was last stored.
   */
  @Bindable
  protected BaseViewModel mM;

  /**
   * Views arrive in field-name order, not in mapping order; the subclass pulls each one from its
   * own slot.
   */
  protected ActivityFullPerformanceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout btnBack,
      TextView btnStartDetection,
      TextView tvDeviceTemperature,
      TextView tvMemoryUsage,
      TextView tvPerformanceScore) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.btnStartDetection = btnStartDetection;
    this.tvDeviceTemperature = tvDeviceTemperature;
    this.tvMemoryUsage = tvMemoryUsage;
    this.tvPerformanceScore = tvPerformanceScore;
  }

  public abstract void setM(@Nullable BaseViewModel M);

  @Nullable
  public BaseViewModel getM() {
    return mM;
  }

  @NonNull
  public static ActivityFullPerformanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default binding component; with attachToRoot false, root only lends layout
    // params to the new view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFullPerformanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path ends here or in the parentless variant, and both are fixed to
    // R.layout.activity_full_performance.
    return ViewDataBinding.<ActivityFullPerformanceBinding>inflateInternal(inflater, R.layout.activity_full_performance, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFullPerformanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFullPerformanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the caller must attach binding.getRoot() itself.
    return ViewDataBinding.<ActivityFullPerformanceBinding>inflateInternal(inflater, R.layout.activity_full_performance, null, false, component);
  }

  public static ActivityFullPerformanceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFullPerformanceBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast requires a view that was inflated from activity_full_performance.
    return (ActivityFullPerformanceBinding)bind(component, view, R.layout.activity_full_performance);
  }
}
