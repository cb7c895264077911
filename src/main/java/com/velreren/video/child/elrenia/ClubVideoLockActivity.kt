/*
 * Shows a full-screen lock picture once watch time is used up and offers two ways off it.
 * Orientation and picture both follow DeviceUtils.isLargeScreen: landscape on large screens,
 * portrait otherwise. The unlock button and caption hide when getSecondaryLimitA returns -1;
 * otherwise the caption shows that value. Unlock goes through LoginGate.requireLogin, and only its
 * doSuccess resets the lock and finishes, while a back press sets RESULT_OK, clears the pending
 * reset and leaves without resetting the lock.
 */
package com.velreren.video.child.elrenia

import app.account2.LockListener
import app.account2.LoginGate
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.velreren.video.child.baseview.BaseNewActivity
import utils.DeviceUtils
import app.util6.ImmersionHelper
import app.binding.ItemImageBinding
import app.talvadex.TalvaDexManager
import app.talvadex.WatchTimeLockManager
import app.pingback3.PingbackHelper
import app.webbridge.WebBridge

/**
 * 空间内视频时长锁屏页
 * 显示锁屏图，处理返回和解锁
 */
class ClubVideoLockActivity : BaseNewActivity() {

    private lateinit var binding: ItemImageBinding
    private val rpage = "dhw_club_video"

    override fun shouldSendPageStat(): Boolean = false
    override fun isTimingEnabled() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (DeviceUtils.isLargeScreen()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        }
        binding = ItemImageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setRpage(rpage)
        putGameId("dhw_club")
        initView()
    }

    // 处理刘海屏/挖孔屏
    override fun onCutoutReady() {
        super.onCutoutReady()
        val lp = binding.leftIcon.layoutParams as ViewGroup.MarginLayoutParams
        val statusBarHeight = ImmersionHelper.getNotchHeight(this)
        lp.topMargin = statusBarHeight
    }

    override fun onBackPressed() {
        // The caller gets RESULT_OK here, and clearResetPending runs before the activity closes.
        setResult(RESULT_OK)
        WatchTimeLockManager.clearResetPending()
        super.onBackPressed()
    }

    private fun initView() {
        if (DeviceUtils.isLargeScreen()) {
            binding.photo.loadImageResource(R.drawable.hezi_lock_land_club)
        } else {
            binding.photo.loadImageResource(R.drawable.hezi_lock_portrait_club)
        }
        val limit = TalvaDexManager.getInstance().getSecondaryLimitA()
        // Example: a limit of -1 hides the button and caption; a limit of 30 shows both, with the
        // caption offering 30 more minutes after unlocking.
        val noLock = limit == -1
        binding.rightIcon.setVisibility(if (noLock) View.GONE else View.VISIBLE)
        binding.caption.setVisibility(if (noLock) View.GONE else View.VISIBLE)
        val title = "解锁再看${TalvaDexManager.getInstance().getSecondaryLimitA()}分钟"
        binding.caption.setText(title)
        WebBridge.evaluateJs("小朋友，休息一会儿吧。")

        binding.rightIcon.setOnClickListener { startVerify() }
        binding.leftIcon.setOnClickListener { v -> playFadeOutAndBack(v) }
    }

    private fun startVerify() {
        LoginGate.requireLogin(this, getBabelStatics3(),
            object : LockListener {
                // Closing the login flow does nothing, so the lock screen stays.
                override fun doClose() {

                }

                // The pingback is sent first, then the lock is reset and the activity finishes
                // without setting a result, unlike the back path.
                override fun doSuccess() {
                    PingbackHelper.sendEventWithRandom(
                        PingbackHelper.cloneWithPage(
                            getBabelStatics3(),
                            "dhw_time_Lock"
                        ).setIndex(1)
                    )
                    finishLock()
                    finish()
                }
            })
    }

    private fun finishLock() {
        WatchTimeLockManager.resetLock()
    }
}
