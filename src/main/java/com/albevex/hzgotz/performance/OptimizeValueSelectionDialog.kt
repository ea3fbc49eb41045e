/*
 * A centered dialog lists string options for one game, lets the user highlight one, and hands the
 * highlighted value to onConfirmed only when Confirm is pressed. onCreate binds the layout, wires
 * the close, cancel and confirm buttons, and builds one row per option. Tapping a row updates
 * pendingValue and the current-value label, then renderOptions restyles every row. onStart sets
 * the window's width, dim and transparent background each time the dialog is shown.
 */
package com.albevex.hzgotz.performance

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import com.albevex.hzgotz.R
import com.albevex.hzgotz.base.throttleClick
import com.albevex.hzgotz.databinding.DialogOptimizeValueSelectionBinding
import kotlin.math.roundToInt

class OptimizeValueSelectionDialog(
    context: Context,
    private val title: String,
    private val gameName: String,
    currentValue: String,
    private val options: List<String>,
    private val onConfirmed: (String) -> Unit,
) : Dialog(context, R.style.customDialog) {

    private lateinit var binding: DialogOptimizeValueSelectionBinding
    /**
     * Keeps each option's row in option order; a duplicate option keeps only its last row here.
     */
    private val optionRows = linkedMapOf<String, View>()
    /**
     * Example: currentValue "60" with options ["30","60"] gives "60", "90" gives "30", and an
     * empty options list gives "".
     */
    private var pendingValue = currentValue.takeIf(options::contains)
        ?: options.firstOrNull()
        ?: ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.dialog_optimize_value_selection,
            null,
            false,
        )
        setContentView(binding.root)
        setCanceledOnTouchOutside(true)

        binding.tvDialogTitle.text = title
        binding.tvGameName.text = gameName
        binding.tvCurrentValue.text = pendingValue
        binding.btnClose.throttleClick {
            dismiss()
        }
        binding.btnCancel.throttleClick {
            dismiss()
        }
        binding.btnConfirm.throttleClick {
            // pendingValue is empty only when options is empty, and then Confirm just dismisses
            // without calling back.
            if (pendingValue.isNotEmpty()) {
                onConfirmed(pendingValue)
            }
            dismiss()
        }

        createOptionRows()
    }

    override fun onStart() {
        super.onStart()
        val displayMetrics = context.resources.displayMetrics
        // This is a 16dp margin per side. At density 2.0 it is 64px and the maximum width is
        // 684px, so a 1080px-wide screen gets min(684, 1016) = 684px.
        val marginPx = (16 * 2 * displayMetrics.density).roundToInt()
        val maxWidthPx = (342 * displayMetrics.density).roundToInt()
        val targetWidth = minOf(maxWidthPx, displayMetrics.widthPixels - marginPx)
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            attributes = attributes.apply {
                dimAmount = 0.32f
                gravity = Gravity.CENTER
            }
            // The decor padding is cleared so the content spans the full targetWidth set on the
            // next line.
            decorView.setPadding(0, 0, 0, 0)
            setLayout(targetWidth, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    private fun createOptionRows() {
        val inflater = LayoutInflater.from(context)
        options.forEach { option ->
            val row = inflater.inflate(
                R.layout.item_optimize_value_option,
                binding.optionsContainer,
                false,
            )
            row.findViewById<TextView>(R.id.tv_option_value).text = option
            // A row tap only changes the pending choice; onConfirmed still waits for Confirm.
            row.throttleClick {
                pendingValue = option
                binding.tvCurrentValue.text = option
                renderOptions()
            }
            optionRows[option] = row
            binding.optionsContainer.addView(row)
        }

        val density = context.resources.displayMetrics.density
        // Each row takes 58dp, capped at 232dp, which is four rows. Five options give 290dp,
        // capped to 232dp, and the extra rows scroll.
        val targetHeightDp = (options.size * OPTION_ROW_HEIGHT_DP).coerceAtMost(MAX_OPTION_AREA_HEIGHT_DP)
        binding.optionsScrollView.layoutParams = binding.optionsScrollView.layoutParams.apply {
            height = (targetHeightDp * density).roundToInt()
        }
        // This first pass marks the row for the initial pendingValue.
        renderOptions()
    }

    private fun renderOptions() {
        // Every row is restyled on each call, so the previous selection is cleared without being
        // tracked separately.
        optionRows.forEach { (option, row) ->
            val selected = option == pendingValue
            row.setBackgroundResource(
                if (selected) R.drawable.bg_game_selection_selected
                else R.drawable.bg_optimize_soft_14
            )
            val stateText = row.findViewById<TextView>(R.id.tv_option_state)
            stateText.text = if (selected) "当前选择" else ""
            stateText.visibility = if (selected) View.VISIBLE else View.GONE
            row.findViewById<ImageView>(R.id.iv_option_checkbox)
                .setImageResource(if (selected) R.mipmap.game_selected else R.mipmap.game_unselected)
        }
    }

    /**
     * Both values are in dp and are converted with the display density.
     */
    private companion object {
        const val OPTION_ROW_HEIGHT_DP = 58
        const val MAX_OPTION_AREA_HEIGHT_DP = 232
    }
}
