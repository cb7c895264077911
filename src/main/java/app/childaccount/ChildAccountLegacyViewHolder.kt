/*
 * Binds one child entry into a CardListItemBinding row and forwards taps on its clickable views to
 * the adapter's callback with the row's layout position. A null entry shows only cardLayout, the
 * add card. Otherwise actionLayout is filled with the nickname, gender icon, age, avatar and
 * cover. Because holders are recycled, bindData sets every visibility, text, padding and border on
 * both branches rather than relying on earlier values.
 */
package app.childaccount

import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.globals.AppContext
import app.ui.binding.CardListItemBinding
import app.util6.DateUtils2
import app.util6.PortraitUtil
import app.util6.TextHelper
import com.facebook.drawee.generic.RoundingParams
import com.velreren.video.child.model.UsercontrolDataNew.ChildData

/**
 * 子账户ViewHolder实现
 */
class ChildAccountLegacyViewHolder(
    private val binding: CardListItemBinding,
    private val itemClickListener: (View, Int) -> Unit
) : RecyclerView.ViewHolder(binding.root), View.OnClickListener {

    init {
        bindClickListeners()
    }
    /**
     * All six views share this holder as listener, so onClick tells them apart only by view id,
     * which the adapter matches.
     */
    private fun bindClickListeners() {
        binding.cardLayout.setOnClickListener(this)
        binding.actionLayout.setOnClickListener(this)
        binding.playIcon.setOnClickListener(this)
        binding.timeText.setOnClickListener(this)
        binding.ratingText.setOnClickListener(this)
        binding.infoPanel.setOnClickListener(this)
    }

    /**
     * [View.OnClickListener] 接口实现
     */
    override fun onClick(v: View?) {
        val pos = layoutPosition
        if (v != null && pos != RecyclerView.NO_POSITION) {
            // layoutPosition can be -1 while layout is changing; such clicks are ignored because
            // the adapter uses it directly as a list index.
            itemClickListener.invoke(v, pos)
        }
    }

    /**
     * 绑定数据到视图
     * @param childData 儿童数据，null表示添加按钮状态
     * @param position 位置
     * @param selectedPosition 当前选中的位置
     */
    fun bindData(childData: ChildData?, position: Int, selectedPosition: Int) {
        // The add-card branch returns before touching any of the child views.
        if (childData == null) {
            binding.actionLayout.visibility = View.GONE
            binding.cardLayout.visibility = View.VISIBLE
            return
        }
        binding.cardLayout.visibility = View.GONE
        binding.actionLayout.visibility = View.VISIBLE

        binding.tagText.text = childData.nickname
        binding.moreIcon.setImageResource(
            if (childData.gender == 2) {
                2131234800
            } else {
                2131234801
            }
        )

        val text: String = DateUtils2.getAgeText(null, childData.birthday)
        // An empty age clears countText, so a recycled holder does not show another child's age.
        if (!TextHelper.isNullString(text)) {
            binding.countText.text = PortraitUtil.trimAgeSuffix(text)
        } else {
            binding.countText.text = ""
        }

        PortraitUtil.setHeadImageForGender(
            binding.avatarImage, childData.gender,
            childData.icon
        )

        // The cover is shown only when the child's icon is not public.
        if (childData.isIconPublic) {
            binding.coverImage.visibility = View.GONE
        } else {
            binding.coverImage.visibility = View.VISIBLE
        }
        binding.infoPanel.visibility = if (position == selectedPosition) View.VISIBLE else View.GONE

        // The params are derived from the avatar's current ones, so each branch below must set its
        // border explicitly, or a recycled holder would keep row 0's green border.
        var roundingParams: RoundingParams =binding.avatarImage.roundingParams2.setRoundAsCircle(true)
        // Row 0 gets a padded cover, a green circular border sized by the same dimension resource
        // as the padding, and priceText; every other row resets all three.
        if (position == 0) {
            val padding = AppContext.get().resources
                .getDimensionPixelOffset(2131165693)
            binding.coverImage.setPadding(padding, 0, padding, 0)

            roundingParams = roundingParams.setBorder(
                Color.parseColor("#00D059"),
                AppContext.get().resources.getDimensionPixelOffset(2131165693)
                    .toFloat()
            )

            binding.priceText.visibility = View.VISIBLE
        } else {
            // Colour 0 is transparent, which hides any border left from an earlier bind.
            roundingParams = roundingParams.setBorderColor(0)
            binding.coverImage.setPadding(0, 0, 0, 0)
            binding.priceText.visibility = View.GONE
        }
        binding.avatarImage.roundingParams2 = roundingParams
    }
}
