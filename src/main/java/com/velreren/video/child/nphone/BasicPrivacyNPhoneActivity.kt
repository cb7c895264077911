/*
 * About screen listing three text rows, each opening a web page with its own title. onCreate
 * inflates the banner binding, binds the row binding to the same root and then wires the clicks.
 * Every row click passes through openWebPage, which throttles, sends a click pingback and picks
 * the page opener.
 */
package com.velreren.video.child.nphone

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams

import app.globals.AppContext
import app.ui.binding.RelativeBannerBinding
import app.ui.binding.TripleTextBinding2
import app.pingback3.PingbackHelper
import app.util6.AdPingbackSender
import app.ui.ClickThrottle
import app.util6.ImmersionHelper

class BasicPrivacyNPhoneActivity : BasicBaseNphoneActivity() {
    private lateinit var binding: RelativeBannerBinding
    private lateinit var privacyBinding: TripleTextBinding2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RelativeBannerBinding.inflate(layoutInflater)
        // The row binding is bound to the root already inflated instead of inflating a second
        // layout, so both bindings refer to views in one hierarchy.
        privacyBinding = TripleTextBinding2.bind(binding.root)
        setContentView(binding.root)
        initView()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        binding.contentLayout.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            // The content is pushed below the notch once the window is attached and the notch
            // height can be read.
            topMargin = ImmersionHelper.getNotchHeight(this@BasicPrivacyNPhoneActivity)
        }
    }

    private fun initView() {
        binding.labelText.text = "关于乐童"
        binding.iconView.setOnClickListener { onBackClick(it) }

        privacyBinding.firstText.setOnClickListener { onPrivacySummaryClick(it) }
        privacyBinding.secondText.setOnClickListener { onAgreementClick(it) }
        privacyBinding.thirdText.setOnClickListener { onAboutUsClick(it) }
    }

    private fun onBackClick(v: View) {
        playFadeOutAndBack(binding.iconView)
    }

    private fun onPrivacySummaryClick(v: View) {
        openWebPage(
            "https://www.videoapp.example/common/kids/private_abstract.html",
            "星河乐童隐私政策摘要",
            "0"
        )
    }

    private fun onAgreementClick(v: View) {
        openWebPage(
            "https://www.videoapp.example/common/loginProtocol.html",
            "星河服务协议",
            "0"
        )
    }

    private fun onAboutUsClick(v: View) {
        openWebPage(
            "https://www.videoapp.example/common/kids/cartoon_about_us/list.html",
            "关于我们",
            "0"
        )
    }

    private fun openWebPage(url: String, title: String, crossFlag: String) {
        // Clicks within 1000 ms of the previous one are dropped before any pingback, so only
        // accepted clicks are counted.
        if (ClickThrottle.isRapidClickWithin(1000)) return

        val clickPb = PingbackHelper.cloneWithPage(babelStatics3, "dhw_pc_we")
            .setIndex(1)
        PingbackHelper.sendEventWithRandom(clickPb)

        val extra = mutableMapOf("cross" to crossFlag)
        // Only the privacy summary address goes through openPrivacyPage. Every other address goes
        // through openWebPage, and both get the application context and a "cross" extra.
        if (url == "https://www.videoapp.example/common/kids/private_abstract.html") {
            AdPingbackSender.openPrivacyPage(AppContext.getContext(), url, title, extra)
        } else {
            AdPingbackSender.openWebPage(AppContext.getContext(), url, title, extra)
        }
    }
}
