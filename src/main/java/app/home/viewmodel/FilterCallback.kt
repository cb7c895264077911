/*
 * Receives the raw reply of one filter request, parses it with ParserHolder into a Page and posts
 * the result into the LiveData it was built with. A page with a non-empty card list is posted as a
 * success resource. A parsed page with no cards is posted as an empty resource. An empty body, a
 * null parse result or a thrown exception all go through onFail, which posts an error resource.
 * The view model passes in the same LiveData instance it hands out to observers, so each outcome
 * reaches them.
 */
package app.home.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.velreren.video.child.httpmanager.ApiResource
import com.velreren.video.child.httpmanager.ResponseCallback
import logging.LogHolder
import org.velreren.basecore.card.model.Page
import app.card.parser.ParserHolder

class FilterCallback(
    private val filterType: String?,
    private val liveData: MutableLiveData<ApiResource<Page?>?>?
) :
    ResponseCallback<String?> {
    override fun onSuccess(code: Int, body: String?) {
        LogHolder.info(TAG, "IP筛选数据请求成功: filterType=" + this.filterType + ", code=" + code)

        if (TextUtils.isEmpty(body)) {
            onFail(0, "IP筛选数据为空")
            return
        }

        try {
            val page = ParserHolder.getInstance().parsePage(body)
            if (page == null) {
                onFail(0, "解析IP筛选数据失败")
                return
            }

            if (page.cards != null && !page.cards.isEmpty()) {
                this.liveData?.postValue(ApiResource.factory.ofSuccess(page, "A00000"))
                LogHolder.debug(
                    TAG,
                    "IP筛选数据解析成功: filterType=" + this.filterType + ", cardCount=" + (if (page.cards != null) page.cards.size else 0)
                )
            } else {
                this.liveData?.postValue(ApiResource.factory.empty("IP筛选数据为空", "A00000"))
                LogHolder.debug(TAG, "IP筛选数据为空: filterType=" + this.filterType)
            }
        } catch (e: java.lang.Exception) {
            LogHolder.error(TAG, "解析IP筛选数据异常: filterType=" + this.filterType + ", " + e.message)
            onFail(0, "解析IP筛选数据异常: " + e.message)
        }
    }

    override fun onFail(code: Int, error: Any?) {
        LogHolder.error(
            TAG,
            "IP筛选数据请求失败: filterType=" + this.filterType + ", code=" + code + ", error=" + error
        )
        // postValue can be called from any thread, unlike setValue. When liveData is null the
        // outcome is only logged.
        this.liveData?.postValue(ApiResource.factory.ofError("A00001", "IP筛选数据请求失败: $error"))
    }

    companion object {
        private val TAG = "IPDetailNPadViewModel"
    }
}
