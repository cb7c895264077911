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

/**
 * Turns every non-2xx response into a thrown AwsServiceException, so this method never returns
 * true.
 */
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
            val content: String = CommonHttpUtil.readString(inputStream)
            // An empty body has no XML to parse, so the reason phrase and the x-amz-request-id
            // header are used instead.
            if (content.length == 0) {
                ex = AwsServiceException(resp.message())
                ex.setErrorCode(null)
                ex.setRequestId(resp.header("x-amz-request-id"))
            } else {
                val parseFailure: OssFailure = OssErrorParser.parseFailure(content)
                ex = AwsServiceException(parseFailure.getMessage())
                ex.setErrorCode(parseFailure.getCode())
                ex.setRequestId(parseFailure.getRequestId())
            }
            inputStream.close()
        }
        // Reached only when the response has no body stream at all.
        if (ex == null) {
            ex = AwsServiceException(resp.message())
            ex.setRequestId(response.getMetadata().getBucket())
        }
        ex.setStatusCode(resp.code())
        // Statuses of 500 and above are classed as Service errors. Everything below that,
        // including 3xx and 4xx, is classed as Client.
        if (ex.getStatusCode() >= 500) {
            ex.setErrorType(OssServiceExceptional.ErrorType.Service)
        } else {
            ex.setErrorType(OssServiceExceptional.ErrorType.Client)
        }
        throw ex
    }
}
