package ai

import ai.model.AiResult

/**
 * What a remote AI material request reports: the result address (with its content type and
 * extra), a pending result while the server is still working (polled again by task id), a
 * server failure with its code and message, or any other error.
 */
interface MivoViaPreSubmitEvent {

    fun onSuccess(resultUriString: String, sourceUriString: String?, templateId: String?)

    fun onPending(aiResult: AiResult?)

    fun onFailure(sign: String, failedMessage: String)

    fun onError(throwable: Throwable)
}
