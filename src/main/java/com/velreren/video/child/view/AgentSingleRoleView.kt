/*
 * A role card with a banner image and several text fields, used both as a single-role card and as
 * a ranking entry. init sets each text field's px size from dimension resources, choosing
 * large-screen or default values. bindRole shows the cover, name and score, or a coming-soon text
 * when the role id is empty or "0", and remembers the role for trackRoleClick. bindRanking shows
 * the name, rank and score and sizes the banner through applyImageSize. release clears the
 * remembered role and the banner's controller.
 */
package com.velreren.video.child.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.globals.AppContext
import com.velreren.video.child.model.AgentRoleDetailModel
import app.ui.binding.ConstraintDetailBinding
import app.util6.DeviceUtils2
import app.belroria.IpPingbackHelper

class AgentSingleRoleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: ConstraintDetailBinding
    /**
     * Starts as a default model rather than null, so trackRoleClick called before any bind tests
     * that model's role_id; release sets the field to null.
     */
    private var agentRoleModel: AgentRoleDetailModel? = AgentRoleDetailModel()

    init {
        // inflate 布局并附加到自身
        binding = ConstraintDetailBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )
        // Each block here picks a px size for one or two text fields, depending on
        // DeviceUtils2.isLargeScreen.
        if (DeviceUtils2.isLargeScreen()) {
            binding.textThree.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                AppContext.getContext().getResources()
                    .getDimension(2131165773)
            )
        }else{
            binding.textThree.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                AppContext.getContext().getResources()
                    .getDimension(2131165523)
            )
        }


        if (DeviceUtils2.isLargeScreen()) {
            binding.textOne.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                AppContext.getContext().getResources()
                    .getDimension(2131165773)
            )
            binding.textFive.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                AppContext.getContext().getResources()
                    .getDimension(2131165773)
            )
        }else{
            binding.textOne.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                AppContext.getContext().getResources()
                    .getDimension(2131165511)
            )
            binding.textFive.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                AppContext.getContext().getResources()
                    .getDimension(2131165511)
            )
        }


        if (DeviceUtils2.isLargeScreen()) {
            binding.textTwo.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                AppContext.getContext().getResources()
                    .getDimension(2131165744)
            )
            binding.textSix.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                AppContext.getContext().getResources()
                    .getDimension(2131165744)
            )
        }else{
            binding.textTwo.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                AppContext.getContext().getResources()
                    .getDimension(2131165465)
            )
            binding.textSix.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                AppContext.getContext().getResources()
                    .getDimension(2131165465)
            )
        }

        if (DeviceUtils2.isLargeScreen()) {
            binding.textFour.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                AppContext.getContext().getResources()
                    .getDimension(2131165440)
            )
        }else{
            binding.textFour.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                AppContext.getContext().getResources()
                    .getDimension(2131165465)
            )
        }


        // Runs after the first textThree block, so textThree keeps the sizes set here.
        if (DeviceUtils2.isLargeScreen()) {
            binding.textThree.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                AppContext.getContext().getResources()
                    .getDimension(2131165440)
            )
        }else{
            binding.textThree.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                AppContext.getContext().getResources()
                    .getDimension(2131165477)
            )
        }
     
    }


    /**
     * 应用图片尺寸到ImageView
     * 统一处理排行榜和单角色视图的图片尺寸适配
     */
    private fun applyImageSize(width: Int, aspectRatio: Float) {
        // Changes only the width in the banner's layout params; the height is not touched here,
        // and the ratio goes to the banner's setAspectRatio.
        val layoutParams = binding.bannerImage.getLayoutParams()
        layoutParams.width = width
        binding.bannerImage.setAspectRatio(aspectRatio)
        binding.bannerImage.setLayoutParams(layoutParams)
    }


    fun trackRoleClick() {
        // Sends nothing after release or for a role with an empty role_id; otherwise the page
        // "IP_list" is reported with a cid that concatPrefix builds from "IP_" and the role id.
        agentRoleModel?.let { role ->
            if(role.role_id.isNotEmpty()){
                val cid = IpPingbackHelper.concatPrefix("IP_", role.role_id)
                IpPingbackHelper.sendPage("IP_list", cid)
            }

           
        }
    }

    /**
     * Called when the row is recycled: forgets the bound role (no click pingback for it) and
     * detaches the banner's image controller so the picture can be freed.
     */
    fun release() {
        agentRoleModel = null
        binding.bannerImage.controller = null
    }

    fun bindRole(agentRoleDetail: AgentRoleDetailModel) {
      
        // Remembered for trackRoleClick; bindRanking does not update this field.
        this.agentRoleModel=agentRoleDetail;
        // 设置角色图片
        if (!agentRoleDetail.role_img_cover.isEmpty()) {
            // Uses the cover image first and then role_img; if both are empty, the banner keeps
            // its previous image.
            binding.bannerImage.setImageUrl(agentRoleDetail.role_img_cover)
        } else if (!agentRoleDetail.role_img.isEmpty()) {
            binding.bannerImage.setImageUrl(agentRoleDetail.role_img)
        }
        
        // 判断是否为即将上线的卡片（role_id 为空或为 "0"）
        if (agentRoleDetail.role_id.isEmpty() || agentRoleDetail.role_id == "0") {
            // 显示"即将上线新角色"样式
            binding.textThree.text = "即将上线新角色"
            // Placeholder card: a role_id of "" or "0" shows fixed texts in place of the name and
            // score, so such a role's score is not displayed.
            binding.textFour.text = "敬请期待!"
        } else {
            // 显示正常的角色信息
            binding.textThree.text = agentRoleDetail.role_name
            // The score is appended to the label; for example, a score of 120 gives "人气值120".
            binding.textFour.text = "人气值"+agentRoleDetail.score
        }


    }
    fun bindRanking(agentRoleDetail: AgentRoleDetailModel,ranking: Boolean) {

            // A ranking value of true hides textFour and shows headerLayout; false changes
            // nothing, and neither bindRole nor a later call with false restores these
            // visibilities.
            if(ranking){
                binding.textFour.setVisibility(View.GONE)
                binding.headerLayout.setVisibility(View.VISIBLE)
            }


        // 设置角色图片
        if (!agentRoleDetail.role_img.isEmpty()) {
            // Uses only role_img, unlike the cover-first order of bindRole; an empty role_img
            // keeps the old image.
            binding.bannerImage.setImageUrl(agentRoleDetail.role_img)
        }
        binding.textThree.text = agentRoleDetail.role_name
        // For example, rank 3 is shown as "TOP3".
        binding.textFive.text = "TOP"+agentRoleDetail.rank
        binding.textOne.text=agentRoleDetail.score.toString()
    
        // Banner width in px from one of two dimension resources, chosen by screen size.
        val width = if (DeviceUtils2.isLargeScreen()) {
            // 大屏尺寸
            resources.getDimensionPixelSize(2131165454)
        } else {
            // 小屏尺寸
            resources.getDimensionPixelSize(2131165524)
        }
        // A ratio of 1f goes with the chosen width; for example, a 200 px width is paired with
        // ratio 1.
        applyImageSize(width, 1f)

    }
}
