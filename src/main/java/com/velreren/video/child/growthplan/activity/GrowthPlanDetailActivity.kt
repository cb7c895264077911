/*
 * Builds a child's growth-plan screen: a header with the avatar, day progress and a prompt, an
 * ability chart with one score view per tag, and a horizontal list of daily cards. onCreate picks
 * a layout and wires the views, then requestGrowthPlan fetches the page. Its first card feeds the
 * chart and score views, the remaining cards feed the adapter, and only after that is
 * requestExtraCards sent. dayIndex, originCardList and extraCardList are shared between those
 * network callbacks and the two EventBus handlers, which swap the current day's card and add
 * ability scores on the main thread. A logout notification closes the screen.
 */
package com.velreren.video.child.growthplan.activity

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.player.dialog.LoginChecker

import com.iqiyi.video.adview.R
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter
import com.velreren.video.child.growthplan.view.DetailPagePolygonAbilityView
import com.velreren.video.child.growthplan.view.GrowthPlanScoreView
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.ResponseCallback
import com.velreren.video.child.imageloader.FrescoImageView
import com.velreren.video.child.listener.BaseRecyclerViewScrollListener
import com.velreren.video.child.model.UsercontrolDataNew
import com.velreren.video.child.view.FontTextView
import com.velreren.video.child.data.UserControlDataOperator

import login.LoginListener
import app.passport.LoginListenerRegistry

import app.card.parser.ParserHolder

import app.child.growth.CardItemCache
import app.child.growth.GrowthConstants

import ad.click.AdEventListener

import app.url2.UrlParamBuilder
import app.ads.CartoonApi
import app.pingback3.PingbackHelper
import app.util6.CartoonRouterUtils
import app.util6.ParamBuilder
import app.util6.PortraitUtil
import app.util6.ScreenUtils
import app.util6.TextHelper

import lanmetra.RequestParams

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.teldetix.video.bean.InventionAddScoreBean
import org.json.JSONObject
import org.velreren.basecore.card.model.Card
import org.velreren.basecore.card.model.Page

class GrowthPlanDetailActivity : BaseNewActivity() {
    private val pageKey = "growprog_list"
    /**
     * The server's 1-based day number, kept as a string. Every use converts it with toInt, and
     * list positions are dayIndex - 1, so day "5" maps to position 4. applyPage replaces it before
     * any position is derived from it.
     */
    private var dayIndex = "1"
    /**
     * abilityValues and abilityCounts run parallel to GrowthConstants tagOrder. applyCard fills
     * them in tagOrder order, and addScore indexes them with tagOrder.indexOf(key). Values drive
     * the polygon chart, and counts drive the score views.
     */
    private val abilityValues = mutableListOf<Int>()
    private val abilityCounts = mutableListOf<Int>()

    // 等级阈值：level1~level3
    private var levelThresholds = mutableListOf<Int>()

