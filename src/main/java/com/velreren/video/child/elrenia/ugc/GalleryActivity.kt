/*
 * Shows the device's media as a grid, lets the user pick an item and reports the pick through a
 * static listener. onCreate sets orientation and layout, reads the requested media kind from the
 * intent and loads the first page. Scrolling requests further pages, which are appended to items
 * on the UI thread and drawn by the inner adapter. Thumbnails that an entity lacks are fetched on
 * background jobs. A main-thread bus event whose limit is 4274 returns its value as the activity
 * result and closes the screen.
 */
package com.velreren.video.child.elrenia.ugc

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.pingback3.PingbackHelper
import com.velreren.video.child.R
import app.time.MediaEntity
import app.time.TimeFormatter
import app.ui.ClickThrottle
import app.util6.DeviceUtils2
import app.util6.ImmersionHelper
import app.util6.ParamBuilder
import ad.click.AdEventListener
import app.globals.AppContext
import com.velreren.video.child.elrenia.entities.UgcClubEntity
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.listener.BaseRecyclerViewScrollListener
import logging.DebugLog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.teldetix.video.camera.MediaLoadUtils
import org.teldetix.video.camera.MediaQueryType
import org.velreren.basecore.jobquequ.JobScheduler2
import java.lang.ref.WeakReference
import ui.binding.BannerBinding
import ui.binding.ConstraintListBinding

class GalleryActivity : BaseNewActivity() {
    private lateinit var binding: ConstraintListBinding
    /**
     * Backing list for GalleryAdapter. It is only appended to, on the UI thread, so positions
     * already shown never shift.
     */
    private val items: MutableList<MediaEntity> = ArrayList()
    /**
     * Zero-based page passed to loadMediaByType together with pageSize. Each scroll-triggered load
     * increments it first, so the second request asks for page 1.
     */
    private var pageIndex = 0
    private val pageSize = 100
    /**
     * Stays true while a load is pending and afterwards holds the flag reported by
     * loadMediaByType. onRefresh loads the next page only when it is false.
     */
    private var hasMore = false
    private var galleryType:MediaQueryType=MediaQueryType.MixedMediaQuery
    private val albumTag = "club_shoot_album"

    companion object{
        /**
         * Static, so one listener is shared by every instance. This class only reads it on a tap
         * and clears it in onDestroy.
         */
        var callback: MediaPickListener?= null
        /**
         * Points at the most recently created instance, assigned in onCreate. The weak reference
         * lets a finished activity be collected, and the private setter keeps writes inside this
         * class.
         */
        var activityRef: WeakReference<Activity>? = null
            private set
    }

    interface MediaPickListener{
        fun onImageSelected(context: GalleryActivity, entity: MediaEntity)
        fun onVideoSelected(context: GalleryActivity, entity: MediaEntity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //大屏横屏，否则竖屏
        requestedOrientation = if (DeviceUtils2.isLargeScreen()) {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        } else {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }
        binding = ConstraintListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setRpage(albumTag)
        activityRef = WeakReference(this)
        initView()
        readGalleryType()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the static listener here drops the reference to it when this screen goes away.
        callback = null
    }



    private fun initView(){
        binding.recyclerView.adapter = GalleryAdapter()
        // Large screens get 7 columns and other screens get 4, matching the orientation chosen in
        // onCreate.
        val spanCount=if (DeviceUtils2.isLargeScreen()) 7 else 4
        binding.recyclerView.layoutManager = GridLayoutManager(this, spanCount,RecyclerView.VERTICAL,false)
        binding.icon.setOnClickListener {
            // Sends a "return" event cloned from the page statistics, then calls
            // playFadeOutAndBack with the tapped view.
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(babelStatics3,"return"))
            playFadeOutAndBack(it)
        }
        binding.recyclerView.addOnScrollListener(BaseRecyclerViewScrollListener(1, object : AdEventListener {
            override fun onRangeChanged(fromRow: Int, rowCount: Int) {
            }

            override fun onIndexChanged(index: Int) {
            }

            override fun onCountChanged(itemCount: Int) {
            }

            // Of all the listener callbacks, only this one does any work. It advances the page and
            // loads only while hasMore is false.
            override fun onRefresh() {
                if(!hasMore){
                    pageIndex++
                    loadGallery()
                }
            }

            override fun onVisibilityChanged(isVisibleToUser: Boolean) {
            }
        }))
    }

    private fun readGalleryType(){
        // A missing extra reads as 2200. Any value other than 2198 or 2199 falls through to the
        // mixed query, so galleryType is always assigned before the first load.
        val naked = intent.getIntExtra("GALLERY_TYPE",2200)
        galleryType = if (naked==2198)MediaQueryType.ImageQuery else if(naked==2199)MediaQueryType.VideoQuery else MediaQueryType.MixedMediaQuery
        loadGallery()
    }

    private fun loadGallery(){
        setStatusBarEnabled(true)
        // hasMore is set true while the request is pending, so a scroll meanwhile does not advance
        // pageIndex. The callback appends the results and stores the flag; appendItems switches to
        // the UI thread itself, so the callback thread does not matter here.
        hasMore = true
        MediaLoadUtils.loadMediaByType(pageIndex, pageSize ,galleryType){ newItems,hasMore ->
            this@GalleryActivity.appendItems(newItems)
            this@GalleryActivity.hasMore=hasMore
        }
    }

