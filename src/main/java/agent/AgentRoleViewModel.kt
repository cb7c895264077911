/*
 * Loads AI chat role data over HTTP and publishes it through LiveData. Each public method builds a
 * URL from CartoonApi.baseUrl(), a path, UrlParamBuilder default params and the auth cookie, then
 * sends it with this ViewModel's hashCode() as the tag. Callbacks check for resultCode "A00000",
 * parse the reply with Gson and write the results, or write empty models or lists on failure.
 * loadRoleList fills either the plain or the ranked list according to needRank, while both
 * loadRoleDetail and loadFunctions write roleDetail, so the last reply to arrive wins. Values are
 * written with setValue, so callbacks must arrive on the main thread.
 */
package agent

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.ads.CartoonApi
import app.url2.UrlParamBuilder
import app.util6.EventBusUtils
import lanmetra.RequestParams
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.ResponseCallback
import com.velreren.video.child.model.AgentFunctionAll
import com.velreren.video.child.model.AgentFunctionModel
import com.velreren.video.child.model.AgentListBgInfo
import com.velreren.video.child.model.AgentRankUpdateEvent
import com.velreren.video.child.model.AgentRoleDetailModel
import com.velreren.video.child.passport.CartoonPassportUtils
import org.json.JSONObject

/**
 * 智能体角色列表/详情/技能数据 ViewModel。
 */
class AgentRoleViewModel : ViewModel() {

    /**
     * Plain role list, filled by loadRoleList(false); the ranked list below is filled by
     * loadRoleList(true).
     */
    private val _roles = MutableLiveData<List<AgentRoleDetailModel>>()
    val roles: LiveData<List<AgentRoleDetailModel>> = _roles

    private val _rankRoles = MutableLiveData<List<AgentRoleDetailModel>>()
    val rankRoles: LiveData<List<AgentRoleDetailModel>> = _rankRoles

    /**
     * A successful role list reply sets this to false, and postEmptyRoleList sets the flag of the
     * matching list to true.
     */
    private val _rolesLoading = MutableLiveData<Boolean>()
    val rolesLoading: LiveData<Boolean> = _rolesLoading

    private val _rankLoading = MutableLiveData<Boolean>()
    val rankLoading: LiveData<Boolean> = _rankLoading

    /**
     * Background image URLs for the list screen, written by every role list load, ranked or not,
     * and reset to a default AgentListBgInfo on failure.
     */
    private val _listBgInfo = MutableLiveData<AgentListBgInfo>()
    val listBgInfo: LiveData<AgentListBgInfo> = _listBgInfo

    private val _functionAll = MutableLiveData<AgentFunctionAll>()
    val functionAll: LiveData<AgentFunctionAll> = _functionAll

    /**
     * Shared by loadRoleDetail and loadFunctions: loadRoleDetail posts an empty model on any
     * failure, while loadFunctions writes it only on success.
     */
    private val _roleDetail = MutableLiveData<AgentRoleDetailModel>()
    val roleDetail: LiveData<AgentRoleDetailModel> = _roleDetail

    /**
     * Outcome of the last addScore call: true after an "A00000" reply, and false after another
     * resultCode, a parse exception or a failed request.
     */
    private val _rankFlag = MutableLiveData<Boolean>()
    val rankFlag: LiveData<Boolean> = _rankFlag

    private val _functions = MutableLiveData<List<AgentFunctionModel>>()
    val functions: LiveData<List<AgentFunctionModel>> = _functions

    /**
     * needRank becomes need_rank=1 or 0 in the query and also tells RoleListCallback which
     * LiveData pair to fill, e.g. loadRoleList(true) appends &need_rank=1 and the result lands in
     * rankRoles.
     */
    fun loadRoleList(needRank: Boolean) {
        val params = RequestParams<String>()
        val url = StringBuffer(CartoonApi.baseUrl())
        url.append("cartoon_function/ai_chat/role_list")
        // The pairs appended below start with &, so they rely on appendDefaultParams having
        // already opened the query string.
        UrlParamBuilder.appendDefaultParams(url)
        params.setUrl(
            url.append("&authCookie=")
                .append(CartoonPassportUtils.getAuthCookie())
                .append("&need_rank=")
                .append(if (needRank) 1 else 0)
                .toString()
        )
        params.disableAutoAddParams()
        CartoonRequestManager.getInstance()
            .send(hashCode(), params, RoleListCallback(needRank, this))
    }

