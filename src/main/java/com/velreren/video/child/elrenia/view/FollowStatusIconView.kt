/*
 * An icon that marks the relation to a user: it is hidden when not followed and is otherwise made
 * visible with the icon for mutual, following or followed.
 */
package com.velreren.video.child.elrenia.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.facebook.drawee.drawable.ScalingUtils
import com.velreren.video.child.imageloader.FrescoImageView
import relation.FollowStatusView
import com.velreren.video.child.R.drawable as DrawableRes

/**
 * 关注状态图标
 * 未关注时隐藏，其余状态显示对应图标
 * */
class FollowStatusIconView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrescoImageView(context, attrs), FollowStatusView {

    init {
        // FIT_XY stretches each icon to the view bounds, ignoring its aspect ratio.
        setImageScaleType(ScalingUtils.ScaleType.FIT_XY)
    }

    override fun showNotFollowed() {
        // 未关注
        visibility = View.GONE
    }

    override fun showMutual() {
        // 互相关注
        visibility = View.VISIBLE
        loadImageResource(DrawableRes.iconMutual)
    }

    override fun showFollowing() {
        // Visibility is set on every call because showNotFollowed may have hidden the view before.
        visibility = View.VISIBLE
        loadImageResource(DrawableRes.iconFollowing)
    }

    override fun showFollowed() {
        // 已关注
        visibility = View.VISIBLE
        loadImageResource(DrawableRes.iconFollowed)
    }
}
