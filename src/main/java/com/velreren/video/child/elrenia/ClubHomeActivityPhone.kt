/*
 * Hosts six club pages in a ViewPager with swiping turned off: recommended works, followed works,
 * short video, activities, messages and the user's own page, at indices 0 to 5 in the order they
 * are added to `fragments`. Taps arrive in onClick, which sends a pingback and then calls
 * selectTab. selectTab records the shared currentTab, lets handleTabReselect turn a repeated tap
 * into a refresh, and otherwise moves the pager and restyles both bars through updateTabSelection
 * and updateTabViews. The short-video switch follows ParentControlSync.isPlaylistModeOpen, which
 * is checked again in onCreate, onResume and on an EventBus event. The login listener and the
 * EventBus registration set up in onCreate are removed again in onDestroy.
 */
package com.velreren.video.child.elrenia

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.binding.ClubHomeTabBinding
import app.club.fragment.ClubActivityFragment
import app.club.fragment.ClubMessageTabFragment
import app.club.fragment.ClubMineFragment
import app.club.fragment.ClubShortVideoFragment
import app.club.fragment.ClubWorksFragment
import app.comment2.CommentPicCache
import app.talvadex.ParentControlSync
import app.mode.PrefsStore
import app.passport.LoginListenerAdapter
import app.passport.LoginListenerRegistry
import app.pingback3.PingbackHelper
import app.publishentry.UploadChooseDialog
import com.velreren.video.child.R
import app.util6.EventBusUtils
import app.util6.FragmentListAdapter
import app.util6.LimitDialogManager
import app.util6.ParamBuilder
import app.util6.TextHelper
import app.util6.ToastUtils
import app.webbridge.WebBridge
import support.BaseSmsFragment
import com.velreren.video.child.elrenia.card.ClubMineWorkItemViewHolder
import com.velreren.video.child.elrenia.credit.WelleVikPermission
import com.velreren.video.child.elrenia.entities.ClubSubjectData
import com.velreren.video.child.elrenia.entities.UgcClubEntity
import com.velreren.video.child.elrenia.view.ClubManager
import com.velreren.video.child.elrenia.view.PhotoManager
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.common.CartoonConstants
import com.velreren.video.child.data.UserControlDataOperator
import com.velreren.video.child.imageloader.ImageLoadCallback
import com.velreren.video.child.imageloader.ImageLoader
import com.velreren.video.child.passport.CartoonPassportUtils
import com.velreren.video.child.R.drawable as DrawableRes
import com.velreren.video.child.R.string as StringRes
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.globals.AppContext

class ClubHomeActivityPhone : BaseNewActivity(), View.OnClickListener {
    private lateinit var binding: ClubHomeTabBinding
    /**
     * Last top tab shown (0, 1 or 2). Only updateTabSelection writes it. The fourth bottom tab
     * uses it to reopen that top tab, and handleTabReselect uses it to detect a repeated tap.
     */
    private var selectedTab = 0
    /**
     * Read once from the launching intent and passed to both works fragments.
     */
    private var fromXiaoqx = false
    private lateinit var mFragmentRecommend: ClubWorksFragment
    private lateinit var mFragmentFollow: ClubWorksFragment
    private lateinit var mShortVideoFragment: ClubShortVideoFragment
    private lateinit var mActivityFragment: ClubActivityFragment
    private lateinit var mMessageFragment: ClubMessageTabFragment
    private lateinit var mMineFragment: ClubMineFragment
    /**
     * Created on the first pass through onCreate; the null check there keeps a second adapter from
     * being attached.
     */
    private var pagerAdapter: FragmentListAdapter<Fragment>? = null
    /**
     * The order of the adds in onCreate defines the pager index that every selectTab position
     * refers to.
     */
    private val fragments = ArrayList<Fragment>()
    private var dataListener: UserControlDataOperator.UserDataChangeListener? = null
    /**
     * Login preloads the publish permissions and logout clears their cache. It is registered under
     * the class's simple name, and onDestroy unregisters that same key.
     */
    private val loginListener = object : LoginListenerAdapter() {
        override fun login() {
            WelleVikPermission.preloadForPublish(this@ClubHomeActivityPhone)
        }

        override fun logout() {
            WelleVikPermission.clearAllCache()
        }
    }

