/*
 * Typed handle for the preset-apply dialog layout. It holds a FrameLayout close button, a cancel
 * TextView, a status ImageView, a ProgressBar and five TextViews for title, description, step,
 * progress and status, plus a nullable bindable BaseViewModel. The inflate overloads build
 * R.layout.dialog_preset_apply through inflateInternal, and the bind overloads wrap a tree already
 * built from it. Overloads without a component argument use DataBindingUtil.getDefaultComponent().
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

public abstract class DialogPresetApplyBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnCancel;

  /**
   * A FrameLayout rather than a TextView, so anything that needs text or image methods must reach
   * into its children.
   */
  @NonNull
  public final FrameLayout btnClose;

  @NonNull
  public final ImageView ivStatusIcon;

  /**
   * Typed as ProgressBar, so callers can set progress values directly on this reference.
   */
  @NonNull
  public final ProgressBar progressPresetApply;

  @NonNull
  public final TextView tvCurrentStep;

  @NonNull
  public final TextView tvDialogDescription;

  @NonNull
  public final TextView tvDialogTitle;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvStatus;

  /**
   * Holds the model last passed to setM, or null before that.
   */
  @Bindable
  protected BaseViewModel mM;

  /**
   * Nine views arrive in this fixed order and are assigned once; the subclass must supply them in
   * exactly this sequence.
   */
  protected DialogPresetApplyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnCancel,
      FrameLayout btnClose,
      ImageView ivStatusIcon,
      ProgressBar progressPresetApply,
      TextView tvCurrentStep,
      TextView tvDialogDescription,
      TextView tvDialogTitle,
      TextView tvProgress,
      TextView tvStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnClose = btnClose;
    this.ivStatusIcon = ivStatusIcon;
    this.progressPresetApply = progressPresetApply;
    this.tvCurrentStep = tvCurrentStep;
    this.tvDialogDescription = tvDialogDescription;
    this.tvDialogTitle = tvDialogTitle;
    this.tvProgress = tvProgress;
    this.tvStatus = tvStatus;
  }

  public abstract void setM(@Nullable BaseViewModel M);

  @Nullable
  public BaseViewModel getM() {
    return mM;
  }

  @NonNull
  public static DialogPresetApplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component and keeps the caller's parent and attach choice.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogPresetApplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogPresetApplyBinding>inflateInternal(inflater, R.layout.dialog_preset_apply, root, attachToRoot, component);
  }

  @NonNull
  public static DialogPresetApplyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogPresetApplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Returns a root with no parent, ready to be added by the caller.
    return ViewDataBinding.<DialogPresetApplyBinding>inflateInternal(inflater, R.layout.dialog_preset_apply, null, false, component);
  }

  public static DialogPresetApplyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogPresetApplyBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps an existing tree built from dialog_preset_apply and casts the result to this type.
    return (DialogPresetApplyBinding)bind(component, view, R.layout.dialog_preset_apply);
  }
}
