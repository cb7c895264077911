package com.velreren.video.child.elrenia.sytevo.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.velreren.video.child.R.string as StringRes
import com.velreren.video.child.R
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.velreren.video.child.elrenia.ClubListAdapter
import com.velreren.video.child.elrenia.dubbing.model.DubHomeIpEntity
import com.velreren.video.child.elrenia.dubbing.model.DubTemplateEntity
import com.velreren.video.child.elrenia.entities.ClubListItemData
import com.velreren.video.child.elrenia.view.GridSpacingDecoration
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.httpmanager.Resource
import com.velreren.video.child.httpmanager.Status
import app.binding.ListPageBinding
import app.stub2.DubHomeIpAdapter
import app.stub2.DubHomeIpSorter
import app.pingback3.PingbackHelper
import app.syrovel.SyteVoRepo
import app.sytevo.text.ActivityShareHelper
import app.ui.ClickThrottle
import app.util6.ToastUtils

class SyteVoMaterialLibraryPadActivity : BaseNewActivity(), View.OnClickListener {

    private lateinit var binding: ListPageBinding
    private lateinit var ipAdapter: DubHomeIpAdapter
    private lateinit var materialAdapter: ClubListAdapter<ClubListItemData>
    private var currentIpId: Long = 0L
    private var headFontColor: String = ""
    private var activityId: String = ""
    private var shareTitle: String = ""
    private var shareCover: String = ""

    override fun isTimingEnabled(): Boolean = true

