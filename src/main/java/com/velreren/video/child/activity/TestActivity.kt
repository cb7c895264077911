/*
 * A test screen for dubbing: it shows audio segments in a vertical list that snaps to the center,
 * and its buttons start dubbing, record, play and export. onCreate sets the file paths and
 * requests access, and the access callback decides whether export is allowed. The list is filled
 * only after layout, with each row half the list's height. When the list snaps, selectItem moves
 * the adapter's selection and redraws the old and new rows. Tapping a row that is not selected
 * smooth-scrolls to it, and the snap helper then selects it. Export maps the segments into the
 * exporter, which opens a viewer when it finishes and is then released.
 */
package com.velreren.video.child.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import app.ui.binding.TitledListBinding
import app.dubbing.DubbingExporter
import app.dubbing.DubbingPresenter
import support.BaseSmsFragment
import app.util6.ToastUtils
import app.dialog4.GravitySnapHelper

import com.norvabex.cupid.R
import com.velreren.video.child.elrenia.dubbing.model.AudioEntity
import com.velreren.video.child.elrenia.dubbing.model.AudioInfo
import com.velreren.video.child.elrenia.dubbing.model.DubbingVideoEntity
import com.velreren.video.child.elrenia.dubbing.view.DubbingStartActivity
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.pingback.BabelStatics

import org.teldetix.video.camera.VideoEditActivity

/**
 * 视频配音测试页面
 */
class TestActivity : BaseNewActivity() {
    private lateinit var binding: TitledListBinding

    /**
     * Both paths are set in initPaths; reading them before onCreate throws.
     */
    private lateinit var imgPath: String
    private lateinit var muteVideoPath: String

    /**
     * Lazy, so getBabelStatics3 is first called on use rather than while the activity is being
     * constructed.
     */
    private val dubbingController: DubbingPresenter by lazy { createController(this) }

    /**
     * The last entry has no audioInfo, so the list built for export ends with a null.
     */
    private var audioList = listOf(
        AudioEntity().apply {
            audioInfo = AudioInfo("", 0, 5000, 5000)
            content = "第一句字幕"
        },
        AudioEntity().apply {
            audioInfo = AudioInfo("", 6000, 10000, 4000)
            content = "第二句字幕"
        },
        AudioEntity().apply {
            audioInfo = AudioInfo("", 11000, 15000, 4000)
            content = "第三句字幕"
        },
        AudioEntity().apply {
            audioInfo = AudioInfo("", 16000, 20000, 4000)
            content = "第四句字幕"
        },
        AudioEntity().apply {
            audioInfo = AudioInfo("", 21000, 25000, 4000)
            content = "第五句字幕"
        },
        AudioEntity().apply {
            audioInfo = AudioInfo("", 26000, 30000, 4000)
            content = "第六句字幕"
        },
        AudioEntity().apply {
            audioInfo = AudioInfo("", 31000, 36000, 4000)
            content = "第七句字幕"
        },
        AudioEntity().apply {
            audioInfo = null
            content = "录制"
        }
    )

    /**
     * Every position reported by the snap helper goes straight into selectItem.
     */
    private val snapHelper = GravitySnapHelper(Gravity.CENTER, true) { selectItem(it) }

    /**
     * Rows call smoothScrollTo through this reference when a non-selected row is tapped.
     */
    private val adapter = AudioListAdapter(::smoothScrollTo)

    /**
     * Adapter
     */
    inner class AudioListAdapter(
        private val scrollToItem: (position: Int) -> Unit,
    ) : RecyclerView.Adapter<AudioViewHolder>() {

        // setItems clears and refills this list; the adapter never keeps the caller's list.
        private val items = mutableListOf<AudioEntity>()

        // Starts at 0, so the first row counts as selected before any snap happens.
        private var selectedIndex: Int = 0
        // Stays 0 until setItemHeight is called, and holders created before that get zero height.
        private var itemHeight = 0

        fun getSelectedIndex() = selectedIndex

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AudioViewHolder {
            // Inflating against the parent without attaching gives the view layout params, which
            // the holder's init then changes.
            val view = LayoutInflater.from(parent.context).inflate(2131558579, parent, false)
            return AudioViewHolder(view, height = itemHeight, scrollToItem)
        }

        override fun onBindViewHolder(holder: AudioViewHolder, position: Int) {
            val entity = items[position]
            // Both bind overloads produce the same full redraw of the row.
            holder.bind(entity, position, selectedIndex, null)
        }

        override fun onBindViewHolder(
            holder: AudioViewHolder,
            position: Int,
            payloads: MutableList<Any>,
        ) {
            holder.bind(items[position], position, selectedIndex, payloads)
        }

        fun setItems(list: List<AudioEntity>) {
            items.clear()
            items.addAll(list)
            notifyDataSetChanged()
        }

        // Affects only holders created afterwards; existing rows keep their height.
        fun setItemHeight(height: Int) {
            this.itemHeight = height
        }

        // Sends no notification; the caller must refresh both the old and the new row.
        fun setSelectedIndex(position: Int) {
            this.selectedIndex = position
        }

    }

