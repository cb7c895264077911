/*
 * Base activity that gives each subclass one fixed setup order in onCreate. It reads the
 * orientation, inflates the subclass layout and finds the content root. It then styles the status
 * bar and calls the hooks initData, initViews and initListeners, in that order. Subclasses supply
 * layoutId and statusBarColor, and may read landscape from within those getters. Page trace hooks
 * are called around create, pause and resume.
 */
package com.ss.android.melrevan.activity

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import app.monitor.PageTraceHooks
import com.huawei.hms.activity.aux
import elralin.StatusBarUtils

abstract class MelreVanBaseActivity : Activity() {

    abstract val layoutId: Int
    abstract val statusBarColor: Int

    /**
     * Set once in onCreate before setContentView, so a layoutId getter can choose a layout by
     * orientation.
     */
    protected var landscape: Boolean = false
        private set
    private var contentRoot: ViewGroup? = null

    open fun initViews() {}
    open fun initListeners() {}
    open fun initData() {}

    override fun onCreate(bundle: Bundle?) {
        PageTraceHooks.onPageCreated(this)
        super.onCreate(bundle)
        val metrics = resources.displayMetrics
        // Landscape only when width is strictly greater, so 2340x1080 is true while 1080x2340 or a
        // square 1080x1080 is false.
        landscape = metrics.widthPixels > metrics.heightPixels

        setContentView(layoutId)
        findContentRoot()

        setupStatusBar(statusBarColor)

        // initData runs before initViews, so views found in initViews are not yet assigned when
        // initData runs.
        initData()
        initViews()
        initListeners()
    }

    /**
     * 找到内容区的根容器，用于状态栏的 padding 处理
     */
    private fun findContentRoot() {
        var group: ViewGroup? = window.decorView.findViewById(android.R.id.content)
        // An empty content container is treated as absent, so contentRoot stays null.
        if (group != null && group.childCount <= 0) {
            group = null
        }
        if (group != null) {
            // The first child is kept only if it is a ViewGroup; otherwise contentRoot stays null.
            contentRoot = group.getChildAt(0) as? ViewGroup
        }
    }

    private fun setupStatusBar(color: Int) {
        val sdkInt = Build.VERSION.SDK_INT
        val window = window
        window.addFlags(Int.MIN_VALUE)
        window.statusBarColor = color

        val decorView = window.decorView
        decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        if (landscape && sdkInt >= Build.VERSION_CODES.P) {
            // 横屏且 API 28 及以上时调整窗口属性
            val params: WindowManager.LayoutParams = window.attributes
            aux.a(params, 1)
            window.attributes = params
        }
        // Runs after setContentView and findContentRoot; the last argument is true only in
        // portrait.
        StatusBarUtils.applyPadding(this, contentRoot, true, !landscape)
    }


    override fun onPause() {
        super.onPause()
        PageTraceHooks.onPageResumed(this)
    }

    override fun onResume() {
        PageTraceHooks.onPageStarted(this)
        super.onResume()
        PageTraceHooks.onPageDestroyed(this)
    }
}
