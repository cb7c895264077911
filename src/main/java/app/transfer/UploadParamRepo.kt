/*
 * Sends upload-auth requests through UploadAuthApi for a business or app key and turns each okhttp
 * Response into a BaseResponse. parseResponse reads the body once and sorts it by "code". "A00000"
 * keeps the raw "data" string. "B00007" and any other code become a FailureResponse, and HTTP
 * failures become a FailureResponse carrying the status. normalizeSafely passes A00000 and B00007
 * results through unchanged, and each fetcher then decodes the data string with Gson into a
 * SuccessResponse. The fetchers turn exceptions into an ErrorResponse, except finishBraraLia,
 * which lets them propagate.
 */
package app.transfer

import app.network7.BaseResponse
import app.network7.ErrorResponse
import app.network7.FailureResponse
import app.network7.SuccessResponse
import app.network7.UploadAuthApi
import com.google.gson.Gson
import com.velreren.qyuploader.net.model.BraraLiaFinishInfo
import com.velreren.qyuploader.net.model.BraraLiaFinishResponse
import com.velreren.qyuploader.net.model.OpenApiToken
import com.velreren.qyuploader.net.model.SecureVerificationInfo
import com.velreren.qyuploader.net.model.UploadLocation
import com.velreren.qyuploader.net.model.UploadParams
import com.velreren.qyuploader.net.model.UserMetaParam
import logupload.LogUploader
import okhttp3.Response
import org.json.JSONObject

/**
 * Holder of network requests related with upload params
 */
object UploadParamRepo {
    /**
     * Wraps a caught exception so that callers get a failed BaseResponse instead of a throw.
     */
    private fun <T> toFailure(e: Throwable): ErrorResponse<T> {
        return ErrorResponse(e)
    }

