/*
 * Shows a mobile-data notice built from the given traffic size, plus a button handled by this
 * layer's click listener. A tap marks this player's PlaybackState2 as completed and then calls
 * pausePlayback with fixed arguments on the PlayerUiHandler for the same playerId. Views are
 * assigned in initView, which must run before getView.
 */
package player.message

import android.app.Activity
import android.view.View
import android.widget.TextView
import app.album.ReduxBizLogger
import app.merch.PlaybackState2
import app.resources7.ResourceIds
import com.velreren.video.child.R
import org.teldetix.video.cartoon.message.BaseMessage2
import org.teldetix.video.cartoon.ui.PlayerUiHandler

/**
 * 移动网络消息层
 * 功能：在移动网络下显示流量消耗提示
 * 用户可以选择继续播放
 */
class MobileDataMsgLayer(
    activity: Activity,
    layerType: Int,
    private val trafficSize: String
) : BaseMessage2(activity, layerType), View.OnClickListener {
    
    private lateinit var viewContainer: View
    private lateinit var hintText: TextView
    private lateinit var continuePlayBtn: TextView
    
    /**
     * 用户选择继续播放
     */
    private fun onContinuePlay() {
        ReduxBizLogger.log(TAG, "onContinuePlay")
        // The state is set before the playback call, and both look the player up by the base class
        // playerId.
        PlaybackState2.getOrCreate(playerId).setCompleted(true)
        PlayerUiHandler.getInstance(playerId).pausePlayback(false, 5, true)
    }
    
    override fun getView(): View = viewContainer
    
    override fun initView() {
        ReduxBizLogger.log(TAG, "initUi, trafficSize=$trafficSize")
        viewContainer = View.inflate(activity, R.layout.port_audio_mobile_data_layer, null)
        hintText = viewContainer.findViewById(R.id.hint_text)
        continuePlayBtn = viewContainer.findViewById(R.id.continue_play_btn)
        continuePlayBtn.setOnClickListener(this)
        // trafficSize is inserted exactly as given, with no unit or formatting added here, so
        // callers must pass a display-ready string.
        hintText.text = "播放将消耗${trafficSize}流量"
    }
    
    override fun onEvent(what: Int, vararg objects: Any?) {
        // 无事件处理
    }
    
    override fun onClick(view: View?) {
        view?.let {
            if (it.id == R.id.continue_play_btn) {
                onContinuePlay()
            }
        }
    }
    
    override fun onShow(vararg objects: Any?) {}
    override fun onHide() {}
    
    companion object {
        private const val TAG = "PortAudioMobileDataMsgLayer"
    }
}
