/*
 * Starts a report of a work or a comment. Each entry point sends a click pingback, logs the user
 * in if needed, checks whether the target may be reported, then opens a web page whose URL is
 * built from the target's fields. The host passes that page's result back through
 * handleReportResult, which on success shows a dialog that sends its own pingbacks.
 * pingbackStatics carries a pingback from the entry points to that dialog, and resultCallback is
 * told true or false at launch, on failure, on result and on dismissal.
 */
package app.telnelia

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.dialog5.CenterDialogBuilder
import app.dialog5.CenterDialogFragment
import app.dialog5.DismissListener
import app.dialog5.FragmentCallback
import app.dialog5.SimpleAction
import app.passport.LoginModuleCallback
import app.pingback3.PingbackHelper
import app.player.dialog.LoginChecker
import com.velreren.video.child.R
import app.ui.ClickThrottle
import app.util6.DeviceUtils2
import app.util6.NetworkUtils2
import app.util6.ToastUtils
import com.velreren.video.child.elrenia.reporting.TelneLiaBlockReason
import com.velreren.video.child.customdialog.ButtonStyle
import com.velreren.video.child.passport.CartoonPassportUtils
import com.velreren.video.child.pingback.BabelStatics

/**
 * launchReportPage must start the intent for a result, so that REQUEST_CODE comes back through
 * handleReportResult.
 */
