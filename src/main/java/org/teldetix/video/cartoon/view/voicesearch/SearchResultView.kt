/*
 * Hosts the voice search results in a horizontal RecyclerView with a close button, and dismisses
 * itself through a caller-supplied function after 8 seconds without interaction. setBabelStatics
 * must run before showResults, which builds the adapter, binds the list and starts the timer. The
 * timer is DismissRunnable: scrolling cancels it, while scroll idle and ordinary item clicks start
 * it again. The more cell and the close button cancel it and call the dismiss function at once,
 * with 1 and 0 respectively. Each path also sends a pingback through the shared BabelStatics.
 */
package org.teldetix.video.cartoon.view.voicesearch

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import app.child.growth.SearchItem
import app.pingback3.PingbackHelper
import com.velreren.video.child.R
import app.util6.EventBusUtils
import app.util6.ParamBuilder
import com.velreren.video.child.pingback.BabelStatics
import org.teldetix.video.cartoon.ui.PlayerUiHandler
import ui.binding.ImageRecyclerBinding

class SearchResultView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyle: Int = 0,
    private val selectedIndex: Int
) : RelativeLayout(context, attrs, defStyle) {

    interface ResultActionListener {
        fun onResultAction(action: Int)
    }

    private var binding: ImageRecyclerBinding = ImageRecyclerBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )
    /**
     * Held as a single instance so that every removeCallbacks call matches the runnable that was
     * posted.
     */
    private val dismissRunnable = DismissRunnable(this)
    private lateinit var mBabelStatics: BabelStatics
    private lateinit var adapter: SearchResultAdapter
    /**
     * Assigned by showResults, and DismissRunnable reads it, so the runnable must not run before
     * showResults.
     */
    private lateinit var mDismissFunc: (Int) -> Unit

    private class DismissRunnable(private val view: SearchResultView) : Runnable {
        override fun run() {
            // A timeout dismissal passes 0, the same value the close button uses.
            view.mDismissFunc(0)
        }
    }

    fun showResults(
        searchTxt: String, playerId: Int, itemList: List<SearchItem>,
        dismissFun: (Int) -> Unit
    ) {
        mDismissFunc = dismissFun
        adapter = SearchResultAdapter(object : ResultActionListener {
            override fun onResultAction(action: Int) {
                if (action == 1) {
                    dismissFun(1)
                    // handler is null while the view is detached, so these calls then do nothing.
                    handler?.removeCallbacks(dismissRunnable)
                } else {
                    // Removing before posting leaves a single pending dismissal, so each item
                    // click restarts the full 8 seconds.
                    handler?.removeCallbacks(dismissRunnable)
                    handler?.postDelayed(dismissRunnable, 8000)
                }
            }
        }, searchTxt, selectedIndex)
        // Adds the voice source and the search text to the shared BabelStatics before it is handed
        // to the adapter.
        mBabelStatics.putExtra("s_source", "voice").putExtra("s_token", searchTxt)
        adapter.setBabelStatics(mBabelStatics)
        binding.recyclerView.layoutManager = LinearLayoutManager(context, OrientationHelper.HORIZONTAL, false)
        binding.recyclerView.adapter = adapter
        adapter.setItems(itemList)
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                when (newState) {
                    RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_SETTLING -> removeCallbacks(
                        dismissRunnable
                    )
                    RecyclerView.SCROLL_STATE_IDLE -> handler?.postDelayed(dismissRunnable, 8000)
                }
                super.onScrollStateChanged(recyclerView, newState)
            }
        })
        // The initial timeout starts even if the user never touches the list.
        binding.recyclerView.postDelayed(dismissRunnable, 8000)
        binding.image.loadImageResource(R.drawable.closeIcon)
        binding.image.setOnClickListener(OnClickListener { v: View? ->
            handleClick(dismissFun, playerId)
        })
        PingbackHelper.sendBlock(mBabelStatics, "deer")
    }

    fun setBabelStatics(babelStatics: BabelStatics) {
        mBabelStatics = babelStatics
    }

    private fun handleClick(dismissFun: (Int) -> Unit, playerId: Int) {
        val param = ParamBuilder<Boolean>()
        param.limit = 4263 //事件id
        param.value = true // eventbus message
        EventBusUtils.post(param)
        handler?.removeCallbacks(dismissRunnable)
        dismissFun(0)
        // Besides closing the results, this pauses the player identified by playerId.
        PlayerUiHandler.getInstance(playerId).pausePlayback(true, 1, true)
        PingbackHelper.sendEventWithRandom(
            PingbackHelper.cloneWithPageAndBlock(
                mBabelStatics,
                "deer",
                "click"
            )
        )
    }
}
