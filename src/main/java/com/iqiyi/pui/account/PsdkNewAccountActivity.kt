/*
 * Hosts the account switching screen. It sets a white window background, inflates its layout,
 * wires the title bar and status bar mask, and places a SwitchAccountFragment under a fixed tag.
 * The same tag is looked up both when adding the fragment and when handling the back key, so the
 * fragment gets the first chance to consume a back press before the activity's default handling.
 */
package com.iqiyi.pui.account

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.WindowManager
import android.widget.TextView

import account.switcher.SwitchAccountFragment

import com.iqiyi.passportsdk.utils.StatusBarHelper

import org.velreren.android.video.ui.account.R
import org.velreren.android.video.ui.account.base.AccountBaseActivity

import psdk.view.PSTB

import passport.util.PBUtils

class PsdkNewAccountActivity : AccountBaseActivity() {

    private lateinit var skinTitleBar: PSTB

    lateinit var topRightTv: TextView
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        if (Build.VERSION.SDK_INT >= 24) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        }
        setContentView(R.layout.psdk_new_account_activity)
        initView()
        // Registered after setContentView so the mask view exists, and onDestroy releases it.
        StatusBarHelper.registerWithMask(this, R.id.status_bar_mask)
        addSwitchAccountFragment()
    }

    override fun onDestroy() {
        super.onDestroy()
        StatusBarHelper.release(this)
    }

    private fun initView() {
        skinTitleBar = findViewById(R.id.skin_title_bar)
        // Kept in a property with a public getter. Its text color is a light tone when the custom
        // layer is active and a dark one otherwise.
        topRightTv = skinTitleBar.rightTv
        topRightTv.setTextColor(PBUtils.parseColor(if (PBUtils.isCustomLayerActive()) "#E6FFFFFF" else "#E6000000"))
        skinTitleBar.logoView.setOnClickListener { finish() }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            val fragment = supportFragmentManager.findFragmentByTag("SwitchAccountPage: ")
            if (fragment is SwitchAccountFragment && fragment.handleBackPressed()) return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun addSwitchAccountFragment(){
        // If a fragment with this tag already exists, as after the activity is recreated, no
        // second one is added.
        supportFragmentManager.findFragmentByTag("SwitchAccountPage: ")
            ?: supportFragmentManager.beginTransaction()
                .replace(
                    R.id.psdk_new_layout,
                    SwitchAccountFragment.newInstance(),
                    "SwitchAccountPage: "
                )
                .commit()
    }

    fun getTitleView(): TextView = skinTitleBar.titleView

    companion object
}
