package pingback

import app.pingback3.PingbackHelper
import com.velreren.video.child.pingback.BabelStatics

/**
 * A page part's pingbacks on its page's statics: a block shown, and a click (block and seat) in it.
 * Subclasses add their own reports on the same statics.
 */
open class PingbackBase(statics: BabelStatics?) {

    val statics: BabelStatics = statics ?: BabelStatics()

    fun sendShowPingback(block: String) {
        PingbackHelper.sendBlock(statics, block)
    }

    fun sendClickPingback(block: String, rseat: String) {
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(statics, statics.getPageId(), block).setRseat(rseat))
    }

    /** A click on the page's own block, at seat rseat. */
    fun sendClickPingback(rseat: String) {
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(statics, statics.getPageId(), statics.getBlockId()).setRseat(rseat))
    }

    fun send(block: String, rseat: String) {
        sendClickPingback(block, rseat)
    }
}
