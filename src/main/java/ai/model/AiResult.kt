/*
 * Carries one task's result: a required task id and next interval, plus a nullable retry flag,
 * callback result, content type and ext.
 */
package ai.model

import app.serialization.FieldName

data class AiResult(
    @FieldName("task_id") val taskId: String,
    @FieldName("next_interval") val nextInterval: Long,
    @FieldName("need_retry") val needRetry: Boolean?,
    @FieldName("callback_result") val callbackResult: String?,
    @FieldName("content_type") val contentType: String?,
    @FieldName("ext") val ext: String?,
)
