/*
 * Shows a local tuning profile for one chosen game and saves every value the user changes in a
 * private SharedPreferences file, under keys of the form "gameName:key". A game comes from the
 * selection activity's result or is restored in initView, and renderGameProfile then makes it
 * current and fills every value view from saved values, falling back to per-game defaults from
 * profileDefaults. Each selector reads the current value, opens OptimizeValueSelectionDialog, and
 * on a choice saves the value and updates its view. The apply button checks member access before
 * launching the game with "strategy fps". The battery temperature refreshes on a Handler loop only
 * while resumed and a game is current.
 */
package com.albevex.hzgotz.performance

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.os.BatteryManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.albevex.hzgotz.R
import com.albevex.hzgotz.base.EngineFragment
import com.albevex.hzgotz.base.throttleClick
import com.albevex.hzgotz.databinding.FragmentClassBinding
import com.albevex.hzgotz.homepage.StartGameActivity
import com.albevex.hzgotz.pay.MemberAccess
import com.albevex.hzgotz.pay.MemberCenterActivity
import java.util.Locale
import kotlin.math.roundToInt

/**
 *
 * 页面名称：游戏优化页
 * 页面作用：展示本地优化配置，支持按游戏保存参数
 *
 */
class ClassFragment : EngineFragment<FragmentClassBinding>(R.layout.fragment_class) {

    /**
     * Stays null until renderGameProfile runs; every click handler checks it first, and the
     * temperature loop stops re-posting while it is null.
     */
    private var currentGameName: String? = null
    /**
     * Assigned at the start of initView; reading it before initView runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var preferences: SharedPreferences
    /**
     * Passed to the selection activity as the preselected list; onActivityResult clears it before
     * adding, so after a result it holds exactly one name.
     */
    private val selectedGameNames = ArrayList<String>()
    /**
     * Filled by createAdvancedSettingRows, keyed by setting name, so renderGameProfile can reach
     * each row's value view without searching the container.
     */
    private val advancedValueViews = mutableMapOf<String, TextView>()
    /**
     * Bound to the main looper so the runnable can write to views directly.
     */
    private val temperatureHandler = Handler(Looper.getMainLooper())
    /**
     * Re-posts itself every TEMPERATURE_REFRESH_INTERVAL ms. onResume starts the chain and onPause
     * removes it, so it only ticks while the page is visible.
     */
    private val temperatureUpdater = object : Runnable {
        override fun run() {
            // Returning here without re-posting ends the chain.
            if (currentGameName == null) return
            binding.tvDeviceTemperatureValue.text = readBatteryTemperature()
            temperatureHandler.postDelayed(this, TEMPERATURE_REFRESH_INTERVAL)
        }
    }

    /**
     * Sets the row order in the advanced container. Every name must also be a key in
     * advancedSettingOptions and commonAdvancedDefaults, because their getValue calls throw
     * NoSuchElementException for a missing key.
     */
    private val advancedSettingNames = listOf(
        "锐化强度",
        "阴影细节",
        "动态模糊",
        "抗锯齿模式",
        "镜头光晕",
        "后台优化",
        "屏幕锐度",
        "各向异性过滤",
        "粒子效果",
        "环境细节",
        "水面反射",
        "植被细节",
        "景深效果",
        "界面缩放",
    )

    /**
     * 每个设置项只允许从预设值中选择。
     */
    private val advancedSettingOptions = mapOf(
        "锐化强度" to listOf("0%", "25%", "50%", "75%", "100%"),
        "阴影细节" to listOf("关闭", "低", "中", "高"),
        "动态模糊" to listOf("关闭", "开启"),
        "抗锯齿模式" to listOf("关闭", "2x", "4x", "8x"),
        "镜头光晕" to listOf("关闭", "开启"),
        "后台优化" to listOf("关闭", "开启"),
        "屏幕锐度" to listOf("25%", "50%", "75%", "100%"),
        "各向异性过滤" to listOf("关闭", "2x", "4x", "8x", "16x"),
        "粒子效果" to listOf("低", "中", "高"),
        "环境细节" to listOf("低", "中", "高"),
        "水面反射" to listOf("关闭", "低", "中", "高"),
        "植被细节" to listOf("低", "中", "高"),
        "景深效果" to listOf("关闭", "开启"),
        "界面缩放" to listOf("80%", "90%", "100%", "110%", "120%"),
    )

