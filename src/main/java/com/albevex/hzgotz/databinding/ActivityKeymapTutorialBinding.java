/*
 * Provides typed access to the keymap-tutorial layout: a btnBack view and a BaseViewModel
 * variable. Every static inflate or bind overload resolves to R.layout.activity_keymap_tutorial,
 * and the shorter forms supply the default binding component.
 */
package com.albevex.hzgotz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.albevex.hzgotz.R;
import com.albevex.hzgotz.base.BaseViewModel;

public abstract class ActivityKeymapTutorialBinding extends ViewDataBinding {
  /**
   * Typed as a FrameLayout; the view mapped for btn_back must be one, or the subclass cast throws
   * ClassCastException.
   */
  @NonNull
  public final FrameLayout btnBack;

  /**
   * Null until setM stores a model; getM returns it as is.
   */
  @Bindable
  protected BaseViewModel mM;

  protected ActivityKeymapTutorialBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout btnBack) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
  }

  public abstract void setM(@Nullable BaseViewModel M);

  @Nullable
  public BaseViewModel getM() {
    return mM;
  }

  @NonNull
  public static ActivityKeymapTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only lends layout params; with true, the new view is also
    // added under root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityKeymapTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityKeymapTutorialBinding>inflateInternal(inflater, R.layout.activity_keymap_tutorial, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityKeymapTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityKeymapTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the caller must attach binding.getRoot() to a hierarchy.
    return ViewDataBinding.<ActivityKeymapTutorialBinding>inflateInternal(inflater, R.layout.activity_keymap_tutorial, null, false, component);
  }

  public static ActivityKeymapTutorialBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityKeymapTutorialBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only for a view that was inflated from activity_keymap_tutorial.
    return (ActivityKeymapTutorialBinding)bind(component, view, R.layout.activity_keymap_tutorial);
  }
}
