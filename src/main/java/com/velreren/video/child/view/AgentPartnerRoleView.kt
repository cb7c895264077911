/*
 * A ConstraintLayout that shows one partner role as an image with its name; bind fills it from an
 * AgentRoleDetailModel.
 */
package com.velreren.video.child.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.globals.AppContext
import com.velreren.video.child.model.AgentRoleDetailModel
import app.ui.binding.ImageTextItemBinding4
import app.util6.DeviceUtils2

/**
 * 伙伴角色视图组件
 * 用于展示伙伴角色信息，包括角色图片和角色名称
 */
class AgentPartnerRoleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    
    private val binding: ImageTextItemBinding4
    
    init {
        // inflate 布局并附加到自身
        binding = ImageTextItemBinding4.inflate(
            LayoutInflater.from(context),
            this,
            true
        )
    }
    
    /**
     * 绑定角色数据到视图
     * @param role 角色详细信息模型
     */
    fun bind(role: AgentRoleDetailModel) {
        // 设置角色图片
        if (!role.role_img_avatar.isEmpty()) {
            // Prefers role_img_avatar and falls back to role_img; if both are empty, no URL is
            // set, so a reused view keeps its previous picture.
            binding.imageView.setImageUrl(role.role_img_avatar)
        } else if (!role.role_img.isEmpty()) {
            binding.imageView.setImageUrl(role.role_img)
        }
        
        // Only large screens get a px text size from a dimension resource; other devices keep the
        // size set by the layout.
        if (DeviceUtils2.isLargeScreen()) {
            binding.titleText.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                AppContext.getContext().getResources()
                    .getDimension(2131165773)
            )
        }
        

        
        // 设置角色名称
        binding.titleText.text = role.role_name
    }
}
