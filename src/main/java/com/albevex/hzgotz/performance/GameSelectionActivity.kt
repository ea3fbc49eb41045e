/*
 * Shows a fixed list of games as tappable rows and lets the user pick exactly one, then returns
 * that pick to the caller. A caller starts it through createIntent with the current choice.
 * initView seeds selectedGames from that extra, wires the buttons and builds the rows. Each row
 * tap replaces the set's content and repaints every row from selectedGames, so the set alone
 * decides the highlighting. Confirming sends the set back under EXTRA_SELECTED_GAMES as a
 * one-element list, while going back sets no result.
 */
package com.albevex.hzgotz.performance

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.drake.statusbar.darkMode
import com.drake.statusbar.statusBarColor
import com.albevex.hzgotz.R
import com.albevex.hzgotz.base.EngineActivity
import com.albevex.hzgotz.base.throttleClick
import com.albevex.hzgotz.databinding.ActivityGameSelectionBinding

class GameSelectionActivity : EngineActivity<ActivityGameSelectionBinding>(R.layout.activity_game_selection) {

    override fun initView() {
        statusBarColor(ContextCompat.getColor(this, android.R.color.white))
        darkMode(true)

        // Only the first name in the extra that matches a listed game counts. For example,
        // ["unknown", games[2].name] preselects the third row, and a missing, empty or unmatched
        // list falls back to the first game.
        val initialSelected = intent.getStringArrayListExtra(EXTRA_INITIAL_SELECTED_GAMES)
        val available = games.map { it.name }
        val initial = initialSelected?.firstOrNull { it in available } ?: games.first().name
        selectedGames.add(initial)

        binding.btnBack.throttleClick {
            finishTransition()
        }
        binding.btnConfirmSelection.throttleClick {
            setResult(
                Activity.RESULT_OK,
                Intent().putStringArrayListExtra(EXTRA_SELECTED_GAMES, ArrayList(selectedGames))
            )
            finishTransition()
        }
        createGameRows()
    }

    override fun initData() = Unit

    private fun createGameRows() {
        val inflater = LayoutInflater.from(this)
        val margin = resources.getDimensionPixelSize(R.dimen.dp_10)

        games.forEachIndexed { index, game ->
            val itemView = inflater.inflate(
                R.layout.item_optimize_game_selection,
                binding.allGamesContainer,
                false
            )

            // The first row gets no top margin, so the gap only separates rows.
            if (index > 0) {
                val params = itemView.layoutParams as LinearLayout.LayoutParams
                params.topMargin = margin
                itemView.layoutParams = params
            }

            itemView.findViewById<TextView>(R.id.tv_game_name).text = game.name
            itemView.findViewById<TextView>(R.id.tv_game_description).text = game.description
            renderSelection(itemView, game.name)

            itemView.throttleClick {
                // Clearing first keeps the choice to a single game even though a set is used.
                selectedGames.clear()
                selectedGames.add(game.name)
                renderAllSelections()
            }
            binding.allGamesContainer.addView(itemView)
        }
    }

    private fun renderAllSelections() {
        // Looks rows up by position, so it relies on the container holding exactly these rows in
        // the order of games.
        games.forEachIndexed { index, game ->
            renderSelection(binding.allGamesContainer.getChildAt(index), game.name)
        }
    }

    private fun renderSelection(itemView: View, gameName: String) {
        val selected = gameName in selectedGames
        itemView.setBackgroundResource(
            if (selected) R.drawable.bg_game_selection_selected else R.drawable.bg_optimize_soft_14
        )
        itemView.findViewById<ImageView>(R.id.iv_game_checkbox).setImageResource(
            if (selected) R.mipmap.game_selected else R.mipmap.game_unselected
        )
    }

    private data class GameOption(
        val name: String,
        val description: String,
    )

    private val games = listOf(
        GameOption("和平精英", "最近运行 · 尚未设置优化方案"),
        GameOption("暗区突围", "尚未设置优化方案"),
        GameOption("王者荣耀", "尚未设置优化方案"),
        GameOption("英雄联盟手游", "尚未设置优化方案"),
    )

    /**
     * Insertion-ordered set of chosen names. After initView it always holds one name.
     */
    private val selectedGames = LinkedHashSet<String>()

    companion object {
        /**
         * Private, so callers pass the starting choice only through createIntent.
         */
        private const val EXTRA_INITIAL_SELECTED_GAMES = "initial_selected_games"
        const val EXTRA_SELECTED_GAMES = "selected_games"

        fun createIntent(context: Context, selectedGames: ArrayList<String>): Intent {
            return Intent(context, GameSelectionActivity::class.java)
                .putStringArrayListExtra(EXTRA_INITIAL_SELECTED_GAMES, selectedGames)
        }
    }
}
