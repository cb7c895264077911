/*
 * Shows the user's customized playlist as a two-line grid, fetched 20 items per page from
 * ct_customized_play_list. onViewCreated registers with the event bus and sets up the views, then
 * initRecycler creates the adapter and loads page 1; reload restarts from page 1. Each successful
 * response flattens every card's items into the adapter and advances pageNum while has_next is
 * set. pendingRefresh records that more pages remain, and onDismissed uses it to fetch the next
 * page. A failure, or a response without usable items, shows the empty placeholder.
 */
package playlist

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewbinding.ViewBinding
import app.ads.CartoonApi
import app.card.parser.ParserHolder
import app.globals.AppContext
import app.dialog4.PositionCallback
import app.log5.ListUtils
import app.mode.PrefsStore
import app.passport.LoginListenerRegistry
import app.pingback3.PingbackHelper
import app.ui.binding.ChannelListBinding
import app.url2.UrlParamBuilder
import app.util6.AppUtil
import app.ui.ClickThrottle
import app.util6.DeviceUtils2
import app.util6.EventBusUtils
import app.util6.NetworkUtils2
import com.velreren.video.child.baseview.BaseCardView
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter
import com.velreren.video.child.common.CartoonConstants
import com.velreren.video.child.data.UserControlDataOperator
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.ResponseCallback
import com.velreren.video.child.imageloader.ImageLoader
import com.velreren.video.child.imageloader.ImageLoadCallback
import com.velreren.video.child.passport.CartoonPassportUtils
import com.velreren.video.child.view.RecyclerViewScrollListener
import lanmetra.RequestParams
import org.json.JSONException
import org.json.JSONObject
import org.velreren.basecore.card.model.item._B
import java.util.ArrayList

/**
 * 宝宝歌单页。
 */
class PlaylistFragment : BaseCardView(), View.OnClickListener, PositionCallback {

    /**
     * Assigned in createBinding before any view code reads it; the phone variant inflates a
     * separate layout but binds it to the same binding class.
     */
    private lateinit var binding: ChannelListBinding
    private val playlistMode = "dhw_babylist_mode"

    /**
     * Page to request next; it starts at 1 and returns to 1 when a fresh load starts or the last
     * page arrives.
     */
    private var pageNum = 1
    private var adapter: BaseNewRecyclerAdapter<_B>? = null
    /**
     * True when the last response had has_next; it is cleared by reload, by every non-retry load
     * and by onDismissed before it fetches.
     */
    private var pendingRefresh = false

