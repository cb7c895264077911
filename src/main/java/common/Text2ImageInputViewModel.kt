/*
 * Runs text-to-image work off the main thread and reports back through LiveData or callbacks.
 * downloadText2ImageFont fetches fonts and sets isLoading around the download. text2Image requests
 * template models for the input text, waiting on the network callback through suspendCoroutine and
 * Text2ImageResponseCallback. It then filters the templates, hands them to Batch2ImageMgr to build
 * one config per template, and runs the batch render. Every ending, whether error, empty or
 * success, goes through resultCallback.
 */
package common

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ads.CartoonApi
import app.image4.FontUtil
import app.url2.UrlParamBuilder
import app.util6.TextHelper
import app.util6.ToastUtils
import app.ugc.publish2.lengthWithoutNewlines
import lanmetra.RequestParams
import com.velreren.video.child.elrenia.text2image.entity.GenImageModelResp
import com.velreren.video.child.elrenia.text2image.utils.Text2ImageUtil
import com.velreren.video.child.httpmanager.ApiResource
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.Status
import common2.TextHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger2
import kotlin.coroutines.suspendCoroutine

class Text2ImageInputViewModel : ViewModel() {

    private val _isLoading = MutableLiveData(false)
    val isLoading: LiveData<Boolean> = _isLoading

    companion object {
    }

    /**
     * 下载字体文件
     */
    fun downloadText2ImageFont() {
        viewModelScope.launch(Dispatchers.Default) {
            // postValue is needed because this coroutine runs on Dispatchers.Default rather than
            // the main thread.
            _isLoading.postValue(true)
            val result = FontUtil.downloadFont()

            val downloadIsSuccess = result.isSuccess
            val downloadFontDirPath = result.getOrNull()?.first
            // When the download fails or the file list is null, the count falls back to 0.
            val downloadFontCnt = result.getOrNull()?.second?.size ?: 0

            Logger2.log(
                "Text2ImageInputViewModel",
                "downloadIsSuccess: $downloadIsSuccess, downloadFontDirPath: $downloadFontDirPath, downloadFontCnt: $downloadFontCnt"
            )
            _isLoading.postValue(false)
        }
    }

    fun text2Image(
        ctx: Context,
        inputText: String,
        count: Int,
        resultCallback: suspend (Pair<String, List<Result<TextHolder>>>) -> Unit
    ) {
        viewModelScope.launch(Dispatchers.Default) {
            Logger2.log(
                "Text2ImageInputViewModel",
                "Request: ${CartoonApi.TEXT2IMAGE_GET_MODEL}"
            )

            // The text is URL-encoded once here and then appended to the query string as it is.
            val encodedText = TextHelper.urlEncode(inputText)
            val path = CartoonApi.TEXT2IMAGE_GET_MODEL
            val queryParams = listOf("content" to encodedText)
            val apiData = suspendCoroutine<ApiResource<GenImageModelResp>> { continuation ->
                val params = RequestParams<String>()
                val sb = StringBuffer("https://kids.example/")
                sb.append(path)
                // The first pair gets '?' and later pairs get '&'. For example, content=abc gives
                // path?content=abc before the default params are added.
                queryParams.forEachIndexed { index, (key, value) ->
                    sb.append("${if (index == 0) "?" else "&"}$key=$value")
                }
                UrlParamBuilder.appendDefaultParams(sb)
                params.setUrl(sb.toString())
                params.disableAutoAddParams()
                CartoonRequestManager.getInstance().send(0, params, Text2ImageResponseCallback(true, continuation))
            }

            val resp = apiData.data
            Logger2.log(
                "Text2ImageInputViewModel", """
                    Response: ${apiData.code} ${apiData.message}
                        ${apiData.data?.data.toString()}
                    """
            )

            // On an error resource, the caller receives an empty string and an empty list, and
            // Batch2ImageMgr keeps its previous state.
            if (apiData.status == Status.ERROR) {
                Logger2.log("Text2ImageInputViewModel", "模版接口返回异常，取消生图")
                resultCallback("" to emptyList())
                return@launch
            }

            // 文本超过 40 字或数量大于 4 时，去掉随机样式带表情的模版
            val modelDetails = resp?.data
                ?.filter { it.modelStyle.random().styleEmoji == null || !(inputText.lengthWithoutNewlines() > 40 || count > 4) }
            // A null body leaves the reset manager with no templates, so imageConfigs comes back
            // empty. For example, with 30 characters and count 3 every template passes, but with
            // 50 characters only templates whose drawn style has no emoji remain.
            val imageConfigs =
                Batch2ImageMgr.resetWithInput(inputText, modelDetails).buildImageConfigs()

            // This list is empty when the response had no templates or when the filter removed all
            // of them.
            if (imageConfigs.isEmpty()) {
                ToastUtils.showShortText("模版返回异常")
                resultCallback(
                    "" to emptyList()
                )
                return@launch
            }

            // The batch result reaches the caller unchanged, still on the Default dispatcher.
            val result = Text2ImageUtil.batchText2Image(ctx, imageConfigs)
            resultCallback(result)
        }
    }
}
