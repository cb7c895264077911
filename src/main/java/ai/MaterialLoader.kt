/*
 * Starts remote AI material requests, polls their results, and loads a feature config from a local
 * zip. requestMaterial sends initResource with MaterialResponseCallback. Its response either
 * delivers a non-empty callbackResult via onSuccess, or, when needRetry is set, waits nextInterval
 * and polls by taskId through requestByCode. Each poll response goes to AiCodeResponseCallback,
 * which repeats the same decision until success or failure. loadConfigFromZip extracts next to the
 * archive on a worker thread and parses ai.json with Gson.
 */
package ai

import android.os.Handler
import com.google.gson.Gson
import com.iqiyi.muses.ai.data.remote.MusesAiRequester
import com.iqiyi.muses.data.entity.FailureResponseException
import com.iqiyi.muses.data.remote.requester.RequestCallback
import app.fileutil.safeUnzip
import ai.model.FeatureConfig2
import ai.model.AiResult
import response.MusesResponse
import java.io.File
import kotlin.concurrent.thread

object MaterialLoader {
    /**
     * One requester is shared by all initial requests and polls.
     */
    private val requester = MusesAiRequester()

    private fun requestByCode(
        code: String,
        type: String,
        callback: MivoViaPreSubmitEvent
    ) {
        // Poll responses go to AiCodeResponseCallback, which can call back here, forming the
        // polling loop.
        requester.getResult(code, AiCodeResponseCallback(callback, type))
    }

    fun requestMaterial(
        aiCode: String,
        materialUrl: String,
        materialType: String,
        queryBody: String?,
        callback: MivoViaPreSubmitEvent
    ) {
        // A null query body is sent as an empty string.
        requester.initResource(
            aiCode,
            materialUrl,
            materialType,
            queryBody.orEmpty(),
            MaterialResponseCallback(callback, materialType)
        )
    }

    fun loadConfigFromZip(zipPath: String, callback: Brush) {
        // All Brush callbacks run on this new thread, not on the caller's.
        thread {
            val zipFile = File(zipPath)
            if (!zipFile.exists()) {
                callback.onError("file not exist")
                return@thread
            }
            // Example: "/x/m.zip" extracts to "/x/m", and the config is read from "/x/m/ai.json".
            val outputDir = zipPath.removeSuffix(".zip")
            val configFile = File(outputDir).resolve("ai.json")
            // Extraction happens only when ai.json is absent, so an existing extracted directory
            // is reused as is.
            if (!configFile.exists()) {
                val ok = zipFile.safeUnzip(outputDir)
                if (!ok) {
                    callback.onError("file unzip failure")
                    return@thread
                }
            }
            // Read and parse exceptions are reported through onError with the exception text.
            try {
                val text = configFile.readText()
                val gson = Gson()
                val config = gson.fromJson(text, FeatureConfig2::class.java)
                callback.onConfig(config)
            } catch (e: Exception) {
                callback.onError(e.toString())
            }
        }
    }


    class MaterialResponseCallback(
        private val callback: MivoViaPreSubmitEvent,
        private val materialType: String
    ) : RequestCallback<AiResult> {
        override fun onResponse(response: MusesResponse<out AiResult>) {
            val callbackResult = response.data?.callbackResult
            // Success needs a non-empty callbackResult; contentType falls back to the requested
            // materialType.
            if (callbackResult?.isNotEmpty() == true) {
                callback.onSuccess(
                    response.data!!.callbackResult!!,
                    response.data?.contentType ?: materialType,
                    response.data?.ext
                )
            } else if (response.data?.needRetry == true) {
                // Result not ready yet: report progress and poll again by task id
                Handler().postDelayed(
                    {
                        // onPending fires after the delay, just before each poll. A missing taskId
                        // is sent as "", and a missing nextInterval means no delay.
                        callback.onPending(response.data)
                        requestByCode(
                            response.data?.taskId ?: "",
                            materialType,
                            callback
                        )
                    },
                    response.data?.nextInterval ?: 0L
                )
            } else {
                // With neither a result nor a retry flag, the response code and msg are reported,
                // with "" for nulls.
                callback.onFailure(response.code ?: "", response.msg ?: "")
            }
        }

        override fun onFailure(error: Throwable) {
            // Server failures carrying a code go to onFailure; every other throwable goes to
            // onError.
            if (error is FailureResponseException) {
                callback.onFailure(error.code, error.msg ?: "")
            } else {
                callback.onError(error)
            }
        }
    }

    /**
     * Handles poll responses the same way as MaterialResponseCallback, except for transport
     * failures.
     */
    class AiCodeResponseCallback(
        private val callback: MivoViaPreSubmitEvent,
        private val type: String
    ) : RequestCallback<AiResult> {
        override fun onResponse(response: MusesResponse<out AiResult>) {
            val callbackResult = response.data?.callbackResult
            if (callbackResult?.isNotEmpty() == true) {
                callback.onSuccess(
                    response.data!!.callbackResult!!,
                    response.data?.contentType ?: type,
                    response.data?.ext
                )
            } else if (response.data?.needRetry == true) {
                Handler().postDelayed(
                    {
                        callback.onPending(response.data)
                        requestByCode(
                            response.data?.taskId ?: "",
                            type,
                            callback
                        )
                    },
                    response.data?.nextInterval ?: 0L
                )
            } else {
                callback.onFailure(response.code ?: "", response.msg ?: "")
            }
        }

        override fun onFailure(error: Throwable) {
            // Every throwable, including FailureResponseException, goes to onError here.
            callback.onError(error)
        }
    }
}
