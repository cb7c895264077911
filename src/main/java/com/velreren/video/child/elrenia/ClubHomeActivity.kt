package com.velreren.video.child.elrenia

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import com.iqiyi.video.upload.R
import app.webbridge.WebBridge
import com.velreren.video.child.elrenia.entities.ClubSubjectData
import com.velreren.video.child.elrenia.entities.UgcClubEntity
import com.velreren.video.child.elrenia.view.ClubManager as ClubBadgeState
import com.velreren.video.child.elrenia.view.PhotoManager
import app.globals.AppContext
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.common.CartoonConstants
import app.mode.PrefsStore as SPTools
import com.velreren.video.child.data.UserControlDataOperator as UserDataHolder
import com.velreren.video.child.databinding.ClubHomeBinding
import com.velreren.video.child.imageloader.ImageLoadCallback
import com.velreren.video.child.imageloader.ImageLoader
import com.velreren.video.child.model.UsercontrolDataNew
import com.velreren.video.child.passport.PassportUtils
import app.passport.LoginListenerRegistry
import com.velreren.video.child.pingback.PingbackSender
import app.util6.PortraitUtil
import app.util6.DeviceUtils2
import app.util6.FragmentListAdapter
import app.log5.ListUtils
import elralin.StatusBarUtils
import app.ui.ClickThrottle
import app.util6.ToastUtils
import app.club.fragment.ClubWorksFragment
import app.club.fragment.ClubActivityFragment as ClubActivitiesFragment
import app.publishentry.UploadChooseDialog

class ClubHomeActivity : BaseNewActivity(), View.OnClickListener {

    private lateinit var binding: ClubHomeBinding
    lateinit var mFragment: ClubWorksFragment
    lateinit var mActivityFragment: ClubActivitiesFragment
    private var pagerAdapter: FragmentListAdapter<Fragment>? = null
    private var userListener: UserDataHolder.UserDataChangeListener? = null
    private val fragments = ArrayList<Fragment>()

    fun useDefaultConfig(): Boolean {
        return false
    }

    /**
     * Runs once per install: the flag defaults to true, and after the first copy it is set to
     * false. Zero ids are treated as unset and are not written.
     */
    private fun restoreRecentIds() {
        val hasSaved = SPTools.getBoolean(AppContext.getContext(), "HAS_SAVED_RECENT_ACTIVE_ID", true)
        if (hasSaved) {
            if (ClubBadgeState.getSubjectId() != 0) {
                SPTools.put(
                    AppContext.getContext(),
                    "CLUB_RECENT_SUBJECT_ID",
                    ClubBadgeState.getSubjectId()
                )
            }
            if (ClubBadgeState.getActiveId() != 0) {
                SPTools.put(
                    AppContext.getContext(),
                    "CLUB_RECENT_ACTIVE_ID",
                    ClubBadgeState.getActiveId()
                )
            }
            SPTools.put(AppContext.getContext(), "HAS_SAVED_RECENT_ACTIVE_ID", false)
        }
    }

    /**
     * Counts above 99 show as "99+", so 150 shows "99+" and 7 shows "7". A count of zero or below
     * hides the badge.
     */
    private fun updateRedBubble() {
        if (ClubBadgeState.getTotalCount() > 0) {
            val p = babelStatics3
            p.setRseat(if (binding.worksTab.isSelected) "dhw_club_works" else "dhw_club_activities")
            PingbackSender.sendBlockShow(p, "message_redbubble")
            binding.messageCount.text =
                if (ClubBadgeState.getTotalCount() > 99) "99+" else ClubBadgeState.getTotalCount().toString()
            binding.messageCount.visibility = View.VISIBLE
        } else {
            binding.messageCount.visibility = View.GONE
        }
    }

    /**
     * The pager moves first, then both tab header pairs are restyled; the click pingback uses the
     * page name of the tab that is selected after restyling.
     */
    private fun selectTab(tab: Int, sendPingback: Boolean) {
        binding.viewPager.setCurrentItem(tab)
        updateTabStyle(tab)
        if (!sendPingback) return
        val rpage = if (tab == 0) "tab_works" else "tab_activities"
        val p = babelStatics3
        p.setRseat(if (binding.worksTab.isSelected) "dhw_club_works" else "dhw_club_activities")
        PingbackSender.sendClick(PingbackSender.buildClick(p, "tab", rpage))
    }

    private fun registerUserListener() {
        // A null update clears the avatar to the placeholder, then message counts and the works
        // list are reloaded for the new user.
        userListener = UserDataHolder.UserDataChangeListener { data ->
            updateChildInfo(if (data != null) data.mCurrentChild else null)
            loadClubSubjects()
            mFragment.scrollToTopAndRefresh()
        }
        UserDataHolder.getInstance().addListener(userListener)
    }

