/*
 * Holds the input text and template list for one text-to-image batch as process-wide state.
 * resetWithInput wipes the previous results and text, stores the new input and templates, and
 * returns the object so buildImageConfigs can be chained. buildImageConfigs then turns each
 * template into a background URL paired with its text config.
 */
package common

import app.image4.Text2ImageFiles
import com.velreren.video.child.elrenia.text2image.entity.GenImageModelResp.ModelDetail
import com.velreren.video.child.elrenia.text2image.utils.Text2ImageUtil
import com.velreren.video.child.elrenia.text2image.utils.Text2ImageUtil.TextConfig
import logging.Logger2

object Batch2ImageMgr {

    private var modelDetails = mutableListOf<ModelDetail>()
    var inputText: String = ""
        private set

    fun clearResults() {
        modelDetails.clear()
        inputText = ""
        Logger2.log(
            "Batch2ImageMgr",
            "clearResultDirectory: ${Text2ImageFiles.clearResults()}"
        )
    }

    fun buildImageConfigs(): List<Pair<String, TextConfig>> {
        return modelDetails.map { modelDetail ->
            val style = modelDetail.modelStyle.random()
            val textConfig = Text2ImageUtil.buildTextConfig(
                modelName = modelDetail.modelName, inputText = inputText, style = style
            )
            style.styleBackgroundUrl to textConfig
        }
    }

    fun resetWithInput(input: String, modelDetails: List<ModelDetail>?): Batch2ImageMgr {
        clearResults()
        inputText = input
        modelDetails?.let { this.modelDetails.addAll(it) }
        Logger2.log("Batch2ImageMgr", "reset")
        return this
    }

}
