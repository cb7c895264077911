/*
 * Screen hosting the IP family fragment below a title bar with a back button. onCreate sets the
 * layout, wires the back button and puts a new fragment into the container. The title bar is moved
 * below the notch once the cutout callback fires.
 */
package com.velreren.video.child.nphone

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.updateLayoutParams

import com.iqiyi.video.adview.R
import com.velreren.video.child.baseview.BaseNewActivity
import app.home.browse.IpFamilyFragment
import app.util6.ImmersionHelper

class NPhoneIPFamilyActivity : BaseNewActivity() {
    private lateinit var backBtn: ImageView
    private lateinit var topTitleLayout: FrameLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131558558)

        backBtn = findViewById(2131362270)
        topTitleLayout = findViewById(2131369089)

        backBtn.setOnClickListener { onBackClick(it) }

        showFamilyFragment()
    }

    override fun onCutoutReady() {
        super.onCutoutReady()
        // The notch height is applied to the title bar in onCutoutReady instead of in onCreate,
        // when the cutout is known.
        topTitleLayout.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = ImmersionHelper.getNotchHeight(this@NPhoneIPFamilyActivity)
        }
    }

    private fun onBackClick(v: View) {
        // The tapped back button itself is what gets animated before returning.
        playFadeOutAndBack(v)
    }

    private fun showFamilyFragment() {
        // Each call creates a new fragment and replaces whatever the container holds.
        val fragment = IpFamilyFragment()
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .commit()
    }
}
