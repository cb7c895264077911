/*
 * Inflates a fixed layout into this ConstraintLayout and looks up two FrescoImageView children by
 * resource ID. bindRole then loads the model's role_img address into the role image.
 */
package com.velreren.video.child.agent.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.velreren.video.child.imageloader.FrescoImageView
import com.velreren.video.child.model.AgentRoleDetailModel

/**
 * 角色金色平台视图
 */
class AgentRoleGoldPlatView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // 角色图片
    private val roleImage: FrescoImageView

    // 平台图片
    private val platImage: FrescoImageView

    init {
        LayoutInflater.from(context).inflate(2131560799, this, true)
        roleImage = findViewById(2131364246)
        platImage = findViewById(2131364245)
    }

    /**
     * 设置角色数据，角色图片地址非空时加载
     */
    fun bindRole(roleModel: AgentRoleDetailModel) {
        // An empty role_img leaves roleImage showing whatever it already had, because the image is
        // not cleared. platImage is not touched here.
        if (roleModel.role_img.isNotEmpty()) {
            roleImage.setImageUrl(roleModel.role_img)
        }
    }
}
