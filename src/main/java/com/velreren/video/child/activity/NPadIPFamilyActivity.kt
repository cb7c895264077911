/*
 * Hosts an IpFamilyFragment in the fragment_container of its layout, and sends back-button taps
 * through playFadeOutAndBack.
 */
package com.velreren.video.child.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.iqiyi.video.adview.R
import com.velreren.video.child.baseview.BaseNewActivity
import app.debug2.IpFamilyFragment

class NPadIPFamilyActivity : BaseNewActivity() {

    private lateinit var backBtn: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ip_family)
        backBtn = findViewById(R.id.btn_back)
        backBtn.setOnClickListener { view -> this@NPadIPFamilyActivity.onBackClick(view) }
        loadFragment()
    }

    private fun loadFragment() {
        // Runs on every onCreate, so after recreation the restored fragment is replaced by a fresh
        // instance.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, IpFamilyFragment())
            .commit()
    }

    private fun onBackClick(view: View) {
        playFadeOutAndBack(view)
    }

}
