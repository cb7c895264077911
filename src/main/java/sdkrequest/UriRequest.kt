/*
 * Request options built from a URI, plus a mutable enabled switch starting false.
 */
package sdkrequest

import http2.RequestOptions
import java.net.URI

internal class UriRequest(uri: URI) : RequestOptions(uri) {
    var enabled = false
}
