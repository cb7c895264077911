/*
 * Uploads a byte array, or a file read fully into memory, to a BOS bucket with one PUT, then
 * checks the stored object's ETag against a local MD5. putObject resolves the MIME type and
 * delegates to putObjectBytes, which builds the request, sends it through the requester's retry
 * loop and verifies the result. buildPutRequest forms the URI from the endpoint plus the segments
 * "v1", bucket name and key, and sets the headers. buildEndpointUrl only adds a scheme when the
 * endpoint lacks one.
 */
package app.transfer

import bos.upload.BosTargetBucket
import bos.BosRequester
import bosconfig.BosClientConfig
import callback4.UploadStream
import com.velreren.qyuploader.net.bos.exception.BceClientException
import com.velreren.qyuploader.net.common.Protocol
import com.velreren.qyuploader.net.model.PutObjectResponse
import http2.ProgressListener
import http2.RequestOptions
import logupload.CommonHttpUtil
import logupload.CryptoUtil
import logupload.DateUtils2
import logupload.LogUploader
import logupload.MimeUtils
import okhttp3.OkHttpClient
import okhttp3.internal.http.HttpMethod
import java.io.File
import java.net.URI
import java.util.Date
import java.util.HashMap

object BosUploader2 {
    private fun buildEndpointUrl(schemeType: Protocol, endpoint: String?): String {
        return if (!endpoint.isNullOrEmpty() && !endpoint.contains("://")) {
            "${schemeType.toString().lowercase()}://$endpoint"
        } else {
            endpoint ?: ""
        }
    }

    private fun buildPutRequest(config: BosClientConfig, bucket: BosTargetBucket, key: String, method: String, contentLength: Long, headers: HashMap<String, String>, contentType: String?): RequestOptions {
        val uri = URI(buildEndpointUrl(config.protocol, config.endPoint))
        val date = Date()
        val resolvedUri = CommonHttpUtil.resolveUri(uri, "v1", bucket.bucketName, key)
        val request = RequestOptions(resolvedUri)
        request.credentials = config.credentials
        request.httpMethod = method

        // Entries go in as query parameters; putObjectBytes passes an empty map.
        for (entry in headers.entries) {
            request.addParameter(entry.key, entry.value)
        }

        // With no content type given, JSON is assumed, unlike the octet-stream default in
        // AwsUploader2.
        request.addHeader("Content-Type", contentType ?: "application/json; charset=utf-8")
        // The Date header reflects the moment the request is built, not the moment it is sent.
        request.addHeader("Date", DateUtils2.formatRfc1123(date))
        request.addHeader("User-Agent", config.userAgent)
        request.addHeader("Accept-Encoding", "identity")
        request.addHeader("Host", CommonHttpUtil.getHostHeader(uri))
        val token = config.credentials
        // This header is always added, and is empty when no session token is available.
        request.addHeader("x-bce-security-token", token?.sessionToken ?: "")
        // There is no chunked mode here. Any method other than GET or HEAD carries the plain byte
        // count as Content-Length.
        if (HttpMethod.requiresRequestBody(method) || HttpMethod.permitsRequestBody(method)) {
            request.addHeader("Content-Length", contentLength.toString())
        }

        return request
    }

    /**
     * 输入文件，上传到bucket
     * @param business 业务名称
     * @param okHttpClient http client
     * @param targetBucket 目标bucket
     * @param objectKey OSS对象名称
     * @param config 上传配置
     * @param callback 回调方法
     */
    @Throws(Exception::class)
    fun putObject(business: String, okHttpClient: OkHttpClient, targetBucket: BosTargetBucket, objectKey: String, config: BosClientConfig, file: File, callback: ProgressListener): PutObjectResponse {
        return BosUploader2.putObjectBytes(business, okHttpClient, targetBucket, objectKey, config, file.readBytes(), MimeUtils.getMimeType(file), callback)
    }

    @Throws(Exception::class)
    fun putObjectBytes(business: String, okHttpClient: OkHttpClient, targetBucket: BosTargetBucket, objectKey: String, config: BosClientConfig, fileBytes: ByteArray, mimeType: String, callback: ProgressListener): PutObjectResponse {
        LogUploader.logInfo(business, "BosRepo", "putObject, file length: ${fileBytes.size}")
        val headers = HashMap<String, String>()
        val request = BosUploader2.buildPutRequest(config, targetBucket, objectKey, "PUT", fileBytes.size.toLong(), headers, mimeType)
        request.body = UploadStream.fromBytes(fileBytes)
        val response = BosRequester.factory.createRequester(request, okHttpClient, config).executeWithRetry(PutObjectResponse::class.java, callback)
        val metadata = response.metadata
        val contentMd5 = metadata.eTag
        val md5 = CryptoUtil.toHex(CryptoUtil.md5(fileBytes))
        // A missing ETag skips the check. A mismatch with the hex MD5, ignoring case, throws
        // BceClientException even though the upload request has completed.
        if (contentMd5 != null && !contentMd5.equals(md5, ignoreCase = true)
        ) {
            throw BceClientException("Unable to verify integrity of data upload.  Client calculated content hash didn't match hash calculated by Baidu BOS. You may need to delete the data stored in Baidu BOS.")
        } else {
            // A null ETag becomes an empty string on the returned response.
            response.eTag = response.metadata.eTag ?: ""
            return response
        }
    }
}
