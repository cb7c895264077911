/*
 * Lists a user's fans and follows in two swipeable pages driven by a radio tab bar. When started
 * with social_type "medal", it instead shows a single medal-detail fragment in a plain frame. In
 * list mode the intent sets the target user and the starting tab, then the tab bar, pager and
 * placeholder counts are set up in that order. Tab checks and page swipes each update the other,
 * and selectPage also points the pager's bottom listener at the visible fragment. An EventBus
 * event refreshes the hidden page, and an optional request shows a toast of text returned by the
 * server.
 */
package com.velreren.video.child.user_traces

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.viewpager.widget.ViewPager

import com.velreren.core.message.MessageToast
import com.velreren.video.child.R
import com.velreren.video.child.adapter.FragmentAdapter
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.httpmanager.HttpCallback
import com.velreren.video.child.httpmanager.HttpManager
import com.velreren.video.child.httpmanager.request.HttpRequest
import com.velreren.video.child.config.ApiConfig
import com.velreren.video.child.user_traces.fragment.SocialRelationsFragment
import com.velreren.video.child.utils.EventMessage
import com.velreren.video.child.utils.StringUtils
import com.velreren.video.child.view.FontTextView
import com.velreren.video.child.widget.ViewPagerDetectBottom

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

import network.core.request.params.UrlSigner

