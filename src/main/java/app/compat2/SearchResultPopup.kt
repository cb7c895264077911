/*
 * Shows search results in one bottom-anchored PopupWindow, held in a singleton field.
 * showSearchResult builds a SearchResultView and routes its click callback to handleMoreClick. It
 * gives the window full width and a dimension-resource height, shows it and sends a block
 * pingback. dismissPopup acts only on a showing window and then clears the field.
 */
package app.compat2

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.Gravity
import android.view.ViewGroup
import android.widget.PopupWindow
import app.child.growth.SearchItem
import app.globals.AppContext
import app.pingback3.PingbackHelper
import app.resources6.DrawableResourceIds
import com.velreren.video.child.R
import app.util6.AppUtil
import com.velreren.video.child.pingback.BabelStatics
import org.teldetix.video.cartoon.view.voicesearch.SearchResultView

/**
 * 搜索结果弹层
 */
object SearchResultPopup {

    private var popupWindow: PopupWindow? = null

    interface ShowMoreCallback {
        fun onShowMore()
    }

    fun showSearchResult(
        context: Context?,
        themeType: Int,
        babelStatics: BabelStatics,
        searchItemList: List<SearchItem>,
        searchTxt: String,
        matchTotal: Int,
        showMoreCallback: ShowMoreCallback,
    ) {
        // A null context does nothing: no window is created and no pingback is sent.
        context?.apply {
            // matchTotal is passed to the view as its selectedIndex.
            val view = SearchResultView(this, selectedIndex = matchTotal)
            view.setBabelStatics(babelStatics)
            view.showResults(searchTxt, themeType, searchItemList) {
                handleMoreClick(
                    showMoreCallback,
                    it as Int,
                )
            }
            popupWindow = PopupWindow(
                view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                AppContext.getContext().getResources()
                    .getDimensionPixelOffset(R.dimen.search_result_popup_height),
            )

            // Focusable lets the window take input. With clipping disabled the window may extend
            // past the screen edges.
            popupWindow?.apply {
                animationStyle = R.style.searchResultPopupAnim
                isOutsideTouchable = false
                isFocusable = true
                isClippingEnabled = false
            }
            popupWindow?.showAtLocation(view, Gravity.BOTTOM, 0, 0)
            PingbackHelper.sendBlock(babelStatics, "deer_search")
        }
    }

    // 回调值为 0 时关闭弹层，否则展示更多
    private fun handleMoreClick(showMoreCallback: ShowMoreCallback, it: Int) {
        if (it == 0) {
            dismissPopup()
        } else {
            showMoreCallback.onShowMore()
        }
    }

    fun dismissPopup() {
        // A window that exists but is not showing is left alone, and the field keeps it.
        popupWindow?.takeIf { it.isShowing }?.run {
            try {
                (this.contentView.context as ContextWrapper).baseContext.apply {
                    if (this is Activity) {
                        if (!AppUtil.isActivityGone(this)) {
                            dismiss()
                        }
                    } else {
                        dismiss()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // The field is cleared even when dismiss is skipped or throws.
                clearPopup()
            }
        }
    }

    /**
     * Only drops the reference. It does not dismiss a window that is showing.
     */
    fun clearPopup() {
        popupWindow = null
    }
}