    /**
     * Order matters here: preferences must exist before any read, and the advanced rows must be
     * built before the restore at the end renders into them.
     */
    override fun initView() {
        preferences = requireContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

        binding.btnSelectGame.throttleClick {
            // The result comes back through onActivityResult, matched by REQUEST_SELECT_GAME.
            startActivityForResult(
                GameSelectionActivity.createIntent(requireContext(), selectedGameNames),
                REQUEST_SELECT_GAME,
            )
        }

        // Must run before renderGameProfile; otherwise advancedValueViews is empty and the
        // advanced values are silently not shown.
        createAdvancedSettingRows()
        setupStrategyButtons()
        setupTuningSelectors()

        binding.btnApplyOptimization.throttleClick {
            val gameName = currentGameName
            if (gameName == null) {
                Toast.makeText(requireContext(), "请先选择优化对象", Toast.LENGTH_SHORT).show()
                return@throttleClick
            }

            // 把当前方案的策略和帧率带入启动页。
            val fps = readProfileValue(gameName, KEY_FRAME_LIMIT, currentDisplayFrameRate())
            // Uses the saved strategy or the game's default. Together with fps this gives, for
            // example, "性能优先 120 FPS"; the fps part has its own space, so the params string holds
            // three space-separated words.
            val strategy = readProfileValue(gameName, KEY_STRATEGY, profileDefaults(gameName).strategy)
            val params = "$strategy $fps"

            // Guests get the login dialog, logged-in non-members go to the member center, and only
            // members start the game.
            requireContext().let { context ->
                if (MemberAccess.isGuest(context)) {
                    MemberAccess.showGuestLoginDialog(context)
                } else if (!MemberAccess.isMember(context)) {
                    MemberCenterActivity.start(context)
                } else {
                    StartGameActivity.start(context, gameName, params)
                }
            }
        }

        // 恢复上次选择的游戏。
        val restoredGameName = preferences.getString(KEY_SELECTED_GAME, null)
        // Checking SUPPORTED_GAMES ignores a stored name that is no longer in the supported set.
        if (restoredGameName != null && restoredGameName in SUPPORTED_GAMES) {
            selectedGameNames.add(restoredGameName)
            renderGameProfile(restoredGameName)
        }
    }

    override fun initData() {}

    /**
     * Refreshes the temperature once right away, then restarts the periodic loop.
     */
    override fun onResume() {
        super.onResume()
        // 仅在已选择优化对象时刷新温度。
        if (currentGameName != null) {
            binding.tvDeviceTemperatureValue.text = readBatteryTemperature()
            // Removing first keeps a single chain running; without it, repeated resumes could
            // stack several chains and refresh faster than the interval.
            temperatureHandler.removeCallbacks(temperatureUpdater)
            temperatureHandler.postDelayed(temperatureUpdater, TEMPERATURE_REFRESH_INTERVAL)
        }
    }

    override fun onPause() {
        // Stops the loop so it doesn't touch views while the fragment is not visible.
        temperatureHandler.removeCallbacks(temperatureUpdater)
        super.onPause()
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Ignores other request codes and cancelled selections.
        if (requestCode != REQUEST_SELECT_GAME || resultCode != Activity.RESULT_OK) return

        // Only the first entry of the "selected_games" list is used; a null intent, a missing
        // extra or an empty list ends here.
        val selectedList = data?.getStringArrayListExtra("selected_games")
        val selectedName = selectedList?.firstOrNull() ?: return
        // An unsupported name leaves the current game and its saved selection unchanged.
        if (selectedName !in SUPPORTED_GAMES) return

        selectedGameNames.clear()
        selectedGameNames.add(selectedName)
        // apply() writes asynchronously; this value is what initView restores on the next
        // creation.
        preferences.edit().putString(KEY_SELECTED_GAME, selectedName).apply()
        renderGameProfile(selectedName)
    }

