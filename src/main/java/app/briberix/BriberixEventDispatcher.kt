/*
 * Turns a camera event JSON object into a BriberixEvent plus a ClipAction and passes both to the
 * camera listener. dispatch reads the "event" name and picks an event type for the four known
 * animation and load names. It fills the clip from "clip_name", and also from "count" for repeats.
 * It calls onBriberixEvent only when a type was chosen and a listener is present.
 */
package app.briberix

import com.iqiyi.muses.camera.core.MusesCamera
import com.iqiyi.muses.camera.data.entity.ARBriberixEvent
import com.iqiyi.muses.camera.data.entity.BriberixEvent
import muses.camera.model.ClipAction
import org.json.JSONObject

/**
 * Briberix 动画事件分发器。
 * 负责把 JSON 事件数据转换为 Briberix 事件类型，并通知监听器。
 *
 * @property onSend 事件发送回调 (String, String) -> String
 */
class BriberixEventDispatcher(private val onSend: (String, String) -> String) {

    /**
     * 分发事件的具体实现。
     * 根据传入的 JSONObject 数据解析为对应的片段信息和事件枚举，并触发监听器。
     */
    fun dispatch(jsonObject: JSONObject, listener: MusesCamera.CameraEventListener?) {
        jsonObject.optString("event").let { eventName ->
            // 只处理名称包含 "briberix" 的事件
            if (eventName.contains("briberix")) {
                var briberixEvent: BriberixEvent? = null
                // This default clip is sent when "clip_name" is missing or empty, and always for
                // LOAD_SUCCEED. optString yields "" for an absent key, so a missing name and an
                // empty name behave the same.
                var clipAction = ClipAction.ClipSelection("", 0)
                // Names are compared exactly; a name containing "briberix" that matches none of these
                // branches is ignored.
                when (eventName) {
                    ARBriberixEvent.BRIBERIX_ANIMATION_ON_START.getEventValue() -> {
                        briberixEvent = BriberixEvent.ANIMATION_START
                        jsonObject.optString("clip_name").takeIf { it.length > 0 }?.let { clipAction = ClipAction.ClipSelection(it, 0) }
                    }
                    ARBriberixEvent.BRIBERIX_ANIMATION_ON_REPEATED.getEventValue() -> {
                        briberixEvent = BriberixEvent.ANIMATION_REPEAT
                        // Only repeat events carry a count, and optInt gives 0 when "count" is
                        // absent. So {"clip_name":"a","count":3} yields ClipSelection("a", 3),
                        // while {"clip_name":"a"} yields ClipSelection("a", 0).
                        jsonObject.optString("clip_name").takeIf { it.length > 0 }?.let { clipAction = ClipAction.ClipSelection(it, jsonObject.optInt("count")) }
                    }
                    ARBriberixEvent.BRIBERIX_ANIMATION_ON_ENDED.getEventValue() -> {
                        briberixEvent = BriberixEvent.ANIMATION_END
                        jsonObject.optString("clip_name").takeIf { it.length > 0 }?.let { clipAction = ClipAction.ClipSelection(it, 0) }
                    }
                    ARBriberixEvent.BRIBERIX_LOAD_SUCCEED.getEventValue() -> {
                        briberixEvent = BriberixEvent.LOAD_SUCCEED
                    }
                }
                // Nothing is delivered when the name matched no branch or the listener is null;
                // the event is dropped, not queued.
                if (briberixEvent != null && listener != null) {
                    listener.onBriberixEvent(briberixEvent, clipAction)
                }
            }
        }
    }

}
