/*
 * Opens the award delivery dialog for a prize and sends a check_information block pingback first
 * when statics are present. Java callers see it as a static method on ClubPrizeDialogLauncher.
 */
@file:JvmName("ClubPrizeDialogLauncher")

package com.velreren.video.child.elrenia.view

import android.content.Context
import com.velreren.video.child.elrenia.entities.ClubMineCompetitionData
import com.velreren.video.child.pingback.BabelStatics
import app.pingback3.PingbackHelper

fun show4(
    context: Context,
    statics: BabelStatics?,
    prizeData: ClubMineCompetitionData
) {
    if (statics != null) {
        PingbackHelper.sendBlock(statics, "check_information")
    }
    AwardDeliveryDialog(context, statics, prizeData).show()
}
