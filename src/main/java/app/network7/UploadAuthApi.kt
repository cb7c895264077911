/*
 * Makes blocking calls to the upload auth endpoints for one business through one OkHttpClient that
 * adds device headers and then the SignInterceptor parameters and sign. Each method builds its URL
 * from AppConfig's base URL, serialises any body to JSON with Gson, logs the request and returns
 * the raw Response, which the caller must read and close.
 */
package app.network7

import app.config2.AppConfig
import app.config2.EnvConfig
import app.network6.DeviceHeaderInterceptor
import com.google.gson.Gson
import com.velreren.qyuploader.net.model.BraraLiaFinishInfo
import com.velreren.qyuploader.net.model.UploadLocation
import com.velreren.qyuploader.net.model.UserMetaParam
import http2.JsonMediaType
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import logupload.CommonHttpUtil
import logupload.LogUploader
import logupload.UrlUtils
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

class UploadAuthApi private constructor(private val business: String) {

    /**
     * Built on first request, so creating the API does no network setup; interceptors run in the
     * order added.
     */
    private val okHttpClient = lazy {
        OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(DeviceHeaderInterceptor())
            .addInterceptor(SignInterceptor(business))
            .build()
    }

    private val client: OkHttpClient get() = okHttpClient.value

    fun requestUploadParams(
        fileId: String?,
        location: UploadLocation,
        fileSize: Long,
        fallback: String?,
        token: String?
    ): Response {
        // A null file id, fallback or token is left out of the query, while file_size and
        // file_type are always sent.
        val urlParams = ArrayList<Pair<String, String>>()
        if (null != fileId) {
            urlParams.add("file_id".to(fileId))
        }
        urlParams.add("file_size".to(fileSize.toString()))
        urlParams.add("file_type".to("mp4"))
        if (null != fallback) {
            urlParams.add("fallback".to(fallback))
        }
        if (null != token) {
            urlParams.add("token".to(token))
        }
        // One oss_type parameter is added per entry, so two entries give two oss_type values; as
        // this is a POST, SignInterceptor leaves them out of the sign.
        for (ossType in EnvConfig.getRetryStatusCodes()) {
            urlParams.add("oss_type".to(ossType.toString()))
        }
        val url = UrlUtils
            .appendParams("${AppConfig.getBaseUrl()}/v1/upload/auth/get_upload_params", urlParams)

        val request = CommonHttpUtil.buildPost(
            url, null,
            RequestBody.create(
                JsonMediaType.getMediaType(),
                Gson().toJson(location)
            )
        )

        // The logged request is taken before interceptors run, so it lacks the common parameters
        // and sign.
        LogUploader.logRequest(business, "ParamRequester", request)
        // execute blocks the calling thread until the reply arrives.
        val response = client.newCall(request).execute()

        return response
    }


    fun uploadUserMeta(userMetaParam: UserMetaParam): Response {

        val request = CommonHttpUtil.buildPost(
            "${AppConfig.getBaseUrl()}/v1/upload/auth/upload_user_meta", null,
            RequestBody.create(
                JsonMediaType.getMediaType(),
                Gson().toJson(userMetaParam)
            )
        )

        LogUploader.logRequest(business, "ParamRequester", request)
        return client.newCall(request).execute()
    }


    /**
     * A GET, so every query parameter, common ones included, is covered by the sign.
     */
    fun requestAccessToken(): Response {

        val request = CommonHttpUtil.buildGet(
            "${AppConfig.getBaseUrl()}/v1/upload/auth/get_openapi_access_token", null
        )

        LogUploader.logRequest(business, "ParamRequester", request)
        return client.newCall(request).execute()
    }


    /**
     * The file id goes in the query and the finish info as the JSON body.
     */
    fun requestFinish(fileId: String, braraLiaFinishInfo: BraraLiaFinishInfo): Response {

        val urlParams = ArrayList<Pair<String, String>>()
        urlParams.add("file_id".to(fileId))
        val url = UrlUtils
            .appendParams("${AppConfig.getBaseUrl()}/v1/upload/auth/finish", urlParams)

        val request = CommonHttpUtil.buildPost(
            url, null,
            RequestBody.create(
                JsonMediaType.getMediaType(),
                Gson().toJson(braraLiaFinishInfo)
            )
        )

        LogUploader.logRequest(business, "ParamRequester", request)

        return client.newCall(request).execute()
    }


    companion object {
        fun create(business: String) = UploadAuthApi(business)
    }

}
