/*
 * A screen that lists customizable playlist subjects in a two-column grid, lets the user edit the
 * items of one subject in a popup, and saves the gathered item ids to the server. Loading fetches
 * the subject list, sums every subject's selectNum into the header count and fills the adapter.
 * Each popup edit replaces that subject in the shared list, recounts, and adds or removes item ids
 * in selectedIds. Tapping the title saves those ids only while the count is above zero. A save
 * answered with "A00001" is repeated after a check, and success opens the playlist page and leaves
 * this screen.
 */
package com.velreren.video.child.customized

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.CartoonApi
import androidx.viewbinding.ViewBinding
import lanmetra.RequestParams
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.velreren.video.child.baseview.BaseCardView
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter
import com.velreren.video.child.data.UserControlDataOperator
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.ResponseCallback
import com.velreren.video.child.viewholder.RecordBgmItemDecoration
import forbidden.ForbiddenAlbumChecker
import app.ui.binding.ListPanelBinding
import app.log5.ListUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import app.pingback3.PingbackHelper
import app.url2.UrlParamBuilder
import app.util6.AppUtil
import app.util6.CartoonRouterUtils
import app.ui.ClickThrottle
import app.util6.NetworkUtils2

class CustomPlaylistFragment : BaseCardView() {

    /**
     * Ids gathered from every popup edit since the screen opened; it becomes the body of the save
     * request and is not reset between popups.
     */
    private val selectedIds = ArrayList<String>()
    private var popupWindow: CustomizedPlayPopup? = null
    private var subjectAdapter: BaseNewRecyclerAdapter<CustomSubject>? = null
    /**
     * True only while the summed selectNum is above zero; it gates the save tap on the title.
     */
    private var hasSelection = false
    private var subjects: ArrayList<CustomSubject>? = null
    private lateinit var binding: ListPanelBinding

    private fun initRecyclerView() {
        binding.recycler.layoutManager = GridLayoutManager(context, 2, RecyclerView.VERTICAL, false)

        subjectAdapter = BaseNewRecyclerAdapter<CustomSubject>(context, 1167).apply {
            setBabelStatics(babelStatics2)
            setOnItemClickListener { _, pos ->
                if (!ClickThrottle.isRapidClickWithin(400) && ListUtils.isValidIndex(subjects, pos)) {
                    showSubjectPopup(subjects?.get(pos), pos)
                }
            }
        }

        binding.recycler.addItemDecoration(RecordBgmItemDecoration(activity))
        binding.recycler.adapter = subjectAdapter

        loadSubjects(false, true, true)
    }

    private fun bindClickListeners() {
        binding.backButton.setOnClickListener { onBackClicked(binding.backButton) }
        binding.titleText.setOnClickListener { if (hasSelection) submitSelection(0) }
    }

    private fun loadSubjects(fromCache: Boolean, showLoading: Boolean, showError: Boolean) {
        // When offline the grid is hidden and no request is sent, so the loading indicator is
        // never shown.
        if (NetworkUtils2.isOffline()) {
            binding.recycler.visibility = View.GONE
            return
        }
        if (showLoading) showLoading(true)

        val url = StringBuffer(CartoonApi.baseUrl())
            .append("ct_page/ct_customized_play_list_choose")

        UrlParamBuilder.appendDefaultParams(url)

        val params = RequestParams<String>()
        params.setUrl(url.toString())

        CartoonRequestManager.getInstance().send(requestTag, params, object : ResponseCallback<String> {
            override fun onSuccess(code: Int, result: String?) {
                // If the activity is gone, only the loading state is reset and the response is
                // ignored.
                if (AppUtil.isActivityGone(activity)) {
                    updateLoadingState(showError)
                    return
                }
                var json: JSONObject? = null
                var resultCode: String? = null
                try {
                    json = JSONObject(result)
                    resultCode = json.optString("resultCode")
                } catch (e: JSONException) {
                    e.printStackTrace()
                    updateLoadingState(showError)
                }
                // A parse failure leaves resultCode null, so it falls to the else branch; only
                // "A00000" with a parsed body fills the list.
                if ("A00000" == resultCode && json != null) {
                    try {
                        val type = SubjectListTypeToken().type
                        setSubjects(Gson().fromJson(json.optString("subjectList"), type) as ArrayList<CustomSubject>?)
                    } catch (e: JsonSyntaxException) {
                        e.printStackTrace()
                        updateLoadingState(showError)
                        return
                    }
                    showLoading(false)
                    // The header count is the sum of selectNum over all subjects, e.g. 2, 0 and 3
                    // give 5; an empty or missing list leaves the adapter and the count unchanged.
                    if (!ListUtils.isNullOrEmpty(getSubjects())) {
                        var selectedCount = 0
                        for (subject in getSubjects()!!) {
                            selectedCount += subject.selectNum
                        }
                        updateSelectCountText(selectedCount)
                        subjectAdapter?.setData(getSubjects())
                    }
                    PingbackHelper.sendBlock(babelStatics2, "dhw_playlist_topic")
                } else {
                    updateLoadingState(showError)
                }
            }

            override fun onFail(httpCode: Int, exObject: Any?) {
                updateLoadingState(showError)
            }
        })
    }

    private fun updateSelectCountText(count: Int) {
        binding.subtitleText.text = getString(2131822820, count)
        // A zero count clears hasSelection, so the title tap no longer saves, and the title gets
        // the other background.
        if (count == 0) {
            hasSelection = false
            binding.titleText.background = resources.getDrawable(2131232739)
        } else {
            hasSelection = true
            binding.titleText.background = resources.getDrawable(2131232740)
        }
    }