class SocialRelationsActivity : BaseNewActivity(), RadioGroup.OnCheckedChangeListener {
    private var pagerAdapter: FragmentAdapter<SocialRelationsFragment>? = null
    /**
     * A 1-based tab number (1 for fans, 2 for follows), while pager pages are 0-based. It is
     * therefore offset by one wherever it meets a page index.
     */
    private var currentTab = 1
    /**
     * Passed to every list fragment as CurrUserId; it becomes null if the intent has no target_id.
     */
    private var targetId: String? = ""
    private var fragments: ArrayList<SocialRelationsFragment> = ArrayList()
    /**
     * Tab ids map to pages 0 and 1 and to tab numbers 1 and 2; other ids do nothing.
     */
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when (checkedId) {
            R.id.rb_fans -> {
                currentTab = 1
                selectPage(0)
            }
            R.id.rb_follows -> {
                currentTab = 2
                selectPage(1)
            }
            else -> {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_social_event)
        // Medal mode returns early, so readIntent, initView and updateTabCounts never run. As a
        // result, fragments stays empty and pagerAdapter stays null.
        if (intent != null && StringUtils.isEqual("medal", intent.getStringExtra("social_type"))) {
            //奖牌详情
            getPingbackInfo().setPageName("dhw_medalget")
            findViewById<FrameLayout>(R.id.fl_content).visibility = View.VISIBLE
            findViewById<ViewPagerDetectBottom>(R.id.content_pager).visibility = View.GONE
            findViewById<RadioGroup>(R.id.group_social_events).visibility = View.GONE
            findViewById<FontTextView>(R.id.tv_title).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.btn_back).setOnClickListener { view: View-> onBackClick(view) }
            val fragment = SocialRelationsFragment()
            val bundle = Bundle()
            // Tab value 3 lies outside the two list pages. It is given only to this single
            // fragment, together with the medal_result parcelable taken from the intent.
            bundle.putInt("CurrentTab", 3)
            bundle.putParcelable("medal_result", intent.getParcelableExtra("medal_result"))
            fragment.arguments = bundle
            supportFragmentManager.m().apply {
                b(R.id.fl_content, fragment)
            }.j()
            return
        }
        getPingbackInfo().setPageName("dhw_portfolio_friends")
        readIntent()
        initView()
        // Both counts start as "0" until updateTabCounts is called again.
        updateTabCounts("0", "0")
    }

    private fun readIntent() {
        if (intent == null) return
        targetId = intent.getStringExtra("target_id")
        // A missing extra defaults to true, so the fans tab opens unless the intent asks
        // otherwise.
        currentTab = if (intent.getBooleanExtra("toFansOrFollows", true)) 1 else 2
        // Only the exact string "true" triggers the request; an absent extra gives null and does
        // not match.
        if ("true" == intent.getStringExtra("read_tts")) {
            requestPushTts()
        }
    }

    private fun initView() {
        // The listener is attached before checkSelectedTab, so checking a tab calls
        // onCheckedChanged. selectPage then returns at once because initPager has not built the
        // adapter yet, and the starting page comes from setupFragments instead.
        findViewById<RadioGroup>(R.id.group_social_events).setOnCheckedChangeListener(this)
        checkSelectedTab()
        findViewById<ImageView>(R.id.btn_back).setOnClickListener { view: View-> onBackClick(view) }
        findViewById<ViewPagerDetectBottom>(R.id.content_pager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {}
            override fun onPageScrollStateChanged(p0: Int) {}
            // A swipe checks the matching tab, which goes back through onCheckedChanged and
            // selectPage, so the bottom listener follows swipes too.
            override fun onPageSelected(p0: Int) {
                when (p0) {
                    0 -> {
                        findViewById<RadioGroup>(R.id.group_social_events).check(R.id.rb_fans)
                        currentTab = 1
                    }
                    1 -> {
                        findViewById<RadioGroup>(R.id.group_social_events).check(R.id.rb_follows)
                        currentTab = 2
                    }
                }
            }
        })
        initPager()
    }

    private fun checkSelectedTab() {
        when (currentTab) {
            1 -> findViewById<RadioButton>(R.id.rb_fans).isChecked = true
            2 -> findViewById<RadioButton>(R.id.rb_follows).isChecked = true
        }
    }

    private fun initPager() {
        setupFragments()
    }

    private fun setupFragments() {
        pagerAdapter = FragmentAdapter(supportFragmentManager, fragments)
        // Creates one fragment per child of the radio group. Each gets its 0-based index as
        // CurrentTab, unlike the 1-based currentTab field. Fragments are appended to the list, not
        // cleared first.
        val RadioNums = findViewById<RadioGroup>(R.id.group_social_events).childCount
        for (i in 0 until RadioNums) {
            val fragment = SocialRelationsFragment()
            val bundle = Bundle()
            bundle.putInt("CurrentTab", i)
            bundle.putString("CurrUserId", targetId)
            fragment.arguments = bundle
            fragments.add(fragment)
        }
        // A limit of 1 with two pages keeps the neighbouring page alive.
        findViewById<ViewPagerDetectBottom>(R.id.content_pager).offscreenPageLimit = 1
        findViewById<ViewPagerDetectBottom>(R.id.content_pager).setAdapter(pagerAdapter)
        // For example, currentTab 2 opens page 1, the follows list.
        findViewById<ViewPagerDetectBottom>(R.id.content_pager).currentItem = currentTab - 1
    }

    /**
     * Takes a 0-based page index and shadows the 1-based field of the same name.
     */
    private fun selectPage(currentTab: Int) {
        if (pagerAdapter == null) {
            return
        }
        findViewById<ViewPagerDetectBottom>(R.id.content_pager).setCurrentItem(currentTab, true)
        // The bottom listener is assigned only here, to the fragment at the page being shown.
        val modelFragment = pagerAdapter!!.getItem(currentTab) as SocialRelationsFragment
        findViewById<ViewPagerDetectBottom>(R.id.content_pager).setOnBottomListener(modelFragment)
    }

    fun updateTabCounts(fans: String, follows: String) {
        findViewById<RadioButton>(R.id.rb_fans)?.let {
            it.text = this.getString(R.string.social_events_fans, fans)
        }
        findViewById<RadioButton>(R.id.rb_follows)?.let {
            it.text = this.getString(R.string.social_events_follows, follows)
        }
    }

    /**
     * Event发送过程中回调，关系状态更新时刷新另一个标签页
     */
    @Subscribe(priority = 1, sticky = false, threadMode = ThreadMode.MAIN)
    fun handleEvent(eventMessage: EventMessage<Any?>) {
        // Event 4205 refreshes whichever list is not on screen: with page 0 visible it refreshes
        // fragments[1], and with page 1 visible it refreshes fragments[0]. With fewer than two
        // fragments, as in medal mode, it does nothing.
        when (eventMessage.getEventId()) {
            //更新状态
            4205 -> {
                if (fragments.size < 2) return
                when (findViewById<ViewPagerDetectBottom>(R.id.content_pager).currentItem) {
                    0 -> {
                        fragments[1].refresh()
                    }
                    1 -> {
                        fragments[0].refresh()
                    }
                }
            }
        }
    }

    private fun requestPushTts() {
        val request = HttpRequest<String>()
        val buffer = StringBuffer(ApiConfig.getBaseUrl())
        buffer.append("views_bus/cartoon/get_push_tts")

        // The type=fans pair is appended only after UrlSigner.sign has worked on the buffer.
        UrlSigner.sign(buffer)
        buffer.append("&").append("type").append("=").append("fans")
        request.setUrl(buffer.toString())
        request.build()
        HttpManager.getInstance().sendRequest(getHttpTag(), request, PushTtsCallback())
    }

    /**
     * Reads the response as a JSON object and toasts its tts field; optString yields an empty
     * string when the field is missing. Failures are ignored.
     */
    class PushTtsCallback : HttpCallback<String> {
        override fun onSuccess(bizType: Int, t: String?) {
            val json = JSONObject(t)
            MessageToast.show(json.optString("tts"))
        }

        override fun onFail(bizType: Int, error: Any?) {
        }
    }

}
