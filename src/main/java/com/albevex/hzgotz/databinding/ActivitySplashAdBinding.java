/*
 * Exposes the single LinearLayout of the splash-ad layout and static ways to inflate that layout
 * or bind an existing view of it. All inflate overloads reach inflateInternal and all bind
 * overloads reach ViewDataBinding.bind with R.layout.activity_splash_ad, so the runtime builds the
 * subclass that locates llLayout and implements setM.
 */
package com.albevex.hzgotz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.albevex.hzgotz.R;
import com.albevex.hzgotz.base.BaseViewModel;

public abstract class ActivitySplashAdBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llLayout;

  /**
   * Set only through the subclass's setM and returned as is by getM, so it is null before the
   * first setM.
   */
  @Bindable
  protected BaseViewModel mM;

  protected ActivitySplashAdBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llLayout = llLayout;
  }

  public abstract void setM(@Nullable BaseViewModel M);

  @Nullable
  public BaseViewModel getM() {
    return mM;
  }

  @NonNull
  public static ActivitySplashAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent, null unless the app has installed one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySplashAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySplashAdBinding>inflateInternal(inflater, R.layout.activity_splash_ad, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySplashAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySplashAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the inflated view is returned unattached and
    // without parent layout parameters.
    return ViewDataBinding.<ActivitySplashAdBinding>inflateInternal(inflater, R.layout.activity_splash_ad, null, false, component);
  }

  public static ActivitySplashAdBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySplashAdBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Passing the layout id lets the runtime choose the binding class; the view must come from
    // activity_splash_ad for the cast to hold.
    return (ActivitySplashAdBinding)bind(component, view, R.layout.activity_splash_ad);
  }
}
