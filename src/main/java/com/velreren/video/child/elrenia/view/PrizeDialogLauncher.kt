/*
 * Sends the check_information tracking block when statics is present, then builds and shows a
 * prize key dialog; a null statics skips only the tracking.
 */
package com.velreren.video.child.elrenia.view

import android.content.Context
import app.pingback3.PingbackHelper
import com.velreren.video.child.elrenia.entities.ClubMineCompetitionData
import com.velreren.video.child.pingback.BabelStatics

fun showPrizeKeyDialog(
    context: Context,
    statics: BabelStatics?,
    prizeData: ClubMineCompetitionData,
    listener: ClubActionListener?,
) {
    statics?.let {
        PingbackHelper.sendBlock(it, "check_information")
    }
    PrizeKeyDialog(context, statics, prizeData, listener).show()
}
