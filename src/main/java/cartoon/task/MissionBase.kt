/*
 * Base for mission managers: reportComplete sends a completion request for a tracked item and then
 * starts a growth-task call, while subclasses supply a task type string through taskType. Both
 * calls use the caller's request code.
 */
package cartoon.task

import app.item.TrackItem
import app.url2.UrlParamBuilder
import app.util6.TextHelper
import app.ads.CartoonApi
import lanmetra.RequestParams
import cartoon.score.GrowthTaskApi
import com.velreren.video.child.httpmanager.CartoonRequestManager
import score.SignProcessParser

public abstract class MissionBase {

    public open fun reportComplete(requestCode: Int, item: TrackItem?) {
        // Nothing is sent when the item is null or TextHelper.isNullString flags its channelCode,
        // which serves as the task code in both calls.
        if (item != null && !TextHelper.isNullString(item.channelCode)) {
            // report
            val params = RequestParams<String>()
            val sb = StringBuffer(CartoonApi.baseUrl())
            sb.append("cartoon_function/mission_complete")
            UrlParamBuilder.appendDefaultParams(sb)
            sb.append("&").append("taskCode").append("=").append(item.channelCode)
            params.setUrl(sb.toString())
            // Parameters come only from the URL built above, so automatic addition is turned off.
            params.disableAutoAddParams()
            CartoonRequestManager.getInstance().send(
                requestCode, params, CompleteCallback()
            )

            // Starts right after send, with a SignCallback and a SignProcessParser; neither
            // callback acts on the response.
            GrowthTaskApi.executeTask(
                requestCode,
                item.typeCode,
                item.channelCode,
                item.actionParams?.value,
                SignCallback(),
                SignProcessParser()
            )
        }
    }

    public abstract fun taskType(): String
}