    /**
     * 为每个高级设置生成一行，点击后弹出可选值。
     */
    private fun createAdvancedSettingRows() {
        // Each row is inflated with the container as parent but not attached, so it gets the
        // container's layout params; it is added at the end of the loop body.
        val inflater = LayoutInflater.from(requireContext())
        advancedSettingNames.forEachIndexed { index, name ->
            val rowView = inflater.inflate(
                R.layout.item_optimize_advanced,
                binding.advancedSettingsContainer,
                false,
            )
            rowView.findViewById<TextView>(R.id.tv_setting_name).text = name
            val valueView = rowView.findViewById<TextView>(R.id.tv_setting_value)
            advancedValueViews[name] = valueView

            // Only rows after the first get a top margin, so the list starts flush. The cast
            // relies on the params created by the parent-aware inflate.
            if (index > 0) {
                val params = rowView.layoutParams as ViewGroup.MarginLayoutParams
                params.topMargin = resources.getDimensionPixelSize(R.dimen.dp_12)
                rowView.layoutParams = params
            }

            rowView.findViewById<View>(R.id.setting_selector).throttleClick {
                // Reads currentGameName at click time, not at row creation, so rows built before
                // any game is chosen still work once one is.
                val gameName = currentGameName ?: run {
                    showSelectGameMessage()
                    return@throttleClick
                }
                // Taken from the per-game map, so the dialog's initial value matches what
                // renderGameProfile shows when nothing is saved.
                val defaultValue = profileDefaults(gameName).advancedValues.getValue(name)
                val key = advancedKey(name)
                val currentValue = readProfileValue(gameName, key, defaultValue)
                // On a choice the value is saved first, then the row's text is updated.
                showValueSelector(name, currentValue, advancedSettingOptions.getValue(name)) { selectedValue ->
                    saveProfileValue(gameName, key, selectedValue)
                    setLoadedValue(valueView, selectedValue)
                }
            }
            binding.advancedSettingsContainer.addView(rowView)
        }
    }

    /**
     * Each button only saves its strategy constant and repaints the three buttons via
     * selectStrategy.
     */
    private fun setupStrategyButtons() {
        binding.btnQualityStrategy.throttleClick { selectStrategy(STRATEGY_QUALITY) }
        binding.btnPerformanceStrategy.throttleClick { selectStrategy(STRATEGY_PERFORMANCE) }
        binding.btnBalancedStrategy.throttleClick { selectStrategy(STRATEGY_BALANCED) }
    }

    /**
     * 渲染区预设参数通过弹窗选择。
     */
    private fun setupTuningSelectors() {
        // A provider lambda is used so the frame-rate options are computed at click time, based on
        // the display's current refresh rate.
        bindSelector(binding.selectorFrameLimit, binding.tvFrameLimitValue, "帧率上限", KEY_FRAME_LIMIT) {
            availableFrameRateOptions()
        }
        bindSelector(binding.selectorRenderScale, binding.tvRenderScaleValue, "渲染比例", KEY_RENDER_SCALE) {
            listOf("70%", "80%", "90%", "100%")
        }
        bindSelector(binding.selectorDynamicResolution, binding.tvDynamicResolutionValue, "动态分辨率", KEY_DYNAMIC_RESOLUTION) {
            listOf("关闭", "开启")
        }
        bindSelector(binding.selectorEffectQuality, binding.tvEffectQualityValue, "特效质量", KEY_EFFECT_QUALITY) {
            listOf("低", "中", "高", "超高")
        }
        bindSelector(binding.selectorThermalPolicy, binding.tvThermalPolicyValue, "温控策略", KEY_THERMAL_POLICY) {
            listOf("性能优先", "智能均衡", "温控优先")
        }
        bindSelector(binding.selectorClarity, binding.tvClarityValue, "清晰度增强", KEY_CLARITY) {
            listOf("关闭", "标准", "增强")
        }
        bindSelector(binding.selectorFpsStability, binding.tvFpsStabilityValue, "帧率稳定", KEY_FPS_STABILITY) {
            listOf("标准", "智能", "增强")
        }
        bindSelector(binding.selectorColorMode, binding.tvColorModeValue, "色彩模式", KEY_COLOR_MODE) {
            listOf("标准", "鲜艳", "护眼", "电影")
        }
        bindSelector(binding.selectorQuickThermal, binding.tvQuickThermalValue, "快捷温控", KEY_QUICK_THERMAL) {
            listOf("性能", "智能", "低温")
        }
    }

