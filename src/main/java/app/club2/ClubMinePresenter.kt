/*
 * Presents the club "mine" page: all overridden UserControlView callbacks except showUserInfo
 * either send a request built on CartoonApi.baseUrl() or call a repository, then push the result
 * into the ClubMineView passed in. Every request URL gets UrlParamBuilder's default params plus
 * authCookie or target_uid, and automatic param adding is switched off for each request. Child
 * profile data comes from two sources: the UsercontrolDataNew passed to showUserInfo, and the
 * cached UserControlDataOperator data used by refreshChildInfo. Both are mapped to
 * showRelationUpdate with the same defaults. No state is kept between calls apart from the view.
 */
package app.club2

import club.ClubMineView
import club.UserControlView
import com.velreren.video.child.elrenia.entities.parseClubMedalList
import com.velreren.video.child.elrenia.entities.parseClubMineCompetitionCardInfo
import com.velreren.video.child.elrenia.entities.parseClubWorksList
import com.velreren.video.child.elrenia.entities.parseUserInfo
import com.velreren.video.child.data.UserControlDataOperator
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.ResponseCallback
import com.velreren.video.child.model.UsercontrolDataNew
import com.velreren.video.child.passport.CartoonPassportUtils
import app.ads.CartoonApi
import app.url2.UrlParamBuilder
import app.util6.TextHelper
import app.credit.CreditStatusSummary
import intimacy.IntimacyRepository
import wellevik.WelleVikRepository
import logging.Logger2
import lanmetra.RequestParams

class ClubMinePresenter(mView: ClubMineView) : UserControlView {

    val view: ClubMineView = mView

    private val TAG = "ClubMinePresenter"

