package app.pingback8

import app.pingback3.PingbackHelper
import com.velreren.video.child.pingback.BabelStatics

/**
 * Click pingbacks of the AI video entries, sent on a clone so the caller's statics keep their own
 * block and rseat.
 */
object MivoViaPingback {

    /** The AI video entry of the upload chooser was tapped. */
    fun reportUploadChoose(statics: BabelStatics?) {
        if (statics == null) return
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(statics, "upload_choose", "AIvideo"))
    }
}
