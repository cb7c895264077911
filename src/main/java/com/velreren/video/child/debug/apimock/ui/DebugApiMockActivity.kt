/*
 * Hosts the API mock screens. onCreate initialises ApiMockManager with the application and places
 * the fragment imported as ApiMockListFragment. showMockFragment puts one map's MockConfigFragment
 * into the same container on the back stack, so pressing back returns to the earlier screen.
 */
package com.velreren.video.child.debug.apimock.ui

import android.os.Bundle
import apimock.ApiMockManager
import com.velreren.video.child.R
import com.velreren.video.child.baseview.BaseNewActivity
import fendemex.MockConfigFragment as ApiMockListFragment

public class DebugApiMockActivity : BaseNewActivity() {
    override fun shouldRegisterBus(): Boolean {
        return false
    }

    public fun showMockFragment(mapId: String) {
        if (isFinishing()) {
            return
        }
        supportFragmentManager.beginTransaction()
            .replace(R.id.debug_fragment_container, MockConfigFragment.newInstance(mapId))
            .addToBackStack(null)
            .commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mock_debug_activity)
        ApiMockManager.init(getApplication())
        // After recreation the fragment manager restores the fragment that was shown, so the first
        // one is placed only on a fresh start.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.debug_fragment_container, ApiMockListFragment())
                .commit()
        }
    }
}
