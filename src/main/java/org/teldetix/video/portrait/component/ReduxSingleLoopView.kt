/*
 * A vertical icon and label that toggles single-episode looping through PlayerStore. Only the
 * store subscription from subscribe() drives the icon's selected state; the click itself does not.
 * So subscribe() is needed for the icon to follow the state, and unsubscribe() releases it. A
 * click reads the current PlayerState and either dispatches the toggle directly or, when looping
 * is active, first pushes the change to a dongle device and dispatches only if that succeeds.
 */
package org.teldetix.video.portrait.component

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import app.merch.PlayDataCenter
import app.merch.PlayerSessionManager
import app.resources6.DrawableResourceIds
import app.resources7.ResourceIds
import app.resources7.StyleableIndexTable
import com.velreren.video.child.R
import app.util6.ToastUtils
import com.velreren.video.cartoon.qimo.MQimoService
import com.velreren.video.child.view.FontTextView
import dlna.PlayerDlnaController
import mvi.core.Disposable
import org.teldetix.video.cartoon.view.PlayerToastDialog
import org.teldetix.video.portrait.redux.PlayerIntent
import org.teldetix.video.portrait.redux.PlayerStore
import org.teldetix.video.portrait.redux.state.PlayerState

/**
 * 单集循环视图
 * 点击切换单循环状态，更新 Redux State
 */
class ReduxSingleLoopView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val iconView: ImageView
    private val textView: FontTextView
    /**
     * Kept so that subscribe() can dispose the previous subscription and unsubscribe() can release
     * it.
     */
    private var subscription: Disposable? = null

    /**
     * Called on every click after toggleSingleLoop() returns, whether or not the toggle went
     * ahead.
     */
    private var clickListener: (() -> Unit)? = null

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        // inflate() attaches the layout to this view and returns it, so the lookups search the
        // inflated children.
        val v = inflate(context, R.layout.single_loop_layout, this)
        iconView = v.findViewById(R.id.singleLoopIcon)
        textView = v.findViewById(R.id.singleLoopText)

        applyAttributes(attrs)
        setupClickListener()
    }

    fun subscribe() {
        // Disposing first keeps repeated subscribe() calls from stacking observers.
        subscription?.dispose()
        // A null isSingleLoop leaves the icon unchanged; with no store instance, subscription
        // becomes null.
        subscription = PlayerStore.getInstance()?.observeState(
            { it.playerConfigState.isSingleLoop },
            { isLoop -> isLoop?.let { iconView.isSelected = it } }
        )
    }

    fun unsubscribe() {
        subscription?.dispose()
        subscription = null
    }

    fun setClickListener(listener: () -> Unit) {
        clickListener = listener
    }

    private fun applyAttributes(attrs: AttributeSet?) {
        if (attrs == null) return

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ReduxSingleLoopView)
        try {
            val iconWidth = typedArray.getDimensionPixelSize(
                R.styleable.ReduxSingleLoopView_iconWidth, typedArray.resources.getDimensionPixelSize(R.dimen.defaultIconSize)
            )
            val iconHeight = typedArray.getDimensionPixelSize(
                R.styleable.ReduxSingleLoopView_iconHeight, typedArray.resources.getDimensionPixelSize(R.dimen.defaultIconSize)
            )

            iconView.layoutParams = iconView.layoutParams.apply {
                width = iconWidth
                height = iconHeight
            }

            val textSize = typedArray.getDimension(
                R.styleable.ReduxSingleLoopView_textSize, typedArray.resources.getDimension(R.dimen.defaultTextSize)
            )
            // getDimension() already returns pixels, so the size is applied as PX to avoid scaling
            // it twice.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        } finally {
            // Recycled in finally so the TypedArray is released even if a lookup throws.
            typedArray.recycle()
        }
    }

    private fun setupClickListener() {
        setOnClickListener {
            toggleSingleLoop()
            clickListener?.invoke()
        }
    }

    private fun toggleSingleLoop() {
        // Nothing happens when the store is missing or its state is not a PlayerState.
        val state = PlayerStore.getInstance()?.getState() as? PlayerState ?: return
        val hashCode = state.hashCode
        // For example, isSingleLoop false gives true, which is dispatched and shows the
        // singleRec_confirm toast.
        val newSingleLoopState = !state.playerConfigState.isSingleLoop

        if (PlayDataCenter.getInstance(hashCode).isLooping) {
            val device = PlayerDlnaController.getInstance(hashCode).getCurrentDevice()
            // In this branch the toggle needs a current device of dongle type; otherwise the click
            // is silently dropped.
            if (device == null || !MQimoService.isDongleType(device.type)) return
            PlayerSessionManager.sharedInstance().setSingleLoop(hashCode, newSingleLoopState)
            val qimo = PlayDataCenter.getInstance(hashCode).qimo
            PlayerDlnaController.getInstance(hashCode).updateQimoVideo(qimo) { success, args ->
                if (success) {
                    // The store changes only after the device confirms, so the icon flips only on
                    // success.
                    PlayerStore.getInstance()?.dispatch(
                        PlayerIntent.PlayerConfig.ToggleSingleLoop(newSingleLoopState)
                    )
                    showLoopToast(newSingleLoopState)
                } else {
                    ToastUtils.showShortText(
                        if (newSingleLoopState) "设置单集循环失败！" else "取消单集循环失败！"
                    )
                    // Puts back the session flag set before the update; the store was never
                    // changed on this path.
                    PlayerSessionManager.sharedInstance().setSingleLoop(hashCode, !newSingleLoopState)
                }
            }
        } else {
            PlayerStore.getInstance()?.dispatch(
                PlayerIntent.PlayerConfig.ToggleSingleLoop(newSingleLoopState)
            )
            showLoopToast(newSingleLoopState)
        }
    }

    private fun showLoopToast(enabled: Boolean) {
        val msg = if (enabled) {
            PlayerToastDialog.dialogMsg.singleRec_confirm
        } else {
            PlayerToastDialog.dialogMsg.singleRec_cancel
        }
        PlayerToastDialog(context, msg).show()
    }
}
