/*
 * Shows a horizontal strip of IP entries and a two-column staggered grid of dubbing templates for
 * the selected entry. launch serializes the IP list to JSON in the Intent, and onCreate parses it
 * back, closing at once if nothing usable arrives. onCreate then moves the default entry to the
 * front, picks the initial index, wires both adapters and loads templates for that entry. Every
 * selection writes currentIpId before fetching, and each fetch callback compares its id against
 * currentIpId, so only the latest selection's result reaches the grid. SyteVoRepo.activityId is
 * shared repository state that is set before each fetch.
 */
package com.velreren.video.child.elrenia.sytevo.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.syrovel.SyteVoRepo
import app.binding.FrameRecyclerBinding
import com.velreren.video.child.R
import app.stub2.DubHomeIpAdapter
import app.stub2.DubHomeIpSorter
import app.ui.ClickThrottle
import app.util6.ImmersionHelper
import app.util6.ScreenUtils
import app.util6.ToastUtils
import com.google.gson.Gson
import com.velreren.video.child.elrenia.ClubListAdapter
import com.velreren.video.child.elrenia.dubbing.model.DubHomeIpEntity
import com.velreren.video.child.elrenia.dubbing.model.DubTemplateEntity
import com.velreren.video.child.elrenia.entities.ClubListItemData
import com.velreren.video.child.elrenia.view.StaggeredSpacingDecoration
import com.velreren.video.child.baseview.BaseNewActivity
import com.velreren.video.child.httpmanager.Status
import com.velreren.video.child.R.string as StringRes

class SyteVoMaterialLibraryActivity : BaseNewActivity() {

    private lateinit var binding: FrameRecyclerBinding
    private lateinit var ipAdapter: DubHomeIpAdapter
    private lateinit var materialAdapter: ClubListAdapter<ClubListItemData>
    /**
     * Id of the most recent selection; fetch results for any other id are discarded.
     */
    private var currentIpId: Long = 0L
    private var headFontColor: String = ""
    private var activityId: String = ""

    /**
     * Bar height is the top inset plus the title bar height, and the top padding keeps the content
     * below the inset. For example, a 0 notch falls back to a 24px status bar, which with a 48px
     * title bar gives a 72px bar with 24px of top padding.
     */
    override fun onCutoutReady() {
        super.onCutoutReady()
        // The title bar extends under the status bar
        val notchHeight = ImmersionHelper.getNotchHeight(this).takeIf { it > 0 }
            ?: ScreenUtils.getInstance().getStatusBarHeight(this)
        val params = binding.myProduction.layoutParams
        params.height = notchHeight + resources.getDimensionPixelOffset(R.dimen.titleBarHeight)
        binding.myProduction.layoutParams = params
        binding.myProduction.setPadding(0, notchHeight, 0, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FrameRecyclerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val ipListJson = intent.getStringExtra(EXTRA_IP_LIST_JSON).orEmpty()
        headFontColor = intent.getStringExtra(EXTRA_HEAD_FONT_COLOR).orEmpty()
        activityId = intent.getStringExtra(EXTRA_ACTIVITY_ID).orEmpty()
        // Malformed JSON and a null parse result both become an empty list, which closes the
        // screen below.
        val ipList: List<DubHomeIpEntity> = try {
            Gson().fromJson<List<DubHomeIpEntity>>(ipListJson, IpListTypeToken().type)
                ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }
        if (ipList.isEmpty()) {
            finish()
            return
        }
        // For example, activityId "12" gives "footage_library_12".
        val rPage = if (activityId.isNotEmpty()) "footage_library_$activityId" else "footage_library"
        setRpage(rPage)
        if (activityId.isNotEmpty()) {
            putGameId("dhw_club")
        }
        val sortedIpList = DubHomeIpSorter.moveDefaultToFront(ipList)
        // hasExtra tells "no initial id" (null) apart from a real id of 0, because getLongExtra
        // would return 0 in both cases.
        val initialIpIdFilter = if (intent.hasExtra(EXTRA_INITIAL_IP_ID)) {
            intent.getLongExtra(EXTRA_INITIAL_IP_ID, 0L)
        } else {
            null
        }
        val initialSelectedIndex = DubHomeIpSorter.indexOfId(sortedIpList, initialIpIdFilter)

        binding.titleTxt.text = getString(StringRes.materialLibraryTitle)
        binding.homeIconImg.setOnClickListener {
            if (!ClickThrottle.isRapidClick()) {
                onBackPressed()
            }
        }

        materialAdapter = ClubListAdapter(this, rPage)
        // With no gap handling, the grid does not move items between columns to fill gaps, and a
        // null animator means replacing the data causes no change animations.
        binding.iqyRecyclerviewI.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL).apply {
            gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        }
        binding.iqyRecyclerviewI.adapter = materialAdapter
        binding.iqyRecyclerviewI.itemAnimator = null
        binding.iqyRecyclerviewI.addItemDecoration(
            StaggeredSpacingDecoration(
                this,
                resources.getDimensionPixelOffset(R.dimen.materialItemSpacing)
            )
        )

        // The callback sets currentIpId before loading, so the guard in loadMaterialsForIp accepts
        // this selection's response.
        ipAdapter = DubHomeIpAdapter(sortedIpList, initialSelectedIndex, { selectedIpId ->
            currentIpId = selectedIpId
            loadMaterialsForIp(selectedIpId)
        }, babelStatics3)
        binding.iqyRecyclerview.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.iqyRecyclerview.adapter = ipAdapter
        binding.iqyRecyclerview.scrollToPosition(initialSelectedIndex)

        // A non-numeric or empty activityId becomes 0.
        SyteVoRepo.activityId = activityId.toLongOrNull() ?: 0L
        // The index must be valid for sortedIpList, which is known to be non-empty here; a null id
        // loads with 0.
        currentIpId = sortedIpList[initialSelectedIndex].id ?: 0L
        loadMaterialsForIp(currentIpId)
    }