    /**
     * Failure path for loadRoleList: posts an empty list to the LiveData chosen by needRank, sets
     * that list's loading flag to true, and replaces listBgInfo with a default AgentListBgInfo().
     */
    private fun postEmptyRoleList(needRank: Boolean) {
        if (needRank) {
            _rankLoading.value = true
            _rankRoles.value = mutableListOf()
        } else {
            _rolesLoading.value = true
            _roles.value = mutableListOf()
        }
        _listBgInfo.value = AgentListBgInfo()
    }

    /**
     * Sends a score for roleId; on success it sets rankFlag to true and posts an
     * AgentRankUpdateEvent through EventBusUtils, and on any failure it only sets rankFlag to
     * false.
     */
    fun addScore(roleId: String, score: Int) {
        val params = RequestParams<String>()
        val url = StringBuffer(CartoonApi.baseUrl())
        url.append("cartoon_function/ai_chat/addScore")
        UrlParamBuilder.appendDefaultParams(url)
        params.setUrl(
            url.append("&authCookie=")
                .append(CartoonPassportUtils.getAuthCookie())
                .append("&role_id=")
                .append(roleId)
                .append("&score=")
                .append(score)
                .toString()
        )
        params.disableAutoAddParams()
        CartoonRequestManager.getInstance()
            .send(hashCode(), params, object : ResponseCallback<String> {
                override fun onSuccess(httpCode: Int, data: String?) {
                    try {
                        // A null body becomes an empty string, which JSONObject rejects, so the
                        // call ends in the catch and rankFlag becomes false.
                        val jsonObject = JSONObject(data ?: "")
                        val resultCode = jsonObject.optString("resultCode")
                        if ("A00000" == resultCode) {
                            // rankFlag is set before the event is built, so if anything below
                            // throws, the catch sets it back to false.
                            _rankFlag.value = true
                            val roleObject = jsonObject.optJSONObject("roleDetail")
                            // Gson's result is forced non-null, so a null parse throws inside the
                            // try and ends in the catch.
                            val roleDetail = roleObject?.let { json ->
                                Gson()
                                    .fromJson<AgentRoleDetailModel>(
                                        json.toString(),
                                        AgentRoleDetailModel::class.java
                                    )!!
                            }
                            // Without a roleDetail object in the reply, the event carries a model
                            // built from the request: roleId "r1" and score 5 give
                            // AgentRoleDetailModel("r1", 0, 5) together with score 5.
                            EventBusUtils.post(
                                AgentRankUpdateEvent(
                                    roleDetail ?: AgentRoleDetailModel(roleId, 0, score),
                                    score
                                )
                            )
                        } else {
                            _rankFlag.value = false
                        }
                    } catch (ignore: Exception) {
                        _rankFlag.value = false
                    }
                }

                override fun onFail(httpCode: Int, errorMsg: Any?) {
                    _rankFlag.value = false
                }
            })
    }

    /**
     * Every outcome posts a value, with an empty AgentRoleDetailModel() in place of a missing
     * roleDetail object, another resultCode, a parse error or a failed request.
     */
    fun loadRoleDetail(roleId: String) {
        val params = RequestParams<String>()
        val url = StringBuffer(CartoonApi.baseUrl())
        url.append("cartoon_function/ai_chat/role_detail")
        UrlParamBuilder.appendDefaultParams(url)
        params.setUrl(
            url.append("&authCookie=")
                .append(CartoonPassportUtils.getAuthCookie())
                .append("&role_id=")
                .append(roleId)
                .toString()
        )
        params.disableAutoAddParams()
        CartoonRequestManager.getInstance()
            .send(hashCode(), params, object : ResponseCallback<String> {
                override fun onSuccess(httpCode: Int, data: String?) {
                    try {
                        val jsonObject = JSONObject(data ?: "")
                        val resultCode = jsonObject.optString("resultCode")
                        if ("A00000" == resultCode) {
                            val roleObject = jsonObject.optJSONObject("roleDetail")
                            _roleDetail.value = roleObject?.let { json ->
                                Gson()
                                    .fromJson<AgentRoleDetailModel>(
                                        json.toString(),
                                        AgentRoleDetailModel::class.java
                                    )
                            } ?: AgentRoleDetailModel()
                        } else {
                            _roleDetail.value = AgentRoleDetailModel()
                        }
                    } catch (ignore: Exception) {
                        _roleDetail.value = AgentRoleDetailModel()
                    }
                }

                override fun onFail(httpCode: Int, errorMsg: Any?) {
                    _roleDetail.value = AgentRoleDetailModel()
                }
            })
    }