    // confirm is 1 when the save is repeated after the "A00001" check.
    private fun submitSelection(confirm: Int) {
        if (confirm == 0) {
            PingbackHelper.sendEventWithRandom(
                babelStatics2.setPageId("dhw_playlist_done").setBlockId("dhw_playlist_done")
            )
        }
        showLoading(true)

        val url = StringBuffer(CartoonApi.baseUrl())
            .append("ct_page/ct_customized_play_list_save")

        UrlParamBuilder.appendDefaultParams(url)
        // Appended after the default parameters so it travels in the query string, while the ids
        // go in the body.
        url.append("&confirm=").append(confirm)

        val params = RequestParams<String>()
        params.setMethod(2)
        params.setContentType("application/json")

        // The body is a JSON array of the gathered ids, e.g. ids "a" and "b" give ["a","b"]; an
        // empty list sends [].
        val jsonArray = JSONArray()
        for (id in selectedIds) {
            jsonArray.put(id)
        }
        params.setBody(jsonArray.toString())
        params.setUrl(url.toString())

        CartoonRequestManager.getInstance().send(hashCode(), params, object : ResponseCallback<String> {
            override fun onSuccess(code: Int, result: String?) {
                if (AppUtil.isActivityGone(activity)) return
                var resultCode: String? = null
                if (result != null && result.isNotEmpty()) {
                    try {
                        val json = JSONObject(result)
                        resultCode = json.optString("resultCode")
                        // When "resultCode" is empty, the code is read from the "code" key
                        // instead.
                        if (resultCode.isNullOrEmpty()) resultCode = json.optString("code")
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
                when {
                    "A00000" == resultCode -> onSaveSucceeded()
                    "A00001" == resultCode -> {
                        showLoading(false)
                        // The lambda repeats the save with confirm 1; whether it runs is left to
                        // the checker.
                        ForbiddenAlbumChecker.checkAlbumAndRun(activity, babelStatics2, {
                            submitSelection(1)
                        })
                    }
                    // An empty or unparsable reply leaves resultCode null or empty and is handled
                    // like "A00000"; any other code only hides the loading indicator.
                    resultCode.isNullOrEmpty() -> onSaveSucceeded()
                    else -> showLoading(false)
                }
            }

            override fun onFail(httpCode: Int, exObject: Any?) {
                showLoading(false)
            }
        })
    }

    private fun collectSelectedIds(subject: CustomSubject?) {
        if (subject == null || ListUtils.isNullOrEmpty(subject.items)) return
        for (item in subject.items!!.toList()) {
            // Items already marked select are skipped, so only choosen items are added, and
            // unchosen ones removed; an id already gathered is not added again.
            if (item.id != null && !item.select) {
                if (item.choosen) {
                    if (!selectedIds.contains(item.id!!)) selectedIds.add(item.id!!)
                } else if (!item.select) {
                    selectedIds.remove(item.id!!)
                }
            }
        }
    }

    private fun onSaveSucceeded() {
        showLoading(false)
        if (selectedIds.isNotEmpty()) {
            // A copy of the ids is passed, so later changes to selectedIds do not reach the list
            // handed over here.
            UserControlDataOperator.getInstance().deleteForbiddenAlbums(ArrayList(selectedIds))
        }
        CartoonRouterUtils.startIntent(activity!!, CartoonRouterUtils.buildIntent("customized_playlist"))
        handleBackPress()
    }

    private fun showSubjectPopup(subject: CustomSubject?, position: Int) {
        if (context == null || subject == null) return
        PingbackHelper.sendEventWithRandom(babelStatics2.setPageId("dhw_playlist_topic").setBlockId(subject.id!!))

        popupWindow = CustomizedPlayPopup(context!!, babelStatics2)
        // The popup edits a deep copy, so the list keeps its old subject until the listener hands
        // back the edited one.
        popupWindow!!.showPopup(binding.moreButton, subject.deepClone())
        popupWindow!!.setOnDismissListener { popupWindow = null }
        // The listener swaps the edited subject in at the clicked position, refreshes that cell
        // and re-sums selectNum over every subject; e.g. counts 2, 0 and 3 with the middle one
        // edited to 4 give 9.
        popupWindow!!.setListener { updatedSubject ->
            var totalSelected = 0
            for (i in 0 until subjects!!.size) {
                if (i == position) {
                    subjects!![i] = updatedSubject
                    subjectAdapter?.refreshItem(position)
                }
                totalSelected += subjects!![i].selectNum
            }
            collectSelectedIds(updatedSubject)
            updateSelectCountText(totalSelected)
        }
    }

    private fun updateLoadingState(showEmpty: Boolean) {
        showLoading(false)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        // binding is lateinit, so it must be set here before onViewCreated binds listeners or
        // starts the load; touching it earlier throws.
        binding = ListPanelBinding.inflate(inflater, container, false)
        return binding
    }

    override fun getLayoutResId(): Int = 2131559168

    fun getSubjects(): ArrayList<CustomSubject>? = subjects

    fun setSubjects(subjects: ArrayList<CustomSubject>?) {
        this.subjects = subjects
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setPingbackPage("dhw_playlist_add")
        // The page id is set before any click or load can send a pingback, and listeners are bound
        // before the grid and the first load.
        bindClickListeners()
        initRecyclerView()
    }
}
