/*
 * Decides whether the home age card may appear and records each showing. The check passes
 * checkShouldShow a total count of 1, and the record step uses the same key through
 * DateLimitStore.recordShow.
 */
package app.util6

import app.globals.AppContext
import app.melroro.DateLimitStore
import org.teldetix.video.bean.LimitModel

object HomeAgeCardLimit {
    private const val homeAgeCardKey = "HOME_AGE_CARD_SHOW"
    fun shouldShowHomeAgeCard(): Boolean {
        return checkShouldShow(
            LimitModel(
                taskId = homeAgeCardKey,
                count_all = 1
            )
        )
    }
    fun markHomeAgeCardShown() {
        DateLimitStore.recordShow(
            context = AppContext.getAppContext(),
            key = homeAgeCardKey
        )
    }
}
