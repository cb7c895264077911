package ai

import ai.model.FeatureConfig2

/**
 * Hears the feature config read out of an AI zip, or why it could not be read.
 */
interface Brush {
    fun onConfig(config: FeatureConfig2)

    fun onError(msg: String)
}