    private fun appendItems(newItems: List<MediaEntity>){
        // The list is changed on the UI thread, where the adapter reads it; prevLen is captured
        // before the append so the UI block knows whether this was the first page.
        runOnUiThread {
            val prevLen = items.size
            items.addAll(newItems)
            setStatusBarEnabled(false)
            val adapter = binding.recyclerView.adapter
            // The first page rebinds everything; later pages notify an insertion of all newItems
            // starting at prevLen.
            if(prevLen == 0){
                adapter?.notifyDataSetChanged()
            }else{
                adapter?.notifyItemRangeInserted(prevLen, newItems.size)
            }
        }
    }

    inner class ItemViewHolder(val binding: BannerBinding): RecyclerView.ViewHolder(binding.root)
    inner class GalleryAdapter: RecyclerView.Adapter<ItemViewHolder>(){
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val binding = BannerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ItemViewHolder(binding)
        }

        override fun getItemCount(): Int {
            return items.size
        }
        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {

            // A thumbnail the entity already holds is used directly. If it is null and lazyLoad is
            // false, no image is set here.
            if (items[position].thumb!=null) {
                holder.binding.bannerImage.setImageBitmap(items[position].thumb)
            }else if(items[position].lazyLoad){
                // The thumbnail is fetched on a background job and set only if the holder is still
                // bound to the same position when it finishes.
                JobScheduler2.postJob({
                    try {
                        var bitmap: Bitmap? = null
                        val dimW1 = AppContext.getContext().resources.getDimensionPixelOffset(R.dimen.thumbnailSize)
                        // From Android Q the content resolver builds a square thumbnail,
                        // thumbnailSize pixels per side, from the item's uri. Older versions ask
                        // MediaStore's video thumbnails for a MICRO_KIND image by the item's id.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                            bitmap = AppContext.getContext().getContentResolver().loadThumbnail(items[position].uri, Size(dimW1, dimW1),null)
                        } else {
                            bitmap = MediaStore.Video.Thumbnails.getThumbnail(
                                AppContext.getContext().getContentResolver(), items[position].id,
                                MediaStore.Video.Thumbnails.MICRO_KIND, null
                            )
                        }
                        runOnUiThread {
                            if (holder.adapterPosition == position) {
                                holder.binding.bannerImage.setImageBitmap(bitmap)
                            }
                        }
                    } catch (e: Exception) {
                        // Any failure while loading is only logged, and the cell gets no fetched
                        // image.
                        DebugLog.logException("PropRepository", e)
                    }
                }, 1, "loadThumbNail")
            }

            // The duration test matches the divider rule below: 30000 ms passes, while 3000 ms and
            // 90000 ms do not, and any negative duration passes. A tap within 500 ms of the last
            // one is ignored. The MIME type from the content resolver picks the callback: a type
            // containing "video" goes to onVideoSelected, and anything else, including null, goes
            // to onImageSelected.
            holder.itemView.setOnClickListener {
                //避免一次选择超过60秒的视频
                if(items[position].duration <=60000 && (items[position].duration >5000 || items[position].duration <0) && !ClickThrottle.isRapidClickWithin(500) ){
                    val mType = this@GalleryActivity.contentResolver.getType(items[position].uri)
                    val isVideo = (mType!=null && mType.contains("video"))
                    if(isVideo){
                        GalleryActivity.callback?.onVideoSelected(this@GalleryActivity, items[position])
                    }else{
                        GalleryActivity.callback?.onImageSelected(this@GalleryActivity, items[position])
                    }
                }
            }

            // duration is in milliseconds and is shown as whole seconds, so 65500 is passed as 65.
            // A negative duration shows empty text.
            if(items[position].duration >= 0){
                holder.binding.bannerText.text = TimeFormatter.formatDuration(items[position].duration/1000)
            }else{
                holder.binding.bannerText.text = ""
            }

            // The divider is hidden for items a tap can select and shown for the rest, for example
            // at 4000 ms or 61000 ms.
            if(items[position].duration <=60000 && (items[position].duration >5000 || items[position].duration <0) ){
                holder.binding.bannerDivider.visibility=View.GONE
            }else{
                holder.binding.bannerDivider.visibility=View.VISIBLE
            }
        }
    }

    /**
     * The top inset is the notch height when it is positive, otherwise the status bar height. The
     * header grows by that inset and pads its content down by the same amount, so a 24 px inset
     * gives headerHeight + 24 and content starting 24 px lower.
     */
    override fun onCutoutReady(){
        super.onCutoutReady()
        val statusH = ImmersionHelper.getNotchHeight(this)
        val topMargin=if(statusH>0)statusH else ImmersionHelper.getStatusBarHeight(this)
        val lp = binding.headerLayout.layoutParams as ConstraintLayout.LayoutParams
        lp.height = AppContext.getContext().resources.getDimensionPixelOffset(R.dimen.headerHeight)+topMargin
        binding.headerLayout.layoutParams = lp
        binding.headerLayout.setPadding(0, topMargin,0,0)
    }

    override fun shouldRegisterBusOnStart(): Boolean {
        return true
    }

    /**
     * Runs on the main thread and acts only on a message whose limit is 4274. Its value is
     * returned under "myWork" with RESULT_OK and the gallery closes; every other message is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEventMessage(eventMessage: ParamBuilder<UgcClubEntity>) {
        if((eventMessage.limit)== 4274){
            val intent = Intent()
            intent.putExtra("myWork",eventMessage.value)
            setResult(Activity.RESULT_OK,intent)
            finish()
        }
    }
}
