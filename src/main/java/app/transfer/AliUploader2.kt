/*
 * Builds and signs requests for OSS-style object storage, either to produce a presigned download
 * URL or to upload bytes with a PUT. Both paths form a RequestOptions aimed at the bucket host
 * through buildEndpoint and buildRequest. They then hand it to an AliRequester, which signs it or
 * sends it. config is shared state: its credentials must be non-null, and generatePresignedUrl
 * changes config.timestamp, which later requests built from the same config then use.
 */
package app.transfer

import app.upload.ali.AliTargetBucket
import callback4.UploadStream
import com.velreren.qyuploader.net.ali.exception.AliClientException
import com.velreren.qyuploader.net.common.Protocol
import com.velreren.qyuploader.net.model.PutObjectResponse
import http2.ProgressListener
import http2.RequestOptions
import logupload.CommonHttpUtil
import logupload.CryptoUtil
import logupload.LogUploader
import logupload.MimeTypes
import okhttp3.OkHttpClient
import okhttp3.internal.http.HttpMethod
import sdk.useragent.AliyunUserAgent
import upload.ali.AliRequester
import java.io.File
import java.net.URI
import java.util.HashMap
import java.util.Locale

object AliUploader2 {

    private fun buildEndpoint(protocol: Protocol, endpoint: String?, bucketName: String?): String {
        val needAppendHost = !endpoint.isNullOrEmpty() && (endpoint.indexOf("://") < 0)
        if (needAppendHost) {
            return "${protocol.toString().lowercase(Locale.getDefault())}://$bucketName.$endpoint"
        }
        if (endpoint != null && endpoint.indexOf("://") >= 0) {
            val hostStart = endpoint.indexOf("://") + 3
            return endpoint.substring(0, hostStart) + "$bucketName." + endpoint.substring(hostStart)
        }
        return "$bucketName.$endpoint"
    }

    private fun buildRequest(
        config: AliyunUserAgent,
        targetBucket: AliTargetBucket,
        objectKey: String,
        method: String,
        length: Long,
        parameters: HashMap<String, String>,
        contentType: String? = null,
        withSecurityToken: Boolean = true
    ): RequestOptions {
        val endpoint = buildEndpoint(config.protocol, config.endPoint, targetBucket.bucketName)
        val uri = URI(endpoint)
        val req = RequestOptions(CommonHttpUtil.build(uri, objectKey))
        req.setCredentials(config.credentials)
        req.setMethod(method)
        for ((k, v) in parameters) {
            req.addParameter(k, v)
        }
        // Content-Type is always added, with an empty value when none is given.
        req.addHeader("Content-Type", contentType ?: "")
        req.addHeader("User-Agent", config.userAgent)
        // A header-signed request carries the session token as a header. A presigned request
        // instead carries the expiry timestamp as Date and the token as a query parameter.
        if (withSecurityToken) {
            req.addHeader(
                "x-oss-security-token",
                config.credentials!!.sessionToken
            )
        } else {
            req.addHeader("Date", config.timestamp.toString())
        }
        val isMethodRequiredRequestBody = HttpMethod.requiresRequestBody(method)
        val isMethodPermittedRequestBody = HttpMethod.permitsRequestBody(method)
        // Content-Length is added only for methods that may carry a body and only for a positive
        // length, so the presigned GET and an empty PUT get none.
        if (isMethodRequiredRequestBody || isMethodPermittedRequestBody) {
            if (length > 0) {
                req.addHeader("Content-Length", length.toString())
            }
        }
        return req
    }

    /**
     * Returns url with query-string authentication appended. url itself is not rebuilt, so it must
     * already point at the object. The signature is computed over a GET for the same bucket and
     * key whose Date header holds the expiry.
     */
    fun generatePresignedUrl(
        business: String,
        okHttpClient: OkHttpClient,
        targetBucket: AliTargetBucket,
        objectKey: String,
        config: AliyunUserAgent,
        url: String
    ): String {
        LogUploader.logInfo(business, "AliRepo", "generatePresignedUrl, raw url: $url")

        val param = HashMap<String, String>()
        param["security-token"] = config.credentials!!.sessionToken
        // 过期时间设置为 22 小时后
        config.timestamp += 3600 * 22

        val req = buildRequest(
            config, targetBucket, objectKey,
            method = "GET", length = 0L, parameters = param, withSecurityToken = false
        )
        val signer = AliRequester.Factory.create(req, okHttpClient, config)
        val signature = signer.computeSignature()
        val accessKeyId = config.credentials!!.accessKeyId
        // expires is the timestamp already raised by 79200 (3600 × 22) above. The change stays on
        // config, so each call on the same config pushes it another 79200 later.
        val expires = config.timestamp
        val signatureEncoded = CryptoUtil.urlEncode(signature)
        val sessionTokenEncoded = CryptoUtil.urlEncode(config.credentials!!.sessionToken)
        // Only the signature and the token are URL-encoded. The key id and expiry are appended as
        // they are.
        val querySign = "OSSAccessKeyId=$accessKeyId&" +
                "Expires=$expires&" +
                "Signature=$signatureEncoded&" +
                "security-token=$sessionTokenEncoded"
        return "$url?$querySign"
    }

    @Throws(Exception::class)
    fun putObject(
        business: String,
        okHttpClient: OkHttpClient,
        targetBucket: AliTargetBucket,
        objectKey: String,
        config: AliyunUserAgent,
        file: File,
        callback: ProgressListener
    ): PutObjectResponse {
        // Reads the whole file into memory before uploading.
        return putObjectBytes(
            business, okHttpClient, targetBucket, objectKey, config,
            fileBytes = file.readBytes(),
            contentType = MimeTypes.getMimeType(file),
            callback
        )
    }

    @Throws(Exception::class)
    fun putObjectBytes(
        business: String,
        okHttpClient: OkHttpClient,
        targetBucket: AliTargetBucket,
        objectKey: String,
        config: AliyunUserAgent,
        fileBytes: ByteArray,
        contentType: String,
        callback: ProgressListener
    ): PutObjectResponse {
        LogUploader.logInfo(business, "AliRepo", "putObject, file length: ${fileBytes.size}")

        val param = HashMap<String, String>()

        val req = buildRequest(
            config, targetBucket, objectKey,
            method = "PUT", length = fileBytes.size.toLong(),
            parameters = param, contentType
        )
        val callable = UploadStream.release(fileBytes)
        req.body = callable

        val signer = AliRequester.Factory.create(req, okHttpClient, config)
        val response = signer.request(PutObjectResponse::class.java, callback)

        // Integrity check: the MD5 in the response metadata, when present, must match the Base64
        // of the MD5 of the uploaded bytes, ignoring case. When the response reports no MD5, the
        // upload is accepted unchecked.
        val returnedMd5 = response.metadata.getContentMd5()
        if (returnedMd5 != null) {
            val calculatedMd5 = CryptoUtil.base64Encode(CryptoUtil.md5(fileBytes))
            if (!returnedMd5.equals(calculatedMd5, ignoreCase = true)) {
                val message = "Unable to verify integrity of data upload. " +
                        "Client calculated content hash didn't match hash calculated by Ali OOS. " +
                        "You may need to delete the data stored in Ali OOS."
                throw AliClientException(message)
            }
        }
        // eTag is filled from the same MD5 metadata, and is empty when that is absent.
        response.eTag = response.metadata.getContentMd5() ?: ""
        return response
    }
}
