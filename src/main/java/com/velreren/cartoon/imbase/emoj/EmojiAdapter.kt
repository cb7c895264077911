/*
 * Supplies the cells of one page of an emoji grid. The constructor derives cell and icon sizes
 * from the panel's width and height. getCount and getView read counts and image URLs from
 * EmojiCache, offset by pageOffset so each page shows its own slice.
 */
package com.velreren.cartoon.imbase.emoj

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.RelativeLayout
import com.velreren.cartoon.imbase.R
import app.globals.AppContext
import com.velreren.video.child.imageloader.FrescoImageView

class EmojiAdapter(private val columns: Int, // 列数
                   private val rows: Int, // 行数
                   private val mContext: Context,
                   private val itemWidthPx: Int, // 总宽度
                   screenHeight: Int,
                   private val pageOffset: Int,
                   private val layoutType: Int) : BaseAdapter() { // 布局类型，为1时面板高度不减去标签栏和顶部间距

    private val panelHeight: Int // 面板高，这个值会用来控制item行距
    private val cellWidth: Float // 根据总宽度和每行个数决定宽
    private val cellHeight: Float // 根据面板高度和行数决定高
    private val iconSize: Float

    init {
        val tabHeight = AppContext.get().getResources().getDimensionPixelOffset(R.dimen.dimen_im_conversation_emotion_layout_tab_height)
        val bottomHeight = AppContext.get().getResources().getDimensionPixelOffset(R.dimen.dimen_im_conversation_emotion_layout_bottom_height)
        val topHeight = AppContext.get().getResources().getDimensionPixelOffset(R.dimen.dimen_15dp)

        // Example: screenHeight 800 with bottom 100, tab 80 and top 40 gives 580 when layoutType
        // is not 1, or 700 when it is.
        panelHeight = if (layoutType == 1) screenHeight - bottomHeight else screenHeight - tabHeight - bottomHeight - topHeight

        cellWidth = itemWidthPx * 1.0f / columns
        cellHeight = panelHeight * 1.0f / rows

        // The icon takes 70% of the smaller cell side. Width 1080 over 7 columns is about 154.3
        // and panel 580 over 3 rows is about 193.3, so the icon is about 108 px.
        iconSize = Math.min(cellWidth * 0.7f, cellHeight * 0.7f)
    }

    override fun getCount(): Int {
        val size = columns * rows
        val actual = EmojiCache.remaining(size) - pageOffset
        // A page never reports more than columns × rows cells, for example 21 for a 7×3 grid, even
        // when the cache offers more.
        return Math.min(actual, size)
    }

    override fun getItem(position: Int): Any? = null

    /**
     * Ids use the absolute emoji index, so the same slot on different pages gets a different id.
     */
    override fun getItemId(position: Int) = (pageOffset + position).toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = RelativeLayout(mContext)
        // A new cell is built on every call. Its height is the truncated cellHeight, so the rows
        // together fill panelHeight.
        view.layoutParams = AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, cellHeight.toInt())

        val image = FrescoImageView(mContext)
        val index = pageOffset + position // absolute emoji index

        val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        params.addRule(RelativeLayout.CENTER_HORIZONTAL)
        params.width = iconSize.toInt()
        params.height = iconSize.toInt()
        image.layoutParams = params

        // Cells whose index is at or past EmojiCache.total() get no placeholder image.
        if (index < EmojiCache.total()) {
            image.setPlaceholderImage(R.drawable.emoji_place_holder)
        }
        image.setImageUrl(EmojiCache.iconAt(index))

        view.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
        view.addView(image)
        return view
    }


}
