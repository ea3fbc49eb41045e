/*
 * Inflates the layout's data binding in onCreateView and returns its root. Once the view exists,
 * it runs initView and then initData.
 */
package com.albevex.hzgotz.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment

/**
 * Fragment 基类：按 [contentLayoutId] 生成 [binding]，视图创建后依次调用 [initView]、[initData]。
 */
abstract class EngineFragment<B : ViewDataBinding>(@LayoutRes private val contentLayoutId: Int) : Fragment() {

    /**
     * Replaced on every onCreateView, so after the view is recreated it always refers to the
     * newest view.
     */
    lateinit var binding: B

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The container only supplies layout params; attachToRoot stays false because the fragment
        // manager adds the returned view itself.
        binding = DataBindingUtil.inflate(inflater, contentLayoutId, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    abstract fun initView()

    abstract fun initData()
}
