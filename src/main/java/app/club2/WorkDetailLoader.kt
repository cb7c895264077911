/*
 * Requests a work's detail by building a URL from the base API, default params, workType, workId
 * and an optional tv_id, then sends it through the shared request manager tagged with this
 * loader's hashCode. On a non-null body it parses the detail and passes it to the view's onDelete,
 * then parses interaction panel data and passes it to onEmojiSelected. With dedupe on, pendingKeys
 * allows one in-flight request per key.
 */
package app.club2

import app.ads.CartoonApi
import app.url2.UrlParamBuilder
import app.util6.ToastUtils
import lanmetra.RequestParams
import club.ClubItemListener
import club.ReplyCallback
import com.velreren.video.child.elrenia.entities.parseInteractionPanelResources
import com.velreren.video.child.elrenia.entities.parseWorksDetail
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.ResponseCallback

/**
 * 作品详情加载器。
 *
 * dedupe=true 时，同 key 的请求正在进行中则直接跳过；false 时每次调用都发起请求。
 */
class WorkDetailLoader(
    val mView: ClubItemListener,
    private val dedupe: Boolean = false
) : ReplyCallback {

    /** 正在请求中的作品 key 集合，用于去重。 */
    private val pendingKeys = mutableSetOf<String>()

    override fun onPublish(workType: String, workId: String, tvId: String) {
        // The key joins all three ids, so the same work with different tvId values, e.g. "a:1:"
        // and "a:1:9", is not deduplicated.
        val key = "$workType:$workId:$tvId"
        // add returns false when the key is already present, which marks a duplicate; without
        // dedupe the check short-circuits and no key is stored.
        if (dedupe && !pendingKeys.add(key)) {
            // 已经在请求中，跳过重复请求
            return
        }

        val params = RequestParams<Any>()
        val urlBuilder = StringBuffer(CartoonApi.baseUrl())
        urlBuilder.append(CartoonApi.workDetail)
        UrlParamBuilder.appendDefaultParams(urlBuilder)
        urlBuilder.append("&workType=").append(workType)
        urlBuilder.append("&workId=").append(workId)
        // An empty tvId, as passed by onReport, leaves tv_id out of the URL.
        if (tvId.isNotEmpty()) {
            urlBuilder.append("&tv_id=").append(tvId)
        }
        params.setUrl(urlBuilder.toString())
        params.markReady()

        CartoonRequestManager.getInstance().send(hashCode(), params, object : ResponseCallback<String> {
            override fun onFail(i: Int, o: Any?) {
                // 请求失败，移除dedupe标记，允许重试
                pendingKeys.remove(key)
                // Only failure code 9999 shows a toast; other codes, including the 10001 sent for
                // a null body, fail silently.
                if (i == 9999) {
                    ToastUtils.showShortText("请求失败，请稍后重试")
                }
            }

            override fun onSuccess(i: Int, s: String?) {
                try {
                    if (s != null) {
                        parseWorksDetail(s, { data ->
                            mView.onDelete(data)
                            parseInteractionPanelResources(s, data, { result, zan, shareTip, unreadNum ->
                                mView.onEmojiSelected(workId, result, zan, shareTip, unreadNum)
                            }, { failType, message ->
                                onFail(failType, message)
                            })
                        }, { failType, message ->
                            onFail(failType, message)
                        }, dedupe)
                    } else {
                        onFail(10001, null)
                    }
                } finally {
                    // 无论成功失败，都要移除dedupe标记
                    pendingKeys.remove(key)
                }
            }
        })
    }

    override fun onReport(workType: String, workId: String) {
        onPublish(workType, workId, "")
    }
}