    /**
     * Consumes the body with string(), so it can be read only once. The tag is passed as the first
     * argument of every LogUploader call.
     */
    private fun <T> parseResponse(response: Response, tag: String): BaseResponse<T> {
        return if (response.isSuccessful && response.body() != null) {
            val body = response.body()!!
            val json = body.string()
            // A body that is not a JSON object throws here; the public fetchers catch it, but
            // finishBraraLia lets it propagate.
            val jResult = JSONObject(json)
            val code = jResult.optString("code", "")
            if (code.isNotEmpty() && code == "A00000") {
                LogUploader.logInfo(tag, "ParamRepo", "ParamResponse: code=$code")
                val msg = jResult.optString("msg")
                val data = jResult.optString("data")
                // On success, data keeps the undecoded JSON text from optString, so "data":{"a":1}
                // becomes the string {"a":1}. The callers decode it with their own TypeToken.
                BaseResponse<T>(code = code, message = msg, data = data)
            } else if (code.isNotEmpty() && code == "B00007") {
                LogUploader.logInfo(tag, "ParamRepo", "ParamResponse: $json")
                // For B00007 the failure carries the "data" field rather than "msg", and normalize
                // later passes it through as it is.
                FailureResponse(code, jResult.optString("data"))
            } else {
                LogUploader.logError(
                    tag,
                    "ParamRepo",
                    "<-- ${response.code()}${if (response.message().isEmpty()) "" else " ${response.message()}"} ${response.request().url()}"
                )
                LogUploader.logError(tag, "ParamRepo", "ParamResponse: $json")
                FailureResponse<T>(code, jResult.optString("msg") ?: "")
            }
        } else {
            // On a non-2xx or bodyless response, the unread body is closed so the connection is
            // released.
            response.body()?.close()
            LogUploader.logInfo(
                tag,
                "ParamRepo",
                "<-- ${response.code()}${response.message().takeIf { !it.isNullOrEmpty() }
                    ?.let { " $it" } ?: ""} ${response.request()?.url()}"
            )
            LogUploader.logInfo(
                tag,
                "ParamRepo",
                "HTTP Response: ${response.message() ?: "Absent Response"}"
            )
            // For example, an HTTP 503 becomes FailureResponse("503", message).
            FailureResponse(
                response.code().toString(),
                response.message() ?: "Absent Response")
        }

    }

    /**
     * Convert raw response to business response BaseResponse.
     */
    private fun <T> normalize(result: BaseResponse<out T>): BaseResponse<T> {
        // Only the two codes that parseResponse treats specially pass through unchanged, by an
        // unchecked cast. Any other result is rebuilt as a FailureResponse with its own code and
        // message.
        return if (result.code == "A00000" || result.code == "B00007") {
            result as BaseResponse<T>
        } else {
            FailureResponse<T>(result.code, result.message ?: "")
        }
    }

    /**
     * Convert response but nothing raised
     */
    private fun <T> normalizeSafely(result: BaseResponse<out T>): BaseResponse<T> {
        // Guards normalize so that anything it throws becomes an ErrorResponse.
        return try {
            normalize(result)
        } catch (e: Exception) {
            toFailure(e)
        }
    }

    @Throws(Exception::class)
    fun finishBraraLia(business: String, fileId: String, braraLiaFinishInfo: BraraLiaFinishInfo): BaseResponse<BraraLiaFinishResponse> {
        // This call sits outside any try/catch, so network, JSON or Gson errors reach the caller,
        // as @Throws declares.
        val baseResponse = parseResponse<BraraLiaFinishResponse>(UploadAuthApi.getBusiness(business).requestFinish(fileId, braraLiaFinishInfo), business)
        val commonResultBRU = normalizeSafely(baseResponse)
        // A B00007 result is still a FailureResponse from parseResponse, so only the A00000 path
        // reaches Gson decoding.
        if (commonResultBRU !is FailureResponse && commonResultBRU !is ErrorResponse) {
            val data = commonResultBRU.data
            if (!data.isNullOrEmpty()) {
                val token = Gson().fromJson<BraraLiaFinishResponse>(data, BraraLiaFinishTypeToken().type)
                if (token != null) {
                    return SuccessResponse(commonResultBRU.message ?: "", token)
                }
            }
        }
        // If data is empty or Gson yields null, the normalized response is returned without being
        // wrapped in a SuccessResponse.
        return commonResultBRU
    }

    /**
     * 获取 OpenApiToken
     */
    fun fetchOpenApiToken(appKey: String): BaseResponse<OpenApiToken> {
        return try {
            val baseResponse = parseResponse<OpenApiToken>(
                UploadAuthApi.getBusiness(appKey).requestAccessToken(),
                tag = appKey
            )
            val responseBRU = normalizeSafely(baseResponse)
            if (responseBRU !is FailureResponse && responseBRU !is ErrorResponse) {
                val data = responseBRU.data
                if (!data.isNullOrEmpty()) {
                    val token = Gson().fromJson<OpenApiToken>(data, OpenApiTokenTypeToken().type)
                    if (token != null) {
                        return SuccessResponse(responseBRU.message ?: "", token)
                    }
                }
            }
            responseBRU
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception, including a Gson decoding failure, is printed and returned as an
            // ErrorResponse instead of being thrown.
            toFailure(e)

        }
    }

    /**
     * 获取上传参数
     */
    fun fetchUploadParams(
        business: String,
        location: UploadLocation,
        fileKey: String?,
        fileSize: Long,
        info: SecureVerificationInfo?
    ): BaseResponse<UploadParams> {
        return try {
            // fallback and captchaVerifyParam are both null when info is null.
            val baseResponse = parseResponse<UploadParams>(
                UploadAuthApi.getBusiness(business = business).requestUploadParams(
                    fileKey = fileKey,
                    location = location,
                    fileSize = fileSize,
                    fallback = info?.fallback,
                    captchaVerifyParam = info?.token
                ),
                tag = business
            )
            val responseBRU = normalizeSafely(baseResponse)
            if (responseBRU !is FailureResponse && responseBRU !is ErrorResponse) {
                val data = responseBRU.data
                if (!data.isNullOrEmpty()) {
                    // Follows the same decode-or-pass-through pattern as fetchOpenApiToken, using
                    // UploadParamsTypeToken.
                    val token = Gson().fromJson<UploadParams>(data, UploadParamsTypeToken().type)
                    if (token != null) {
                        return SuccessResponse(responseBRU.message ?: "", token)
                    }
                }
            }
            responseBRU
        } catch (e: Exception) {
            e.printStackTrace()
            toFailure(e)
        }
    }


    /**
     * Returns the normalized response without decoding any data, since the payload type is Unit.
     */
    fun postUserMeta(business: String, meta: UserMetaParam): BaseResponse<Unit> {
        return try {
            val baseResponse = parseResponse<Unit>(UploadAuthApi.getBusiness(business = business).uploadUserMeta(meta), tag = business)
            normalizeSafely(baseResponse)
        } catch (e: Exception) {
            e.printStackTrace()
            toFailure(e)
        }
    }
}
