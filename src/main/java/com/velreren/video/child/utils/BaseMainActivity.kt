/*
 * Base class for the main activities. It ties the activity lifecycle to a shared dialog queue, a
 * voice search overlay (DeerView plus VoiceSearchController), a shake listener and a
 * network-change listener. Subclasses supply the page tag, root layout, reload hook and bottom-ad
 * hook. They also decide when to call initHomeDialogs, registerNetworkReceiver and
 * initShakeListener. refreshSearchLayout builds the voice overlay lazily, either when the local
 * "deer task init finish" broadcast arrives or when the dialog flow restarts. onResume and onPause
 * start and stop the shake listener and the voice controller, and onDestroy undoes what onCreate
 * registered and drops pending handler work.
 */
package com.velreren.video.child.utils

import android.Manifest
import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.lifecycle.Lifecycle

import ad.click.AdClickHandler
import ads.AdJsonParser
import app.globals.AppContext
import broadcast.LocalBroadcast
import com.velreren.baselib.net.NetworkChangeReceiver
import com.velreren.plugin.qimo.NetworkStatus
import com.velreren.video.child.common.CartoonConstants
import com.velreren.video.child.dlan.QimoBaseActivity
import com.velreren.video.child.imageloader.ChildImageLoader
import com.velreren.video.child.passport.CartoonPassportUtils
import com.velreren.video.child.view.HomeLoginDialog
import com.velreren.video.child.view.MainAdsDialogData
import com.velreren.video.child.view.MainAdsDialogDataNphone
import com.velreren.video.child.view.PrivacyDialog
import com.velreren.video.child.view.ShakeAnimView
import com.velreren.video.child.view.UpdateDialog
import com.velreren.video.child.voice.view.DeerSearchLayout
import com.velreren.video.child.voice.view.DeerSearchLayoutPhone
import deer.DeerView
import helper.ActivityCounter
import app.talvadex.ParentControlSync
import app.talvadex.PlayerTimeRecorder
import app.dialog5.ButtonCallback
import app.dialog5.AccountGuard
import app.util6.ActiveTimestampManager
import app.util6.DeviceUtils2
import app.util6.DialogQueue
import app.util6.ImmersionHelper
import app.util6.LimitDialogManager
import app.util6.NetworkUtils2
import app.util6.PermissionHelper2
import app.util6.ToastUtils
import logging.Logger2
import app.dialog4.MigrateBottomSheet
import network.BizWhitelist
import org.velreren.basecore.card.model.item._AD
import org.velreren.basecore.imageloader.ImageLoader
import app.pingback3.AppTimeReporter
import app.pingback3.PingbackComponents
import app.pingback3.PingbackHelper
import app.player.lock.PlayTaskManager
import app.cartoon.config.ResourceConfigManager
import app.cartoon.support.AiSupportChecker
import app.cartoon.support.CommonResourceManager
import app.cartoon.config.WeChatWorkManager
import app.cartoon.support.StartupConfigLoader
import app.cartoon.support.VoiceResourceLoader
import app.mode.PrefsStore
import app.monitor.PageTraceHooks
import app.parallel.TaskManager
import app.voice.VoiceEngineManager
import app.voice3.VoiceSearchController
import voice.state.VoiceSearchRegistry

/**
 * Implements ButtonCallback so that dialogs report button clicks by request code, handled in
 * onPositiveClick, onNegativeClick and onNeutralClick.
 */
abstract class BaseMainActivity : QimoBaseActivity(), ButtonCallback {

    abstract fun getPageTag(): String
    abstract fun reloadIfNeeded()
    abstract fun getScrollView(): View
    abstract fun getRootLayout(): ViewGroup
    abstract fun showBottomAd()

