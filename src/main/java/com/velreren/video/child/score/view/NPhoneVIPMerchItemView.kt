/*
 * Fills the item_exchange_list_vip layout from one _B item. It shows the title from the first meta
 * entry, the score, a struck-through goods price and a VIP score with its label only when one
 * exists. The product image starts on a light grey background that switches to a second colour
 * once the final image is set. The "tl" mark is fetched as a bitmap in the background and checked
 * against boundTagUrl, so a late load from an earlier bind is dropped. The tag's height is scaled
 * to the bitmap's aspect ratio at the laid-out width.
 */
package com.velreren.video.child.score.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Animatable
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.util6.MarkUtil
import app.util6.TextHelper
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.imagepipeline.image.ImageInfo
import com.velreren.video.child.imageloader.FrescoImageView
import com.velreren.video.child.imageloader.ImageLoadCallback
import com.velreren.video.child.imageloader.ImageLoader
import com.velreren.video.child.view.FontTextView
import org.velreren.basecore.card.model.item._B

class NPhoneVIPMerchItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    private val imageView: FrescoImageView
    private val titleText: FontTextView
    private val originalPriceText: FontTextView
    private val scoreText: FontTextView
    private val vipScoreText: FontTextView
    private val tagImage: AppCompatImageView //标签
    private val vipLabel: FontTextView
    /**
     * Latest tag requested by bindItem; compared in the load callback to tell current results from
     * stale ones.
     */
    private var boundTagUrl: String? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.item_exchange_list_vip, this)
        titleText = findViewById(R.id.tv_title)
        imageView = findViewById(R.id.image_item)
        scoreText = findViewById(R.id.tv_price)
        vipLabel = findViewById(R.id.tv_vipLabel)
        vipScoreText = findViewById(R.id.tv_vip_price)
        tagImage = findViewById(R.id.tag_image)
        originalPriceText = findViewById(R.id.original_price_text)
        // The OR adds the strike-through while keeping the paint's existing flags.
        originalPriceText.paint.flags = originalPriceText.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
    }

    fun bindItem(cardItem: _B) {
        titleText.text =
            if (cardItem.meta != null && cardItem.meta.size > 0) cardItem.meta[0].text else ""
        scoreText.text = cardItem.getStrOtherInfo("score")
        originalPriceText.text = cardItem.getStrOtherInfo("goodsPrice")

        // This colour shows while the image loads; the listener replaces it once the final image
        // is set.
        imageView.hierarchy.setBackgroundImage(ColorDrawable(Color.parseColor("#F5F5F5")))
        imageView.setImageUrlWithListener(cardItem.img, object : BaseControllerListener<ImageInfo?>() {
            override fun onFinalImageSet(
                id: String?,
                imageInfo: ImageInfo?,
                animatable: Animatable?
            ) {
                super.onFinalImageSet(id, imageInfo, animatable)
                // Runs only when the final image has been set, so the background changes only
                // after a successful load.
                imageView.hierarchy.setBackgroundImage(ColorDrawable(Color.parseColor("#FFDDB8")))
            }

    })

        val vipPrice = cardItem.getStrOtherInfo("vipScore")

        // A null or empty VIP score hides both the label and the value.
        val isEmpty = (vipPrice == null || vipPrice.isEmpty())
        val visible =if(isEmpty) GONE else VISIBLE
        vipScoreText.text = vipPrice
        vipLabel.visibility = visible
        vipScoreText.visibility = visible

        //显示商品上标签
        val tagText = MarkUtil.getMarkText(cardItem, "tl")
        boundTagUrl = tagText
        if (TextHelper.isNullString(tagText)) {
            tagImage.visibility = GONE
        } else {
            // Kept hidden until the new bitmap loads, so an earlier item's tag is not shown
            // meanwhile.
            tagImage.visibility = GONE
            ImageLoader.loadBitmapDefault(
                context, tagText,
                object : ImageLoadCallback {
                    override fun onSuccess(url: String, bitmap: Bitmap?) {
                        // A mismatch means the view was bound again before this load finished, so
                        // the bitmap is ignored.
                        if (bitmap != null && tagText == boundTagUrl) {
                            tagImage.visibility = VISIBLE
                            scaleHeightByRatio(tagImage, bitmap)
                            tagImage.setImageBitmap(bitmap)
                        }
                    }

                    override fun onFailure(url: String) {}
                })
        }
    }

    /**
     * Height is width times the bitmap's height over its width, in float and then truncated. A 60
     * px width with a 120×40 bitmap gives 20.
     */
    private fun scaleHeightByRatio(appCompatImageView: AppCompatImageView, bitmap: Bitmap) {
        appCompatImageView?.apply {
            val lp = layoutParams
            lp.height = (lp.width * bitmap.height * 1.0f / bitmap.width).toInt()
            this.setLayoutParams(lp)
        }
    }
}
