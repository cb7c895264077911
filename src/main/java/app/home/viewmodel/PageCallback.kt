/*
 * Handles the reply to one loadPageData request for a single type and page number, applying it to
 * the HomePadViewModel it was given. Both paths first drop a reply whose token is no longer the
 * view model's currentToken; tokenless replies always pass this check. A parsed page is posted to
 * the type's LiveData, and for the first type-84 page the raw response is saved to the
 * PAD_HOME_CONTENT cache. Failures clear the same marks, then post the cached page for a first
 * type-84 page and an error otherwise.
 */
package app.home.viewmodel

import android.text.TextUtils
import app.card.parser.ParserHolder
import com.velreren.video.child.httpmanager.Resource
import com.velreren.video.child.httpmanager.ResponseCallback
import com.velreren.video.child.npad.manager.NPadHomeCacheManager
import logging.Logger2
import org.velreren.basecore.card.model.Page

/**
 * token, type and pageNum are fixed at send time, and the checks compare them against the view
 * model's state when the reply comes back.
 */
class PageCallback(
    private val token: String?,
    private val viewModel: HomePadViewModel,
    private val type: Int,
    private val pageNum: Int
) : ResponseCallback<String> {
    override fun onSuccess(code: Int, responseData: String) {
        // 检查请求是否已被取消
        if (token != null && viewModel.currentToken != token) {
            Logger2.d("HomePadViewModel", "忽略过期的首页请求结果: token=$token")
            return
        }

        Logger2.i(
            "HomePadViewModel",
            "页面数据请求成功: type=$type, code=$code, pageNum=$pageNum"
        )

        if (TextUtils.isEmpty(responseData)) {
            // The token is still set here, so this onFail passes its check, clears the token and
            // loading flag and posts the error or cache fallback.
            onFail(0, "页面数据为空")
            return
        }

        // 解析数据
        val page: Page = ParserHolder.getInstance().parsePage(responseData) ?: run {
            onFail(0, "解析页面数据失败")
            return
        }

        // 清除token标记
        if (token != null) {
            // Only a token request clears currentToken; a tokenless reply leaves a pending token
            // request untouched.
            viewModel.currentToken = null
        }
        // 清除加载标记
        viewModel.loadingTypes.remove(type)

        // An empty next_url means the next loadPageData call for a later page posts a
        // missing-next-url error instead of sending.
        if (TextUtils.isEmpty(page.next_url)) {
            Logger2.i(
                "HomePadViewModel",
                "类型[" + type + "]已到最后一页，无更多数据"
            )
        }

        // 更新对应类型的数据管理器
        viewModel.pageDataByType.get(type)?.postValue(Resource.factory.success(page, "A00000"))

        // 第一页的pad首页内容（类型84）缓存到本地
        if (pageNum == 1 && type == 84) {
            NPadHomeCacheManager.saveCache(NPadHomeCacheManager.CacheType.PAD_HOME_CONTENT, responseData)
        }
    }

    override fun onFail(code: Int, obj: Any?) {
        // 检查请求是否已被取消
        if (token != null && viewModel.currentToken != token) {
            Logger2.d("HomePadViewModel", "忽略过期的首页请求失败回调: token=$token")
            return
        }
        // 清除token标记
        if (token != null) {
            viewModel.currentToken = null
        }
        // 清除加载标记
        viewModel.loadingTypes.remove(type)

        Logger2.e(
            "HomePadViewModel",
            "页面数据请求失败: type=$type, code=$code, obj=${obj ?: "未知错误"}"
        )

        // 第一页请求失败时，类型84回退到本地缓存，其余类型返回错误
        if (pageNum == 1) {
            // If no LiveData exists for the type, nothing is posted, but the type has already been
            // released from loadingTypes above.
            if (type == 84) {
                val cachePage = NPadHomeCacheManager.getPage(NPadHomeCacheManager.CacheType.PAD_HOME_CONTENT)
                val typeData = viewModel.pageDataByType.get(type)
                if (typeData != null) {
                    typeData.postValue(
                        Resource.factory.success(
                            cachePage,
                            "A00000"
                        )
                    )
                    return
                }
            } else {
                val typeData = viewModel.pageDataByType.get(type)
                if (typeData != null) {
                    typeData.postValue(
                        Resource.factory.error(
                            "A00001",
                            "页面数据请求失败: obj=" + (obj ?: "未知错误")
                        )
                    )
                    return
                }
            }
        } else {
            val typeData = viewModel.pageDataByType.get(type)
            if (typeData != null) {
                typeData.postValue(
                    Resource.factory.error(
                        "A00001",
                        "页面数据请求失败: obj=" + (obj ?: "未知错误")
                    )
                )
                return
            }
        }
    }
}
