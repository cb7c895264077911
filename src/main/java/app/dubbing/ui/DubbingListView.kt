/*
 * Connects a vertical audio list to a snap helper, its adapter and the presenter. When an item
 * snaps into place, the adapter selects it and the presenter receives the matching AudioEntity.
 * Recording and playback callbacks lock the list's scrolling and forward progress to the adapter.
 * bind() must run before the list shows anything, because it attaches the snap helper, adapter and
 * layout manager to the recycler.
 */
package app.dubbing.ui

import android.view.View
import android.widget.RelativeLayout
import app.dialog4.GravitySnapHelper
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
     * The adapter and the snap helper reference each other lazily, so whichever is touched first
     * creates the other on demand. The adapter's callback value is converted with toInt and used
     * as the scroll target.
     */
    private val audioAdapter: DubAudioAdapter by lazy {
        DubAudioAdapter(mBabelStatics, presenter) {
            if (DeviceUtils2.isLargeScreen()) {
                viewModel.smoothScrollToPosition(it.toInt())
            } else {
                viewModel.smoothScrollToPosition(it.toInt())
            }
        }
    }

    /**
     * On a snap, the position is selected in the adapter. The presenter is only updated when
     * getItem returns a non-null entity, so an out-of-range position leaves the presenter's
     * selection unchanged.
     */
    private val viewModel: GravitySnapHelper by lazy {
        val direction = if (DeviceUtils2.isLargeScreen()) 17 else 48
        GravitySnapHelper(direction, true) { pos ->
            audioAdapter.selectItem(pos)
            audioAdapter.getItem(pos)?.let { selected ->
                presenter.setSelectedAudio(selected)
            }
        }
    }

    private val linearLayoutManager: CustomScrollLayoutManager by lazy {
        CustomScrollLayoutManager(content.context, 1, false)
    }

    fun getData(): MutableList<AudioEntity> {
        return audioAdapter.getItems()
    }

    fun getPresenter(): DubbingPresenter {
        return presenter
    }

    /**
     * Resets the list to its start by re-enabling all items, scrolling to position 0 and selecting
     * it. With no items, getItem(0) yields nothing and the presenter is not told about a new
     * selection.
     */
    override fun hideAudioList() {
        audioAdapter.enableAll()
        viewModel.smoothScrollToPosition(0)
        audioAdapter.selectItem(0)
        audioAdapter.getItem(0)?.let { first ->
            presenter.setSelectedAudio(first)
        }
    }

    /**
     * The reload container is hidden before the items are replaced, which also clears an earlier
     * error state.
     */
    override fun showAudioList(data: MutableList<AudioEntity>) {
        reloadContainer.visibility = View.GONE
        audioAdapter.setItems(data)
    }

    override fun showError(msg: String) {
        reloadContainer.visibility = View.VISIBLE
        // Reload calls fetchAudioList again, and on success showAudioList hides this
        // container.
        CommonReloadView.addReloadView(reloadContainer, mBabelStatics, object : Reloadable {
            override fun reload() {
                presenter.fetchAudioList()
            }
        })
    }

    /**
     * The snap helper is attached before the adapter and layout manager are set. The height read
     * is posted so it runs after the current work on the view's queue, which gives the recycler a
     * chance to be measured first.
     */
    fun bind() {
        viewModel.attachToRecyclerView(content)
        content.adapter = audioAdapter
        content.layoutManager = linearLayoutManager
        content.post {
            audioAdapter.updateLayout(content.measuredHeight)
        }
    }

    /**
     * Start callbacks disable scrolling and only the matching stop callbacks enable it again, so a
     * start without its stop leaves the list unable to scroll.
     */
    override fun onRecordStart() {
        linearLayoutManager.setScrollEnabled(false)
        audioAdapter.onRecordStart()
    }

    override fun onPlayStart() {
        linearLayoutManager.setScrollEnabled(false)
        audioAdapter.onPlayStart()
    }

    override fun onPlayStop() {
        linearLayoutManager.setScrollEnabled(true)
        audioAdapter.onPlayStop()
    }

    override fun onRecordStop() {
        linearLayoutManager.setScrollEnabled(true)
        audioAdapter.onRecordStop()
    }

    /**
     * Progress updates are forwarded to the adapter without changing whether the list can scroll.
     */
    override fun onRecordProgress(progress: Float) {
        audioAdapter.onRecordProgress(progress)
    }

    override fun onPlayProgress(progress: Float) {
        audioAdapter.onPlayProgress(progress)
    }

    fun stopAudio() {
        audioAdapter.sendExposure()
    }
}
