/*
 * Gives typed, unchanging access to the twelve views of the storage cleanup dialog and to the
 * bound view model. Instances are made by inflating R.layout.dialog_storage_cleanup or by
 * attaching to a view already inflated from it. Each inflate overload ends in
 * ViewDataBinding.inflateInternal and each bind overload ends in the base bind, both keyed by that
 * layout id, which is how the concrete subclass is chosen. The views are fixed in the constructor;
 * the model is the only state that changes, and only through the abstract setM.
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

public abstract class DialogStorageCleanupBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final FrameLayout btnClose;

  @NonNull
  public final TextView btnConfirmCleanup;

  @NonNull
  public final ProgressBar progressCleanup;

  @NonNull
  public final TextView tvCacheFileCount;

  @NonNull
  public final TextView tvCleanupHint;

  @NonNull
  public final TextView tvCleanupLabel;

  @NonNull
  public final TextView tvCleanupTotal;

  @NonNull
  public final TextView tvDialogTitle;

  @NonNull
  public final TextView tvExternalCache;

  @NonNull
  public final TextView tvInternalCache;

  @NonNull
  public final TextView tvRetainedData;

  /**
   * Returned by getM and written only by a subclass's setM, so it stays null until a model is set.
   */
  @Bindable
  protected BaseViewModel mM;

  /**
   * Subclasses pass the views they found in the layout. Ten of the twelve parameters are TextView,
   * so a swapped argument still compiles, and the order here must be kept exactly.
   */
  protected DialogStorageCleanupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnCancel,
      FrameLayout btnClose,
      TextView btnConfirmCleanup,
      ProgressBar progressCleanup,
      TextView tvCacheFileCount,
      TextView tvCleanupHint,
      TextView tvCleanupLabel,
      TextView tvCleanupTotal,
      TextView tvDialogTitle,
      TextView tvExternalCache,
      TextView tvInternalCache,
      TextView tvRetainedData) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnClose = btnClose;
    this.btnConfirmCleanup = btnConfirmCleanup;
    this.progressCleanup = progressCleanup;
    this.tvCacheFileCount = tvCacheFileCount;
    this.tvCleanupHint = tvCleanupHint;
    this.tvCleanupLabel = tvCleanupLabel;
    this.tvCleanupTotal = tvCleanupTotal;
    this.tvDialogTitle = tvDialogTitle;
    this.tvExternalCache = tvExternalCache;
    this.tvInternalCache = tvInternalCache;
    this.tvRetainedData = tvRetainedData;
  }

  public abstract void setM(@Nullable BaseViewModel M);

  @Nullable
  public BaseViewModel getM() {
    return mM;
  }

  @NonNull
  public static DialogStorageCleanupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogStorageCleanupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogStorageCleanupBinding>inflateInternal(inflater, R.layout.dialog_storage_cleanup, root, attachToRoot, component);
  }

  @NonNull
  public static DialogStorageCleanupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogStorageCleanupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the root comes back detached and without layout
    // params from a container, so the caller must add it somewhere itself.
    return ViewDataBinding.<DialogStorageCleanupBinding>inflateInternal(inflater, R.layout.dialog_storage_cleanup, null, false, component);
  }

  public static DialogStorageCleanupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogStorageCleanupBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes view was inflated from dialog_storage_cleanup.
    return (DialogStorageCleanupBinding)bind(component, view, R.layout.dialog_storage_cleanup);
  }
}
