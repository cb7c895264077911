/*
 * Turns the loaded configuration and the user's option choices, keyed by resource index, into a
 * JSON request body, or else into a message saying why generation cannot start.
 */
package aiimage.descviewmodel

import com.velreren.video.child.elrenia.aiimage.model.ClubAIImgOptions
import org.json.JSONObject

object AiImageGenerateValidator {
    fun validate(
        state: ClubAiImageConfigUiState,
        selectedOptions: Map<Int, ClubAIImgOptions>,
    ): ClubAiImageGenerateValidation {
        val response = state.response
        return when {
            response == null || state.resources.isEmpty() -> {
                ClubAiImageGenerateValidation(null, state.errorMessage ?: "配置加载失败")
            }

            // A day limit of 0 yields no body; the message comes from the server and may be null.
            state.quotaUserDayLimitValue == 0 -> {
                ClubAiImageGenerateValidation(null, response.message?.takeIf { it.isNotBlank() })
            }

            else -> {
                val body = JSONObject()
                state.resources.forEachIndexed { index, resource ->
                    val optionType = resource.optionType?.takeIf { it.isNotBlank() }
                    val selected =
                        selectedOptions[index]?.optionName?.takeIf { it.isNotBlank() }
                    when {
                        // Stops at the first required resource without a named selection and names
                        // its option type when one exists.
                        resource.needSelect && selected == null -> {
                            return ClubAiImageGenerateValidation(
                                null,
                                optionType?.let { "请先选择$it" } ?: "请先完成必选项",
                            )
                        }

                        // Resources without an option type are skipped; if an option type repeats,
                        // the last selection wins.
                        optionType != null && selected != null -> body.put(optionType, selected)
                    }
                }

                // User input is always added under a fixed key, even when blank.
                body.put("补充描述", state.userInput)
                ClubAiImageGenerateValidation(body.toString(), null)
            }
        }
    }
}
