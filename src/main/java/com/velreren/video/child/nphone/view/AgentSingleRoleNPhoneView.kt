/*
 * Shows one featured role card. The constructor sets every text size in pixels from dimension
 * resources. `bind` stores the model, loads a cover image and fills either the role's name and
 * popularity or a coming-soon placeholder. `trackRoleClick` reads the stored model, so it only
 * reports after `bind` has run.
 */
package com.velreren.video.child.nphone.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.velreren.video.child.R
import com.velreren.video.child.model.AgentRoleDetailModel
import app.ui.binding.HomeCardBinding
import app.belroria.IpPingbackHelper

class AgentSingleRoleNPhoneView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: HomeCardBinding
    private var roleDetail: AgentRoleDetailModel? = null

    init {
        binding = HomeCardBinding.inflate(LayoutInflater.from(context), this, true)
        // `getDimension` already returns pixels, so the unit is `COMPLEX_UNIT_PX`; using SP here
        // would scale the size a second time.
        binding.priceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.h_title_text_size116))
        binding.descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.h_title_text_size106))
        binding.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.h_title_text_size156))
        // 按钮字号
        binding.buttonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.h_title_text_size106))
        binding.subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.h_title_text_size106))
        // 标签
        binding.labelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.h_title_text_size106))
    }

    /**
     * This does nothing before the first `bind` or when `role_id` is empty. An id of "0" is not
     * empty, so it is still sent, with "IP_" prefixed to the id.
     */
    fun trackRoleClick() {
        val model = roleDetail
        if (model != null && model.role_id.isNotEmpty()) {
            IpPingbackHelper.sendPage("IP_list", IpPingbackHelper.concatPrefix("IP_", model.role_id))
        }
    }
    fun bind(roleDetail: AgentRoleDetailModel) {
        // The model is stored before the early return below, so `trackRoleClick` sees placeholder
        // roles as well.
        this.roleDetail = roleDetail

        // 加载封面图片
        if (roleDetail.role_img_cover.isNotEmpty()) {
            // `role_img_cover` is preferred over `role_img`. When both are empty, the cover keeps
            // its previous image.
            binding.coverImage.setImageUrl(roleDetail.role_img_cover)
        } else if (roleDetail.role_img.isNotEmpty()) {
            binding.coverImage.setImageUrl(roleDetail.role_img)
        }

        // 兜底逻辑：如果角色ID为空或者为"0"，显示即将上线
        if (roleDetail.role_id.isEmpty() || roleDetail.role_id == "0") {
            binding.priceText.text = "即将上线新角色"
            binding.descriptionText.text = "敬请期待!"
            // Returning here leaves the popularity line out, so the card shows only the two
            // placeholder texts.
            return
        }

        // 设置角色名称
        binding.priceText.text = roleDetail.role_name

        // 显示“人气值+分数”
        binding.descriptionText.text = "人气值${roleDetail.score}"
    }
}
