/*
 * Drives a VIP screen on a pad. loadTopMenu fetches the top-menu cards into cards. loadPage
 * fetches one page per menu type into a LiveData kept in pageSources, which getPageLiveData
 * exposes. Each reply is parsed by ParserHolder and posted as a success or error resource.
 * pendingTypes records the types with a request in flight, blocks a second loadPage for such a
 * type until its reply arrives, and supplies the keys that onCleared and clearCache cancel.
 * anchorPositions keeps a scroll position per type so a screen can restore it.
 */
package app.home.viewmodel

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import app.ads.CartoonApi
import lanmetra.RequestParams
import com.velreren.video.child.httpmanager.ApiResource
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.ResponseCallback
import logging.LogHolder
import org.velreren.basecore.card.model.Card
import org.velreren.basecore.card.model.Page
import org.velreren.basecore.card.model.item._B
import app.card.parser.ParserHolder
import app.url2.UrlParamBuilder

class VipPadViewModel : ViewModel() {

    private val cardsSource = MutableLiveData<ApiResource<List<Card>>>()

    val cards: LiveData<ApiResource<List<Card>>> = cardsSource

    /**
     * Keyed by menu type. Each LiveData holds only the latest page received, and loadPage reads
     * that page's next_url when it requests the following page.
     */
    private val pageSources = HashMap<String, MutableLiveData<ApiResource<Page?>>>()

    /**
     * A type is added before its request is sent and removed in either callback. The type's
     * hashCode is the request key.
     */
    private val pendingTypes = HashSet<String>()

    /**
     * Last saved scroll position per type. getAnchorPosition returns 0 for a type with no saved
     * position.
     */
    private val anchorPositions = HashMap<String, Int>()

    var items: List<_B>? = null

    override fun onCleared() {
        super.onCleared()
        // The top-menu request uses this hash code as its key, and each page request uses its
        // type's hash code.
        CartoonRequestManager.getInstance().cancelByKey(this.hashCode())
        for (type in this.pendingTypes) {
            CartoonRequestManager.getInstance().cancelByKey(type.hashCode())
        }
        this.pendingTypes.clear()
        LogHolder.debug("VipPadViewModel", "ViewModel已清理，取消所有请求")
    }

    fun loadTopMenu() {
        val request = RequestParams<String>()
        val buffer = StringBuffer(CartoonApi.baseUrl())
        buffer.append("ct_page_pad/vip_top_menu")
        // Default parameters are appended to the URL here, and disableAutoAddParams is then set on
        // the request.
        UrlParamBuilder.appendDefaultParams(buffer)
        request.url = buffer.toString()
        request.disableAutoAddParams()
        LogHolder.debug("VipPadViewModel", "请求顶部菜单接口: " + request.url)

        CartoonRequestManager.getInstance().send(
            this.hashCode(),
            request,
            object : ResponseCallback<String> {
                override fun onSuccess(code: Int, body: String) {
                    LogHolder.info("VipPadViewModel", "顶部菜单请求成功: code=" + code)
                    if (TextUtils.isEmpty(body)) {
                        onFail(0, "顶部菜单数据为空")
                        return
                    }

                    val page = ParserHolder.getInstance().parsePage(body)
                    // Unlike loadPage, a parsed page with no cards is treated as a failure here.
                    if (page != null && page.cards != null && !page.cards.isEmpty()) {
                        cardsSource.postValue(ApiResource.factory.ofSuccess(page.cards, "A00000"))
                    } else {
                        onFail(0, "解析顶部菜单数据失败")
                    }
                }

                override fun onFail(code: Int, error: Any?) {
                    // A null error is reported with a fixed fallback text.
                    cardsSource.postValue(ApiResource.factory.ofError("A00001", "顶部菜单请求失败: " + (error?.toString() ?: "未知错误")))
                }
            }
        )
    }

    fun getPageLiveData(type: String): LiveData<ApiResource<Page?>> {
        // Creates the LiveData on first use, so observing can start before loadPage runs. loadPage
        // then reuses the same instance.
        if (!this.pageSources.containsKey(type)) {
            this.pageSources[type] = MutableLiveData()
        }
        val lvData = this.pageSources[type]!!
        return lvData
    }

