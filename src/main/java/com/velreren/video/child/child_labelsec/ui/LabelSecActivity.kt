/*
 * Searches with a key passed in the intent and shows the cards in two horizontal lists: a single
 * card of subshow_type 611 in rv_card_611, and every other card in rv_content. onCreate reads the
 * extras into reqQuery, builds the views, subscribes to the view model's search results, and then
 * sends the first request. Each successful result fills the adapters and updates the view model's
 * load state: the has-more flag, the page number and the next URL. Reaching the bottom of
 * rv_content adds a loading footer and asks again with the same query. A failure with an empty
 * list shows a tappable retry text. Views are looked up through the id-keyed viewCache.
 */
package com.velreren.video.child.child_labelsec.ui

import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.velreren.video.child.R
import com.velreren.video.child.baseview.BaseNewRecyclerListAdapter
import com.velreren.video.child.baseview.BaseRecyclerView
import com.velreren.video.child.dlan.QimoBaseActivity
import com.velreren.video.child.search.model.result.request.SearchQuery
import com.velreren.video.child.search.model.result.SearchSuccess
import com.velreren.video.child.search.model.result.SearchFailure
import com.velreren.video.child.listener.BaseRecyclerViewScrollListener
import com.velreren.video.child.listener.RecyclerScrollCallback
import utils.DeviceUtils
import com.velreren.video.child.utils.StringUtils
import app.util6.ToastUtils
import app.globals.AppContext
import com.velreren.video.child.net.ApiConfig
import com.velreren.video.child.pingback.PingbackSender
import com.velreren.video.child.imageloader.ImageLoaderUtils
import com.velreren.video.child.player.PlayerState

import java.util.ArrayList
import java.util.LinkedHashMap

import base.core.debug.log.tool.DebugSwitch
import app.log5.ListUtils

import org.teldetix.video.view.NotchRelativeLayout
import org.velreren.basecore.card.model.Card

class LabelSecActivity : QimoBaseActivity() {

    private val logTag = LabelSecActivity::class.java.simpleName

    /**
     * Used as the rpage and passed to both adapters.
     */
    private val pageId = "dhw_theme"

    /**
     * Both adapters are created in initView, which runs before observeViewModel, so they exist
     * when the first result arrives.
     */
    private lateinit var contentAadapter: BaseNewRecyclerListAdapter<Card>
    private lateinit var card611Adapter: BaseNewRecyclerListAdapter<Card>

    /**
     * Built on the first failure that leaves the list empty, and removed and set to null on the
     * next success.
     */
    private var retryView: TextView? = null

    /**
     * Every request reuses this query: the first one, a retry and each load-more. Paging state
     * lives in viewModel.loadState().
     */
    private lateinit var reqQuery: SearchQuery

    /**
     * Created on first use and scoped to this activity through ViewModelProvider.
     */
    val viewModel by lazy {
        ViewModelProvider(this).get(LabelSecViewModel::class.java)
    }

    override fun isImmersive(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // finish() only schedules closing, so the rest of onCreate still runs with the query built
        // from whatever extras exist.
        if (!parseIntentParams()) {
            finish()
            ToastUtils.showToast("参数错误")
        }
        setContentView(R.layout.label_sec_activity_layout)

        initView()
        observeViewModel()

        setRpage(pageId)
        showLoading(true)

        // Sent after the observer is registered, so the result is not emitted before anything
        // listens.
        viewModel.requestSearch(reqQuery)
    }

    private fun parseIntentParams(): Boolean {
        var result = false
        intent?.run {
            // True only when all four extras are non-empty. Missing extras still go into the query
            // as "", in the order key, source type, album id, tv id.
            result = !(getStringExtra("search_key").isNullOrEmpty() ||
                    getStringExtra("source_type").isNullOrEmpty() ||
                    getStringExtra("tv_id").isNullOrEmpty() ||
                    getStringExtra("album_id").isNullOrEmpty())

            reqQuery = SearchQuery(
                getStringExtra("search_key") ?: "",
                getStringExtra("source_type") ?: "",
                getStringExtra("album_id") ?: "",
                getStringExtra("tv_id") ?: ""
            )
        } ?: kotlin.run {
            // With no intent, the query uses SearchQuery's no-argument constructor and the check
            // fails.
            reqQuery = SearchQuery()
            result = false
        }

        return result
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start while PlayerState reports a pending task.
        if (PlayerState.hasPendingTask) {
            PlayerState.runPendingTask()
        }
    }

    override fun getPageType(): Int = 1

