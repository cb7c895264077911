/*
 * Shows a privacy notice whose body text contains two clickable agreement titles, and lets the
 * user either accept full functionality or continue into a main screen. onCreate must inflate the
 * binding before initView runs, because setupPrivacyText and bindClicks both read it. Accepting
 * stores a preference flag, turns protect mode off, launches a transparent activity, sends a local
 * finish broadcast and then kills the process on a later main-thread message. The left title
 * button instead opens one of two main activities, chosen by a rebuild flag and the screen size.
 */
package com.velreren.video.child.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Process
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View

import broadcast.LocalBroadcast
import app.globals.AppContext
import app.ui.binding.TitleBarBinding3
import app.mode.PrefsStore
import app.util6.AdPingbackSender
import app.util6.AppUtil
import app.util6.DeviceUtils2
import com.velreren.video.child.pingback.PingbackSender

import com.velreren.video.child.common.CartoonConstants
import com.velreren.video.child.nphone.NPhoneBasicMainActivity

/**
 * 隐私保护协议页
 */
class PrivacyProtectActivity : BasicBaseActivity() {
    /**
     * Assigned only in onCreate, so any listener or helper that reads it earlier would throw.
     */
    private lateinit var binding: TitleBarBinding3

    private fun killApp() {
        // Ends the whole process, not just this activity.
        Process.killProcess(Process.myPid())
    }

    private fun bindClicks() {
        binding.rightTitle.setOnClickListener {
            // 同意并开启完整功能
            PrefsStore.put(AppContext.get(), "AGREE_ENTER_FULL_FUNC", true)
            AppUtil.setProtectMode(false)
            closeAndExit()
            // Still runs because closeAndExit only queues the kill on the main thread instead of
            // killing immediately.
            PingbackSender.send("dhw_element", "dhw_privacy", "dhw_ok")
        }
        binding.leftTitle.setOnClickListener {
            // Only a phone-rebuild build on a non-large screen goes to the phone main activity; a
            // large screen always gets BasicMainActivity.
            if (CartoonConstants.phone_rebuild && !DeviceUtils2.isLargeScreen()) {
                startActivityOf(NPhoneBasicMainActivity::class.java)
            } else {
                startActivityOf(BasicMainActivity::class.java)
            }
        }
        binding.titleBar.iconView.setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Finds each bracketed title in the body text and makes it a link; a title absent from the
     * text stays plain and gets no span.
     */
    private fun setupPrivacyText() {
        binding.titleBar.descText.text = resources.getString(2131820885)
        val text = getString(2131820877)
        // Brackets are added so the search matches the title as it appears in the body; indexOf
        // returns only the first occurrence.
        val privacyName = "《" + getString(2131823696) + "》"
        val privacyAgreementName = "《" + getString(2131823697) + "》"
        val spannableString = SpannableStringBuilder(text)
        val privacyIndex = text.indexOf(privacyName)
        val privacyAgreementIndex = text.indexOf(privacyAgreementName)
        // The same parameter map is passed to both link handlers.
        val params = linkedMapOf("cross" to "1")
        if (privacyIndex != -1) {
            // The span covers the whole bracketed title; a title found at index 10 with length 6
            // covers indices 10 up to 16. EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge
            // outside the link.
            spannableString.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    AdPingbackSender.openWebPage(
                        this@PrivacyProtectActivity,
                        "https://www.videoapp.example/common/loginProtocol.html",
                        "", params
                    )
                }

                override fun updateDrawState(tp: TextPaint) {
                    super.updateDrawState(tp)
                    // Replaces the link color and underline that ClickableSpan's default drawing
                    // applies.
                    tp.color = Color.parseColor("#63AEF4")
                    tp.isUnderlineText = false
                }
            }, privacyIndex, privacyIndex + privacyName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if (privacyAgreementIndex != -1) {
            spannableString.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // This link goes through openPrivacyPage, while the first one goes through
                    // openWebPage.
                    AdPingbackSender.openPrivacyPage(
                        this@PrivacyProtectActivity,
                        "https://www.videoapp.example/common/kids/cartoon_privateh.html", "", params
                    )
                }

                override fun updateDrawState(tp: TextPaint) {
                    super.updateDrawState(tp)
                    tp.color = Color.parseColor("#63AEF4")
                    tp.isUnderlineText = false
                }
            }, privacyAgreementIndex, privacyAgreementIndex + privacyAgreementName.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        binding.bottomText.text = spannableString
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        binding.bottomText.movementMethod = LinkMovementMethod.getInstance()
        binding.titleBar.coverImage.visibility = View.GONE
    }

    private fun initView() {
        setupPrivacyText()
        bindClicks()
    }

    /**
     * Order matters: start the transparent activity, broadcast the finish request, then queue the
     * process kill.
     */
    fun closeAndExit() {
        val intent = Intent("com.velreren.video.child.activity.TransparentActivity")
        startActivity(intent)
        val intent1 = Intent("FINISH_SELF_BROADCAST")
        // Delivered only inside this app to receivers registered for this action.
        LocalBroadcast.getInstance(this).sendBroadcast(intent1)
        // Posting lets the current click handler finish before the process dies.
        Handler().post {
            killApp()
        }
    }

    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TitleBarBinding3.inflate(layoutInflater)
        setContentView(binding.getRoot())
        initView()
    }
}
