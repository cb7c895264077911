/*
 * Fills one grid page of stickers from an album: it exposes at most columns × rows emoticons,
 * starting at startIndex. Each cell is a RelativeLayout with a centred FrescoImageView that loads
 * the item's thumbnail. Cell height is the given height minus the tab, bottom and 15dp dimensions,
 * divided by rows. The thumbnail takes 80% of the cell's smaller side.
 */
package com.velreren.cartoon.imbase.emoj

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.RelativeLayout
import com.velreren.cartoon.imbase.AppResources
import app.globals.AppContext
import com.velreren.video.child.imageloader.FrescoImageView

/**
 * 用途：表情对应Adapter
 */
class StickerAdapter(
        private val columns: Int,
        private val rows: Int,
        private val mContext: Context,
        private val mCategory: EmotionBean.TabEmoticonDTO.AlbumsDTO,
        private val gridWidth: Int,
        height: Int,
        private val startIndex: Int
) : BaseAdapter() {

    /**
     * For example, a height of 800px with a 100px tab, an 80px bottom and 45px for 15dp leaves
     * 575px for the grid.
     */
    private val availableHeight: Int = height -
            AppContext.getContext().resources.getDimensionPixelOffset(AppResources.DimenIds.dimen_im_conversation_emotion_layout_tab_height) -
            AppContext.getContext().resources.getDimensionPixelOffset(AppResources.DimenIds.dimen_im_conversation_emotion_layout_bottom_height) -
            AppContext.getContext().resources.getDimensionPixelOffset(AppResources.DimenIds.dimen_15dp)

    private val cellWidth: Float = gridWidth * 1f / columns
    private val cellHeight: Float = availableHeight * 1f / rows
    /**
     * With a width of 1080 on 5 columns and 575 on 4 rows, cells are 216 by 143.75, so the
     * thumbnail is min(172.8, 115) = 115px.
     */
    private val thumbSize: Float = Math.min(cellWidth * 0.8f, cellHeight * 0.8f)

    override fun getCount(): Int {
        // The last page shows the remainder; with 47 emoticons, startIndex 40 and 20 per page,
        // this gives min(7, 20) = 7 cells.
        return Math.min(mCategory.emoticons.size - startIndex, columns * rows)
    }

    override fun getItem(position: Int): Any {
        return mCategory.emoticons[startIndex + position]
    }

    override fun getItemId(position: Int): Long {
        return (startIndex + position).toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView
        var holder: StickerViewHolder
        if (view == null) {
            view = RelativeLayout(mContext)
            val layoutParams = AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    cellHeight.toInt())

            view.setLayoutParams(layoutParams);

            val imageView = FrescoImageView(mContext)
            // -2 is WRAP_CONTENT in both directions, replaced right away by thumbSize for width
            // and height.
            val imgParams = RelativeLayout.LayoutParams(-2, -2)
            imgParams.width = thumbSize.toInt()
            imgParams.height = thumbSize.toInt()
            imgParams.addRule(RelativeLayout.CENTER_IN_PARENT)
            imageView.layoutParams = imgParams


            view.addView(imageView)

            holder = StickerViewHolder()
            holder.image = imageView

            // The holder is kept in the tag so recycled cells reuse their image view instead of
            // building a new one.
            view.tag = holder
        } else {
            (view.getTag() as StickerViewHolder).run {
                holder = this
            }
        }
        val actualIndex = startIndex + position
        // Positions past the end of the album return the cell without loading an image.
        if (actualIndex >= mCategory.emoticons.size) return view
        with(holder.image!!) {
            // The placeholder is set on every bind, so a recycled cell shows it until the new
            // thumbnail loads.
            setPlaceholderImage(AppResources.DrawableIds.sticker_place_holder)
            // Each element is cast to EmoticonsDTO to read its thumbnail URL; an element of
            // another type throws ClassCastException here.
            holder.image!!.loadImage((mCategory.emoticons[actualIndex] as EmotionBean.TabEmoticonDTO.AlbumsDTO.EmoticonsDTO).thumbnailUrl)
        }

        return view
    }

    inner class StickerViewHolder {
        var image: FrescoImageView? = null
    }
}
