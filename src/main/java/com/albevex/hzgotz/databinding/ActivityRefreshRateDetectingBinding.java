/*
 * Declares the views of the refresh-rate detection layout as public final fields, and the static
 * entry points that produce a binding for that layout. Every inflate overload ends in
 * inflateInternal with R.layout.activity_refresh_rate_detecting, and every bind overload ends in
 * ViewDataBinding.bind with the same layout id. The runtime then builds the concrete subclass,
 * which finds the views and supplies setM. The constructor only stores the views it is handed;
 * locating them in the view tree happens in the subclass before this constructor is reached.
 */
package com.albevex.hzgotz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.albevex.hzgotz.R;
import com.albevex.hzgotz.base.BaseViewModel;

public abstract class ActivityRefreshRateDetectingBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout btnBack;

  @NonNull
  public final ImageView ivRefreshLoader;

  @NonNull
  public final ImageView ivRefreshStep01;

  @NonNull
  public final ImageView ivRefreshStep02;

  @NonNull
  public final ImageView ivRefreshStep03;

  @NonNull
  public final ImageView ivRefreshStep04;

  @NonNull
  public final ProgressBar progressRefreshRate;

  @NonNull
  public final TextView tvRefreshDescription;

  @NonNull
  public final TextView tvRefreshProgress;

  @NonNull
  public final TextView tvRefreshStep01Status;

  @NonNull
  public final TextView tvRefreshStep02Status;

  @NonNull
  public final TextView tvRefreshStep03Status;

  @NonNull
  public final TextView tvRefreshStep04Status;

  @NonNull
  public final TextView tvRefreshTitle;

  /**
   * Written only by the subclass's setM and returned unchanged by getM, so it stays null until
   * setM is called.
   */
  @Bindable
  protected BaseViewModel mM;

  /**
   * Parameters run in alphabetical field order, which differs from the order of views in the
   * layout tree, so a subclass must pass each view in exactly this position: the title, for
   * example, comes last although it sits early in the layout.
   */
  protected ActivityRefreshRateDetectingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout btnBack,
      ImageView ivRefreshLoader,
      ImageView ivRefreshStep01,
      ImageView ivRefreshStep02,
      ImageView ivRefreshStep03,
      ImageView ivRefreshStep04,
      ProgressBar progressRefreshRate,
      TextView tvRefreshDescription,
      TextView tvRefreshProgress,
      TextView tvRefreshStep01Status,
      TextView tvRefreshStep02Status,
      TextView tvRefreshStep03Status,
      TextView tvRefreshStep04Status,
      TextView tvRefreshTitle) {
    // The count of observable local fields is stored by the parent before any view field here is
    // assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.ivRefreshLoader = ivRefreshLoader;
    this.ivRefreshStep01 = ivRefreshStep01;
    this.ivRefreshStep02 = ivRefreshStep02;
    this.ivRefreshStep03 = ivRefreshStep03;
    this.ivRefreshStep04 = ivRefreshStep04;
    this.progressRefreshRate = progressRefreshRate;
    this.tvRefreshDescription = tvRefreshDescription;
    this.tvRefreshProgress = tvRefreshProgress;
    this.tvRefreshStep01Status = tvRefreshStep01Status;
    this.tvRefreshStep02Status = tvRefreshStep02Status;
    this.tvRefreshStep03Status = tvRefreshStep03Status;
    this.tvRefreshStep04Status = tvRefreshStep04Status;
    this.tvRefreshTitle = tvRefreshTitle;
  }

  public abstract void setM(@Nullable BaseViewModel M);

  @Nullable
  public BaseViewModel getM() {
    return mM;
  }

  /**
   * Uses the process-wide default DataBindingComponent, which is null unless the app has installed
   * one.
   */
  @NonNull
  public static ActivityRefreshRateDetectingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRefreshRateDetectingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the new view is left
    // unattached; with true, it is added to root.
    return ViewDataBinding.<ActivityRefreshRateDetectingBinding>inflateInternal(inflater, R.layout.activity_refresh_rate_detecting, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityRefreshRateDetectingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityRefreshRateDetectingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the inflated view gets no parent layout parameters and is
    // attached nowhere until the caller adds it.
    return ViewDataBinding.<ActivityRefreshRateDetectingBinding>inflateInternal(inflater, R.layout.activity_refresh_rate_detecting, null, false, component);
  }

  /**
   * For a view already inflated from this layout, such as an activity's content root, using the
   * default component.
   */
  public static ActivityRefreshRateDetectingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityRefreshRateDetectingBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id lets the runtime pick the matching binding class; the cast assumes the view
    // was inflated from activity_refresh_rate_detecting.
    return (ActivityRefreshRateDetectingBinding)bind(component, view, R.layout.activity_refresh_rate_detecting);
  }
}
