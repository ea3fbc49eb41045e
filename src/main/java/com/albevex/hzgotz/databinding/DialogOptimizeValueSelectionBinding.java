/*
 * Typed handle for the optimize-value selection dialog layout. It exposes close, cancel and
 * confirm TextViews, title, game-name and current-value TextViews, and a LinearLayout container
 * inside a ScrollView, plus a nullable bindable BaseViewModel. The inflate overloads build
 * R.layout.dialog_optimize_value_selection through inflateInternal, and the bind overloads wrap a
 * tree already built from it. Overloads without a component argument use
 * DataBindingUtil.getDefaultComponent().
 */
package com.albevex.hzgotz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.albevex.hzgotz.R;
import com.albevex.hzgotz.base.BaseViewModel;

public abstract class DialogOptimizeValueSelectionBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnClose;

  @NonNull
  public final TextView btnConfirm;

  /**
   * Typed as LinearLayout, while optionsScrollView is a ScrollView and every other field is a
   * TextView; changing a view's type in the layout means changing this field type and the matching
   * cast in the subclass.
   */
  @NonNull
  public final LinearLayout optionsContainer;

  @NonNull
  public final ScrollView optionsScrollView;

  @NonNull
  public final TextView tvCurrentValue;

  @NonNull
  public final TextView tvDialogTitle;

  @NonNull
  public final TextView tvGameName;

  /**
   * Null until setM stores a model; getM returns it as is.
   */
  @Bindable
  protected BaseViewModel mM;

  /**
   * The parameter order here fixes which slot the subclass passes for each view; all fields are
   * final and set only in this constructor.
   */
  protected DialogOptimizeValueSelectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnCancel,
      TextView btnClose,
      TextView btnConfirm,
      LinearLayout optionsContainer,
      ScrollView optionsScrollView,
      TextView tvCurrentValue,
      TextView tvDialogTitle,
      TextView tvGameName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnClose = btnClose;
    this.btnConfirm = btnConfirm;
    this.optionsContainer = optionsContainer;
    this.optionsScrollView = optionsScrollView;
    this.tvCurrentValue = tvCurrentValue;
    this.tvDialogTitle = tvDialogTitle;
    this.tvGameName = tvGameName;
  }

  public abstract void setM(@Nullable BaseViewModel M);

  @Nullable
  public BaseViewModel getM() {
    return mM;
  }

  @NonNull
  public static DialogOptimizeValueSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component, so the attach decision stays with the caller.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogOptimizeValueSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogOptimizeValueSelectionBinding>inflateInternal(inflater, R.layout.dialog_optimize_value_selection, root, attachToRoot, component);
  }

  @NonNull
  public static DialogOptimizeValueSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogOptimizeValueSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Used when the caller adds the root itself, for example as a dialog's content view, since it
    // is returned with no parent.
    return ViewDataBinding.<DialogOptimizeValueSelectionBinding>inflateInternal(inflater, R.layout.dialog_optimize_value_selection, null, false, component);
  }

  public static DialogOptimizeValueSelectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogOptimizeValueSelectionBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps an existing tree built from dialog_optimize_value_selection and casts the result to
    // this type.
    return (DialogOptimizeValueSelectionBinding)bind(component, view, R.layout.dialog_optimize_value_selection);
  }
}
