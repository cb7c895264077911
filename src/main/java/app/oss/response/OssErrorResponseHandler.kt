/*
 * Turns a non-2xx HTTP response into a thrown AwsServiceException. A 2xx response passes with
 * false. The message, error code and request id come from the parsed error body when there is one,
 * from the status message and x-amz-request-id header when the body is empty, and from the
 * holder's metadata when there is no body. The status code then sets the error type.
 */
package app.oss.response

import callback4.MetadataHolder
import callback4.ResponseMatcher
import com.velreren.qyuploader.net.aws.exception.AwsServiceException
import com.velreren.qyuploader.net.base.OssServiceExceptional
import com.velreren.qyuploader.net.model.OssFailure
import logupload.CommonHttpUtil
import oss.xml.OssErrorParser
import java.io.InputStream
import okhttp3.Response
import okhttp3.ResponseBody

class OssErrorResponseHandler : ResponseMatcher {
    @Throws(Exception::class)
    override fun accept(resp: Response, response: MetadataHolder): Boolean {
        val code: Int = resp.code()
        // 2xx responses are not errors
        if (code / 100 == 2) {
            return false
        }
        var ex: AwsServiceException? = null
        var inputStream: InputStream?
        val body: ResponseBody? = resp.body()
        inputStream = if (body == null) null else body.byteStream()
        if (inputStream != null) {
            val content: String = CommonHttpUtil.readStream(inputStream)
            if (content.length == 0) {
                ex = AwsServiceException(resp.message())
                ex.errorCode = null
                ex.requestId = resp.header("x-amz-request-id")
            } else {
                // A non-empty body is parsed as an error document, and its message, code and
                // request id are used in place of the HTTP status line.
                val parseFailure: OssFailure = OssErrorParser.parseFailure(content)
                ex = AwsServiceException(parseFailure.message)
                ex.errorCode = parseFailure.code
                ex.requestId = parseFailure.requestId
            }
            inputStream.close()
        }
        if (ex == null) {
            ex = AwsServiceException(resp.message())
            // With no body, the request id is taken from the bucket field of the holder's
            // metadata.
            ex.requestId = response.metadata.bucket
        }
        ex.statusCode = resp.code()
        // Example: 503 gives the Service type, while 404 or 304 gives the Client type.
        if (ex.statusCode >= 500) {
            ex.errorType = OssServiceExceptional.ErrorType.Service
        } else {
            ex.errorType = OssServiceExceptional.ErrorType.Client
        }
        // accept never returns true: every non-2xx response ends in this throw.
        throw ex
    }
}
