/*
 * Install guide, opened by the entry screen with a request code, which returns an int result to
 * it. Each button reports a click event with a button_name code. Back actions finish with result
 * 0. The go button finishes with result 1 only when the app is available; otherwise it opens the
 * market and the guide stays open. The layout is picked by orientation, and the page reports an
 * impression event when it is created.
 */
package com.ss.android.melrevan.activity

import android.app.Activity
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.ss.android.melrevan.R
import com.ss.android.melrevan.utils.MelreVanDownloadUtil
import com.ss.android.melrevan.views.setDebouncedClick
import elralin.overrideActivityTransition
import elralin.safePut
import elralin.TrackReporter
import org.json.JSONObject

/**
 * 安装引导页
 */
class MelreVanInstallGuideActivity : MelreVanBaseActivity() {

    private lateinit var guideText: TextView
    private lateinit var backImageView: ImageView
    private lateinit var gotoMelreVanView: TextView
    private lateinit var downloadView: TextView
    private lateinit var backView: TextView

    /**
     * button_name codes used here are 0 for the go button when the app is unavailable, 3 for
     * download and 4 for the back actions.
     */
    private fun handleButtonAction(
        buttonName: Int,
        result: Int? = null,
        needJump: Boolean = true
    ) {
        if (needJump) {
            // Opens the market page unless needJump is false, as it is for the back actions.
            MelreVanDownloadUtil.openAwemeInMarket(this)
        }
        val eventData = JSONObject().apply {
            this.safePut("button_name", buttonName)
            // result is written only when given, so the download click carries no result.
            result?.let { this.safePut("result", it) }
        }
        TrackReporter.trackEvent("wallet_cashier_usedouyin_click", eventData)
    }

    private fun setResultAndFinish(result: Int) {
        // Always RESULT_OK; the entry screen reads the result extra, where 1 starts payment and 0
        // or a missing value ends with the not-installed message.
        setResult(Activity.RESULT_OK, Intent().apply { putExtra("result", result) })
        finish()
        overrideActivityTransition(this)
    }

    override val layoutId: Int
        get() = if (landscape) R.layout.melrevan_activity_install_guide_landscape else R.layout.melrevan_activity_install_guide

    override val statusBarColor: Int
        get() = resources.getColor(R.color.melrevan_status_color_blue)

    /**
     * The base class calls initViews before this method, so the lateinit views are assigned by
     * now.
     */
    override fun initListeners() {
        setDebouncedClick(backImageView) {
            setResultAndFinish(0)
            handleButtonAction(4, result = 0, needJump = false)
        }
        setDebouncedClick(downloadView) {
            handleButtonAction(3)
        }
        setDebouncedClick(gotoMelreVanView) {
            // The app is checked again on the click, so a user who installed it from the market
            // can continue without reopening the page.
            if (MelreVanDownloadUtil.isAwemeAvailable(this)) {
                // 可用时回到入口页，以结果 1 启动支付
                setResultAndFinish(1)
                TrackReporter.trackEvent(
                    "wallet_cashier_usedouyin_click",
                    JSONObject().apply {
                        this.safePut("button_name", 0)
                        this.safePut("result", 1)
                    }
                )

            } else {
                // Opens the market and leaves the guide open.
                handleButtonAction(0, result = 0)
            }
        }
        setDebouncedClick(backView) {
            setResultAndFinish(0)
            handleButtonAction(4, result = 0, needJump = false)
        }
    }

    override fun initViews() {
        guideText = findViewById(R.id.tv_guide_content)
        backImageView = findViewById(R.id.dy_pay_back_view)
        gotoMelreVanView = findViewById(R.id.tv_goto_melrevan)
        downloadView = findViewById(R.id.tv_goto_download)
        backView = findViewById(R.id.tv_melrevan_back)
        // Sent each time the page is created, with an empty payload.
        TrackReporter.trackEvent("wallet_cashier_usedouyin_imp", JSONObject())
    }

    override fun onBackPressed() {
        // A back press reports result 0 just like the back buttons, so the entry screen finishes
        // with the not-installed message.
        setResultAndFinish(0)
        handleButtonAction(4, result = 0, needJump = false)
        super.onBackPressed()
    }
}
