/*
 * Entry screen for paying through the external app. launch records a start time, reports it, and
 * starts this activity with the pay info and the loading flag. initData adds start_time to the pay
 * info, then either opens the pay screen or opens the install guide with request 1000. launchPay
 * can show a loading view with a 10 s timeout, then opens a deep link with request 2000 and passes
 * a receiver the pay screen can use to hide that view. onActivityResult turns both results into
 * one finishWithResult call, which hands a result map to the callback held by
 * MelreVanCallbackHolder and closes the screen.
 */
package com.ss.android.melrevan.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Parcel
import android.os.ResultReceiver
import com.ss.android.melrevan.R
import com.ss.android.melrevan.utils.MelreVanDownloadUtil
import com.ss.android.melrevan.utils.MelreVanDownloadUtil.AppStatus
import com.ss.android.melrevan.views.MelreVanLoadingView
import pelvera.MelreVanCallbackHolder
import elralin.parseJsonObject
import elralin.overrideActivityTransition
import elralin.safePut
import elralin.TrackReporter
import org.json.JSONObject

/**
 * 核心入口Activity，负责安装引导检查、Loading管理、跳转收银台/签约页
 */
class MelreVanEntranceActivity : MelreVanBaseActivity() {

    /**
     * Pay info as a JSON string that already includes start_time, and is sent to the pay screen in
     * the URI query.
     */
    private var payInfo: String = ""
    private var startTime = 0L
    private var loadingView: MelreVanLoadingView? = null
    /**
     * Kept so hideLoading can cancel the timeout once the loading view is closed early.
     */
    private var loadingTimer: CountDownTimer? = null

    companion object {
        /** 支付场景标记，决定跳转使用的 scheme */
        var payScene: String? = ""

        /**
         * null or any value other than "" and "sign_and_pay" falls to the last branch.
         */
        fun getScheme(): String = when (payScene) {
            "" -> "ttcjpay://melrevan/cashier"
            "sign_and_pay" -> "ttcjpay://melrevan/sign"
            else -> "melrevan://aweme"
        }

        /**
         * 外部统一入口，负责打点并启动本 Activity
         * @param activity 当前 Activity
         * @param payInfo 支付信息
         * @param showLoading 是否需要展示loading
         */
        fun launch(activity: Activity?, payInfo: String, showLoading: Boolean) {
            if (activity == null) return
            // The same value is sent as the event's start_time and as the startTime extra, so
            // initData can report how long the screen took to create.
            val currentTime = System.currentTimeMillis()
            TrackReporter.trackOuterPay(
                JSONObject().apply {
                    this.safePut("from", "dypaysdk_pay_method")
                    this.safePut("start_time", currentTime)
                }
            )
            val intent = Intent(activity, MelreVanEntranceActivity::class.java).apply {
                putExtra("payInfo", payInfo)
                putExtra("showLoading", showLoading)
                putExtra("startTime", currentTime)
            }
            activity.startActivity(intent)
            overrideActivityTransition(activity)
        }

        /** 经 Parcel 序列化再反序列化，得到一个转发到 actualReceiver 的 ResultReceiver */
        fun wrapReceiver(actualReceiver: ResultReceiver): ResultReceiver {
            // After it is written and read back, the result is a plain ResultReceiver whose sends
            // travel over its binder to actualReceiver, so the receiving side never needs the
            // anonymous subclass.
            val parcel = Parcel.obtain()
            actualReceiver.writeToParcel(parcel, 0)
            parcel.setDataPosition(0)
            val wrapper = ResultReceiver.CREATOR.createFromParcel(parcel)
            parcel.recycle()
            return wrapper
        }
    }

    override val layoutId: Int
        get() = R.layout.melrevan_activity_entrance

    override val statusBarColor: Int
        get() = resources.getColor(R.color.melrevan_status_color_gray)

    override fun initData() {
        startTime = System.currentTimeMillis()
        // A missing extra becomes an empty string before it is parsed.
        val payInfo: String = intent?.getStringExtra("payInfo") ?: ""
        val payInfoJson = parseJsonObject(payInfo).apply {
            this.safePut("start_time", startTime)
        }
        this.payInfo = payInfoJson.toString()

        // Without the extra this is 0, so the reported duration becomes the whole current
        // timestamp; with launch at 1000 and create at 1120 it is 120.
        val loadStartTime = intent?.getLongExtra("startTime", 0L) ?: 0L
        val status = MelreVanDownloadUtil.getAppStatus(this)
        when (status) {
            AppStatus.AWEME_AVAILABLE,
            AppStatus.AWEME_LITE_AVAILABLE -> launchPay(status)
            // 其它状态展示安装引导页
            else -> {
                // The guide returns through onActivityResult with request code 1000.
                startActivityForResult(Intent(this, MelreVanInstallGuideActivity::class.java), 1000)
                overrideActivityTransition(this)
            }
        }
        val eventData = JSONObject().apply {
            this.safePut("from", "dypaysdk_entrance_activity_create")
            this.safePut("duration", startTime - loadStartTime)
        }
        TrackReporter.trackOuterPay(eventData)
    }