    override fun onClick(v: View?) {
        // Rapid repeated taps are dropped so back or share does not fire twice.
        if (ClickThrottle.isRapidClick()) return
        when (v?.id) {
            R.id.image -> finish()
            R.id.notchImage -> {
                PingbackHelper.sendEventWithRandom(
                    PingbackHelper.cloneWithPageAndBlock(babelStatics3, "share", "share")
                )
                ActivityShareHelper.shareHotActivity(
                    this, shareTitle, shareCover, activityId, babelStatics3
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ListPageBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Parse Intent extras
        val ipListJson = intent.getStringExtra(EXTRA_IP_LIST_JSON).orEmpty()
        headFontColor = intent.getStringExtra(EXTRA_HEAD_FONT_COLOR).orEmpty()
        activityId = intent.getStringExtra(EXTRA_ACTIVITY_ID).orEmpty()
        shareTitle = intent.getStringExtra(EXTRA_SHARE_TITLE).orEmpty()
        shareCover = intent.getStringExtra(EXTRA_SHARE_COVER).orEmpty()

        // Header title
        binding.includedBinding.text.text = getString(StringRes.materialLibraryTitle)
        binding.includedBinding.image.setOnClickListener(this)

        // Parse IP list from Intent
        val type = object : TypeToken<List<DubHomeIpEntity>>() {}.type
        // Any parse failure or a JSON null is treated as an empty list, which then closes the page
        // below.
        val ipList: List<DubHomeIpEntity> = try {
            Gson().fromJson(ipListJson, type) ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }

        // With no IPs there is nothing to select or load, and later code indexes
        // sorted[initialIndex], so the page closes instead of showing an empty strip.
        if (ipList.isEmpty()) {
            finish()
            return
        }

        // Compute rpage and gameId/share visibility
        val rpage = if (activityId.isNotEmpty()) "footage_library_$activityId" else "footage_library"
        setRpage(rpage)
        if (activityId.isNotEmpty()) {
            putGameId("dhw_club")
        }
        // Share is offered only when both title and cover are present; its block pingback is sent
        // only when the button is shown.
        if (shareTitle.isNotEmpty() && shareCover.isNotEmpty()) {
            binding.includedBinding.secondImage.visibility = View.VISIBLE
            PingbackHelper.sendBlock(babelStatics3, "share")
            binding.includedBinding.secondImage.setOnClickListener(this)
        } else {
            binding.includedBinding.secondImage.visibility = View.GONE
        }

        // Move default IP to front
        val sorted = DubHomeIpSorter.moveDefaultToFront(ipList)

        // Compute initial selection
        val initialId: Long? = if (intent.hasExtra(EXTRA_INITIAL_IP_ID)) {
            intent.getLongExtra(EXTRA_INITIAL_IP_ID, 0L)
        } else {
            null
        }
        val initialIndex = DubHomeIpSorter.indexOfId(sorted, initialId)

        // Setup material grid
        materialAdapter = ClubListAdapter<ClubListItemData>(this, rpage)
        val gridManager = StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL)
        // The grid has four columns; gap handling is off so items are not shuffled between columns
        // while scrolling.
        gridManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE)
        binding.listView.layoutManager = gridManager
        binding.listView.adapter = materialAdapter
        // No item animator, so swapping the whole list on IP change does not animate.
        binding.listView.itemAnimator = null
        binding.listView.addItemDecoration(
            GridSpacingDecoration(
                this,
                resources.getDimensionPixelOffset(baseres.R.dimen.dp_20)
            )
        )

        // Setup IP list
        ipAdapter = DubHomeIpAdapter(
            ipList = sorted,
            initialSelectedIndex = initialIndex,
            onIpClick = { ipId: Long -> onIpSelected(ipId) },
            babelStatics3 = babelStatics3
        )
        binding.recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerView.addItemDecoration(
            EdgeSpacingDecoration(resources.getDimensionPixelOffset(baseres.R.dimen.dp_16))
        )
        binding.recyclerView.adapter = ipAdapter

        // Scroll to initial selection
        binding.recyclerView.scrollToPosition(initialIndex)

        // Seed SyteVoRepo with the activity id
        val numericActivityId = activityId.toLongOrNull() ?: 0L
        SyteVoRepo.activityId = numericActivityId

        // Load materials for initial IP
        val ipId = sorted[initialIndex].id
        currentIpId = ipId ?: 0L
        loadMaterials(currentIpId)
    }

    private fun onIpSelected(ipId: Long) {
        currentIpId = ipId
        loadMaterials(ipId)
    }

    private fun loadMaterials(ipId: Long) {
        binding.emptyText.visibility = View.GONE
        val numericActivityId = activityId.toLongOrNull() ?: 0L
        // The repo's activity id is set again before every fetch, not only in onCreate, so each
        // request carries this page's id.
        SyteVoRepo.activityId = numericActivityId
        SyteVoRepo.fetchTemplateList(ipId) { response: Resource<List<DubTemplateEntity?>> ->
            if (isFinishing || isDestroyed) return@fetchTemplateList
            if (ipId != currentIpId) return@fetchTemplateList
            when (response.status) {
                Status.SUCCESS -> {
                    val entities = response.data?.filterNotNull() ?: emptyList()
                    // An empty colour is passed as null so the item falls back to its own default
                    // instead of an empty value.
                    val fontColor = headFontColor.takeIf { it.isNotEmpty() }
                    val items: List<ClubListItemData> = entities.map { entity: DubTemplateEntity ->
                        ClubListItemData(
                            holderType = 1282,
                            dubTemplateEntity = entity,
                            headFontColor = fontColor
                        )
                    }
                    materialAdapter.setData(items, false)
                    // The empty text shows only for a successful but empty result.
                    binding.emptyText.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
                }
                else -> {
                    // On failure the grid is cleared and the empty text stays hidden, so the toast
                    // is the only feedback and old items from another IP do not linger.
                    materialAdapter.setData(emptyList(), false)
                    binding.emptyText.visibility = View.GONE
                    ToastUtils.showShortText(response.message ?: getString(StringRes.loadFailed))
                }
            }
        }
    }

    companion object {
        private const val EXTRA_IP_LIST_JSON = "extra_ip_list_json"
        private const val EXTRA_INITIAL_IP_ID = "extra_initial_ip_id"
        private const val EXTRA_HEAD_FONT_COLOR = "extra_head_font_color"
        private const val EXTRA_ACTIVITY_ID = "extra_activity_id"
        private const val EXTRA_SHARE_TITLE = "extra_share_title"
        private const val EXTRA_SHARE_COVER = "extra_share_cover"

        @JvmStatic
        fun start(
            context: Context,
            ipList: List<DubHomeIpEntity>,
            headFontColor: String?,
            initialIpId: Long?,
            activityId: Long,
            shareTitle: String?,
            shareCover: String?
        ) {
            // The IP list travels as JSON in the intent and is parsed back in onCreate with the
            // same Gson type.
            val ipListJson = Gson().toJson(ipList)
            val intent = Intent(context, SyteVoMaterialLibraryPadActivity::class.java).apply {
                putExtra(EXTRA_IP_LIST_JSON, ipListJson)
                putExtra(EXTRA_HEAD_FONT_COLOR, headFontColor ?: "")
                putExtra(EXTRA_ACTIVITY_ID, activityId.toString())
                putExtra(EXTRA_SHARE_TITLE, shareTitle ?: "")
                putExtra(EXTRA_SHARE_COVER, shareCover ?: "")
                // The initial IP extra is written only when given, which is what onCreate checks
                // with hasExtra.
                if (initialIpId != null) {
                    putExtra(EXTRA_INITIAL_IP_ID, initialIpId)
                }
            }
            context.startActivity(intent)
        }
    }
}