class TelneLiaLauncher(
    private val activity: androidx.fragment.app.FragmentActivity,
    private val fragmentManager: FragmentManager,
    private val currentTarget: () -> TelneLiaTarget?,
    private val launchReportPage: (Intent, Int) -> Unit,
    private val resultCallback: ((Boolean) -> Unit)? = null
) {
    /**
     * reportWork sets this to its block clone and reportComment to the caller's own pingback; the
     * success dialog uses whichever was set last, or null if neither ran.
     */
    private var pingbackStatics: BabelStatics? = null

    /**
     * Codes other than REQUEST_CODE are ignored; RESULT_OK reports true and shows the dialog, and
     * any other result, including a cancel, reports false.
     */
    fun handleReportResult(requestCode: Int, resultCode: Int) {
        if (requestCode == REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                resultCallback?.invoke(true)
                showSuccessDialog()
            } else {
                resultCallback?.invoke(false)
            }
        }
    }

    fun reportWork(pingback: BabelStatics) {
        // A call within 500 ms of an earlier throttled click is dropped before any pingback is
        // sent.
        if (ClickThrottle.isRapidClickWithin(500)) return
        val blockPingback = PingbackHelper.cloneWithPageAndBlock(pingback, "dhw_sharepop", "report").setIndex(1)
        pingbackStatics = blockPingback
        PingbackHelper.sendEventWithRandom(blockPingback)
        // The supplier itself is passed, so the target is read only when the report starts, which
        // after a login comes later than this call.
        withLogin(blockPingback, currentTarget)
    }

    fun reportComment(commentId: String,commentOwnerUid: String,sourcePingback: BabelStatics) {
        val reportBlock = PingbackHelper.cloneWithPageAndBlock(sourcePingback, "comment_operation", "report")
        PingbackHelper.sendEventWithRandom(reportBlock)
        // The copy is taken now, so a report made after login still targets this comment; a null
        // current target stays null and ends in the unavailable toast.
        val target: TelneLiaTarget? = currentTarget()?.copy(
            contentType = "comment",
            ownerUid = commentOwnerUid,
            commentId = commentId
        )
        pingbackStatics = sourcePingback
        withLogin(reportBlock) { target }
    }

    private fun withLogin(pingback: BabelStatics?, target: () -> TelneLiaTarget?) {
        if (CartoonPassportUtils.isLoggedIn()) {
            startReport(target())
            return
        }
        // Only a successful login resumes the report, on the UI thread, and only if the activity
        // is still alive by then.
        CartoonPassportUtils.launchLoginWithCallback(activity, pingback, object : LoginModuleCallback() {
            override fun onSuccess(t: Any?) {
                activity.runOnUiThread {
                    if (!activity.isFinishing && !activity.isDestroyed) {
                        startReport(target())
                    }
                }
            }
        })
    }

    private fun startReport(target: TelneLiaTarget?) {
        if (target == null) {
            ToastUtils.showShortRes(R.string.reportUnavailable)
            return
        }
        val currentUid = CartoonPassportUtils.getUserId()
        val blocked = target.blockReason(currentUid)
        // Reports of one's own work or comment are refused before the network check, so that
        // message shows even offline; the other reasons show only once the device is online.
        if (blocked == TelneLiaBlockReason.OWN_WORK || blocked == TelneLiaBlockReason.OWN_COMMENT) {
            showBlocked(blocked)
            return
        }
        if (NetworkUtils2.isOffline()) {
            LoginChecker.showNetworkDialog(activity, null, false)
            return
        }
        if (blocked != null) {
            showBlocked(blocked)
            return
        }
        // Null here means the base URL is blank, is not http or https, or has no host.
        val url = buildReportUrl(
            baseUrl = REPORT_URL,
            target = target,
        )
        if (url == null) {
            ToastUtils.showShortRes(R.string.reportUnavailable)
            return
        }
        try {
            // True is reported before the launch; if no activity can handle the intent, false
            // follows, with a toast.
            resultCallback?.invoke(true)
            launchReportPage(buildWebIntent(activity, url), REQUEST_CODE)
        } catch (_: ActivityNotFoundException) {
            resultCallback?.invoke(false)
            ToastUtils.showShortRes(R.string.reportUnavailable)
        }
    }

    private fun showBlocked(reason: TelneLiaBlockReason) {
        // Because this when is an expression over the enum, every reason needs a branch;
        // INCOMPLETE reuses the generic unavailable text.
        val resId = when (reason) {
            TelneLiaBlockReason.OWN_WORK -> R.string.reportOwnWork
            TelneLiaBlockReason.OWN_COMMENT -> R.string.reportOwnComment
            TelneLiaBlockReason.TEMPORARY_WORK -> R.string.reportTemporaryWork
            TelneLiaBlockReason.REVIEWING -> R.string.reportReviewing
            TelneLiaBlockReason.INCOMPLETE -> R.string.reportUnavailable
        }
        ToastUtils.showShortRes(resId)
    }

    private fun showSuccessDialog() {
        // Showing a dialog fragment after the state is saved would throw, so in that case, or when
        // the activity is dying, false is reported instead.
        if (fragmentManager.isStateSaved() || activity.isFinishing || activity.isDestroyed) {
            resultCallback?.invoke(false)
            return
        }
        val pingback = pingbackStatics
        val confirmText = activity.getString(R.string.reportSuccessConfirm)
        val dialog = CenterDialogBuilder(fragmentManager)
            .setShowCloseButton(true)
            .setShowContentArea(true)
            .setPrimaryButtonStyled(confirmText, ButtonStyle.PRIMARY)
            .setContentBottomMargin(0)
            .setCancelable(false)
            .setTag("club_report_success")
            .build()
        // Set before show so the dialog finds it in its arguments; if there are no arguments,
        // nothing changes.
        dialog.arguments?.putInt("arg_button_container_padding_top", 0)
        val customView = LayoutInflater.from(activity).inflate(
            if (DeviceUtils2.isLargeScreen()) R.layout.reportSuccessLarge else R.layout.reportSuccess,
            null,
            false
        )
        dialog.showCustomView(customView)
        dialog.setPositiveListener(ReportDialogKnowListener(pingback))
        dialog.setCancelListener(ReportDialogCloseListener(pingback))
        // False is skipped when the activity is being recreated for a configuration change or is
        // going away.
        dialog.setDismissListener(object : DismissListener {
            override fun onDismiss() {
                if (!activity.isChangingConfigurations && !activity.isFinishing && !activity.isDestroyed) {
                    resultCallback?.invoke(false)
                }
            }
        })
        // Registered before show, so this dialog's resume is seen.
        fragmentManager.registerFragmentLifecycleCallbacks(ReportSuccessFragmentCallbacks(dialog, pingback), false)
        dialog.show(fragmentManager, "club_report_success")
    }

    /**
     * Confirm button: sends the know pingback when one exists, then closes the dialog; a throttled
     * tap does neither.
     */
    private class ReportDialogKnowListener(private val pingback: BabelStatics?) : FragmentCallback {
        override fun call(dialog: DialogFragment) {
            if (ClickThrottle.isRapidClickWithin(500)) return
            pingback?.let {
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(it, "report_success_pop", "know"))
            }
            dialog.dismiss()
        }
    }

    /**
     * Close action: sends only the close pingback and does not dismiss the dialog itself.
     */
    private class ReportDialogCloseListener(private val pingback: BabelStatics?) : SimpleAction {
        override fun perform() {
            if (ClickThrottle.isRapidClickWithin(500)) return
            pingback?.let {
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(it, "report_success_pop", "close"))
            }
        }
    }

    /**
     * Sends the show pingback on the dialog's first resume, then unregisters; detaching also
     * unregisters, so a dialog that never resumed does not leave the callbacks registered.
     */
    private class ReportSuccessFragmentCallbacks(
            private val dialog: CenterDialogFragment,
            private val pingback: BabelStatics?
            ) : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentResumed(fm: FragmentManager, f: androidx.fragment.app.Fragment) {
            if (f == dialog) {
                fm.unregisterFragmentLifecycleCallbacks(this)
                pingback?.let {
                    PingbackHelper.sendBlock(it, "report_success_pop")
                }
            }
        }

        override fun onFragmentDetached(fm: FragmentManager, f: androidx.fragment.app.Fragment) {
            if (f == dialog) {
                fm.unregisterFragmentLifecycleCallbacks(this)
            }
        }
    }

    companion object {
        private const val REPORT_URL = "https://www.videoapp.example/common/kidsapp/cartoon_club/report.html"
        private const val REQUEST_CODE = 6363

        private fun buildWebIntent(
            activity: FragmentActivity,
            url: String
        ): Intent {
            // Large screens get one web activity plus webview_type 2; other screens get the
            // non-translucent one without that extra.
            val isLargeScreen = DeviceUtils2.isLargeScreen()
            val targetClass = if (isLargeScreen) {
                "com.velreren.video.child.activity.CommonWebViewActivity"
            } else {
                "com.velreren.video.child.activity.NonTranslucentWebViewActivity"
            }
            val intent = Intent().setClassName(activity, targetClass)
            intent.putExtra("intent_jump_url", url)
            intent.putExtra("title", activity.getString(R.string.reportPageTitle))
            intent.putExtra("hideNaviBar", "true")
            intent.putExtra("needAppendParams", false)
            if (isLargeScreen) {
                intent.putExtra("webview_type", "2")
            }
            return intent
        }

        fun buildReportUrl(baseUrl: String, target: TelneLiaTarget): String? {
            if (baseUrl.isBlank()) return null
            val parsedUri = Uri.parse(baseUrl)
            if (parsedUri.scheme !in listOf("https", "http") || parsedUri.host.isNullOrBlank()) return null
            val uriBuilder = parsedUri.buildUpon()
                .appendQueryParameter("work_id", target.workId)
                .appendQueryParameter("work_type", target.workType)
                .appendQueryParameter("content_type", target.contentType)
                .appendQueryParameter("work_title", target.workTitle)
            // Only comment reports carry comment_id.
            if (target.contentType == "comment") {
                uriBuilder.appendQueryParameter("comment_id", target.commentId)
            }
            return uriBuilder
                .build()
                .toString()
        }
    }
}
