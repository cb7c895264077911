/*
 * Shows club activities in a three-column grid with pull-to-refresh, loaded from one endpoint
 * built from CartoonApi. onViewCreated sets up the adapter and layout manager and starts the first
 * request; the refresh listener and refreshToTop start later ones. requestActivities raises the
 * shared loading flag, and the response handler routes results to showActivities or showEmpty,
 * which lower the flag, clear headers and footer, and stop the spinner. Each entry point checks
 * the flag first, so a new request is not started while one is pending.
 */
package app.club

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ads.CartoonApi
import app.binding.RecyclerRefreshBinding3
import app.url2.UrlParamBuilder
import app.util6.AppUtil
import lanmetra.RequestParams
import com.google.gson.Gson
import com.velreren.video.child.elrenia.entities.ClubActivityEntity
import com.velreren.video.child.baseview.BaseCardView
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.ResponseCallback
import com.velreren.video.child.view.GridLayoutManagerWrap
import org.json.JSONException
import org.json.JSONObject

class ClubActivityFragment : BaseCardView() {
    companion object {}

    private lateinit var binding: RecyclerRefreshBinding3
    private lateinit var layoutManager: GridLayoutManagerWrap
    lateinit var mAdapter: BaseNewRecyclerAdapter<ClubActivityEntity>

    /**
     * True from requestActivities until showEmpty or showActivities runs.
     */
    private var loading: Boolean = false

    /**
     * Kept in a field because the view setup and the response handlers reach the recycler and
     * refresh layout through it.
     */
    protected override fun createBinding(inflater: LayoutInflater, container: ViewGroup): androidx.viewbinding.ViewBinding {
        binding = RecyclerRefreshBinding3.inflate(inflater, container, false)
        return binding
    }

    protected override fun shouldTrackVisibility(): Boolean {
        return true
    }

    protected override fun shouldLoadOnResume(): Boolean {
        return false
    }

    /**
     * Ends a load without new data: the adapter's current items stay as they are, and only
     * headers, footer and the spinner are cleared.
     */
    fun showEmpty() {
        loading = false
        mAdapter.clearHeaderViews()
        mAdapter.setFooterItem(false, null)
        binding.refreshLayout.setRefreshing(false)
    }

    fun showActivities(datas: List<ClubActivityEntity>) {
        loading = false
        mAdapter.clearHeaderViews()
        mAdapter.setFooterItem(false, null)
        mAdapter.setDataInternal(datas, false)
        binding.refreshLayout.setRefreshing(false)
    }

    /**
     * Scrolls to the first item and starts a refresh, unless a request is already pending.
     */
    fun refreshToTop() {
        if (loading) {
            return
        }
        // layoutManager is assigned only in onViewCreated, so a call before the view exists does
        // nothing.
        if (::layoutManager.isInitialized) {
            layoutManager.scrollToPositionWithOffset(0, 0)
            // The spinner and request run in a later pass of the view's queue, so loading is
            // checked again because a pull gesture may have started a request in between.
            binding.refreshLayout.post(Runnable {
                binding.refreshLayout.setRefreshing(true)
                if (!loading) {
                    requestActivities()
                }
            })
        }
    }

    fun requestActivities() {
        loading = true
        val params: RequestParams<String> = RequestParams<String>()
        // The URL is the base, then the activity path, then the default parameters appended in
        // place.
        val url = StringBuffer(CartoonApi.baseUrl())
        url.append(CartoonApi.activityPath)
        UrlParamBuilder.appendDefaultParams(url)
        params.setUrl(url.toString())
        CartoonRequestManager.getInstance().send(hashCode(), params, object : ResponseCallback<String> {
            override fun onFail(code: Int, error: Any?) {
                showEmpty()
            }

            override fun onSuccess(code: Int, s: String?) {
                // A response that arrives after the hosting activity is gone is dropped without
                // touching any views.
                if (AppUtil.isActivityGone(activity)) {
                    return
                }
                val jsonObject: JSONObject
                val success: String
                try {
                    jsonObject = JSONObject(s)
                    // optString gives an empty string when "success" is absent, so only a value of
                    // "true", string or boolean, leads to parsing.
                    success = jsonObject.optString("success")
                } catch (e: JSONException) {
                    e.printStackTrace()
                    showEmpty()
                    return
                }
                if ("true" == success) {
                    val activities: MutableList<ClubActivityEntity> = ArrayList()
                    try {
                        // The TypeToken subclass keeps the element type, which a plain class
                        // literal would lose.
                        val type: java.lang.reflect.Type = ActivityListTypeToken().type
                        // optString turns the "data" array back into JSON text; if "data" is
                        // missing, Gson gets an empty string and returns null, and assigning that
                        // to the non-null Any throws, which the catch turns into showEmpty.
                        val list: Any = Gson().fromJson(jsonObject.optString("data"), type)
                        activities.addAll(list as Collection<ClubActivityEntity>)
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                        showEmpty()
                        return
                    }
                    showActivities(activities)
                } else {
                    showEmpty()
                }
            }
        })


    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setPingbackPage("dhw_club_activities")
        setGameId("dhw_club")
        mAdapter = BaseNewRecyclerAdapter<ClubActivityEntity>(
            context, 1208,
            "dhw_club_activities"
        )
        binding.recyclerView.setAdapter(mAdapter)
        // Three columns per row.
        layoutManager = GridLayoutManagerWrap(context, 3)
        binding.recyclerView.setLayoutManager(layoutManager)
        binding.refreshLayout.setProgressViewOffset(true, 0, 200)
        binding.refreshLayout.setOnRefreshListener {
            if (!loading) {
                requestActivities()
            }
        }
        // The first load starts directly when the view is created.
        requestActivities()
    }

    /**
     * Sets the page name again before the base class handles the visibility change.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        setPingbackPage("dhw_club_activities")
        super.setUserVisibleHint(isVisibleToUser)
    }


}
