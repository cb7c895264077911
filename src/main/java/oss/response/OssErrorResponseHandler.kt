/*
 * Turns a non-2xx okhttp Response into a thrown BceServiceException and lets 2xx responses pass
 * with false. When a body exists, OssFailureParser supplies the message, code and request id;
 * otherwise the HTTP reason phrase is used. Status code and error type are set last, so every
 * thrown exception carries both.
 */
package oss.response

import callback4.MetadataHolder
import callback4.ResponseMatcher
import com.velreren.qyuploader.net.base.OssServiceExceptional
import com.velreren.qyuploader.net.bos.exception.BceServiceException
import logupload.OssFailureParser
import okhttp3.Response

/**
 * 逻辑: 根据返回的http信息构建异常,并抛出
 */
class OssErrorResponseHandler : ResponseMatcher {
    override fun accept(httpResponse: Response, response: MetadataHolder): Boolean {
        // Integer division groups by the hundreds digit: 200 and 206 give 2 and return false,
        // while 304 gives 3 and goes on to throw.
        if (httpResponse.code() / 100 == 2) return false
        val responseBody = httpResponse.body()
        val responseContent = responseBody?.byteStream()
        var ex: BceServiceException? = null
        responseContent?.let { content ->
            val error = OssFailureParser.parse(content)
            // If the body does not parse into an error, the message falls back to the HTTP reason
            // phrase and the request id is read from the header directly.
            ex = if (error == null) {
                BceServiceException(httpResponse.message()).apply {
                    this.errorCode = null
                    this.requestId = httpResponse.header("x-bce-request-id")
                }
            } else {
                BceServiceException(error.message).apply {
                    errorCode = error.code
                    requestId = error.requestId
                }
            }
            content.close()
        }
        // Without a body, the requestId comes from metadata.bucket, which
        // CynoRexMetadataParser fills from x-bce-request-id.
        if (ex == null) {
            ex = BceServiceException(httpResponse.message())
            ex!!.requestId = response.metadata.bucket
        }
        ex!!.statusCode = httpResponse.code()
        // The split is at 500: a 503 is marked Service, while a 404 or 304 is marked Client.
        if (ex!!.statusCode >= 500) {
            ex!!.errorType = OssServiceExceptional.ErrorType.Service
        } else {
            ex!!.errorType = OssServiceExceptional.ErrorType.Client
        }
        throw ex!!
    }
}