    override fun getLayoutResId() = R.layout.channel_digital_player_channel_list

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        binding = if (isPhoneLayout) {
            ChannelListBinding.bind(inflater.inflate(R.layout.channel_digital_player_channel_list_phone, container, false))
        } else {
            ChannelListBinding.inflate(inflater, container, false)
        }
        return binding
    }

    override fun onPositionSelected(position: Int) {}

    override fun onDismissed() {
        // The next page is fetched only after a has_next response and when ClickThrottle reports
        // no rapid click within 200; isRetry true keeps pageNum instead of resetting it.
        if (pendingRefresh && !ClickThrottle.isRapidClickWithin(200)) {
            pendingRefresh = false
            loadPlaylist(true, false, "list")
        }
    }

    // ===== 托管权限查询 =====

    private fun addAlbumIds(items: List<_B>) {
        // Collects the non-empty album_id values from each item's click_event data and passes them
        // in one batch to deleteForbiddenAlbums; if no item has an id, no call is made.
        val ids = items.mapNotNull { it.click_event?.data?.album_id }.filter { it.isNotEmpty() }
        if (ids.isNotEmpty()) UserControlDataOperator.getInstance().deleteForbiddenAlbums(ids)
    }

    // ===== 初始化 =====

    private fun showEmptyView() {
        showLoading(false)
        // The placeholder replaces the list only when the adapter exists and is empty, so a failed
        // later page leaves the items already loaded on screen.
        if (this.adapter != null && this.adapter!!.itemCount == 0) {
            binding.listContainer.visibility = View.VISIBLE
            binding.recyclerView.visibility = View.GONE
            PingbackHelper.sendBlock(babelStatics2, "dhw_playlist_manage_null")
        }
    }

    /**
     * 初始化列表并加载第一页
     */
    private fun initRecycler() {
        // Two rows or columns: the grid scrolls vertically on the phone layout and horizontally
        // otherwise.
        val layoutManager = GridLayoutManager(
            context, 2,
            if (isPhoneLayout) GridLayoutManager.VERTICAL else GridLayoutManager.HORIZONTAL, false
        )
        binding.recyclerView.layoutManager = layoutManager

        adapter = BaseNewRecyclerAdapter<_B>(context, 1168, playlistMode)
        adapter!!.setBabelStatics(this.babelStatics2)
        binding.recyclerView.adapter = adapter
        loadPlaylist(false, true, "list")
    }

    private fun checkLockedMode() {
        // The flag is read with a default of false and is set to true on the first call; the
        // adapter is refreshed only when it already holds data.
        val locked = PrefsStore.get(
            AppContext.getContext(),
            "SHOW_PLAYLIST_MODE_LOCKED", false
        ) as Boolean
        if (!locked) {
            PrefsStore.put(
                AppContext.getContext(),
                "SHOW_PLAYLIST_MODE_LOCKED", true
            )
        }

        if (adapter?.dataList?.let { ListUtils.isEmpty(it) } == false) {
            adapter?.notifyDataSetChanged()
        }
    }

    private fun initViews() {
        binding.countText.text = getString(
            if (!PrefsStore.isEnglishModeOn()) R.string.cartoon_tips_26 else R.string.cartoon_tips_is_english_on
        )
        binding.titleText.setOnClickListener { v: View? -> this.onClick(v) }
        ImageLoader.loadBitmapDefault(context, "https://cdn.example/playlist_is_empty.png", object : ImageLoadCallback {
            override fun onSuccess(url: String?, bitmap: Bitmap?) { binding.iconView.setImageBitmap(bitmap) }
            override fun onFailure(url: String?) {}
        })
        binding.recyclerView.addOnScrollListener(RecyclerViewScrollListener(this))
        checkLockedMode()
        if (DeviceUtils2.isLargeScreen()) {
            // On large screens the recycler's RelativeLayout params get fixed top and bottom
            // margins taken from dimension resources.
            val fl = binding.recyclerView.layoutParams as RelativeLayout.LayoutParams
            fl.bottomMargin = resources.getDimensionPixelOffset(R.dimen.card_item_70dp)
            fl.topMargin = resources.getDimensionPixelOffset(R.dimen.card_item_32dp)
            binding.recyclerView.setLayoutParams(fl)
        }
    }

    /**
     * Evaluated on every access: the phone layout applies only when phone_rebuild is on and the
     * screen is not large.
     */
    private val isPhoneLayout: Boolean
        get() = CartoonConstants.phone_rebuild && !DeviceUtils2.isLargeScreen()

    // ===== 数据加载 =====

    fun reload(notify: Boolean) {
        this.pendingRefresh = false
        this.pageNum = 1
        // No adapter exists before initRecycler has run, so reload builds it, and building it also
        // starts the load.
        if (this.adapter == null) {
            initRecycler()
        } else {
            loadPlaylist(false, notify, "list")
        }
    }

    /**
     * @param methodType 请求的 method_type 参数
     */
    private fun loadPlaylist(isRetry: Boolean, showLoading: Boolean, methodType: String) {
        // With no network the placeholder switches to the no-network text and icon and no request
        // is sent, even if items are already loaded.
        if (NetworkUtils2.isNetworkOff()) {
            binding.recyclerView.visibility = View.GONE
            binding.listContainer.visibility = View.VISIBLE
            binding.subtitleText.setTextColor(resources.getColor(R.color.cartoon_color_000000))
            binding.subtitleText.setText(R.string.cartoon_no_network)
            binding.iconView.setImageResource(R.drawable.cartoon_no_network)
            return
        }
        if (!CartoonPassportUtils.isLoggedIn()) return

        binding.recyclerView.visibility = View.VISIBLE
        binding.listContainer.visibility = View.GONE
        if (showLoading) showLoading(true)
        // A fresh load resets paging; a retry keeps the pageNum that the previous has_next
        // response advanced.
        if (!isRetry) { pendingRefresh = false; pageNum = 1 }

        val params = RequestParams<String>()
        val url = StringBuffer(CartoonApi.getBaseUrl())
        url.append("ct_page/ct_customized_play_list")
        UrlParamBuilder.appendDefaultParams(url)
        // For pageNum 3 the query ends with &method_type=list&pg_size=20&pg_num=3, after the
        // default parameters.
        url.append("&method_type=").append(methodType)
            .append("&pg_size=").append(20)
            .append("&pg_num=").append(pageNum)
        params.setUrl(url.toString())

        CartoonRequestManager.getInstance().send(
            requestTag, params,
            object : ResponseCallback<String?> {
                override fun onSuccess(statusCode: Int, data: String?) {
                    if (AppUtil.isActivityGone(activity)) { showEmptyView(); return }
                    val resultCode: String
                    try { resultCode = JSONObject(data).optString("resultCode") }
                    catch (e: JSONException) { e.printStackTrace(); showEmptyView(); return }

                    // Only resultCode A00000 counts as success; any other code, including an
                    // absent one, falls through to showEmptyView.
                    if ("A00000" == resultCode) {
                        showLoading(false)
                        val page = ParserHolder.getInstance().parsePage(data)
                        if (page == null) { showEmptyView(); return }

                        // 取第一页数据判断是否有效
                        val cards = page.cards
                        // Only the first card's items decide hasData: if the cards are A with 0
                        // items and B with 3, hasData is false and nothing is shown.
                        val hasData = !ListUtils.isEmpty(cards) &&
                                !ListUtils.isEmpty(cards[0].bItems)

                        // The list pingback and customized_play_list_open are handled only for
                        // page 1, checked before pageNum moves on.
                        if (pageNum == 1) {
                            PingbackHelper.sendBlock(babelStatics2, "dhw_playlist_manage_list")
                            if (hasData) CartoonConstants.customized_play_list_open = true
                        }

                        // Example: page 1 with has_next moves pageNum to 2 and sets
                        // pendingRefresh, so the next onDismissed requests page 2; the last page
                        // sets pageNum back to 1.
                        if (page.has_next) {
                            pageNum++
                            setPendingRefresh(true)
                        } else {
                            setPendingRefresh(false)
                            pageNum = 1
                        }

                        if (hasData) {
                            val allItems: MutableList<_B> = ArrayList()
                            for (card in cards) allItems.addAll(card.bItems)
                            addAlbumIds(allItems)
                            // Items from all cards go to the adapter in one call along with
                            // isRetry; if the adapter is null they are dropped after the album ids
                            // are handled.
                            if (this@PlaylistFragment.adapter != null) {
                                this@PlaylistFragment.adapter!!.setDataInternal(
                                    allItems as MutableList<_B?>?, isRetry
                                )
                            }
                            return
                        }
                    }
                    showEmptyView()
                }

                override fun onFail(statusCode: Int, error: Any?) {
                    showEmptyView()
                }
            }
        )
    }

    fun setPendingRefresh(pending: Boolean) { this.pendingRefresh = pending }

    override fun onClick(v: View?) {
        if (v != null && v.id == R.id.title_text_view) {
            PingbackHelper.sendEventWithRandom(babelStatics2.setBlockId("exit").setRseat("exit"))
            handleBackPress()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the login listener keyed by this fragment's hashCode string and the event bus
        // registration made in onViewCreated.
        LoginListenerRegistry.getInstance().unregisterListener(hashCode().toString())
        EventBusUtils.unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setPingbackPage("dhw_babylist_mode")
        EventBusUtils.register(this)
        initViews()
        initRecycler()
    }
}
