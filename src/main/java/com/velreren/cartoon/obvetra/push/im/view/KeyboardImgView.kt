/*
 * A scrollable grid of tappable images. setup sizes the view and attaches a GridLayout. loadImages
 * turns a JSON object mapping numeric ids to image URLs into ImageViews ordered by id. Each
 * ImageView shows a placeholder until ImageLoadCallback swaps in the bitmap. A tap reports the
 * view's drawable and id to the listener from setup, so setup must run before loadImages.
 */
package com.velreren.cartoon.obvetra.push.im.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.ScrollView
import com.velreren.cartoon.obvetra.R
import app.globals.AppContext
import com.velreren.video.child.imageloader.ImageLoader
import app.util6.ToastUtils
import org.json.JSONObject
import java.util.TreeMap

class KeyboardImgView @JvmOverloads constructor(private val context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ScrollView(context, attrs, defStyleAttr) {

    interface ImageSelectListener {
        fun onImageSelected(imgDrawable: Drawable, imgId: String)
    }

    private lateinit var listener: ImageSelectListener
    private val grid = GridLayout(context)
    private var totalWidth: Int = 0

    // Configures the column count and width, then attaches the image grid
    fun setup(columnCount: Int, width: Int, listener: ImageSelectListener) {
        this.listener = listener
        this.totalWidth = (width * 0.9).toInt()//按钮整体占容器的宽度，按钮之间还有间距
        grid.columnCount = columnCount
        // layoutParams must already exist when setup runs, for example from XML inflation or a
        // parent. It is read, given the new width and assigned back so the change is applied.
        val params = layoutParams
        params.width = width
        layoutParams = params
        addView(grid)
    }

    // Method to load images, similar to adding keys in the NumberView
    fun loadImages(imagesJson: JSONObject) {
        // Worked example with totalWidth 900 and 4 columns: integer division gives 900 / 4 = 225,
        // so size is 180 and margin is 22. Each cell then spans 180 + 2 * 22 = 224, and a row
        // spans 896, inside 900.
        val size = getItemSize()
        val margin = getItemMargin()

        try {
            // 对JSONObject的key进行自然排序
            val treeMap = TreeMap<String, String>(Comparator { o1, o2 ->
                val key1Int = o1.toInt()
                val key2Int = o2.toInt()
                key1Int.compareTo(key2Int)
            })

            for (key in imagesJson.keys()) {
                // A non-String value throws here. Both kinds of parse failure happen while the map
                // is filled, before any view is added, so a bad entry leaves the grid as it was.
                treeMap[key] = imagesJson.get(key) as String
            }


            for ((id, imgUrl) in treeMap) {
                val params = GridLayout.LayoutParams().apply {
                    width = size
                    height = size
                    setMargins(margin, margin, margin, margin)
                }

                val imageView = ImageView(context).apply {
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    layoutParams = params
                    tag = id

                    setImageResource(R.mipmap.im_command_placeholder)

                    ImageLoader.loadBitmapDefault(AppContext.getContext(), imgUrl, ImageLoadCallback(this))
                }
                grid.addView(imageView)

                imageView.setOnClickListener {
                    // Until the bitmap arrives, the drawable is still the placeholder, and that is
                    // what gets reported.
                    if (imageView.drawable != null) {
                        listener.onImageSelected(imageView.drawable, imageView.tag as String)
                    }
                }
            }
        } catch (e: Exception) {
            ToastUtils.showToast("出问题了，再试一下吧")
        }
    }

    // Utility functions to calculate view properties, can reuse logic from NumberView
    private fun getItemSize(): Int = (totalWidth / grid.columnCount * 0.8).toInt()

    private fun getItemMargin(): Int = (totalWidth / grid.columnCount * 0.1).toInt()
}
