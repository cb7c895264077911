/*
 * Manages a VIP page made of a top menu card list and one secondary page per tab type. Each is
 * loaded through CartoonRequestManager, parsed by ParserHolder and exposed as a Resource in
 * LiveData. The top menu request is keyed by the ViewModel's hash code. Each type's request is
 * keyed by the hash code of the type string and tracked in pendingTypes, so a second request for
 * the same type is skipped until the first one ends. Pages after the first reuse next_url from the
 * page currently held for that type. Tab scroll positions are stored per type; clearCache drops
 * the menu, the pages and the positions, while onCleared only cancels requests.
 */
package app.home

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.ads.CartoonApi
import lanmetra.RequestParams
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.Resource
import com.velreren.video.child.httpmanager.ResponseCallback
import logging.Logger
import org.velreren.basecore.card.model.Card
import org.velreren.basecore.card.model.Page
import org.velreren.basecore.card.model.item._B
import app.card.parser.ParserHolder
import app.url2.UrlParamBuilder

/**
 * VIP页（手机）ViewModel
 * 负责顶部菜单、二级页数据加载、分页、缓存等业务逻辑
 */
class VipPhoneViewModel : ViewModel() {

    companion object {
        private const val TAG = "VipPhoneViewModel"
    }

    // 顶部菜单 LiveData
    private val _cardsLiveData = MutableLiveData<Resource<List<Card>>>()
    /**
     * Holds only the card list of the parsed menu page, not the Page itself.
     */
    val cardsLiveData: LiveData<Resource<List<Card>>> = _cardsLiveData

    // 二级页数据 - 每个type对应一个LiveData
    private val pageDataByType = HashMap<String, MutableLiveData<Resource<Page>>>()

    // 当前正在请求的类型集合（防止重复请求）
    private val pendingTypes = HashSet<String>()

    // 记录每个tab的锚点位置（用于切换时保持位置）
    private val anchorPositions = HashMap<String, Int>()

    var items: List<_B>? = null

    /**
     * 加载页面数据，按type缓存
     *
     * @param type 数据类型
     * @param bItem 点击事件对象
     * @param isRefresh 是否刷新
     * @param pageNum 页码（1为第一页）
     */
    fun requestPage(type: String, bItem: _B, isRefresh: Boolean, pageNum: Int) {
        // ✅ 类型过滤：如果该type是Web类型或正在请求，则跳过
        if (bItem.click_event.type == 100 || pendingTypes.contains(type)) {
            // Skipped when the click event type is 100 or a request for this type is pending; in
            // either case no LiveData is created and nothing is posted.
            Logger.d(TAG, "类型[$type]为Web类型，不需要请求VIP二级页数据 or isContains: ${pendingTypes.contains(type)}")
            return
        }

        // 确保有对应type的LiveData
        if (!pageDataByType.containsKey(type)) {
            // Created before sending so the callback's lookup by type finds a target to post into,
            // unless clearCache empties the map in the meantime.
            pageDataByType[type] = MutableLiveData()
        }

        // 标记为正在请求
        pendingTypes.add(type)

        // 只有在第二页及以后才从已缓存的page中获取next_url
        val nextUrl = if (pageNum > 1) {
            // Only the latest page per type is held, so next_url comes from the last successful
            // response; if the held value has no data, this yields an empty string.
            pageDataByType[type]?.value?.data?.next_url ?: ""
        } else {
            ""
        }

        // Example: pageNum 2 with a held page whose next_url is empty builds the URL the same way
        // as page one, only with pageNum 2.
        val requestParams = if (pageNum > 1 && nextUrl.isNotEmpty()) {
            // ✅ 有next_url，直接使用
            Logger.d(TAG, "使用next_url进行分页请求: nextUrl=$nextUrl")
            RequestFactory.createVipSecondPageRequest(bItem, pageNum, nextUrl)
        } else {
            // ⚠️ 首页或没有next_url时，使用自己拼接的URL
            Logger.d(TAG, "使用自己拼接的URL进行第一页请求")
            RequestFactory.createVipSecondPageRequest(bItem, pageNum)
        }

        Logger.d(
            TAG,
            "请求页面数据: type=$type, isRefresh=$isRefresh, pageNum=$pageNum, URL=${requestParams.url}"
        )

        // Keyed by type.hashCode(), so clearCache and onCleared can cancel each pending type by
        // that key.
        CartoonRequestManager.getInstance()
            .send(type.hashCode(), requestParams, object : ResponseCallback<String> {
                override fun onSuccess(code: Int, obj: String) {
                    // 移除正在请求标记
                    pendingTypes.remove(type)

                    // pendingTypes was cleared before any check here, so the type can be requested
                    // again whatever the outcome.
                    Logger.i(TAG, "页面数据请求成功: type=$type, code=$code, pageNum=$pageNum")

                    if (TextUtils.isEmpty(obj)) {
                        onFail(0, "页面数据为空")
                        return
                    }

                    val page = ParserHolder.getInstance().parsePage(obj)
                    if (page == null) {
                        onFail(0, "解析页面数据失败")
                        return
                    }

                    // 检查返回的page是否包含next_url
                    if (pageNum > 1) {
                        // A missing next_url on a later page is only logged; the page is still
                        // posted, and the following request for a later page falls back to the
                        // built URL.
                        if (TextUtils.isEmpty(page.next_url)) {
                            Logger.w(TAG, "返回的page没有next_url，可能是最后一页")
                        }
                    }

                    // 更新对应type的LiveData
                    pageDataByType[type]?.postValue(
                        Resource.factory.ofSuccess(page, "A00000")
                    )
                }

                override fun onFail(code: Int, obj: Any?) {
                    // 移除正在请求标记
                    pendingTypes.remove(type)

                    // 更新对应type的LiveData为失败状态
                    pageDataByType[type]?.postValue(
                        Resource.factory.ofError(
                            "A00001",
                            "页面数据请求失败: obj=${obj ?: "未知错误"}"
                        )
                    )
                }
            })
    }

