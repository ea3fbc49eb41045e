/*
 * Builds a screen of shortcut buttons and a grid of preset cards, and opens a confirmation dialog
 * when a preset is applied. initView wires four buttons to activity launches and one to the
 * dialog, then inflates one card per preset into horizontal rows added to presetRowsContainer.
 * Every apply action goes through showPresetApplyDialog, which keeps at most one dialog open in
 * presetApplyDialog. onDestroyView dismisses and clears that dialog.
 */
package com.albevex.hzgotz.ratio

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.albevex.hzgotz.R
import com.albevex.hzgotz.base.EngineFragment
import com.albevex.hzgotz.base.throttleClick
import com.albevex.hzgotz.databinding.FragmentRatioBinding

class RatioFragment : EngineFragment<FragmentRatioBinding>(R.layout.fragment_ratio) {
    /**
     * Eight entries, so chunked(2) below gives four full rows of two cards; each title is also the
     * name handed to the dialog.
     */
    private val presets = listOf(
        FeaturePreset("极致画质", "细节与光影增强", "清晰度 +30%", R.mipmap.tab_two),
        FeaturePreset("持久续航", "降低发热与耗电", "续航 +1.2h", R.mipmap.feature_battery),
        FeaturePreset("电竞高帧", "优先提升帧率稳定性", "目标 120 FPS", R.mipmap.feature_gauge),
        FeaturePreset("低延迟竞技", "降低触控与网络延迟", "延迟 -18 ms", R.mipmap.feature_zap),
        FeaturePreset("温控静音", "抑制温升与风扇噪音", "温度 -10°", R.mipmap.feature_thermometer),
        FeaturePreset("直播稳定", "兼顾游戏与推流负载", "波动 -20%", R.mipmap.feature_radio),
        FeaturePreset("夜间省电", "降低亮度、发热与功耗", "功耗 -25%", R.mipmap.feature_moon),
        FeaturePreset("网络优先", "优化网络调度与稳定性", "延迟 -15 ms", R.mipmap.feature_wifi)
    )

    /**
     * Set only by showPresetApplyDialog and cleared in onDestroyView; null means no dialog is
     * being tracked.
     */
    private var presetApplyDialog: PresetApplyDialog? = null

    override fun initData() = Unit

    override fun initView() {
        binding.btnProKeymap.throttleClick {
            KeymapTutorialActivity.start(requireContext())
        }

        binding.btnFullPerformance.throttleClick {
            FullPerformanceActivity.start(requireContext())
        }

        binding.btnFpsDetection.throttleClick {
            RefreshRateDetectionActivity.start(requireContext())
        }

        binding.btnSensitivityTuning.throttleClick {
            SensitivityTuningActivity.start(requireContext())
        }

        // Uses the same dialog path as the cards, with a fixed name that is not one of the
        // presets.
        binding.btnApplySmartBalance.throttleClick {
            showPresetApplyDialog("智能均衡")
        }

        val inflater = LayoutInflater.from(requireContext())
        val rowSpacing = resources.getDimensionPixelSize(R.dimen.dp_12)
        val columnSpacing = resources.getDimensionPixelSize(R.dimen.dp_10)

        // Lay out the presets as rows of two equally weighted cards
        presets.chunked(2).forEachIndexed { rowIndex, rowItems ->
            val rowLayout = LinearLayout(requireContext()).apply {
                orientation = LinearLayout.HORIZONTAL
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    // Only rows after the first get a top margin, so four rows produce three gaps
                    // of dp_12 and none above the first row.
                    if (rowIndex > 0) {
                        topMargin = rowSpacing
                    }
                }
            }

            rowItems.forEachIndexed { columnIndex, preset ->
                val cardView = inflater.inflate(R.layout.item_feature_preset, rowLayout, false)
                // Width 0 with weight 1 splits the row equally between its cards; the parameters
                // inflate produced from rowLayout are replaced here.
                cardView.layoutParams = LinearLayout.LayoutParams(
                    0,
                    resources.getDimensionPixelSize(R.dimen.dp_107),
                    1f
                ).apply {
                    if (columnIndex > 0) {
                        marginStart = columnSpacing
                    }
                }

                cardView.findViewById<ImageView>(R.id.iv_preset_icon).setImageResource(preset.iconRes)
                cardView.findViewById<TextView>(R.id.tv_preset_title).text = preset.title
                cardView.findViewById<TextView>(R.id.tv_preset_description).text = preset.description
                cardView.findViewById<TextView>(R.id.tv_preset_benefit).text = preset.benefit
                // Each lambda captures its own preset, so a card's button opens the dialog with
                // that card's title.
                cardView.findViewById<View>(R.id.btn_apply_preset).throttleClick {
                    showPresetApplyDialog(preset.title)
                }

                rowLayout.addView(cardView)
            }

            binding.presetRowsContainer.addView(rowLayout)
        }
    }

    private fun showPresetApplyDialog(presetName: String) {
        // Dismisses any earlier dialog before creating the next, so repeated taps never stack two
        // dialogs.
        presetApplyDialog?.dismiss()
        presetApplyDialog = PresetApplyDialog(requireContext(), presetName).also { dialog ->
            dialog.show()
        }
    }

    override fun onDestroyView() {
        // Runs before super so the dialog is closed and the reference dropped while the view is
        // still being torn down.
        presetApplyDialog?.dismiss()
        presetApplyDialog = null
        super.onDestroyView()
    }

    /**
     * iconRes is a resource id passed directly to ImageView.setImageResource.
     */
    private data class FeaturePreset(
        val title: String,
        val description: String,
        val benefit: String,
        val iconRes: Int
    )
}
