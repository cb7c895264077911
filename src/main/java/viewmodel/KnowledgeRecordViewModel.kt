package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.ads.CartoonApi
import app.url2.UrlParamBuilder
import com.google.gson.Gson
import com.velreren.video.child.httpmanager.ApiResource
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.ResponseCallback
import com.velreren.video.child.model.KnowledgeRecordInfo
import lanmetra.RequestParams
import logging.Logger2
import org.json.JSONObject

/**
 * The pad study record page's data: the watch totals, the medals, the recent albums, the weekly
 * reports and the IP's state, in one request. Each load posts LOADING, then SUCCESS with the
 * record or ERROR.
 */
class KnowledgeRecordViewModel : ViewModel() {

    private val record = MutableLiveData<ApiResource<KnowledgeRecordInfo>>()

    fun recordLiveData(): LiveData<ApiResource<KnowledgeRecordInfo>> = record

    fun loadKnowledgeRecord() {
        record.value = ApiResource.loading()
        val url = StringBuffer(CartoonApi.getBaseUrl())
        url.append("ct_page_pad/knowledge_record")
        UrlParamBuilder.appendDefaultParams(url)
        val params = RequestParams<String>()
        params.setUrl(url.toString())
        CartoonRequestManager.getInstance().send(hashCode(), params, object : ResponseCallback<String> {
            override fun onSuccess(what: Int, data: String?) {
                try {
                    val json = JSONObject(data ?: "")
                    if ("A00000" == json.optString("code")) {
                        val info = Gson().fromJson(json.optString("data"), KnowledgeRecordInfo::class.java)
                        record.postValue(ApiResource.success(info, json.optString("code")))
                    } else {
                        record.postValue(ApiResource.error(json.optString("code"), json.optString("msg")))
                    }
                } catch (e: Exception) {
                    Logger2.error(TAG, "parse failed: ${e.message}")
                    record.postValue(ApiResource.error("PARSE_ERROR", e.message))
                }
            }

            override fun onFail(what: Int, error: Any?) {
                Logger2.error(TAG, "request failed: $error")
                record.postValue(ApiResource.error("ERROR", error?.toString()))
            }
        })
    }

    override fun onCleared() {
        super.onCleared()
        CartoonRequestManager.getInstance().cancelByKey(hashCode())
    }

    companion object {
        private const val TAG = "KnowledgeRecordViewModel"
    }
}