    /**
     * Checked and then cleared on every resume. When it is true and the storage permission check
     * returns 1, UpdateDialog is put at the front of the dialog queue again.
     */
    var permissionPending: Boolean = false
    /**
     * Null until initSearchLayout runs. onStart and onStop resume and pause it only while its
     * guide is not showing.
     */
    private var deerView: DeerView? = null
    private var voiceSearchController: VoiceSearchController? = null
    /**
     * Time in milliseconds of the back press that showed the exit toast. Because it starts at 0,
     * the first press always shows the toast.
     */
    private var lastBackPressTime = 0L
    /**
     * Last status seen. The change callback drops reports equal to it, so resources reload at most
     * once per actual change.
     */
    private var networkStatus: NetworkStatus? = null
    private var networkReceiver: NetworkChangeReceiver? = null
    private var shakeAnimView: ShakeAnimView? = null
    private var shakeListener: ShakeListener? = null
    /**
     * Matched in onNeutralClick to open this app's system settings page.
     */
    private val REQUEST_CODE_PHONE_STATE: Int = 10
    /**
     * Window in milliseconds within which a second back press finishes the activity.
     */
    private val BACK_PRESS_INTERVAL = 2000

    // Registered before super.onCreate so that this activity is counted too.
    @JvmField
    protected val activityCounter = ActivityCounter()

    override fun onCreate(savedInstanceState: Bundle?) {
        application.registerActivityLifecycleCallbacks(activityCounter)
        super.onCreate(savedInstanceState)
        ChildImageLoader.initialize()
        AppContext.setMainActivityAlive(true)
        // Unregistered in onDestroy. Each broadcast tries to build or refresh the voice overlay.
        LocalBroadcast.getInstance(AppContext.getAppContext())
                .register(initFinishReceiver, IntentFilter("deer task init finish"))
    }

