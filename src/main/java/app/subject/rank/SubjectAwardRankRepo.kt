/*
 * Builds and sends the subject award-rank request, routes its result through RankCallback and
 * keeps the latest request so that cancel can abort it.
 */
package app.subject.rank

import app.ads.CartoonApi
import app.jalberex.ClubSubjectAwardRankResponse
import app.url2.UrlParamBuilder
import lanmetra.RequestParams
import com.velreren.video.child.httpmanager.CartoonRequestManager
import logging.Logger

class SubjectAwardRankRepo {
    companion object {
        private const val TAG = "SubjectAwardRankRepo"
    }

    private var call: RequestParams<Any>? = null

    fun cancel() {
        call?.let { CartoonRequestManager.getInstance().cancelRequest(it) }
        call = null
    }

    fun requestRank(subjectId: String, callback: (ClubSubjectAwardRankResponse?, String?) -> Unit) {
        val requestParams = RequestParams<Any>()
        // The URL is the base plus the rank endpoint, then the default query params, then
        // activity_id, category=subject and page 1. Auto-adding is turned off because the defaults
        // are appended by hand.
        val baseUrl = StringBuffer(CartoonApi.getBaseUrl())
        baseUrl.append(CartoonApi.activityRankListApi)
        UrlParamBuilder.appendDefaultParams(baseUrl)
        baseUrl.append("&activity_id=").append(subjectId)
        baseUrl.append("&category=").append("subject")
        baseUrl.append("&page=1")
        requestParams.setUrl(baseUrl.toString())
        requestParams.disableAutoAddParams()
        // Only the most recent request is kept, so cancel aborts just that one.
        call = requestParams
        Logger.info(TAG, "request: subjectId=$subjectId, url=$baseUrl")
        CartoonRequestManager.getInstance().send(hashCode(), requestParams, RankCallback(callback))
    }

}
