/*
 * Exposes the views of the activity_refresh_rate_detection layout as typed fields, plus one
 * bindable BaseViewModel. Every static inflate and bind method ends in the data binding library.
 * The library builds the concrete subclass and passes it the views already found. Callers then use
 * btnBack, btnStartDetection and refreshRateScrollView directly instead of looking views up by id.
 * setM is abstract, so how the model is stored is left to the subclass.
 */
package com.albevex.hzgotz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.albevex.hzgotz.R;
import com.albevex.hzgotz.base.BaseViewModel;

public abstract class ActivityRefreshRateDetectionBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout btnBack;

  @NonNull
  public final LinearLayout btnStartDetection;

  @NonNull
  public final NestedScrollView refreshRateScrollView;

  /**
   * Written only through setM; getM returns it unchanged, so it stays null until a model is
   * assigned.
   */
  @Bindable
  protected BaseViewModel mM;

  /**
   * The views arrive already resolved. _localFieldCount goes to the library, which sizes its table
   * of observed fields from it.
   */
  protected ActivityRefreshRateDetectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout btnBack, LinearLayout btnStartDetection, NestedScrollView refreshRateScrollView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.btnStartDetection = btnStartDetection;
    this.refreshRateScrollView = refreshRateScrollView;
  }

  public abstract void setM(@Nullable BaseViewModel M);

  @Nullable
  public BaseViewModel getM() {
    return mM;
  }

  /**
   * With attachToRoot true and a non-null root, the inflated tree is added to root; with false,
   * root only supplies layout parameters.
   */
  @NonNull
  public static ActivityRefreshRateDetectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRefreshRateDetectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityRefreshRateDetectionBinding>inflateInternal(inflater, R.layout.activity_refresh_rate_detection, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the new tree gets no layout parameters from one and is attached
   * nowhere.
   */
  @NonNull
  public static ActivityRefreshRateDetectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRefreshRateDetectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityRefreshRateDetectionBinding>inflateInternal(inflater, R.layout.activity_refresh_rate_detection, null, false, component);
  }

  /**
   * Wraps a view tree that already holds this layout instead of inflating a new one.
   */
  public static ActivityRefreshRateDetectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityRefreshRateDetectionBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityRefreshRateDetectionBinding)bind(component, view, R.layout.activity_refresh_rate_detection);
  }
}
