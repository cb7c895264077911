/*
 * Fills a RecyclerView with comment sticker pictures from the list given to setPics, sizing each
 * image as a square of the width passed to setImageWidth. Each holder loads the picture URL with a
 * placeholder and replaces its click listener on every bind. A click that is not throttled sends
 * the bound picture and the adapter's `code` value to onEmojiClick.
 */
package app.comment3

import com.velreren.video.child.R
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.PosterItemBinding2
import app.ui.ClickThrottle
import com.facebook.drawee.drawable.ScalingUtils
import com.velreren.video.child.elrenia.comment.model.CommentPic

/**
 * 评论表情包 Adapter
 */
internal class CommentPicAdapter(private val onEmojiClick: (CommentPic, String) -> Unit) :
    RecyclerView.Adapter<CommentPicAdapter.PicViewHolder>() {

    /**
     * Read when a picture is tapped, not when it is bound, so a new value applies to rows already
     * on screen without a rebind.
     */
    var code = ""
        set(value) {
            field = value
        }

    private val pics = mutableListOf<CommentPic>()
    /**
     * Zero means no width has been set yet; holders then keep the size from their layout.
     */
    private var imageWidth = 0

    /**
     * 设置图片列表
     */
    fun setPics(pics: List<CommentPic>) {
        this.pics.clear()
        this.pics.addAll(pics)
        notifyDataSetChanged()
    }

    /**
     * 设置图片宽度
     */
    fun setImageWidth(width: Int) {
        // Non-positive widths and repeated values are ignored so a redundant call does no full
        // rebind; calling with 240 twice rebinds only once.
        if (width > 0 && width != imageWidth) {
            imageWidth = width
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PicViewHolder {
        return PicViewHolder(
            PosterItemBinding2.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun onBindViewHolder(holder: PicViewHolder, position: Int) {
        holder.bind(pics[position], imageWidth)
    }

    override fun getItemCount(): Int {
        return pics.size
    }

    /**
     * 表情包 ViewHolder
     */
    inner class PicViewHolder(private val binding: PosterItemBinding2) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            // Set once per holder; FIT_XY stretches the image to fill the square without keeping
            // its aspect ratio.
            binding.posterImage.setImageScaleType(ScalingUtils.ScaleType.FIT_XY)
        }

        fun bind(pic: CommentPic, width: Int) {
            setImageSize(width)
            binding.posterImage.setImageUrlWithPlaceholder(
                pic.pic_url,
                R.drawable.imagePlaceholder
            )

            // Replaced on each bind so a recycled holder reports the picture it now shows.
            binding.root.setOnClickListener { view ->
                handlePicClick(pic, view)
            }
        }

        private fun setImageSize(width: Int) {
            // With no width known, the layout's own size is kept.
            if (width <= 0) return
            binding.posterImage.apply {
                layoutParams = layoutParams.apply {
                    this.width = width
                    this.height = width
                }
            }
        }

        private fun handlePicClick(pic: CommentPic, view: View?) {
            // The tap is dropped when ClickThrottle reports a rapid click within 300.
            if (ClickThrottle.isRapidClickWithin(300)) {
                return
            }
            onEmojiClick(pic, code)
        }
    }
}