    /**
     * ViewHolder
     */
    inner class AudioViewHolder(
        itemView: View,
        height: Int,
        private val scrollToItem: (position: Int) -> Unit,
    ) : RecyclerView.ViewHolder(itemView) {

        private val infoText: TextView = itemView.findViewById(R.id.info)

        /**
         * Fixes the row height; a list measured at 1200 px gives 600 px rows, so two rows fill it.
         */
        init {
            val layoutParams = itemView.layoutParams
            layoutParams.height = height
            itemView.layoutParams = layoutParams
        }

        fun bind(
            item: AudioEntity,
            position: Int,
            selectedPosition: Int,
            payloads: MutableList<Any>?,
        ) {
            val recordStatus = item.recordingStatus
            val text = item.content
            val audioInfo = item.audioInfo
            // Worked out at bind time, so this value and the click listener stay stale until the
            // row is bound again.
            val selected = position == selectedPosition

            infoText.text = "state:$recordStatus, content:$text, info:$audioInfo, select:$selected"

            // Tapping the selected row shows a toast; any other row scrolls, and the snap that
            // follows selects it.
            itemView.setOnClickListener {
                if (position == selectedPosition) {
                    ToastUtils.showShortText("选中")
                } else {
                    scrollToItem.invoke(position)
                }
            }
        }
    }

    /**
     * Does nothing while the RecyclerView has no layout manager.
     */
    private fun smoothScrollTo(position: Int) {
        val layoutManager = binding.recyclerView.layoutManager
        layoutManager?.let {
            val smoothScroller: RecyclerView.SmoothScroller =
                PositionSmoothScroller(this@TestActivity)
            smoothScroller.setTargetPosition(position)
            layoutManager.startSmoothScroll(smoothScroller)
        }
    }

    inner class PositionSmoothScroller(context: Context) : LinearSmoothScroller(context) {
        /**
         * SNAP_TO_ANY scrolls only as far as needed to bring the target fully into view.
         */
        override open fun getVerticalSnapPreference(): Int = SNAP_TO_ANY
        override open fun getHorizontalSnapPreference(): Int = SNAP_TO_ANY
    }

    /**
     * The previous index is read before it is overwritten so both rows get redrawn; if the
     * position is unchanged, the same row is notified twice.
     */
    private fun selectItem(position: Int) {
        val preIndex = this.adapter.getSelectedIndex()
        this.adapter.setSelectedIndex(position)
        this.adapter.notifyItemChanged(position)
        this.adapter.notifyItemChanged(preIndex)
    }

    private fun initPaths() {
        // Both files sit in the app-specific external files directory.
        muteVideoPath = "${getExternalFilesDir(null)}/video.mp4"
        imgPath = "${getExternalFilesDir(null)}/pic.gif"
        setStatusBarEnabled(true)
        // The status bar stays enabled until onStateChanged runs.
        BaseSmsFragment.requestAccess { onStateChanged(it) }
    }

    private fun onStartDubbing(view: View) {
        startActivity(Intent(this, DubbingStartActivity::class.java))
        // The modulo cycles through the entries; with 8 entries, the ninth tap uses index 0.
        dubbingController.setSelectedAudio(audioList[currentIndex % audioList.size])
        currentIndex++
    }

    private var currentIndex = 0

    private fun onStopClick(view: View) {
        // The third button starts recording on the presenter.
        dubbingController.startRecording()
    }

    private fun onPlayClick(view: View) {
        dubbingController.playSelected()
    }

    private var exportDialog: DubbingExporter? = null
    private var isReady: Boolean = false

    private fun onExportClick(view: View) {
        // Export is ignored until onStateChanged has reported status 1.
        if (!isReady) return
        exportDialog = DubbingExporter(this, false)
        // Each entry's audioInfo is passed through as is, so the null from the final entry is
        // included.
        val audios = audioList.map { it.audioInfo }
        exportDialog?.exportVideo(
            audios,
            audioFile = "",
            videoFile = muteVideoPath,
            markFile = imgPath,
            onFinished = ::onExportDone
        )
    }

    /**
     * Opens the exported video, then releases the exporter and drops the reference.
     */
    private fun onExportDone(outputVideo: String) {
        VideoEditActivity.startViewer(this, outputVideo)
        exportDialog?.release()
        exportDialog = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TitledListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initPaths()

        binding.titleText.setOnClickListener(::onStartDubbing)
        binding.thirdText.setOnClickListener(::onStopClick)
        binding.secondText.setOnClickListener(::onPlayClick)
        binding.firstText.setOnClickListener(::onExportClick)

        // The snap helper is attached before the adapter and layout manager are set.
        snapHelper.attachToRecyclerView(binding.recyclerView)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        // Posted so that the list has been measured; before layout, measuredHeight would be 0 and
        // rows would have no height.
        binding.recyclerView.post {
            adapter.setItemHeight(binding.recyclerView.measuredHeight / 2)
            adapter.setItems(audioList)
        }
    }

    // 状态为 1 时允许导出
    private fun onStateChanged(status: Int) {
        // Only status 1 enables export, and nothing sets it back to false; the status bar is
        // turned off for every status.
        if (status == 1) {
            isReady = true
        }
        setStatusBarEnabled(false)
    }

    private fun createController(activity: BaseNewActivity): DubbingPresenter {
        val statics: BabelStatics = activity.getBabelStatics3()

        // A no-op callback for the presenter's boolean toggle.
        val onToggle = { _: Boolean -> }
        return DubbingPresenter(activity, statics, DubbingVideoEntity("", "", ""), onToggle)
    }
}
