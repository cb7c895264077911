/*
 * Builds an error panel from a layout, showing a fixed error string in black and a button that
 * opens the feedback page through the router. It passes layer type 0 to the base class and ignores
 * events, show and hide calls.
 */
package player.message

import android.app.Activity
import android.view.View
import android.widget.TextView
import app.album.ReduxBizLogger
import com.velreren.video.child.R
import app.util6.CartoonRouterUtils
import app.globals.AppContext
import org.teldetix.video.cartoon.message.BaseMessage2

/**
 * 错误消息层
 * 功能：显示播放器错误信息和客服联系入口
 * 用户可以点击联系客服解决问题
 */
class ErrorMsgLayer(activity: Activity) 
    : BaseMessage2(activity, 0), View.OnClickListener {
    
    /**
     * These views are lateinit and assigned in initView, so calling getView before initView throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewContainer: View
    private lateinit var tipText: TextView
    private lateinit var warnButton: TextView
    
    /**
     * 跳转到客服页面
     */
    private fun jumpToCustomerService() {
        ReduxBizLogger.log(TAG, "jumpToCustomerServerPage")
        CartoonRouterUtils.openFeedBackV2(activity, "feedback")
    }
    
    override fun getView(): View = viewContainer
    
    override fun initView() {
        ReduxBizLogger.log(TAG, "initUi")
        viewContainer = View.inflate(activity, R.layout.port_audio_error_layer, null)
        tipText = viewContainer.findViewById(R.id.error_tip_txt)
        warnButton = viewContainer.findViewById(R.id.warn_btn)
        warnButton.setOnClickListener(this)
        tipText.setTextColor(activity.resources.getColor(android.R.color.black))
        
        val text = AppContext.get().getString(
            R.string.error_tip
        )
        tipText.text = text
    }
    
    override fun onEvent(what: Int, vararg objects: Any?) {
        // 无事件处理
    }
    
    override fun onClick(view: View?) {
        view?.let {
            // Clicks from other views are ignored; initView wires only warn_btn to this listener.
            if (it.id == R.id.warn_btn) {
                jumpToCustomerService()
            }
        }
    }
    
    override fun onShow(vararg objects: Any?) {}
    override fun onHide() {}
    
    companion object {
        private const val TAG = "PortAudioErrorMsgLayer"
    }
}
