/*
 * Sends a click pingback for each of the two share targets in the share sheet, both under the
 * dhw_club_share block, each with its own second tag. Closing the sheet sends nothing.
 */
package com.velreren.video.child.elrenia.view

import app.dialog7.ShareDialog3
import app.pingback3.PingbackHelper
import com.velreren.video.child.pingback.BabelStatics

internal class ShareDialogListener(private val statics: BabelStatics) : ShareDialog3.ShareActionListener {
    override fun close() {
    }

    override fun sharePYQ() {
        PingbackHelper.sendEventWithRandom(
            PingbackHelper.cloneWithPageAndBlock(
                statics,
                "dhw_club_share",
                "dhw_share_ring"
            )
        )
    }

    override fun shareWXHY() {
        PingbackHelper.sendEventWithRandom(
            PingbackHelper.cloneWithPageAndBlock(
                statics,
                "dhw_club_share",
                "dhw_share_fri"
            )
        )
    }
}
