package app.club2

import club.ClubMineView
import club.UserControlView
import com.google.gson.Gson
import com.velreren.video.child.elrenia.entities.IntimacyRelationResp
import com.velreren.video.child.elrenia.entities.parseClubMedalList
import com.velreren.video.child.elrenia.entities.parseClubMineCompetitionCardInfo
import com.velreren.video.child.elrenia.entities.parseClubWorksList
import com.velreren.video.child.elrenia.entities.parseUserInfo
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.ResponseCallback
import com.velreren.video.child.model.UsercontrolDataNew
import app.ads.CartoonApi
import app.url2.UrlParamBuilder
import logging.Logger2
import lanmetra.RequestParams
import org.json.JSONObject

/**
 * Presenter of another user's club page ([targetUid] is not the signed-in user). It asks the same
 * services as [ClubMinePresenter], for target_uid instead of the viewer's cookie; the viewer's own
 * account data, intimacy reminders and credit status are not shown on someone else's page.
 */
class ClubMineOwnPresenter(private val targetUid: String, mView: ClubMineView) : UserControlView {

    val view: ClubMineView = mView

    private val TAG = "ClubMineOwnPresenter"

    /** Loads the target's medals; every failure shows an empty list. */
    override fun showError(userId: String) {
        val request = RequestParams<Any>()
        val url = StringBuffer(CartoonApi.baseUrl())
                .append(CartoonApi.medalGetForClub)
        UrlParamBuilder.appendDefaultParams(url)
        url.append("&target_uid=").append(userId)
        request.setUrl(url.toString())
        request.disableAutoAddParams()
        CartoonRequestManager.getInstance().send(this.hashCode(), request, object : ResponseCallback<String?> {
            override fun onSuccess(i: Int, entry: String?) {
                if (entry == null) {
                    view.showMedals(emptyList())
                    return
                }
                parseClubMedalList(entry, { list -> view.showMedals(list) }) { errorCode ->
                    Logger2.warn(TAG, "parse club medals failed: $errorCode")
                    view.showMedals(emptyList())
                }
            }

            override fun onFail(i: Int, obj: Any?) {
                Logger2.warn(TAG, "request club medals failed: code=$i, obj=$obj")
                view.showMedals(emptyList())
            }
        })
    }

    /** The upgrade reminder is the viewer's own; nothing is asked on another user's page. */
    override fun showLoading() {
    }

    /** The viewer's account data belongs to the viewer, so the target's info is asked again. */
    override fun showUserInfo(info: UsercontrolDataNew?) {
        onLoadMore()
    }

    /** The credit status is shown only to its owner. */
    override fun hideLoading() {
        view.showEntity(null)
    }

    /** Loads page [page] of the target's works; a failure passes its code to showTabIndex. */
    override fun setTab(page: Int) {
        val mRequest = RequestParams<Any>()
        val url = StringBuffer(CartoonApi.baseUrl())
                .append(CartoonApi.organizeUrl)
        UrlParamBuilder.appendDefaultParams(url)
        url.append("&target_uid=").append(targetUid)
                .append("&page=").append(page)
        mRequest.setUrl(url.toString())
        mRequest.disableAutoAddParams()
        CartoonRequestManager.getInstance().send(this.hashCode(), mRequest, object : ResponseCallback<String?> {
            override fun onSuccess(i: Int, entry: String?) {
                if (entry == null) {
                    onFail(-1, null)
                    return
                }
                parseClubWorksList(
                        entry,
                        { result, hasMore -> view.showItems(result, hasMore, page) },
                        { errCode -> onFail(errCode, null) },
                        false
                )
            }

            override fun onFail(i: Int, obj: Any?) {
                view.showTabIndex(i)
            }
        })
    }

    /**
     * Another user's page shows the viewer's intimacy with the target (the "intimacy" object of the
     * target's user info) instead of the viewer's own rankings.
     */
    override fun onRefresh() {
        val mRequest = RequestParams<Any>()
        val url = StringBuffer(CartoonApi.baseUrl())
                .append(CartoonApi.clubUserInfo)
        UrlParamBuilder.appendDefaultParams(url)
        url.append("&target_uid=").append(targetUid)
        mRequest.setUrl(url.toString())
        mRequest.disableAutoAddParams()
        CartoonRequestManager.getInstance().send(this.hashCode() + 2, mRequest, object : ResponseCallback<String?> {
            override fun onSuccess(i: Int, entry: String?) {
                try {
                    val intimacy = JSONObject(entry.orEmpty()).optJSONObject("data")?.optJSONObject("intimacy")
                            ?: return
                    view.showTop3Relations(null, Gson().fromJson(intimacy.toString(), IntimacyRelationResp::class.java))
                } catch (e: Exception) {
                    Logger2.warn(TAG, "parse intimacy relation failed: $e")
                }
            }

            override fun onFail(i: Int, obj: Any?) {
                Logger2.warn(TAG, "loadIntimacyRelation(other) failed: code=$i")
            }
        })
    }

    /** Asks for the target's profile and competition cards. */
    override fun onLoadMore() {
        val mRequest = RequestParams<Any>()
        val url = StringBuffer(CartoonApi.baseUrl())
                .append(CartoonApi.clubUserInfo)
        UrlParamBuilder.appendDefaultParams(url)
        url.append("&target_uid=").append(targetUid)
        mRequest.setUrl(url.toString())
        mRequest.disableAutoAddParams()
        CartoonRequestManager.getInstance().send(this.hashCode() + 1, mRequest, object : ResponseCallback<String?> {
            override fun onSuccess(i: Int, entry: String?) {
                if (entry == null) {
                    onFail(-1, null)
                    return
                }
                parseClubMineCompetitionCardInfo(entry, { prizeList -> view.showCompetitions(prizeList) }, {})
                parseUserInfo(
                        entry,
                        { data ->
                            view.showUserInfoUpdate(data)
                            view.showUserProfile(
                                    data.gender,
                                    data.icon,
                                    data.isVip,
                                    data.nickname,
                                    data.birthday,
                                    data.vipBox,
                                    targetUid,
                                    data.description,
                                    data.background
                            )
                        }) {}
            }

            override fun onFail(i: Int, obj: Any?) {
                Logger2.warn(TAG, "request club user info failed: code=$i")
            }
        })
    }
}
