/*
 * Turns an XML error body into an OssFailure by reading Error/Code, Error/Message and
 * Error/RequestId through XmlDocumentHelper. A missing element becomes an empty string, while XML
 * that fails to parse makes parseFailure throw.
 */
package oss.xml

import com.velreren.qyuploader.net.model.OssFailure
import java.io.ByteArrayInputStream
import org.w3c.dom.Document

object OssErrorParser {
    fun parseFailure(content: String): OssFailure {
        val document: Document = XmlDocumentHelper.parseDocument(ByteArrayInputStream(content.toByteArray()))
        val message: String = XmlDocumentHelper.selectText("Error/Message", document) ?: ""
        val code: String = XmlDocumentHelper.selectText("Error/Code", document) ?: ""
        val requestId: String = XmlDocumentHelper.selectText("Error/RequestId", document) ?: ""
        return OssFailure(code, message, requestId)
    }
}
