/*
 * Fills the item_exchange_list_pad layout from one _B item. It shows the title from the first meta
 * entry, the score, a struck-through goods price and the product image over a solid background.
 * The VIP score and its label are shown together only when a VIP score exists. The "tl" mark is
 * loaded as a bitmap in the background, and boundTagUrl lets a late result from an earlier bind be
 * ignored. The tag's width is scaled so the bitmap keeps its aspect ratio at the laid-out height.
 */
package com.velreren.video.child.score.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.util6.MarkUtil
import app.util6.TextHelper
import com.velreren.video.child.imageloader.FrescoImageView
import com.velreren.video.child.imageloader.ImageLoadCallback
import com.velreren.video.child.imageloader.ImageLoader
import com.velreren.video.child.view.FontTextView
import org.velreren.basecore.card.model.item._B

class MerchItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    private val imageView : FrescoImageView
    private val titleText: FontTextView
    private val originalPriceText: FontTextView
    private val scoreText: FontTextView
    private val vipScoreText: FontTextView
    private val tagImage: AppCompatImageView //标签
    private val vipLabel:FontTextView
    /**
     * Holds the tag requested by the latest bindItem, so a load callback can check it still
     * belongs to this binding.
     */
    private var boundTagUrl: String? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.item_exchange_list_pad, this)
        titleText = findViewById(R.id.tv_title)
        imageView = findViewById(R.id.image_item)
        scoreText = findViewById(R.id.tv_price)
        vipLabel = findViewById(R.id.tv_vipLabel)
        vipScoreText = findViewById(R.id.tv_vip_price)
        tagImage = findViewById(R.id.tag_image)
        originalPriceText = findViewById(R.id.original_price_text)
        // The OR keeps the paint's existing flags and adds only the strike-through.
        originalPriceText.paint.flags = originalPriceText.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
    }

    fun bindItem(cardItem: _B) {
        // A null or empty meta list gives an empty title instead of an index error.
        titleText.text =
            if (cardItem.meta != null && cardItem.meta.size > 0) cardItem.meta[0].text else ""
        scoreText.text = cardItem.getStrOtherInfo("score")
        originalPriceText.text = cardItem.getStrOtherInfo("goodsPrice")

        imageView.hierarchy.setBackgroundImage(ColorDrawable(Color.parseColor("#CCEBC7")))
        imageView.setImageUrl(cardItem.img)

        val vipPrice = cardItem.getStrOtherInfo("vipScore")

        // Both null and an empty string hide the label and the value together.
        val  isEmpty = (vipPrice==null || vipPrice.isEmpty())
        val visible =if(isEmpty) GONE else VISIBLE
        vipScoreText.text = vipPrice
        vipLabel.visibility =visible
        vipScoreText.visibility =visible

        //显示商品上标签
        val tagText = MarkUtil.getMarkText(cardItem, "tl")
        boundTagUrl = tagText
        if (TextHelper.isNullString(tagText)) {
            tagImage.visibility = GONE
        } else {
            // Hidden until the new bitmap arrives, so a tag from an earlier bind never shows while
            // loading.
            tagImage.visibility = GONE
            ImageLoader.loadBitmapDefault(
                context, tagText,
                object : ImageLoadCallback {
                    override fun onSuccess(url: String, bitmap: Bitmap?) {
                        // If the view was bound to another item meanwhile, boundTagUrl differs and
                        // this stale bitmap is dropped.
                        if (bitmap != null && tagText == boundTagUrl) {
                            tagImage.visibility = VISIBLE
                            scaleWidthByRatio(tagImage, bitmap)
                            tagImage.setImageBitmap(bitmap)
                        }
                    }

                    override fun onFailure(url: String) {}
                })
        }
    }

    /**
     * Width is height times the bitmap's width over its height, worked out in float and truncated.
     * A 40 px height with a 90×30 bitmap gives 120.
     */
    private fun scaleWidthByRatio(appCompatImageView: AppCompatImageView, bitmap: Bitmap) {
        appCompatImageView?.apply {
            val lp = layoutParams
            lp.width =
                (lp.height * bitmap.width * 1.0f / bitmap.height).toInt()
            this.setLayoutParams(lp)
        }
    }
}
