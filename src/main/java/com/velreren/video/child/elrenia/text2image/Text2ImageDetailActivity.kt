/*
 * Shows a preview of one batch of generated images, with a large poster image above a horizontal
 * strip of thumbnails. A batch prefix taken from the launching intent is resolved to file paths,
 * which fill ImageAdapter, and the first path is decoded into the poster. Tapping a thumbnail
 * sends its path back through a callback that decodes it into the poster, while the adapter moves
 * its own highlight. The change control generates a fresh batch from Batch2ImageMgr configs and
 * reloads it through the same setCurrentBatch path. The action button hands the adapter's selected
 * path to PhotoManager.
 */
package com.velreren.video.child.elrenia.text2image

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.ClubPageBinding
import common.Batch2ImageMgr
import app.image4.ImageRenderUtil
import app.image4.ResultBitmapPool
import app.image4.Text2ImageFiles
import logging.Logger2
import app.pingback3.PingbackHelper
import com.velreren.video.child.R
import app.ugc.publish2.dpToPx
import app.ugc.publish2.getPadAwareDimensionPixelSize
import app.ugc.publish2.lockOrientationByDevice
import app.ugc.publish2.toColorOrDefault
import app.util6.DeviceUtils2
import com.facebook.drawee.drawable.ScalingUtils
import com.velreren.video.child.elrenia.text2image.utils.Text2ImageUtil
import com.velreren.video.child.elrenia.view.PhotoManager
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.imageloader.FrescoImageView
import com.velreren.video.child.pingback.BabelStatics
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class Text2ImageDetailActivity : BaseNewActivity() {

    companion object {
        /**
         * Assigned only in onCreate; the weak reference lets other code reach the latest instance
         * without keeping it from being garbage collected.
         */
        var activityRef: WeakReference<Activity>? = null
            private set
    }

    private lateinit var mBinding: ClubPageBinding

    private lateinit var mAdapter: ImageAdapter

    /**
     * The pingback is sent on every tap, but nothing is uploaded while the adapter is empty,
     * because getSelectedPath then returns null.
     */
    private fun onUploadClick(view: View) {
        PingbackHelper.sendEventWithRandom(
            PingbackHelper.cloneWithPageAndBlock(
                getBabelStatics3(),
                "preview",
                "next"
            )
        )

        val imagePath = mAdapter.getSelectedPath()
        if (imagePath != null) {
            PhotoManager.toPicUpload(
                this,
                imagePath,
                mapOf("text2image" to "true")
            )
        }
    }

    /**
     * Hides the change control when there are no configs, since onChangeClicked would return
     * without doing anything in that case.
     */
    private fun hideNoticeIfEmpty() {
        if (Batch2ImageMgr.buildImageConfigs().isEmpty()) {
            mBinding.infoLayout.visibility = View.INVISIBLE
        }
    }

    private fun handleIntentExtras() {
        val batch = intent.getStringExtra("text2image_batch_prefix")
        // The comparison with true treats a missing extra and an empty string alike, so neither
        // one triggers a load.
        if (batch?.isNotEmpty() == true) {
            setCurrentBatch(batch)
        }

        val from = intent.getStringExtra("gen_image_from")
        if (from?.isNotEmpty() == true) {
            setRpage(from)
        }
    }

    private fun setCurrentBatch(batch: String) {
        // Runs on lifecycleScope, so it is cancelled with the activity. An empty batch leaves the
        // current thumbnails and poster unchanged.
        lifecycleScope.launch {
            val paths = Text2ImageFiles.listBatchFiles(batch)
            if (paths.isEmpty()) {
                return@launch
            }

            // updateImages resets the highlight to index 0, so showing paths[0] keeps the poster
            // and the highlighted thumbnail in agreement.
            mAdapter.updateImages(paths)
            val first = paths[0]

            setSelectedImage(first)
            mBinding.recyclerView.scrollToPosition(0)
        }
    }

    /**
     * If decoding throws or yields null, the error is logged and the poster keeps whatever image
     * it already showed.
     */
    private suspend fun setSelectedImage(selectedPath: String) {
        var bitmap: Bitmap? = null
        try {
            bitmap = ImageRenderUtil.loadBitmap(selectedPath, 0, 0, false)
        } catch (e: Exception) {
            Logger2.logError("Text2ImageDetailActivity", "ex: $e")
        }
        if (bitmap != null) {
            mBinding.posterImage.setImageBitmap(bitmap)
        }
    }

    private fun initView() {
        // Setup RecyclerView
        mAdapter = ImageAdapter(getBabelStatics3()) { path ->
            onImageSelected(path)
        }
        mBinding.recyclerView.layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        mBinding.recyclerView.addItemDecoration(SpaceItemDecoration())
        mBinding.recyclerView.adapter = mAdapter

        mBinding.coverImage.setOnClickListener { onBackClicked(it) }
        mBinding.infoLayout.setOnClickListener { onChangeClicked(it) }
        mBinding.actionButton.setOnClickListener { onUploadClick(it) }

        // Posted so the check runs after the view is attached and laid out, rather than during
        // onCreate.
        mBinding.infoLayout.post { hideNoticeIfEmpty() }
    }

    /**
     * Only the poster changes here; the adapter has already updated its selectedIndex in
     * onItemClick.
     */
    private fun onImageSelected(selectedPath: String) {
        lifecycleScope.launch {
            setSelectedImage(selectedPath)
        }
    }

    private fun onBackClicked(view: View) {
        PingbackHelper.sendEventWithRandom(
            PingbackHelper.cloneWithPageAndBlock(
                getBabelStatics3(),
                "preview",
                "back"
            )
        )

        finish()
    }

    private fun onChangeClicked(view: View) {
        PingbackHelper.sendEventWithRandom(
            PingbackHelper.cloneWithPageAndBlock(
                getBabelStatics3(),
                "preview",
                "change"
            )
        )

        val configs = Batch2ImageMgr.buildImageConfigs()
        if (configs.isEmpty()) {
            return
        }

        // Switched on before the generation call and switched off once that call returns, around
        // the whole suspend call.
        setStatusBarEnabled(true)
        // Dispatchers.Main keeps the view updates that follow the suspend call on the UI thread.
        lifecycleScope.launch(Dispatchers.Main) {
            // Returns the new batch prefix together with the per-image results.
            val (batch, imageResults) = Text2ImageUtil.batchText2Image(
                this@Text2ImageDetailActivity, configs
            )
            setStatusBarEnabled(false)

            if (imageResults.isNotEmpty()) {
                var anySuccess = false
                for (result in imageResults) {
                    if (result.isSuccess) {
                        anySuccess = true
                        break
                    }
                }
            }

            // Reloads regardless of the results; if the new batch has no files, setCurrentBatch
            // leaves the screen as it was.
            setCurrentBatch(batch)
        }
    }

    override fun isTimingEnabled(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lockOrientationByDevice()

        // Cleared first, then overwritten by handleIntentExtras when the launching intent has a
        // non-empty gen_image_from.
        setRpage("")
        putGameId("dhw_club")

        mBinding = ClubPageBinding.inflate(LayoutInflater.from(this))
        setContentView(mBinding.root)

        initView()
        // Must follow initView, because setCurrentBatch uses mAdapter, which initView creates.
        handleIntentExtras()

        activityRef = WeakReference(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Empties the shared bitmap pool when this screen goes away.
        ResultBitmapPool.clear()
    }

    class ImageAdapter(
        private val babelStatics: BabelStatics,
        private val onClickItemListener: (selectedPath: String) -> Unit
    ) : RecyclerView.Adapter<ImageAdapter.ImageViewHolder>() {

        private val imagePaths = arrayListOf<String>()
        /**
         * Indexes into imagePaths and is only read while the list is non-empty; each new list
         * resets it to 0.
         */
        private var selectedIndex = 0

        @SuppressLint("NotifyDataSetChanged")
        fun updateImages(paths: List<String>) {
            imagePaths.clear()
            imagePaths.addAll(paths)
            selectedIndex = 0
            notifyDataSetChanged()
        }

        fun getSelectedPath(): String? {
            if (imagePaths.isNotEmpty()) {
                // With three paths and the third thumbnail tapped, selectedIndex is 2 and the
                // third path is returned.
                return imagePaths[selectedIndex]
            }
            return null
        }

        class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ImageViewHolder {
            val context = parent.context

            /**
             * Width follows content while height fills the strip, with a fixed 0.75 aspect ratio
             * and pad-aware corner radius.
             */
            val view = FrescoImageView(context)
                .apply {
                    layoutParams = RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    setImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                    setCornersRadius2(
                        context.getPadAwareDimensionPixelSize(
                            R.dimen.imageCornerRadius,
                            R.dimen.imageCornerRadiusPad
                        ).toFloat()
                    )
                    setAspectRatio(0.75f)
                }
            return ImageViewHolder(view)
        }

        /**
         * The path comes from the tag set in onBindViewHolder. The listener runs before the
         * highlight moves, and the full refresh rebinds every item, so the old border is cleared
         * and the new one drawn.
         */
        private fun onItemClick(position: Int, view: FrescoImageView) {
            PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(
                    babelStatics,
                    "preview",
                    position.toString()
                )
            )

            // A safe cast, so a view with no String tag skips the callback but still moves the
            // highlight.
            val selectedPath = view.tag as? String
            if (selectedPath != null) {
                onClickItemListener.invoke(selectedPath)
            }

            selectedIndex = position
            notifyDataSetChanged()
        }

        @SuppressLint("NotifyDataSetChanged")
        override fun onBindViewHolder(
            holder: ImageViewHolder,
            position: Int
        ) {
            val imagePath = imagePaths[position]

            val view = holder.itemView
            if (view is FrescoImageView) {
                view.setImageFilePath(imagePath)
                view.tag = imagePath

                // Both branches set a border, so a recycled view never keeps a 2 dp border left
                // over from an earlier selected position.
                if (selectedIndex == position) {
                    view.setBorder2("#60ce6d".toColorOrDefault(Color.BLACK), 2.dpToPx().toFloat())
                } else {
                    view.setBorder2("#60ce6d".toColorOrDefault(Color.BLACK), 0f)
                }

                // Captures the position at bind time; every data change goes through
                // notifyDataSetChanged, which rebinds and refreshes it.
                view.setOnClickListener {
                    onItemClick(position, view)
                }
            }
        }

        override fun getItemCount(): Int {
            return imagePaths.size
        }
    }

    class SpaceItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            // This can be NO_POSITION (-1) for a view that is being removed, which then gets the
            // ordinary itemSpacing.
            val pos = parent.getChildAdapterPosition(view)

            // Only a left inset is set. On large screens every item gets the same gap. Otherwise
            // the first item gets firstItemSpacing and each later item gets itemSpacing.
            if (DeviceUtils2.isLargeScreen()) {
                outRect.set(
                    view.context.resources.getDimensionPixelSize(R.dimen.itemSpacingLarge),
                    0, 0, 0
                )
            } else {
                outRect.set(
                    if (pos == 0)
                        view.context.resources.getDimensionPixelSize(R.dimen.firstItemSpacing)
                    else
                        view.context.resources
                            .getDimensionPixelSize(R.dimen.itemSpacing),
                    0,
                    0,
                    0
                )
            }
        }
    }
}
