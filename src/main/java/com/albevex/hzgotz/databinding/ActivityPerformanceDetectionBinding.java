/*
 * Declares the performance detection screen's binding. It holds a back frame, a cancel button, a
 * progress bar with current, label, progress and stage texts, and a number and status text for
 * each of four steps, plus the BaseViewModel variable. The constructor stores every resolved view
 * once. The static inflate and bind overloads route to inflateInternal and ViewDataBinding.bind
 * with R.layout.activity_performance_detection, filling in DataBindingUtil's default component
 * when none is passed. The subclass supplies setM.
 */
package com.albevex.hzgotz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.albevex.hzgotz.R;
import com.albevex.hzgotz.base.BaseViewModel;

public abstract class ActivityPerformanceDetectionBinding extends ViewDataBinding {
  /**
   * The back control is a FrameLayout, so click handling goes on that container rather than on a
   * text or image view.
   */
  @NonNull
  public final FrameLayout btnBack;

  @NonNull
  public final TextView btnCancelDetection;

  @NonNull
  public final ProgressBar progressDetection;

  @NonNull
  public final TextView tvCurrentDetection;

  @NonNull
  public final TextView tvDetectionLabel;

  @NonNull
  public final TextView tvDetectionProgress;

  @NonNull
  public final TextView tvDetectionStage;

  /**
   * Each step's number text and status text are separate fields, so the four steps are reached by
   * name, not by index. Adding a fifth step means adding a new pair of fields and constructor
   * parameters.
   */
  @NonNull
  public final TextView tvStep01Number;

  @NonNull
  public final TextView tvStep01Status;

  @NonNull
  public final TextView tvStep02Number;

  @NonNull
  public final TextView tvStep02Status;

  @NonNull
  public final TextView tvStep03Number;

  @NonNull
  public final TextView tvStep03Status;

  @NonNull
  public final TextView tvStep04Number;

  @NonNull
  public final TextView tvStep04Status;

  @Bindable
  protected BaseViewModel mM;

  /**
   * Parameters follow alphabetical field order, so btnBack comes first and tvStep04Status last. A
   * subclass must pass its views in exactly this order, because many of them share the TextView
   * type and a swap would not fail at compile time.
   */
  protected ActivityPerformanceDetectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout btnBack,
      TextView btnCancelDetection,
      ProgressBar progressDetection,
      TextView tvCurrentDetection,
      TextView tvDetectionLabel,
      TextView tvDetectionProgress,
      TextView tvDetectionStage,
      TextView tvStep01Number,
      TextView tvStep01Status,
      TextView tvStep02Number,
      TextView tvStep02Status,
      TextView tvStep03Number,
      TextView tvStep03Status,
      TextView tvStep04Number,
      TextView tvStep04Status) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.btnCancelDetection = btnCancelDetection;
    this.progressDetection = progressDetection;
    this.tvCurrentDetection = tvCurrentDetection;
    this.tvDetectionLabel = tvDetectionLabel;
    this.tvDetectionProgress = tvDetectionProgress;
    this.tvDetectionStage = tvDetectionStage;
    this.tvStep01Number = tvStep01Number;
    this.tvStep01Status = tvStep01Status;
    this.tvStep02Number = tvStep02Number;
    this.tvStep02Status = tvStep02Status;
    this.tvStep03Number = tvStep03Number;
    this.tvStep03Status = tvStep03Status;
    this.tvStep04Number = tvStep04Number;
    this.tvStep04Status = tvStep04Status;
  }

  public abstract void setM(@Nullable BaseViewModel M);

  @Nullable
  public BaseViewModel getM() {
    return mM;
  }

  @NonNull
  public static ActivityPerformanceDetectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPerformanceDetectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates activity_performance_detection into root. With attachToRoot false, root only
    // supplies layout parameters.
    return ViewDataBinding.<ActivityPerformanceDetectionBinding>inflateInternal(inflater, R.layout.activity_performance_detection, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPerformanceDetectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPerformanceDetectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityPerformanceDetectionBinding>inflateInternal(inflater, R.layout.activity_performance_detection, null, false, component);
  }

  public static ActivityPerformanceDetectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPerformanceDetectionBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view's binding was created for this layout.
    return (ActivityPerformanceDetectionBinding)bind(component, view, R.layout.activity_performance_detection);
  }
}
