/*
 * Sends voice-search queries through CartoonRequestManager and reports the result in one of two
 * ways. requestVoiceSearch posts a list of SearchItem, or ErrorResult.INSTANCE, to resultLiveData.
 * requestVoiceSearchWithCallback passes the raw body and the parsed items to a lambda, or an error
 * string with a null list. Both methods reuse a single RequestParams and tag the request with this
 * repository's hashCode, so each call overwrites the URL the previous call set.
 */
package voice.state

import androidx.lifecycle.MutableLiveData
import app.ads.CartoonApi
import app.child.growth.SearchItem
import app.child.growth.SearchParser
import com.velreren.video.child.R
import app.url2.UrlParamBuilder
import lanmetra.RequestParams
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.ResponseCallback
import app.globals.AppContext
import org.velreren.child.data.ErrorResult

class VoiceSearchRepository {

    /**
     * Written with postValue from the network callback, so observers receive values on the main
     * thread.
     */
    private val resultLiveData: MutableLiveData<List<SearchItem>> = MutableLiveData()

    private var request: RequestParams<Any> = RequestParams()

    fun getResultLiveData(): MutableLiveData<List<SearchItem>> {
        return resultLiveData
    }

    /**
     * The keyword is URL encoded before it is appended.
     */
    fun requestVoiceSearch(mKeyword: String) {
        val urlBuilder = StringBuffer()
        urlBuilder.append(CartoonApi.getBaseUrl())
        urlBuilder.append("ct_page/audio/voice_search")
        urlBuilder.append("?")
        urlBuilder.append("key_words")
        urlBuilder.append("=")
        // The keyword is percent-encoded; for example, "cat dog" becomes "cat%20dog". The default
        // parameters are appended after it.
        urlBuilder.append(android.net.Uri.encode(mKeyword))
        UrlParamBuilder.appendDefaultParams(urlBuilder)
        request.setUrl(urlBuilder.toString())

        CartoonRequestManager.getInstance().send(
            hashCode(),
            request,
            object : ResponseCallback<String> {
                override fun onSuccess(code: Int, data: String?) {
                    if (data != null) {
                        val cards = SearchParser.parseCardItems(data)
                        if (cards != null && !cards.isEmpty()) {
                            // Each card becomes a SearchItem holding its id, image, click text
                            // (null when there is no click_event), order, stype and the card
                            // itself.
                            getResultLiveData().postValue(
                                cards.map { card -> SearchItem(card._id, card.img, card.click_event?.txt, card.order, card.stype, card) }
                            )
                        } else {
                            // An empty or unparsable body is reported as code 0 and a null body as
                            // code -1. onFail ignores the code, so both end in ErrorResult.
                            onFail(0, null)
                        }
                    } else {
                        onFail(-1, null)
                    }
                }

                override fun onFail(code: Int, error: Any?) {
                    getResultLiveData().postValue(ErrorResult.INSTANCE)
                }
            },
        )
    }

    fun requestVoiceSearchWithCallback(
        mKeyword: String,
        callBack: (String, List<SearchItem>?) -> Unit,
    ) {
        val urlBuilder = StringBuffer()
        urlBuilder.append(CartoonApi.getBaseUrl())
        urlBuilder.append("cartoon_function/voice_serch")
        urlBuilder.append("?")
        urlBuilder.append("keywords")
        urlBuilder.append("=")
        urlBuilder.append(android.net.Uri.encode(mKeyword))
        // Always requests the first page with 21 items.
        urlBuilder.append("&pg_num=")
        urlBuilder.append(1)
        urlBuilder.append("&pg_size=")
        urlBuilder.append(21)
        UrlParamBuilder.appendDefaultParams(urlBuilder)
        request.setUrl(urlBuilder.toString())

        CartoonRequestManager.getInstance().send(
            hashCode(),
            request,
            SearchResultCallback(callBack),
        )
    }

    /**
     * A nested class, not an inner one, so it holds only the lambda and no reference to the
     * repository.
     */
    class SearchResultCallback(
        private val callBack: (String, List<SearchItem>?) -> Unit
    ) : ResponseCallback<String> {

        override fun onSuccess(code: Int, data: String?) {
            // A null body is reported as a failure with code -1.
            if (data != null) {
                val children = SearchParser.parseSearchResponse(data)
                // Only a non-empty parsed list counts as success. The lambda then receives the raw
                // response body together with the items.
                if (children != null && !children.isEmpty()) {
                    callBack.invoke(data, children)
                } else {
                    onFail(0, null)
                }
            } else {
                onFail(-1, null)
            }
        }

        override fun onFail(code: Int, error: Any?) {
            // On failure the lambda receives the track_poppling2 string and a null list; the null
            // list is what tells callers the request failed.
            val errorMsg = AppContext.getAppContext().getString(R.string.track_poppling2)
            callBack.invoke(errorMsg, null)
        }
    }
}
