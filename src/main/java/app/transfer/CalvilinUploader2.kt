/*
 * Uploads files to the Calvilin service either as one POST of all bytes or part by part. Each path
 * builds a RequestOptions through buildUrl and buildRequest, attaches the body, and sends it
 * through a CalvilinRequester with retries. Whole uploads go to the configured upload URL under
 * common_upload, with token, type and MD5 parameters. Parts go to config's host with the file id,
 * the byte range and a Base64 MD5 of that range, and their string reply is parsed by Gson into a
 * ResponseResult.
 */
package app.transfer

import android.util.Log
import app.config2.AppConfig
import app.calvilin.CalvilinConfiguration
import app.upload5.MultiUploadPartResponse
import app.upload5.CalvilinRequester
import app.upload5.ResponseResult
import app.upload5.UploadResult
import callback4.UploadStream
import com.google.gson.Gson
import com.velreren.qyuploader.net.common.Protocol
import com.velreren.qyuploader.net.calvilin.exception.CalvilinException
import http2.Md5InputStream
import http2.ProgressListener
import http2.RequestOptions
import http2.RestartableResettableInputStream
import logupload.CommonHttpUtil
import logupload.CryptoUtil
import logupload.FileDigest
import logupload.LogUploader
import logupload.MimeTypes
import java.io.File
import java.io.InputStream
import java.net.URI
import java.util.HashMap
import java.util.Locale

object CalvilinUploader2 {

    /**
     * An endpoint lacking "://" gets the protocol name, lowercased, as its scheme. One that
     * already has a scheme is kept as is, and null becomes an empty string.
     */
    private fun buildUrl(protocol: Protocol, endpoint: String?): String {
        val needAppendHost = !endpoint.isNullOrEmpty() && (endpoint.indexOf("://") < 0)
        if (needAppendHost) {
            return "${protocol.toString().lowercase(Locale.getDefault())}://${endpoint}"
        }
        return endpoint ?: ""
    }

    private fun buildRequest(
        length: Long,
        apiParam: Map<String, String>,
        endpoint: String,
        protocol: Protocol = Protocol.HTTPS,
        apiName: String? = null,
        contentType: String? = null
    ): RequestOptions {
        val uri = URI(buildUrl(protocol, endpoint))
        val req = RequestOptions(CommonHttpUtil.build(uri, apiName))
        for ((k, v) in apiParam) {
            req.addParameter(k, v)
        }
        // Content-Length is always set from length, even when it is 0, while Content-Type is left
        // out if empty.
        req.addHeader("Content-Length", length.toString())
        if (!contentType.isNullOrEmpty()) {
            req.addHeader("Content-Type", contentType)
        }
        return req
    }

    @Throws(Exception::class)
    fun uploadFile(
        business: String,
        config: CalvilinConfiguration,
        file: File,
        bizCategory: String,
        callback: ProgressListener,
    ): ResponseResult<UploadResult> {
        // The whole file is held in memory. fileType is the text after the last dot: "clip.mp4"
        // gives "mp4", while a name without a dot, such as "README", is passed whole.
        val fileBytes: ByteArray = file.readBytes()
        return uploadBytes(
            business, config,
            fileBytes = fileBytes,
            fileType = file.name.substringAfterLast("."),
            fileMd5 = FileDigest.md5(file),
            bizCategory,
            callback
        )
    }

    @Throws(Exception::class)
    fun uploadBytes(
        business: String,
        config: CalvilinConfiguration,
        fileBytes: ByteArray,
        fileType: String,
        fileMd5: String,
        bizCategory: String,
        callback: ProgressListener,
    ): ResponseResult<UploadResult> {
        val param = HashMap<String, String>()
        // The config must already hold an access token; a null one throws NullPointerException
        // here.
        param["access_token"] = config.getAccessToken()!!
        param["file_type"] = fileType
        param["file_md5"] = fileMd5
        param["share_type"] = "external"
        param["business_type"] = bizCategory

        LogUploader.logInfo(business, "CalvilinRepo", "putObject, file length: ${fileBytes.size}")

        val req = buildRequest(
            fileBytes.size.toLong(), param, AppConfig.instance.getUploadUrl(),
            config.getProtocol(), apiName = "common_upload", contentType = "application/octet-stream"
        )
        req.method = "POST"
        req.body = UploadStream.release(fileBytes)

        // The computed part size is raised to at least 30 before it is passed to the requester, so
        // a result of 10 becomes 30.
        val partSize = MimeTypes.getPartSize(2, fileBytes.size.toLong())
        val tabooStrategy = partSize.coerceAtLeast(30L)
        val requester = CalvilinRequester.Factory.createRequester(
            business,
            req,
            config,
            tabooStrategy
        )
        return requester.sendWithRetry(UploadResult::class.java, callback)
    }

    @Throws(Exception::class)
    fun uploadPart(
        business: String,
        config: CalvilinConfiguration,
        inputStream: InputStream, partNumber: Int, partSize: Long, range: String,
        callback: ProgressListener,
    ): ResponseResult<*> {
        // Wrapping in Md5InputStream lets the digest build up while partIs is read to the end.
        val md5Is = Md5InputStream(inputStream)

        // 读完整个分片以计算 MD5，之后重置流
        val partIs = RestartableResettableInputStream(md5Is)
        partIs.readBytes()

        val md5Bytes = md5Is.digest()
        val md5Str = CryptoUtil.base64Encode(md5Bytes)

        partIs.reset()

        val param = HashMap<String, String>()
        // The config must already hold a file id and a host before any part is sent; if either is
        // null, NullPointerException is thrown.
        param["file_id"] = config.getFileId()!!
        param["range"] = range
        param["range_md5"] = md5Str

        LogUploader.logInfo(
            business, "CalvilinRepo", "uploadPart $partNumber, host: ${config.getHost()}，" +
                    " range: $range, range_md5: $md5Str"
        )

        val req = buildRequest(
            partSize, param, config.getHost()!!, protocol = config.getProtocol(),
            apiName = null, contentType = null
        )
        req.body = RestartableResettableInputStream(md5Is)
        req.method = "POST"

        val requester = CalvilinRequester.Factory.createRequester(
            business,
            req,
            config,
        )
        // The reply is requested as a raw string so that it can be parsed below into either shape,
        // depending on success.
        val originResponse: ResponseResult<*> = requester.sendWithRetry(String::class.java, callback)
        val response: ResponseResult<*>?
        if (originResponse.isSuccess) {
            // A successful reply is parsed as MultiUploadPartResponse and wrapped with code
            // "A00000". A parse failure is logged and leaves response null, which ends in
            // CalvilinException.
            response = runCatching {
                Gson().fromJson<MultiUploadPartResponse>(
                    originResponse.getData() as String,
                    ResponseTypeToken().type
                )
            }.onFailure {
                Log.e("tryOrNull", it.localizedMessage)
            }.getOrNull()?.let {
                ResponseResult<MultiUploadPartResponse>("A00000", "", it)
            }
        } else {
            // On failure the body is parsed as a ResponseResult error; if that parse fails too,
            // CalvilinException is thrown.
            response = runCatching {
                Gson().fromJson<ResponseResult<Unit>>(
                    originResponse.getData() as String,
                    PartResponseTypeToken().type
                )
            }.onFailure {
                Log.e("tryOrNull", it.localizedMessage)
            }.getOrNull()
        }
        return response ?: throw CalvilinException("upload part success, but no data is received from server")
    }
}
