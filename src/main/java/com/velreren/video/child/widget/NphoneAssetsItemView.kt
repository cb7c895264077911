/*
 * Shows one asset row as an icon, a primary and a secondary text, and a badge image. bindItem
 * gathers the first meta text, the image URL and the "deadline" and "btn_img" extra fields, and
 * bindViews puts each into its view.
 */
package com.velreren.video.child.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.ui.binding.ImageTextItemBinding
import org.velreren.basecore.card.model.item._B
import app.log5.ListUtils

class NphoneAssetsItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val binding = ImageTextItemBinding.inflate(LayoutInflater.from(context), this)

    private fun bindViews(iconUrl: String, primary: String, secondary: String, badgeUrl: String) {
        binding.iconImage.setImageUrl(iconUrl)
        binding.primaryText.text = primary
        binding.secondaryText.text = secondary
        binding.badgeImage.setImageUrl(badgeUrl)
    }

    fun bindItem(item: _B) {
        // If meta is empty, the primary text is empty instead of read from the first entry.
        val primary = if (ListUtils.isEmpty(item.meta)) "" else item.meta[0].text
        val iconUrl = item.img
        val secondary = item.getStrOtherInfo("deadline")
        val badgeUrl = item.getStrOtherInfo("btn_img")
        bindViews(iconUrl, primary, secondary, badgeUrl)
    }
}
