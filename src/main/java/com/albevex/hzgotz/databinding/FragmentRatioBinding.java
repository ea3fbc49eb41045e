/*
 * Exposes the ratio page's five action buttons and its preset row container as final fields,
 * together with the bound view model, and creates instances from R.layout.fragment_ratio. All
 * inflate paths go through ViewDataBinding.inflateInternal, and both bind paths go through the
 * base bind with that same layout id, from which the concrete subclass is picked. The overloads
 * without a component argument forward to the deprecated ones with DataBindingUtil's default
 * component.
 */
package com.albevex.hzgotz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.albevex.hzgotz.R;
import com.albevex.hzgotz.base.BaseViewModel;

public abstract class FragmentRatioBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnApplySmartBalance;

  @NonNull
  public final TextView btnFpsDetection;

  @NonNull
  public final TextView btnFullPerformance;

  @NonNull
  public final TextView btnProKeymap;

  @NonNull
  public final TextView btnSensitivityTuning;

  @NonNull
  public final LinearLayout presetRowsContainer;

  /**
   * Holds what getM returns; written only by the subclass's setM and null until then.
   */
  @Bindable
  protected BaseViewModel mM;

  /**
   * The five TextView parameters share one type, so the compiler cannot catch a swapped argument;
   * callers must pass the views in exactly this order.
   */
  protected FragmentRatioBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnApplySmartBalance,
      TextView btnFpsDetection,
      TextView btnFullPerformance,
      TextView btnProKeymap,
      TextView btnSensitivityTuning,
      LinearLayout presetRowsContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnApplySmartBalance = btnApplySmartBalance;
    this.btnFpsDetection = btnFpsDetection;
    this.btnFullPerformance = btnFullPerformance;
    this.btnProKeymap = btnProKeymap;
    this.btnSensitivityTuning = btnSensitivityTuning;
    this.presetRowsContainer = presetRowsContainer;
  }

  public abstract void setM(@Nullable BaseViewModel M);

  @Nullable
  public BaseViewModel getM() {
    return mM;
  }

  @NonNull
  public static FragmentRatioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRatioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentRatioBinding>inflateInternal(inflater, R.layout.fragment_ratio, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentRatioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRatioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and false, so the root is returned unattached and carries no layout params
    // from a container.
    return ViewDataBinding.<FragmentRatioBinding>inflateInternal(inflater, R.layout.fragment_ratio, null, false, component);
  }

  public static FragmentRatioBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentRatioBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast is valid only when view was inflated from fragment_ratio.
    return (FragmentRatioBinding)bind(component, view, R.layout.fragment_ratio);
  }
}
