/*
 * Sends a signed GET for beauty material kits using an initially empty sorted parameter map, and
 * decodes the response body as a list of untyped elements.
 */
package app.beauty.search

import bc.MusesResponse
import com.google.gson.reflect.TypeToken
import com.iqiyi.muses.data.remote.requester.SignedRequester
import java.util.SortedMap

/**
 * 美颜素材搜索请求类。
 */
class BeautyKitSearch : SignedRequester() {

    /**
     * 配置并发起搜索请求。
     */
    suspend fun searchBeautyKits(): MusesResponse<List<Any>> {
        val path = "/material/kits/backend/beauty/search"
        val params: SortedMap<String, String> = sortedMapOf()
        dispatchAppendParams(params, path, "GET", null)

        // TypeToken keeps the List<Any> generic type available at runtime for decoding.
        val btype = object : TypeToken<List<Any>>() {}.type
        return requestSuspend(btype, path, "GET", params, null)
    }
}
