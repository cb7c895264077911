/*
 * Shows a paged grid of device media and hands a tapped item to a shared click listener. The
 * activity reads a media type from its intent and asks GalleryMediaLoader for one page of items at
 * a time. Each result is appended to `items` on the UI thread, and that same list backs the
 * adapter. The `page` and `loading` fields together limit paging to one request at a time.
 * Thumbnails are decoded on a job thread and then set on the UI thread. A tap is passed to the
 * static `clickListener` only if the item's duration is allowed, and the item's MIME type picks
 * the video or image callback.
 */
package org.teldetix.video.camera

import android.app.Activity
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.listener.BaseRecyclerViewScrollListener
import com.velreren.video.child.pingback.PingbackMaker
import com.velreren.video.child.utils.ClickUtils
import utils.DeviceUtils
import com.velreren.video.child.utils.NotchUtils
import com.velreren.video.child.utils.ScreenUtils
import context.ContextHolder
import databinding.ActivityGalleryBinding
import databinding.ItemGalleryBinding
import java.lang.ref.WeakReference
import logging.DebugLog
import org.velreren.basecore.jobquequ.JobManagerUtils
import res.R
import scroll.ScrollCallback

class GalleryActivity : BaseNewActivity() {
    /**
     * Callbacks called from onItemClick with this activity and the tapped item; a MIME type
     * starting with "video" picks onVideoClick, and anything else, including an unknown type,
     * picks onImageClick.
     */
    interface MediaClickListener {
        fun onVideoClick(activity: GalleryActivity, item: GalleryItem)
        fun onImageClick(activity: GalleryActivity, item: GalleryItem)
    }

