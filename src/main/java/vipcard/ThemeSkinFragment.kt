/*
 * Shows a horizontal list of theme skins, loads it once the view exists, and replaces the list
 * with a reload view when the load returns null. It also keeps the in-use marker in step with
 * skin-change events from the event bus. onCreate registers with the bus and onDestroy
 * unregisters, but the adapter is built only in onViewCreated, so events can arrive before it
 * exists. The base class's automatic load hooks are all switched off, so loading runs only from
 * setupRecycler and the reload callback.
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
import app.ui.R
import app.ui.binding.RecyclerFrameBinding2
import app.util6.EventBusUtils
import app.util6.ParamBuilder
import com.velreren.video.child.baseview.BaseFragmentWithoutBinding
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter
import com.velreren.video.child.skin.ThemeSkinModel
import kotlinx.coroutines.launch
import logging.AppLogger
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.teldetix.video.view.CommonReloadView
import org.teldetix.video.view.ListStatus
import org.teldetix.video.view.Reloadable
import skin.SkinRepository

class ThemeSkinFragment : BaseFragmentWithoutBinding() {

    private lateinit var binding: RecyclerFrameBinding2
    private lateinit var adapter: BaseNewRecyclerAdapter<ThemeSkinModel>

    override fun shouldLoadOnViewCreated(): Boolean {
        return false
    }

    override fun shouldLoadOnResume(): Boolean {
        return false
    }

    override fun shouldLoadOnVisible(): Boolean {
        return false
    }

    override fun getLayoutResId(): Int {
        return app.ui.R.layout.recycler_frame
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        // Kept in a lateinit field because setupRecycler and loadData read binding.list and
        // binding.frame later.
        binding = RecyclerFrameBinding2.inflate(inflater)
        return binding
    }

    /**
     * Needs the adapter, so it may only be called after onViewCreated; before that the lateinit
     * access throws.
     */
    fun setSkins(skinList: List<ThemeSkinModel>) {
        adapter.setDataInternal(skinList, false)
    }

    private fun setupRecycler() {
        // A new adapter is made on every view creation, so a recreated view shows nothing until
        // loadData finishes.
        adapter = BaseNewRecyclerAdapter(context, 1259, babelStatics2.rseat)
        binding.list.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.list.adapter = adapter
        // Every item, the first included, gets the px3 dimension as its left offset.
        binding.list.addItemDecoration(object : RecyclerView.ItemDecoration() {
            
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State,
            ) {
                outRect.left = resources.getDimensionPixelOffset(R.dimen.px3)
            }

        })
        // Runs after the adapter is attached, so loaded data goes straight into the shown list.
        loadData()
    }

    private fun loadData() {
        // Uses the fragment's lifecycleScope, so the coroutine is cancelled when the fragment is
        // destroyed.
        lifecycleScope.launch {
            val data = SkinRepository.loadSkins()
            // Only null counts as failure; an empty list still shows the list and removes any
            // reload view.
            if (data != null) {
                AppLogger.log("ThemeSkinFragment", "request skins: $data")
                binding.list.visibility = View.VISIBLE
                setSkins(data)
                CommonReloadView.removeReloadView(binding.frame)
            } else {
                AppLogger.log("ThemeSkinFragment", "request skins: null")
                binding.list.visibility = View.GONE
                CommonReloadView.addReloadView(
                    binding.frame,
                    babelStatics2,
                    object : Reloadable {
                        override fun reload() {
                            // Retries the same load; success removes this reload view again.
                            loadData()
                        }
                    },
                    ListStatus.ErrorWithIllustrationState
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecycler()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered for the whole fragment lifetime, so the handler must check that the adapter
        // is initialized.
        EventBusUtils.register(this)
        setPingbackPage("vipcard_new")
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUsingSkinChanged(eventMessage: ParamBuilder<String>) {
        // 4302: the skin in use has changed
        if(eventMessage.limit == 4302 && ::adapter.isInitialized) {
            AppLogger.log("ThemeSkinFragment", "onUsingSkinChanged: ")
            adapter.dataList?.let {
                val skinId = eventMessage.value
                skinId?.let { skinId ->
                    val oldPosition = it.indexOfFirst { it.status == 1 }
                    val newPosition = it.indexOfFirst { it.skinId == skinId }
                    if (oldPosition != -1) it[oldPosition].status = 0
                    if (newPosition != -1) it[newPosition].status = 1
                    if (oldPosition != -1) adapter.refreshItem(oldPosition)
                    if (newPosition != -1) adapter.refreshItem(newPosition)
                    AppLogger.log("ThemeSkinFragment", "onUsingSkinChanged: skinId=$skinId, oldPosition=$oldPosition, newPosition=$newPosition")
                }

            }

        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        setPingbackPage("vipcard_new")
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // Sent each time the fragment becomes visible, so repeated showing sends it again.
            PingbackHelper.sendBlock(babelStatics, "skinlist")
        }
    }

    companion object

}
