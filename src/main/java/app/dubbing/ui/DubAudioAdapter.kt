/*
 * Feeds a RecyclerView of dubbing sentence rows plus a generate button row, choosing each row's
 * holder from the AudioEntity viewType. It tracks one selected index. Recorder and player
 * callbacks from RecordCallbackListener become payload-carrying notifyItemChanged calls aimed at
 * that index, so rows redraw only the changed state. Row width and the button gap come from
 * updateLayout and reach holders only when they are created, so updateLayout must run before the
 * first layout pass. Record, play and finish clicks send a pingback and then delegate to
 * DubbingPresenter.
 */
package app.dubbing.ui

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.velreren.video.child.elrenia.dubbing.model.AudioEntity
import com.velreren.video.child.pingback.BabelStatics
import app.dubbing.DubbingFileUtils
import app.dubbing.DubbingPresenter
import app.pingback3.PingbackHelper
import app.util6.DeviceUtils2
import com.velreren.video.child.R.layout as LayoutIds

class DubAudioAdapter(
    private var statics: BabelStatics?,
    private val dubbingPresenter: DubbingPresenter,
    private val scrollToItem: (position: Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), RecordCallbackListener {

    /**
     * Backing list; the adapter changes each entry's selected and enable flags in place rather
     * than copying entries.
     */
    private val items = mutableListOf<AudioEntity>()
    /**
     * -1 means nothing is selected; every recorder or player event is routed to this position and
     * dropped when it is out of range.
     */
    private var selectedIndex = -1
    private var columns = 0
    private var gap = 0

    fun getItems() = items

    fun getItem(position: Int): AudioEntity? {
        return if (position in items.indices) items[position] else null
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(list: List<AudioEntity>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }


    /**
     * On large screens, width 1200 gives columns 400 and gap 1200 - 800 = 400. Otherwise, width
     * 1000 gives columns 400 (1000 / 2.5) and gap 600. Holders already built keep their old
     * values; only holders created afterwards in onCreateViewHolder see the new ones.
     */
    fun updateLayout(screenWidth: Int) {
        if (DeviceUtils2.isLargeScreen()) {
            columns = screenWidth / 3 // 3列
            gap = screenWidth - 2 * columns
        } else {
            columns = (screenWidth / 2.5).toInt() // 2.5列
            gap = screenWidth - columns
        }
    }

    /**
     * 设置选定项
     */
    fun selectItem(selected: Int) {
        // Reselecting the same index does nothing. The old row is cleared and notified before the
        // new one is marked. An out-of-range argument only clears the selection, so selectItem(5)
        // on 3 items leaves nothing selected.
        if (selectedIndex != selected) {
            if (selectedIndex in items.indices) {
                items[selectedIndex].selected = false
                dispatchState(selectedIndex, DubbingEvent.ItemUpdateEvent)
            }
            if (selected in items.indices) {
                selectedIndex = selected
                items[selectedIndex].selected = true
                dispatchState(selectedIndex, DubbingEvent.ItemRefreshEvent)
            } else {
                selectedIndex = -1
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // Out-of-range positions fall back to type 0, the sentence row.
        return if (position in items.indices) items[position].viewType else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is DubbingSentenceHolder -> {
                holder.bindWithPayloads(items[position], position, items.size, null)
            }

            is GenerateButtonHolder -> {
                holder.setSelectedState(isSelectedState())
            }

        }
    }

    /**
     * The payload variant receives the DubbingEvent objects sent by dispatchState, so a holder can
     * update just the changed state.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int, payloads: MutableList<Any>
    ) {
        when (holder) {
            is DubbingSentenceHolder -> {
                holder.bindWithPayloads(items[position], position, items.size - 1, payloads)
            }

            is GenerateButtonHolder -> {
                holder.setSelectedState(isSelectedState())
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // Type 0 builds a sentence row; any other type builds the generate button.
        return when (viewType) {
            0 -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(LayoutIds.P, parent, false)
                DubbingSentenceHolder(
                    view,
                    scrollToItem,
                    columns,
                    { index -> onRecordClick(index) },
                    { index -> onPlayClick(index) }
                )
            }

            else -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(LayoutIds.O, parent, false)
                GenerateButtonHolder(
                    view,
                    gap,
                ) {
                    onFinish()
                }
            }
        }
    }

    private fun onRecordClick(position: Int) {
        PingbackHelper.sendEventWithRandom(
            PingbackHelper.cloneWithBlock(
                statics,
                "dub",
                "record"
            )
        )
        dubbingPresenter.startRecording()
    }

    private fun onPlayClick(position: Int) {
        PingbackHelper.sendEventWithRandom(
            PingbackHelper.cloneWithBlock(
                statics,
                "dub",
                "play"
            )
        )
        dubbingPresenter.playSelected()
    }

    private fun onFinish() {
        PingbackHelper.sendEventWithRandom(
            PingbackHelper.cloneWithPage(
                statics,
                "finish"
            )
        )
        // When marks exist the presenter enters cover mode; otherwise the whole item list is
        // passed to selectMark with an empty string.
        if (dubbingPresenter.hasMarks()) {
            dubbingPresenter.enterCoverMode()
        } else {
            dubbingPresenter.selectMark(items, "")
        }
    }

    /**
     * Returns true only when every type-0 item has recordingStatus 2. An empty list, or one
     * holding only button rows, also yields true.
     */
    private fun isSelectedState(): Boolean {
        items.forEach {
            if (it.viewType == 0 && it.recordingStatus != 2) {
                return false
            }
        }
        return true
    }

    fun enableAll() {
        // The loop stops before the last position, so the final item is neither enabled nor
        // refreshed.
        for (position in 0 until items.size - 1) {
            items[position].enable = true
            notifyItemChanged(position)
        }
    }

    /**
     * 删除所有的录音文件
     */
    fun sendExposure() {
        // Deletes the recorded audio files of all current items through DubbingFileUtils.
        DubbingFileUtils.deleteAudioFiles(items)
    }

    override fun onPlayStop() {
        dispatchState(selectedIndex, DubbingEvent.PlayStopEvent)
    }

    /**
     * The start event also goes to the last position, so the final row refreshes when playback
     * begins.
     */
    override fun onPlayStart() {
        dispatchState(selectedIndex, DubbingEvent.PlayStartEvent)
        dispatchState(items.size - 1, DubbingEvent.PlayStartEvent)
    }

    override fun onPlayProgress(progress: Float) {
        dispatchState(selectedIndex, DubbingEvent.PlayProgressEvent(progress))
    }

    override fun onRecordStop() {
        dispatchState(selectedIndex, DubbingEvent.RecordStopEvent)
    }

    override fun onRecordStart() {
        dispatchState(selectedIndex, DubbingEvent.RecordStartEvent)
    }

    override fun onRecordProgress(progress: Float) {
        dispatchState(selectedIndex, DubbingEvent.RecordProgressEvent(progress))
    }

    /**
     * Does nothing when nothing is selected (-1) or the position is past the current list.
     */
    private fun dispatchState(position: Int, event: DubbingEvent) {
        if (position in items.indices) notifyItemChanged(position, event)
    }

}
