/*
 * Holds typed references to the eighteen views of the activity_sensitivity_result layout. These
 * are three buttons, four ProgressBar fields and eleven TextView fields, plus a bindable
 * BaseViewModel. The inflate and bind methods hand the layout id to the data binding library,
 * which returns the concrete subclass with every field filled. Code using the binding writes
 * values straight into these views, since this class adds no logic of its own. Keeping the model
 * is left to the abstract setM.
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

public abstract class ActivitySensitivityResultBinding extends ViewDataBinding {
  /**
   * Every view field is final and set once in the constructor, so the binding always refers to the
   * views of the tree it was built for.
   */
  @NonNull
  public final TextView btnApplyScheme;

  @NonNull
  public final FrameLayout btnBack;

  @NonNull
  public final TextView btnRetest;

  /**
   * The four ProgressBar fields share one type, as do most TextView fields, so the compiler cannot
   * catch a field wired to the wrong view.
   */
  @NonNull
  public final ProgressBar progressCameraSensitivity;

  @NonNull
  public final ProgressBar progressFreeLookSensitivity;

  @NonNull
  public final ProgressBar progressGyroscopeSensitivity;

  @NonNull
  public final ProgressBar progressScopeSensitivity;

  @NonNull
  public final TextView tvAnalysisDescription;

  @NonNull
  public final TextView tvAnalysisTitle;

  @NonNull
  public final TextView tvCameraSensitivity;

  @NonNull
  public final TextView tvFreeLookSensitivity;

  @NonNull
  public final TextView tvGyroscopeSensitivity;

  @NonNull
  public final TextView tvPerformance;

  @NonNull
  public final TextView tvResponseInterval;

  @NonNull
  public final TextView tvSchemeDescription;

  @NonNull
  public final TextView tvSchemeName;

  @NonNull
  public final TextView tvScopeSensitivity;

  @NonNull
  public final TextView tvStability;

  /**
   * Null until setM stores a model; getM returns whatever was last stored.
   */
  @Bindable
  protected BaseViewModel mM;

  /**
   * Parameters are in alphabetical order of field name, from btnApplyScheme to tvStability. A
   * subclass must pass views in exactly that order: swapping two TextViews compiles yet wires each
   * field to the other's view.
   */
  protected ActivitySensitivityResultBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView btnApplyScheme, FrameLayout btnBack, TextView btnRetest,
      ProgressBar progressCameraSensitivity, ProgressBar progressFreeLookSensitivity,
      ProgressBar progressGyroscopeSensitivity, ProgressBar progressScopeSensitivity,
      TextView tvAnalysisDescription, TextView tvAnalysisTitle, TextView tvCameraSensitivity,
      TextView tvFreeLookSensitivity, TextView tvGyroscopeSensitivity, TextView tvPerformance,
      TextView tvResponseInterval, TextView tvSchemeDescription, TextView tvSchemeName,
      TextView tvScopeSensitivity, TextView tvStability) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnApplyScheme = btnApplyScheme;
    this.btnBack = btnBack;
    this.btnRetest = btnRetest;
    this.progressCameraSensitivity = progressCameraSensitivity;
    this.progressFreeLookSensitivity = progressFreeLookSensitivity;
    this.progressGyroscopeSensitivity = progressGyroscopeSensitivity;
    this.progressScopeSensitivity = progressScopeSensitivity;
    this.tvAnalysisDescription = tvAnalysisDescription;
    this.tvAnalysisTitle = tvAnalysisTitle;
    this.tvCameraSensitivity = tvCameraSensitivity;
    this.tvFreeLookSensitivity = tvFreeLookSensitivity;
    this.tvGyroscopeSensitivity = tvGyroscopeSensitivity;
    this.tvPerformance = tvPerformance;
    this.tvResponseInterval = tvResponseInterval;
    this.tvSchemeDescription = tvSchemeDescription;
    this.tvSchemeName = tvSchemeName;
    this.tvScopeSensitivity = tvScopeSensitivity;
    this.tvStability = tvStability;
  }

  /**
   * Abstract here; the concrete subclass decides how the model is kept.
   */
  public abstract void setM(@Nullable BaseViewModel M);

  @Nullable
  public BaseViewModel getM() {
    return mM;
  }

  /**
   * attachToRoot true with a non-null root adds the tree to root; false uses root only for layout
   * parameters.
   */
  @NonNull
  public static ActivitySensitivityResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySensitivityResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySensitivityResultBinding>inflateInternal(inflater, R.layout.activity_sensitivity_result, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the result is detached and has no parent layout parameters.
   */
  @NonNull
  public static ActivitySensitivityResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySensitivityResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same layout id as the attaching overloads, with a null parent and attachToRoot false.
    return ViewDataBinding.<ActivitySensitivityResultBinding>inflateInternal(inflater, R.layout.activity_sensitivity_result, null, false, component);
  }

  /**
   * For a tree that already holds this layout; nothing is inflated.
   */
  public static ActivitySensitivityResultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySensitivityResultBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The library returns a general ViewDataBinding for this layout id, which is cast back to this
    // type.
    return (ActivitySensitivityResultBinding)bind(component, view, R.layout.activity_sensitivity_result);
  }
}
