/*
 * Turns a JSON effect object into an EffectBase by reading its numeric effect_type, and for types
 * 12 and 14 a second sub-type field, then mapping that number to a Gson Type taken from one of the
 * TypeToken subclasses in this package. The same object is handed back to the deserialization
 * context with that Type, so Gson builds the concrete result. Numbers without a case resolve to
 * ImageEffectFallback. Serialization defers to the context. The adapter keeps no state, so one
 * instance can serve every call.
 */
package com.iqiyi.muses.data.adapter

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import app.download.effect.EffectBase
import effect.model.TextureEffect
import java.lang.reflect.Type

class ImageEffectInfoAdapter : JsonDeserializer<EffectBase>, JsonSerializer<EffectBase> {
    /**
     * The declared type argument is ignored; the choice rests only on fields inside the object.
     */
    override fun deserialize(jsonElement: JsonElement?, type: Type?, context: JsonDeserializationContext): EffectBase {
        if (jsonElement != null && jsonElement.isJsonObject) {
            val jsonObject = jsonElement.asJsonObject
            // effect_type must be present and numeric, since asInt is called on the result of get
            // without a null check, so a missing key throws instead of reaching the fallback.
            val effectType = jsonObject.get("effect_type").asInt
            // The concrete type is chosen by "effect_type", and for some types by a second sub-type field
            val resultType: Type = when (effectType) {
                0 -> ImageEffectJitter().type
                1 -> ImageEffectFourSquares().type
                2 -> ImageEffectBadSignal().type
                3 -> ImageEffectWhirligig().type
                4 -> ImageEffectMirror().type
                5 -> ImageEffectScale().type
                6 -> ImageEffectOldFilm().type
                7 -> ImageEffectAnimation().type
                8 -> ImageEffectMultiGrid().type
                9 -> ImageEffectZoom().type
                10 -> ImageEffectFlyIn().type
                11 -> ImageEffectBadTV().type
                12 -> {
                    // Example: effect_type 12 with transition_type 23 resolves to
                    // ImageEffectTransition23, while transition_type 19 or 26 falls to
                    // ImageEffectTransitionDefault.
                    val transitionType: Int = jsonObject.get("transition_type").asInt
                    when (transitionType) {
                        20 -> ImageEffectTransition20().type
                        21 -> ImageEffectTransition21().type
                        22 -> ImageEffectTransition22().type
                        23 -> ImageEffectTransition23().type
                        24 -> ImageEffectTransition24().type
                        25 -> ImageEffectTransition25().type
                        else -> ImageEffectTransitionDefault().type
                    }
                }
                13 -> ImageEffectBurr().type
                14 -> {
                    // Values 0, 1 and 2 get their own tokens; any other value, negative ones
                    // included, uses BackgroundType3.
                    val backgroundType: Int = jsonObject.get("background_type").asInt
                    when (backgroundType) {
                        0 -> BackgroundDefault().type
                        1 -> BackgroundType1().type
                        2 -> BackgroundType2().type
                        else -> BackgroundType3().type
                    }
                }
                15 -> ImageEffectVideoCut().type
                16 -> ImageEffectVideoTransform().type
                18 -> ImageEffectMerge().type
                19 -> ImageEffectExternal().type
                // This top-level 23 is separate from transition_type 23 above; effect_type 17, 20,
                // 21 and 22 have no case and reach the fallback.
                23 -> ImageEffectFlip().type
                else -> ImageEffectFallback().type
            }
            // The whole object, discriminator fields included, is passed on, so the target type
            // reads the same JSON.
            return context.deserialize(jsonObject, resultType)
        }
        // Input that is not a JSON object yields an empty effect
        return TextureEffect()
    }

    /**
     * The context picks a serializer by the runtime class of src; with no context the result is
     * null.
     */
    override fun serialize(src: EffectBase?, type: Type?, context: JsonSerializationContext?): JsonElement? {
        return context?.serialize(src)
    }
}
