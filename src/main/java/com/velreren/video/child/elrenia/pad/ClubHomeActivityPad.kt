package com.velreren.video.child.elrenia.pad

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.binding.ClubHomeTabBinding
import app.club.fragment.ClubActivityFragment
import app.club.fragment.ClubMessageTabFragment
import app.club.fragment.ClubMineFragment
import app.club.fragment.ClubShortVideoFragment
import app.pingback3.PingbackHelper
import app.util6.FragmentListAdapter
import app.util6.TextHelper
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.elrenia.entities.ClubSubjectData
import com.velreren.video.child.imageloader.ImageLoadCallback
import com.velreren.video.child.imageloader.ImageLoader
import com.velreren.video.child.passport.CartoonPassportUtils

/**
 * The club home on large screens. Same pages and positions as the phone home: 0 recommend,
 * 1 follow, 2 short video, 3 activities, 4 messages, 5 mine; the two works pages are the pad
 * works fragments.
 */
class ClubHomeActivityPad : BaseNewActivity(), View.OnClickListener {
    private lateinit var binding: ClubHomeTabBinding
    private var selectedTab = 0
    private var fromXiaoqx = false
    private lateinit var recommendFragment: ClubWorksFragmentPad
    private lateinit var followFragment: ClubWorksFragmentPad
    private lateinit var shortVideoFragment: ClubShortVideoFragment
    private lateinit var activityFragment: ClubActivityFragment
    private lateinit var messageFragment: ClubMessageTabFragment
    private lateinit var mineFragment: ClubMineFragment
    private val fragments = ArrayList<Fragment>()

    // The three texts of the top switch panel (emptyPanel), in their order: recommend, follow,
    // short video.
    private val topTabRecommend: View get() = binding.emptyText
    private val topTabFollow: View get() = binding.firstHintText
    private val topTabShortVideo: View get() = binding.secondHintText