    /**
     * 清除缓存 - 取消所有请求并清空所有缓存数据
     * 下次访问时重新请求
     */
    fun clearCache() {
        // Cancels the top menu key and each pending type, then drops all held state; types that
        // are not pending have no request to cancel.
        Logger.i(TAG, "清除VipPadViewModel所有缓存数据")

        // 取消所有网络请求
        CartoonRequestManager.getInstance().cancelByKey(this.hashCode())
        pendingTypes.forEach { type ->
            CartoonRequestManager.getInstance().cancelByKey(type.hashCode())
            Logger.d(TAG, "取消类型[${type}]的请求")
        }
        pendingTypes.clear()

        // 清除顶部菜单数据
        _cardsLiveData.setValue(null)

        // 清除所有二级页数据
        pageDataByType.clear()

        // 清除锚点记录
        anchorPositions.clear()

        // Fragments still observing old page LiveData will not see new results, because
        // getPageData and requestPage now create fresh instances.
        Logger.d(TAG, "VipPadViewModel缓存数据已清除，下次访问将重新请求数据")
    }

    /**
     * 请求顶部菜单数据
     * 支持顶部菜单的切换，每个tab对应一个二级页
     */
    fun loadTopMenu() {
        val requestParams = RequestParams<String>()
        val sb = StringBuffer(CartoonApi.getBaseUrl())
        sb.append("ct_page_phone/vip_top_menu")

        // ✅ 使用UrlParamBuilder添加公共参数
        UrlParamBuilder.appendDefaultParams(sb)

        requestParams.url = sb.toString()
        // Default parameters were appended to the URL just above, and automatic parameter adding
        // is switched off on the request.
        requestParams.disableAutoAddParams()

        Logger.d(TAG, "请求顶部菜单接口: ${requestParams.url}")

        // There is no in-flight guard, so each call sends a new request under the same key.
        CartoonRequestManager.getInstance()
            .send(this.hashCode(), requestParams, object : ResponseCallback<String> {
                override fun onSuccess(code: Int, obj: String) {
                    Logger.i(TAG, "顶部菜单请求成功: code=$code")

                    if (TextUtils.isEmpty(obj)) {
                        onFail(0, "顶部菜单数据为空")
                        return
                    }

                    val page = ParserHolder.getInstance().parsePage(obj)
                    // A null parse result and a page with no cards both take the error path.
                    if (page?.cards != null && !page.cards.isEmpty()) {
                        _cardsLiveData.postValue(
                            Resource.factory.ofSuccess(page.cards, "A00000")
                        )
                    } else {
                        onFail(0, "解析顶部菜单数据失败")
                    }
                }

                override fun onFail(code: Int, obj: Any?) {
                    _cardsLiveData.postValue(
                        Resource.factory.ofError(
                            "A00001",
                            "顶部菜单请求失败: ${obj ?: "未知错误"}"
                        )
                    )
                }
            })
    }

    /**
     * 获取指定type的二级页数据 LiveData
     * 用于二级页的Fragment订阅数据更新
     * @param type 数据类型
     * @return 该type对应的LiveData，如果不存在则创建一个空LiveData
     */
    fun getPageData(type: String): LiveData<Resource<Page>> {
        if (!pageDataByType.containsKey(type)) {
            pageDataByType[type] = MutableLiveData()
        }
        return pageDataByType[type]!!
    }

    /**
     * 获取指定type的锚点位置
     * 用于记录每个tab的滚动位置
     * @param type 数据类型
     * @return 锚点位置，未记录时为0
     */
    fun getAnchorPosition(type: String): Int {
        // Returns 0 for types that were never set and for all types after clearCache.
        return anchorPositions[type] ?: 0
    }

    /**
     * 设置指定type的锚点位置
     * @param type 数据类型
     * @param position 锚点位置索引
     */
    fun setAnchorPosition(type: String, position: Int) {
        // Overwrites any earlier position stored for the type.
        anchorPositions[type] = position
        Logger.d(TAG, "保存类型[$type]的锚点位置: $position")
    }

    /**
     * ViewModel清理时自动调用
     * 取消所有网络请求
     */
    override fun onCleared() {
        // Unlike clearCache, this only cancels requests and keeps the LiveData, pages and anchor
        // positions.
        super.onCleared()
        // 取消所有网络请求
        CartoonRequestManager.getInstance().cancelByKey(this.hashCode())
        pendingTypes.forEach { type ->
            CartoonRequestManager.getInstance().cancelByKey(type.hashCode())
        }
        pendingTypes.clear()
        Logger.d(TAG, "ViewModel已清理，取消所有请求")
    }
}
