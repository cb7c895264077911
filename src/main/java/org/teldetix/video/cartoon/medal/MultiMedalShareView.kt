/*
 * Fills a share panel with the current child's portrait, nickname and medal count, and passes the
 * medals to the wall view. The panel layout is inflated into this view on construction.
 * setMedalList binds the user info first, then sets the count text and the wall.
 */
package org.teldetix.video.cartoon.medal

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import ui.binding.MedalPanelBinding
import com.velreren.video.child.data.UserControlDataOperator
import com.velreren.video.child.model.UsercontrolDataNew
import app.util6.PortraitUtil
import app.util6.TextHelper

/**
 * 多勋章分享视图，展示当前孩子的头像、昵称和勋章墙
 */
class MultiMedalShareView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null ,
) : RelativeLayout(context, attrs) {

    private val binding = MedalPanelBinding.inflate(LayoutInflater.from(context), this)

    /**
     * 显示勋章数量并填充勋章墙
     */
    private fun showMedalCount(list: List<ClubMedalInfo>) {
        binding.firstText.text = list.size.toString()
        // toList hands the wall a new list, so later changes to a mutable list passed in do not
        // reach it.
        binding.medalWall.setMedals(list.toList())

    }

    private fun bindUserInfo() {
        // 用户信息
        val udn: UsercontrolDataNew? = UserControlDataOperator.getInstance().getUserData()
        // Pairs the gender, or 1 when no child or gender is set, with the icon, or with null when
        // isNullString rejects the icon.
        val icon = if (udn?.mCurrentChild != null && !TextHelper.isNullString(udn.mCurrentChild.icon)) {
            (udn.mCurrentChild?.gender ?: 1) to udn.mCurrentChild.icon
        } else {
            (udn?.mCurrentChild?.gender ?: 1) to null
        }
        var username = udn?.mCurrentChild?.nickname ?: ""
        if (TextHelper.isNullString(username)) {
            // A child with no usable nickname is shown as 宝贝.
            username = "宝贝"
        }
        // 更新 === 头像 & 用户名 ===
        PortraitUtil.setHeadImageForGender(
            binding.frescoImage,
            icon.first,
            icon.second
        )
        binding.thirdText.text = username

    }



    fun setMedalList(medalList: List<ClubMedalInfo>) {
        // User info is read fresh on every call, so the header reflects the child who is current
        // at that moment.
        bindUserInfo()
        showMedalCount(medalList)
    }
}
