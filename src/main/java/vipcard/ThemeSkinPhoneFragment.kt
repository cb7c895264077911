/*
 * Shows theme skins in a vertical list and keeps the "in use" marker in step with skin-change
 * events. After the view is created, initViews builds the adapter and list, then loadData fetches
 * skins in a lifecycle coroutine. On success the list is shown; on null the list is hidden and a
 * reload view is added, whose callback runs loadData again. The fragment is on EventBus from
 * onCreate to onDestroy, and each skin-change message moves status 1 from the old item to the new
 * one and refreshes just those rows.
 */
package vipcard

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.pingback3.PingbackHelper
import app.ui.binding.RecyclerFrameBinding
import app.util6.EventBusUtils
import app.util6.ParamBuilder
import com.velreren.video.child.R
import com.velreren.video.child.baseview.BaseFragmentWithoutBinding
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter
import com.velreren.video.child.skin.ThemeSkinModel
import skin.SkinRepository
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.teldetix.video.view.CommonReloadView
import org.teldetix.video.view.ListStatus
import org.teldetix.video.view.Reloadable
import logging.Logger2

class ThemeSkinPhoneFragment : BaseFragmentWithoutBinding(),
    DialogCallback {

    /**
     * Assigned in createBinding; onResult checks isInitialized so an early callback does nothing
     * instead of throwing.
     */
    private lateinit var mBinding: RecyclerFrameBinding

    override fun createBinding(inflater: LayoutInflater, group: ViewGroup?): ViewBinding {
        mBinding = RecyclerFrameBinding.inflate(inflater)
        return mBinding
    }

    /**
     * Any result value scrolls the list back to the first skin.
     */
    override fun onResult(result: Int) {
        if (::mBinding.isInitialized) {
            mBinding.recyclerView.scrollToPosition(0)
        }
    }

    /**
     * All three base-class load triggers return false, so data loads only from initViews and the
     * reload callback.
     */
    override fun shouldLoadOnVisible(): Boolean {
        return false
    }

    override fun shouldLoadOnViewCreated(): Boolean {
        return false
    }

    override fun shouldLoadOnResume(): Boolean {
        return false
    }

    override fun getLayoutResId(): Int {
        return R.layout.recycler_frame_layout
    }

    /**
     * Created in initViews; calling setSkins before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: BaseNewRecyclerAdapter<ThemeSkinModel>

    fun setSkins(skinList: List<ThemeSkinModel>) {
        adapter.setDataInternal(skinList, false)
    }

    fun initViews() {
        adapter = BaseNewRecyclerAdapter(context, CARD_ROW_ID_SKIN, babelStatics2.rseat)
        mBinding.recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        mBinding.recyclerView.adapter = adapter

        mBinding.recyclerView.onFlingListener = null
        // Adds a 15dp gap below every item, the last one included.
        mBinding.recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                outRect.bottom = resources.getDimensionPixelOffset(R.dimen.dp15)
            }
        })
        loadData()
    }

    private fun loadData() {
        // The coroutine belongs to the fragment's lifecycleScope and is cancelled when the
        // fragment is destroyed.
        lifecycleScope.launch {
            val skins = SkinRepository.loadSkins()
            // Only null counts as failure; an empty list still takes the success path and shows an
            // empty list.
            if (skins != null) {
                Logger2.log(TAG, "request skins: $skins")
                mBinding.recyclerView.visibility = View.VISIBLE
                setSkins(skins)
                CommonReloadView.removeReloadView(mBinding.frameContainer)
            } else {
                Logger2.log(TAG, "request skins: null")
                mBinding.recyclerView.visibility = View.GONE
                CommonReloadView.addReloadView(
                    mBinding.frameContainer,
                    babelStatics2, ReloadCallback(this@ThemeSkinPhoneFragment),
                    ListStatus.ErrorWithIllustrationState
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration lasts until onDestroy, so events still arrive while the view is torn down
        // and rebuilt.
        EventBusUtils.register(this)

        setPingbackPage(PINGBACK_PAGE_NEW_CENTER)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
            /**
             * 收到主题切换的消息
             */
    fun onUsingSkinChanged(eventMessage: ParamBuilder<String>) {
        // Only messages with this limit are handled; their value holds the id of the skin now in
        // use.
        if (eventMessage.limit == SKIN_CHANGE_MSG_LIMIT) {
            Logger2.log(TAG, "onUsingSkinChanged: ")
            // Returns if the adapter has not been built yet or has no data.
            val data = (if (::adapter.isInitialized) adapter.dataList else null) ?: return
            val skinId = eventMessage.value ?: return
            // -1 means no matching item; each search stops at the first match.
            var oldPosition = -1
            var newPosition = -1

            for (index in data.indices) {
                if (data[index].status == 1) {
                    oldPosition = index
                    break
                }
            }

            for (index in data.indices) {
                if (data[index].skinId == skinId) {
                    newPosition = index
                    break
                }
            }

            // Statuses are changed before any refresh so the rebound rows read the new values. For
            // example, with statuses [0,1,0] and the new id at index 2, old=1 and new=2: item 1
            // becomes 0, item 2 becomes 1, and both rows are redrawn. If the old and new items are
            // the same, that item ends at 1 and is refreshed twice.
            if (oldPosition != -1) {
                data[oldPosition].status = 0
            }
            if (newPosition != -1) {
                data[newPosition].status = 1
            }
            if (oldPosition != -1) {
                adapter.refreshItem(oldPosition)
            }

            if (newPosition != -1) {
                adapter.refreshItem(newPosition)
            }
            Logger2.log(TAG, "onUsingSkinChanged: skinId=$skinId, oldPosition=$oldPosition, newPosition=$newPosition")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    /**
     * The page is set before super runs, and the skin-list block pingback is sent each time the
     * fragment becomes visible.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        setPingbackPage(PINGBACK_PAGE_NEW_CENTER)
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            PingbackHelper.sendBlock(babelStatics, PINGBACK_RSEAT_SKIN_LIST)
        }
    }

    /**
     * Holds the fragment so a tap on reload runs the same loadData path again.
     */
    private class ReloadCallback constructor(private val fragment: ThemeSkinPhoneFragment) :
        Reloadable {
        override fun reload() {
            fragment.loadData()
        }
    }

    companion object {
        private const val TAG = "ThemeSkinNPhoneFragment"
        private const val CARD_ROW_ID_SKIN = 1268
        private const val PINGBACK_PAGE_NEW_CENTER = "vipcard_new"
        private const val PINGBACK_RSEAT_SKIN_LIST = "skinlist"
        private const val SKIN_CHANGE_MSG_LIMIT = 4302
    }

}
