/*
 * Uploads a byte array, or a file read fully into memory, to an AWS bucket with one signed PUT,
 * then checks the stored object. putObject reads the file and its MIME type and hands off to
 * putObjectBytes. putObjectBytes builds the request with buildPutRequest and attaches the bytes as
 * the body. It runs the request through the requester's retry loop and compares the returned ETag
 * with a locally computed MD5. buildPutRequest relies on buildEndpointUrl to place the bucket name
 * in front of the endpoint host.
 */
package app.transfer

import app.aws.AwsTargetBucket
import aws.AwsRequester
import callback4.UploadStream
import com.velreren.qyuploader.net.aws.exception.AwsClientException
import com.velreren.qyuploader.net.common.Protocol
import com.velreren.qyuploader.net.model.PutObjectResponse
import http2.ProgressListener
import logupload.CommonHttpUtil
import logupload.CryptoUtil
import logupload.LogUploader
import logupload.MimeUtils
import okhttp3.OkHttpClient
import okhttp3.internal.http.HttpMethod
import sdkrequest.SdkUserAgent
import sdkrequest.UriRequest
import signing.SigningInputStream
import java.io.File
import java.net.URI
import java.util.HashMap
import java.util.UUID

object AwsUploader2 {
    private fun buildEndpointUrl(schemeType: Protocol, endpoint: String?, bucketName: String): String {
        return if (!endpoint.isNullOrEmpty() && !endpoint.contains("://")) {
            "${schemeType.toString().lowercase()}://$bucketName.$endpoint"
        } else if (!endpoint.isNullOrEmpty()) {
            "${endpoint.substringBefore("://")}://$bucketName.${endpoint.substringAfter("://")}"
        } else {
            "$bucketName.$endpoint"
        }
    }

    private fun buildPutRequest(
        config: SdkUserAgent,
        targetBucket: AwsTargetBucket,
        objectKey: String,
        httpMethod: String,
        contentLength: Long,
        parameters: HashMap<String, String>,
        contentType: String?,
        enableChunked: Boolean,
    ): UriRequest {
        val uri = URI(buildEndpointUrl(config.protocol, config.endPoint, targetBucket.bucketName))
        val resolvedUri = CommonHttpUtil.resolveUri(uri, objectKey)
        val request = UriRequest(resolvedUri)
        request.credentials = config.credentials
        request.httpMethod = httpMethod
        // isEnabled records the chunked choice, and the Content-Length branch below reads it back.
        request.isEnabled = enableChunked

        // Entries become query parameters, not headers; putObjectBytes passes an empty map, so
        // none are added on that path.
        for (entry in parameters.entries) {
            request.addParameter(entry.key, entry.value)
        }

        request.addHeader("aws-sdk-invocation-id", UUID.randomUUID().toString())
        request.addHeader("Content-Type", contentType ?: "application/octet-stream")
        request.addHeader("User-Agent", config.userAgent)
        request.addHeader("Accept-Encoding", "identity")
        request.addHeader("Host", CommonHttpUtil.getHostHeader(uri))

        // With streamed signing the body goes out in signed chunks. Content-Length is therefore
        // the framed size from calculateChunkedLength, while x-amz-decoded-content-length carries
        // the raw byte count.
        if (enableChunked) {
            request.addHeader("x-amz-content-sha256", "STREAMING-AWS4-HMAC-SHA256-PAYLOAD")
            request.addHeader("x-amz-decoded-content-length", contentLength.toString())
            request.addHeader("Content-Length", SigningInputStream.calculateChunkedLength(contentLength).toString())
        }
        val token = config.credentials
        // The token header is always added, with an empty value when there are no credentials or
        // no session token.
        request.addHeader("x-amz-security-token", token?.sessionToken ?: "")
        // In OkHttp every method except GET and HEAD passes this check. The plain length is
        // written only when chunking is off, so at most one Content-Length header is added.
        if (HttpMethod.requiresRequestBody(httpMethod) || HttpMethod.permitsRequestBody(httpMethod)) {
            if (!request.isEnabled) {
                request.addHeader("Content-Length", contentLength.toString())
            }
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
    fun putObject(business: String, okHttpClient: OkHttpClient, targetBucket: AwsTargetBucket, objectKey: String, config: SdkUserAgent, file: File, callback: ProgressListener): PutObjectResponse {
        return putObjectBytes(business, okHttpClient, targetBucket, objectKey, config, file.readBytes(), MimeUtils.getMimeType(file), callback)
    }

    @Throws(Exception::class)
    fun putObjectBytes(business: String, okHttpClient: OkHttpClient, targetBucket: AwsTargetBucket, objectKey: String, config: SdkUserAgent, fileBytes: ByteArray, mimeType: String, callback: ProgressListener): PutObjectResponse {
        LogUploader.logInfo(business, "AwsRepo", "putObject, file length: ${fileBytes.size}")
        val headers = HashMap<String, String>()
        // Chunked signing is always requested here.
        val request = buildPutRequest(config, targetBucket, objectKey, "PUT", fileBytes.size.toLong(), headers, mimeType, true)
        request.body = UploadStream.fromBytes(fileBytes)
        val response = AwsRequester.factory.createRequester(request, okHttpClient, config).executeWithRetry(PutObjectResponse::class.java, callback)
        val metadata = response.metadata
        val contentMd5 = metadata.eTag
        val md5 = CryptoUtil.toHex(CryptoUtil.md5(fileBytes))
        // A missing ETag skips the check. Otherwise the ETag must equal the hex MD5 of the sent
        // bytes, ignoring case. If it does not, AwsClientException is thrown after the PUT has
        // already completed.
        if (contentMd5 != null && !contentMd5.equals(md5, ignoreCase = true)) {
            throw AwsClientException("Unable to verify integrity of data upload. Client calculated content hash didn't match hash calculated by Amazon AWS. You may need to delete the data stored in Amazon AWS.")
        } else {
            // A null ETag is stored as an empty string, so callers get a non-null value.
            response.eTag = response.metadata.eTag ?: ""
            return response
        }
    }
}
