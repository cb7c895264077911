@file:JvmName("PrizeDialogLauncher2")

package com.velreren.video.child.elrenia.view

import android.content.Context
import com.velreren.video.child.elrenia.entities.ClubMineCompetitionData
import com.velreren.video.child.pingback.BabelStatics

/**
 * Opens the delivery address dialog of a prize that is sent by post; the listener hears when the
 * address was saved.
 */
fun showPrizeDialog(
    context: Context,
    statics: BabelStatics,
    listener: ClubDismissListener,
    prizeData: ClubMineCompetitionData
) {
    CityAddressDialog(context, statics, listener, prizeData).show()
}
