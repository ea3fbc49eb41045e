/*
 * Holds typed references to the identified views of the fragment_mine layout, including two of the
 * app's own round view classes, plus one bindable model slot mM. The protected constructor stores
 * each view passed in by a layout-specific subclass. The static inflate and bind factories reach
 * that subclass through ViewDataBinding using R.layout.fragment_mine. All view fields are final,
 * so the view set is fixed once the binding is built.
 */
package com.albevex.hzgotz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.albevex.hzgotz.ComRoundImageView;
import com.albevex.hzgotz.ComRoundLinearLayout;
import com.albevex.hzgotz.R;
import com.albevex.hzgotz.base.BaseViewModel;

public abstract class FragmentMineBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout cardStorage;

  @NonNull
  public final FrameLayout feedContainer;

  /**
   * ivAvatar, rlCancelAccount and rlLogout use the app's own view classes, so the constructor's
   * parameter types require the layout to provide exactly those classes.
   */
  @NonNull
  public final ComRoundImageView ivAvatar;

  @NonNull
  public final LinearLayout llProfile;

  @NonNull
  public final NestedScrollView mineScrollView;

  @NonNull
  public final LinearLayout rlAbout;

  @NonNull
  public final ComRoundLinearLayout rlCancelAccount;

  @NonNull
  public final LinearLayout rlClean;

  @NonNull
  public final LinearLayout rlContact;

  @NonNull
  public final ComRoundLinearLayout rlLogout;

  @NonNull
  public final LinearLayout rlMessage;

  @NonNull
  public final LinearLayout rlOrderList;

  @NonNull
  public final LinearLayout rlPrivacy;

  @NonNull
  public final TextView tvClearStorage;

  @NonNull
  public final TextView tvMineTitle;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvStorageSummary;

  @NonNull
  public final TextView tvVipTag;

  /**
   * Model slot read through getM; only the subclass's setM writes it.
   */
  @Bindable
  protected BaseViewModel mM;

  /**
   * Argument order must match the field list; swapping two LinearLayout arguments would compile
   * yet bind the wrong views.
   */
  protected FragmentMineBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout cardStorage, FrameLayout feedContainer, ComRoundImageView ivAvatar,
      LinearLayout llProfile, NestedScrollView mineScrollView, LinearLayout rlAbout,
      ComRoundLinearLayout rlCancelAccount, LinearLayout rlClean, LinearLayout rlContact,
      ComRoundLinearLayout rlLogout, LinearLayout rlMessage, LinearLayout rlOrderList,
      LinearLayout rlPrivacy, TextView tvClearStorage, TextView tvMineTitle, TextView tvNickname,
      TextView tvStorageSummary, TextView tvVipTag) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardStorage = cardStorage;
    this.feedContainer = feedContainer;
    this.ivAvatar = ivAvatar;
    this.llProfile = llProfile;
    this.mineScrollView = mineScrollView;
    this.rlAbout = rlAbout;
    this.rlCancelAccount = rlCancelAccount;
    this.rlClean = rlClean;
    this.rlContact = rlContact;
    this.rlLogout = rlLogout;
    this.rlMessage = rlMessage;
    this.rlOrderList = rlOrderList;
    this.rlPrivacy = rlPrivacy;
    this.tvClearStorage = tvClearStorage;
    this.tvMineTitle = tvMineTitle;
    this.tvNickname = tvNickname;
    this.tvStorageSummary = tvStorageSummary;
    this.tvVipTag = tvVipTag;
  }

  /**
   * Abstract so the concrete binding decides what storing the model triggers.
   */
  public abstract void setM(@Nullable BaseViewModel m);

  @Nullable
  public BaseViewModel getM() {
    return mM;
  }

  /**
   * Default-component overload; when attachToRoot is true, the tree is also added to root,
   * following LayoutInflater's rules.
   */
  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMineBinding>inflateInternal(inflater, R.layout.fragment_mine, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the caller must attach the returned root itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMineBinding>inflateInternal(inflater, R.layout.fragment_mine, null, false, component);
  }

  /**
   * Expects the root of a tree inflated from fragment_mine and uses the default component.
   */
  public static FragmentMineBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMineBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the base bind returns the fragment_mine binding for this view.
    return (FragmentMineBinding)bind(component, view, R.layout.fragment_mine);
  }
}
