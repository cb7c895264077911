/*
 * Picks a concrete effect class for Gson from the JSON's "type" and "effect_type" fields, and for
 * some effect types from one more field, then lets the context map the fields into that class.
 * Serialization goes one of two ways. An instance of a strict EffectItem subclass goes to the
 * shared Mediator.gson tree writer. Anything else is written as a fixed set of base properties
 * under the same snake_case names that deserialization reads.
 */
package com.iqiyi.muses.data.adapter

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.reflect.TypeToken
import core.Mediator
import app.download.effect.EffectItem
import java.lang.reflect.Type

/**
 * 特效的 Gson 解析适配器（反序列化 + 序列化）。
 *
 * 反序列化根据 type/effect_type 等字段，将 JSON 解析为对应的
 * [BaseEffect]/[ImageEffect] 子类。反序列化与序列化共用本类。
 */
class EffectAdapter : JsonDeserializer<EffectItem>, JsonSerializer<EffectItem> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext
    ): EffectItem {
        // Non-object input (null, a primitive or an array) yields a default EffectItem instead of
        // an exception.
        if (json == null || !json.isJsonObject) {
            return EffectItem()
        }
        val jsonObject = json.asJsonObject
        // "type" selects the family: image_effect, audio_effect, or UnknownTypeEffect for any
        // other or absent value. For example,
        // {"type":"image_effect","effect_type":14,"background_type":2} resolves to
        // ImageBackgroundEffectStyle.
        val type: Type = when {
            jsonObject.has("type") && jsonObject.get("type").asString == "image_effect" -> {
                if (!jsonObject.has("effect_type")) {
                    object : TypeToken<ImageEffectWithNoType>() {}.type
                } else {
                    when (jsonObject.get("effect_type").asInt) {
                        7 -> object : TypeToken<ColorAdjustEffectEntity>() {}.type
                        // background_type is read only for effect_type 14, and values outside 0 to
                        // 4 fall back to BaseEffect.
                        14 -> when (jsonObject.get("background_type").asInt) {
                            0 -> object : TypeToken<ImageBackgroundEffect>() {}.type
                            1 -> object : TypeToken<ImageBackgroundEffectColor>() {}.type
                            2 -> object : TypeToken<ImageBackgroundEffectStyle>() {}.type
                            3 -> object : TypeToken<ImageBackgroundEffectGradient>() {}.type
                            4 -> object : TypeToken<ImageBackgroundEffectLayer>() {}.type
                            else -> object : TypeToken<BaseEffect>() {}.type
                        }
                        15 -> object : TypeToken<TransformEffectNew>() {}.type
                        16 -> {
                            // If transform_type is absent or not numeric, reading it throws, and
                            // the catch picks TransformEffect, the same class used for any value
                            // other than 1.
                            try {
                                if (jsonObject.get("transform_type").asInt == 1) {
                                    object : TypeToken<TransformEffectTypeOne>() {}.type
                                } else {
                                    object : TypeToken<TransformEffect>() {}.type
                                }
                            } catch (e: Throwable) {
                                object : TypeToken<TransformEffect>() {}.type
                            }
                        }
                        18 -> object : TypeToken<ColorAdjustEffect>() {}.type
                        19 -> object : TypeToken<CurveEffect>() {}.type
                        20 -> object : TypeToken<EffectAutoAdjust>() {}.type
                        // Codes 21 and 22 share HSLEffect, just as 23 and 25 share
                        // ColorWheelEffect. Unlisted codes such as 8 or 26 go to ImageEffect.
                        21 -> object : TypeToken<HSLEffect>() {}.type
                        22 -> object : TypeToken<HSLEffect>() {}.type
                        23 -> object : TypeToken<ColorWheelEffect>() {}.type
                        24 -> object : TypeToken<ColorVintageEffect>() {}.type
                        25 -> object : TypeToken<ColorWheelEffect>() {}.type
                        27 -> object : TypeToken<ToneMatchingEffect>() {}.type
                        else -> object : TypeToken<ImageEffect>() {}.type
                    }
                }
            }
            jsonObject.has("type") && jsonObject.get("type").asString == "audio_effect" -> {
                if (!jsonObject.has("effect_type")) {
                    object : TypeToken<AudioEffectWithNoType>() {}.type
                } else {
                    when (jsonObject.get("effect_type").asInt) {
                        // Only effect_type 0 gets AudioEffect0; every other audio code maps to
                        // AudioEffect.
                        0 -> object : TypeToken<AudioEffect0>() {}.type
                        else -> object : TypeToken<AudioEffect>() {}.type
                    }
                }
            }
            else -> object : TypeToken<UnknownTypeEffect>() {}.type
        }
        // The context maps the fields into the chosen concrete type, so the runtime class of the
        // result follows the branch taken above.
        return context.deserialize(jsonObject, type)
    }

    override fun serialize(src: EffectItem?, type: Type?, context: JsonSerializationContext): JsonElement {
        // A null source or an unknown declared type is handed straight to the context without
        // inspection.
        if (src == null || type == null) {
            return context.serialize(src)
        }
        // This is true only when the runtime class is a strict subclass of EffectItem. An
        // HSLEffect instance is written with all its fields by Mediator.gson, while a plain
        // EffectItem falls to the manual branch.
        return if (EffectItem::class.java.isAssignableFrom(src::class.java) && !src::class.java.isAssignableFrom(EffectItem::class.java)) {
            Mediator.gson.toJsonTree(src)
        } else JsonObject().apply {
            addProperty("id", src.id)
            addProperty("type", src.type)
            addProperty("effect_id", src.effectId)
            addProperty("effect_type", src.effectType)
            addProperty("change_type", src.changeType)
            addProperty("value", src.value)
            addProperty("path", src.path)
            addProperty("name", src.name)
            addProperty("property", src.property)
            addProperty("outer_id", src.outerId)
            addProperty("apply_target_type", src.applyTargetType)
            addProperty("muses_res_id", src.musesResId)
        }
    }
}
