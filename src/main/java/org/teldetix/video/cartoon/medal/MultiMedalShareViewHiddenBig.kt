/*
 * Builds a card that shows the current child's avatar and name above a count of several medals and
 * the medals themselves. showMedals is the only public entry point. It first fills the user header
 * from the current child held by UserControlDataOperator, then writes the list size and passes the
 * list to the medal content view.
 */
package org.teldetix.video.cartoon.medal

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import app.util6.PortraitUtil
import app.util6.TextHelper
import com.velreren.video.child.data.UserControlDataOperator
import ui.binding.MedalWallBinding

class MultiMedalShareViewHiddenBig @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    private val binding = MedalWallBinding.inflate(LayoutInflater.from(context), this)

    private fun updateMedalList(list: List<ClubMedalInfo>) {
        binding.summaryText.text = list.size.toString()
        // toList() hands over a new list, so later changes to the caller's list are not seen by
        // the medal view.
        binding.medalContent.setMedals(list.toList())
    }

    private fun bindUserInfo() {
        val udn=  UserControlDataOperator.getInstance().userData
        val uData = udn?.mCurrentChild
        var icon: String? = null
        var gender = 1
        // With no current child, gender stays 1 and icon stays null; a child with a null-string
        // icon keeps its gender but passes a null icon.
        if (uData != null && !TextHelper.isNullString(uData.icon)) {
            gender = uData.gender
            icon = uData.icon
        } else if (uData != null) {
            gender = uData.gender
        }
        var name = uData?.nickname ?: ""
        // A nickname that TextHelper treats as null, or a missing child, falls back to the fixed
        // default name.
        if (TextHelper.isNullString(name)) {
            name = "宝贝"
        }
        PortraitUtil.loadHeadImage(binding.userAvatar, gender, icon)
        binding.userName.text= name
    }

    fun showMedals(list: List<ClubMedalInfo>) {
        bindUserInfo()
        updateMedalList(list)
    }
}
