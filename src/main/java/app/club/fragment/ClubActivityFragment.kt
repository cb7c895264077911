/*
 * Fetches the club activity list from the server, parses it with Gson into ClubActivityEntity
 * objects and shows them in a pull-to-refresh list. A request starts once when the view is
 * created, and again on a pull or on scrollToTopAndRefresh. The loading flag is shared by every
 * path. requestActivities sets it, and only onLoadSuccess or onLoadFailed clears it, so no second
 * request starts while one is running. onViewCreated must run first, because it creates mAdapter
 * and layoutManager, which those later steps use.
 */
package app.club.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.ads.CartoonApi
import app.url2.UrlParamBuilder
import app.util6.AppUtil
import app.binding.NotchRecyclerBinding
import com.google.gson.Gson
import com.velreren.video.child.elrenia.entities.ClubActivityEntity
import com.velreren.video.child.baseview.BaseCardView
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.ResponseCallback
import lanmetra.RequestParams
import org.json.JSONException
import org.json.JSONObject
import androidx.viewbinding.ViewBinding

class ClubActivityFragment : BaseCardView() {

    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Guards the refresh listener and scrollToTopAndRefresh from starting a second request while
     * one is running.
     */
    private var loading: Boolean = false
    private lateinit var binding: NotchRecyclerBinding

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup): ViewBinding {
        return NotchRecyclerBinding.inflate(inflater, container, false).also { binding = it }
    }

    override fun shouldTrackVisibility() = true

    override fun shouldLoadOnResume() = false

    /**
     * Keeps whatever data the adapter already holds. It only drops the header views and the
     * footer, then stops the spinner.
     */
    fun onLoadFailed(){
        loading = false
        mAdapter.clearHeaderViews()
        mAdapter.setFooterItem(false, null)
        binding.refreshLayout.setRefreshing(false)
    }

    /**
     * Passes false as the second flag, the same value the follow list uses for a first page, so
     * this list is always bound as a whole new set.
     */
    fun onLoadSuccess(datas: List<ClubActivityEntity>) {
        loading = false
        mAdapter.clearHeaderViews()
        mAdapter.setFooterItem(false, null)
        mAdapter.setDataInternal(datas, false)
        binding.refreshLayout.setRefreshing(false)
    }

    lateinit var mAdapter: BaseNewRecyclerAdapter<ClubActivityEntity>

    /**
     * Returns quietly until onViewCreated has set layoutManager. The posted block runs after
     * pending view work, so the spinner appears after the jump to the top. It checks loading again
     * because a pull may have started a request in the meantime.
     */
    fun scrollToTopAndRefresh() {
        if (loading) {
            return
        }

        if (::layoutManager.isInitialized) {
            layoutManager.scrollToPositionWithOffset(0, 0)

            binding.refreshLayout.post {
                binding.refreshLayout.setRefreshing(true)
                if (!loading) {
                    requestActivities()
                }
            }
        }
    }

    /**
     * Builds the URL from the base URL, the allActivity path and the default parameters, and tags
     * the request with this fragment's hashCode.
     */
    fun requestActivities() {
        loading = true
        val req = RequestParams<String?>()
        val sb = StringBuffer(CartoonApi.baseUrl())
        sb.append(CartoonApi.allActivity)
        UrlParamBuilder.appendDefaultParams(sb)
        req.setUrl(sb.toString())
        CartoonRequestManager.getInstance().send(
            hashCode(),
            req,
            object : ResponseCallback<String?> {
                override fun onSuccess(code: Int, result: String?) {
                    // If the activity is gone, this returns before touching any view, and loading
                    // stays true.
                    if (AppUtil.isActivityGone(activity)) return
                    lateinit var json: JSONObject
                    try {
                        json = JSONObject(result)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        onLoadFailed()
                        return
                    }
                    // Compares against the string "true", and optString turns a JSON boolean true
                    // into that string, so both forms count as success.
                    val success = json.optString("success")
                    if ("true" == success) {
                        val list = ArrayList<ClubActivityEntity>()
                        try {
                            // The TypeToken subclass carries the element type, so Gson builds real
                            // ClubActivityEntity objects. Any exception while parsing "data" goes
                            // to the failure path instead of showing a partial list.
                            val type = ActivityListTypeToken().type
                            val data: ArrayList<ClubActivityEntity> = Gson()
                                .fromJson(json.optString("data"), type)
                            list.addAll(data)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            onLoadFailed()
                            return
                        }
                        onLoadSuccess(list)
                    } else {
                        onLoadFailed()
                    }
                }

                override fun onFail(code: Int, msg: Any?) {
                    onLoadFailed()
                }
            })
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // Sets the page name before calling super, so it is already in place for whatever the base
        // class does with the visibility change.
        setPingbackPage("dhw_club_activities")
        super.setUserVisibleHint(isVisibleToUser)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setPingbackPage("dhw_club_activities")
        setGameId("dhw_club")
        mAdapter = BaseNewRecyclerAdapter(
            context,
            1207,
            "dhw_club_activities"
        )
        binding.recyclerView.adapter = mAdapter

        // Kept in a field so scrollToTopAndRefresh can scroll to position 0 later.
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding.recyclerView.layoutManager = layoutManager

        //设置下拉刷新
        binding.refreshLayout.setProgressViewOffset(true, 0, 200)
        // A pull during a running request is ignored. That request's own callback then stops the
        // spinner.
        binding.refreshLayout.setOnRefreshListener {
            if(!loading)
                requestActivities()
        }
        requestActivities()
    }

    companion object
}
