/*
 * Binds one merch item to a phone list cell: title, score, crossed-out price, cover picture, an
 * optional VIP score row and an optional tag picture. bindItem is the only entry point and may be
 * called again on the same view, so it overwrites each field on every call. The cover and tag
 * pictures load asynchronously, and boundTagUrl keeps the most recent tag address so a late
 * callback from an earlier bind cannot paint over the current one.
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
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.imagepipeline.image.ImageInfo
import com.velreren.video.child.imageloader.FrescoImageView
import com.velreren.video.child.imageloader.ImageLoadCallback
import com.velreren.video.child.imageloader.ImageLoader
import com.velreren.video.child.view.FontTextView
import org.velreren.basecore.card.model.item._B
import app.util6.MarkUtil
import app.util6.TextHelper

class PhoneMerchItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    private val titleView: FontTextView
    private val coverImage: FrescoImageView

    private val scoreView: FontTextView
    private val vipLabel: FontTextView
    private val vipScoreView: FontTextView

    private val tagImage: AppCompatImageView
    private val originalPriceView: FontTextView

    private var boundTagUrl: String? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.item_view_merch_phone, this)
        titleView = findViewById(R.id.name_text)
        coverImage = findViewById(R.id.cover_img)
        scoreView = findViewById(R.id.score_text)
        vipLabel = findViewById(R.id.vip_score_label)
        vipScoreView = findViewById(R.id.vip_score_text)
        tagImage = findViewById(R.id.tag_image)
        originalPriceView = findViewById(R.id.original_price_text)
        // Strike-through is added to the text's other paint flags.
        originalPriceView.paint.flags = originalPriceView.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
    }


    /**
     * Sets the height so the view keeps the bitmap's aspect ratio at its current width, which only
     * makes sense when layoutParams.width is a fixed pixel size. The 1f makes the division
     * floating point before toInt truncates. For example, width 50 with a 30x70 bitmap gives
     * 50*70/30 = 116.67, which is stored as 116.
     */
    private fun scaleHeightToBitmap(imageView: AppCompatImageView, bitmap: Bitmap) {
        val param = imageView.layoutParams
        val scale = param.width * bitmap.height * 1f / bitmap.width
        param.height = scale.toInt()
        imageView.layoutParams = param
    }

    fun bindItem(item: _B) {
        // The title comes from the first meta entry, and a null or empty meta list leaves the
        // title blank.
        val text = if (item.meta != null && item.meta!!.size > 0) item.meta!![0].text else ""
        titleView.text = text

        val score = item.getStrOtherInfo("score")
        scoreView.text = score

        val price = item.getStrOtherInfo("goodsPrice")
        originalPriceView.text = price

        // Reset on every bind: the first background shows while the picture loads, and the
        // listener swaps in the second color only once the final image is set, so a failed load
        // keeps the first.
        coverImage.hierarchy.setBackgroundImage(ColorDrawable(Color.parseColor("#F5F5F5")))
        coverImage.setImageUrlWithListener(
            item.img,
            object : BaseControllerListener<ImageInfo>() {
                override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
                    super.onFinalImageSet(id, imageInfo, animatable)
                    coverImage.hierarchy.setBackgroundImage(ColorDrawable(Color.parseColor("#FFDDB8")))
                }
            }
        )

        val vipScore = item.getStrOtherInfo("vipScore")
        // A null or empty VIP score hides the label and the value together.
        val vipVisibility = if (vipScore.isNullOrEmpty()) View.GONE else View.VISIBLE
        vipScoreView.text = vipScore
        vipLabel.visibility = vipVisibility
        vipScoreView.visibility = vipVisibility

        val imageUrl: String = MarkUtil.getMarkText(item, "tl")
        boundTagUrl = imageUrl
        if (TextHelper.isNullString(imageUrl)) {
            tagImage.visibility = View.GONE
        } else {
            // Hidden until a bitmap arrives, so a reused view never shows the previous item's tag
            // while loading; onFailure leaves it hidden.
            tagImage.visibility = View.GONE
            ImageLoader.loadBitmapDefault(
                context, imageUrl,
                object : ImageLoadCallback {
                    override fun onSuccess(url: String?, bitmap: Bitmap?) {
                        // If the view was rebound from tag A to tag B before A finished, A's
                        // captured imageUrl no longer equals boundTagUrl and its bitmap is
                        // dropped; a null bitmap is ignored too.
                        if (bitmap != null && imageUrl == boundTagUrl) {
                            tagImage.visibility = View.VISIBLE
                            scaleHeightToBitmap(tagImage, bitmap)
                            tagImage.setImageBitmap(bitmap)
                        }
                    }

                    override fun onFailure(url: String?) {
                        //Do nothing
                    }
                }
            )
        }
    }
}
