/*
 * Shows one debug page picked from the launching intent: onCreate sets the layout, then
 * showPageFragment reads the "PAGE_TYPE" extra and swaps the matching fragment into the container.
 */
package com.velreren.video.child.debug

import android.os.Bundle
import com.velreren.video.child.R
import androidx.fragment.app.Fragment
import com.velreren.video.child.baseview.BaseNewActivity
import app.debug3.GuideFragment
import com.velreren.video.child.fragment.DebugConfigFragment
import app.debug2.DebugEntryFragment
import app.debug2.SplashAdDebugFragment

class DebugActivity : BaseNewActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.debug_activity)
        showPageFragment()
    }

    private fun showPageFragment() {
        // A missing extra defaults to 3, so the guide page shows, and any value other than 2, 3 or
        // 4 falls through to the config fragment.
        val pageType = intent.getIntExtra("PAGE_TYPE", 3)
        val fragment: Fragment = when (pageType) {
            2 -> SplashAdDebugFragment()
            4 -> DebugEntryFragment()
            3 -> GuideFragment()
            else -> DebugConfigFragment()
        }
        val ft = supportFragmentManager.beginTransaction()
        ft.replace(R.id.fragment_container, fragment)
        ft.commit()
    }
}