    private fun launchPay(status: MelreVanDownloadUtil.AppStatus) {
        // The loading view and its timer are set up before the delayed launch, so the pay screen
        // can hide the view once it opens.
        showLoadingAndReport()
        // The pay screen opens 40 ms after the loading view is shown, and payInfo is placed into
        // the URI query percent-encoded.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    val goIntentUri: Uri = when (status) {
                        // The lite app always gets its own link, whatever payScene is.
                        AppStatus.AWEME_LITE_AVAILABLE -> Uri.parse("ttcjpay://melrevan/awemelite?payInfo=${Uri.encode(payInfo)}")
                        else -> Uri.parse("${getScheme()}?payInfo=${Uri.encode(payInfo)}")
                    }
                    data = goIntentUri
                    // The pay screen may send code 0 through this extra to close the loading view
                    // before it returns a result.
                    putExtra("hide_loading_callback", wrapReceiver(object : ResultReceiver(null) {
                        override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
                            // 0：通知隐藏 loading
                            if (resultCode == 0) {
                                // With a null handler, onReceiveResult runs on the sender's
                                // thread, so the view is closed on the UI thread.
                                this@MelreVanEntranceActivity.runOnUiThread { hideLoading() }
                            }
                        }
                    }))
                }
                startActivityForResult(intent, 2000)
                overrideActivityTransition(this@MelreVanEntranceActivity)
                val eventData = JSONObject().apply {
                    this.safePut("from", "dypaysdk_entrance_activity_start_pay")
                }
                TrackReporter.trackOuterPay(eventData)
            }
        }, 40L)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 先关闭 Loading，再处理回调
        hideLoading()

        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK ends in code "1" with the cancel message, whatever the
        // request code.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                1000 -> {
                    // 处理安装引导页返回结果
                    if (data != null) {
                        // A missing result (-1) takes the else branch and is handled like 0.
                        val result = data.getIntExtra("result", -1)
                        when (result) {
                            0 -> finishWithResult("1", getString(R.string.melrevan_uninstall_douyin))
                            // The status is set to the full app, so the link is built from
                            // getScheme() and not from the awemelite route.
                            1 -> launchPay(MelreVanDownloadUtil.AppStatus.AWEME_AVAILABLE)
                            else -> finishWithResult("1", getString(R.string.melrevan_uninstall_douyin))
                        }
                    }
                }

                2000 -> {
                    if (data != null) {
                        // Missing extras default to code "2", message "unknown" and empty extra
                        // params.
                        val resultCode = data.getStringExtra("resultCode") ?: "2"
                        val errorMsg = data.getStringExtra("errorMsg") ?: "unknown"
                        val extraParams = data.getStringExtra("extraParams") ?: ""
                        finishWithResult(resultCode, errorMsg, extraParams)
                    }
                }
            }
        } else {
            finishWithResult("1", getString(R.string.melrevan_cancel_pay))
        }
    }

    /**
     * 跳转前按需显示 Loading，并上报打点
     */
    private fun showLoadingAndReport() {
        val showStartTime = System.currentTimeMillis()
        // Loading is shown by default when the extra is absent.
        val showLoading = intent?.getBooleanExtra("showLoading", true) ?: true
        // Loading is shown only if some activity can open the loading link, so nothing is shown
        // when no handler exists.
        if (showLoading && isLoadingPageAvailable()) {
            // If no hide callback or result arrives, the view closes after 10,000 ms; the ticks
            // every 500 ms do nothing.
            loadingTimer = object : CountDownTimer(10000, 500) {
                override fun onTick(millisUntilFinished: Long) {
                    /** 暂不处理 */
                }

                override fun onFinish() {
                    hideLoading()
                }
            }.apply { start() }
            showLoadingView(
                this,
                resources?.getString(R.string.melrevan_msg_loading_text)
            )
        }
        val eventData = JSONObject().apply {
            this.safePut("from", "dypaysdk_entrance_activity_init_loading")
            this.safePut(
                "duration",
                System.currentTimeMillis() - showStartTime
            )
        }
        TrackReporter.trackOuterPay(eventData)
    }

    /**
     * 判断是否有 Activity 能处理 ttcjpay://melrevan/loading
     */
    private fun isLoadingPageAvailable(): Boolean {
        val testIntent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse("ttcjpay://melrevan/loading")
        }
        // null means no installed activity handles the link.
        return testIntent.resolveActivity(packageManager) != null
    }

    private fun hideLoading() {
        // When nothing is showing, the view and the timer are left as they are.
        if (loadingView?.isShowing() == true) {
            loadingView?.dismiss()
            loadingView = null
            loadingTimer?.cancel()
        }
    }

    private fun finishWithResult(resultCode: String, errorMsg: String, extraParams: String = "") {
        // If no callback is registered, the screen still finishes and no result is delivered.
        MelreVanCallbackHolder.INSTANCE.getResultCallback()?.onResult(
            mapOf(
                "resultCode" to resultCode,
                "errorMsg" to errorMsg,
                "extraParams" to extraParams
            )
        )
        finish()
        overrideActivityTransition(this)
    }

    // ---- LoadingView 管理 ----

    private fun showLoadingView(context: Context, text: String?): Boolean {
        // Any earlier loading view is closed and dropped first, so only one is held at a time.
        val dismissLoading = loadingView
        if (dismissLoading != null) {
            if (dismissLoading.isShowing() == true) {
                dismissLoading.dismiss()
            }
            loadingView = null
        }
        loadingView = MelreVanLoadingView(context)
        if (text != null) {
            loadingView?.setMessage(text)
        }
        // Returns false if show() gives no value.
        return loadingView?.show() ?: false
    }
}
