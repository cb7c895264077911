/*
 * Parses XML streams into DOM documents and reads trimmed text at XPath locations. parseDocument
 * first strips the leading default namespace declaration, so unprefixed paths such as
 * Error/Message can match elements, since XPath 1.0 names without a prefix only match elements in
 * no namespace. selectText returns null when the path selects no node, which keeps a missing
 * element distinct from an empty one.
 */
package oss.xml

import java.io.IOException
import java.io.InputStream
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.parsers.ParserConfigurationException
import javax.xml.xpath.XPath
import javax.xml.xpath.XPathConstants
import javax.xml.xpath.XPathFactory
import org.w3c.dom.Document
import org.w3c.dom.Node
import org.xml.sax.SAXException

object XmlDocumentHelper {
    private val documentBuilderFactory: DocumentBuilderFactory = DocumentBuilderFactory.newInstance().apply {
        try {
            // Asks the parser to reject any document containing a DOCTYPE declaration.
            setFeature("http://apache.org/xml/features/disallow-doctype-decl", true)
        } catch (e: ParserConfigurationException) {
            // not every parser supports this feature
        }
    }

    private fun evaluateText(path: String, node: Node): String? {
        if (isNull(node)) {
            return null
        }
        // Checks that the path selects a node first, because evaluate on a missing node returns an
        // empty string rather than null; "." skips the check.
        if ("." != path && selectNode(path, node) == null) {
            return null
        }
        var text = newXPath().evaluate(path, node)
        // trims characters <= ' ' from both ends
        var length = text.length - 1
        var i = 0
        var index = 0
        var leadingTrimmed = false
        while (i <= length) {
            // Scans forward from the start until the first character above ' ', then backward from
            // the end; for "  ab " this gives index 2 and length 3.
            val current = if (leadingTrimmed) length else i
            val isWhitespace = text[current] <= ' '
            if (!leadingTrimmed) {
                if (!isWhitespace) {
                    leadingTrimmed = true
                    index = i
                    continue
                }
                // On all-whitespace text the scan runs past the end, so the result is empty; empty
                // text never enters the loop.
                i++
                index = i
            } else if (isWhitespace) {
                length--
            } else {
                break
            }
        }
        // Continuing the example, subSequence(2, 4) yields "ab".
        return text.subSequence(index, length + 1).toString()
    }

    fun selectNode(path: String, node: Node?): Node? {
        return node?.let { newXPath().evaluate(path, it, XPathConstants.NODE) as? Node }
    }

    fun selectText(path: String, node: Node): String? {
        return evaluateText(path, node)
    }

    @Throws(SAXException::class, IOException::class, ParserConfigurationException::class)
    fun parseDocument(inputStream: InputStream): Document {
        // Reading through the stripper removes the first xmlns="..." before the parser sees it.
        val bufferedInputStream = XmlNamespaceStripper(inputStream)
        val document = documentBuilderFactory.newDocumentBuilder().parse(bufferedInputStream)
        bufferedInputStream.close()
        return document
    }

    fun isNull(node: Node?): Boolean {
        return node == null
    }

    fun newXPath(): XPath {
        // A new factory and XPath object are created per call, and no XPath instance is shared
        // between callers.
        return XPathFactory.newInstance().newXPath()
    }
}