    /**
     * Loads a role's functions together with its detail; on failure it clears functions and
     * functionAll but leaves roleDetail as it was.
     */
    fun loadFunctions(roleId: String) {
        val params = RequestParams<String>()
        val url = StringBuffer(CartoonApi.baseUrl())
        url.append("cartoon_function/ai_chat/functions")
        UrlParamBuilder.appendDefaultParams(url)
        params.setUrl(
            url.append("&authCookie=")
                .append(CartoonPassportUtils.getAuthCookie())
                .append("&role_id=")
                .append(roleId)
                .toString()
        )
        params.disableAutoAddParams()
        CartoonRequestManager.getInstance()
            .send(hashCode(), params, object : ResponseCallback<String> {
                override fun onSuccess(httpCode: Int, data: String?) {
                    try {
                        val jsonObject = JSONObject(data ?: "")
                        val resultCode = jsonObject.optString("resultCode")
                        if ("A00000" == resultCode) {
                            val listType = object :
                                TypeToken<List<AgentFunctionModel>>() {}.type
                            // optString gives the nested object's JSON text, or an empty string
                            // when the key is absent; Gson returns null for empty input, which the
                            // elvis below turns into an empty model.
                            val roleDetail = Gson().fromJson<AgentRoleDetailModel>(
                                jsonObject.optString("roleDetail"),
                                AgentRoleDetailModel::class.java
                            )
                            _roleDetail.value = roleDetail ?: AgentRoleDetailModel()
                            val functions = Gson().fromJson<List<AgentFunctionModel>>(
                                jsonObject.optString("functions"),
                                listType
                            ) ?: emptyList()
                            _functions.value = functions
                            // functionAll wraps the same list just posted to functions, so after a
                            // success the two match.
                            _functionAll.value = AgentFunctionAll(functions)
                        } else {
                            _functions.value = mutableListOf()
                            _functionAll.value = AgentFunctionAll()
                        }
                    } catch (ignore: Exception) {
                        _functions.value = mutableListOf()
                        _functionAll.value = AgentFunctionAll()
                    }
                }

                override fun onFail(httpCode: Int, errorMsg: Any?) {
                    _functions.value = mutableListOf()
                    _functionAll.value = AgentFunctionAll()
                }
            })
    }

    companion object {
        /**
         * Handles the reply to one loadRoleList call; as a nested class it can write the
         * ViewModel's private LiveData, and needRank picks which pair it fills.
         */
        private class RoleListCallback(
            private val needRank: Boolean,
            private val viewModel: AgentRoleViewModel
        ) : ResponseCallback<String> {
            /**
             * A named TypeToken subclass, so that Gson sees the full List<AgentRoleDetailModel>
             * type rather than an erased List.
             */
            private class RoleListTypeToken :
                TypeToken<List<AgentRoleDetailModel>>()

            override fun onSuccess(httpCode: Int, data: String?) {
                try {
                    val jsonObject = JSONObject(data ?: "")
                    val resultCode = jsonObject.optString("resultCode")
                    if ("A00000" == resultCode) {
                        val listType = RoleListTypeToken().type
                        // A missing roles key yields null from Gson, which becomes an empty list;
                        // this still counts as success and clears the loading flag.
                        val roles = Gson().fromJson<List<AgentRoleDetailModel>>(
                            jsonObject.optString("roles"),
                            listType
                        ) ?: emptyList()
                        if (needRank) {
                            viewModel._rankLoading.value = false
                            viewModel._rankRoles.value = roles
                        } else {
                            viewModel._rolesLoading.value = false
                            viewModel._roles.value = roles
                        }
                        // When the keys are missing, both image fields are empty strings rather
                        // than null.
                        val bgInfo = AgentListBgInfo(
                            jsonObject.optString("star_background_img", ""),
                            jsonObject.optString("rank_background_img", "")
                        )
                        viewModel._listBgInfo.value = bgInfo
                    } else {
                        viewModel.postEmptyRoleList(needRank)
                    }
                } catch (ignore: Exception) {
                    viewModel.postEmptyRoleList(needRank)
                }
            }

            override fun onFail(httpCode: Int, errorMsg: Any?) {
                viewModel.postEmptyRoleList(needRank)
            }
        }
    }

}
