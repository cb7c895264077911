/*
 * Displays one reward entry as an image with a title and a points subtitle, and lets its parent
 * size it. bindItem fills the texts and image from the bound item. resizeChildren is called
 * separately once the cell size is known. It insets the image by a fixed border on every side and
 * stretches the divider to the full cell size.
 */
package com.velreren.video.child.nphone.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import app.globals.AppContext
import com.velreren.video.child.R
import com.velreren.video.child.pingback.BabelStatics
import org.velreren.basecore.card.model.item._B
import app.log5.ListUtils
import app.ui.binding.ImageTextPairBinding

class PhoneBenefitsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs) {

    private val binding = ImageTextPairBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Border inset in pixels, read once from the app-wide resources rather than from this view's
     * context.
     */
    private val borderOffset = AppContext.getAppContext().resources.getDimensionPixelOffset(R.dimen.qy_resource_reserve_la)

    private var babelStatics: BabelStatics? = null

    fun bindItem(item: _B){
        binding.imageView.setImageUrl(item.img)
        // With empty meta the title is left untouched, so a second bindItem keeps the earlier
        // title.
        if (!ListUtils.isEmpty(item.meta)){
            binding.titleText.text = item.meta[0].text
        }
        // The subtitle appends the 积分 suffix to the score extra, e.g. score "20" gives "20积分".
        binding.subtitleText.text = item.getStrOtherInfo("score")+"积分"
    }

    fun resizeChildren(width: Int, height: Int) {
        // 设置图片宽高
        binding.imageView.let { imageView ->
            var imageLayoutParams = imageView.layoutParams as MarginLayoutParams?
            if (imageLayoutParams == null) {
                imageLayoutParams = MarginLayoutParams(width, height)
            }
            // The image shrinks by the border on both sides and is offset by it at the left and
            // top, e.g. a 200x120 cell with an 8px border gives a 184x104 image at (8,8).
            imageLayoutParams.width = width - borderOffset * 2
            imageLayoutParams.height = height - borderOffset * 2
            imageLayoutParams.leftMargin = borderOffset
            imageLayoutParams.topMargin = borderOffset
            imageView.layoutParams = imageLayoutParams
        }

        // 设置分割线宽高
        binding.dividerView.let { dividerView ->
            var lineLayoutParams: ViewGroup.LayoutParams? = dividerView.layoutParams
            // 如果初次没有配置分割线，先生成
            if (lineLayoutParams == null) {
                lineLayoutParams = MarginLayoutParams(width, height)
            }
            // The divider takes the full cell size with no inset.
            lineLayoutParams.width = width
            lineLayoutParams.height = height
            dividerView.setLayoutParams(lineLayoutParams)
        }
    }

    fun setBabelStatics(babelStatics: BabelStatics?) {
        this.babelStatics = babelStatics
    }

}
