/*
 * Shows a horizontal, circular, snapping carousel of collection themes fetched from the server,
 * keeps a title label in sync with the centred item, and opens a detail route for it. The theme to
 * focus comes from the launching intent. readThemeFromIntent runs in onCreate and onNewIntent, and
 * loadData runs in every onResume, so each fetch matches against the latest theme. While parsing,
 * loadData records the index of the matching theme in currentIndex. The hasMore flag lets only the
 * first parse that reaches the jump scroll the carousel there.
 */
package com.velreren.video.child.ipcollection

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.iqiyi.muses.scrap.DebugLog
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.ResponseCallback
import com.velreren.video.child.imageloader.ImageLoader
import com.velreren.video.child.ipcollection.model.IPThemeItemModel
import org.teldetix.video.view.CarouselScaleHelper
import org.teldetix.video.view.CircleRecyclerView
import org.json.JSONObject
import app.ads.CartoonApi
import app.pingback3.PingbackHelper
import app.ui.binding.CircleListBinding
import app.url2.UrlParamBuilder
import app.util6.AppUtil
import app.util6.CartoonRouterUtils
import app.util6.DeviceUtils2
import app.util6.ScreenUtils
import app.util6.TextHelper
import app.util9.MissionManager
import lanmetra.RequestParams

class IPCollectionListActivity : BaseNewActivity() {
    private val pageName = "picturepuzzle_homepage"
    /**
     * Created in onCreate before any load can start; each successful response replaces its data
     * through setData.
     */
    var adapter: BaseNewRecyclerAdapter<IPThemeItemModel>? = null
        private set
    var themeList: ArrayList<IPThemeItemModel>? = null
    /**
     * Index, within the last fetched list, of the theme whose name equals themeName; if nothing
     * matches it keeps its previous value, 0 at first.
     */
    var currentIndex = 0
    /**
     * Starts true and is cleared after the first jump to currentIndex, so later reloads on resume
     * do not move the carousel again.
     */
    var hasMore = true
    override fun isTimingEnabled(): Boolean {
        return true
    }

    override fun shouldSendPageStat(): Boolean {
        return true
    }

