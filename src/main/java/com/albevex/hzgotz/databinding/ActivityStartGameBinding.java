/*
 * Typed handle for the start-game layout: seven TextView fields filled once by the subclass
 * constructor, a bindable BaseViewModel slot mM, and static factories. Each inflate overload ends
 * in ViewDataBinding.inflateInternal with R.layout.activity_start_game. Each bind overload ends in
 * ViewDataBinding.bind with the same layout id, so either path returns the concrete subclass built
 * for that layout. Overloads without a component argument pass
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

public abstract class ActivityStartGameBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnApplyPermission;

  @NonNull
  public final TextView tvFpsValue;

  @NonNull
  public final TextView tvQualityValue;

  @NonNull
  public final TextView tvSaveAction;

  @NonNull
  public final TextView tvStyleDesc;

  @NonNull
  public final TextView tvStyleValue;

  @NonNull
  public final TextView tvWarning;

  /**
   * Holds whatever setM last stored; getM returns it unchanged and gives null before any model is
   * set.
   */
  @Bindable
  protected BaseViewModel mM;

  /**
   * Every view field is final and assigned only here, so the references never change for the life
   * of the binding; parameters follow field order, not the order of view slots.
   */
  protected ActivityStartGameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnApplyPermission,
      TextView tvFpsValue,
      TextView tvQualityValue,
      TextView tvSaveAction,
      TextView tvStyleDesc,
      TextView tvStyleValue,
      TextView tvWarning) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnApplyPermission = btnApplyPermission;
    this.tvFpsValue = tvFpsValue;
    this.tvQualityValue = tvQualityValue;
    this.tvSaveAction = tvSaveAction;
    this.tvStyleDesc = tvStyleDesc;
    this.tvStyleValue = tvStyleValue;
    this.tvWarning = tvWarning;
  }

  /**
   * The subclass implements this by storing the model in mM.
   */
  public abstract void setM(@Nullable BaseViewModel M);

  @Nullable
  public BaseViewModel getM() {
    return mM;
  }

  @NonNull
  public static ActivityStartGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing the parent lets the inflater apply its layout params, and attachToRoot decides
    // whether the new tree is added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityStartGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityStartGameBinding>inflateInternal(inflater, R.layout.activity_start_game, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityStartGameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityStartGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attach false returns a detached root that gets no layout params from any
    // parent.
    return ViewDataBinding.<ActivityStartGameBinding>inflateInternal(inflater, R.layout.activity_start_game, null, false, component);
  }

  public static ActivityStartGameBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityStartGameBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps a tree that was already inflated instead of inflating a new one; the cast assumes the
    // view came from activity_start_game.
    return (ActivityStartGameBinding)bind(component, view, R.layout.activity_start_game);
  }
}
