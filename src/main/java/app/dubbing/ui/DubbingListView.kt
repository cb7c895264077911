package app.dubbing.ui

import android.view.View
import android.widget.RelativeLayout
import app.dialog4.AdPresenter
import app.dubbing.DubbingPresenter
import app.util6.DeviceUtils2
import com.velreren.video.child.elrenia.dubbing.model.AudioEntity
import com.velreren.video.child.elrenia.dubbing.view.CustomScrollLayoutManager
import com.velreren.video.child.baseview.BaseRecyclerView
import com.velreren.video.child.pingback.BabelStatics
import org.teldetix.video.view.CommonReloadView
import org.teldetix.video.view.Reloadable

/**
 * 配音列表View - 管理音频RecyclerView、录音回调、页面加载监听
 */
class DubbingListView(
    private val content: BaseRecyclerView,
    private val reloadContainer: RelativeLayout,
    private val mBabelStatics: BabelStatics,
    private val presenter: DubbingPresenter,
) : RecordCallbackListener, DubbingPageListener {

    /**
     * The adapter's callback scrolls to the given position through AdPresenter. Both screen sizes
     * take the same call.
     */
    private val audioAdapter: DubbingAdapter by lazy {
        DubbingAdapter(mBabelStatics, presenter) {
            if (DeviceUtils2.isLargeScreen()) {
                viewModel.scrollToPosition(it.toInt())
            } else {
                viewModel.scrollToPosition(it.toInt())
            }
        }
    }

    /**
     * AdPresenter reports the settled position. That entry becomes both the adapter's selection
     * and the presenter's selected audio.
     */
    private val viewModel: AdPresenter by lazy {
        val direction = if (DeviceUtils2.isLargeScreen()) 17 else 48
        AdPresenter(direction, true) { pos ->
            audioAdapter.setSelectedPosition(pos)
            audioAdapter.getAudioAt(pos)?.let { selected ->
                presenter.setSelectedAudio(selected)
            }
        }
    }

    private val linearLayoutManager: CustomScrollLayoutManager by lazy {
        CustomScrollLayoutManager(content.context, 1, false)
    }

    override fun getData(): MutableList<AudioEntity> {
        return audioAdapter.getData()
    }

    fun getPresenter(): DubbingPresenter {
        return presenter
    }

    override fun onAudioListReset() {
        audioAdapter.reset()
        // After a reset, the view returns to the first item and selects it. The selected audio is
        // pushed only if the item exists.
        viewModel.scrollToPosition(0)
        audioAdapter.setSelectedPosition(0)
        audioAdapter.getAudioAt(0)?.let { first ->
            presenter.setSelectedAudio(first)
        }
    }

    override fun onAudioListLoaded(audioList: MutableList<AudioEntity>) {
        reloadContainer.visibility = View.GONE
        audioAdapter.setData(audioList)
    }

    override fun onAudioListError(message: String) {
        reloadContainer.visibility = View.VISIBLE
        // Reload calls fetchAudioList again, and on success onAudioListLoaded hides this
        // container.
        CommonReloadView.addReloadView(reloadContainer, mBabelStatics, object : Reloadable {
            override fun reload() {
                presenter.fetchAudioList()
            }
        })
    }

    fun bind() {
        // The presenter is attached first, then the adapter and the layout manager are set.
        viewModel.attachTo(content)
        content.adapter = audioAdapter
        content.layoutManager = linearLayoutManager
        // Posting waits until after layout, so measuredHeight is the real size rather than 0.
        content.post {
            audioAdapter.setContainerHeight(content.measuredHeight)
        }
    }

    override fun onRecordStart() {
        // Scrolling stays locked while recording and is unlocked again by both cancel and stop.
        linearLayoutManager.setScrollEnabled(false)
        audioAdapter.onRecordStart()
    }

    override fun onRecordRestart() {
        linearLayoutManager.setScrollEnabled(false)
        audioAdapter.onRecordRestart()
    }

    override fun onRecordCancel() {
        linearLayoutManager.setScrollEnabled(true)
        audioAdapter.onRecordCancel()
    }

    override fun onRecordStop() {
        linearLayoutManager.setScrollEnabled(true)
        audioAdapter.onRecordStop()
    }

    override fun onRecordProgress(progress: Float) {
        audioAdapter.onRecordProgress(progress)
    }

    override fun onVolumeChanged(volumeDb: Float) {
        audioAdapter.onVolumeChanged(volumeDb)
    }

    override fun stopAudio() {
        audioAdapter.stopAudio()
    }
}
