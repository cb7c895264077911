/*
 * Turns AI image screen actions into pingback events, each public method fixing a block name and,
 * for clicks, an rseat value. The methods route through three private senders. sendClick reports
 * that a block was shown. sendEvent clones the given statics with the block and rseat and sends it
 * with PingbackHelper.sendEventWithRandom. sendIndexedEvent does the same clone with the index as
 * rseat and passes the index along. Every sender silently does nothing when statics is null, so
 * callers may pass null freely.
 */
package app.aiimage.event

import com.velreren.video.child.elrenia.aiimage.model.ClubAIImgOptions
import com.velreren.video.child.pingback.BabelStatics
import app.pingback3.PingbackHelper

object AiImageTracker {
    fun trackPolishView(statics: BabelStatics?) {
        sendClick(statics, "polish")
    }

    fun trackPolish(statics: BabelStatics?) {
        sendEvent(statics, "polish", "polish")
    }

    fun trackPolishPreviewView(statics: BabelStatics?) {
        sendClick(statics, "polish_preview")
    }

    fun trackPolishPreviewUse(statics: BabelStatics?) {
        sendEvent(statics, "polish_preview", "use")
    }

    fun trackPolishPreviewClose(statics: BabelStatics?) {
        sendEvent(statics, "polish_preview", "close")
    }

    fun trackPolishPreviewRegenerate(statics: BabelStatics?) {
        sendEvent(statics, "polish_preview", "regenerate")
    }

    fun trackServiceTermCancel(statics: BabelStatics?) {
        sendEvent(statics, "service_term", "cancel")
    }

    fun trackServiceTermYes(statics: BabelStatics?) {
        sendEvent(statics, "service_term", "yes")
    }

    fun trackServiceTermView(statics: BabelStatics?) {
        sendClick(statics, "service_term")
    }

    fun trackServiceTermOn(statics: BabelStatics?) {
        sendEvent(statics, "service_term_on", "service_term_on")
    }

    fun trackServiceTermOff(statics: BabelStatics?) {
        sendEvent(statics, "service_term_off", "service_term_off")
    }

    fun trackDhwBack(statics: BabelStatics?) {
        sendEvent(statics, "dhw_back", "dhw_back")
    }

    fun trackChange(statics: BabelStatics?) {
        sendEvent(statics, "change", "change")
    }

    fun trackUploadChoose(statics: BabelStatics?) {
        sendEvent(statics, "upload_choose", "AIimage")
    }

    fun trackFreeInputClick(statics: BabelStatics?) {
        sendEvent(statics, "free_input", "free_input")
    }

    fun trackFreeInput(statics: BabelStatics?, index: Int) {
        // Negative indexes are dropped, and the rseat is one-based: index 0 is sent as "text_1".
        if (index < 0) return
        sendEvent(statics, "free_input", "text_${index + 1}")
    }

    fun trackNext(statics: BabelStatics?) {
        sendEvent(statics, "next", "next")
    }

    fun trackOption(statics: BabelStatics?, option: ClubAIImgOptions, index: Int) {
        // An option with a null or blank block is not tracked at all, whatever its rseat.
        val block = option.block?.takeIf { it.isNotBlank() } ?: return
        // The fallback rseat keeps the zero-based index, unlike trackFreeInput: block "style" with
        // index 2 and no rseat gives "style_2".
        val rseat = option.rseat?.takeIf { it.isNotBlank() } ?: "${block}_${index}"
        sendEvent(statics, block, rseat)
    }

    fun trackGenerate(statics: BabelStatics?) {
        sendEvent(statics, "generate", "generate")
    }

    /**
     * The rseat is the bare index as text, so image 0 is sent with rseat "0".
     */
    fun trackImage(statics: BabelStatics?, index: Int) {
        sendIndexedEvent(statics, "image", index)
    }

    fun trackDelete(statics: BabelStatics?) {
        sendEvent(statics, "delete", "delete")
    }

    fun trackDraft(statics: BabelStatics?) {
        sendEvent(statics, "draft", "draft")
    }

    fun trackDeleteEditView(statics: BabelStatics?) {
        sendClick(statics, "delete_edit")
    }

    fun trackDeleteEditAll(statics: BabelStatics?) {
        sendEvent(statics, "delete_edit", "delete_all")
    }

    fun trackDeleteEditCount(statics: BabelStatics?, index: Int) {
        sendIndexedEvent(statics, "delete_edit", index)
    }

    fun trackDeleteEditDone(statics: BabelStatics?) {
        sendEvent(statics, "delete_edit", "done")
    }

    fun trackDeleteAllConfirmView(statics: BabelStatics?) {
        sendClick(statics, "delete_all_confirm")
    }

    fun trackDeleteAllCancel(statics: BabelStatics?) {
        sendEvent(statics, "delete_all_confirm", "cancel")
    }

    fun trackDeleteAllConfirm(statics: BabelStatics?) {
        sendEvent(statics, "delete_all_confirm", "confirm")
    }

    private fun sendClick(statics: BabelStatics?, block: String) {
        // Without statics there is no page context to attach the block to, so nothing is sent.
        statics ?: return
        PingbackHelper.sendBlock(statics, block)
    }

    private fun sendEvent(statics: BabelStatics?, block: String, rseat: String) {
        // Blank block or rseat values are dropped here, so the fixed strings above must stay
        // non-blank for their events to be sent.
        if (statics == null || block.isBlank() || rseat.isBlank()) return
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(statics, block, rseat))
    }

    private fun sendIndexedEvent(statics: BabelStatics?, block: String, index: Int) {
        // Index 3 is sent with rseat "3" and the same 3 as the separate index argument; negative
        // indexes send nothing.
        if (statics == null || index < 0) return
        PingbackHelper.sendIndexedEvent(PingbackHelper.cloneWithPageAndBlock(statics, block, index.toString()), index)
    }
}
