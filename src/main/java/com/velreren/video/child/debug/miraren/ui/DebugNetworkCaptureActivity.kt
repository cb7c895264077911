/*
 * Hosts the capture browser. On first creation it puts the list fragment in R.id.container.
 * showDetail swaps in a detail fragment for one trace id and pushes it on the back stack, so Back
 * returns to the list.
 */
package com.velreren.video.child.debug.miraren.ui

import android.os.Bundle
import app.miraren.ui.MiraRenListFragment
import com.velreren.video.child.R
import com.velreren.video.child.baseview.BaseNewActivity
import app.netutil.DebugMiraRenManager
import app.netutil.PageContextResolver

class DebugNetworkCaptureActivity : BaseNewActivity() {

    override fun shouldRegisterBus(): Boolean = false

    var traceId: String? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        // Resolved before super.onCreate, so it holds the page context current at that moment.
        traceId = PageContextResolver.resolve().activity
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_net_capture)
        DebugMiraRenManager.init(getApplication())
        // On recreation, the fragment manager restores the shown fragment, so it is not added
        // again.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, MiraRenListFragment())
                .commit()
        }
    }

    fun showDetail(traceId: String) {
        if (isFinishing) return
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, MiraRenDetailFragment.newInstance(traceId))
            .addToBackStack(null)
            .commit()
    }
}
