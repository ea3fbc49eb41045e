/*
 * Declares the typed view handles and the factory methods for the fragment_class layout. A
 * concrete subclass looks up the views and passes them into the protected constructor, which
 * stores each one in a final public field. The static inflate and bind methods all go through
 * ViewDataBinding with the fragment_class layout id, and the non-deprecated overloads supply
 * DataBindingUtil's default component. A single bindable BaseViewModel is kept in mM; setM is left
 * to the subclass, while getM reads the field directly.
 */
package com.albevex.hzgotz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.albevex.hzgotz.R;
import com.albevex.hzgotz.base.BaseViewModel;

public abstract class FragmentClassBinding extends ViewDataBinding {
  /**
   * Each public view field is final and is assigned once in the constructor, so callers can hold
   * these references for the life of the binding.
   */
  @NonNull
  public final LinearLayout advancedSettingsContainer;

  @NonNull
  public final LinearLayout btnApplyOptimization;

  @NonNull
  public final LinearLayout btnBalancedStrategy;

  @NonNull
  public final LinearLayout btnPerformanceStrategy;

  @NonNull
  public final LinearLayout btnQualityStrategy;

  @NonNull
  public final LinearLayout btnSelectGame;

  @NonNull
  public final LinearLayout cardAdvancedSettings;

  @NonNull
  public final LinearLayout cardOptimizationRecords;

  @NonNull
  public final LinearLayout cardOptimizeStatus;

  @NonNull
  public final LinearLayout cardSelectGame;

  @NonNull
  public final LinearLayout cardTuningCenter;

  /**
   * This is the only field typed as a NestedScrollView, and the subclass casts slot 2 to it, so
   * changing that view's type in the layout means changing this type and that cast together.
   */
  @NonNull
  public final NestedScrollView optimizeScrollView;

  @NonNull
  public final LinearLayout quickTuningContainer;

  @NonNull
  public final LinearLayout selectorClarity;

  @NonNull
  public final LinearLayout selectorColorMode;

  @NonNull
  public final LinearLayout selectorDynamicResolution;

  @NonNull
  public final LinearLayout selectorEffectQuality;

  @NonNull
  public final LinearLayout selectorFpsStability;

  @NonNull
  public final LinearLayout selectorFrameLimit;

  @NonNull
  public final LinearLayout selectorQuickThermal;

  @NonNull
  public final LinearLayout selectorRenderScale;

  @NonNull
  public final LinearLayout selectorThermalPolicy;

  /**
   * The TextView fields from here down are the labels whose text callers set; none of them is
   * written by the binding pass itself.
   */
  @NonNull
  public final TextView tvBalancedStrategyState;

  @NonNull
  public final TextView tvClarityValue;

  @NonNull
  public final TextView tvColorModeValue;

  @NonNull
  public final TextView tvCurrentGameValue;

  @NonNull
  public final TextView tvDeviceTemperatureValue;

  @NonNull
  public final TextView tvDynamicResolutionValue;

  @NonNull
  public final TextView tvEffectQualityValue;

  @NonNull
  public final TextView tvFpsStabilityValue;

  @NonNull
  public final TextView tvFrameLimitValue;

  @NonNull
  public final TextView tvOptimizeStatusState;

  @NonNull
  public final TextView tvOptimizeStatusTitle;

  @NonNull
  public final TextView tvOptimizeTitle;

  @NonNull
  public final TextView tvPerformanceStrategyState;

  @NonNull
  public final TextView tvQualityStrategyState;

  @NonNull
  public final TextView tvQuickThermalValue;

  @NonNull
  public final TextView tvRenderScaleValue;

  @NonNull
  public final TextView tvSelectedGameSubtitle;

  @NonNull
  public final TextView tvSelectedGameTitle;

  @NonNull
  public final TextView tvTargetFpsValue;

  @NonNull
  public final TextView tvThermalPolicyValue;

  @NonNull
  public final TextView tvTuningStatus;

  /**
   * Holds the bound view model. It is null until setM is called and is read back through getM.
   */
  @Bindable
  protected BaseViewModel mM;