    /**
     * Shared click wiring for the rendering-section selectors: the current value comes from
     * preferences, or from defaultValueForKey when none is saved, and a choice is stored under the
     * same key.
     */
    private fun bindSelector(
        selector: View,
        valueView: TextView,
        title: String,
        key: String,
        optionsProvider: () -> List<String>,
    ) {
        selector.throttleClick {
            val gameName = currentGameName ?: run {
                showSelectGameMessage()
                return@throttleClick
            }
            // The key must be one handled by defaultValueForKey.
            val defaultValue = defaultValueForKey(gameName, key)
            val currentValue = readProfileValue(gameName, key, defaultValue)
            showValueSelector(title, currentValue, optionsProvider()) { selectedValue ->
                saveProfileValue(gameName, key, selectedValue)
                setLoadedValue(valueView, selectedValue)
                // Only the frame limit is mirrored into the target-FPS summary field, matching
                // what renderGameProfile shows there.
                if (key == KEY_FRAME_LIMIT) {
                    binding.tvTargetFpsValue.text = selectedValue
                }
            }
        }
    }

    /**
     * Persists the chosen strategy for the current game and repaints the buttons; without a
     * current game it only shows the prompt.
     */
    private fun selectStrategy(strategy: String) {
        val gameName = currentGameName ?: run {
            showSelectGameMessage()
            return
        }
        saveProfileValue(gameName, KEY_STRATEGY, strategy)
        renderStrategy(strategy)
    }

    /**
     * 展示选中游戏的本地方案，未保存的参数使用预设值。
     */
    private fun renderGameProfile(gameName: String) {
        // Setting this first enables all click handlers and lets the temperature loop keep
        // running.
        currentGameName = gameName
        val defaults = profileDefaults(gameName)
        // The frame limit's default is the live display rate, not a profile field, so an unsaved
        // value can differ between devices.
        val frameLimit = readProfileValue(gameName, KEY_FRAME_LIMIT, currentDisplayFrameRate())
        //设置游戏名称
        binding.tvSelectedGameTitle.text = gameName
        binding.tvSelectedGameSubtitle.text = "已加载本地优化方案"
        binding.tvOptimizeStatusTitle.text = "$gameName 优化方案"
        binding.tvOptimizeStatusState.text = "● 实时数据"
        binding.tvCurrentGameValue.text = gameName
        binding.tvTargetFpsValue.text = frameLimit
        binding.tvDeviceTemperatureValue.text = readBatteryTemperature()
        binding.tvTuningStatus.text = "方案已加载"
        // Uses the saved strategy, or the game's default one.
        renderStrategy(readProfileValue(gameName, KEY_STRATEGY, defaults.strategy))

        setLoadedValue(binding.tvFrameLimitValue, frameLimit)
        //渲染比例
        setLoadedValue(binding.tvRenderScaleValue, readProfileValue(gameName, KEY_RENDER_SCALE, defaults.renderScale))
        //动态分辨率
        setLoadedValue(binding.tvDynamicResolutionValue, readProfileValue(gameName, KEY_DYNAMIC_RESOLUTION, defaults.dynamicResolution))
        //特效质量
        setLoadedValue(binding.tvEffectQualityValue, readProfileValue(gameName, KEY_EFFECT_QUALITY, defaults.effectQuality))
        //温控策略
        setLoadedValue(binding.tvThermalPolicyValue, readProfileValue(gameName, KEY_THERMAL_POLICY, defaults.thermalPolicy))
        //清晰度增强
        setLoadedValue(binding.tvClarityValue, readProfileValue(gameName, KEY_CLARITY, defaults.clarity))
        //帧率稳定
        setLoadedValue(binding.tvFpsStabilityValue, readProfileValue(gameName, KEY_FPS_STABILITY, defaults.fpsStability))
        //色彩模式
        setLoadedValue(binding.tvColorModeValue, readProfileValue(gameName, KEY_COLOR_MODE, defaults.colorMode))
        //快捷温控
        setLoadedValue(binding.tvQuickThermalValue, readProfileValue(gameName, KEY_QUICK_THERMAL, defaults.quickThermal))
        //加载折叠栏中的设置
        advancedSettingNames.forEach { name ->
            val defaultValue = defaults.advancedValues.getValue(name)
            // Same key scheme as the row click handler, so saved advanced values are read back
            // from the keys they were stored under.
            val key = advancedKey(name)
            val savedValue = readProfileValue(gameName, key, defaultValue)
            // Skips a name that has no row view.
            advancedValueViews[name]?.let { setLoadedValue(it, savedValue) }
        }
    }