    /**
     * Loads the medal list for userId. When userId is the logged-in user, the request carries that
     * user's authCookie; otherwise it names the other user through target_uid. A null body, a
     * parse error and a failed request each end in view.showMedals(emptyList()).
     */
    override fun showError(userId: String) {
        val request = RequestParams<Any>()
        val url = StringBuffer(CartoonApi.baseUrl())
                .append(CartoonApi.medalGetForClub)
        UrlParamBuilder.appendDefaultParams(url)
        if (CartoonPassportUtils.getUserId() == userId) {
            url.append("&authCookie=").append(CartoonPassportUtils.getAuthCookie())
        } else {
            url.append("&target_uid=").append(userId)
        }
        request.setUrl(url.toString())
        // Default params were already appended to the URL by UrlParamBuilder above, and automatic
        // param adding is turned off for this request.
        request.disableAutoAddParams()
        // The presenter's plain hashCode is the first argument here and in setTab and onLoadMore,
        // while the repository calls pass hashCode plus 1, 2 or 3.
        CartoonRequestManager.getInstance().send(this.hashCode(), request, object : ResponseCallback<String?> {
            override fun onSuccess(i: Int, entry: String?) {
                if (entry == null) {
                    Logger2.warn(TAG, "request club medals success but body is null")
                    view.showMedals(emptyList())
                    return
                }
                parseClubMedalList(
                        entry,
                        { list -> view.showMedals(list) }
                ) { errorCode ->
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

    /**
     * Asks IntimacyRepository for the upgrade reminder; on failure only a warning is logged and
     * the view is not called.
     */
    override fun showLoading() {
        IntimacyRepository.loadUpgradeReminder(
            this.hashCode() + 2,
            { resp -> view.showUpgradeReminder(resp) },
            { Logger2.warn(TAG, "loadUpgradeReminder(mine) failed") }
        )
    }

    /**
     * Maps the current child of info onto showRelationUpdate. A null info or child gives gender 1,
     * a null icon, the fixed default nickname, an empty description and background, and suid 0.
     * Empty icon, nickname and description strings are treated like nulls because
     * TextHelper.isStringEmpty is checked first. The VIP flag and user id come from
     * CartoonPassportUtils, not from info.
     */
    override fun showUserInfo(info: UsercontrolDataNew?) {
        val currentChild = info?.mCurrentChild
        val description = if (TextHelper.isStringEmpty(currentChild?.description)) {
            ""
        } else {
            currentChild?.description ?: ""
        }
        view.showRelationUpdate(
                currentChild?.gender ?: 1,
                if (TextHelper.isStringEmpty(currentChild?.icon)) {
                    null
                } else {
                    currentChild?.icon
                },
                CartoonPassportUtils.isVipUser(),
                if (TextHelper.isStringEmpty(currentChild?.nickname)) {
                    "宝贝"
                } else {
                    currentChild?.nickname ?: ""
                },
                currentChild?.birthday,
                null,
                CartoonPassportUtils.getUserId(),
                description,
                currentChild?.background ?: "",
                currentChild?.suid ?: 0
        )
    }

    /**
     * Logged-out users get showEntity(null) at once with no request. Otherwise the credit account
     * status is fetched, and a failure also ends in showEntity(null).
     */
    override fun hideLoading() {
        if (!CartoonPassportUtils.isLoggedIn()) {
            view.showEntity(null)
            return
        }
        WelleVikRepository.getAccountStatus(
                this.hashCode() + 3,
                { data: CreditStatusSummary -> view.showEntity(data) }
        ) {
            Logger2.warn(TAG, "loadCreditAccountStatus failed")
            view.showEntity(null)
        }
    }

    /**
     * Same mapping as showUserInfo, but read from the cached UserControlDataOperator user data, so
     * onLoadMore can fill the view before its network reply arrives. Here a missing child passes
     * suid as null instead of 0.
     */
    private fun refreshChildInfo() {
        val currentChild = UserControlDataOperator.getInstance().userData?.mCurrentChild
        val description = if (TextHelper.isStringEmpty(currentChild?.description)) {
            ""
        } else {
            currentChild?.description ?: ""
        }
        view.showRelationUpdate(
                currentChild?.gender ?: 1,
                if (TextHelper.isStringEmpty(currentChild?.icon)) {
                    null
                } else {
                    currentChild?.icon
                },
                CartoonPassportUtils.isVipUser(),
                if (TextHelper.isStringEmpty(currentChild?.nickname)) {
                    "宝贝"
                } else {
                    currentChild?.nickname ?: ""
                },
                currentChild?.birthday,
                null,
                CartoonPassportUtils.getUserId(),
                description,
                currentChild?.background ?: "",
                currentChild?.suid
        )
    }

    /**
     * Requests one page of club works. The page number is captured by the callback and handed back
     * to view.showItems with hasMore, so the items are reported together with the page they were
     * asked for.
     */
    override fun setTab(page: Int) {
        val mRequest = RequestParams<Any>()
        val url = StringBuffer(CartoonApi.baseUrl())
                .append(CartoonApi.organizeUrl)
        UrlParamBuilder.appendDefaultParams(url)
        url.append("&authCookie=").append(CartoonPassportUtils.getAuthCookie())
                .append("&page=").append(page)
        mRequest.setUrl(url.toString())
        mRequest.disableAutoAddParams()
        CartoonRequestManager.getInstance().send(this.hashCode(), mRequest, object : ResponseCallback<String?> {
            override fun onSuccess(i: Int, entry: String?) {
                if (entry == null) {
                    // A null body is routed through onFail with -1, the same path a parse error
                    // takes with the parser's code.
                    onFail(-1, null)
                    return
                }
                parseClubWorksList(
                        entry,
                        { result, hasMore -> view.showItems(result, hasMore, page) },
                        { errCode -> onFail(errCode, null) }
                )
            }

            // On any failure the code (-1, a parser code or the request's own code) goes to
            // view.showTabIndex; nothing else is shown.
            override fun onFail(i: Int, obj: Any?) {
                view.showTabIndex(i)
            }
        })
    }

    /**
     * Loads the top three intimacy relations. The second argument to showTop3Relations is null
     * here, and a failure only logs a warning.
     */
    override fun onRefresh() {
        IntimacyRepository.loadTop3(
            this.hashCode() + 1,
            { resp -> view.showTop3Relations(resp, null) },
            { Logger2.warn(TAG, "loadIntimacyData(mine) failed") }
        )
    }

    /**
     * Pushes cached child data first via refreshChildInfo, then fetches the club user info with
     * the logged-in authCookie.
     */
    override fun onLoadMore() {
        refreshChildInfo()
        val mRequest = RequestParams<Any>()
        val url = StringBuffer(CartoonApi.baseUrl())
                .append(CartoonApi.clubUserInfo)
        UrlParamBuilder.appendDefaultParams(url)
        url.append("&authCookie=").append(CartoonPassportUtils.getAuthCookie())
        mRequest.setUrl(url.toString())
        mRequest.disableAutoAddParams()
        CartoonRequestManager.getInstance().send(this.hashCode(), mRequest, object : ResponseCallback<String?> {
            override fun onSuccess(i: Int, entry: String?) {
                if (entry == null) {
                    onFail(-1, null)
                    return
                }
                // The same body is parsed twice, once for competition cards and once for the user
                // profile; a parse error in either is ignored.
                parseClubMineCompetitionCardInfo(entry, { prizeList -> view.showCompetitions(prizeList) }, {})
                parseUserInfo(
                        entry,
                        { data ->
                            view.showUserInfoUpdate(data)
                            // Fills the profile from the parsed data, except the user id, which
                            // comes from CartoonPassportUtils.
                            view.showUserProfile(
                                    data.gender,
                                    data.icon,
                                    data.isVip,
                                    data.nickname,
                                    data.birthday,
                                    data.vipBox,
                                    CartoonPassportUtils.getUserId(),
                                    data.description,
                                    data.background
                            )
                        }) {}
            }

            // Request failures, including a null body, are dropped silently, leaving only what
            // refreshChildInfo pushed.
            override fun onFail(i: Int, obj: Any?) {}
        })
    }
}
