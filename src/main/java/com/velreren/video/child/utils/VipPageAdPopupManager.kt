/*
 * Shows an ad popup at most once per process. tryShowPopup checks the process-wide shown flag,
 * fetches the first parsed ad and checks that the activity is still alive. It then posts a
 * PopupShowTask to the decor view and records the show in DateLimitStore. Each outcome comes back
 * as a PopupResult, whose constructor shows its message as a debug toast. The task runs later on
 * the UI thread, holds the activity weakly and picks AdPopupWindow2 or AdPopupWindow.
 */
package com.velreren.video.child.utils

import ads.AdJsonParser

import app.globals.AppContext

import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.common.CartoonConstants

import app.util6.DeviceUtils2
import app.util6.ToastUtils
import app.util6.getAdJsonValue
import app.util6.isActivityGone

import app.melroro.DateLimitStore

import java.lang.ref.WeakReference

import org.teldetix.video.view.AdPopupWindow
import org.teldetix.video.view.AdPopupWindow2
import org.velreren.basecore.card.model.item._AD

object VipPageAdPopupManager {

    /** app启动之后只弹一次 */
    private var shown = false

    fun tryShowPopup(activity: BaseNewActivity): PopupResult {

        //判断是否弹层
        if (shown) {
            return PopupResult(
                PopupResult.PopupResultType.HAS_POPUP,
                "[会员二级页广告][未弹出]: app启动之后只弹一次"
            )
        }

        // data prepare
        val ad = fetchSecondPageAd()
        if (ad == null) {
            return PopupResult(
                PopupResult.PopupResultType.FAIL_DATA_PREPARE_ERROR,
                "[会员二级页广告][未弹出]: 弹窗协议异常"
            )
        }

        if (activity.isActivityGone()) {
            return PopupResult(
                PopupResult.PopupResultType.FAIL_ENV_ERROR,
                "[会员二级页广告][未弹出]:activity已销毁"
            )
        }

        val anInt = ad.getAdJsonValue("show_count")
        anInt?.toString()?.toIntOrNull()

        // Set before the popup is posted, so a later failure inside PopupShowTask still counts as
        // the one show.
        shown = true

        return showWithFrequencyRecord { showPopupOnDecorView(activity, ad) }
    }

    private fun showPopupOnDecorView(activity: BaseNewActivity,
                                     ad: _AD) {
        // Posting defers the popup to a later pass of the UI thread's message queue instead of
        // creating it during this call.
        activity.window.decorView.post(
            PopupShowTask(activity, ad)
        )
    }

    /**
     * Runs the show step, then records the show under the VIP limit key. It returns SUCCESS as
     * soon as the task is posted, whatever the task does later.
     */
    private fun showWithFrequencyRecord(show: () -> Unit): PopupResult {
        show()
        isFrequencyLimited()

        return PopupResult(
            PopupResult.PopupResultType.SUCCESS,
            "[会员二级页广告][弹出成功]"
        )
    }

    private fun isFrequencyLimited(): Boolean {
        return DateLimitStore.recordShow(
            AppContext.getAppContext(),
            "VIP_SECOND_PAGE_ADS_POPUP_LIMIT"
        )
    }

    private fun fetchSecondPageAd(): _AD? {
        // Null when the parser returns no list or an empty one.
        return AdJsonParser.getAds(476)?.firstOrNull()
    }

    data class PopupResult(val type: PopupResultType,
                           val debugToastContent: String) {
        enum class PopupResultType(val description: String) {
            SUCCESS("弹窗弹出"),
            FAIL_FREQUENCY_CONTROL("频次控制未弹出"),
            FAIL_DATA_PREPARE_ERROR("弹窗数据异常"),
            FAIL_ENV_ERROR("Activity状态异常"),
            HAS_POPUP("已经弹出过了")
        }

        /**
         * Every construction shows the message as a debug toast, so building a PopupResult is
         * enough to report an outcome, as PopupShowTask.run does.
         */
        init {
            ToastUtils.showDebugToast(debugToastContent)
        }
    }

    class PopupShowTask(
        activity: BaseNewActivity,
        private val ad: _AD) : Runnable {

        /**
         * Held weakly so a pending task does not keep a finished activity alive. run checks it
         * again before use.
         */
        private val activityRef = WeakReference(activity)

        override fun run() {
            val activity = activityRef.get()
            if (activity == null || activity.isActivityGone()) {
                PopupResult(
                    PopupResult.PopupResultType.FAIL_ENV_ERROR,
                    "activity == null || activity已销毁")
                return
            }

            // Uses the phone popup when phone_rebuild is on and the screen is not large, with
            // rseat set to dhw_vip. Otherwise it uses AdPopupWindow with the unchanged statistics.
            if (!DeviceUtils2.isLargeScreen() && CartoonConstants.phone_rebuild) {
                AdPopupWindow2(
                    activity,
                    ad,
                    activity.window.decorView,
                    0,
                    "vip_second_page_ad",
                    activity.babelStatics3.setRseat("dhw_vip")
                ).also {
                    it.showAd()
                }
                return
            }

            AdPopupWindow(
                activity, // context
                ad,
                activity.window.decorView, // parentView
                0,
                "vip_second_page_ad", // pageId
                activity.babelStatics3 // pingbackParam
            ).also {
                it.showPopup()
            }
        }
    }
}
