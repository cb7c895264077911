/*
 * Variant of MissionBase whose reportComplete makes a single
 * ScoreTaskRequests.registerTaskComplete call with the item's codes and activity id and a
 * ReportCallback. The null and channelCode guard is the same.
 */
package cartoon.task

import app.item.TrackItem
import app.util6.TextHelper
import cartoon.score.ScoreTaskRequests

public abstract class MissionReportBase : MissionBase() {

    override fun reportComplete(requestCode: Int, item: TrackItem?) {
        if (item != null && !TextHelper.isNullString(item.channelCode)) {
            // report
            ScoreTaskRequests
                .registerTaskComplete(
                    requestCode,
                    item.typeCode,
                    item.channelCode,
                    item.verticalCode,
                    item.activityId,
                    ReportCallback()
                )

        }
    }
}