    override fun onCreate(savedInstanceState: Bundle?) {
        // As on the phone home: the pager is rebuilt with fresh fragments, so the saved ones are
        // not restored.
        savedInstanceState?.putParcelable("android:support:fragments", null)
        super.onCreate(savedInstanceState)
        binding = ClubHomeTabBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setRpage("dhw_club_works")
        fromXiaoqx = intent.getBooleanExtra("from_xiaoqx", false)
        binding.fourthTabLayout.setOnClickListener(this)
        binding.firstTabLayout.setOnClickListener(this)
        binding.secondTabLayout.setOnClickListener(this)
        binding.thirdTabLayout.setOnClickListener(this)
        binding.backIcon.setOnClickListener(this)
        binding.titleText.setOnClickListener(this)
        topTabRecommend.setOnClickListener(this)
        topTabFollow.setOnClickListener(this)
        topTabShortVideo.setOnClickListener(this)
        binding.viewPager.setSwipeEnabled(false)
        recommendFragment = ClubWorksFragmentPad.create(0, fromXiaoqx)
        followFragment = ClubWorksFragmentPad.create(1, fromXiaoqx)
        shortVideoFragment = ClubShortVideoFragment
            .newInstance("home", "", "", "", null, null, null, false, null, true)
        activityFragment = ClubActivityFragment()
        messageFragment = ClubMessageTabFragment()
        mineFragment = ClubMineFragment()
        fragments.add(recommendFragment)
        fragments.add(followFragment)
        fragments.add(shortVideoFragment)
        fragments.add(activityFragment)
        fragments.add(messageFragment)
        fragments.add(mineFragment)
        binding.viewPager.adapter = FragmentListAdapter<Fragment>(supportFragmentManager, fragments)
        binding.viewPager.offscreenPageLimit = fragments.size
        handleIntentTab(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntentTab(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mineFragment.onActivityResult(requestCode, resultCode, data)
    }

    private fun handleIntentTab(intent: Intent?) {
        val tab = intent?.getStringExtra("tab_activities")
        val target = when {
            TextHelper.contentEquals(tab, "true") -> 3
            TextHelper.contentEquals(tab, "mine") -> 5
            else -> 0
        }
        selectTab(target, false)
    }

    override fun onClick(v: View?) {
        when (v) {
            binding.fourthTabLayout -> selectTab(selectedTab, true)
            binding.firstTabLayout -> selectTab(3, true)
            binding.secondTabLayout -> selectLoggedInTab(4, "tab_message")
            binding.thirdTabLayout -> selectLoggedInTab(5, "tab_my")
            topTabRecommend -> selectTab(0, true)
            topTabFollow -> selectLoggedInTab(1, "follow")
            topTabShortVideo -> selectTab(2, true)
            binding.backIcon -> playFadeOutAndBack(binding.backIcon)
            binding.titleText -> openSubject(v.tag as? ClubSubjectData)
            else -> {}
        }
    }

    /** Messages, mine and follow need a login; logged out, the login page opens instead. */
    private fun selectLoggedInTab(position: Int, block: String) {
        if (!CartoonPassportUtils.isLoggedIn()) {
            CartoonPassportUtils.launchLogin(this,
                PingbackHelper.cloneWithPageAndBlock(babelStatics3, "tab", block))
            return
        }
        selectTab(position, true)
    }

    private fun openSubject(subject: ClubSubjectData?) {
        subject ?: return
        val intent = Intent(this, ClubSubjectActivityPadV2::class.java)
        intent.putExtra("subject_id", subject.id.toString())
        intent.putExtra("subject_title", subject.title)
        startActivity(intent)
    }

    /**
     * Shows the page at position; a tap on the page already shown refreshes it instead.
     * currentTab is written first, so it follows every call.
     */
    fun selectTab(position: Int, notify: Boolean) {
        currentTab = position
        if (handleTabReselect(position)) {
            return
        }
        binding.viewPager.currentItem = position
        updateTabSelection(position)
    }

    private fun handleTabReselect(position: Int): Boolean {
        val shown = when (position) {
            0, 1, 2 -> binding.fourthTabLayout.isSelected && position == selectedTab
            3 -> binding.firstTabLayout.isSelected
            4 -> binding.secondTabLayout.isSelected
            5 -> binding.thirdTabLayout.isSelected
            else -> false
        }
        if (!shown) return false
        when (position) {
            0 -> recommendFragment.scrollToTopAndRefresh()
            1 -> followFragment.scrollToTopAndRefresh()
            2 -> shortVideoFragment.refreshIfReady()
            3 -> activityFragment.scrollToTopAndRefresh()
            4 -> messageFragment.refreshCurrentFragment()
            5 -> mineFragment.refreshIfLoggedIn()
        }
        return true
    }

    private fun updateTabSelection(position: Int) {
        val worksTab = position == 0 || position == 1 || position == 2
        binding.fourthTabLayout.isSelected = worksTab
        binding.firstTabLayout.isSelected = position == 3
        binding.secondTabLayout.isSelected = position == 4
        binding.thirdTabLayout.isSelected = position == 5
        binding.emptyPanel.visibility = if (worksTab) View.VISIBLE else View.GONE
        binding.notchLayout.visibility = if (position == 5) View.GONE else View.VISIBLE
        binding.bottomBar.visibility = if (position == 2) View.GONE else View.VISIBLE
        binding.titleText.visibility =
            if ((position == 0 || position == 1) && binding.titleText.tag != null) View.VISIBLE else View.GONE
        if (position == 4) {
            binding.secondTabLayout.setContentVisible(false)
        }
        if (worksTab) {
            selectedTab = position
        }
    }

    /** Shows the recommended subject as a bubble in the title; a tap on it opens the subject. */
    fun showSubjectBubble(subjectData: ClubSubjectData) {
        PingbackHelper.sendBlock(babelStatics3, "bubble_" + subjectData.id)
        binding.titleText.visibility = View.VISIBLE
        binding.titleText.text =
            if (subjectData.title.contains("#")) subjectData.title else "#" + subjectData.title
        binding.titleText.tag = subjectData
        ImageLoader.loadBitmapDefault(this, subjectData.icon, object : ImageLoadCallback {
            // Without the icon the title shows alone.
            override fun onFailure(url: String?) {}

            override fun onSuccess(url: String?, bitmap: Bitmap?) {
                binding.titleText.setCompoundDrawablesWithIntrinsicBounds(
                    BitmapDrawable(resources, bitmap), null, null, null)
            }
        })
    }

    companion object {
        // The page shown on the pad club home, shared across instances
        private var currentTab = 0

        @JvmStatic
        fun getCurrentTab(): Int = currentTab
    }
}
