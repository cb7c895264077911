/*
 * Fills a PlayerPanelBinding row from one child entry and sends taps on its clickable views, with
 * the layout position, to the adapter's itemClickAction. A null entry shows only contentLayout as
 * the add card. A real child shows bottomRow with the nickname, gender icon, age, avatar and
 * cover. footerLayout appears only when position equals the adapter's selectedPosition, and row 0
 * gets a green border and subtitleText.
 */
package app.childaccount

import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.globals.AppContext
import app.ui.binding.PlayerPanelBinding
import app.util6.DateUtils2
import app.util6.PortraitUtil
import app.util6.TextHelper
import com.facebook.drawee.generic.RoundingParams
import com.velreren.video.child.model.UsercontrolDataNew

/**
 * 子账户ViewHolder实现
 */
class ChildAccountViewHolder(
    private val binding: PlayerPanelBinding,
    private val itemClickListener: (View, Int) -> Unit
) : RecyclerView.ViewHolder(binding.root), View.OnClickListener {

    init {
        rebindClickListeners()
    }
    
    /**
     * Each listed view routes to onClick, and the adapter dispatches by view id, so a view missing
     * here would have no tap action.
     */
    private fun rebindClickListeners() {
        binding.contentLayout.setOnClickListener(this)
        binding.bottomRow.setOnClickListener(this)
        binding.playIcon.setOnClickListener(this)
        binding.durationText.setOnClickListener(this)
        binding.descriptionText.setOnClickListener(this)
        binding.footerLayout.setOnClickListener(this)
    }
    /**
     * [View.OnClickListener] 接口
     */
    override fun onClick(v: View?) {
        // layoutPosition can be RecyclerView.NO_POSITION (-1) during layout changes; such clicks
        // are ignored, since the adapter indexes childList with it.
        if (v != null && layoutPosition != RecyclerView.NO_POSITION) itemClickListener.invoke(v, layoutPosition)
    }

    fun bindData(childData: UsercontrolDataNew.ChildData?, position: Int, selectedPosition: Int) {
        // Null is the add card: only contentLayout is shown and nothing else is bound.
        if (childData == null) {
            binding.bottomRow.visibility = View.GONE
            binding.contentLayout.visibility = View.VISIBLE
            return
        }
        binding.contentLayout.visibility = View.GONE
        binding.bottomRow.visibility = View.VISIBLE

        binding.actionText.text = childData.nickname
        binding.moreIcon.setImageResource(
            if (childData.gender == 2) {
                2131234800
            } else {
                2131234801
            }
        )

        val text = DateUtils2.getAgeText(null, childData.birthday)
        // When the age text is empty, countText is cleared, so a recycled holder shows no age
        // from its previous bind.
        if (TextHelper.isNullString(text).not()) {
            binding.countText.text = PortraitUtil.trimAgeSuffix(text)
        } else {
            binding.countText.text = ""
        }

        PortraitUtil.setHeadImageForGender(
            binding.thumbnail, childData.gender,
            childData.icon
        )

        // Every branch sets visibility both ways because holders are reused across rows.
        if (childData.isIconPublic) {
            binding.coverImage.visibility = View.GONE
        } else {
            binding.coverImage.visibility = View.VISIBLE
        }
        binding.footerLayout.visibility = if (position == selectedPosition) View.VISIBLE else View.GONE
        // Starting from the thumbnail's existing params means the border must be reset below for
        // rows other than 0, or a recycled holder would keep the green ring.
        var roundingParams: RoundingParams = binding.thumbnail.roundingParams2.setRoundAsCircle(true)

        if (position == 0) {
            val padding =
                AppContext.get().resources.getDimensionPixelOffset(2131165693)

            binding.coverImage.setPadding(padding, 0, padding, 0)

            roundingParams = roundingParams.setBorder(
                Color.parseColor("#00D059"),
                AppContext.get().resources.getDimensionPixelOffset(2131165693)
                    .toFloat()
            )

            binding.subtitleText.visibility = View.VISIBLE
        } else {
            // Colour 0 makes the border transparent, and the zero padding undoes row 0's cover
            // padding.
            roundingParams = roundingParams.setBorderColor(0)
            binding.coverImage.setPadding(0, 0, 0, 0)
            binding.subtitleText.visibility = View.GONE
        }
        binding.thumbnail.roundingParams2 = roundingParams
    }
}