    private fun loadMaterialsForIp(ipId: Long) {
        binding.getMoreTxt.visibility = View.GONE
        // Reassigned before every fetch so that the repository holds this screen's activity id
        // when the request is made.
        SyteVoRepo.activityId = activityId.toLongOrNull() ?: 0L
        SyteVoRepo.fetchTemplateList(ipId) { res ->
            if (isFinishing || isDestroyed || ipId != currentIpId) return@fetchTemplateList
            when (res.status) {
                Status.SUCCESS -> {
                    // Null data counts as an empty result, which then shows getMoreTxt.
                    val templates = res.data ?: emptyList<DubTemplateEntity>()
                    val headColor = headFontColor.takeIf { it.isNotEmpty() }
                    val items = templates.map { template ->
                        ClubListItemData(
                            holderType = 1282,
                            dubTemplateEntity = template,
                            headFontColor = headColor
                        )
                    }
                    materialAdapter.setData(items, false)
                    // getMoreTxt is visible only after a successful response with no templates.
                    binding.getMoreTxt.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
                }
                else -> {
                    // On failure the grid is cleared and the server message, or a fallback string,
                    // is shown.
                    materialAdapter.setData(emptyList<ClubListItemData>(), false)
                    binding.getMoreTxt.visibility = View.GONE
                    ToastUtils.showShortText(res.message ?: getString(StringRes.loadFailedTip))
                }
            }
        }
    }

    companion object {
        private const val EXTRA_IP_LIST_JSON = "extra_ip_list_json"
        private const val EXTRA_HEAD_FONT_COLOR = "extra_head_font_color"
        private const val EXTRA_INITIAL_IP_ID = "extra_initial_ip_id"
        private const val EXTRA_ACTIVITY_ID = "extra_activity_id"

        @JvmStatic
        fun launch(
            context: Context,
            ipList: List<DubHomeIpEntity>,
            headFontColor: String?,
            initialIpId: Long?,
            activityId: Long
        ) {
            val ipListJson = Gson().toJson(ipList)
            // The activity id travels as a string and is parsed back with toLongOrNull; a null
            // initialIpId leaves the extra absent, so onCreate falls back to its default index.
            val intent = Intent(context, SyteVoMaterialLibraryActivity::class.java).apply {
                putExtra(EXTRA_IP_LIST_JSON, ipListJson)
                putExtra(EXTRA_HEAD_FONT_COLOR, headFontColor.orEmpty())
                putExtra(EXTRA_ACTIVITY_ID, activityId.toString())
                if (initialIpId != null) {
                    putExtra(EXTRA_INITIAL_IP_ID, initialIpId)
                }
            }
            context.startActivity(intent)
        }
    }
}
