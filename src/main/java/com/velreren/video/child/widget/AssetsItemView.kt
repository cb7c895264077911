/*
 * Shows one asset entry as an icon, two text lines and a badge image. bindItem pulls the first
 * meta text, the item image URL and the "deadline" and "btn_img" extra fields, then bindViews
 * writes each value into its bound view.
 */
package com.velreren.video.child.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.ui.binding.ImageTextItemBinding2
import org.velreren.basecore.card.model.item._B
import app.log5.ListUtils

class AssetsItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val binding = ImageTextItemBinding2.inflate(LayoutInflater.from(context), this)

    private fun bindViews(iconUrl: String, primary: String, secondary: String, badgeUrl: String) {
        binding.iconImage.setImageUrl(iconUrl)
        binding.titleText.text = primary
        binding.subtitleText.text = secondary
        binding.thumbnail.setImageUrl(badgeUrl)
    }

    fun bindItem(item: _B) {
        // An empty meta list gives an empty primary text instead of indexing into the list.
        val primary = if (ListUtils.isEmpty(item.meta)) "" else item.meta[0].text
        val iconUrl = item.img
        val secondary = item.getStrOtherInfo("deadline")
        val badgeUrl = item.getStrOtherInfo("btn_img")
        bindViews(iconUrl, primary, secondary, badgeUrl)
    }
}
