/*
 * Builds signed requests against one material search path and returns the parsed result page. Both
 * methods assemble query params with toSortedParams and pass them, with path and method, to
 * dispatchAppendParams. They then hand that same params object to requestSuspend along with a Gson
 * TypeToken for ResourcePage. search sends a file_info body by POST, while fetchHighLevelModels
 * uses GET with a null body.
 */
package app.material

import app.resource2.ResourcePage
import app.setup.hardware
import app.setup.modelName
import com.google.gson.reflect.TypeToken
import com.iqiyi.muses.data.remote.requester.SignedRequester
import model.RequestBody2
import response.MusesResponse

/**
 * 素材库 SDK 搜索接口。
 */
class MaterialSearchApi : SignedRequester() {

    /**
     * 以 POST 方式搜索指定 resource_codes 的素材，请求体携带 file_info。
     */
    suspend fun search(
        resourceCodes: Collection<String>,
        fileInfo: String
    ): MusesResponse<ResourcePage> {
        // resource_codes is comma-joined, so codes ["a", "b"] become "a,b". app_version is a fixed
        // string, and soc and phone_model come from app.setup.
        val requestParams = toSortedParams(
            "resource_codes" to resourceCodes.joinToString(","),
            "app_version" to "5.10.5.2",
            "soc" to hardware,
            "phone_model" to modelName
        )
        // The body params are sorted too, and the same body object is passed to
        // dispatchAppendParams and then sent as requestBody.toRequestBody(), so both steps see one body.
        val requestBody = RequestBody2.fromParams(
            toSortedParams("file_info" to fileInfo)
        )

        // Called before requestSuspend with the same path and method as the request that follows
        // it.
        dispatchAppendParams(
            requestParams,
            "/material/kits/backend/sdk/search",
            "POST",
            requestBody
        )

        val type = SearchResultType().getType()
        return requestSuspend(
            type,
            "/material/kits/backend/sdk/search",
            "POST",
            requestParams,
            requestBody.toRequestBody()
        )
    }

    /**
     * 以 GET 方式获取 high_level_model 类型的素材列表。
     */
    suspend fun fetchHighLevelModels(): MusesResponse<ResourcePage> {
        val requestParams = toSortedParams(
            "resource_codes" to listOf("high_level_model").joinToString(","),
            "app_version" to "5.10.5.2",
            "soc" to hardware,
            "phone_model" to modelName
        )

        dispatchAppendParams(
            requestParams,
            "/material/kits/backend/sdk/search",
            "GET"
        )

        // The anonymous subclass captures ResourcePage as its generic type, as SearchResultType
        // does for search.
        val type = object : TypeToken<ResourcePage>() {}.getType()
        return requestSuspend(
            type,
            "/material/kits/backend/sdk/search",
            "GET",
            requestParams,
            null
        )
    }

    /** 搜索结果包装类型 */
    private class SearchResultType : TypeToken<ResourcePage>()

    companion object
}
