/*
 * Base adapter for voice search results. It holds the result list and a selected index, and drives
 * a spoken walk-through of the results through WebBridge. showResults speaks an intro and selects
 * item 0. If that callback reports confirmation, handleConfirm speaks a follow-up about item 1 and
 * selects it. After the second callback, onDialogClosed clears the selection and, if confirmed,
 * schedules the mask to hide. Subclasses decide how items are stored and cleared.
 */
package app.guide

import androidx.recyclerview.widget.RecyclerView
import com.velreren.video.child.pingback.BabelStatics
import com.velreren.video.child.voice.view.VoiceMaskLayout
import app.child.growth.SearchItem
import app.webbridge.WebBridge

abstract class ResultAdapter(
    private val parentLayout: VoiceMaskLayout
) : RecyclerView.Adapter<BaseResultHolder>() {
    private val items: MutableList<SearchItem> = ArrayList()
    /**
     * -1 means no row is selected, and every change redraws the whole list.
     */
    private var selectedIndex: Int = -1
    protected lateinit var mBabelStatics: BabelStatics

    private fun setSelectedIndex(index: Int) {
        selectedIndex = index
        notifyDataSetChanged()
    }

    fun getSelectedIndex(): Int = selectedIndex

    protected fun getItems(): MutableList<SearchItem> = items

    fun getVoiceMaskLayout(): VoiceMaskLayout = parentLayout

    fun setBabelStatics(statics: BabelStatics) {
        mBabelStatics = statics
    }

    abstract fun clearItems()

    abstract fun replaceItems(videoList: List<SearchItem>)

    override fun getItemCount(): Int = items.size

    fun setItems(videoList: List<SearchItem>?) {
        if (videoList == null) {
            clearItems()
            return
        }
        replaceItems(videoList)
    }

    private fun onDialogClosed(adapter: ResultAdapter, confirmed: Boolean) {
        if (confirmed) {
            adapter.parentLayout.scheduleHide()
        }
        adapter.setSelectedIndex(-1)
    }

    private fun handleConfirm(
        videoList: List<SearchItem>,
        adapter: ResultAdapter,
        confirmed: Boolean
    ) {
        if (confirmed) {
            // With only one result there is nothing left to suggest, so a confirmation just
            // schedules hiding the mask.
            if (videoList.size > 1) {
                val nextText = videoList[1].txt
                val suffix = if (adapter !is VideoResultAdapter) {
                    "你还可以听听$nextText\u6216\u8005\u5176\u4ed6\u5185\u5bb9\u54e6"
                } else {
                    "你还可以看看$nextText\u6216\u8005\u5176\u4ed6\u52a8\u753b\u7247"
                }
                WebBridge.evaluateJsWithCallback(suffix) {
                    onDialogClosed(adapter, it)
                }
                // The highlight moves to the second row while its follow-up is spoken, for example
                // index 1 out of three results.
                adapter.setSelectedIndex(1)
                return
            }
            adapter.parentLayout.scheduleHide()
        }
    }

    fun showResults(intro: String?, videoList: List<SearchItem>) {
        if (videoList.size > 0) {
            var introText = intro
            if (introText == null) {
                // With no intro given, the first item's txt is appended to a default phrase.
                introText = "为你找到" + videoList[0].txt
            }
            val adapter = this
            WebBridge.evaluateJsWithCallback(introText) {
                handleConfirm(videoList, adapter, it)
            }
            setSelectedIndex(0)
        }
    }
}
