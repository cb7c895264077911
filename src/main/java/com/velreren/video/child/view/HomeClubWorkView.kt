/*
 * Shows one card in a horizontal list. The constructor inflates one of two layouts depending on
 * CartoonConstants.pad_test. bindItem sets the video badge, width, title and subtitle, and queues
 * the cover load. The cover is fetched as a bitmap through ImageLoader. The listener checks the
 * image view's tag against the returned URL, so a reused view ignores a result meant for an
 * earlier item. It then picks the scaling from the bitmap's aspect ratio before handing the URL to
 * the image view.
 */
package com.velreren.video.child.view

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import app.globals.AppContext
import app.log5.ListUtils
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.iqiyi.video.adview.R
import com.velreren.video.child.common.CartoonConstants
import com.velreren.video.child.imageloader.BitmapUtils
import com.velreren.video.child.imageloader.ImageLoadCallback
import com.velreren.video.child.imageloader.ImageLoader
import app.dialog7.RoundedBlurDrawable
import org.velreren.basecore.card.model.item._B
import app.util6.TextHelper
import app.dialog4.ItemViewHolder

class HomeClubWorkView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {
    /**
     * The layout is chosen once at construction. Inflating with this as root attaches the layout
     * to the card itself.
     */
    private val binding: ItemViewHolder = if (CartoonConstants.pad_test) {
        ItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_horizontal_pad_layout_low4, this))
    } else {
        ItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_horizontal_layout_134, this))
    }

    /**
     * On pad layouts the parent's params are left untouched. Otherwise this expects the view to
     * already have margin layout params from its parent.
     */
    private fun updateWidth(item_width: Int)
    {
        if(CartoonConstants.pad_test)
            return

        val params: ViewGroup.MarginLayoutParams = layoutParams as ViewGroup.MarginLayoutParams
        params.leftMargin = AppContext.get().getResources().getDimensionPixelSize(R.dimen.p_w_48);
        // toInt truncates the result. For example, an item_width of 333 gives 239.76, which
        // becomes 239 pixels.
        params.width = (item_width * 0.72).toInt()
        setLayoutParams(params)
    }

    private fun bindCover(view: HomeClubWorkView, item: _B)
    {
        // The URL stored in the tag is what ImageLoadListener compares against when the
        // asynchronous load finishes.
        view.binding.frescoImage.tag = item.img
        ImageLoader.loadBitmapDefault(view.context, item.img, ImageLoadListener(view, item))
    }

    /**
     * Keeps the view and the item that started the load, so the callback can tell whether the view
     * has since been rebound.
     */
    private class ImageLoadListener(view: HomeClubWorkView, item: _B) : ImageLoadCallback {

        val view = view
        val item = item
        override fun onFailure(code: String) {

        }

        override fun onSuccess(imageUrl: String, bitmap: Bitmap) {
            // If the view was bound to another item while loading, its tag holds a different URL
            // and this result is dropped.
            if (TextHelper.contentEquals(view.binding.frescoImage.tag.toString(), imageUrl)) {
                if (BitmapUtils.isEmptyBitmap(bitmap)) {
                    return
                }
                // The zero-height guard keeps the ratio from dividing by zero.
                if (bitmap.height != 0) {
                    var ratio = bitmap.width.toFloat() / bitmap.height
                    // A 300x400 bitmap gives 0.75 and is fitted inside a rounded blurred
                    // background with radius p_h_28. A 200x400 bitmap gives 0.5 and is
                    // center-cropped instead.
                    if (ratio >= 0.75f) {
                        val draweeHierarchy = GenericDraweeHierarchyBuilder(view.context.resources)
                            .setBackground(RoundedBlurDrawable(view.context, view.binding.frescoImage, bitmap, AppContext.get().getResources().getDimension(R.dimen.p_h_28)))
                            .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                            .build()
                        view.binding.frescoImage.setHierarchy(draweeHierarchy)
                        // The bitmap only decides the scaling and the background; the image view
                        // still loads the image itself from item.img.
                        view.binding.frescoImage.setImageUrl(item.img)
                    } else {
                        view.binding.frescoImage.setImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                        view.binding.frescoImage.setImageUrl(item.img)
                    }
                }
            }
        }

    }

    /**
     * Call this on every bind. All visible fields are overwritten, so a reused card shows only the
     * current item.
     */
    fun bindItem(item: _B, item_width:Int)
    {
        // Shown for video items and hidden otherwise, so a reused view reflects the current item.
        binding.imageView.visibility = if("true".equals(item.getStrOtherInfo("isVideo"))) VISIBLE else GONE

        updateWidth(item_width)
        // Posting runs the cover load after this method returns, once the new layout params have
        // been set.
        post { bindCover(this, item) }

        // Title is taken from the first meta entry only; with no meta it is cleared.
        if(!ListUtils.isEmpty(item.meta))
        {
            binding.titleView.text = item.meta[0].text
        }
        else
        {
            binding.titleView.text = ""
        }

        // The subtitle comes from the "ticket" info, passed through TextHelper.abbreviateNumber.
        binding.subtitleView.text = TextHelper.abbreviateNumber(item.getStrOtherInfo("ticket"))
    }
}