    private fun updateChildInfo(child: UsercontrolDataNew.ChildData?) {
        if (child != null) {
            // An empty icon falls back to an empty url, leaving AvatarLoader to choose by gender.
            var iconUrl = ""
            if (!TextUtils.isEmpty(child.icon)) {
                iconUrl = child.icon
            }
            PortraitUtil.setHeadImageForGender(binding.avatar, child.gender, iconUrl)
        } else {
            binding.avatar.setPlaceholderResource(R.drawable.home_portrait)
        }
    }

    /**
     * Only 0 and 1 are handled; any other value leaves the current styling unchanged.
     */
    private fun updateTabStyle(tabStyle: Int) {
        when (tabStyle) {
            0 -> {
                binding.worksTab.isSelected = true
                binding.worksTabText.isSelected = true
                binding.worksTabText.paint.isFakeBoldText = true
                binding.activitiesTab.isSelected = false
                binding.activitiesTabText.isSelected = false
                binding.activitiesTabText.paint.isFakeBoldText = false
            }

            1 -> {
                binding.worksTab.isSelected = false
                binding.worksTabText.isSelected = false
                binding.worksTabText.paint.isFakeBoldText = false
                binding.activitiesTab.isSelected = true
                binding.activitiesTabText.isSelected = true
                binding.activitiesTabText.paint.isFakeBoldText = true
            }
        }
    }

    /**
     * The message count is only requested for a logged-in user; when logged out the badge keeps
     * its last state.
     */
    private fun loadClubSubjects() {
        if (PassportUtils.isLogin()) {
            ClubBadgeState.fetchUnreadCounts(PassportUtils.getUserId()) {
                updateRedBubble()
            }
        }
    }

    override fun applyStatusBarLayout() {
        super.applyStatusBarLayout()
        // The base class may lay out the bars from its own onCreate, before the views exist here.
        if (!this::binding.isInitialized) return
        val statusBarHeight = StatusBarUtils.getStatusBarHeight(this)
        val layoutParams = binding.titleBar.layoutParams as RelativeLayout.LayoutParams
        // The bar height is the 64dp base plus the status bar, and the same amount is added as top
        // padding, so the content keeps 64dp below the status bar.
        layoutParams.height = (AppContext.getContext().resources.getDimensionPixelOffset(R.dimen.dimen_64dp)
                + statusBarHeight)
        binding.titleBar.layoutParams = layoutParams
        binding.titleBar.setPadding(0, statusBarHeight, 0, 0)
    }