  /**
   * The view parameters are in alphabetical order of the field names, and the subclass passes its
   * bindings slots in exactly this order. Any parameter added, removed or reordered here must be
   * mirrored in that super call, or the casts will put views into the wrong fields.
   */
  protected FragmentClassBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout advancedSettingsContainer, LinearLayout btnApplyOptimization,
      LinearLayout btnBalancedStrategy, LinearLayout btnPerformanceStrategy,
      LinearLayout btnQualityStrategy, LinearLayout btnSelectGame,
      LinearLayout cardAdvancedSettings, LinearLayout cardOptimizationRecords,
      LinearLayout cardOptimizeStatus, LinearLayout cardSelectGame, LinearLayout cardTuningCenter,
      NestedScrollView optimizeScrollView, LinearLayout quickTuningContainer,
      LinearLayout selectorClarity, LinearLayout selectorColorMode,
      LinearLayout selectorDynamicResolution, LinearLayout selectorEffectQuality,
      LinearLayout selectorFpsStability, LinearLayout selectorFrameLimit,
      LinearLayout selectorQuickThermal, LinearLayout selectorRenderScale,
      LinearLayout selectorThermalPolicy, TextView tvBalancedStrategyState, TextView tvClarityValue,
      TextView tvColorModeValue, TextView tvCurrentGameValue, TextView tvDeviceTemperatureValue,
      TextView tvDynamicResolutionValue, TextView tvEffectQualityValue, TextView tvFpsStabilityValue,
      TextView tvFrameLimitValue, TextView tvOptimizeStatusState, TextView tvOptimizeStatusTitle,
      TextView tvOptimizeTitle, TextView tvPerformanceStrategyState, TextView tvQualityStrategyState,
      TextView tvQuickThermalValue, TextView tvRenderScaleValue, TextView tvSelectedGameSubtitle,
      TextView tvSelectedGameTitle, TextView tvTargetFpsValue, TextView tvThermalPolicyValue,
      TextView tvTuningStatus) {
    // _localFieldCount is forwarded unchanged; the subclass passes 0, meaning no observable fields
    // are tracked.
    super(_bindingComponent, _root, _localFieldCount);
    this.advancedSettingsContainer = advancedSettingsContainer;
    this.btnApplyOptimization = btnApplyOptimization;
    this.btnBalancedStrategy = btnBalancedStrategy;
    this.btnPerformanceStrategy = btnPerformanceStrategy;
    this.btnQualityStrategy = btnQualityStrategy;
    this.btnSelectGame = btnSelectGame;
    this.cardAdvancedSettings = cardAdvancedSettings;
    this.cardOptimizationRecords = cardOptimizationRecords;
    this.cardOptimizeStatus = cardOptimizeStatus;
    this.cardSelectGame = cardSelectGame;
    this.cardTuningCenter = cardTuningCenter;
    this.optimizeScrollView = optimizeScrollView;
    this.quickTuningContainer = quickTuningContainer;
    this.selectorClarity = selectorClarity;
    this.selectorColorMode = selectorColorMode;
    this.selectorDynamicResolution = selectorDynamicResolution;
    this.selectorEffectQuality = selectorEffectQuality;
    this.selectorFpsStability = selectorFpsStability;
    this.selectorFrameLimit = selectorFrameLimit;
    this.selectorQuickThermal = selectorQuickThermal;
    this.selectorRenderScale = selectorRenderScale;
    this.selectorThermalPolicy = selectorThermalPolicy;
    this.tvBalancedStrategyState = tvBalancedStrategyState;
    this.tvClarityValue = tvClarityValue;
    this.tvColorModeValue = tvColorModeValue;
    this.tvCurrentGameValue = tvCurrentGameValue;
    this.tvDeviceTemperatureValue = tvDeviceTemperatureValue;
    this.tvDynamicResolutionValue = tvDynamicResolutionValue;
    this.tvEffectQualityValue = tvEffectQualityValue;
    this.tvFpsStabilityValue = tvFpsStabilityValue;
    this.tvFrameLimitValue = tvFrameLimitValue;
    this.tvOptimizeStatusState = tvOptimizeStatusState;
    this.tvOptimizeStatusTitle = tvOptimizeStatusTitle;
    this.tvOptimizeTitle = tvOptimizeTitle;
    this.tvPerformanceStrategyState = tvPerformanceStrategyState;
    this.tvQualityStrategyState = tvQualityStrategyState;
    this.tvQuickThermalValue = tvQuickThermalValue;
    this.tvRenderScaleValue = tvRenderScaleValue;
    this.tvSelectedGameSubtitle = tvSelectedGameSubtitle;
    this.tvSelectedGameTitle = tvSelectedGameTitle;
    this.tvTargetFpsValue = tvTargetFpsValue;
    this.tvThermalPolicyValue = tvThermalPolicyValue;
    this.tvTuningStatus = tvTuningStatus;
  }

  /**
   * Each concrete binding decides how storing the model affects its dirty state.
   */
  public abstract void setM(@Nullable BaseViewModel M);

  @Nullable
  public BaseViewModel getM() {
    return mM;
  }

  /**
   * Inflates fragment_class under the given parent using the default binding component. With
   * attachToRoot false, the parent only supplies layout parameters.
   */
  @NonNull
  public static FragmentClassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentClassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the fragment_class layout and returns the binding for it, cast to
    // this type.
    return ViewDataBinding.<FragmentClassBinding>inflateInternal(inflater, R.layout.fragment_class, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentClassBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentClassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentClassBinding>inflateInternal(inflater, R.layout.fragment_class, null, false, component);
  }

  /**
   * Binds a view that already exists instead of inflating one, using the default component.
   */
  public static FragmentClassBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentClassBinding bind(@NonNull View view, @Nullable Object component) {
    // Calls the inherited static bind with the fragment_class layout id. The cast assumes the view
    // came from that layout.
    return (FragmentClassBinding)bind(component, view, R.layout.fragment_class);
  }
}
