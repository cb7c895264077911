/*
 * Shows one ranked role as a card that inflates its own layout and is filled by `bind`. The rank
 * picks both a remote background image and a footer style: ranks 1 to 3 get a badge drawable with
 * no number, and other positive ranks show their number as text. The avatar, name and popularity
 * line come from the same model. A tap on the icon image opens the role through
 * `AgentRoleIntentUtils`.
 */
package com.velreren.video.child.nphone.view

import app.util9.AgentRoleIntentUtils
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.velreren.video.child.R
import com.velreren.video.child.model.AgentRoleDetailModel
import app.ui.binding.ImageCardBinding

class AgentRankingItemNPhoneView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: ImageCardBinding

    init {
        // Passing true attaches the inflated card to this layout, so the card's views are children
        // of this view.
        binding = ImageCardBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Only ranks 1, 2 and 3 have their own image; any other rank, including 0 or a negative value,
     * falls back to the default. For example, rank 7 gets the default image.
     */
    private fun getRankImageUrl(rank: Int): String {
        return rankImageUrls[rank] ?: defaultRankImageUrl
    }

    fun bind(agentRoleDetail: AgentRoleDetailModel) {
        // 加载排名背景图片
        binding.coverImage.setImageUrl(getRankImageUrl(agentRoleDetail.rank))
        // A rank of 0 or below leaves the footer empty. Ranks 1 to 3 are written here too, but the
        // `when` below clears them again.
        binding.footerText.text = if (agentRoleDetail.rank > 0) {
            agentRoleDetail.rank.toString()
        } else ""
        // This must run after the text is set so that the top three lose their number. The else
        // branch clears the background so that a badge from an earlier `bind` on the same view
        // does not stay.
        when(agentRoleDetail.rank){
            1->{
                binding.footerText.setBackgroundResource(R.drawable.bg_yh_rank_1)
                binding.footerText.text=""
            }
            2->{
                binding.footerText.setBackgroundResource(R.drawable.bg_yh_rank_2)
                binding.footerText.text=""
            }
            3->{
                binding.footerText.setBackgroundResource(R.drawable.bg_yh_rank_3)
                binding.footerText.text=""
            }
            else->{
                binding.footerText.setBackground(null)
            }
        }

        // 加载头像（使用role_img_avatar）
        if (agentRoleDetail.role_img_avatar.isNotEmpty()) {
            // When the avatar is empty, the poster keeps whatever image it already showed.
            binding.posterImage.setImageUrl(agentRoleDetail.role_img_avatar)
        }

        // 设置标题
        binding.titleText.text = agentRoleDetail.role_name

        // 设置副标题（显示人气值）
        binding.subtitleText.text = "人气值${agentRoleDetail.score}"

        // 设置点击事件
        binding.iconImage.setOnClickListener {
            // Only the icon image reacts to taps. Each `bind` replaces the listener, so it always
            // opens the most recently bound role.
            openRoleDetail(agentRoleDetail)
        }
    }

    private fun openRoleDetail(roleDetail: AgentRoleDetailModel) {
        AgentRoleIntentUtils.navigateToInteract(context, roleDetail)
    }

    companion object {
        // 排名对应的图片地址配置
        private val rankImageUrls = mapOf(
            1 to "https://cdn.example/images/bg_agent_rank_1.png",
            2 to "https://cdn.example/images/bg_agent_rank_2.png",
            3 to "https://cdn.example/images/bg_agent_rank_3.png"
        )

        // 默认排名图片地址
        private const val defaultRankImageUrl = "https://cdn.example/images/bg_agent_rank_normal.png"
    }
}