    /**
     * Same string that getCurrentTabPingbackName returns for tab 0.
     */
    private val defaultPage = "dhw_club_works"

    protected override fun shouldSendPageStat(): Boolean {
        return false
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        // Removing the support library's saved-fragment entry before super.onCreate leaves the
        // fragment manager nothing to restore. The instances built below are then the only
        // fragments attached to the pager.
        if (savedInstanceState != null) {
            savedInstanceState.putParcelable("android:support:fragments", null)
        }
        super.onCreate(savedInstanceState)

        binding = ClubHomeTabBinding.inflate(getLayoutInflater())
        setContentView(binding.getRoot())
        setRpage(defaultPage)
        fromXiaoqx = getIntent().getBooleanExtra("from_xiaoqx", false)
        binding.fourthTabLayout.setOnClickListener(this)
        binding.firstTabLayout.setOnClickListener(this)
        binding.secondTabLayout.setOnClickListener(this)
        binding.thirdTabLayout.setOnClickListener(this)
        binding.backIcon.setOnClickListener(this)
        binding.shareIcon.setOnClickListener(this)
        binding.titleText.setOnClickListener(this)
        binding.topTabRecommend.setOnClickListener(this)
        binding.topTabFollow.setOnClickListener(this)
        binding.topTabShortVideo.setOnClickListener(this)
        // With swiping off, the page changes only through selectTab, so the bar highlighting and
        // currentTab cannot drift from the visible page.
        binding.viewPager.setSwipeEnabled(false)
        // Indices 0 and 1 use the same fragment class; only the first argument differs (0 for
        // recommend, 1 for follow).
        mFragmentRecommend = ClubWorksFragment.newInstance(0, fromXiaoqx)
        fragments.add(mFragmentRecommend)
        mFragmentFollow = ClubWorksFragment.newInstance(1, fromXiaoqx)
        fragments.add(mFragmentFollow)
        mShortVideoFragment = ClubShortVideoFragment
            .newInstance("home", "", "", "", null, null, null, false, null, true)
        fragments.add(mShortVideoFragment)
        mActivityFragment = ClubActivityFragment()
        fragments.add(mActivityFragment)
        mMessageFragment = ClubMessageTabFragment()
        fragments.add(mMessageFragment)
        mMineFragment = ClubMineFragment()
        fragments.add(mMineFragment)
        if (pagerAdapter == null) {
            pagerAdapter =
                FragmentListAdapter<Fragment>(getSupportFragmentManager(), fragments)
            binding.viewPager.setAdapter(pagerAdapter)
        }
        pagerAdapter!!.setFragments(fragments)
        // The offscreen limit equals the page count (six), so every fragment stays alive.
        // handleTabReselect and onActivityResult can then call into any of them without its view
        // being torn down.
        binding.viewPager.setOffscreenPageLimit(binding.viewPager.getAdapter()!!.getCount())
        // Picks the starting tab from the intent extras before the preloads and listener
        // registration below.
        handleIntentTab(getIntent())
        saveRecentIds()
        initPingbackState()
        CommentPicCache.preload()
        WelleVikPermission.preloadForPublish(this)
        LoginListenerRegistry.getInstance()
            .registerListener(ClubHomeActivityPhone::class.java.getSimpleName(), loginListener)
        EventBusUtils.register(this)
        // Runs after handleIntentTab, so a start on tab 2 with playlist mode closed falls back to
        // tab 0.
        updateVideoSwitchVisibility()
    }

    /**
     * Refreshes the unread badge and the medal check on every return. It also rechecks the video
     * switch, since playlist mode may have changed while this page was hidden.
     */
    override fun onResume() {
        super.onResume()
        refreshClubData()
        ClubMedalManager
            .checkAndShow(this@ClubHomeActivityPhone, "club_home", getBabelStatics3())
        updateVideoSwitchVisibility()
    }

