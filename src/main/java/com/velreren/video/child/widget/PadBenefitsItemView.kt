/*
 * Shows one benefit item as an image with a caption, and lets the parent set its size explicitly.
 * bindItem fills the image URL and caption from an item. resizeLayout rewrites the layout params
 * of this view, the image and the divider so that the image sits inset by a fixed margin inside
 * the cell. The two calls are independent and can run in either order.
 */
package com.velreren.video.child.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import app.ui.binding.ImageTextBinding3
import com.velreren.video.child.pingback.BabelStatics
import app.log5.ListUtils
import app.globals.AppContext
import org.velreren.basecore.card.model.item._B

class PadBenefitsItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    /**
     * Inset in pixels, read once from the app-wide resources rather than from this view's context;
     * resizeLayout applies it on both sides of each axis.
     */
    private val itemMargin: Int
    private val binding = ImageTextBinding3.inflate(LayoutInflater.from(context), this)

    private var babelStatics: BabelStatics? = null

    init {
        itemMargin = AppContext.getAppContext().resources.getDimensionPixelOffset(R.dimen.dimen_6dp)
    }

    fun bindItem(item: _B) {
        binding.imageView.setImageUrl(item.img)
        // Only the first meta entry is shown; with no meta the text is cleared.
        if (!ListUtils.isEmpty(item.meta)) {
            binding.textView.text = item.meta[0].text
        } else {
            binding.textView.text = ""
        }
    }

    /**
     * Width is fixed to the given value and height wraps content. A view not yet added to a parent
     * has no layout params, so new MarginLayoutParams are created.
     */
    fun resizeLayout(width: Int, height: Int) {
        //自适应大小
        val layoutParams: ViewGroup.LayoutParams = this.layoutParams
            ?: ViewGroup.MarginLayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.width = width
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        this.layoutParams = layoutParams

        val imageView = binding.imageView
        var imageParams = imageView.layoutParams as MarginLayoutParams?
        if (imageParams == null) {
            imageParams = MarginLayoutParams(width, height)
        }
        //图片大小
        imageParams.width = width - itemMargin * 2
        imageParams.height = height - itemMargin * 2
        imageParams.leftMargin = itemMargin
        imageParams.topMargin = itemMargin
        imageView.layoutParams = imageParams

        val dividerView = binding.dividerView
        var dividerParams = dividerView.layoutParams
        if (dividerParams == null) {
            dividerParams = MarginLayoutParams(width, height)
        }
        // Unlike the inset image, the divider spans the full given width and height.
        dividerParams.width = width
        dividerParams.height = height
        dividerView.layoutParams = dividerParams
    }

    fun setBabelStatics(babelStatics: BabelStatics?) {
        this.babelStatics = babelStatics
    }
}