    private lateinit var binding: CircleListBinding
    /**
     * Set only by readThemeFromIntent; a launch without a "theme" extra stores the text "null",
     * which then matches no theme and leaves currentIndex unchanged.
     */
    var themeName = ""
        private set
    /**
     * Shared click handler for the buttons wired in onCreate: the two side icons scroll a
     * neighbour to the centre, the close icon opens the centred theme, and the back id plays the
     * fade-out.
     */
    fun onClick(view: View) {
        when (view.getId()) {
            org.velreren.video.child.R.id.left_icon -> {
                updateTitleFirst()
            }
            org.velreren.video.child.R.id.right_icon -> {
                updateTitleCurrent()
            }
            org.velreren.video.child.R.id.close_icon -> {
                openThemeDetail()
            }
            com.iqiyi.video.adview.R.id.btn_back -> {
                playFadeOutAndBack(view)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CircleListBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())
        setRpage(pageName)
        readThemeFromIntent(intent)
        putGameId("dhw_picturepuzzle")
        binding.backButton.setOnClickListener(this::onClick)
        binding.rightIcon.setOnClickListener(this::onClick)
        binding.closeIcon.setOnClickListener(this::onClick)
        binding.leftIcon.setOnClickListener(this::onClick)
        ImageLoader.loadBackground(
            this,
            "https://static.example/assets/ip_collect_theme_list_bg.png",
            binding.contentLayout
        )
        binding.circleList.setLayoutManager(
            LinearLayoutManager(
                getApplicationContext(),
                LinearLayoutManager.HORIZONTAL,
                false
            )
        )
        binding.circleList.setChildTransformer(CarouselScaleHelper())
        binding.circleList.setSnapEnabled(true)
        binding.circleList.setCircular(true)
        binding.circleList.setLayoutEnabled(true)
        binding.circleList.setClickEnabled(true)
        // The title follows the carousel only once scrolling stops: the child nearest the centre
        // is read and its tag is used if it is an IPThemeItemModel.
        binding.circleList.setScrollListener(object : CircleRecyclerView.ScrollListener {
            override fun onScrollStateChanged2(state: Int) {
                if (state == RecyclerView.SCROLL_STATE_IDLE) {
                    Log.i("wqr", "onScrollStateChanged")
                    val centerChild: View? = binding.circleList.findCenterChild()
                    if (centerChild != null) {
                        val tag = centerChild.getTag()
                        if (tag is IPThemeItemModel) {
                            binding.titleText.setText(tag.title)
                        }
                    }
                }
            }

            override fun onScrolled2(dx: Int, dy: Int) {}
            override fun onScrollChanged2(l: Int, t: Int, oldl: Int, oldt: Int) {}
        })
        adapter = BaseNewRecyclerAdapter<IPThemeItemModel>(
            this,
            1179
        )
        adapter!!.setBabelStatics(getBabelStatics3())
        adapter!!.setGameId("dhw_picturepuzzle")
        // Infinite mode pairs with the circular list, so positions far past the item count stay
        // valid for the jump made in loadData.
        adapter!!.setInfinite(true)
        binding.circleList.setAdapter(adapter)
        val screenUtils = ScreenUtils.getInstance()
        // On large screens the width is two thirds of the screen height times the scale factor;
        // otherwise it is the dimension scaled to 16:9, so a 90 px dimension gives 160 px.
        binding.dividerView.getLayoutParams().width =
            if (DeviceUtils2.isLargeScreen()) (screenUtils.getScreenHeight() * 2 / 3
                    * screenUtils.getScaleFactor()).toInt() else context.resources.getDimensionPixelOffset(
                org.velreren.video.child.R.dimen.game_more_height
            ) * 16 / 9
        binding.dividerView.getLayoutParams().height =
            context.resources.getDimensionPixelOffset(org.velreren.video.child.R.dimen.game_more_title_divider_height)
        // The left icon is a third of the divider width, using integer division, so 160 px gives
        // 53 px.
        binding.leftIcon.getLayoutParams().width =
            binding.dividerView.getLayoutParams().width / 3
        binding.leftIcon.getLayoutParams().height =
            context.resources.getDimensionPixelOffset(org.velreren.video.child.R.dimen.game_pause_dialog_btn_height)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        readThemeFromIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume refreshes completion flags after returning from a detail
        // screen.
        loadData()
    }

    private fun loadData() {
        setStatusBarEnabled(true)
        val params = RequestParams<String>()
        // URL is the API base plus the theme-list path, followed by the shared default query
        // parameters.
        val sb = StringBuffer(CartoonApi.baseUrl())
        sb.append("views_game/ip_collect/theme_list")
        UrlParamBuilder.appendDefaultParams(sb)
        params.setUrl(sb.toString())
        CartoonRequestManager.getInstance()
            .send(getActivityId(), params, object : ResponseCallback<String?> {
                override fun onSuccess(code: Int, json: String?) {
                    if (json != null) {
                        DebugLog.i("www", json)
                    }
                    // Views are not touched once the activity is finishing or destroyed.
                    if (AppUtil.isActivityGone(this@IPCollectionListActivity)) {
                        showEmpty()
                        return
                    }
                    if (code < 0) {
                        showEmpty()
                        return
                    }
                    // A new list is built for each response; if parsing throws partway, the items
                    // added so far are still passed to the adapter below.
                    themeList = ArrayList<IPThemeItemModel>()
                    try {
                        val jsonObject = JSONObject(json)
                        val data = jsonObject.getJSONArray("data")
                        var allComplete = true
                        if (data.length() > 0) {
                            for (i in 0 until data.length()) {
                                val itemObject = data.getJSONObject(i)
                                val item = Gson().fromJson(itemObject.toString(), IPThemeItemModel::class.java)
                                // When several entries share the theme, the last one wins.
                                if (TextHelper.contentEquals(item.theme, themeName)) {
                                    currentIndex = i
                                }
                                themeList!!.add(item)
                                // Stays true only while every item so far is complete; an empty
                                // array leaves it true.
                                allComplete = if (allComplete) item.complete else false
                                // Weekly mission progress is recorded per theme for complete
                                // items, keyed by the theme string.
                                if (item.complete && MissionManager.getInstance()
                                        .isWeeklyDone(item.theme)
                                ) {
                                    MissionManager.getInstance().recordWeeklyWithGroup(
                                        getActivityId(),
                                        item.theme
                                    )
                                }
                            }
                        } else {
                            showEmpty()
                        }
                        // With 5 themes and currentIndex 2, position 502 is selected. This happens
                        // before setData, and with an empty array it selects currentIndex alone
                        // and still clears the flag.
                        if (hasMore) {
                            // jump deep into the circular list, onto the current theme
                            binding
                                .circleList
                                .selectPosition((currentIndex + data.length() * 100))
                            hasMore = false
                        }
                        // Because an empty response leaves allComplete true, it still reaches this
                        // check.
                        if (allComplete && MissionManager.getInstance().isLimitDone()) {
                            MissionManager.getInstance()
                                .recordWeekly(getActivityId())
                        }
                    } catch (ex: Exception) {
                        // JSON or Gson failures are only logged, so the jump and the mission
                        // recording after the failing item are skipped.
                        DebugLog.i("wqr", ex.toString())
                    }
                    // themeList is handed to the adapter on every success path that passes the
                    // gone and code checks, even when empty.
                    adapter?.setData(themeList)
                    setStatusBarEnabled(false)
                }

                override fun onFail(code: Int, result: Any?) {
                    // Failures go to showEmpty, which has an empty body, so the adapter keeps
                    // whatever data it last had.
                    showEmpty()
                }
            })
    }

    private fun showEmpty() {}
    fun readThemeFromIntent(intent: Intent?) {
        // A null intent keeps the current themeName.
        if (intent == null) return
        themeName = (intent.getStringExtra("theme") as String?).toString()
    }

    /**
     * Does nothing unless the centred child carries an IPThemeItemModel tag; then five of its
     * fields go to the detail route and a click pingback is sent with the page set to "more".
     */
    private fun openThemeDetail() {
        binding.circleList.findCenterChild()?.let {
            (it.tag as? IPThemeItemModel)?.let { model->
                val intent = CartoonRouterUtils.buildIntent("ip_collection_detail")
                intent.withParams("theme", model.theme)
                intent.withParams("theme_title", model.title)
                intent.withParams("albumId", model.albumId)
                intent.withParams("block_look", model.block_look)
                intent.withParams("rseat_look", model.rseat_look)
                CartoonRouterUtils.startIntent(context, intent)
                PingbackHelper.sendEventWithRandom(
                    PingbackHelper.cloneWithPage(
                        babelStatics3,
                        "more"
                    )
                )
            }
        }
    }

    /**
     * Takes the child found at point (0, 0) of the list, scrolls it to the centre and sets the
     * title at once instead of waiting for the idle callback, which sets it again afterwards.
     */
    private fun updateTitleFirst() {
        binding.circleList.findChildUnder(0, 0, false)?.let {
            binding.circleList.smoothScrollToCenter(it)
            (it.tag as? IPThemeItemModel)?.let { config->
                binding.titleText.text = config.title
            }
        }
    }

    /**
     * Same as updateTitleFirst but probes at the screen width, the far right edge.
     */
    private fun updateTitleCurrent() {
        binding.circleList.findChildUnder(ScreenUtils.getInstance().getScreenWidth(), 0, false)?.let {
            binding.circleList.smoothScrollToCenter(it)
            (it.tag as? IPThemeItemModel)?.let { config->
                binding.titleText.text = config.title
            }
        }
    }
}
