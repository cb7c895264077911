/*
 * Builds a share card for one medal: a header with the current child's avatar and name, then the
 * medal's rank text, time obtained, requirement, name and image. showMedal fills the user header
 * first and then the medal fields. The medal image arrives later through an ImageLoader callback,
 * so the rest of the card is filled before the bitmap is set.
 */
package org.teldetix.video.cartoon.medal

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import app.util6.PortraitUtil
import app.util6.TextHelper
import com.velreren.video.child.data.UserControlDataOperator
import com.velreren.video.child.imageloader.ImageLoadCallback
import com.velreren.video.child.imageloader.ImageLoader
import ui.binding.RecordListBinding

/**
 * 单勋章分享卡片
 */
class SingleMedalShareView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    private val binding = RecordListBinding.inflate(LayoutInflater.from(context), this)

    /**
     * The text is set even when it is empty. The view is then made GONE when content is null or
     * empty, so it takes no layout space.
     */
    private fun setTextOrHide(view: TextView, content: String?) {
        view.text = content
        val hasContent = !content.isNullOrEmpty()
        view.visibility = if (hasContent) View.VISIBLE else View.GONE
    }

    private fun bindMedal(medalInfo: ClubMedalInfo) {
        // 排名文字
        setTextOrHide(binding.recordCount, medalInfo.medalRankText)

        // 获取时间
        setTextOrHide(binding.recordTime, medalInfo.medalGetTime)

        // 条件
        binding.recordDesc.text = medalInfo.medalRequire.toString()

        // 名称（移除换行）
        binding.recordTitle.text = medalInfo.medalName?.let {
            "$it".replace("\n", "")
        }

        // 奖章图
        ImageLoader.loadBitmapDefault(context, medalInfo.medalImg, object : ImageLoadCallback {
            // On failure the image view keeps whatever it showed before, which may be an earlier
            // medal if the card is reused.
            override fun onFailure(url: String) {}
            override fun onSuccess(url: String, bitmap: Bitmap) {
                binding.medalContent.setImageBitmap(bitmap)
            }
        })
    }


    private fun bindUserInfo() {
        val udn=  UserControlDataOperator.getInstance().userData
        val uData = udn?.mCurrentChild
        var icon: String? = null
        var gender = 1
        if (uData != null && !TextHelper.isNullString(uData.icon)) {
            gender = uData.gender
            icon = uData.icon
        } else if (uData != null) {
            gender = uData.gender
        }
        // A nickname that TextHelper treats as null, or a missing child, falls back to the fixed
        // default name.
        var name = uData?.nickname ?: ""
        if (TextHelper.isNullString(name)) {
            name = "宝贝"
        }
        // Unlike the multi-medal card, this card sets the avatar through setHeadImageForGender,
        // with the same gender and icon rules.
        PortraitUtil.setHeadImageForGender(binding.userAvatar, gender, icon)
        binding.userName.text= name
    }

    fun showMedal(medalInfo: ClubMedalInfo) {
        bindUserInfo()
        bindMedal(medalInfo)
    }
}
