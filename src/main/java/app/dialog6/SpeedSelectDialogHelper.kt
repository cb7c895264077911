/*
 * Shows a bottom-sheet dialog for picking one of four playback speeds, stored as percentages (75,
 * 100, 125, 150). showSpeedSelectDialog inflates the content through createSpeedView, builds the
 * dialog, and then stores that dialog in the content view's tag. The speed click listeners read
 * the tag only when a click happens, so they can dismiss the dialog that was built after them.
 * highlightCurrentSpeed marks exactly one speed view as selected, both at creation and on each
 * click.
 */
package app.dialog6

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.FragmentManager
import app.dialog5.BottomDialogBuilder
import app.dialog5.BottomDialogFragment
import app.dialog5.DismissListener
import app.dialog5.SimpleAction
import app.logging.Logger2
import app.resources7.ResourceIds
import com.velreren.video.child.R
import com.velreren.video.child.view.FontTextView

/**
 * Speed Select Dialog Helper
 *
 * 倍速选择弹窗管理器
 * 支持选择 0.75x、1.0x、1.25x、1.5x 播放速度
 */
object SpeedSelectDialogHelper {
    
    /**
     * Shows speed select dialog
     * @param context Context
     * @param fragmentManager FragmentManager
     * @param currentSpeed Current selected speed (75/100/125/150)
     * @param onSpeedSelected Callback when speed is selected
     * @param onDismissed Callback when dialog is dismissed
     * @return BottomDialogFragment instance, or null on failure
     */
    @JvmStatic
    fun showSpeedSelectDialog(
        context: Context,
        fragmentManager: FragmentManager,
        currentSpeed: Int,
        onSpeedSelected: ((Int) -> Unit)?,
        onDismissed: (() -> Unit)?
    ): BottomDialogFragment? {
        // Any exception during inflation or building is logged, and the method returns null
        // instead of a dialog.
        try {
            // 创建倍速选择视图
            val contentView = createSpeedView(context, currentSpeed) { selectedSpeed, dialog ->
                onSpeedSelected?.invoke(selectedSpeed)
                // The dialog comes from the view tag and may be null, in which case the speed
                // callback still runs but nothing is dismissed.
                dialog?.dismiss()
            }
            
            // 使用 BottomDialogBuilder 创建底部弹窗
            var dialog: BottomDialogFragment? = null
            // Declaring the variable first lets the close-button action capture it and read the
            // assigned value when the button is pressed.
            dialog = BottomDialogBuilder(context, fragmentManager)
                .setTitle("设置倍速")
                .setCustomView(contentView)
                .setShowCloseButton(true, object : SimpleAction {
                    override fun perform() {
                        dialog?.dismiss()
                    }
                })
                .setCancelListener(object : DismissListener {
                    override fun onDismiss() {
                        onDismissed?.invoke()
                    }
                })
                .setCancelable(true)
                .setCancelableOnTouchOutside(true)
                .setTag("SpeedSelectDialog")
                .build()
            
            // 设置 dialog 引用
            contentView.tag = dialog
            
            return dialog
        } catch (e: Exception) {
            Logger2.error("SpeedSelectDialogHelper", "Failed to show speed select dialog: ${e.message}")
            return null
        }
    }
    
    /**
     * Creates speed select view
     * 创建倍速选择视图
     */
    private fun createSpeedView(
        context: Context,
        currentSpeed: Int,
        onSpeedClick: (Int, BottomDialogFragment?) -> Unit
    ): View {
        // Inflating with a null root means the layout's root layout params are not resolved
        // against any parent.
        val inflater = LayoutInflater.from(context)
        val speedView = inflater.inflate(R.layout.speed_select_view, null)
        
        // 获取倍速按钮
        val tvSpeed75 = speedView.findViewById<FontTextView>(R.id.speed_75x)
        // findViewById returns null for a missing id, and the null-safe calls below then skip that
        // speed.
        val tvSpeed100 = speedView.findViewById<FontTextView>(R.id.speed_100x)
        val tvSpeed125 = speedView.findViewById<FontTextView>(R.id.speed_125x)
        val tvSpeed150 = speedView.findViewById<FontTextView>(R.id.speed_150x)
        
        // 存储倍速按钮引用
        val speedViews = mapOf(
            75 to tvSpeed75,
            100 to tvSpeed100,
            125 to tvSpeed125,
            150 to tvSpeed150
        )
        
        // 高亮显示当前选中的倍速
        highlightCurrentSpeed(speedViews, currentSpeed)
        
        // 设置倍速点击事件
        speedViews.forEach { (speed, textView) ->
            textView?.setOnClickListener {
                // Re-highlighting before the callback makes the new choice show at once; clicking
                // 125 selects only the 125x view.
                highlightCurrentSpeed(speedViews, speed)
                // The safe cast yields null if the tag has not been set to a BottomDialogFragment
                // yet.
                val dialog = speedView.tag as? BottomDialogFragment
                onSpeedClick(speed, dialog)
            }
        }
        
        return speedView
    }
    
    /**
     * Highlights current selected speed
     * 高亮显示当前选中的倍速
     */
    private fun highlightCurrentSpeed(
        speedViews: Map<Int, FontTextView?>,
        currentSpeed: Int
    ) {
        // A currentSpeed that is not a map key, such as 80, leaves every view unselected.
        speedViews.forEach { (speed, textView) ->
            textView?.isSelected = (speed == currentSpeed)
        }
    }
}
