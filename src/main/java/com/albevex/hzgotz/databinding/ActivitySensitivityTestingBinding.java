/*
 * Typed access to the fifteen views of the activity_sensitivity_testing layout, plus one bindable
 * BaseViewModel. The views include four FrameLayout fields, a ProgressBar, a NestedScrollView and
 * text views. Static inflate calls pass R.layout.activity_sensitivity_testing to the data binding
 * library, and bind wraps an already inflated tree. Both return the concrete subclass with every
 * field filled. Code using the binding reads and updates these views directly. Storing the model
 * is left to the abstract setM.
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
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.albevex.hzgotz.R;
import com.albevex.hzgotz.base.BaseViewModel;

public abstract class ActivitySensitivityTestingBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout btnBack;

  @NonNull
  public final TextView btnEndTest;

  @NonNull
  public final TextView btnPauseTest;

  /**
   * One of four FrameLayout fields, along with btnBack, touchTestCanvas and touchTestTrack;
   * same-typed fields are easy to mix up when wiring.
   */
  @NonNull
  public final FrameLayout dragTarget;

  @NonNull
  public final ProgressBar progressSensitivityTest;

  /**
   * Kept as a field so callers can drive its scrolling directly.
   */
  @NonNull
  public final NestedScrollView sensitivityTestingScrollView;

  @NonNull
  public final FrameLayout touchTestCanvas;

  @NonNull
  public final FrameLayout touchTestTrack;

  @NonNull
  public final TextView tvLapStatus;

  @NonNull
  public final TextView tvMovementSpeed;

  @NonNull
  public final TextView tvOverallProgress;

  @NonNull
  public final TextView tvResponseDelay;

  @NonNull
  public final TextView tvStageDescription;

  @NonNull
  public final TextView tvStageTitle;

  @NonNull
  public final TextView tvTrajectoryStability;

  /**
   * Set only through setM; null until then.
   */
  @Bindable
  protected BaseViewModel mM;

  /**
   * Parameters are in alphabetical order of field name, from btnBack to tvTrajectoryStability. The
   * four FrameLayouts and eight TextViews each share a type, so passing two of them swapped
   * compiles and silently wires the wrong views.
   */
  protected ActivitySensitivityTestingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout btnBack, TextView btnEndTest, TextView btnPauseTest,
      FrameLayout dragTarget, ProgressBar progressSensitivityTest,
      NestedScrollView sensitivityTestingScrollView, FrameLayout touchTestCanvas,
      FrameLayout touchTestTrack, TextView tvLapStatus, TextView tvMovementSpeed,
      TextView tvOverallProgress, TextView tvResponseDelay, TextView tvStageDescription,
      TextView tvStageTitle, TextView tvTrajectoryStability) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.btnEndTest = btnEndTest;
    this.btnPauseTest = btnPauseTest;
    this.dragTarget = dragTarget;
    this.progressSensitivityTest = progressSensitivityTest;
    this.sensitivityTestingScrollView = sensitivityTestingScrollView;
    this.touchTestCanvas = touchTestCanvas;
    this.touchTestTrack = touchTestTrack;
    this.tvLapStatus = tvLapStatus;
    this.tvMovementSpeed = tvMovementSpeed;
    this.tvOverallProgress = tvOverallProgress;
    this.tvResponseDelay = tvResponseDelay;
    this.tvStageDescription = tvStageDescription;
    this.tvStageTitle = tvStageTitle;
    this.tvTrajectoryStability = tvTrajectoryStability;
  }

  /**
   * Abstract; storing the model is up to the concrete subclass.
   */
  public abstract void setM(@Nullable BaseViewModel M);

  @Nullable
  public BaseViewModel getM() {
    return mM;
  }

  /**
   * With a non-null root and attachToRoot true the tree is added to root; with false, root only
   * supplies layout parameters.
   */
  @NonNull
  public static ActivitySensitivityTestingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySensitivityTestingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySensitivityTestingBinding>inflateInternal(inflater, R.layout.activity_sensitivity_testing, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so nothing is attached and no parent layout parameters apply.
   */
  @NonNull
  public static ActivitySensitivityTestingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySensitivityTestingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same layout id as the attaching overloads, with a null parent and attachToRoot false.
    return ViewDataBinding.<ActivitySensitivityTestingBinding>inflateInternal(inflater, R.layout.activity_sensitivity_testing, null, false, component);
  }

  /**
   * Uses the default component, which is null unless one was registered with DataBindingUtil.
   */
  public static ActivitySensitivityTestingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySensitivityTestingBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Casts the library's ViewDataBinding for this layout id back to this type.
    return (ActivitySensitivityTestingBinding)bind(component, view, R.layout.activity_sensitivity_testing);
  }
}
