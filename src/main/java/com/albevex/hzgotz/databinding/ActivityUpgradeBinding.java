/*
 * Typed handle for the upgrade layout with two TextViews, tvUpdate and tvVersion, and a nullable
 * bindable BaseViewModel. The static inflate overloads create the tree from
 * R.layout.activity_upgrade through inflateInternal. The bind overloads wrap a tree that already
 * exists. Both return the subclass object for this layout, and overloads that omit a component use
 * DataBindingUtil.getDefaultComponent().
 */
package com.albevex.hzgotz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.albevex.hzgotz.R;
import com.albevex.hzgotz.base.BaseViewModel;

public abstract class ActivityUpgradeBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvUpdate;

  @NonNull
  public final TextView tvVersion;

  @Bindable
  protected BaseViewModel mM;

  /**
   * Only subclasses call this; each view is assigned once and kept for the life of the binding.
   */
  protected ActivityUpgradeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvUpdate,
      TextView tvVersion) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvUpdate = tvUpdate;
    this.tvVersion = tvVersion;
  }

  public abstract void setM(@Nullable BaseViewModel M);

  @Nullable
  public BaseViewModel getM() {
    // Returns null until setM has stored a model.
    return mM;
  }

  @NonNull
  public static ActivityUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityUpgradeBinding>inflateInternal(inflater, R.layout.activity_upgrade, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The inflated root has no parent and is not attached anywhere.
    return ViewDataBinding.<ActivityUpgradeBinding>inflateInternal(inflater, R.layout.activity_upgrade, null, false, component);
  }

  public static ActivityUpgradeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityUpgradeBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Expects a view inflated from activity_upgrade; the result is cast to this type.
    return (ActivityUpgradeBinding)bind(component, view, R.layout.activity_upgrade);
  }
}