    private fun observeViewModel() {
        // Every emitted result first removes a load-more footer if one is showing and hides the
        // loading view, then branches on success or failure.
        viewModel.searchResult().i(this, {
            if (viewModel.isLoadingMore()) {
                contentAadapter.setFooter(false, null)
                viewModel.setLoadingMore(false)
            }
            showLoading(false)
            when (it) {
                is SearchSuccess -> {
                    it.response().page()?.run {

                        // cards[0] is read only when the page has at least one card.
                        if (cards.isNotEmpty() && cards[0].subshow_type == 611) {
                            // When the first card is type 611, it goes alone into the top list and
                            // the rest go to rv_content. For example, 5 cards put 1 on top and
                            // cards 1 to 4 into the content list.
                            val card = ArrayList<Card>()
                            card.add(cards[0])
                            card611Adapter.updateDataList(card, true)

                            contentAadapter.updateDataList(cards.subList(1, cards.size), true)
                        } else {
                            contentAadapter.updateDataList(cards, true)
                        }
                        // More pages count as available if the page reports has_next or the first
                        // card's "has_next_page" string equals "true". Otherwise paging stops,
                        // with page number -1.
                        if (!has_next && !(cards.isNotEmpty() && StringUtils.isEqual(cards[0].getOtherStr("has_next_page", ""), "true"))) {
                            viewModel.loadState().run {
                                setHasMore(false)
                                setPageNo(-1)
                            }
                        } else {
                            viewModel.loadState().run {
                                setHasMore(true)

                                // A page number of -1 means no paging yet, so the next page is 2.
                                // Otherwise it increments: after page 2 it becomes 3.
                                if (-1 == pageNo()) {
                                    setPageNo(2)
                                } else {
                                    setPageNo(pageNo() + 1)
                                }

                                // Uses the response's next_url when present, and otherwise the
                                // base URL plus the mix-search path.
                                next_url?.run {
                                    setNextUrl(next_url)
                                } ?: kotlin.run {
                                    setNextUrl(ApiConfig.baseUrl() + "ct_page/mix_search")
                                }
                            }
                        }
                    }

                    viewModel.setLoading(false)
                    // Takes the retry view out of the layout and drops the reference, so the next
                    // failure builds a new one.
                    retryView?.run {
                        setVisibility(View.GONE)
                        (findCachedView(R.id.id_layout) as NotchRelativeLayout).removeView(retryView)
                        retryView = null
                    }
                }

                is SearchFailure -> {
                    viewModel.setLoading(false)
                    // A retry view appears only when the content list is empty. A failed load-more
                    // leaves the existing cards and shows nothing more.
                    if (ListUtils.isEmpty(contentAadapter.getDataList())) {
                        if (null == retryView) {
                            retryView = TextView(mContext)
                            // Fills the parent, is centred, and takes its text size in pixels from
                            // the 18dp dimension.
                            val params = RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.MATCH_PARENT
                            )
                            params.addRule(RelativeLayout.CENTER_IN_PARENT)

                            retryView?.let { view ->
                                view.setLayoutParams(params)
                                view.setText("点击重试")
                                view.setTextSize(
                                    TypedValue.COMPLEX_UNIT_PX,
                                    mContext.resources.getDimensionPixelSize(com.iqiyi.video.upload.R.dimen.dimen_18dp)
                                        .toFloat()
                                )
                                view.setGravity(Gravity.CENTER)

                                (findCachedView(R.id.id_layout) as NotchRelativeLayout).addView(view)

                                // A tap shows loading, resends the same query and hides the view.
                                // The view stays in the layout and is shown again on the next
                                // failure.
                                view.setOnClickListener {
                                    showLoading(true)
                                    viewModel.requestSearch(reqQuery)
                                    it?.visibility = View.GONE
                                }
                            }
                        } else {
                            retryView?.visibility = View.VISIBLE
                        }
                    }
                }
            }
        })
    }

    private fun initView() {
        // Pads and phones get different backgrounds. Pads also lift the bottom content with a 60dp
        // bottom margin.
        if (DeviceUtils.isPad()) {
            ImageLoaderUtils.loadImage(this,"https://static.example/lequ/20211101/bg_pad_child_easy.png", findCachedView(R.id.iv_bg) as ImageView?)
            (findCachedView(R.id.bottom_content) as RelativeLayout).layoutParams =
                ((findCachedView(R.id.bottom_content) as RelativeLayout).layoutParams as ViewGroup.MarginLayoutParams)
                    .apply {
                        bottomMargin =
                            AppContext.instance().resources.getDimensionPixelOffset(com.iqiyi.video.upload.R.dimen.dimen_60dp)
                    }

        } else {
            ImageLoaderUtils.loadImage(this,"https://static.example/lequ/20211101/bg_phone_child_easy.png", findCachedView(R.id.iv_bg) as ImageView?)

        }

        val linearLayoutManager = androidx.recyclerview.widget.LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        (findCachedView(R.id.rv_content) as BaseRecyclerView).layoutManager = linearLayoutManager
        contentAadapter = BaseNewRecyclerListAdapter(this, 1, pageId)
        (findCachedView(R.id.rv_content) as BaseRecyclerView).adapter = contentAadapter
        //card 611
        val card611Layout = androidx.recyclerview.widget.LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        (findCachedView(R.id.rv_card_611) as BaseRecyclerView).layoutManager = card611Layout
        card611Adapter = BaseNewRecyclerListAdapter(this, 1, pageId)
        (findCachedView(R.id.rv_card_611) as BaseRecyclerView).adapter = card611Adapter
        (findCachedView(R.id.rv_card_611) as BaseRecyclerView).post {
            // Runs after layout through post, so measuredHeight is known. It makes the 611 list
            // square, with both sides equal to its height.
            var  layoutParams = (findCachedView(R.id.rv_card_611) as BaseRecyclerView).layoutParams
            layoutParams.width = (findCachedView(R.id.rv_card_611) as BaseRecyclerView).measuredHeight
            layoutParams.height = (findCachedView(R.id.rv_card_611) as BaseRecyclerView).measuredHeight

            (findCachedView(R.id.rv_card_611) as BaseRecyclerView).layoutParams = layoutParams
        }


        val scrollListener =
            BaseRecyclerViewScrollListener(1)
        scrollListener.setScrollCallback(object : RecyclerScrollCallback {
            override fun onScrolling(isScrolling: Boolean) {
                DebugSwitch.debug(logTag, "isScrolling -> $isScrolling")
            }

            override fun onBottom() {
                DebugSwitch.debug(logTag, "onBottom")

                // The footer card, subshow_type 699, is added only when no load-more is already
                // running. The request is still sent on every bottom event while more pages exist.
                if (viewModel.loadState().hasMore()  ){
                    if (!viewModel.isLoadingMore()){
                        val card =
                            Card().apply { subshow_type = 699 }
                        contentAadapter.setFooter(true, card)
                        viewModel.setLoadingMore(true)
                    }

                    viewModel.requestSearch(reqQuery)
                }
            }

            override fun onPosition(pos: Int) {
                DebugSwitch.debug(logTag, "onPos -> $pos")
                // Shows the back-to-first button past position 2. For example, position 3 shows it
                // and position 2 hides it.
                setBackToFirstVisible( pos > 2)
            }

            override fun onItemVisibleChanged(firstIndex: Int, lastIndex: Int) {
                DebugSwitch.debug(logTag, "onItemVisibleChanged -> firstIndex:$firstIndex, lastIndex:$lastIndex")
            }

        })

        (findCachedView(R.id.rv_content) as BaseRecyclerView).addOnScrollListener(scrollListener)

        (findCachedView(R.id.iv_back) as ImageView).setOnClickListener { onBackClick(findCachedView(R.id.iv_back) as ImageView?) }
        (findCachedView(R.id.img_back_to_first) as ImageView).setOnClickListener { scrollToTop(it) }

        // Sends one pingback with the rpage and this item name each time the views are set up.
        PingbackSender.sendPingback(getRpage(), "dhw_theme_item")
    }

    private fun setBackToFirstVisible( visible: Boolean){
        // These returns skip setting a visibility the button already has.
        if ( true == visible && (findCachedView(R.id.img_back_to_first) as ImageView).visibility == View.VISIBLE ) return
        if ( !visible && (findCachedView(R.id.img_back_to_first) as ImageView).visibility == View.GONE   ) return

        (findCachedView(R.id.img_back_to_first) as ImageView).run { visibility = if ( visible ) View.VISIBLE else View.GONE }
    }

    private fun scrollToTop(view: View){
        (findCachedView(R.id.rv_content) as BaseRecyclerView).scrollToPosition(0)
        setBackToFirstVisible( false)
    }

    /**
     * Holds the views findCachedView has found, keyed by id. Failed lookups are not stored.
     */
    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    // 按 id 缓存查找到的 View
    fun findCachedView(id: Int): View? {
        // The first lookup of an id uses findViewById, and later ones read the map, which is never
        // cleared.
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            if(view != null ){
                viewCache[id] = view
            }
        }
        return view
    }
}
