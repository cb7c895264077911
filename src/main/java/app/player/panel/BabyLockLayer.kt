/*
 * Shows a child-lock control over the player and toggles the lock flag held in the shared
 * PlayerStore. createView inflates the layout and wires three click targets; every toggle goes
 * through handleLockToggle, which either dispatches a lock intent at once or sends the user
 * through LoginGate, whose success callback dispatches the unlock. A store subscription on the
 * locked flag and onBecomeVisible both feed updateLockUi, which picks the icon, its size and the
 * root's clickability from the session state and the play mode. A tap on the root shows the icon
 * and starts a delayed hide; onBecomeInvisible and unmount cancel that pending hide before the
 * base class runs.
 */
package app.player.panel

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.RequiresApi
import app.account2.LockListener
import app.account2.LoginGate
import app.merch.PlayDataCenter
import app.merch.PlayerSessionManager
import app.pingback3.PingbackHelper
import com.velreren.video.child.R
import app.util6.AppUtil
import com.velreren.video.child.pingback.BabelStatics
import mvi.core.Disposable
import org.teldetix.video.cartoon.ui.PlayerUiHandler
import org.teldetix.video.portrait.redux.PlayerIntent
import org.teldetix.video.portrait.redux.PlayerStore
import org.teldetix.video.portrait.redux.state.PlayerState
import org.teldetix.video.portrait.redux.state.UIMgrType
import ui.binding.ImageBinding

/**
 * 播放界面 -- 宝宝锁
 */