    override fun onResume() {
        super.onResume()
        ActiveTimestampManager.INSTANCE.recordTodayActive()
        ParentControlSync.refreshOnHomeResume(this)
        if (permissionPending && PermissionHelper2.checkPermissionState(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == 1) {
            val dialog = UpdateDialog(this, babelStatics3)
            DialogQueue.getInstance().addDialogToFront(dialog)
        }
        permissionPending = false
        // Runs after any UpdateDialog was pushed to the front, so that dialog comes before the
        // deferred ones.
        DialogQueue.getInstance().showDeferredFor(this)
        babelStatics3.putExtra("s_source", "").putExtra("s_token", "")
        resumeDialogs()
        if (shakeListener != null) {
            shakeListener!!.start()
        }
        TaskManager.getInstance().startWorkers(2131367399)
        // Posted instead of run inline so the page-trace hook runs after onResume returns.
        // onDestroy removes it if it is still pending.
        this.handler2.post { runPostResumeTasks(this@BaseMainActivity) }
    }

    override fun onPause() {
        super.onPause()
        // Removes the "mainActivity" listener on every pause. Nothing in this class registers it
        // again on resume, so updates stop until registerNetworkReceiver is called again.
        if (networkReceiver != null) {
            networkReceiver!!.unregister("mainActivity")
        }
        pauseDialogs()
        shakeListener?.stop()
        // The shake view is only hidden here. showShakeView removes it and adds it again the next
        // time it shows.
        shakeAnimView?.visibility = (View.GONE)
    }

    override fun onStart() {
        super.onStart()
        // The overlay is left alone while its guide is showing, in onStart as well as onStop.
        deerView?.let {
            if (!it.isGuideShowing()) {
                it.onResume()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        deerView?.let {
            if (!it.isGuideShowing()) {
                it.onPause()
            }
        }
        // Frees in-memory image caches when the device flag is set, once the activity is no longer
        // visible.
        if (DeviceUtils2.getForcedFlag()) {
            ImageLoader.clearMemoryCaches2()
        }
    }

    override fun onDestroy() {
        // Dialog queue cleanup and time reporting run before super.onDestroy; everything else runs
        // after it.
        DialogQueue.getInstance().onActivityDestroyed(this)
        PlayerTimeRecorder.save()
        AppTimeReporter.reportAppTime()
        super.onDestroy()
        application.unregisterActivityLifecycleCallbacks(activityCounter)
        LocalBroadcast.getInstance(AppContext.getAppContext()).unregister(initFinishReceiver)
        deerView?.release()
        if (networkReceiver != null) {
            networkReceiver!!.unregisterSystemReceiver()
        }
        networkReceiver = null
        if (VoiceEngineManager.getInstance().isInitialized) {
            VoiceEngineManager.getInstance().stopPlayback()
        }
        AppContext.setMainActivityAlive(false)
        AdClickHandler.getInstance().setPendingAdClick(null)
        // A null token removes every pending callback and message on this handler, including the
        // posted post-resume task.
        handler2.removeCallbacksAndMessages(null as Any?)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LimitDialogManager.forwardActivityResult(this, requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Immersive mode is applied again after any permission result unless a display cutout is
        // detected.
        if (!ImmersionHelper.detectCutout(this)) {
            ImmersionHelper.applyImmersive(window)
        }
        // Ignores empty results, which Android delivers when a request is cancelled, and arrays
        // whose lengths differ.
        if (permissions.size <= 0 || permissions.size != grantResults.size) return
        when (requestCode) {
            513 -> {
                // Only the first grant result is read. On 0 a toast is shown and the stored
                // WRITE_EXTERNAL_STORAGE preference is set to false.
                if (grantResults[0] == 0) {
                    ToastUtils.showShortRes(2131821282)
                    PrefsStore.put(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, false)
                }
            }
            512 -> {
                // Ignored if the voice overlay was never built. Otherwise 0 starts voice search
                // through the controller and any other value calls stopSearchLayout.
                if (voiceSearchController != null) {
                    if (grantResults[0] == 0) {
                        onPermissionGranted()
                    } else {
                        stopSearchLayout()
                    }
                }
            }
        }
    }

    /** The number of activities in this activity's task, or 0 when the task is not found. */
    protected fun getTaskActivityCount(): Int {
        val manager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        for (task in manager.appTasks) {
            val info = task.taskInfo
            // Finds this activity's own task among the app's tasks by comparing task ids.
            if (info.taskId == taskId) return info.numActivities
        }
        return 0
    }

    fun getSearchLayout(): DeerView? {
        return deerView
    }

    fun hideSearchLayout() {
        deerView?.hide()
    }

    fun stopSearchLayout() {
        deerView?.show()
    }

    fun onPermissionGranted() {
        voiceSearchController?.checkPermissionAndStart()
    }

    override fun isTimingEnabled(): Boolean {
        return true
    }

    override fun shouldSendPageStat(): Boolean {
        return true
    }

    override fun getMiniVideoState(): Int {
        return 2
    }

    /**
     * Queues the dialogs in a fixed order, then starts the queue with showNext.
     */
    protected fun initHomeDialogs() {
        Logger2.debug("homeDialog", "initHomeDialog")
        val queue = DialogQueue.getInstance()
        queue.addDialog(
            PrivacyDialog(this, babelStatics3)
        )
        queue.addDialog(
            UpdateDialog(this, babelStatics3)
        )
        queue.addDialog(
            HomeLoginDialog(this, babelStatics3).also { it.setSuppressed(true) }
        )
        // The phone-specific ad dialog is used only when phone_rebuild is on and the screen is not
        // large. initSearchLayout chooses between its two layouts with the same test.
        if (DeviceUtils2.isLargeScreen() || !CartoonConstants.phone_rebuild) {
            queue.addDialog(
                MainAdsDialogData(this, babelStatics3)
            )
        } else {
            queue.addDialog(
                MainAdsDialogDataNphone(this, babelStatics3)
            )
        }
        queue.addDialog(
            MigrateBottomSheet(this, babelStatics3)
        )
        queue.showNext()
    }

    fun refreshSearchLayout() {
        val state = VoiceSearchController.VoiceFlags
        // Does nothing until isVoiceReady returns true, so an early broadcast or dialog restart
        // leaves deerView null and the overlay unbuilt.
        if (!state.isVoiceReady()) return
        // The layout and controller are created on the first call only; later calls reuse them.
        if (deerView == null) {
            initSearchLayout()
        }
        // onSpeechEnd runs only once the activity is at least STARTED, but resultShown is set
        // either way.
        if (deerView != null && lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            deerView!!.onSpeechEnd()
        }
        state.resultShown = true
    }

    private fun initSearchLayout() {
        val layout: DeerView
        if (CartoonConstants.phone_rebuild && !DeviceUtils2.isLargeScreen()) {
            layout = DeerSearchLayoutPhone(this, babelStatics3)
        } else {
            layout = DeerSearchLayout(this, babelStatics3)
        }
        deerView = layout
        // The overlay goes into the window's content frame, or into the subclass root layout if
        // that lookup returns null. The controller gets the same container.
        var container = window.decorView.findViewById<ViewGroup>(android.R.id.content)
        if (container == null) container = getRootLayout()
        val params = RelativeLayout.LayoutParams(-2, -2)
        container.addView(deerView as View, params)
        voiceSearchController = VoiceSearchController(this, container, babelStatics3)
    }

    /**
     * Does nothing until initSearchLayout has created the controller, and the same holds for
     * pauseDialogs.
     */
    private fun resumeDialogs() {
        voiceSearchController?.onResume()
    }

    private fun pauseDialogs() {
        voiceSearchController?.onPause()
    }

    /**
     * Subclasses may override this. The default restarts the voice flow first, then asks the
     * subclass for its bottom ad.
     */
    protected open fun dismissAllDialogs() {
        Logger2.info(getPageTag(), "doDismissAllDialogAction")
        restartDialogFlow()
        showBottomAd()
    }

    private fun restartDialogFlow() {
        // Sets recordingActive before refreshing; forceRestartDialogFlow sets guideDismissed
        // instead.
        VoiceSearchController.recordingActive = true
        refreshSearchLayout()
    }

    protected fun forceRestartDialogFlow() {
        VoiceSearchController.guideDismissed = true
        refreshSearchLayout()
    }

    protected fun getHomeAd(page: Int): _AD? {
        val ads = AdJsonParser.getAds(page)
        // Returns null both when the parser returns null and when it returns an empty list.
        return if (ads != null && ads.size > 0) ads[0] else null
    }

    override fun onBackPressed() {
        val now = System.currentTimeMillis()
        // Example: presses at t=10000 and t=11500 finish the activity, since 1500 ≤ 2000. A press
        // at t=12500 after the first one would instead show the toast again and start a new
        // window.
        if (now - lastBackPressTime > BACK_PRESS_INTERVAL) {
            ToastUtils.showShortRes(2131821275)
            lastBackPressTime = now
        } else {
            this.finish()
        }
    }

    override fun onPositiveClick(requestCode: Int) {
        // Request code 12 is the only one handled. The relogin choice launches login and sends two
        // separate pingbacks.
        if (requestCode == 12) {
            CartoonPassportUtils.launchLogin(this, babelStatics3)
            PingbackComponents.sendClick("auth_expire", "auth_expire_relogin", "auth_expire_relogin")

            val clone = PingbackHelper.cloneWithPageAndBlock(babelStatics3, "auth_expire", "auth_expire_relogin")
            PingbackHelper.sendEventWithRandom(clone)
        }
    }

    override fun onNegativeClick(requestCode: Int) {
        if (requestCode == 12) {
            PingbackComponents.sendClick("auth_expire", "auth_expire_cancel", "auth_expire_cancel")

            val clone = PingbackHelper.cloneWithPageAndBlock(babelStatics3, "auth_expire", "auth_expire_cancel")
            PingbackHelper.sendEventWithRandom(clone)
        }
    }

    override fun onNeutralClick(requestCode: Int) {
        if (REQUEST_CODE_PHONE_STATE == requestCode) {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            // The package: URI targets this app's details page in system settings.
            intent.data = Uri.parse("package:" + this.packageName)
            this.startActivity(intent)
        }
    }

    protected fun registerNetworkReceiver() {
        // Seeds the status from the system so the first callback reloads only if the status really
        // differs.
        if (networkStatus == null) {
            networkStatus = NetworkUtils2.getNetworkStatus(AppContext.getAppContext())
        }
        if (networkReceiver == null) {
            networkReceiver = NetworkChangeReceiver.getInstance(this)
        }
        if (networkReceiver != null) {
            // Registers under the "mainActivity" key, the same key onPause unregisters.
            networkReceiver!!.register("mainActivity", object : BizWhitelist() {
              override fun onNetworkChange(status: NetworkStatus?) {
                // Null reports and repeats of the stored status are dropped, so two equal reports
                // in a row trigger at most one reload.
                if (status != null && networkStatus != status) {
                    networkStatus = status
                    Logger2.logValue(this@BaseMainActivity.getPageTag(), "NetworkStatus", status.name)
                    when (status) {
                        // Going OFF only records the status. Any other new status reloads all
                        // remote resources and then calls the subclass's reloadIfNeeded.
                        NetworkStatus.OFF -> { }
                        else -> {
                            // connection is back: reload the remote resources and configs
                            WeChatWorkManager.requestCommonResources()
                            VoiceResourceLoader.loadAllVoiceRes()
                            VoiceResourceLoader.loadVoiceAssistRes()
                            CommonResourceManager.getInstance().requestCommonResources()
                            PlayTaskManager.fetchCommonResource()
                            ResourceConfigManager.getInstance().loadCommonResources()
                            StartupConfigLoader.requestAppConfig()
                            AiSupportChecker.requestSoPackageConfig()
                            reloadIfNeeded()
                        }
                    }
                }
              }
            })
        }
    }

    protected fun initShakeListener() {
        // Creates the listener and the view once; later calls keep the existing pair.
        if (shakeListener == null) {
            shakeListener = ShakeListener(this)
            shakeAnimView = ShakeAnimView(this)
            // The listener only calls showShakeView, which decides on its own whether showing is
            // allowed.
            shakeListener?.setOnShakeListener { showShakeView(this) }
        }
    }

    protected fun resumeShakeListener() {
        // Starts the listener only while the activity is resumed; otherwise onResume starts it
        // later. initShakeListener must run first, because shakeListener is dereferenced with !!.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            shakeListener!!.start()
        }
    }

    private fun isBlockingDialogShowing(): Boolean {
        // Counts as blocking if a queued dialog is showing, the registry entry for key 1 has
        // started, or the overlay guide is visible.
        if (DialogQueue.getInstance().isShowing || VoiceSearchRegistry.getOrCreate(1).isStarted()) {
            return true
        }
        return deerView?.isGuideShowing() == true
    }

    /**
     * Created without a looper argument, so it posts to the thread that constructs the activity.
     * onDestroy clears its queue.
     */
    protected val handler2: Handler = Handler()

    /**
     * Initialized during construction, so it already exists when onCreate registers it.
     */
    private val initFinishReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            this@BaseMainActivity.refreshSearchLayout()
        }
    }

    companion object {

        private fun showShakeView(activity: BaseMainActivity) {
            // Skips when no resource item is available or a blocking dialog or overlay is showing.
            if (CommonResourceManager.getInstance().pickRandomItem() == null || activity.isBlockingDialogShowing()) return

            if (activity.shakeAnimView != null) {
                activity.shakeAnimView!!.bindItem(CommonResourceManager.getInstance().pickRandomItem())
            }
            AccountGuard.getInstance().play(59)

            val params = FrameLayout.LayoutParams(-2, -2)
            params.gravity = 17

            val rootView = activity.findViewById<View>(android.R.id.content) as ViewGroup
            // Removing the view before adding it means repeated shakes never add a view that
            // already has a parent, which addView would reject.
            rootView.removeView(activity.shakeAnimView)
            rootView.addView(activity.shakeAnimView, params)
            activity.shakeAnimView?.visibility = (View.VISIBLE)

            PingbackHelper.sendBlock(activity.babelStatics3, "shake")
        }

        private fun runPostResumeTasks(activity: BaseMainActivity) {
            PageTraceHooks.afterResume(activity)
        }
    }
}
