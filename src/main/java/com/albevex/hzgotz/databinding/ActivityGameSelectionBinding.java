/*
 * Provides typed access to the game-selection layout. It exposes three id-mapped views as final
 * fields and a BaseViewModel variable. The static inflate and bind overloads all resolve to
 * R.layout.activity_game_selection, filling in the default binding component when none is passed.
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

public abstract class ActivityGameSelectionBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout allGamesContainer;

  @NonNull
  public final TextView btnBack;

  @NonNull
  public final TextView btnConfirmSelection;

  /**
   * Set through the abstract setM and returned unchanged by getM; null before any set.
   */
  @Bindable
  protected BaseViewModel mM;

  /**
   * Arguments follow field-name order; the subclass supplies them from slots 2, 1 and 3
   * respectively.
   */
  protected ActivityGameSelectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout allGamesContainer,
      TextView btnBack,
      TextView btnConfirmSelection) {
    super(_bindingComponent, _root, _localFieldCount);
    this.allGamesContainer = allGamesContainer;
    this.btnBack = btnBack;
    this.btnConfirmSelection = btnConfirmSelection;
  }

  public abstract void setM(@Nullable BaseViewModel M);

  @Nullable
  public BaseViewModel getM() {
    return mM;
  }

  @NonNull
  public static ActivityGameSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only lends layout params; with true, the inflated view is also
    // added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityGameSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityGameSelectionBinding>inflateInternal(inflater, R.layout.activity_game_selection, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityGameSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityGameSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The root is created without a parent, so the caller must add binding.getRoot() to a
    // hierarchy.
    return ViewDataBinding.<ActivityGameSelectionBinding>inflateInternal(inflater, R.layout.activity_game_selection, null, false, component);
  }

  public static ActivityGameSelectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityGameSelectionBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only for a view that was inflated from activity_game_selection.
    return (ActivityGameSelectionBinding)bind(component, view, R.layout.activity_game_selection);
  }
}
