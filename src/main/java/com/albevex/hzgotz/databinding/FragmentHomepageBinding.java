/*
 * Holds typed references to the identified views of the fragment_homepage layout, plus one
 * bindable view-model slot, so fragment code can reach those views without lookups. A
 * layout-specific subclass passes the inflated views through the protected constructor, which
 * stores each one in a final field exactly once. The static inflate and bind factories go through
 * ViewDataBinding, which builds that subclass for R.layout.fragment_homepage. The model slot mM is
 * read through getM and written only by the subclass's setM. Callers inflate or bind first, then
 * use the fields, which stay fixed for the binding's life.
 */
package com.albevex.hzgotz.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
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

/**
 * Abstract because the concrete binding for this layout supplies setM and the rebinding
 * bookkeeping, so instances can only come from that subclass.
 */
public abstract class FragmentHomepageBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnCancelAll;

  @NonNull
  public final ImageButton btnCancelGuarded1;

  @NonNull
  public final ImageButton btnCancelGuarded2;

  @NonNull
  public final ImageButton btnCancelGuarded3;

  @NonNull
  public final TextView btnClearActivity;

  @NonNull
  public final LinearLayout btnGoOptimize;

  @NonNull
  public final LinearLayout cardGuardedGames;

  @NonNull
  public final LinearLayout cardRecentActivity;

  @NonNull
  public final LinearLayout cardWeeklyPerformance;

  @NonNull
  public final LinearLayout guardedActions;

  /**
   * In the view-id table these come in per-row groups: row, name, description, status and cancel
   * button for suffix 1, then the same for 2 and 3. Changing one row means keeping all five fields
   * with that suffix in step.
   */
  @NonNull
  public final LinearLayout guardedGameRow1;

  @NonNull
  public final LinearLayout guardedGameRow2;

  @NonNull
  public final LinearLayout guardedGameRow3;

  @NonNull
  public final FrameLayout homeBanner;

  @NonNull
  public final NestedScrollView homeScrollView;

  @NonNull
  public final LinearLayout recentActivityRow1;

  @NonNull
  public final LinearLayout recentActivityRow2;

  @NonNull
  public final LinearLayout recentActivityRow3;

  /**
   * The seven bars are typed only as View, so callers can change their size or color but not set
   * text. Their numbering follows the order of the layout's id table.
   */
  @NonNull
  public final View trendBar1;

  @NonNull
  public final View trendBar2;

  @NonNull
  public final View trendBar3;

  @NonNull
  public final View trendBar4;

  @NonNull
  public final View trendBar5;

  @NonNull
  public final View trendBar6;

  @NonNull
  public final View trendBar7;

  @NonNull
  public final TextView tvGuardedEmpty;

  @NonNull
  public final TextView tvGuardedFooterHint;

  @NonNull
  public final TextView tvGuardedGameCount;

  @NonNull
  public final TextView tvGuardedGameDescription1;

  @NonNull
  public final TextView tvGuardedGameDescription2;

  @NonNull
  public final TextView tvGuardedGameDescription3;

  @NonNull
  public final TextView tvGuardedGameName1;

  @NonNull
  public final TextView tvGuardedGameName2;

  @NonNull
  public final TextView tvGuardedGameName3;

  @NonNull
  public final TextView tvGuardedGameStatus1;

  @NonNull
  public final TextView tvGuardedGameStatus2;

  @NonNull
  public final TextView tvGuardedGameStatus3;

  @NonNull
  public final TextView tvHomeLatency;

  @NonNull
  public final TextView tvHomeNetworkStatus;

  @NonNull
  public final TextView tvHomeRefreshRate;

  @NonNull
  public final TextView tvHomeRefreshSummary;

  @NonNull
  public final TextView tvHomeTemperature;

  @NonNull
  public final TextView tvHomeTemperatureStatus;

  @NonNull
  public final TextView tvHomeTitle;

  @NonNull
  public final TextView tvRecentActivityContent1;

  @NonNull
  public final TextView tvRecentActivityContent2;

  @NonNull
  public final TextView tvRecentActivityContent3;

  @NonNull
  public final TextView tvRecentActivityEmpty;

  @NonNull
  public final TextView tvRecentActivityTime1;

  @NonNull
  public final TextView tvRecentActivityTime2;

  @NonNull
  public final TextView tvRecentActivityTime3;

  @NonNull
  public final TextView tvWeeklyApplyCount;

  @NonNull
  public final TextView tvWeeklyGameCount;

  @NonNull
  public final TextView tvWeeklyTodayCount;

  @Bindable
  protected BaseViewModel mM;

  /**
   * Called only by the subclass, with views already found in the inflated tree. Each argument must
   * be the view with the matching id and type; swapping two same-typed arguments would compile but
   * bind the wrong views. _localFieldCount tells the base class how many observable fields it
   * tracks.
   */
  protected FragmentHomepageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnCancelAll, ImageButton btnCancelGuarded1, ImageButton btnCancelGuarded2,
      ImageButton btnCancelGuarded3, TextView btnClearActivity, LinearLayout btnGoOptimize,
      LinearLayout cardGuardedGames, LinearLayout cardRecentActivity,
      LinearLayout cardWeeklyPerformance, LinearLayout guardedActions,
      LinearLayout guardedGameRow1, LinearLayout guardedGameRow2, LinearLayout guardedGameRow3,
      FrameLayout homeBanner, NestedScrollView homeScrollView, LinearLayout recentActivityRow1,
      LinearLayout recentActivityRow2, LinearLayout recentActivityRow3, View trendBar1,
      View trendBar2, View trendBar3, View trendBar4, View trendBar5, View trendBar6, View trendBar7,
      TextView tvGuardedEmpty, TextView tvGuardedFooterHint, TextView tvGuardedGameCount,
      TextView tvGuardedGameDescription1, TextView tvGuardedGameDescription2,
      TextView tvGuardedGameDescription3, TextView tvGuardedGameName1, TextView tvGuardedGameName2,
      TextView tvGuardedGameName3, TextView tvGuardedGameStatus1, TextView tvGuardedGameStatus2,
      TextView tvGuardedGameStatus3, TextView tvHomeLatency, TextView tvHomeNetworkStatus,
      TextView tvHomeRefreshRate, TextView tvHomeRefreshSummary, TextView tvHomeTemperature,
      TextView tvHomeTemperatureStatus, TextView tvHomeTitle, TextView tvRecentActivityContent1,
      TextView tvRecentActivityContent2, TextView tvRecentActivityContent3,
      TextView tvRecentActivityEmpty, TextView tvRecentActivityTime1, TextView tvRecentActivityTime2,
      TextView tvRecentActivityTime3, TextView tvWeeklyApplyCount, TextView tvWeeklyGameCount,
      TextView tvWeeklyTodayCount) {
    // Hands the component, root and observed-field count to ViewDataBinding, which keeps them for
    // rebinding; the view fields below are then set once and never reassigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancelAll = btnCancelAll;
    this.btnCancelGuarded1 = btnCancelGuarded1;
    this.btnCancelGuarded2 = btnCancelGuarded2;
    this.btnCancelGuarded3 = btnCancelGuarded3;
    this.btnClearActivity = btnClearActivity;
    this.btnGoOptimize = btnGoOptimize;
    this.cardGuardedGames = cardGuardedGames;
    this.cardRecentActivity = cardRecentActivity;
    this.cardWeeklyPerformance = cardWeeklyPerformance;
    this.guardedActions = guardedActions;
    this.guardedGameRow1 = guardedGameRow1;
    this.guardedGameRow2 = guardedGameRow2;
    this.guardedGameRow3 = guardedGameRow3;
    this.homeBanner = homeBanner;
    this.homeScrollView = homeScrollView;
    this.recentActivityRow1 = recentActivityRow1;
    this.recentActivityRow2 = recentActivityRow2;
    this.recentActivityRow3 = recentActivityRow3;
    this.trendBar1 = trendBar1;
    this.trendBar2 = trendBar2;
    this.trendBar3 = trendBar3;
    this.trendBar4 = trendBar4;
    this.trendBar5 = trendBar5;
    this.trendBar6 = trendBar6;
    this.trendBar7 = trendBar7;
    this.tvGuardedEmpty = tvGuardedEmpty;
    this.tvGuardedFooterHint = tvGuardedFooterHint;
    this.tvGuardedGameCount = tvGuardedGameCount;
    this.tvGuardedGameDescription1 = tvGuardedGameDescription1;
    this.tvGuardedGameDescription2 = tvGuardedGameDescription2;
    this.tvGuardedGameDescription3 = tvGuardedGameDescription3;
    this.tvGuardedGameName1 = tvGuardedGameName1;
    this.tvGuardedGameName2 = tvGuardedGameName2;
    this.tvGuardedGameName3 = tvGuardedGameName3;
    this.tvGuardedGameStatus1 = tvGuardedGameStatus1;
    this.tvGuardedGameStatus2 = tvGuardedGameStatus2;
    this.tvGuardedGameStatus3 = tvGuardedGameStatus3;
    this.tvHomeLatency = tvHomeLatency;
    this.tvHomeNetworkStatus = tvHomeNetworkStatus;
    this.tvHomeRefreshRate = tvHomeRefreshRate;
    this.tvHomeRefreshSummary = tvHomeRefreshSummary;
    this.tvHomeTemperature = tvHomeTemperature;
    this.tvHomeTemperatureStatus = tvHomeTemperatureStatus;
    this.tvHomeTitle = tvHomeTitle;
    this.tvRecentActivityContent1 = tvRecentActivityContent1;
    this.tvRecentActivityContent2 = tvRecentActivityContent2;
    this.tvRecentActivityContent3 = tvRecentActivityContent3;
    this.tvRecentActivityEmpty = tvRecentActivityEmpty;
    this.tvRecentActivityTime1 = tvRecentActivityTime1;
    this.tvRecentActivityTime2 = tvRecentActivityTime2;
    this.tvRecentActivityTime3 = tvRecentActivityTime3;
    this.tvWeeklyApplyCount = tvWeeklyApplyCount;
    this.tvWeeklyGameCount = tvWeeklyGameCount;
    this.tvWeeklyTodayCount = tvWeeklyTodayCount;
  }

  /**
   * Left to the subclass so that storing the model can also trigger whatever rebinding that layout
   * needs.
   */
  public abstract void setM(@Nullable BaseViewModel m);

  /**
   * Returns whatever setM last stored, or null before any call.
   */
  @Nullable
  public BaseViewModel getM() {
    return mM;
  }

  /**
   * Uses the default binding component. root supplies layout params, and when attachToRoot is true
   * the new tree is also added to root, following LayoutInflater's rules.
   */
  @NonNull
  public static FragmentHomepageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHomepageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_homepage through the base class, which builds and returns the binding for
    // that layout using the given component.
    return ViewDataBinding.<FragmentHomepageBinding>inflateInternal(inflater, R.layout.fragment_homepage, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from a parent and
   * the caller must add it to a hierarchy itself.
   */
  @NonNull
  public static FragmentHomepageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHomepageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentHomepageBinding>inflateInternal(inflater, R.layout.fragment_homepage, null, false, component);
  }

  /**
   * Wraps a view tree already inflated from fragment_homepage, using the default component; the
   * view should be that layout's root.
   */
  public static FragmentHomepageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentHomepageBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind finds or creates the binding for the view and layout id; the cast assumes the
    // result is this layout's binding.
    return (FragmentHomepageBinding)bind(component, view, R.layout.fragment_homepage);
  }
}