    fun loadPage(type: String, bItem: _B, isRefresh: Boolean, pageNum: Int) {
        // Nothing is sent when the item's click_event.type is 100 or a request for this type is
        // already pending. In both cases the else branch only logs.
        if (bItem.click_event.type != 100 && !this.pendingTypes.contains(type)) {
            if (!this.pageSources.containsKey(type)) {
                this.pageSources[type] = MutableLiveData()
            }

            this.pendingTypes.add(type)

            // 判断是否使用next_url进行分页请求
            var nextUrl = ""
            // For pages after the first, the previous result's next_url is read. If the stored
            // value is an error or has no data, nextUrl stays empty.
            if (pageNum > 1) {
                // 从之前的page中获取next_url
                val lastPage = this.pageSources[type]
                lastPage?.getValue()?.data?.let {
                    nextUrl = it.next_url ?: ""
                }
            }

            // 优先使用next_url进行分页请求
            val request = if (pageNum > 1 && nextUrl.isNotEmpty()) {
                LogHolder.debug("VipPadViewModel", "使用next_url进行分页请求: nextUrl=$nextUrl")
                PadRequestFactory.createVipSecondPageRequest(bItem, pageNum, nextUrl)
            } else {
                LogHolder.debug("VipPadViewModel", "使用自己拼接的URL进行第一页请求")
                PadRequestFactory.createVipSecondPageRequest(bItem, pageNum)
            }

            LogHolder.debug(
                "VipPadViewModel",
                "请求页面数据: type=$type, isRefresh=$isRefresh, pageNum=$pageNum, URL=${request.url}"
            )

            val finalType = type
            CartoonRequestManager.getInstance().send(
                type.hashCode(),
                request,
                object : ResponseCallback<String> {
                    override fun onSuccess(code: Int, body: String) {
                        // The type is released before parsing. If a later step routes into onFail,
                        // that method removes the type again, and removing an absent element
                        // changes nothing.
                        pendingTypes.remove(finalType)
                        LogHolder.info(
                            "VipPadViewModel",
                            "页面数据请求成功: type=$finalType, code=$code, pageNum=$pageNum"
                        )

                        if (TextUtils.isEmpty(body)) {
                            onFail(0, "页面数据为空")
                            return
                        }

                        val page = ParserHolder.getInstance().parsePage(body)
                        if (page == null) {
                            onFail(0, "解析页面数据失败")
                            return
                        }


                        // A missing next_url only logs a warning and the page is still posted. The
                        // next call for this type then falls back to the built URL.
                        if (pageNum > 1 && TextUtils.isEmpty(page.next_url)) {
                            LogHolder.warn("VipPadViewModel", "返回的page没有next_url，可能是最后一页")
                        }

                        // If clearCache removed the entry in the meantime, this lookup returns
                        // null and the result is dropped.
                        val liveDataFinal = pageSources[finalType]
                        // The new page replaces the stored one instead of being merged with it,
                        // and a page with no cards is still posted as a success.
                        liveDataFinal?.postValue(ApiResource.factory.ofSuccess(page, "A00000"))
                    }

                    override fun onFail(code: Int, error: Any?) {
                        pendingTypes.remove(finalType)
                        val liveDataFinal = pageSources[finalType]
                        liveDataFinal?.postValue(ApiResource.factory.ofError("A00001", "页面数据请求失败: obj=" + (error ?: "未知错误")))
                    }
                }
            )
        } else {
            LogHolder.debug(
                "VipPadViewModel",
                "类型[" + type + "]为Web类型，不需要请求VIP二级页数据" + " or " + "isContains: " + this.pendingTypes.contains(type)
            )
        }
    }

    fun saveAnchorPosition(type: String, position: Int) {
        this.anchorPositions[type] = position
        LogHolder.debug("VipPadViewModel", "保存类型[$type]的锚点位置: $position")
    }

    fun getAnchorPosition(type: String): Int {
        val position = this.anchorPositions[type]
        return position?:0
    }

    fun clearCache() {
        LogHolder.info("VipPadViewModel", "清除VipPadViewModel所有缓存数据")

        CartoonRequestManager.getInstance().cancelByKey(this.hashCode())
        for (type in this.pendingTypes) {
            CartoonRequestManager.getInstance().cancelByKey(type.hashCode())
            LogHolder.debug("VipPadViewModel", "取消类型[" + type + "]的请求")
        }

        this.pendingTypes.clear()
        // setValue must run on the main thread, so clearCache must be called there. Observers of
        // cards receive null.
        this.cardsSource.setValue(null)
        // Clearing the map means getPageLiveData hands out new LiveData instances afterwards.
        // Observers must fetch the stream again to see later pages.
        this.pageSources.clear()
        this.anchorPositions.clear()

        LogHolder.debug("VipPadViewModel", "VipPadViewModel缓存数据已清除，下次访问将重新请求数据")
    }

    companion object {
    }
}
