/*
 * Places each page's content below a shared toolbar whose left action closes the page and whose
 * title follows the activity title. EngineActivity passes its binding root to this View overload.
 */
package com.albevex.hzgotz.base

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.databinding.ViewDataBinding
import com.albevex.hzgotz.databinding.LayoutEngineToolbarBinding

/**
 * 带标题栏的页面：内容放在 layout_engine_toolbar 的标题栏下面，[setTitle] 显示在标题栏中。
 */
abstract class EngineToolbarActivity<B : ViewDataBinding>(@LayoutRes contentLayoutId: Int) :
    EngineActivity<B>(contentLayoutId) {

    lateinit var toolbarBinding: LayoutEngineToolbarBinding

    val actionRight: TextView get() = toolbarBinding.actionRight

    override fun setContentView(view: View) {
        toolbarBinding = LayoutEngineToolbarBinding.inflate(layoutInflater)
        (toolbarBinding.root as LinearLayout).addView(view, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        toolbarBinding.actionLeft.throttleClick { finishTransition() }
        toolbarBinding.actionTitle.text = title
        super.setContentView(toolbarBinding.root)
    }

    override fun onTitleChanged(title: CharSequence?, color: Int) {
        super.onTitleChanged(title, color)
        // Title changes can arrive before the toolbar is built; in that case the current title is
        // read when setContentView creates it.
        if (::toolbarBinding.isInitialized) toolbarBinding.actionTitle.text = title
    }
}
