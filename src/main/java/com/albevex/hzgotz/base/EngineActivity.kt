/*
 * Inflates the layout's data binding in onCreate and installs its root as the content view. It
 * then runs initView before initData, so both can reach bound views and binding.
 */
package com.albevex.hzgotz.base

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

/**
 * 页面基类：按 [contentLayoutId] 生成 [binding] 并设为内容，然后依次调用 [initView]、[initData]。
 */
abstract class EngineActivity<B : ViewDataBinding>(@LayoutRes private val contentLayoutId: Int) : AppCompatActivity() {

    /**
     * Set in onCreate; reading it before then throws, because it is lateinit.
     */
    lateinit var binding: B

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.inflate(layoutInflater, contentLayoutId, null, false)
        setContentView(binding.root)
        initView()
        initData()
    }

    abstract fun initView()

    abstract fun initData()

    /** 关闭页面。 */
    open fun finishTransition() {
        finish()
    }
}
