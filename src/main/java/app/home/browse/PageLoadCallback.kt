/*
 * Turns a string response callback into page results: the body is parsed into a Page and passed to
 * successCallback, while a failure or an unparseable body invokes failCallback.
 */
package app.home.browse

import app.card.parser.ParserHolder
import com.velreren.video.child.httpmanager.ResponseCallback
import org.velreren.basecore.card.model.Page

class PageLoadCallback(
    private val successCallback: (Page) -> Unit,
    private val failCallback: () -> Unit,
) : ResponseCallback<String> {
    override fun onSuccess(code: Int, response: String?) {
        val page = ParserHolder.getInstance().parsePage(response)
        page?.let {
            successCallback(it)
        } ?: onFail(-1, null)
    }

    override fun onFail(code: Int, error: Any?) {
        failCallback()
    }
}
