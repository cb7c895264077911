/*
 * Supplies the cells of one emoji grid page, covering up to GRID_CELLS emoji that start at the
 * absolute index firstIndex. Each cell is a centered FrescoImageView that loads that index's URL
 * from EmojiManager. The cell and image sizes are worked out once in init, from the given width
 * and the height left after the panel's bars.
 */
package com.velreren.cartoon.obvetra.push.im.emoji

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.RelativeLayout

import com.velreren.cartoon.obvetra.R
import com.velreren.video.child.global.CartoonGlobalContext
import com.velreren.video.child.imageloader.FrescoImageView

import kotlin.math.min

class EmojiAdapter(private val context: Context, private val width: Int, height: Int, private val firstIndex: Int) :
    BaseAdapter() {
    /**
     * Grid height is the given height minus the tab bar, the bottom bar and a 15dp margin.
     */
    private var gridHeight = 0
    private var cellWidth = 0f
    private var rowHeight = 0f
    private var imageSize = 0f

    init {
        gridHeight = height - CartoonGlobalContext.getAppContext().resources.getDimensionPixelOffset(R.dimen.dimen_im_conversation_emotion_layout_tab_height) -
                CartoonGlobalContext.getAppContext().resources.getDimensionPixelOffset(R.dimen.dimen_im_conversation_emotion_layout_bottom_height) -
                CartoonGlobalContext.getAppContext().resources.getDimensionPixelOffset(R.dimen.dimen_15dp)

        // Example: width 700 over 7 columns gives cellWidth 100, and gridHeight 300 over 2 rows
        // gives rowHeight 150. The image is then min(70, 105) = 70 px square.
        cellWidth = width * 1.0f / EmotionLayout.GRID_COLS
        rowHeight = gridHeight * 1.0f / EmotionLayout.GRID_ROWS
        imageSize = min(cellWidth * 0.7f, rowHeight * 0.7f)
    }

    override fun getCount(): Int {
        // Example: with 20 emoji and firstIndex 14, this gives min(6, 14) = 6 cells. Earlier pages
        // get the full 14.
        return min(EmojiManager.getEmojiCount() - firstIndex, EmotionLayout.GRID_CELLS)
    }

    override fun getItem(position: Int): Any? {
        return null
    }

    override fun getItemId(position: Int): Long {
        // The id is the absolute emoji index, so a click can be mapped straight back to
        // EmojiManager.
        return (firstIndex + position).toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A fresh cell is built on every call and convertView is not reused.
        val relativeLayout = RelativeLayout(context)
        relativeLayout.layoutParams = AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                rowHeight.toInt());
        val imageView = FrescoImageView(context);
        val emojiIndex = firstIndex + position

        val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
        layoutParams.width = imageSize.toInt()
        layoutParams.height = imageSize.toInt()
        imageView.layoutParams = layoutParams
        // 如果小于添加表情的数量,就给个place holder
        if (emojiIndex < EmojiManager.getAddedEmojiCount()) {
            imageView.setPlaceholderImage(R.drawable.emoji_place_holder)
        }
        imageView.loadImage(EmojiManager.getEmojiUrl(emojiIndex))
        // The row's centering and the CENTER_HORIZONTAL rule together keep the image in the middle
        // of a row that is rowHeight tall.
        relativeLayout.gravity = Gravity.CENTER
        relativeLayout.addView(imageView)
        return relativeLayout;
    }

}
