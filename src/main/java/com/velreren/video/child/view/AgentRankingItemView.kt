/*
 * A ranking card that shows a role's place, cover, name and score, and opens the role's
 * interaction screen when the avatar image is tapped.
 */
package com.velreren.video.child.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.velreren.video.child.model.AgentRoleDetailModel
import app.ui.binding.AcgCardBinding
import app.util9.AgentRoleIntentUtils

class AgentRankingItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: AcgCardBinding

    init {
        binding = AcgCardBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )
    }


    private fun openDetail(role: AgentRoleDetailModel) {
        AgentRoleIntentUtils.navigateToInteract(context, role)
    }

    fun bind(role: AgentRoleDetailModel) {

        // Clears the text and background first so that a reused card does not show the previous
        // role's rank.
        binding.footerText.setText("")
        binding.footerText.setBackgroundResource(0)
        // Ranks 1, 2 and 3 get a badge background with no text; any other rank, for example 7, is
        // shown as the plain text "7".
        if(role.rank==1){
            binding.footerText.setBackgroundResource(2131232308)
        }else if(role.rank==2){
            binding.footerText.setBackgroundResource(2131232142)
        }else if(role.rank==3){
            binding.footerText.setBackgroundResource(2131232143)
        }else{
            binding.footerText.setText(role.rank.toString())
        }

        // 设置角色图片
        if (!role.role_img_avatar.isEmpty()) {
            // Only role_img_avatar is used; when it is empty, the cover keeps its earlier image.
            binding.coverImage.setImageUrl(role.role_img_avatar)
        }
        binding.titleText.text = role.role_name
        binding.subtitleText.text="人气值"+role.score
        // Each bind replaces the listener, so a tap opens the role that was bound last.
        binding.avatarImage.setOnClickListener{

            openDetail(role)

        }

    }
}