    private val backButton by lazy { findViewById<ImageView>(R.id.btn_back) }
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.recycler_view) }
    private val todayView by lazy { findViewById<FontTextView>(R.id.today_view) }
    private val avatarView by lazy { findViewById<FrescoImageView>(R.id.avatar_view) }
    private val progressText by lazy { findViewById<FontTextView>(R.id.progress_text) }
    private val promptText by lazy { findViewById<FontTextView>(R.id.prompt_text) }
    private val polygonView by lazy { findViewById<DetailPagePolygonAbilityView>(R.id.polygon_ability_view) }
    private val scoreContainer by lazy { findViewById<LinearLayout>(R.id.ability_container) }

    /**
     * Assigned only when the page has at least two cards, as the sublist after the header card, so
     * day n sits at index n - 1. handleMessage writes into it by that index.
     */
    private lateinit var originCardList: MutableList<Card>
    /**
     * Assigned only when the change-videos response has cards, so handleMessage checks
     * isInitialized first. extraCardIndex walks it with a modulo: with three extra cards plus the
     * appended original (size 4), swaps use indices 0, 1, 2, 3 and then 4 % 4 = 0 again.
     */
    private lateinit var extraCardList: MutableList<Card>
    private var extraCardIndex = 0
    private var adapter: BaseNewRecyclerAdapter<Card>? = null

    override fun shouldRegisterBusOnStart(): Boolean {
        return true;
    }

    /**
     * Appends one score view per call, so the call order is the display order. Because this only
     * adds views, a caller that redraws every tag must first clear scoreContainer, as addScore
     * does.
     */
    private fun addScoreView(key: String, value: Int) {
        val scoreView = GrowthPlanScoreView(context)
        val layoutParam = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )
        layoutParam.bottomMargin = resources.getDimensionPixelOffset(R.dimen.d_23)
        scoreView.layoutParams = layoutParam
        scoreView.bindScore(key, value.toString())
        scoreContainer.addView(scoreView)
    }

    /**
     * A finish flag of "true" always wins and shows the clickable completed prompt. Otherwise,
     * only day 30 shows the non-clickable unfinished prompt, and any other day leaves promptText
     * as it was. A non-numeric indexDay throws inside onSuccess's try and ends in onFail.
     */
    private fun handlePromptState(indexDay: String, finishFlag: String) {
        if (TextHelper.contentEquals(finishFlag, "true")) {
            showFinishedPrompt()
            return
        }
        if (indexDay.toInt() == 30) {
            PingbackHelper.sendBlock(babelStatics3, "prompt_unfinished")
            promptText.visibility = View.VISIBLE
            promptText.text = resources.getString(R.string.growth_plan_prompt_unfinished)
            promptText.isClickable = false
        }
    }

    /**
     * Builds the URL from the base, the growth-plan path and the default params, and sends the
     * request tagged with this activity's hash code. On success the steps are ordered: check that
     * code is "0", parse, applyPage, and only then do scrollToCurrentDay and requestExtraCards
     * read dayIndex. Any error, null body or exception goes to onFail.
     */
    private fun requestGrowthPlan() {
        val params = RequestParams<String>()
        val strBuffer = StringBuffer(CartoonApi.baseUrl())
        strBuffer.append(CartoonApi.growthPlanPage)
        UrlParamBuilder.appendDefaultParams(strBuffer)
        params.setUrl(strBuffer.toString())
        CartoonRequestManager.getInstance().send(this.hashCode(), params, object :
            ResponseCallback<String> {
            override fun onSuccess(statusCode: Int, content: String?) {
                if (content != null) {
                    try {
                        val jsonObject = JSONObject(content)
                        val code = jsonObject.optString("code")
                        if (code != "0") {
                            onFail(
                                -1,
                                "error code:$code, error Message:" + jsonObject.optString("message")
                            )
                            return
                        }
                        val page = ParserHolder.getInstance().parsePage(content)
                        if (page == null) {
                            onFail(-1, null)
                            return
                        }
                        // onCreate turned the status bar on before the request, and both the
                        // success path and onFail turn it off once a response arrives.
                        setStatusBarEnabled(false)
                        applyPage(page)
                        // A page whose only card is the header still fills the chart, but the list
                        // stays empty and no extra-card request is made.
                        if (!TextHelper.isCollectionEmpty(page.cards)) {
                            val headerCard = page.cards[0]
                            applyCard(headerCard)
                            if (page.cards.size >= 2) {
                                adapter?.setData(page.cards.subList(1, page.cards.size))
                                originCardList = page.cards.subList(1, page.cards.size)
                                scrollToCurrentDay()
                                requestExtraCards()
                            }
                        }
                    } catch (e: Exception) {
                        onFail(-1, null)
                    }
                } else {
                    onFail(-1, null)
                }
            }

            // Failures change nothing on screen except the status bar, so the views keep their
            // layout defaults.
            override fun onFail(statusCode: Int, errorContent: Any?) {
                setStatusBarEnabled(false)
            }
        })
    }

    /**
     * Uses the same request shape as requestGrowthPlan with the change-videos path. An empty card
     * list returns early and leaves extraCardList uninitialized. Otherwise the current day's
     * original card is appended at the end, so cycling eventually restores it. For example, with
     * dayIndex "3" the appended card is originCardList[2].
     */
    private fun requestExtraCards() {
        val params = RequestParams<String>()
        val strBuffer = StringBuffer(CartoonApi.baseUrl())
        strBuffer.append(CartoonApi.growthPlanChangeVideos)
        UrlParamBuilder.appendDefaultParams(strBuffer)
        params.setUrl(strBuffer.toString())
        CartoonRequestManager.getInstance().send(this.hashCode(), params, object :
            ResponseCallback<String> {
            override fun onSuccess(statusCode: Int, content: String?) {
                if (content != null) {
                    try {
                        val jsonObject = JSONObject(content)
                        val code = jsonObject.optString("code")
                        if (code != "0") {
                            onFail(
                                -1,
                                "error code:$code, error Message:" + jsonObject.optString("message")
                            )
                            return
                        }
                        val page = ParserHolder.getInstance().parsePage(content)
                        if (page == null) {
                            onFail(-1, null)
                            return
                        }
                        if (page.cards.size == 0) {
                            return;
                        }
                        extraCardList = page.cards
                        extraCardList.add(originCardList[dayIndex.toInt() - 1])
                    } catch (e: Exception) {
                        onFail(-1, null)
                    }
                } else {
                    onFail(-1, null)
                }
            }

            override fun onFail(statusCode: Int, errorContent: Any?) {
                setStatusBarEnabled(false)
            }
        })
    }

    /**
     * The cast holds because initView installs a LinearLayoutManager. Day "1" scrolls to position
     * 0.
     */
    private fun scrollToCurrentDay() {
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        layoutManager.scrollToPosition(dayIndex.toInt() - 1)
    }

    /**
     * A missing index_day becomes "0", and the literal text "null" is also treated as "0". The
     * progress string is built from dayIndex, and everything after its first "/" is tinted
     * translucent white. If there is no "/", indexOf gives -1, the span starts at 0, and the whole
     * string is tinted.
     */
    private fun applyPage(page: Page) {
        progressText.visibility = View.VISIBLE
        dayIndex = page.kvpairsMap.optString("index_day", "0")
        if (TextUtils.equals(dayIndex, "null")) {//如果index_day为null，认为是0
            dayIndex = "0"
        }
        var finishFlag = page.kvpairsMap.optString("finish", "false")
        handlePromptState(dayIndex, finishFlag)
        val progressStr = resources.getString(
            R.string.growth_plan_progress,
            dayIndex
        )
        val wordSpan = SpannableString(progressStr)
        wordSpan.setSpan(

            ForegroundColorSpan(Color.parseColor("#9AFFFFFF")),
            progressStr.indexOf("/") + 1,
            progressStr.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        progressText.text = wordSpan
    }

    /**
     * For each tag in tagOrder, reads the ability value under the tag's key and the count under
     * "<tag>_count", both defaulting to "10". Thresholds default to 100, 150 and 200. The chart
     * receives toList copies, so later edits to these lists need another setData call, which
     * addScore makes.
     */
    private fun applyCard(card: Card) {
        val tagSize = GrowthConstants.instance.tagOrder.size
        for (i in 0 until tagSize) {
            val value = card.getOtherStr(GrowthConstants.instance.tagOrder[i], "10").toInt()
            val count = card.getOtherStr("${GrowthConstants.instance.tagOrder[i]}_count", "10").toInt()
            abilityValues.add(value)
            abilityCounts.add(count)
            addScoreView(GrowthConstants.instance.tagOrder[i], count)
        }
        val level1 = card.getOtherStr("level1", "100").toInt()
        val level2 = card.getOtherStr("level2", "150").toInt()
        val level3 = card.getOtherStr("level3", "200").toInt()
        levelThresholds = mutableListOf(level1, level2, level3)
        polygonView.setData(abilityValues.toList(), levelThresholds.toList())
    }

    /**
     * Underlines and colors the 4 characters of the report phrase, starting at its first
     * occurrence in the prompt string. If the login check fails, the click stops there; otherwise
     * it opens the report route and sends a pingback. handleScoreChange can call this again, which
     * resets the same listener.
     */
    private fun showFinishedPrompt() {
        PingbackHelper.sendBlock(babelStatics3,  "prompt_finished")
        promptText.visibility = android.view.View.VISIBLE
        promptText.isClickable = true
        val promptStr = resources.getString(R.string.growth_plan_prompt_completed)
        val wordSpan = SpannableString(promptStr)
        val startIndex = promptStr.indexOf("成长报告")
        val endIndex = startIndex + 4
        wordSpan.setSpan(
            UnderlineSpan(),
            startIndex,
            endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        wordSpan.setSpan(
            ForegroundColorSpan(Color.parseColor("#FFB227")),
            startIndex,
            endIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        promptText.text = wordSpan
        promptText.setOnClickListener {
            while (!LoginChecker.check(this, babelStatics3)) {
                return@setOnClickListener
            }
            CartoonRouterUtils.startIntent(this, CartoonRouterUtils.buildIntent("pid_growth_plan_report"))
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(babelStatics3, "prompt_finished", "growth_report")
            )
        }
    }

    /**
     * The adapter and its LinearLayoutManager are set here, before requestGrowthPlan delivers data
     * or scrollToCurrentDay casts the layout manager. The today button scrolls back to the current
     * day and hides itself.
     */
    private fun initView() {
        backButton.setOnClickListener {
            playFadeOutAndBack(backButton)
        }
        adapter = BaseNewRecyclerAdapter<Card>(this, 1, pageKey)
        adapter!!.setBabelStatics(babelStatics3)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        bindChild(UserControlDataOperator.getInstance().userData.mCurrentChild)
        todayView.setOnClickListener {
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(babelStatics3, "videolist", "back_today")
            )
            scrollToCurrentDay()
            todayView.visibility = View.GONE
        }
        recyclerView.addOnScrollListener(BaseRecyclerViewScrollListener(1, object :
            AdEventListener {
            override fun onIndexChanged(index: Int) {
            }

            // Hides the today button when the current day's position equals either end of the
            // reported range, and shows it otherwise. For day 5 (position 4), a range of 4..7
            // hides it and 5..8 shows it.
            override fun onRangeChanged(startIndex: Int, endIndex: Int) {
                if (dayIndex.toInt() - 1 == startIndex || dayIndex.toInt() - 1 == endIndex) {
                    todayView.visibility = View.GONE
                } else {
                    todayView.visibility = View.VISIBLE
                }
            }

            override fun onRefresh() {
            }

            override fun onVisibilityChanged(isVisible: Boolean) {
            }

            override fun onCountChanged(count: Int) {
            }

        }))
    }

    /**
     * A blank icon is passed as an empty string so the portrait can be chosen by gender. With no
     * current child, the default head image is loaded.
     */
    private fun bindChild(currentChild: UsercontrolDataNew.ChildData?) {
        if (currentChild != null) {
            var iconUrl =
                if (TextHelper.isNullString(currentChild.icon)) "" else currentChild.icon
            PortraitUtil.setHeadImageForGender(avatarView, currentChild.gender, iconUrl)
        } else {
            avatarView.loadImageResource(R.drawable.default_head_3)
        }
    }

    /**
     * A screen ratio below 1.5 uses the 4:3 layout. setContentView must come before initView,
     * because the lazy findViewById fields resolve on first access. The login listener's key, the
     * hash code string, is the same key onDestroy unregisters.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (ScreenUtils.getInstance().getScreenRatio() < 1.5) {
            setContentView(R.layout.growth_plan_detail_4_3_screen)
        } else {
            setContentView(R.layout.growth_plan_detail_layout)
        }
        babelStatics3.setRseat(pageKey)
        initView()
        setStatusBarEnabled(true)
        requestGrowthPlan()
        LoginListenerRegistry.getInstance()
            .registerListener(this.hashCode().toString(), object : LoginListener {
                override fun login() {
                }

                override fun logout() {
                    finish()
                }

                override fun onLoginUserInfoChanged() {
                }

            })
    }

    override fun onDestroy() {
        super.onDestroy()
        LoginListenerRegistry.getInstance().unregisterListener(this.hashCode().toString())
    }

    /**
     * Only events with limit 4282 are handled. Each one puts the next extra card into the current
     * day's slot and refreshes that item. Until requestExtraCards has stored cards, nothing
     * happens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleMessage(eventMessage: ParamBuilder<*>) {
        if (eventMessage.limit == 4282) {
            val position = dayIndex.toInt() - 1;
            if (::extraCardList.isInitialized) {
                originCardList[position] = extraCardList[extraCardIndex % extraCardList.size]
                adapter?.notifyItemChanged(position)
                extraCardIndex++
            }
        }
    }

    /**
     * Only events with limit 4283 are handled. For each cached item whose tv_id matches the event,
     * it marks "complate" as "true", takes position from that item's index_day, and adds the
     * event's score to the item's growthPlanType. From day 30 on, the finished prompt is shown.
     * With no match, position stays 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleScoreChange(eventMessage: ParamBuilder<InventionAddScoreBean>) {
        if (eventMessage.limit != 4283) {
            return
        }
        val changedBean = eventMessage.value
        var position = 0
        for (item in CardItemCache.itemList) {
            if (item.click_event?.data?.tv_id == (changedBean.tvId)) {
                item.putStrOtherInfo("complate", "true")
                position = item.getIntOtherInfo("index_day") - 1;
                var addType = item.getStrOtherInfo("growthPlanType")
                addScore(addType, changedBean.intValue)
                if (dayIndex.toInt() >= 30) {
                    showFinishedPrompt()
                }
            }
        }
        adapter?.notifyItemChanged(position)
    }

    /**
     * The tag's value grows by the event amount and its count by exactly one. For example, a value
     * of 40 with amount 5 becomes 45, and a count of 3 becomes 4. Then the chart is redrawn, and
     * every score view is rebuilt in tagOrder order.
     */
    private fun addScore(key: String, value: Int) {
        //1.更新数值表
        abilityValues[GrowthConstants.instance.tagOrder.indexOf(key)] = abilityValues[GrowthConstants.instance.tagOrder.indexOf(key)] + value
        polygonView.setData(abilityValues.toList(), levelThresholds.toList())

        //2.添加积分item
        scoreContainer.removeAllViews()
        abilityCounts[GrowthConstants.instance.tagOrder.indexOf(key)] = abilityCounts[GrowthConstants.instance.tagOrder.indexOf(key)] + 1
        for (i in 0 until GrowthConstants.instance.tagOrder.size) {
            addScoreView(GrowthConstants.instance.tagOrder[i], abilityCounts[i])
        }
    }

}