class BabyLockLayer(
    activity: Activity,
    playerId: Int,
    container: ViewGroup
) : UiMgrBase(activity, playerId, container) {

    /**
     * Assigned in createView; the icon-timer helpers check isInitialized so they do nothing if
     * called before then.
     */
    private lateinit var binding: ImageBinding

    override fun getUiMgrType(): UIMgrType = UIMgrType.BABY_LOCK_AREA

    /**
     * One shared instance, so the removeCallbacks call in cancelHide removes exactly the runnable
     * that showLockIcon posted.
     */
    private val hideRunnable = Runnable { hideLockIcon() }

    override fun createVisibilityPredicate(): (PlayerState) -> Boolean {
        // && binds tighter than ||, so the layer shows either in audio mode while locked or in
        // full screen whatever the lock state; e.g. audio, unlocked, not full screen gives false.
        // PiP or protect mode hides it in every case.
        return { state ->
            (state.curPlayMode.isAudio() && state.babyLockState.isLocked() || state.screenMode.isFullScreen)
                    && !state.isInPipMode
                    && !AppUtil.isProtectModeOn()
        }
    }

    override fun createView(parentView: ViewGroup) {
        val inflater = parentView.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToRoot is true, so the inflated layout is added to parentView here.
        binding = ImageBinding.inflate(inflater, parentView, true)
        // 点击显示锁屏图标
        binding.root.setOnClickListener(::onRootClick)
        // 点击加锁/解锁
        binding.imageTwo.setOnClickListener(::onIconClick)
        // 音频模式下的解锁按钮
        binding.imageOne.setOnClickListener(::onUnlockClick)
    }

    private fun onRootClick(view: View) {
        // The background tap brings the icon back only when locked outside audio mode, where
        // updateLockUi leaves it hidden.
        if (shouldShowLock()) {
            showLockIcon()
        }
    }

    private fun onIconClick(view: View) {
        handleLockToggle()
    }

    private fun onUnlockClick(view: View) {
        handleLockToggle()
        // The event is sent after the toggle call, so it fires even when handleLockToggle returns
        // early during looping playback.
        PingbackHelper.sendEventWithRandom(
            BabelStatics().setRseat("dhw_audio").let {
                PingbackHelper.cloneWithPageAndBlock(it, "dhw_audio_babylock", "unlock")
            }
        )
    }

    override fun getSubscriptions(): List<Disposable> {
        // listOfNotNull yields an empty list when there is no store instance; otherwise every
        // change of the selected locked flag reaches applyLockState.
        return listOfNotNull(
            PlayerStore.getInstance()?.observeState(
                { it.babyLockState.isLocked() },
                ::applyLockState
            )
        )
    }

    private fun applyLockState(locked: Boolean) {
        updateLockUi(locked)
    }

    override fun onBecomeVisible() {
        // Refreshes the icons from the current store state each time the layer becomes visible,
        // separately from the subscription.
        super.onBecomeVisible()
        // 按当前锁屏状态刷新界面
        PlayerStore.getInstance()?.state?.babyLockState?.let { babyLockState ->
            updateLockUi(babyLockState.isLocked())
        }
    }

    override fun onBecomeInvisible() {
        cancelHide()
        super.onBecomeInvisible()
    }

    override fun unmount() {
        cancelHide()
        super.unmount()
    }

    /**
     * @param locked 是否锁屏
     */
    private fun updateLockUi(locked: Boolean) {
        // With an active session both icons end up hidden, imageTwo gets the large layout and the
        // lock image, the root takes taps only while locked, and the method returns before the
        // play-mode branch.
        val sessionActive = isSessionActive()
        if (sessionActive) {
            cancelHide()
            binding.imageOne.visibility = View.GONE
            updateLockIconLayout()
            binding.imageTwo.setImageResource(if (locked) R.drawable.baby_lock_locked else R.drawable.baby_lock_unlocked)
            binding.imageTwo.visibility = View.GONE
            binding.root.isClickable = locked
            binding.root.isFocusable = locked
            return
        } else {
            // Without an active session the icon goes back to the normal size with zero start
            // margin.
            resetIconLayout()
        }
        val store = PlayerStore.getInstance()
        val state = store?.state
        // Audio mode shows only imageOne; other modes show imageTwo only while unlocked.
        if (state?.curPlayMode?.isAudio() == true) {
            // 音频模式
            cancelHide()
            binding.imageTwo.visibility = View.GONE
            binding.imageOne.visibility = View.VISIBLE
        } else {
            // 非音频模式
            binding.imageOne.visibility = View.GONE
            binding.imageTwo.setImageResource(if (locked) R.drawable.baby_lock_locked else R.drawable.baby_lock_unlocked)
            // 锁屏状态不显示图标
            if (locked) {
                cancelHide()
                binding.imageTwo.visibility = View.GONE
            } else {
                cancelHide()
                binding.imageTwo.visibility = View.VISIBLE
            }
        }
        // A clickable root while locked catches taps, so onRootClick can bring the hidden icon
        // back.
        binding.root.isClickable = locked
        binding.root.isFocusable = locked
    }

    private fun isSessionActive(): Boolean {
        val sessionState = PlayerSessionManager.sharedInstance().getPortSessionState(playerId)
        // A missing session counts as inactive.
        return sessionState != null && sessionState.isActive
    }

    private fun updateLockIconLayout() {
        val params = binding.imageTwo.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        val iconSize = activity.resources.getDimensionPixelSize(R.dimen.lock_icon_size_large)
        val baseMargin = activity.resources.getDimensionPixelSize(R.dimen.lock_icon_margin_start)
        // Inset lookups need API 23; older devices use the fixed margin alone.
        val safeInset = if (Build.VERSION.SDK_INT >= 23) getStartSystemWindowInset() else 0
        params.height = iconSize
        params.width = iconSize
        // The larger of the fixed margin and the inset wins; e.g. a 16px margin with a 40px inset
        // gives 40px.
        params.marginStart = maxOf(baseMargin, safeInset)
        binding.imageTwo.layoutParams = params
        binding.imageTwo.contentDescription = "port_d_btn_unlock"
    }

    private fun resetIconLayout() {
        val params = binding.imageTwo.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        val iconSize = activity.resources.getDimensionPixelSize(R.dimen.lock_icon_size)
        params.height = iconSize
        params.width = iconSize
        params.marginStart = 0
        binding.imageTwo.layoutParams = params
        binding.imageTwo.contentDescription = null
    }

    @RequiresApi(23)
    private fun getStartSystemWindowInset(): Int {
        var insetStart = 0
        // rootInsets is null while the view is not attached, and then 0 is returned.
        val rootInsets = binding.root.rootWindowInsets
        if (rootInsets != null) {
            insetStart = rootInsets.systemWindowInsetLeft
            // On API 28 and above the cutout's safe inset also counts, and the larger value is
            // kept.
            if (Build.VERSION.SDK_INT >= 28) {
                val cutout = rootInsets.displayCutout
                val cutoutSafeInset = cutout?.safeInsetLeft ?: 0
                insetStart = maxOf(insetStart, cutoutSafeInset)
            }
        }
        return insetStart
    }

    private fun showLockIcon() {
        if (!this::binding.isInitialized) return
        if (isSessionActive()) {
            updateLockIconLayout()
        }
        binding.imageTwo.visibility = View.VISIBLE
        // 5秒后隐藏图标
        cancelHide()
        // The earlier pending hide is removed first, so only one timer runs and the icon stays a
        // full 5 seconds after the latest tap.
        binding.imageTwo.postDelayed(hideRunnable, 5000L)
    }

    private fun hideLockIcon() {
        if (!this::binding.isInitialized) return
        // Hides only while still locked outside audio mode; otherwise the icon stays as
        // updateLockUi left it.
        if (shouldShowLock()) {
            binding.imageTwo.visibility = View.GONE
        }
    }

    private fun cancelHide() {
        if (this::binding.isInitialized) {
            binding.imageTwo.removeCallbacks(hideRunnable)
        }
    }

    private fun handleLockToggle() {
        // Toggling does nothing while PlayDataCenter reports looping for this player.
        if (PlayDataCenter.getInstance(playerId).isLooping) {
            return
        }
        val state = PlayerStore.getInstance()?.state
        // Without a store or state the toggle is a no-op.
        val babyLockState = state?.babyLockState ?: return
        // Unlocking needs the login gate; locking is applied without any check.
        if (babyLockState.isLocked()) {
            showUnlockDialog()
        } else {
            lockBaby()
        }
    }

    private fun shouldShowLock(): Boolean {
        val state = PlayerStore.getInstance()?.state
        return state != null && !state.curPlayMode.isAudio() && state.babyLockState.isLocked()
    }

    private fun lockBaby() {
        PlayerStore.getInstance()?.dispatch(PlayerIntent.BabyLock.ChangeBabyLock(true))
        // Right after the lock intent, message 53 with argument false is posted to this player's
        // UI handler.
        PlayerUiHandler.getInstance(playerId).obtainMessage(53, false).sendToTarget()
    }

    private fun showUnlockDialog() {
        // The store flips to unlocked only when the gate calls doSuccess; doClose leaves the lock
        // on.
        LoginGate.requireLogin(
            activity,
            PlayerSessionManager.sharedInstance().getBabelStatics(playerId),
            BabyLockCallback()
        )
    }

    /** 外部调用：切换宝宝锁 */
    fun requestUnlock() {
        handleLockToggle()
    }

    /** 外部调用：查询是否锁屏，锁屏时弹出解锁验证 */
    fun isBabyLocked(): Boolean {
        val state = PlayerStore.getInstance()?.state
        // If the visibility state says this layer is hidden, it reports unlocked and opens no
        // dialog; a missing visibility state falls through to the lock check.
        if (state?.uiMgrVisibilityState?.let { !it.isVisible(getUiMgrType()) } == true) {
            return false
        }
        val locked = state?.babyLockState?.isLocked() == true
        if (locked) {
            showUnlockDialog()
        }
        return locked
    }
    /**
     * Holds no reference to the layer and talks to the store singleton directly.
     */
    class BabyLockCallback : LockListener {
        override fun doSuccess() {
            PlayerStore.getInstance()?.dispatch(PlayerIntent.BabyLock.ChangeBabyLock(false))
        }

        override fun doClose() {
            // no-op
        }
    }
}