    /**
     * 根据当前策略刷新三个策略按钮的选中状态。
     */
    private fun renderStrategy(strategy: String) {
        // A button is marked selected only when the strategy equals its constant exactly; any
        // other stored string leaves all three unselected.
        updateStrategyView(
            container = binding.btnQualityStrategy,
            stateView = binding.tvQualityStrategyState,
            selected = strategy == STRATEGY_QUALITY,
            defaultDescription = "画面细节优先",
        )
        updateStrategyView(
            container = binding.btnPerformanceStrategy,
            stateView = binding.tvPerformanceStrategyState,
            selected = strategy == STRATEGY_PERFORMANCE,
            defaultDescription = "稳定高帧率",
        )
        updateStrategyView(
            container = binding.btnBalancedStrategy,
            stateView = binding.tvBalancedStrategyState,
            selected = strategy == STRATEGY_BALANCED,
            defaultDescription = "自动平衡",
        )
    }

    private fun updateStrategyView(
        container: View,
        stateView: TextView,
        selected: Boolean,
        defaultDescription: String,
    ) {
        // Selected and unselected states differ in background, label text and text color, and all
        // three are reset on every call.
        container.setBackgroundResource(
            if (selected) R.drawable.bg_optimize_selected_strategy else R.drawable.bg_optimize_white_14,
        )
        stateView.text = if (selected) "已选择" else defaultDescription
        stateView.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                if (selected) R.color.home_text_light_muted else R.color.home_text_muted,
            ),
        )
    }

    private fun showValueSelector(
        title: String,
        currentValue: String,
        options: List<String>,
        onSelected: (String) -> Unit,
    ) {
        // The dialog's subtitle falls back to a generic label when no game is current.
        OptimizeValueSelectionDialog(
            requireContext(),
            title,
            currentGameName ?: "当前优化对象",
            currentValue,
            options,
            onSelected,
        ).show()
    }

    /**
     * Also resets the text color, so a view always uses the same color once it has a loaded value.
     */
    private fun setLoadedValue(valueView: TextView, value: String) {
        valueView.text = value
        valueView.setTextColor(ContextCompat.getColor(requireContext(), R.color.home_text_secondary))
    }

    private fun showSelectGameMessage() {
        Toast.makeText(requireContext(), "请先选择优化对象", Toast.LENGTH_SHORT).show()
    }

    private fun readProfileValue(gameName: String, key: String, defaultValue: String): String {
        // The elvis guards against getString returning null for a stored null.
        return preferences.getString(profileKey(gameName, key), defaultValue) ?: defaultValue
    }

    /**
     * 保存用户当前选择的参数，让刷新后仍保持该游戏最近一次的本地优化方案。
     */
    private fun saveProfileValue(gameName: String, key: String, value: String) {
        // Every save also changes the status line, so the user sees that a parameter changed.
        preferences.edit().putString(profileKey(gameName, key), value).apply()
        binding.tvOptimizeStatusState.text = "● 参数已更新"
    }

    /**
     * Example: "王者荣耀" with KEY_FRAME_LIMIT gives "王者荣耀:frame_limit"; advanced settings nest a
     * second prefix, giving "王者荣耀:advanced:锐化强度".
     */
    private fun profileKey(gameName: String, key: String): String = "$gameName:$key"

    private fun advancedKey(settingName: String): String = "advanced:$settingName"

    /**
     * Gives the same defaults renderGameProfile uses for each rendering key, so the dialog and the
     * loaded view agree.
     */
    private fun defaultValueForKey(gameName: String, key: String): String {
        val defaults = profileDefaults(gameName)
        return when (key) {
            KEY_FRAME_LIMIT -> currentDisplayFrameRate()
            KEY_RENDER_SCALE -> defaults.renderScale
            KEY_DYNAMIC_RESOLUTION -> defaults.dynamicResolution
            KEY_EFFECT_QUALITY -> defaults.effectQuality
            KEY_THERMAL_POLICY -> defaults.thermalPolicy
            KEY_CLARITY -> defaults.clarity
            KEY_FPS_STABILITY -> defaults.fpsStability
            KEY_COLOR_MODE -> defaults.colorMode
            KEY_QUICK_THERMAL -> defaults.quickThermal
            else -> ""
        }
    }

    /**
     * On API 30+ the activity's display may be null; older versions use the deprecated
     * defaultDisplay. A rate of 59.94 rounds to "60 FPS", and a null or non-positive rate gives
     * the follow-screen label.
     */
    private fun currentDisplayFrameRate(): String {
        val refreshRate = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            requireActivity().display?.refreshRate
        } else {
            @Suppress("DEPRECATION")
            requireActivity().windowManager.defaultDisplay.refreshRate
        }
        return if (refreshRate != null && refreshRate > 0f) {
            "${refreshRate.roundToInt()} FPS"
        } else {
            "跟随屏幕"
        }
    }

    private fun availableFrameRateOptions(): List<String> {
        // A non-numeric result (the follow-screen label) makes toIntOrNull return null, and a
        // fixed two-item list is returned.
        val currentRate = currentDisplayFrameRate().substringBefore(" ").toIntOrNull() ?: return listOf("跟随屏幕", "60 FPS")
        val standardRates = mutableListOf(30, 45, 60, 90, 120, 144)
        // Keeps standard rates up to one above the display rate, and the display rate is added if
        // it is not standard. Example: 119 keeps 30 to 120 and adds 119, giving follow-screen, 30,
        // 45, 60, 90, 119, 120 FPS; 90 gives follow-screen, 30, 45, 60, 90 FPS.
        val availableRates = standardRates.filter { it <= currentRate + 1 }.toMutableList()
        if (availableRates.none { it == currentRate }) {
            availableRates.add(currentRate)
        }
        // The follow-screen label always comes first, then the rates in ascending order.
        return (listOf("跟随屏幕") + availableRates.sorted().map { "$it FPS" }).distinct()
    }

    /**
     * 温度从系统电池广播读取，页面可见时定时刷新。
     */
    private fun readBatteryTemperature(): String {
        // Registering a null receiver for the sticky battery broadcast returns its last intent
        // without keeping any registration.
        val batteryIntent = requireContext().registerReceiver(
            null,
            IntentFilter(Intent.ACTION_BATTERY_CHANGED),
        )
        // EXTRA_TEMPERATURE is in tenths of a degree Celsius. A missing intent or extra falls back
        // to Int.MIN_VALUE, which gives the unavailable text.
        val rawTemperature = batteryIntent?.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, Int.MIN_VALUE) ?: Int.MIN_VALUE
        return if (rawTemperature > 0) {
            // Example: 325 becomes "32.5°C". The fixed locale keeps the decimal separator a dot.
            String.format(Locale.CHINA, "%.1f°C", rawTemperature / 10f)
        } else {
            "暂不可用"
        }
    }

    /**
     * 根据游戏名称返回预设参数，未知名称使用通用方案。
     */
    private fun profileDefaults(gameName: String): GameProfileDefaults {
        // A fresh mutable copy on each call keeps one game's overrides out of the shared base map
        // and out of other games' defaults.
        val commonAdvanced = commonAdvancedDefaults().toMutableMap()
        // Only three names have their own branch; any other name, including the supported
        // "英雄联盟手游", gets the else defaults.
        return when (gameName) {
            "王者荣耀" -> {
                commonAdvanced.putAll(
                    mapOf(
                        "锐化强度" to "50%",
                        "阴影细节" to "低",
                        "抗锯齿模式" to "2x",
                        "粒子效果" to "中",
                        "环境细节" to "中",
                        "植被细节" to "低",
                    ),
                )
                GameProfileDefaults(
                    strategy = STRATEGY_PERFORMANCE,
                    renderScale = "100%",
                    dynamicResolution = "关闭",
                    effectQuality = "中",
                    thermalPolicy = "性能优先",
                    clarity = "增强",
                    fpsStability = "增强",
                    colorMode = "鲜艳",
                    quickThermal = "性能",
                    advancedValues = commonAdvanced,
                )
            }

            "暗区突围" -> {
                commonAdvanced.putAll(
                    mapOf(
                        "锐化强度" to "50%",
                        "阴影细节" to "高",
                        "抗锯齿模式" to "4x",
                        "各向异性过滤" to "16x",
                        "环境细节" to "高",
                    ),
                )
                GameProfileDefaults(
                    strategy = STRATEGY_BALANCED,
                    renderScale = "100%",
                    dynamicResolution = "开启",
                    effectQuality = "高",
                    thermalPolicy = "智能均衡",
                    clarity = "标准",
                    fpsStability = "智能",
                    colorMode = "标准",
                    quickThermal = "智能",
                    advancedValues = commonAdvanced,
                )
            }

            "和平精英" -> {
                commonAdvanced.putAll(
                    mapOf(
                        "锐化强度" to "75%",
                        "阴影细节" to "中",
                        "抗锯齿模式" to "4x",
                        "各向异性过滤" to "8x",
                        "粒子效果" to "高",
                    ),
                )
                GameProfileDefaults(
                    strategy = STRATEGY_PERFORMANCE,
                    renderScale = "90%",
                    dynamicResolution = "开启",
                    effectQuality = "高",
                    thermalPolicy = "智能均衡",
                    clarity = "增强",
                    fpsStability = "增强",
                    colorMode = "鲜艳",
                    quickThermal = "智能",
                    advancedValues = commonAdvanced,
                )
            }

            else -> {
                commonAdvanced.putAll(
                    mapOf(
                        "锐化强度" to "50%",
                        "阴影细节" to "中",
                        "抗锯齿模式" to "4x",
                        "粒子效果" to "高",
                        "环境细节" to "高",
                    ),
                )
                GameProfileDefaults(
                    strategy = STRATEGY_BALANCED,
                    renderScale = "100%",
                    dynamicResolution = "关闭",
                    effectQuality = "高",
                    thermalPolicy = "智能均衡",
                    clarity = "标准",
                    fpsStability = "智能",
                    colorMode = "标准",
                    quickThermal = "智能",
                    advancedValues = commonAdvanced,
                )
            }
        }
    }

    /**
     * Base values that each game branch partly overrides. It must contain every name in
     * advancedSettingNames, or getValue in the rows and in renderGameProfile throws.
     */
    private fun commonAdvancedDefaults(): Map<String, String> = mapOf(
        "锐化强度" to "50%",
        "阴影细节" to "中",
        "动态模糊" to "关闭",
        "抗锯齿模式" to "2x",
        "镜头光晕" to "关闭",
        "后台优化" to "开启",
        "屏幕锐度" to "75%",
        "各向异性过滤" to "8x",
        "粒子效果" to "中",
        "环境细节" to "中",
        "水面反射" to "低",
        "植被细节" to "中",
        "景深效果" to "关闭",
        "界面缩放" to "100%",
    )

    /**
     * One game's defaults for every selector; advancedValues is keyed by the names in
     * advancedSettingNames.
     */
    private data class GameProfileDefaults(
        val strategy: String,
        val renderScale: String,
        val dynamicResolution: String,
        val effectQuality: String,
        val thermalPolicy: String,
        val clarity: String,
        val fpsStability: String,
        val colorMode: String,
        val quickThermal: String,
        val advancedValues: Map<String, String>,
    )

    private companion object {
        // Names the SharedPreferences file that holds both the selected game and every per-game
        // value.
        const val PREFERENCES_NAME = "optimize_game_profiles"
        // Stored without a game prefix, unlike the profile keys, so it cannot clash with them.
        const val KEY_SELECTED_GAME = "selected_game"
        // Links the startActivityForResult call to the check in onActivityResult.
        const val REQUEST_SELECT_GAME = 2001

        // These keys are stored as suffixes after "gameName:" via profileKey.
        const val KEY_STRATEGY = "strategy"
        const val KEY_FRAME_LIMIT = "frame_limit"
        const val KEY_RENDER_SCALE = "render_scale"
        const val KEY_DYNAMIC_RESOLUTION = "dynamic_resolution"
        const val KEY_EFFECT_QUALITY = "effect_quality"
        const val KEY_THERMAL_POLICY = "thermal_policy"
        const val KEY_CLARITY = "clarity"
        const val KEY_FPS_STABILITY = "fps_stability"
        const val KEY_COLOR_MODE = "color_mode"
        const val KEY_QUICK_THERMAL = "quick_thermal"

        // Strategy strings are saved verbatim and passed into the launch params, so changing them
        // makes older saved strategies match no button.
        const val STRATEGY_QUALITY = "画质优先"
        const val STRATEGY_PERFORMANCE = "性能优先"
        const val STRATEGY_BALANCED = "均衡模式"
        // 温度刷新间隔
        const val TEMPERATURE_REFRESH_INTERVAL = 10_000L

        // 支持本地优化的游戏
        val SUPPORTED_GAMES = setOf("和平精英", "暗区突围", "王者荣耀", "英雄联盟手游")
    }
}
