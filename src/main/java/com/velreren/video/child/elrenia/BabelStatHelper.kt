/*
 * Reads the block id from a click EVENT's statistics and uses it to build a click item or to send
 * click and exposure pingbacks through PingbackHelper. Each method goes through getBlockId, and
 * both report methods send nothing when statics is null or the block id is empty.
 */
package com.velreren.video.child.elrenia

import com.velreren.video.child.pingback.BabelStatics
import org.velreren.basecore.card.model.Card
import org.velreren.basecore.card.model.item._B
import org.velreren.basecore.card.model.unit.EVENT
import app.pingback3.PingbackHelper

object BabelStatHelper {

    /**
     * A null event, null eventStatistics or null block all give "", so callers test for emptiness
     * rather than null.
     */
    fun getBlockId(clickDate: EVENT?): String {
        return clickDate?.eventStatistics?.block ?: ""
    }

    /**
     * 构建包含点击事件的 _B。
     *
     * @param clickEvent 点击事件的 EVENT 对象
     */
    fun buildClickEvent(clickEvent: EVENT): _B {
        val blockId = getBlockId(clickEvent)
        return _B().apply {
            click_event = clickEvent
            // A Card carrying the block id is attached only when a block exists; otherwise the _B
            // holds just the click event.
            if (blockId.isNotEmpty()) {
                card = Card().apply {
                    id = blockId
                }
            }
        }
    }

    /**
     * 上报点击事件。
     *
     * 若 [statics] 为空或 [clickDate] 中无 block，则静默不上报。
     */
    fun reportClick(statics: BabelStatics?, clickDate: EVENT?) {
        val blockId = getBlockId(clickDate)
        if (statics == null || blockId.isEmpty()) return
        // The block id is passed as both the page and the block argument of the cloned statics.
        PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(statics, blockId, blockId)
        )
    }

    /**
     * 上报 block 模块曝光。
     *
     * 若 [statics] 为空或 [clickDate] 中无 block，则静默不上报。
     */
    fun reportExposure(statics: BabelStatics?, clickDate: EVENT?) {
        val blockId = getBlockId(clickDate)
        if (statics == null || blockId.isEmpty()) return
        PingbackHelper.sendBlock(statics, blockId)
    }
}
