/*
 * Maps layout resource ids to generated binding classes for the data binding runtime. A static
 * SparseIntArray turns each of 30 R.layout ids into a local key from 1 to 30. getDataBinder
 * switches on that key, checks the root view's tag against the exact "layout/..._0" string for
 * that layout, and constructs the matching BindingImpl. Two nested holder classes run the lookups
 * the other way: getLayoutId maps a tag string back to its R.layout id, and convertBrIdToString
 * maps a property id to its name. The lookup table, the switch and the tag map must list the same
 * layouts with identical tag strings, or the directions disagree.
 */
package com.albevex.hzgotz;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.albevex.hzgotz.databinding.ActivityAboutUsBindingImpl;
import com.albevex.hzgotz.databinding.ActivityContactBindingImpl;
import com.albevex.hzgotz.databinding.ActivityFullPerformanceBindingImpl;
import com.albevex.hzgotz.databinding.ActivityGameSelectionBindingImpl;
import com.albevex.hzgotz.databinding.ActivityKeymapTutorialBindingImpl;
import com.albevex.hzgotz.databinding.ActivityLoginBindingImpl;
import com.albevex.hzgotz.databinding.ActivityMainBindingImpl;
import com.albevex.hzgotz.databinding.ActivityMemberCenterBindingImpl;
import com.albevex.hzgotz.databinding.ActivityOrderListBindingImpl;
import com.albevex.hzgotz.databinding.ActivityPasswordLoginBindingImpl;
import com.albevex.hzgotz.databinding.ActivityPerformanceDetectionBindingImpl;
import com.albevex.hzgotz.databinding.ActivityRefreshRateDetectingBindingImpl;
import com.albevex.hzgotz.databinding.ActivityRefreshRateDetectionBindingImpl;
import com.albevex.hzgotz.databinding.ActivityRefreshRateResultBindingImpl;
import com.albevex.hzgotz.databinding.ActivitySensitivityResultBindingImpl;
import com.albevex.hzgotz.databinding.ActivitySensitivityTestingBindingImpl;
import com.albevex.hzgotz.databinding.ActivitySensitivityTuningBindingImpl;
import com.albevex.hzgotz.databinding.ActivitySplashAdBindingImpl;
import com.albevex.hzgotz.databinding.ActivitySplashBindingImpl;
import com.albevex.hzgotz.databinding.ActivityStartGameBindingImpl;
import com.albevex.hzgotz.databinding.ActivityUpgradeBindingImpl;
import com.albevex.hzgotz.databinding.ActivityWebviewBindingImpl;
import com.albevex.hzgotz.databinding.DialogOptimizeValueSelectionBindingImpl;
import com.albevex.hzgotz.databinding.DialogPresetApplyBindingImpl;
import com.albevex.hzgotz.databinding.DialogStorageCleanupBindingImpl;
import com.albevex.hzgotz.databinding.FragmentClassBindingImpl;
import com.albevex.hzgotz.databinding.FragmentHomepageBindingImpl;
import com.albevex.hzgotz.databinding.FragmentMineBindingImpl;
import com.albevex.hzgotz.databinding.FragmentRatioBindingImpl;
import com.albevex.hzgotz.databinding.LayoutEngineToolbarBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Adding a layout takes four matching edits: a new key constant, a put in
 * INTERNAL_LAYOUT_ID_LOOKUP, a switch case in getDataBinder and a tag entry in
 * InnerLayoutIdLookup.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local keys are meaningful only inside this class and start at 1, because SparseIntArray.get
   * returns 0 for a missing id, so 0 is reserved to mean the layout is not handled here.
   */
  private static final int LAYOUT_ACTIVITYABOUTUS = 1;

  private static final int LAYOUT_ACTIVITYCONTACT = 2;

  private static final int LAYOUT_ACTIVITYFULLPERFORMANCE = 3;

  private static final int LAYOUT_ACTIVITYGAMESELECTION = 4;

  private static final int LAYOUT_ACTIVITYKEYMAPTUTORIAL = 5;

  private static final int LAYOUT_ACTIVITYLOGIN = 6;

  private static final int LAYOUT_ACTIVITYMAIN = 7;

  private static final int LAYOUT_ACTIVITYMEMBERCENTER = 8;

  private static final int LAYOUT_ACTIVITYORDERLIST = 9;

  private static final int LAYOUT_ACTIVITYPASSWORDLOGIN = 10;

  private static final int LAYOUT_ACTIVITYPERFORMANCEDETECTION = 11;

  private static final int LAYOUT_ACTIVITYREFRESHRATEDETECTING = 12;

  private static final int LAYOUT_ACTIVITYREFRESHRATEDETECTION = 13;

  private static final int LAYOUT_ACTIVITYREFRESHRATERESULT = 14;

  private static final int LAYOUT_ACTIVITYSENSITIVITYRESULT = 15;

  private static final int LAYOUT_ACTIVITYSENSITIVITYTESTING = 16;

  private static final int LAYOUT_ACTIVITYSENSITIVITYTUNING = 17;

  private static final int LAYOUT_ACTIVITYSPLASH = 18;

  private static final int LAYOUT_ACTIVITYSPLASHAD = 19;

  private static final int LAYOUT_ACTIVITYSTARTGAME = 20;

  private static final int LAYOUT_ACTIVITYUPGRADE = 21;

  private static final int LAYOUT_ACTIVITYWEBVIEW = 22;

  private static final int LAYOUT_DIALOGOPTIMIZEVALUESELECTION = 23;

  private static final int LAYOUT_DIALOGPRESETAPPLY = 24;

  private static final int LAYOUT_DIALOGSTORAGECLEANUP = 25;

  private static final int LAYOUT_FRAGMENTCLASS = 26;

  private static final int LAYOUT_FRAGMENTHOMEPAGE = 27;

  private static final int LAYOUT_FRAGMENTMINE = 28;

  private static final int LAYOUT_FRAGMENTRATIO = 29;

  /**
   * Highest key, equal to the 30 layouts registered below; a new layout would take key 31.
   */
  private static final int LAYOUT_LAYOUTENGINETOOLBAR = 30;

  /**
   * Keyed by R.layout id and valued by the local key, sized for the 30 entries put in the static
   * block.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(30);

  static {
    // Filled in the static initializer, so the table is complete before any method of this class
    // can read it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_about_us, LAYOUT_ACTIVITYABOUTUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_contact, LAYOUT_ACTIVITYCONTACT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_full_performance, LAYOUT_ACTIVITYFULLPERFORMANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_game_selection, LAYOUT_ACTIVITYGAMESELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_keymap_tutorial, LAYOUT_ACTIVITYKEYMAPTUTORIAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_member_center, LAYOUT_ACTIVITYMEMBERCENTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_order_list, LAYOUT_ACTIVITYORDERLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_password_login, LAYOUT_ACTIVITYPASSWORDLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_performance_detection, LAYOUT_ACTIVITYPERFORMANCEDETECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_refresh_rate_detecting, LAYOUT_ACTIVITYREFRESHRATEDETECTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_refresh_rate_detection, LAYOUT_ACTIVITYREFRESHRATEDETECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_refresh_rate_result, LAYOUT_ACTIVITYREFRESHRATERESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sensitivity_result, LAYOUT_ACTIVITYSENSITIVITYRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sensitivity_testing, LAYOUT_ACTIVITYSENSITIVITYTESTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sensitivity_tuning, LAYOUT_ACTIVITYSENSITIVITYTUNING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash_ad, LAYOUT_ACTIVITYSPLASHAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_start_game, LAYOUT_ACTIVITYSTARTGAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_upgrade, LAYOUT_ACTIVITYUPGRADE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_webview, LAYOUT_ACTIVITYWEBVIEW);
    // Dialog, fragment and toolbar layouts share this table with the activity layouts, and the
    // mapper treats them all the same way.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_optimize_value_selection, LAYOUT_DIALOGOPTIMIZEVALUESELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_preset_apply, LAYOUT_DIALOGPRESETAPPLY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_storage_cleanup, LAYOUT_DIALOGSTORAGECLEANUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_class, LAYOUT_FRAGMENTCLASS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_homepage, LAYOUT_FRAGMENTHOMEPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mine, LAYOUT_FRAGMENTMINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ratio, LAYOUT_FRAGMENTRATIO);
    // A layout left out of this table makes getDataBinder return null for it, even if the switch
    // has a case for its key.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_engine_toolbar, LAYOUT_LAYOUTENGINETOOLBAR);
  }

  /**
   * Single-root lookup. Example: R.layout.activity_login maps to key 6, and a view tagged
   * "layout/activity_login_0" yields new ActivityLoginBindingImpl(component, view). A view tagged
   * "layout/activity_main_0" passed with the same layoutId throws IllegalArgumentException naming
   * activity_login. A layoutId not in the table maps to key 0, and the method returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unregistered id comes back as 0 here, which is why no local key uses 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only layouts registered by this module get past this test; any other id skips straight to
    // the null return without reading the view.
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to be registered, so an untagged view from
      // an unrelated layout does not hit the exception below.
      final Object tag = view.getTag();
      // For a registered layout, a missing tag is a hard error: it throws RuntimeException instead
      // of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case follows one pattern: compare the tag with a fixed string using String.equals,
      // so a tag that is not a String never matches, then either construct the binding or throw.
      // Each case block ends in a return or a throw, so no case falls through into the next.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYABOUTUS: {
          if ("layout/activity_about_us_0".equals(tag)) {
            return new ActivityAboutUsBindingImpl(component, view);
          }
          // The message carries the received tag, so a mismatch between the inflated view and the
          // requested layout id can be traced.
          throw new IllegalArgumentException("The tag for activity_about_us is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCONTACT: {
          if ("layout/activity_contact_0".equals(tag)) {
            return new ActivityContactBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_contact is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFULLPERFORMANCE: {
          if ("layout/activity_full_performance_0".equals(tag)) {
            return new ActivityFullPerformanceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_full_performance is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGAMESELECTION: {
          if ("layout/activity_game_selection_0".equals(tag)) {
            return new ActivityGameSelectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_game_selection is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYKEYMAPTUTORIAL: {
          if ("layout/activity_keymap_tutorial_0".equals(tag)) {
            return new ActivityKeymapTutorialBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_keymap_tutorial is invalid. Received: " + tag);
        }
        // activity_login (key 6) and activity_password_login (key 10) are separate layouts;
        // comparing the whole tag keeps them apart.
        case  LAYOUT_ACTIVITYLOGIN: {
          if ("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMEMBERCENTER: {
          if ("layout/activity_member_center_0".equals(tag)) {
            return new ActivityMemberCenterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_member_center is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYORDERLIST: {
          if ("layout/activity_order_list_0".equals(tag)) {
            return new ActivityOrderListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_order_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPASSWORDLOGIN: {
          if ("layout/activity_password_login_0".equals(tag)) {
            return new ActivityPasswordLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_password_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPERFORMANCEDETECTION: {
          if ("layout/activity_performance_detection_0".equals(tag)) {
            return new ActivityPerformanceDetectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_performance_detection is invalid. Received: " + tag);
        }
        // Keys 12 and 13 belong to layouts whose names differ only in "detecting" versus
        // "detection", so their tag strings must not be swapped.
        case  LAYOUT_ACTIVITYREFRESHRATEDETECTING: {
          if ("layout/activity_refresh_rate_detecting_0".equals(tag)) {
            return new ActivityRefreshRateDetectingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_refresh_rate_detecting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREFRESHRATEDETECTION: {
          if ("layout/activity_refresh_rate_detection_0".equals(tag)) {
            return new ActivityRefreshRateDetectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_refresh_rate_detection is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREFRESHRATERESULT: {
          if ("layout/activity_refresh_rate_result_0".equals(tag)) {
            return new ActivityRefreshRateResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_refresh_rate_result is invalid. Received: " + tag);
        }
        // The three sensitivity layouts have their own keys, 15, 16 and 17, and their own tag
        // strings; a tag from one never satisfies another.
        case  LAYOUT_ACTIVITYSENSITIVITYRESULT: {
          if ("layout/activity_sensitivity_result_0".equals(tag)) {
            return new ActivitySensitivityResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_sensitivity_result is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSENSITIVITYTESTING: {
          if ("layout/activity_sensitivity_testing_0".equals(tag)) {
            return new ActivitySensitivityTestingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_sensitivity_testing is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSENSITIVITYTUNING: {
          if ("layout/activity_sensitivity_tuning_0".equals(tag)) {
            return new ActivitySensitivityTuningBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_sensitivity_tuning is invalid. Received: " + tag);
        }
        // activity_splash (key 18) and activity_splash_ad (key 19) are distinct. Because equals
        // compares the whole string, "layout/activity_splash_ad_0" does not match this case by
        // prefix.
        case  LAYOUT_ACTIVITYSPLASH: {
          if ("layout/activity_splash_0".equals(tag)) {
            return new ActivitySplashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPLASHAD: {
          if ("layout/activity_splash_ad_0".equals(tag)) {
            return new ActivitySplashAdBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash_ad is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSTARTGAME: {
          if ("layout/activity_start_game_0".equals(tag)) {
            return new ActivityStartGameBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_start_game is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUPGRADE: {
          if ("layout/activity_upgrade_0".equals(tag)) {
            return new ActivityUpgradeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_upgrade is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWEBVIEW: {
          if ("layout/activity_webview_0".equals(tag)) {
            return new ActivityWebviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_webview is invalid. Received: " + tag);
        }
        // Dialog layouts use the same tag form as activities, with the dialog_ prefix kept in both
        // the tag and the error message.
        case  LAYOUT_DIALOGOPTIMIZEVALUESELECTION: {
          if ("layout/dialog_optimize_value_selection_0".equals(tag)) {
            return new DialogOptimizeValueSelectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_optimize_value_selection is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPRESETAPPLY: {
          if ("layout/dialog_preset_apply_0".equals(tag)) {
            return new DialogPresetApplyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_preset_apply is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSTORAGECLEANUP: {
          if ("layout/dialog_storage_cleanup_0".equals(tag)) {
            return new DialogStorageCleanupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_storage_cleanup is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCLASS: {
          if ("layout/fragment_class_0".equals(tag)) {
            return new FragmentClassBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_class is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOMEPAGE: {
          if ("layout/fragment_homepage_0".equals(tag)) {
            return new FragmentHomepageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_homepage is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMINE: {
          if ("layout/fragment_mine_0".equals(tag)) {
            return new FragmentMineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mine is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRATIO: {
          if ("layout/fragment_ratio_0".equals(tag)) {
            return new FragmentRatioBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_ratio is invalid. Received: " + tag);
        }
        // Key 30 is the last case, one for each key defined above.
        case  LAYOUT_LAYOUTENGINETOOLBAR: {
          if ("layout/layout_engine_toolbar_0".equals(tag)) {
            return new LayoutEngineToolbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_engine_toolbar is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids missing from INTERNAL_LAYOUT_ID_LOOKUP; the caller gets null
    // rather than an exception.
    return null;
  }

  /**
   * Multi-root overload. It returns null for a null or empty array, and for a registered layout it
   * only checks that the first view has a tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // This guard keeps views[0] below from throwing on a zero-length array.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same translation as the single-view overload; 0 means the layout is not registered here.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is inspected; the tags of later views are never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // No layout in this mapper has a multi-root case, so every path that gets past the tag check
    // returns null, even for registered layout ids.
    return null;
  }

  /**
   * Inverse of the tag check in getDataBinder. For example, "layout/fragment_mine_0" gives
   * R.layout.fragment_mine, while null or an unknown tag gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // Returns 0 for null at once, the same value an unknown tag produces.
    if (tag == null) {
      return 0;
    }
    // InnerLayoutIdLookup is a separate nested class, so its map is built on the first call here
    // and not when DataBinderMapperImpl itself loads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null test guards the unboxing, and 0 also serves as "not found".
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Maps a property id from BR back to its name: 0 gives "_all", 1 gives "m", and any other id
   * gives null from SparseArray.get.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // Entries must follow the constants in BR; a new BR field with no entry here resolves to null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Declares the mappers this one depends on: here, a single instance of the androidx base
   * adapters mapper.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 1 matches the one dependency added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // A new instance is created on each call; nothing is cached in this class.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder for property names, initialized on first use from convertBrIdToString and sized for its
   * two entries.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      // Keys 0 and 1 equal BR._all and BR.m.
      sKeys.put(0, "_all");
      sKeys.put(1, "m");
    }
  }

  /**
   * Holder for tag-to-layout lookups used by getLayoutId. Its 30 keys are the same strings the
   * switch in getDataBinder compares against.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Values are R.layout ids, the same keys as INTERNAL_LAYOUT_ID_LOOKUP. A tag resolved here and
     * then passed back as a layoutId selects the case that accepts that same tag.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(30);

    static {
      // Each tag must be spelled exactly as in its switch case. A typo here makes getLayoutId
      // return 0 while getDataBinder still accepts the correctly spelled tag.
      sKeys.put("layout/activity_about_us_0", R.layout.activity_about_us);
      sKeys.put("layout/activity_contact_0", R.layout.activity_contact);
      sKeys.put("layout/activity_full_performance_0", R.layout.activity_full_performance);
      sKeys.put("layout/activity_game_selection_0", R.layout.activity_game_selection);
      sKeys.put("layout/activity_keymap_tutorial_0", R.layout.activity_keymap_tutorial);
      sKeys.put("layout/activity_login_0", R.layout.activity_login);
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/activity_member_center_0", R.layout.activity_member_center);
      sKeys.put("layout/activity_order_list_0", R.layout.activity_order_list);
      sKeys.put("layout/activity_password_login_0", R.layout.activity_password_login);
      sKeys.put("layout/activity_performance_detection_0", R.layout.activity_performance_detection);
      sKeys.put("layout/activity_refresh_rate_detecting_0", R.layout.activity_refresh_rate_detecting);
      sKeys.put("layout/activity_refresh_rate_detection_0", R.layout.activity_refresh_rate_detection);
      sKeys.put("layout/activity_refresh_rate_result_0", R.layout.activity_refresh_rate_result);
      sKeys.put("layout/activity_sensitivity_result_0", R.layout.activity_sensitivity_result);
      sKeys.put("layout/activity_sensitivity_testing_0", R.layout.activity_sensitivity_testing);
      sKeys.put("layout/activity_sensitivity_tuning_0", R.layout.activity_sensitivity_tuning);
      sKeys.put("layout/activity_splash_0", R.layout.activity_splash);
      sKeys.put("layout/activity_splash_ad_0", R.layout.activity_splash_ad);
      sKeys.put("layout/activity_start_game_0", R.layout.activity_start_game);
      sKeys.put("layout/activity_upgrade_0", R.layout.activity_upgrade);
      sKeys.put("layout/activity_webview_0", R.layout.activity_webview);
      sKeys.put("layout/dialog_optimize_value_selection_0", R.layout.dialog_optimize_value_selection);
      sKeys.put("layout/dialog_preset_apply_0", R.layout.dialog_preset_apply);
      sKeys.put("layout/dialog_storage_cleanup_0", R.layout.dialog_storage_cleanup);
      sKeys.put("layout/fragment_class_0", R.layout.fragment_class);
      sKeys.put("layout/fragment_homepage_0", R.layout.fragment_homepage);
      sKeys.put("layout/fragment_mine_0", R.layout.fragment_mine);
      sKeys.put("layout/fragment_ratio_0", R.layout.fragment_ratio);
      // Last of the 30 entries, one for each layout registered in INTERNAL_LAYOUT_ID_LOOKUP.
      sKeys.put("layout/layout_engine_toolbar_0", R.layout.layout_engine_toolbar);
    }
  }

}
