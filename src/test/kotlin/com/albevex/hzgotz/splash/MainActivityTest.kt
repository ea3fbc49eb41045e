/*
 * Robolectric test that MainActivity shows one tab fragment at a time: home by default, each
 * bottom tab on click, and the tab named by the selected_tab extra both on a new intent and at
 * launch.
 */
package com.albevex.hzgotz.splash

import android.content.Intent
import com.albevex.hzgotz.homepage.HomePageFragment
import com.albevex.hzgotz.mine.MineFragment
import com.albevex.hzgotz.performance.ClassFragment
import com.albevex.hzgotz.ratio.RatioFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * single() fails unless exactly one fragment is visible, so this also proves the other tabs
     * are hidden.
     */
    private fun MainActivity.shown() = supportFragmentManager.fragments.single { it.isVisible }.javaClass

    @Test
    fun showsEachTabAndHonoursSelectedTab() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        assertEquals(HomePageFragment::class.java, activity.shown())

        val tabs = listOf(HomePageFragment::class.java, ClassFragment::class.java, RatioFragment::class.java, MineFragment::class.java)
        tabs.forEachIndexed { index, tab ->
            activity.binding.ctLayout.getChildAt(index).performClick()
            assertEquals(tab, activity.shown())
        }

        controller.newIntent(Intent().putExtra("selected_tab", 2))
        assertEquals(RatioFragment::class.java, activity.shown())
        val started = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("selected_tab", 1)).setup().get()
        assertEquals(ClassFragment::class.java, started.shown())
    }
}
