/*
 * Screen with three text entries that each open a web page through openWebPage, plus a back icon
 * that plays a fade-out animation. openWebPage ignores taps within 1000 ms, sends a pingback for
 * page "dhw_pc_we" with index 1, and passes a one-entry "cross" map to AdPingbackSender. The
 * privacy-summary address goes through openPrivacyPage, and the other two addresses go through
 * openWebPage. The about-us entry passes cross "1" and the other two pass "0".
 */
package com.velreren.video.child.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.globals.AppContext
import app.ui.binding.NotchRootBinding
import app.ui.binding.TripleTextBinding
import com.velreren.video.child.baseview.BaseNewActivity
import app.pingback3.PingbackHelper
import app.util6.AdPingbackSender
import app.ui.ClickThrottle

/**
 * Screen with links to the privacy policy summary, the service agreement and the about-us page.
 */
class BasicPrivacyActivity : BaseNewActivity() {
    
    private lateinit var binding: NotchRootBinding
    private lateinit var privacyBinding: TripleTextBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = NotchRootBinding.inflate(layoutInflater)
        // The second binding is bound to the same root as the first, so both refer to views in one
        // hierarchy. It must come after inflate.
        privacyBinding = TripleTextBinding.bind(binding.root)
        setContentView(binding.root)

        initView()
    }

    private fun initView() {
        // These views are looked up by id rather than through a binding. The lookup happens after
        // setContentView, once the hierarchy is attached.
        val titleView = findViewById<TextView>(2131369049)
        titleView.text = "关于小星星"

        val backView = findViewById<ImageView>(2131369047)
        val activity = this
        backView.setOnClickListener { onFullScreenClick(activity, backView, it) }
        // The second entry opens the privacy summary, the third the service agreement and the
        // first the about-us page.
        privacyBinding.secondText.setOnClickListener { onAbstractClick(activity, it) }
        privacyBinding.thirdText.setOnClickListener { onServiceAgreementClick(activity, it) }
        privacyBinding.firstText.setOnClickListener { onAboutUsClick(activity, it) }
    }

    private fun openWebPage(url: String, title: String, cross: String) {
        // A tap within 1000 ms of the previous one returns before the pingback, so a double tap
        // neither logs twice nor opens two pages.
        if (ClickThrottle.isRapidClickWithin(1000)) return
        
        PingbackHelper.sendEventWithRandom(
            PingbackHelper.cloneWithPage(getBabelStatics3(), "dhw_pc_we").setIndex(1)
        )
        
        val map = LinkedHashMap<String, String>()
        map["cross"] = cross
        
        // The comparison is an exact string match. Any other address, even the same page with
        // added parameters, takes the openWebPage branch.
        if (url == "https://www.videoco.example/common/kids/private_abstract.html") {
            AdPingbackSender.openPrivacyPage(AppContext.getContext(), url, title, map)
        } else {
            // Both branches open the page with the application context rather than this activity.
            AdPingbackSender.openWebPage(AppContext.getContext(), url, title, map)
        }
    }

    companion object {
        private fun onFullScreenClick(activity: BasicPrivacyActivity, backView: ImageView, view: View) {
            activity.playFadeOutAndBack(backView)
        }

        private fun onAbstractClick(activity: BasicPrivacyActivity, view: View) {
            activity.openWebPage(
                "https://www.videoco.example/common/kids/private_abstract.html",
                "星河视频小星星隐私政策摘要",
                "0"
            )
        }

        private fun onServiceAgreementClick(activity: BasicPrivacyActivity, view: View) {
            activity.openWebPage(
                "https://www.videoco.example/common/loginProtocol.html",
                "星河视频服务协议",
                "0"
            )
        }

        private fun onAboutUsClick(activity: BasicPrivacyActivity, view: View) {
            activity.openWebPage(
                "https://www.videoco.example/common/kids/cartoon_about_us/list.html",
                "关于我们",
                "1"
            )
        }
    }
}
