/*
 * Presents a popup pinned to the top-right corner, a third of the screen wide and full screen
 * high, that hosts an EduDlnaViewManager's view beneath a tappable overlay image. showAt builds
 * the manager lazily, attaches its view, applies immersive flags and shows the window. dismiss can
 * come from the image tap or from the manager's dismiss request; it restores the immersive UI and
 * releases the manager, so the next showAt builds a fresh one. Both showing and dismissing post a
 * boolean event when a stored preference allows it.
 */
package app.dialog7

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import app.mode.PrefsStore
import app.panel3.RightPanelPopup
import com.velreren.video.child.R
import app.util6.EventBusUtils
import app.util6.ParamBuilder
import app.util6.ScreenUtils
import app.util9.LayoutSizeUtil
import app.globals.AppContext
import app.edu.dlna.EduDlnaViewManager
import ui.binding.ImageOverlayBinding
import ui.immersive.ImmersiveUiHelper

//学生坐姿
class SittingPosturePopup(private val mContext: Context, private val type: Int) : PopupWindow() {
    /**
     * Null until the first showAt and again after releaseHelper; null means a new manager must be
     * built.
     */
    private var postureHelper: EduDlnaViewManager? = null

    private lateinit var binding: ImageOverlayBinding

    init {
        setup()
    }

    private fun setup() {
        val systemWidth: Int = LayoutSizeUtil.getThirdScreenWidth()
        this.width = systemWidth

        val systemHeight: Int = ScreenUtils.getInstance().getScreenHeight()
        this.height = systemHeight

        // The popup neither takes focus nor dismisses on outside touches, and with clipping off
        // its window may extend past the screen bounds.
        this.isFocusable = false
        this.isOutsideTouchable = false
        this.isClippingEnabled = false
        this.animationStyle = R.style.popupAnimStyle

        binding = ImageOverlayBinding.inflate(LayoutInflater.from(mContext))
        this.contentView = binding.root

        // Tapping the overlay image closes the popup through the overridden dismiss.
        binding.image.setOnClickListener(this::onCloseClicked)
    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }

    private fun sendPosturePingback(state: Boolean) {
        // Events are posted only when the EYES_SITTING_POSTURE preference is true, and it reads
        // false when never stored, so nothing is posted by default.
        if (PrefsStore.getBoolean(AppContext.getContext(), "EYES_SITTING_POSTURE", false)) {
            // Event 4098 carries false when the popup is shown and true when it is dismissed.
            EventBusUtils.post(
                ParamBuilder<Boolean>()
                    .setEventId(4098)
                    .setData(state),
            )
        }
    }

    fun setFullscreen(view: View) {
        // immersive sticky full screen with hidden status and navigation bars
        view.systemUiVisibility = 5894
    }

    /**
     * The base dismiss always runs first, but the immersive restore, the event and the helper
     * release are skipped when the activity is already gone.
     */
    override fun dismiss() {
        super.dismiss()
        if (!app.util6.AppUtil.isActivityGone(mContext as Activity?)) {
            ImmersiveUiHelper.setImmersiveUi(mContext as Activity?)
            sendPosturePingback(true)
            releaseHelper()
        }
    }

    fun releaseHelper() {
        // The view is detached before release and the field is cleared, so a later showAt creates
        // and attaches a new manager rather than reusing a released one.
        postureHelper?.view?.let { binding.root.removeView(it) }
        postureHelper?.release()
        postureHelper = null
    }

    /**
     * Does nothing when the activity is gone; the anchor supplies the window token, and the
     * position comes only from the gravity with zero offsets.
     */
    fun showAt(anchor: View?) {
        if (!app.util6.AppUtil.isActivityGone(mContext as Activity?)) {
            if (postureHelper == null) {
                postureHelper = EduDlnaViewManager(
                    mContext,
                    object : RightPanelPopup.PanelCallback {
                        // Actions from the manager are ignored; only its dismiss request is
                        // handled.
                        override fun onAction(action: Int, vararg param: Any?) {
                        }

                        override fun onDismissRequested(action: Int) {
                            dismiss()
                        }
                    },
                    type,
                    false,
                )
            }
            val parent: ViewGroup = binding.root
            // Inserted at index 0 so it sits beneath the existing overlay image. The view is added
            // only when it is not already attached, so a reused helper is not added twice.
            val helperView = postureHelper?.view
            if (helperView?.parent == null) {
                parent.addView(helperView, 0)
            }

            // Show failures are only printed; the pingback is sent only once the popup is shown.
            try {
                // 将 PopupWindow 的窗口定位在右上角
                setFullscreen(this.contentView)
                showAtLocation(
                    anchor,
                    Gravity.TOP or Gravity.RIGHT,
                    0, // x 轴偏移
                    0, // y 轴偏移
                )
                sendPosturePingback(false)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Switches the whole content between VISIBLE and GONE, hiding both the image and the helper
     * view without dismissing the window.
     */
    fun setContentVisible(visible: Boolean) {
        if (visible) {
            binding.root.visibility = View.VISIBLE
        } else {
            binding.root.visibility = View.GONE
        }
    }
}
