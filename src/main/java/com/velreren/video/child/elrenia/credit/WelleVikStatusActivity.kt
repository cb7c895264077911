/*
 * Shows the current child's publish and comment credit status, the community rule link and the FAQ
 * list, fetched from WelleVikRepository. onCreate sets the orientation and binds the child's
 * avatar and nickname, then calls loadStatus, which switches to the loading state and issues a
 * request. A success callback fills the page through bindStatus, while a failure shows a toast and
 * the error state. requestId turns every callback except the one for the latest request into a
 * no-op, and tapping the title starts a new load.
 */
package com.velreren.video.child.elrenia.credit

import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.binding.ScrollPageBinding
import app.binding.TextPairBinding
import app.credit.CreditFaq
import app.credit.CreditFunctionStatus
import app.credit.CreditStatusDetail
import app.pingback3.PingbackHelper
import com.velreren.video.child.R.color as ColorRes
import com.velreren.video.child.R
import app.util6.CartoonRouterUtils
import app.util6.DeviceUtils2
import app.util6.ImmersionHelper
import app.util6.PortraitUtil
import app.util6.ToastUtils
import app.util6.setDebouncedClickListener
import wellevik.WelleVikRepository
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.data.UserControlDataOperator

class WelleVikStatusActivity : BaseNewActivity() {
    private lateinit var binding: ScrollPageBinding
    private var requestId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = if (DeviceUtils2.isLargeScreen()) {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        } else {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }
        super.onCreate(savedInstanceState)
        binding = ScrollPageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setRpage("dhw_club_account_status")
        removeBackButton()
        applyWindowPadding()
        initView()
        loadStatus()
    }

    companion object {
    }

    private fun initView() {
        binding.backIcon.setOnClickListener { finish() }
        binding.title.setOnClickListener {
            loadStatus()
        }
        // With no current child the avatar falls back to gender 1, and a null or empty nickname
        // shows the fixed default text.
        val mCurrentChild = UserControlDataOperator.getInstance().userData?.mCurrentChild
        PortraitUtil.setHeadImageForGender(
            binding.coverImage,
            mCurrentChild?.gender ?: 1,
            mCurrentChild?.icon
        )
        binding.infoText4.text = mCurrentChild?.nickname?.takeIf { it.isNotEmpty() } ?: "宝贝"
    }

    private fun applyWindowPadding() {
        // Only non-large screens get a top padding equal to the notch height; the other paddings
        // keep their current values.
        if(DeviceUtils2.isLargeScreen()) return
        binding.root.setPadding(
            binding.root.paddingLeft,
            ImmersionHelper.getNotchHeight(this),
            binding.root.paddingRight,
            binding.root.paddingBottom
        )
    }

    private fun loadStatus() {
        // Each call takes a new id, and the callbacks compare it with the latest one: after two
        // quick loads with ids 1 and 2, a late reply for 1 is dropped and only 2 updates the page.
        val currentRequestId = ++requestId
        showLoadingState()
        WelleVikRepository.getAccountDetail(
            requestType = requestKey(),
            onSuccess = { detail ->
                if (currentRequestId == requestId) {
                    bindStatus(detail)
                }
            },
            onFail = {
                if (currentRequestId == requestId) {
                    ToastUtils.showShortText(getString(R.string.loadFailed))
                    showErrorState()
                }
            }
        )
    }

    /**
     * Each of the three states shows exactly one of actionLayout (loading), contentLayout (error)
     * and scrollView (loaded); ruleEntry stays hidden until setupRuleEntry decides on success.
     */
    private fun showLoadingState() {
        binding.scrollView.visibility = View.GONE
        binding.actionLayout.visibility = View.VISIBLE
        binding.contentLayout.visibility = View.GONE
        binding.ruleEntry.visibility = View.GONE
    }

    private fun showErrorState() {
        binding.scrollView.visibility = View.GONE
        binding.actionLayout.visibility = View.GONE
        binding.contentLayout.visibility = View.VISIBLE
        binding.ruleEntry.visibility = View.GONE
    }

    private fun bindStatus(detail: CreditStatusDetail) {
        binding.scrollView.visibility = View.VISIBLE
        binding.actionLayout.visibility = View.GONE
        binding.contentLayout.visibility = View.GONE

        bindStatusItem(
            icon = binding.ivPublishStatusIcon,
            statusText = binding.tvPublishStatus,
            recoveryText = binding.tvPublishRecover,
            functionStatus = detail.publishStatus
        )
        bindStatusItem(
            icon = binding.ivCommentStatusIcon,
            statusText = binding.tvCommentStatus,
            recoveryText = binding.tvCommentRecover,
            functionStatus = detail.commentStatus
        )
        setupRuleEntry(detail.communityRuleUrl)
        bindRules(detail.faqList)
    }

    private fun setupRuleEntry(communityRuleUrl: String) {
        // The link is trimmed before validation. An invalid link hides the entry and clears its
        // listener, so a click handler from an earlier load cannot remain.
        val url = communityRuleUrl.trim()
        if (!isValidHttpUrl(url)) {
            binding.ruleEntry.visibility = View.GONE
            binding.ruleEntry.setOnClickListener(null)
            return
        }
        binding.ruleEntry.visibility = View.VISIBLE
        // The debounced click sends the community_guideline pingback before opening the page,
        // choosing the opener by screen size.
        binding.ruleEntry.setDebouncedClickListener {
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(
                    babelStatics3,
                    "community_guideline",
                    "community_guideline"
                )
            )
            if (DeviceUtils2.isLargeScreen()) {
                CartoonRouterUtils.openCrossWebPage(this, url)
            } else {
                CartoonRouterUtils.openWebPage(this, url)
            }
        }
    }

    private fun isValidHttpUrl(raw: String): Boolean {
        // A parse failure gives false. A missing scheme is null, and the nullable equals returns
        // false for it, so only http or https in any letter case with a non-empty host passes; an
        // ftp link or a bare path fails.
        val uri = runCatching { Uri.parse(raw) }.getOrNull() ?: return false
        return (uri.scheme.equals("http", ignoreCase = true) || uri.scheme.equals(
            "https",
            ignoreCase = true
        )) &&
            !uri.host.isNullOrEmpty()
    }

    private fun bindStatusItem(
        icon: ImageView,
        statusText: TextView,
        recoveryText: TextView,
        functionStatus: CreditFunctionStatus
    ) {
        // A suspended function gets the suspended icon and colour, and the recovery line is hidden
        // when its text is empty.
        icon.setImageResource(
            if (functionStatus.isSuspended) {
                R.drawable.suspendedIcon
            } else {
                R.drawable.normalIcon
            }
        )
        statusText.text = functionStatus.statusText
        statusText.setTextColor(
            ContextCompat.getColor(
                this,
                if (functionStatus.isSuspended) {
                    ColorRes.suspended
                } else {
                    ColorRes.normal
                }
            )
        )
        recoveryText.text = functionStatus.recoveryText
        recoveryText.visibility = if (functionStatus.recoveryText.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun bindRules(rules: List<CreditFaq>) {
        // Old rows are removed first so that repeated loads do not stack FAQ entries; an empty
        // list hides the subtitle and the footer.
        binding.footerLayout.removeAllViews()
        binding.subtitle.visibility = if (rules.isEmpty()) View.GONE else View.VISIBLE
        binding.footerLayout.visibility = if (rules.isEmpty()) View.GONE else View.VISIBLE
        rules.forEach { rule ->
            val pairBinding = TextPairBinding.inflate(
                LayoutInflater.from(this),
                binding.footerLayout,
                false
            )
            // Each row is inflated without attaching and then added once; the question goes to
            // secondText and the answer goes to firstText.
            pairBinding.secondText.text = rule.question
            pairBinding.firstText.text = rule.answer
            binding.footerLayout.addView(pairBinding.root)
        }
    }

    private fun requestKey(): Int {
        // The activity's own hashCode is passed as requestType to getAccountDetail.
        return hashCode()
    }
}