    fun showSubjectBubble(clubSubjectData: ClubSubjectData) {
        val p = babelStatics3
        p.setRseat(if (binding.worksTab.isSelected) "dhw_club_works" else "dhw_club_activities")
        PingbackSender.sendBlockShow(p, "bubble_" + clubSubjectData.id)
        binding.subjectBubble.visibility = View.VISIBLE
        // A title that already contains "#" anywhere is shown as-is; otherwise one is prepended,
        // so "Cats" becomes "#Cats".
        if (clubSubjectData.title.contains("#")) {
            binding.subjectBubble.text = clubSubjectData.title
        } else {
            binding.subjectBubble.text = "#" + clubSubjectData.title
        }
        // The click handler for the bubble reads its id and title back from this tag.
        binding.subjectBubble.tag = clubSubjectData
        ImageLoader.loadBitmapDefault(this, clubSubjectData.icon,
            object : ImageLoadCallback {
                override fun onSuccess(url: String, bitmap: Bitmap) {
                    binding.subjectBubble.setCompoundDrawablesWithIntrinsicBounds(
                        BitmapDrawable(resources, bitmap), null, null, null
                    )
                }

                // If the icon fails to load, the bubble keeps the text without a leading drawable.
                override fun onFailure(url: String) {}
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A work returned with request code 10010 is added straight into the works list. The
        // result is always passed on to PhotoManager afterwards, whatever the code.
        if ((requestCode == 10010) && (resultCode == RESULT_OK) && (data != null)) {
            val ugcClubEntity =
                data.getParcelableExtra<UgcClubEntity>("myWork")
            if (ugcClubEntity != null) {
                mFragment.updateMyWork(ugcClubEntity)
            }
        }
        val p = babelStatics3
        PhotoManager.onActivityResult(this, requestCode, resultCode, data, p)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // The tab is still selected again after the refresh check, so a pingback is always
            // sent for the tap.
            R.id.tv_tab_recommend -> {
                // Tapping the already selected tab again refreshes its list
                if (binding.worksTab.isSelected && ClickThrottle.isFastClick(300)) {
                    mFragment.scrollToTopAndRefresh()
                }
                selectTab(0, true)
            }

            R.id.tv_tab_rank -> {
                if (!binding.worksTab.isSelected && ClickThrottle.isFastClick(300)) {
                    mActivityFragment.scrollToTopAndRefresh()
                }
                selectTab(1, true)
            }

            R.id.view_back -> {
                playFadeOutAndBack(binding.back)
                val p = babelStatics3
                p.setRseat(if (binding.worksTab.isSelected) "dhw_club_works" else "dhw_club_activities")
                PingbackSender.sendClick(PingbackSender.buildClick(p, "exit", "exit"))
            }

            // When logged out, the click pingback is passed to login and is also sent below, so
            // every tap reports one click.
            R.id.tv_mine -> {
                if (PassportUtils.isLogin()) {
                    startActivity(
                        Intent(
                            this,
                            (if (DeviceUtils2.isPad()) PadClubMineActivity::class.java else ClubMineActivity::class.java)
                        )
                    )
                } else {
                    val p = babelStatics3
                    p.setRseat(if (binding.worksTab.isSelected) "dhw_club_works" else "dhw_club_activities")
                    PassportUtils.launchLogin(this, PingbackSender.buildClick(p, "myphoto", "myphoto"))
                }
                val p = babelStatics3
                p.setRseat(if (binding.worksTab.isSelected) "dhw_club_works" else "dhw_club_activities")
                PingbackSender.sendClick(PingbackSender.buildClick(p, "myphoto", "myphoto"))
            }

            R.id.tv_start_photo -> {
                // When uploading is off, the tip and the toast both show the same description, and
                // no pingback is sent.
                if (!CartoonConstants.CLUB_UPLOAD) {
                    WebBridge.evaluateJs(CartoonConstants.CLUB_UPLOAD_DESC)
                    ToastUtils.show(CartoonConstants.CLUB_UPLOAD_DESC)
                    return
                }
                val pager = babelStatics3
                pager.setRseat(if (binding.worksTab.isSelected) "dhw_club_works" else "dhw_club_activities")
                PingbackSender.sendClick(PingbackSender.buildClick(pager, "tab", "tab_upload"))
                WebBridge.evaluateJs(getString(R.string.takephoto_reason_club))
                val p = babelStatics3
                UploadChooseDialog(this, p, "").show()
            }

            // The v!! and the casts assume showSubjectBubble has already set a ClubSubjectData tag
            // on the bubble.
            R.id.iv_subject_intro -> {
                val pager = babelStatics3
                pager.setRseat(if (binding.worksTab.isSelected) "dhw_club_works" else "dhw_club_activities")
                PingbackSender.sendClick(
                    PingbackSender.buildClick(
                        pager,
                        "bubble_" + (v!!.tag as ClubSubjectData).id,
                        "bubble_" + (v.tag as ClubSubjectData).id
                    )
                )
                val intent = Intent(context, ClubSubjectActivity::class.java)
                intent.putExtra("subject_id", (v.tag as ClubSubjectData).id.toString())
                intent.putExtra("subject_title", (v.tag as ClubSubjectData).title)
                context.startActivity(intent)
            }
        }
    }

    /**
     * Clearing the saved fragment state before super.onCreate stops the framework from restoring
     * old pager fragments, so the two created below are always the ones the adapter holds and the
     * lateinit fields point at.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Discard saved fragment state so the pager fragments are created anew
        savedInstanceState?.putParcelable("android:support:fragments", null)
        super.onCreate(savedInstanceState)
        binding = ClubHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.avatar.setOnClickListener(this)
        updateChildInfo(UserDataHolder.getInstance().userData?.mCurrentChild)
        binding.activitiesTabArea.setOnClickListener(this)
        binding.worksTabArea.setOnClickListener(this)
        binding.back.setOnClickListener(this)
        binding.upload.setOnClickListener(this)
        binding.subjectBubble.setOnClickListener(this)
        binding.viewPager.setScanScroll(false)
        mFragment = ClubWorksFragment()
        fragments.add(mFragment)
        mActivityFragment = ClubActivitiesFragment()
        fragments.add(mActivityFragment)
        // The adapter is built only once; setData then hands it the same list, works fragment at
        // index 0 and activities at index 1, which selectTab and updateTabStyle rely on.
        if (pagerAdapter == null) {
            pagerAdapter = FragmentListAdapter<Fragment>(
                supportFragmentManager,
                fragments
            )
            binding.viewPager.setAdapter(pagerAdapter)
        }
        pagerAdapter!!.setFragments(fragments)
        // A limit of 2 keeps both pages alive, so switching tabs never recreates a fragment and
        // refresh() is always called on a live one.
        binding.viewPager.offscreenPageLimit = 2
        val intent = intent
        // The tab is chosen only when the extra equals the string "true"; a missing intent or
        // extra opens the works tab, and no pingback is sent for this initial selection.
        selectTab(
            if (ListUtils.isEqual(
                    intent?.getStringExtra("tab_activities"),
                    "true"
                )
            ) 1 else 0, false
        )
        // The listener calls mFragment.refresh(), so it is registered only after mFragment has
        // been assigned.
        registerUserListener()
        restoreRecentIds()
    }

    /**
     * This removes the same listener instance that was added in registerUserListener.
     */
    override fun onDestroy() {
        super.onDestroy()
        LoginListenerRegistry.getInstance().unregisterListener(ClubHomeActivity::class.java.simpleName)
        UserDataHolder.getInstance().removeListener(userListener)
    }

    override fun onResume() {
        super.onResume()
        loadClubSubjects()
    }
}