    /**
     * Zero-based page index passed to the loader; it only rises, in onLoadMore.
     */
    private var page = 0
    private var loading = false
    /**
     * Backing list for GalleryAdapter; it is only appended to, never cleared, and it is changed on
     * the UI thread.
     */
    private val items = ArrayList<GalleryItem>()
    private val pageSize = 100
    private lateinit var binding: ActivityGalleryBinding
    private var galleryType: GalleryType = GalleryType.Mixed

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The orientation is locked to the device's natural axis while still following the sensor
        // within that axis.
        requestedOrientation = if (DeviceUtils.isLandscapeDevice()) ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        else ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        binding = ActivityGalleryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setRpage(pageName)
        // A weak reference, so the static companion field does not keep a destroyed activity
        // alive.
        activityRef = WeakReference(this)
        // initView must run before the first load, because refreshAdapter reaches the adapter
        // through binding.recyclerView.adapter, which initView sets.
        initView()
        readGalleryTypeFromIntent()
    }

    private fun readGalleryTypeFromIntent() {
        // With extra 2198 the type is Videos and with 2199 it is Images; a missing extra becomes
        // 2200, which falls through to Mixed.
        val type = intent.getIntExtra("GALLERY_TYPE", 2200)
        galleryType = when (type) {
            2198 -> GalleryType.Videos
            2199 -> GalleryType.Images
            else -> GalleryType.Mixed
        }
        loadMedia()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the static listener here means a caller must set it again before the next
        // launch.
        clickListener = null
    }

    private fun initView() {
        binding.recyclerView.adapter = GalleryAdapter()
        binding.recyclerView.layoutManager =
            GridLayoutManager(this, if (DeviceUtils.isLandscapeDevice()) 7 else 4, RecyclerView.VERTICAL, false)
        binding.btnBack.setOnClickListener {
            PingbackMaker.sendClick(PingbackMaker.createClick(getRpage(), "return"))
            onBackClick(it)
        }
        binding.recyclerView.t(
            BaseRecyclerViewScrollListener(
                RecyclerView.VERTICAL,
                object : ScrollCallback {
                    override fun onScrollingChanged(scrolling: Boolean) {

                    }

                    override fun onScrollStateChanged(state: Int) {

                    }

                    // Paging stops for good once the loader reports the last page, because loading
                    // is set to that isLast flag and never reset here. It is also set true while a
                    // request is pending, so a scroll during a pending load does not advance page.
                    override fun onLoadMore() {
                        if (!loading) {
                            page++
                            loadMedia()
                        }
                    }

                    override fun onScrolled(dx: Int, dy: Int) {

                    }

                })
        )
    }

    private fun appendItems(data: List<GalleryItem>) {
        // The list is changed and the adapter is told on the UI thread.
        runOnUiThread {
            val oldSize = items.size
            items.addAll(data)
            refreshAdapter(oldSize)
        }
    }

    private fun refreshAdapter(oldSize: Int) {
        showLoading(false)
        val adapter = binding.recyclerView.adapter
        // An old size of 0 means the list was empty before this page, so the whole data set is
        // refreshed; otherwise the old size is passed to the adapter's z call.
        if (oldSize == 0) {
            adapter?.notifyDataSetChanged()
        } else {
            adapter?.z(oldSize)
        }
    }

    private fun loadMedia() {
        // `loading` is set before the request starts, so onLoadMore ignores scrolls until the
        // callback replaces it with isLast.
        showLoading(true)
        loading = true
        GalleryMediaLoader.load(page, pageSize, galleryType) { data, isLast ->
            appendItems(data)
            // This stores the loader's "last page" flag once the request is done, and it blocks all
            // later onLoadMore calls.
            loading = isLast
        }
    }

    override fun adaptStatusBar() {
        super.adaptStatusBar()
        // The notch height is used as the top inset, and the status bar height is used when no
        // notch height is reported (0 or less). For example, with no notch and a 24px status bar,
        // the title bar becomes 64dp plus 24px tall, with 24px of top padding.
        var dx = NotchUtils.getNotchHeight(this)
        if (dx <= 0) {
            dx = ScreenUtils.getInstance().getStatusBarHeight(this)
        }
        val lp = binding.titleBar.layoutParams as ConstraintLayout.LayoutParams
        lp.height = ContextHolder.getAppContext().resources.getDimensionPixelOffset(R.dimen.dimen_64dp) + dx
        binding.titleBar.layoutParams = lp
        binding.titleBar.setPadding(0, dx, 0, 0)
    }

    inner class GalleryViewHolder(val binding: ItemGalleryBinding) :
        RecyclerView.ViewHolder(binding.root)

    companion object {

        var activityRef: WeakReference<Activity>? = null
            private set
        var clickListener: MediaClickListener? = null

        private const val pageName = "club_shoot_album"
    }

    inner class GalleryAdapter : RecyclerView.Adapter<GalleryViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryViewHolder {
            return GalleryViewHolder(
                ItemGalleryBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: GalleryViewHolder, position: Int) {

            val galleryItem = items[position]
            // A thumbnail already held by the item is used as is; otherwise one is decoded only
            // when the item asks for it.
            if (galleryItem.thumbnail != null) {
                holder.binding.ivThumb.setImageBitmap(galleryItem.thumbnail)
            } else {
                if (items[position].needsThumbnail) {
                    // Thumbnail decoding runs on a job thread. It captures the holder and
                    // position, and the bitmap is only set if the holder still shows that
                    // position.
                    JobManagerUtils.postRunnable({
                        loadThumbnail2(position, holder)
                    }, 1, "loadThumbNail")
                }
            }

            // The click handler captures the position at bind time, not the holder's current
            // position.
            holder.itemView.setOnClickListener { v ->
                onItemClick(
                    position,
                    v
                )
            }

            // Durations are in milliseconds and are shown as whole seconds, so 12500 ms is
            // formatted as 12; a negative duration shows blank text.
            if (galleryItem.duration >= 0) {
                holder.binding.tvDuration.text =
                    DurationFormatter.format(galleryItem.duration / 1000)
            } else {
                holder.binding.tvDuration.text = ""
            }

            // Selectable: up to 60s and longer than 5s, or unknown (negative) duration
            if (galleryItem.duration <= 60 * 1000 && (galleryItem.duration > 5 * 1000 || galleryItem.duration < 0)) {
                // For example, 30000 ms hides the mask, while exactly 5000 ms or 60001 ms shows
                // it.
                holder.binding.disabledMask.visibility = View.GONE
            } else {
                holder.binding.disabledMask.visibility = View.VISIBLE
            }

        }

        private fun loadThumbnail2(position: Int, holder: GalleryViewHolder) {
            try {
                val thumbSize =
                    ContextHolder.getAppContext().resources.getDimensionPixelOffset(R.dimen.dimen_88dp)
                // On API 29 and above, the platform thumbnail loader takes the content uri and a
                // square size of 88dp; below that, the legacy video thumbnail call takes the row
                // id at MICRO_KIND size.
                val b: Bitmap? = if (Build.VERSION.SDK_INT >= 29) {
                    ContextHolder.getAppContext().contentResolver.loadThumbnail(
                        items[position].uri, Size(thumbSize, thumbSize), null
                    )
                } else {
                    MediaStore.Video.Thumbnails.getThumbnail(
                        ContextHolder.getAppContext().contentResolver, items[position].id,
                        MediaStore.Video.Thumbnails.MICRO_KIND, null
                    )
                }

                runOnUiThread {
                    // Holders are recycled, so this check stops a late bitmap from landing on a
                    // cell that now shows another item.
                    if (holder.adapterPosition == position) {
                        setThumbnail(holder, b)
                    }
                }
            } catch (e: Exception) {
                // Failures are only logged, so the cell keeps whatever image it had before.
                DebugLog.logException("GalleryActivity", e)
            }
        }

        private fun setThumbnail(holder: GalleryViewHolder, b: Bitmap?) {
            holder.binding.ivThumb.setImageBitmap(b)
        }

        private fun onItemClick(pos: Int, view: View) {
            val item = items[pos]
            // The same duration rule as the disabled mask in onBindViewHolder, so taps on masked
            // items do nothing.
            if (!(item.duration <= 60 * 1000 && (item.duration > 5 * 1000 || item.duration < 0))) {
                return
            }

            // Taps that come within 500 ms of an earlier tap, as ClickUtils counts it, are
            // dropped.
            if (ClickUtils.isFastClick(500)) {
                return
            }
            val uri = item.uri
            // getType can return null, and then the item goes to onImageClick.
            val type = contentResolver.getType(uri)
            if (type != null && type.startsWith("video")) {
                clickListener?.onVideoClick(this@GalleryActivity, item)
            } else {
                clickListener?.onImageClick(this@GalleryActivity, item)
            }
        }

    }

}
