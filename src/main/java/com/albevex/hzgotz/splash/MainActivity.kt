/*
 * Hosts the four bottom tabs in fl_content and keeps only the chosen one shown and resumed. A tab
 * click, the selected_tab extra at launch and a new intent all end in selectTab. selectTab updates
 * currentTab, the fragment transaction, and every tab's icon and text color in one pass.
 */
package com.albevex.hzgotz.splash

import android.content.Intent
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.albevex.hzgotz.R
import com.albevex.hzgotz.base.EngineActivity
import com.albevex.hzgotz.base.throttleClick
import com.albevex.hzgotz.databinding.ActivityMainBinding
import com.albevex.hzgotz.homepage.HomePageFragment
import com.albevex.hzgotz.mine.MineFragment
import com.albevex.hzgotz.performance.ClassFragment
import com.albevex.hzgotz.ratio.RatioFragment

/**
 * 主页：0 首页、1 优化、2 功能、3 我的；extra "selected_tab" 选中对应页。
 */
class MainActivity : EngineActivity<ActivityMainBinding>(R.layout.activity_main) {

    private val tabIcons = listOf(
        R.mipmap.tab_home to R.mipmap.tab_homed,
        R.mipmap.tab_two to R.mipmap.tab_twoed,
        R.mipmap.tab_three to R.mipmap.tab_threed,
        R.mipmap.tab_mine to R.mipmap.tab_mined
    )
    /**
     * onNewIntent uses this as its default, so a new intent without the extra keeps the current
     * tab.
     */
    private var currentTab = 0

    override fun initView() {
        // Assumes the first four children of ctLayout are the tab views, in the same order as
        // tabIcons.
        tabIcons.indices.forEach { index ->
            binding.ctLayout.getChildAt(index).throttleClick { selectTab(index) }
        }
    }

    override fun initData() {
        selectTab(intent.getIntExtra(EXTRA_SELECTED_TAB, 0))
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        selectTab(intent.getIntExtra(EXTRA_SELECTED_TAB, currentTab))
    }

    fun selectTab(index: Int) {
        currentTab = index
        val transaction = supportFragmentManager.beginTransaction()
        tabIcons.forEachIndexed { i, (icon, selectedIcon) ->
            val tag = "tab$i"
            // Fragments are looked up by the tag tabN, so one already added is shown again rather
            // than created twice.
            val fragment = supportFragmentManager.findFragmentByTag(tag)
            if (i == index) {
                if (fragment == null) {
                    transaction.add(R.id.fl_content, createTab(i), tag)
                } else {
                    transaction.show(fragment).setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
                }
            } else if (fragment != null) {
                // 隐藏的页面停在 STARTED，不再刷新
                transaction.hide(fragment).setMaxLifecycle(fragment, Lifecycle.State.STARTED)
            }
            val tab = binding.ctLayout.getChildAt(i) as TextView
            tab.setCompoundDrawablesWithIntrinsicBounds(0, if (i == index) selectedIcon else icon, 0, 0)
            tab.setTextColor(ContextCompat.getColor(this, if (i == index) R.color.colorPrimary else R.color.color_99))
        }
        // commitNow applies the transaction synchronously, so fragments are shown and hidden
        // before selectTab returns.
        transaction.commitNow()
    }

    /**
     * Called only with indexes 0 to 3 from the tabIcons loop, so the else branch serves index 3.
     */
    private fun createTab(index: Int): Fragment = when (index) {
        0 -> HomePageFragment()
        1 -> ClassFragment()
        2 -> RatioFragment()
        else -> MineFragment()
    }

    companion object {
        const val EXTRA_SELECTED_TAB = "selected_tab"
    }
}
