/*
 * A follow button that shows the relation to one user and lets a tap follow or unfollow them. Each
 * show method sets both the drawable and the image tag, and the click handler reads that tag back
 * as the current state, so a show call must come before the button is useful. A tap sends a
 * pingback, then checks network and login, then follows at once or asks for confirmation before
 * unfollowing. Results come back through FollowStatusRenderer into the same show methods, and
 * updateBabelStatics and setUserId must both be called before the first tap.
 */
package com.velreren.video.child.elrenia.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.velreren.video.child.dialog.ClubUnfollowDialog
import com.velreren.video.child.passport.CartoonPassportUtils
import com.velreren.video.child.pingback.BabelStatics
import app.binding.ImageItemBinding2
import app.player.dialog.LoginChecker
import app.pingback3.PingbackHelper
import social.relation.FollowStatus
import social.relation.FollowStatusRenderer
import relation.FollowStatusView
import social.relation.SocialRelationRepo
import com.velreren.video.child.R.drawable as DrawableRes
import com.velreren.video.child.utils.NetworkUtils
import app.util6.ToastUtils

class FansAndFollowView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), FollowStatusView {
    /**
     * Target user for follow and unfollow requests; it stays empty until setUserId is called.
     */
    private var userId: String = ""
    private val binding: ImageItemBinding2 =
        ImageItemBinding2.inflate(LayoutInflater.from(context), this)
    private val context: Context

    /**
     * Every pingback, the login launch and the unfollow dialog read this, so reading it before
     * updateBabelStatics throws UninitializedPropertyAccessException.
     */
    lateinit var mBabelStatics: BabelStatics

    init {
        this.context = context

        // 设置点击事件
        setupClickListener()
    }

    private fun setupClickListener() {
        // Pingback block name, captured by the click lambda and kept between taps; it is chosen
        // from the tag on each tap, e.g. a Following tag gives "follow_ing".
        var btn = ""

        binding.iconImage.setOnClickListener { v ->
            val tag = binding.iconImage.tag
            if (tag == FollowStatus.NotFollowed) {
                btn = "follow"
            } else if (tag == FollowStatus.Followed) {
                btn = "follow_ed"
            } else if (tag == FollowStatus.Following) {
                btn = "follow_ing"
            } else if (tag == FollowStatus.Mutual) {
                btn = "follow_mutual"
            }
            // The click pingback is sent before the network and login checks, so it is counted
            // even when the tap changes nothing.
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(mBabelStatics, btn))

            if (NetworkUtils.isNetworkAvailable()) {
                // A logged-out user is sent to login with btn as both page and block, and the tap
                // ends without any request.
                if (!CartoonPassportUtils.isLoggedIn()) {
                    // 执行登录或者引导登录
                    CartoonPassportUtils.launchLogin(
                        context, PingbackHelper.cloneWithPageAndBlock(
                            mBabelStatics, btn, btn
                        )
                    )
                    return@setOnClickListener
                }
                // NotFollowed and Followed both send a follow request, Following and Mutual both
                // need confirmation first, and a null or other tag does nothing.
                when (binding.iconImage.getTag()) {
                    // On success the renderer calls one of the show methods, which redraws the
                    // icon and resets the tag; on failure a short toast appears and the state
                    // stays as it was.
                    FollowStatus.NotFollowed, FollowStatus.Followed -> SocialRelationRepo.follow(
                        userId, { FollowStatusRenderer.render(this@FansAndFollowView, it) },
                        {
                            ToastUtils.showShortText("\u91cd\u65b0\u8bd5\u4e00\u4e0b\u5427~")
                        })
                    FollowStatus.Following, FollowStatus.Mutual -> {
                        // Unfollow runs only from the dialog's positive button, and each button
                        // sends its own follow_cancel pingback, "yes" or "cancel".
                        ClubUnfollowDialog(context, mBabelStatics).apply {
                            setPositiveListener { _, _ ->
                                PingbackHelper.sendEventWithRandom(
                                    PingbackHelper.cloneWithPageAndBlock(
                                        mBabelStatics, "follow_cancel", "yes"
                                    )
                                )
                                SocialRelationRepo.unfollow(
                                    userId, { FollowStatusRenderer.render(this@FansAndFollowView, it) },
                                    {
                                        ToastUtils.showShortText("\u91cd\u65b0\u8bd5\u4e00\u4e0b\u5427~")
                                    })
                            }
                            setNegativeListener { _, _ ->
                                PingbackHelper.sendEventWithRandom(
                                    PingbackHelper.cloneWithPageAndBlock(
                                        mBabelStatics, "follow_cancel", "cancel"
                                    )
                                )
                            }
                            show()
                        }
                        PingbackHelper.sendBlock(mBabelStatics, "follow_cancel")
                    }
                    else -> {}
                }
            } else {
                LoginChecker.showNoNetworkIfNeeded(context, mBabelStatics)
            }
        }
    }

    /**
     * Drawable and tag change together here and in each show method below, because the click
     * handler relies only on the tag.
     */
    override fun showNotFollowed() {
        binding.iconImage.setImageResource(DrawableRes.btnFollow)
        binding.iconImage.setTag(FollowStatus.NotFollowed)
    }

    override fun showMutual() {
        binding.iconImage.setImageResource(DrawableRes.btnMutual)
        binding.iconImage.setTag(FollowStatus.Mutual)
    }

    override fun showFollowing() {
        binding.iconImage.setImageResource(DrawableRes.btnFollowing)
        binding.iconImage.setTag(FollowStatus.Following)
    }

    override fun showFollowed() {
        binding.iconImage.setImageResource(DrawableRes.btnFollowed)
        binding.iconImage.setTag(FollowStatus.Followed)
    }

    fun updateBabelStatics(babelStatics: BabelStatics) {
        this.mBabelStatics = babelStatics
    }

    fun setUserId(userId: String) {
        this.userId = userId
    }
}
