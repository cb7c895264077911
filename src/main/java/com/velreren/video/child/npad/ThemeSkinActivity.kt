/*
 * Shows the available skins in a three-column grid and keeps the in-use mark current. onCreate
 * builds the list, loads skins through SkinRepository in a coroutine, and registers for EventBus.
 * A failed load swaps the grid for a reload view that retries. Skin-change events flip the status
 * of the old and new entries and redraw only those rows.
 */
package com.velreren.video.child.npad

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter
import com.velreren.video.child.skin.ThemeSkinModel
import app.ui.binding.AdRecyclerBinding
import app.util6.EventBusUtils
import app.util6.ParamBuilder
import kotlinx.coroutines.launch
import logging.Logger2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.teldetix.video.view.CommonReloadView
import org.teldetix.video.view.ListStatus
import org.teldetix.video.view.Reloadable
import app.pingback3.PingbackHelper
import skin.SkinRepository

/**
 * 切换皮肤主界面
 */
class ThemeSkinActivity : BaseNewActivity() {

    private lateinit var binding: AdRecyclerBinding
    /**
     * Its dataList is the same list that onUsingSkinChanged edits in place, so status changes
     * appear after notifyItemChanged without a reload.
     */
    private lateinit var adapter: BaseNewRecyclerAdapter<ThemeSkinModel>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AdRecyclerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setRpage("vipcard_new")
        adapter = BaseNewRecyclerAdapter(
            this,
            1260,
            babelStatics3.rseat
        )
        binding.recyclerView.layoutManager = GridLayoutManager(this, 3, RecyclerView.VERTICAL, false)
        binding.recyclerView.adapter = adapter
        // Every cell gets dp_16 on its left and right and dp_41 below, whatever its column, so the
        // gap between two columns is twice the outer margin.
        binding.recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                outRect.left = resources.getDimensionPixelOffset(R.dimen.dp_16)
                outRect.right = resources.getDimensionPixelOffset(R.dimen.dp_16)
                outRect.bottom = resources.getDimensionPixelOffset(R.dimen.dp_41)
            }
        })
        binding.backButton.setOnClickListener {
            playFadeOutAndBack(binding.backButton)
        }
        PingbackHelper.sendBlock(babelStatics3, "skinlist")
        loadData()
        EventBusUtils.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate, so the destroyed activity no longer receives
        // skin events.
        EventBusUtils.unregister(this)
    }

    /**
     * 使用的皮肤是否改变
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    fun onUsingSkinChanged(eventMessage: ParamBuilder<String>) {
        // Only events with this limit value are handled; any other ParamBuilder<String> posted on
        // the bus is ignored.
        if (eventMessage.limit != 4302) {
            return
        }
        Logger2.log("ThemeSkinActivity", "onUsingSkinChanged: ")
        val skinList = adapter.dataList ?: return
        val newSkinIdString = eventMessage.value ?: return
        // 查找上次使用的皮肤
        val oldIndex = skinList.indexOfFirst { it.status == 1 }
        // 查找最新使用的皮肤
        val newIndex = skinList.indexOfFirst { it.skinId == newSkinIdString }
        // Both status fields change before either row is redrawn, and if the old and new skin are
        // the same item it ends at 1. Example: old 2 and new 5 leave item 2 at 0 and item 5 at 1,
        // then redraw rows 2 and 5. An id not in the list only clears the old mark.
        oldIndex.takeIf { it != -1 }?.let {
            skinList[it].status = 0
        }
        newIndex.takeIf { it != -1 }?.let {
            skinList[it].status = 1
        }
        oldIndex.takeIf { it != -1 }?.let {
            adapter.notifyItemChanged(it)
        }
        newIndex.takeIf { it != -1 }?.let {
            adapter.notifyItemChanged(it)
        }
        Logger2.log("ThemeSkinActivity", "onUsingSkinChanged: skinId=$newSkinIdString, oldPosition=${oldIndex}, newPosition=${newIndex}")
    }

    fun setSkins(skinList: List<ThemeSkinModel>) {
        adapter.setDataInternal(skinList, false)
    }

    private fun loadData() {
        // lifecycleScope ties the request to the activity's lifecycle, and a null result is
        // treated as a failed load.
        lifecycleScope.launch {
            val skinList = SkinRepository.loadSkins()
            if (skinList != null) {
                Logger2.log("ThemeSkinActivity", "request skins: $skinList")
                binding.recyclerView.visibility = View.VISIBLE
                setSkins(skinList)
                CommonReloadView.removeReloadView(binding.container)
            } else {
                Logger2.log("ThemeSkinActivity", "request skins: null")
                binding.recyclerView.visibility = View.GONE
                CommonReloadView.addReloadView(
                    binding.container,
                    babelStatics3,
                    object : Reloadable {
                        override fun reload() {
                            // Retrying reruns the whole load, and on success the reload view is
                            // removed from the container.
                            loadData()
                        }
                    },
                    ListStatus.ErrorWithIllustrationState
                )
            }
        }
    }

    companion object
}
