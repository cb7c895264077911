/*
 * Fills one page of a sticker panel with up to four album thumbnails, starting at a fixed offset
 * into the album's emoticon list. The constructor sizes the cells once from the panel width and
 * the grid height left after fixed bars. getView then builds or reuses a full-height cell with a
 * centered square image and loads the thumbnail at startIndex plus position.
 */
package com.velreren.cartoon.obvetra.push.im.emoji

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.RelativeLayout
import com.velreren.cartoon.obvetra.R
import com.velreren.video.child.common.CartoonGlobalContext
import com.velreren.video.child.imageloader.FrescoImageView
import kotlin.math.min

class StickerAdapter(
    private val mContext: Context, private val mCategory: EmotionBean.TabEmoticonDTO.AlbumsDTO,
    private val width: Int, gridHeight: Int, private val startIndex: Int
) : BaseAdapter() {
    private val gridHeight: Int
    private val itemWidth: Float
    private val itemHeight: Float
    private val itemSize: Float
    override fun getCount(): Int {
        // Shows the rest of the album capped at four, so a page starting at 8 in a ten-sticker
        // album holds two items.
        return min(mCategory.emoticons.size - startIndex, 4)
    }

    override fun getItem(position: Int): Any {
        return mCategory.emoticons[startIndex + position]
    }

    override fun getItemId(position: Int): Long {
        // Ids are positions in the whole album, not on this page.
        return (startIndex + position).toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView: View? = convertView
        val holder: StickerViewHolder
        // A new cell is built only when none is recycled; a reused cell keeps its sized image view
        // through the holder in its tag, so only the image changes.
        if (convertView == null) {
            convertView = RelativeLayout(mContext)
            convertView.layoutParams = AbsListView.LayoutParams(-1, itemHeight.toInt())
            val imageView = FrescoImageView(mContext)
            val params: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            params.width = itemSize.toInt()
            params.height = itemSize.toInt()
            params.addRule(RelativeLayout.CENTER_IN_PARENT)
            imageView.layoutParams = params
            (convertView as RelativeLayout).addView(imageView)
            holder = StickerViewHolder()
            holder.imageView = imageView
            convertView.tag = holder
        } else {
            holder = convertView.tag as StickerViewHolder
        }
        val index = startIndex + position
        // A position past the album's end leaves the cell showing whatever it held before.
        if (index >= mCategory.emoticons.size) {
            return convertView
        } else {
            holder.imageView!!.setPlaceholderImage(R.drawable.sticker_place_holder)
            holder.imageView!!.loadImage(mCategory.emoticons[index].thumbnailUrl)
        }
        return convertView
    }

    inner class StickerViewHolder {
        var imageView: FrescoImageView? = null
    }

    init {
        // Height left for the sticker grid after the tab bar, the bottom bar and a margin
        this.gridHeight = gridHeight - CartoonGlobalContext.getAppContext().resources.getDimensionPixelOffset(
            R.dimen.dimen_im_conversation_emotion_layout_tab_height
        ) - CartoonGlobalContext.getAppContext().resources.getDimensionPixelOffset(
            R.dimen.dimen_im_conversation_emotion_layout_bottom_height
        ) - CartoonGlobalContext.getAppContext().resources.getDimensionPixelOffset(
            org.teldetix.video.R.dimen.dimen_15dp
        )
        // Four columns across the width and one row using the whole grid height; the sticker takes
        // 80% of the smaller side. Example: width 1080 and grid height 300 give itemSize min(216,
        // 240) = 216.
        itemWidth = width * 1.0f / 4
        itemHeight = this.gridHeight * 1.0f / 1
        itemSize = min(itemWidth * 0.8f, itemHeight * 0.8f)
    }
}