    /**
     * A new intent goes through the same tab selection as onCreate. An intent without the extra
     * therefore moves the page back to tab 0.
     */
    protected override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntentTab(intent)
    }

    override fun onDestroy() {
        // Works are reported only when the activity is really finishing, not when it is destroyed
        // to be recreated.
        if (isFinishing()) {
            mFragmentRecommend.reportVisibleWorks()
        }
        super.onDestroy()
        EventBusUtils.unregister(this)
        LoginListenerRegistry.getInstance()
            .unregisterListener(ClubHomeActivityPhone::class.java.getSimpleName())
        UserControlDataOperator.getInstance().removeListener(dataListener)
        BaseSmsFragment.release()
    }

    protected override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 1024 is handled only here: it returns early, so LimitDialogManager, PhotoManager
        // and the mine fragment never see it. A successful result while on tab 2 switches to tab
        // 0.
        if (requestCode == 1024) {
            if (resultCode == RESULT_OK && currentTab == 2) {
                selectTab(0, false)
            }
            return
        }
        // LimitDialogManager gets the result first; PhotoManager runs only when LimitDialogManager
        // reports the result as not consumed.
        if (!LimitDialogManager
                .forwardActivityResult(this, requestCode, resultCode, data)
        ) {
            PhotoManager.onActivityResult(
                this,
                requestCode,
                resultCode,
                data,
                getBabelStatics3()
            )
        }
        // A returned work is pushed into the recommend list, and the page switches to tab 0 so it
        // can be seen. For example, on tab 3 this calls selectTab(0, false), while on tab 0 or tab
        // 5 the page stays where it is.
        if (requestCode == 10010 && resultCode == RESULT_OK && data != null) {
            val myWork = data.getParcelableExtra<UgcClubEntity?>("myWork")
            if (myWork != null) {
                mFragmentRecommend.updateMyWork(myWork)
            }
            if (currentTab != 0 && currentTab != 5) {
                selectTab(0, false)
            }
        }
        // Every request except 1024 is also forwarded here, whether or not an earlier handler took
        // it.
        mMineFragment.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Each branch sends its pingback before calling selectTab. getCurrentTabPingbackName therefore
     * still names the tab being left, not the one being opened.
     */
    public override fun onClick(v: View?) {
        when (v?.getId()) {
            R.id.clubFourthTab -> {
                PingbackHelper.sendEventWithRandom(
                    PingbackHelper.cloneWithPageAndBlock(
                        getBabelStatics3().setRseat(getCurrentTabPingbackName()),
                        "tab",
                        "tab_works"
                    )
                )
                // Reopens whichever top tab (recommend, follow or video) was last shown, not
                // always recommend; a video tab hidden since then gives recommend.
                selectTab(
                    if (selectedTab == 2 && !ParentControlSync.isPlaylistModeOpen()) 0 else selectedTab,
                    true
                )
            }
            R.id.clubFirstTab -> {
                PingbackHelper.sendEventWithRandom(
                    PingbackHelper.cloneWithPageAndBlock(
                        getBabelStatics3().setRseat(getCurrentTabPingbackName()),
                        "tab",
                        "tab_activities"
                    )
                )
                // The first bottom tab opens pager index 3, the activities page.
                selectTab(3, true)
            }
            R.id.clubSecondTab -> {
                PingbackHelper.sendEventWithRandom(
                    PingbackHelper.cloneWithPageAndBlock(
                        getBabelStatics3().setRseat(getCurrentTabPingbackName()),
                        "tab",
                        "tab_message"
                    )
                )
                // Messages require login. Without it the login screen opens with the same pingback
                // block, and currentTab and the bars stay unchanged.
                if (!CartoonPassportUtils.isLoggedIn()) {
                    CartoonPassportUtils.launchLogin(
                        this@ClubHomeActivityPhone,
                        PingbackHelper.cloneWithPageAndBlock(
                            getBabelStatics3().setRseat(getCurrentTabPingbackName()),
                            "tab",
                            "tab_message"
                        )
                    )
                    return
                } else {
                    selectTab(4, true)
                }
            }
            R.id.clubThirdTab -> {
                PingbackHelper.sendEventWithRandom(
                    PingbackHelper.cloneWithPageAndBlock(
                        getBabelStatics3().setRseat(getCurrentTabPingbackName()),
                        "tab",
                        "tab_my"
                    )
                )
                // The mine page has the same login gate as messages; a logged-in tap goes to index
                // 5.
                if (!CartoonPassportUtils.isLoggedIn()) {
                    CartoonPassportUtils.launchLogin(
                        this@ClubHomeActivityPhone,
                        PingbackHelper.cloneWithPageAndBlock(
                            getBabelStatics3().setRseat(getCurrentTabPingbackName()),
                            "tab",
                            "tab_my"
                        )
                    )
                    return
                } else {
                    selectTab(5, true)
                }
            }
            R.id.back_icon -> playFadeOutAndBack(binding.backIcon)
            R.id.top_tab_recommend -> {
                PingbackHelper.sendEventWithRandom(
                    PingbackHelper.cloneWithPageAndBlock(
                        getBabelStatics3().setRseat(getCurrentTabPingbackName()),
                        "top_switch",
                        "reco"
                    )
                )
                selectTab(0, true)
            }
            R.id.top_tab_follow -> {
                PingbackHelper.sendEventWithRandom(
                    PingbackHelper.cloneWithPageAndBlock(
                        getBabelStatics3().setRseat(getCurrentTabPingbackName()),
                        "top_switch",
                        "follow"
                    )
                )
                // Follow requires login like the message and mine tabs. The second pingback below
                // runs after selectTab, so its rseat already names the follow tab.
                if (!CartoonPassportUtils.isLoggedIn()) {
                    CartoonPassportUtils.launchLogin(
                        this@ClubHomeActivityPhone,
                        PingbackHelper.cloneWithPageAndBlock(
                            getBabelStatics3().setRseat(getCurrentTabPingbackName()),
                            "top_switch",
                            "follow"
                        )
                    )
                    return
                }
                selectTab(1, true)
                PingbackHelper.sendBlock(
                    getBabelStatics3().setRseat(getCurrentTabPingbackName()),
                    "top_switch"
                )
            }
            R.id.top_tab_short_video -> {
                // The tap is ignored while playlist mode is closed. updateVideoSwitchVisibility
                // also hides the view in that case.
                if (ParentControlSync.isPlaylistModeOpen()) {
                    PingbackHelper.sendEventWithRandom(
                        PingbackHelper.cloneWithPageAndBlock(
                            getBabelStatics3().setRseat(getCurrentTabPingbackName()),
                            "top_switch",
                            "video"
                        ).setIndex(1)
                    )
                    selectTab(2, true)
                    PingbackHelper.sendBlock(
                        getBabelStatics3().setRseat(getCurrentTabPingbackName()),
                        "top_switch"
                    )
                }
            }
            R.id.share_icon -> {
                PingbackHelper.sendEventWithRandom(
                    PingbackHelper.cloneWithPageAndBlock(
                        getBabelStatics3().setRseat(getCurrentTabPingbackName()),
                        "tab",
                        "tab_upload"
                    )
                )
                // With upload turned off, the description is shown as a toast and sent to the web
                // bridge, and no dialog opens.
                if (!CartoonConstants.CLUB_UPLOAD) {
                    WebBridge.evaluateJs(CartoonConstants.CLUB_UPLOAD_DESC)
                    ToastUtils.showLongText(CartoonConstants.CLUB_UPLOAD_DESC)
                    return
                }
                // Hides the layer of the currently active work holder before the upload chooser
                // appears.
                updateShareVisibility()
                WebBridge.evaluateJs(getString(StringRes.upload_tip))
                UploadChooseDialog(this, getBabelStatics3(), "", "").show()
            }
            R.id.title_text -> {
                // Reads the ClubSubjectData that showSubjectBubble stored as the view's tag. Its
                // id builds the pingback block and seat, and its id and title are the extras for
                // the subject page.
                PingbackHelper.sendEventWithRandom(
                    PingbackHelper.cloneWithPageAndBlock(
                        getBabelStatics3().setRseat(getCurrentTabPingbackName()),
                        "bubble_" + (v?.getTag() as ClubSubjectData).id,
                        "bubble_" + (v?.getTag() as ClubSubjectData).id
                    )
                )
                val intent: Intent = Intent(this@ClubHomeActivityPhone, ClubSubjectActivity::class.java)
                intent.putExtra(
                    "subject_id",
                    (v?.getTag() as ClubSubjectData).id.toString()
                )
                intent.putExtra(
                    "subject_title",
                    (v?.getTag() as ClubSubjectData).title
                )
                this@ClubHomeActivityPhone.startActivity(intent)
            }
            else -> {}
        }
    }

    private fun updateShareVisibility() {
        // Any throwable from hiding the layer is swallowed, so the upload dialog still opens.
        try {
            ClubMineWorkItemViewHolder.ActiveHolderRef.holder?.hideLayer()
        } catch (e: Throwable) {
        }
    }

    /**
     * currentTab is set before handleTabReselect runs, so it is updated even when the tap only
     * refreshes. The mine tip is sent only when entering tab 5 from another tab.
     */
    fun selectTab(position: Int, notify: Boolean) {
        if (position == 5 && currentTab != 5) {
            WebBridge.evaluateJs(getString(StringRes.mine_tab_tip))
        }
        currentTab = position
        if (handleTabReselect(position)) {
            return
        }
        binding.viewPager.setCurrentItem(position)
        updateTabSelection(position)
    }

    /**
     * Indices 0 to 2 all highlight the fourth bottom tab. Tab 2 also hides the bottom bar and the
     * subject bubble, while tabs 0 and 1 show the bubble again only if showSubjectBubble has
     * tagged it. Tab 5 hides the notch area.
     */
    private fun updateTabSelection(position: Int) {
        updateTabViews(position)
        when (position) {
            0, 1 -> {
                binding.fourthTabLayout.setSelected(true)
                binding.firstTabLayout.setSelected(false)
                binding.secondTabLayout.setSelected(false)
                binding.thirdTabLayout.setSelected(false)
                binding.notchLayout.setVisibility(View.VISIBLE)
                binding.bottomBar.setVisibility(View.VISIBLE)
                if (binding.titleText.getTag() != null) {
                    binding.titleText.setVisibility(View.VISIBLE)
                }
            }

            2 -> {
                binding.fourthTabLayout.setSelected(true)
                binding.firstTabLayout.setSelected(false)
                binding.secondTabLayout.setSelected(false)
                binding.thirdTabLayout.setSelected(false)
                binding.notchLayout.setVisibility(View.VISIBLE)
                binding.bottomBar.setVisibility(View.GONE)
                binding.titleText.setVisibility(View.GONE)
            }

            3 -> {
                binding.fourthTabLayout.setSelected(false)
                binding.firstTabLayout.setSelected(true)
                binding.secondTabLayout.setSelected(false)
                binding.thirdTabLayout.setSelected(false)
                binding.notchLayout.setVisibility(View.VISIBLE)
                binding.bottomBar.setVisibility(View.VISIBLE)
            }

            4 -> {
                binding.fourthTabLayout.setSelected(false)
                binding.firstTabLayout.setSelected(false)
                binding.secondTabLayout.setSelected(true)
                binding.thirdTabLayout.setSelected(false)
                binding.notchLayout.setVisibility(View.VISIBLE)
                binding.bottomBar.setVisibility(View.VISIBLE)
                // Opening the message tab hides that tab's content through setContentVisible;
                // updateMessageBadge writes the count into the same view.
                binding.secondTabLayout.setContentVisible(false)
            }

            5 -> {
                binding.fourthTabLayout.setSelected(false)
                binding.firstTabLayout.setSelected(false)
                binding.secondTabLayout.setSelected(false)
                binding.thirdTabLayout.setSelected(true)
                binding.notchLayout.setVisibility(View.GONE)
                binding.bottomBar.setVisibility(View.VISIBLE)
            }

            else -> {}
        }
        // Only top tabs are remembered. Leaving for tabs 3 to 5 keeps the last top tab for the
        // fourth bottom tab to reopen.
        if (position == 0 || position == 1 || position == 2) {
            selectedTab = position
        }
    }

    /**
     * The empty panel shows only on top tabs, and the divider and the video back icon only on tab
     * 2. The three top labels are restyled only while a top tab is shown.
     */
    private fun updateTabViews(position: Int) {
        val topTab = position == 0 || position == 1 || position == 2
        val isVideoTab = position == 2
        binding.emptyPanel.setVisibility(if (topTab) View.VISIBLE else View.GONE)
        binding.divider.setVisibility(if (isVideoTab) View.VISIBLE else View.GONE)
        binding.backIcon.setImageResource(if (isVideoTab) DrawableRes.back_icon_video else DrawableRes.back_icon)
        if (topTab) {
            styleTopTab(binding.topTabFollow, position == 1, isVideoTab)
            styleTopTab(binding.topTabRecommend, position == 0, isVideoTab)
            styleTopTab(binding.topTabShortVideo, position == 2, isVideoTab)
        }
    }

    /**
     * The text colour is one of four fixed ARGB values, chosen by video mode and selection. Only
     * the selected label gets the bottom indicator; passing null clears the indicator from the
     * others.
     */
    private fun styleTopTab(view: TextView, selected: Boolean, videoMode: Boolean) {
        view.setTextColor(
            if (videoMode) {
                if (selected) -0x1 else -0x66000001
            } else {
                if (selected) -0xff43b0 else -0xbbbbbc
            }
        )
        val drawable = if (selected) {
            getResources().getDrawable(
                if (videoMode) DrawableRes.top_tab_indicator_video else DrawableRes.top_tab_indicator,
                null
            )
        } else {
            null
        }
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, drawable)
    }

    /**
     * A top tab counts as repeated only if the fourth bottom tab is already highlighted and the
     * position equals selectedTab. For example, tapping recommend while on tab 0 calls
     * scrollToTopAndRefresh and returns true, so the pager does not move. Coming from tab 3 to tab
     * 0, the fourth tab is not highlighted, so the method returns false and the page switches
     * normally.
     */
    private fun handleTabReselect(position: Int): Boolean {
        if (
            (position == 0 || position == 1 || position == 2) &&
            binding.fourthTabLayout.isSelected() &&
            position == selectedTab
        ) {
            if (position == 0) {
                mFragmentRecommend.scrollToTopAndRefresh()
            } else if (position == 1) {
                mFragmentFollow.scrollToTopAndRefresh()
            } else if (position == 2) {
                mShortVideoFragment.refreshIfReady()
            }
            return true
        }
        // For tabs 3 to 5, the highlighted bottom tab alone marks a repeat, which becomes a
        // refresh of that fragment.
        if (position == 3 && binding.firstTabLayout.isSelected()) {
            mActivityFragment.scrollToTopAndRefresh()
            return true
        }
        if (position == 4 && binding.secondTabLayout.isSelected()) {
            mMessageFragment.refreshCurrentFragment()
            return true
        }
        if (position == 5 && binding.thirdTabLayout.isSelected()) {
            mMineFragment.refreshIfLoggedIn()
            return true
        }
        return false
    }

    /**
     * Maps currentTab to its pingback name; a value outside 0 to 5 gives an empty string.
     */
    fun getCurrentTabPingbackName(): String {
        when (currentTab) {
            0 -> return "dhw_club_works"
            1 -> return "dhw_club_follow"
            2 -> return "dhw_club_video"
            3 -> return "dhw_club_activities"
            4 -> return "dhw_club_message"
            5 -> return "dhw_club_account"
            else -> return ""
        }
    }

    /**
     * The extra "tab_activities" equal to "true" opens tab 3, "mine" opens tab 5, and anything
     * else, including a missing extra, opens tab 0. No login check is made here, unlike a tap on
     * the mine tab.
     */
    private fun handleIntentTab(intent: Intent?) {
        val tab = intent?.getStringExtra("tab_activities")
        var target = 0
        if (TextHelper.contentEquals(tab, "true")) {
            target = 3
        } else if (TextHelper.contentEquals(tab, "mine")) {
            target = 5
        }
        selectTab(target, false)
        // Only top tabs send the switch pingback, so a start on tab 3 or 5 sends none.
        sendTopSwitchPingback(target)
    }

    private fun sendTopSwitchPingback(position: Int) {
        val rseat = when (position) {
            0 -> "dhw_club_works"
            1 -> "dhw_club_follow"
            2 -> "dhw_club_video"
            else -> return
        }
        PingbackHelper.sendBlock(
            getBabelStatics3().setRseat(rseat),
            "top_switch"
        )
    }

    private fun initPingbackState() {
        BaseSmsFragment.attach(null)
    }

    private fun saveRecentIds() {
        // The flag defaults to true and is set to false at the end, so the copy runs only until
        // the first completed call. Ids equal to zero are skipped. For example, a subject id of 0
        // and an active id of 12 store only the active id and then clear the flag.
        if (PrefsStore.getBoolean(AppContext.getContext(), "HAS_SAVED_RECENT_ACTIVE_ID", true)) {
            val manager = ClubManager
            if (manager.getSubjectId() != 0) {
                PrefsStore.put(
                    AppContext.getContext(),
                    "CLUB_RECENT_SUBJECT_ID",
                    manager.getSubjectId()
                )
            }
            if (manager.getActiveId() != 0) {
                PrefsStore.put(
                    AppContext.getContext(),
                    "CLUB_RECENT_ACTIVE_ID",
                    manager.getActiveId()
                )
            }
            if (manager.getDubbingId() != 0) {
                PrefsStore.put(
                    AppContext.getContext(),
                    "CLUB_RECENT_DUBBING_ID",
                    manager.getDubbingId()
                )
            }
            PrefsStore.put(AppContext.getContext(), "HAS_SAVED_RECENT_ACTIVE_ID", false)
        }
    }

    /**
     * Unread counts are fetched only for a logged-in user, and the badge updates in the fetch
     * callback.
     */
    private fun refreshClubData() {
        if (CartoonPassportUtils.isLoggedIn()) {
            ClubManager.fetchUnreadCounts(CartoonPassportUtils.getUserId()) {
                updateMessageBadge()
            }
        }
    }

    /**
     * The text changes only when the total is above zero. A total of 150 shows "99+" and 7 shows
     * "7". A total of zero sends no pingback and leaves the existing text.
     */
    private fun updateMessageBadge() {
        val manager = ClubManager
        if (manager.getTotalCount() > 0) {
            PingbackHelper.sendBlock(
                getBabelStatics3().setRseat(getCurrentTabPingbackName()),
                "message_redbubble"
            )
            binding.secondTabLayout.setTabText(
                if (manager.getTotalCount() > 99) "99+" else manager.getTotalCount()
                    .toString()
            )
        }
    }

    /**
     * The video switch is visible only while playlist mode is open. The recommend label always
     * keeps its start margin, and its end margin is the same size only when the video switch
     * follows it, otherwise 0. If the mode closes while tab 2 is current, the page falls back to
     * tab 0.
     */
    private fun updateVideoSwitchVisibility() {
        val playlistModeOpen = ParentControlSync.isPlaylistModeOpen()
        binding.topTabShortVideo.setVisibility(if (playlistModeOpen) View.VISIBLE else View.GONE)
        val side = getResources().getDimensionPixelSize(R.dimen.top_tab_margin)
        val params = binding.topTabRecommend.getLayoutParams()
        val marginParams = if (params is ViewGroup.MarginLayoutParams) params else null
        if (marginParams != null) {
            marginParams.setMarginStart(side)
            marginParams.setMarginEnd(if (playlistModeOpen) side else 0)
            binding.topTabRecommend.setLayoutParams(marginParams)
        }
        if (!playlistModeOpen && currentTab == 2) {
            selectTab(0, false)
        }
    }

    /**
     * A "#" is prepended unless the title already contains one anywhere. The stored tag feeds the
     * title click in onClick and the visibility check in updateTabSelection.
     */
    fun showSubjectBubble(subjectData: ClubSubjectData) {
        PingbackHelper.sendBlock(
            getBabelStatics3().setRseat(getCurrentTabPingbackName()),
            "bubble_" + subjectData.id
        )
        binding.titleText.setVisibility(View.VISIBLE)
        if (subjectData.title.contains("#")) {
            binding.titleText.setText(subjectData.title)
        } else {
            binding.titleText.setText("#" + subjectData.title)
        }
        binding.titleText.setTag(subjectData)
        ImageLoader.loadBitmapDefault(
            this,
            subjectData.icon,
            object : ImageLoadCallback {
                // A failed icon load is ignored; the bubble keeps its text without an icon.
                override fun onFailure(url: String?) {
                }

                override fun onSuccess(url: String?, bitmap: Bitmap?) {
                    binding.titleText.setCompoundDrawablesWithIntrinsicBounds(
                        BitmapDrawable(getResources(), bitmap),
                        null,
                        null,
                        null
                    )
                }
            }
        )
    }

    /**
     * Runs on the main thread because it touches views. Only events whose getLimit returns 4309
     * recheck the video switch; every other ParamBuilder<Boolean> event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClubVideoSwitchChanged(eventMessage: ParamBuilder<Boolean>) {
        if (eventMessage.getLimit() == 4309) {
            updateVideoSwitchVisibility()
        }
    }

    companion object {
        // Shared across instances: the tab currently shown on the club home page
        private var currentTab = 0

        /**
         * currentTab lives in the companion, so this returns the tab last set by any instance's
         * selectTab. A new instance still sees the old value until handleIntentTab runs in its
         * onCreate.
         */
        fun getCurrentTab(): Int {
            return currentTab
        }
    }
}
