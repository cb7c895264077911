/*
 * Models the image effects an editing engine applies, and turns each one into the JSON property
 * string the engine reads through getPropertyJsonString. Every subclass sets its numeric
 * effectType in an init block and overrides copy() to build a new instance, copying the inherited
 * id, type, outerId and applyOrder fields along with its own. The Gson @SerializedName fields give
 * one JSON form, and getPropertyJsonString builds a separate engine-facing string, either with
 * org.json or with string templates. ImageEffectMerge is the stateful one: updateMergeRects or
 * applyEffect fill its per-input lists, then updateEffect or updateImageTransform change entries
 * by id before the JSON is built.
 */
package com.iqiyi.muses.model

import android.graphics.PointF
import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.iqiyi.muses.data.template.MuseTemplateBean
import com.iqiyi.muses.data.template.TemplateTrackGroup
import com.iqiyi.muses.data.template.Vec2
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import video.editor.engine.input.util.InputIds

/**
 * Base of the effect family; subclasses inherit Effect's shared fields (id, type, outerId,
 * applyOrder, property, applyTargetType and others), and the sealed modifier keeps all direct
 * subclasses nested here.
 */
sealed class MusesImageEffect : MuseTemplateBean.Effect() {
    /**
     * Each subclass returns its engine property here, either a stored property string, a JSON
     * built from its fields, or, for the mask, an empty string when building fails.
     */
    abstract fun getPropertyJsonString(): String

    /**
     * Open so that ImageEffectFlip can extend it; its engine property is the inherited property
     * string as stored, and the two fields below are written only through Gson.
     */
    open class ImageEffectExternal(
        @SerializedName("load_textures_at_once")
        var loadAtOnce: Boolean = true
    ) : MusesImageEffect() {
        /**
         * Superclass init blocks run before subclass ones, so a plain instance keeps 19, while
         * ImageEffectFlip's own init then overwrites it with 23.
         */
        init {
            effectType = 19
        }

        /**
         * Written only through Gson as dest_viewport; getPropertyJsonString does not read it.
         */
        @SerializedName("dest_viewport")
        var destViewport: PointF = PointF(1f, 1f)

        /**
         * Returns the stored property untouched, so whoever builds this effect must first put the
         * finished engine JSON into property.
         */
        override fun getPropertyJsonString() = property
        /**
         * Starts from the no-argument constructor, so in the copy loadAtOnce and destViewport take
         * their defaults (true and 1,1); only the inherited fields listed below carry over.
         */
        override fun copy(): ImageEffectExternal {
            return ImageEffectExternal().also {
                it.id = this.id
                it.path = this.path
                it.property = this.property
                it.effectId = this.effectId
                it.type = this.type
                it.applyTargetType = this.applyTargetType
                it.musesResId = this.musesResId
                it.outerId = this.outerId
                it.applyOrder = this.applyOrder
            }
        }
    }

    /**
     * Inherits getPropertyJsonString from ImageEffectExternal, so its engine property is still the
     * stored property string, while flipType goes out only through Gson; as a data class, equals
     * and hashCode look only at flipType.
     */
    data class ImageEffectFlip(
        @SerializedName("flip_type")
        var flipType: Int = 0
    ) : ImageEffectExternal() {
        /**
         * Runs after ImageEffectExternal's init has set 19, so the final effectType of a flip is
         * 23.
         */
        init {
            effectType = 23
        }

        /**
         * flipType goes through the constructor; the inherited fields listed below are then set on
         * the new instance.
         */
        override fun copy(): ImageEffectFlip {
            return ImageEffectFlip(flipType).also {
                it.id = this.id
                it.path = this.path
                it.effectId = this.effectId
                it.type = this.type
                it.outerId = this.outerId
                it.applyOrder = this.applyOrder
                it.applyTargetType = this.applyTargetType
                it.musesResId = this.musesResId
            }
        }

    }

    /**
     * Merges several inputs into one frame; each input has an integer id that links its entries in
     * rects, imageTransform and either zorders or imageInputs, and the default scaleMode 2 is
     * written as KeepRatioClipped.
     */
    data class ImageEffectMerge(
        @SerializedName("rects")
        var rects: ArrayList<MergeRect> = ArrayList(),
        @SerializedName("image_transform")
        var imageTransform: ArrayList<MergeImageTransform> = ArrayList(),
        @SerializedName("color")
        var color: MergeColor = MergeColor(),
        @SerializedName("zorders")
        var zorders: ArrayList<MergeZorder> = ArrayList(),
        @SerializedName("scale_mode")
        var scaleMode: Int = 2,
        @SerializedName("image_inputs")
        var imageInputs: ArrayList<MergeImageInput>? = null
    ) : MusesImageEffect() {

        // 开关：SDK 是否支持独立素材输入
        val ENABLE_IMAGE_INPUTS = false

        /**
         * ENABLE_IMAGE_INPUTS is declared above this block, so it is already set when init reads
         * it; while it is false, imageInputs stays null and every method below uses zorders
         * instead.
         */
        init {
            effectType = 18
            if (ENABLE_IMAGE_INPUTS) {
                imageInputs = ArrayList()
            }
        }

        /**
         * Rebuilds only rects from a template effect's trackOrders, using the parsed trackOrder
         * string as the rect id; for example trackOrder "2" with x 0.1 gives MergeRect(2) with
         * left 0.1. Transforms and zorders are left as they were.
         */
        fun applyEffect(effect: MuseTemplateBean.Effect?) {
            // A null effect or null trackOrders leaves rects untouched, while an empty trackOrders
            // list clears them.
            if (null == effect || null == effect.trackOrders) {
                return
            }
            rects.clear()
            effect.trackOrders.let {
                for (i in 0 until it.size) {
                    val orderConfig = effect.trackOrders[i]
                    // Integer.parseInt throws NumberFormatException when trackOrder is not a plain
                    // integer, and the exception leaves rects partly rebuilt.
                    val rect = MergeRect(Integer.parseInt(orderConfig.trackOrder))
                    rect.left = orderConfig.x
                    rect.top = orderConfig.y
                    rect.width = orderConfig.width
                    rect.height = orderConfig.height
                    rects.add(rect)
                }
            }
        }

        /**
         * Rebuilds every per-input list from template tracks, giving one merge entry per clip of
         * each "video" track, with ids counted across tracks; two video tracks with 2 and 1 clips
         * yield ids 0, 1 and 2.
         */
        fun updateMergeRects(tracks: List<TemplateTrackGroup>?) {
            // A null or empty list returns before anything is cleared, so the earlier layout stays
            // in place.
            if (tracks.isNullOrEmpty()) {
                return
            }
            rects.clear()
            imageTransform.clear()
            // With the flag off only zorders is cleared; imageInputs is not touched, so it stays
            // null.
            if (ENABLE_IMAGE_INPUTS) {
                imageInputs!!.clear()
            } else {
                zorders.clear()
            }
            // Not reset per track, so ids stay unique across the whole merge and match positions
            // in rects and imageTransform.
            var index = 0
            for (track in tracks) {
                // TextUtils.equals is null-safe, so a track with a null type counts as non-video
                // and is skipped.
                if (!TextUtils.equals(track.type, "video")) {
                    continue
                }
                if (track.clips.isEmpty()) {
                    continue
                }
                for (clip in track.clips) {
                    val rect = MergeRect(index)
                    // A clip without a rect fills the whole frame (0, 0, 1, 1).
                    if (clip.rect == null) {
                        rect.left = 0f
                        rect.top = 0f
                        rect.width = 1f
                        rect.height = 1f
                    } else {
                        rect.left = clip.rect.left
                        rect.top = clip.rect.top
                        rect.width = clip.rect.width
                        rect.height = clip.rect.height
                    }
                    rects.add(rect)
                    val transform = MergeImageTransform(index)
                    // A clip without a transform gets unit scale and the centre position 0.5, 0.5.
                    if (clip.transform == null) {
                        transform.scale = floatArrayOf(1f, 1f)
                        transform.position = floatArrayOf(0.5f, 0.5f)
                    } else {
                        // Each axis falls back on its own, so a scale with only x set keeps 1 on
                        // y.
                        transform.scale = FloatArray(2).also {
                            it[0] = clip.transform.scale?.x?.toFloat() ?: 1f
                            it[1] = clip.transform.scale?.y?.toFloat() ?: 1f
                        }
                        // Template positions are offsets from the centre, while the engine wants
                        // positions from the top-left, hence the +0.5; for example x -0.25 becomes
                        // 0.25.
                        transform.position = FloatArray(2).also {
                            it[0] = (clip.transform.position?.x?.toFloat() ?: 0f) + 0.5f
                            it[1] = (clip.transform.position?.y?.toFloat() ?: 0f) + 0.5f
                        }
                    }
                    imageTransform.add(transform)
                    // Pairs the merge id with the clip's zOrder, either mapped through
                    // InputIds.forOrder into an input or stored raw in zorders;
                    // updateImageTransform later finds the id through the same pairing.
                    if (ENABLE_IMAGE_INPUTS) {
                        val di = InputIds.forOrder(clip.zOrder)
                        imageInputs!!.add(MergeImageInput(index, di))
                    } else {
                        zorders.add(MergeZorder(index, clip.zOrder))
                    }
                    index++
                }
            }
        }

        /**
         * Adds a stand-alone input keyed by effectId, with a full-frame rect under the same id;
         * imageInputs must be non-null, or the !! throws NullPointerException, and no transform is
         * added until updateEffect makes one.
         */
        fun updateImageInputsWithEffectId(effectId: Int) {
            val imageInput = MergeImageInput(effectId, InputIds.forEffect(effectId))
            imageInputs!!.add(imageInput)
            val rect = MergeRect(effectId)
            rect.left = 0f
            rect.top = 0f
            rect.width = 1f
            rect.height = 1f
            rects.add(rect)
        }

        /**
         * Finds or creates the transform whose id is effectId and sets a uniform scale; the offset
         * is multiplied by the scale, so scale 2 with tx 0.1 gives x position 0.7. A scale of 0
         * returns with no change.
         */
        fun updateEffect(effectId: Int, scale: Float, tx: Float, ty: Float) {
            if (scale == 0F) return
            var transform: MergeImageTransform? = null
            // Stops at the first transform with a matching id.
            for (imageTrans in imageTransform) {
                if (imageTrans.id == effectId) {
                    transform = imageTrans
                    break
                }
            }

            // Appends a new transform when none has that id, so later calls with the same effectId
            // update this same entry.
            if (transform == null) {
                transform = MergeImageTransform(effectId)
                imageTransform.add(transform)
            }

            transform.scale = FloatArray(2).also {
                it[0] = scale
                it[1] = scale
            }
            transform.position = FloatArray(2).also {
                it[0] = 0.5f + scale * tx
                it[1] = 0.5f + scale * ty
            }
        }

        /**
         * tag is a zOrder value; it is mapped to a merge id through zorders (or imageInputs) and
         * that id's transform is updated. Unlike updateEffect the offset is not scaled: scale 2
         * with tx 0.1 gives x position 0.6.
         */
        fun updateImageTransform(tag: Int, scale: Float, tx: Float, ty: Float) {
            if (scale == 0F) return
            var index = -1
            var transform: MergeImageTransform? = null
            if (ENABLE_IMAGE_INPUTS) {
                // Neither loop breaks, so when several entries match, the last one decides the
                // index.
                for (imageInput in imageInputs!!) {
                    val inputIndex = InputIds.forOrder(tag)
                    if (inputIndex == imageInput.input) {
                        index = imageInput.id
                    }
                }
            } else {
                for (mergeZorder in zorders) {
                    if (tag == mergeZorder.zorder) {
                        index = mergeZorder.id
                    }
                }
            }
            // The transform list is searched only when the tag resolved to an id.
            if (index >= 0) {
                for (imageTrans in imageTransform) {
                    if (imageTrans.id == index) {
                        transform = imageTrans
                    }
                }
            }

            if (transform == null) {
                transform = MergeImageTransform(index)
                imageTransform.add(transform)
            }

            transform.scale = FloatArray(2).also {
                it[0] = scale
                it[1] = scale
            }
            transform.position = FloatArray(2).also {
                it[0] = 0.5f + tx
                it[1] = 0.5f + ty
            }
        }

        /**
         * Builds bg_color, scale_mode, image_transform, rects and zorders (and image_inputs when
         * the flag is on) from the current lists. All keys are put on merge only after every array
         * is built, so a JSONException partway, for example from a NaN coordinate, returns "{}".
         */
        override fun getPropertyJsonString(): String {
            val merge = JSONObject()
            try {
                val rectsArray = JSONArray()
                val scaleModeArray = JSONArray()
                // Emits one rect and one scale_mode entry per rect id, so scale_mode always has as
                // many entries as rects.
                for (i in 0 until rects.size) {
                    val rect = JSONObject()
                    rect.put("id", rects[i].id)
                    rect.put("left", rects[i].left.toDouble())
                    rect.put("top", rects[i].top.toDouble())
                    rect.put("width", rects[i].width.toDouble())
                    rect.put("height", rects[i].height.toDouble())
                    rectsArray.put(rect)

                    val scaleModeObject = JSONObject()
                    scaleModeObject.put("id", rects[i].id)
                    // 0 maps to FullFilled, 1 to KeepRatio and any other value to
                    // KeepRatioClipped; the same mode is repeated for every rect.
                    val scaleMode = when (scaleMode) {
                        0 -> "FullFilled"
                        1 -> "KeepRatio"
                        else -> "KeepRatioClipped"
                    }
                    scaleModeObject.put("mode", scaleMode)
                    scaleModeArray.put(scaleModeObject)
                }
                val imageTransformArray = JSONArray()
                // Each transform also carries the merge-wide color as its own bg_color, so
                // changing color changes every input's background.
                for (i in imageTransform) {
                    val `object` = JSONObject()
                    `object`.put("id", i.id)
                    val positionArray = JSONArray()
                    for (value in i.position) {
                        positionArray.put(value.toDouble())
                    }
                    `object`.put("position", positionArray)
                    val scaleArray = JSONArray()
                    for (value in i.scale) {
                        scaleArray.put(value.toDouble())
                    }
                    `object`.put("scale", scaleArray)
                    `object`.put("rotation", i.rotation)
                    val colorArray = JSONArray()
                    colorArray.put(color.red.toDouble())
                    colorArray.put(color.green.toDouble())
                    colorArray.put(color.blue.toDouble())
                    colorArray.put(color.alpha.toDouble())
                    `object`.put("bg_color", colorArray)
                    imageTransformArray.put(`object`)
                }
                val zOrderArray = JSONArray()
                // Written whatever the flag, so with image inputs on it holds whatever zorders
                // still contains.
                for (i in zorders.indices) {
                    val item = JSONObject()
                    item.put("id", zorders[i].id)
                    item.put("zorder", zorders[i].zorder)
                    zOrderArray.put(item)
                }
                val colorArray = JSONArray()
                colorArray.put(color.red.toDouble())
                colorArray.put(color.green.toDouble())
                colorArray.put(color.blue.toDouble())
                colorArray.put(color.alpha.toDouble())
                if (ENABLE_IMAGE_INPUTS) {
                    val imageInputArray = JSONArray()
                    for (i in 0 until imageInputs!!.size) {
                        val imageInput = JSONObject()
                        imageInput.put("id", imageInputs!![i].id)
                        imageInput.put("input", imageInputs!![i].input)
                        imageInputArray.put(imageInput)
                    }
                    merge.put("image_inputs", imageInputArray)
                }
                merge.put("bg_color", colorArray)
                merge.put("scale_mode", scaleModeArray)
                merge.put("image_transform", imageTransformArray)
                merge.put("rects", rectsArray)
                merge.put("zorders", zOrderArray)
            } catch (ex: JSONException) {
                ex.printStackTrace()
            }
            return merge.toString()
        }

        /**
         * New ArrayLists are made, but they hold the same MergeRect, transform and zorder objects,
         * so changing an element in the copy also changes the original.
         */
        override fun copy(): ImageEffectMerge {
            return ImageEffectMerge().also {
                it.id = this.id
                it.effectType = this.effectType
                it.type = this.type
                it.rects = ArrayList(this.rects)
                it.imageTransform = ArrayList(this.imageTransform)
                it.color = MergeColor(this.color)
                it.zorders = ArrayList(this.zorders)
                it.scaleMode = this.scaleMode
                it.outerId = this.outerId
                it.applyOrder = this.applyOrder
                if (ENABLE_IMAGE_INPUTS) {
                    it.imageInputs = ArrayList(this.imageInputs!!)
                }
            }
        }
    }

    /**
     * Writes its engine property as duration plus animation type; for example 0.5 and FadeIn give
     * {"duration":0.5,"type":"FadeIn"}.
     */
    data class ImageEffectAnimation(
        @SerializedName("duration")
        var duration: Float = 0f,
        @SerializedName("animation_type")
        var animationType: String = "FadeIn"
        /**
         * FadeIn 淡入
         */
    ) : MusesImageEffect() {
        init {
            effectType = 7
        }

        /**
         * The type string is put in without escaping, so an animationType containing a quote or
         * backslash would make the output invalid JSON; trimIndent leaves a single line.
         */
        override fun getPropertyJsonString(): String {
            return """
            {"duration":$duration,"type":"$animationType"}
        """.trimIndent()
        }

        /**
         * duration and animationType go through the constructor; the inherited fields are set
         * afterwards.
         */
        override fun copy(): ImageEffectAnimation {
            return ImageEffectAnimation(duration, animationType).also {
                it.id = this.id
                it.effectId = this.effectId
                it.type = this.type
                it.outerId = this.outerId
                it.applyOrder = this.applyOrder
                it.applyTargetType = this.applyTargetType
            }
        }
    }

    /**
     * Writes its engine property as a source region and an optional output size; with the default
     * width and height of 1, dest_size is included.
     */
    data class ImageEffectVideoCut(
        @SerializedName("left")
        var left: Float = 0.0f,
        @SerializedName("right")
        var right: Float = 0.0f,
        @SerializedName("top")
        var top: Float = 0.0f,
        @SerializedName("bottom")
        var bottom: Float = 0.0f,
        @SerializedName("width")
        var width: Float = 1f,
        @SerializedName("height")
        var height: Float = 1f
    ) : MusesImageEffect() {
        init {
            effectType = 15
        }

        override fun getPropertyJsonString(): String {
            // dest_size is written only when both width and height are above 0; width 0 with
            // height 1 gives just src_region.
            return if (width > 0 && height > 0) {
                "{\"src_region\":{\"left\":$left,\"right\":$right,\"top\":$top,\"bottom\":$bottom},\"dest_size\":{\"width\":${width},\"height\":${height}}}"
            } else {
                "{\"src_region\":{\"left\":$left,\"right\":$right,\"top\":$top,\"bottom\":$bottom}}"
            }
        }

        /**
         * All six region fields go through the constructor, so only the inherited fields need
         * setting afterwards.
         */
        override fun copy(): ImageEffectVideoCut {
            return ImageEffectVideoCut(left, right, top, bottom, width, height).also {
                it.id = this.id
                it.effectId = this.effectId
                it.type = this.type
                it.outerId = this.outerId
                it.applyOrder = this.applyOrder
                it.applyTargetType = this.applyTargetType
            }
        }
    }

    /**
     * Writes position, scale, rotation and ap in one of two JSON layouts, chosen by extMode.
     */
    data class ImageEffectVideoTransform(
        @SerializedName("left")
        var left: Float = 0.0f,
        @SerializedName("top")
        var top: Float = 0.0f,
        @SerializedName("width")
        var width: Float = 1f,
        @SerializedName("height")
        var height: Float = 1f,
        @SerializedName("angle")
        var angle: Int = 0,
        @SerializedName("ap")
        var ap: Int = 1,
        @SerializedName("ext_mode")
        var extMode: Int = 0,
        @SerializedName("position_x")
        var x: Float = 0f,
        @SerializedName("position_y")
        var y: Float = 0f
    ) : MusesImageEffect() {
        init {
            effectType = 16
        }

        override fun getPropertyJsonString(): String {
            // extMode 0 gives the plain layout with left and top as the position; any other value
            // gives transform_ext with x and y under a named anchor mode.
            return if (extMode == 0) {
                """
            {"position":{"left":$left,"top":$top},"scale":{"width":$width,"height":$height},"rotation":{"angle":$angle},"ap":$ap}
        """.trimIndent()
            } else {
                // The mode includes its own quotes so it lands as a JSON string; 1 gives Center
                // and every other non-zero value, such as 2, gives LeftTop.
                val mode = when (extMode) {
                    1 -> "\"Center\""
                    else -> "\"LeftTop\""
                }
                """
            {"ap":$ap,"transform_ext":{"position":{"mode":$mode,
            "x":$x,"y":$y},"scale":{"width":$width,"height":$height},"rotation":{"angle":$angle}}}
        """.trimIndent()
            }
        }

        override fun copy(): ImageEffectVideoTransform {
            // All nine fields go through the constructor in declaration order, so adding a field
            // means updating this argument list.
            return ImageEffectVideoTransform(left, top, width, height, angle, ap, extMode, x, y).also {
                it.id = this.id
                it.effectId = this.effectId
                it.type = this.type
                it.outerId = this.outerId
                it.applyOrder = this.applyOrder
                it.applyTargetType = this.applyTargetType
            }
        }
    }

    /**
     * Shares effectType 14 with the blur and image backgrounds; the private backgroundType (0
     * here, 2 for blur, 1 for image) tells them apart in the Gson output.
     */
    data class ImageEffectBackgroundColor(
        @SerializedName("color_r")
        var colorR: Float = 1f,
        @SerializedName("color_g")
        var colorG: Float = 1f,
        @SerializedName("color_b")
        var colorB: Float = 1f,
        @SerializedName("color_a")
        var colorA: Float = 1f
    ) : MusesImageEffect() {

        init {
            effectType = 14
        }

        /**
         * Private and not part of the property JSON; it changes only through copy().
         */
        @SerializedName("background_type")
        private var backgroundType = 0

        /**
         * Defaults give {"color":{"r":1.0,"g":1.0,"b":1.0,"a":1.0}}, an opaque white.
         */
        override fun getPropertyJsonString(): String {
            return """
            {"color":{"r":$colorR,"g":$colorG,"b":$colorB,"a":$colorA}}
        """.trimIndent()
        }

        /**
         * Starts from defaults and assigns every colour channel and backgroundType by hand,
         * because the constructor is called without arguments.
         */
        override fun copy(): ImageEffectBackgroundColor {
            return ImageEffectBackgroundColor().also {
                it.id = this.id
                it.effectId = this.effectId
                it.type = this.type
                it.outerId = this.outerId
                it.applyOrder = this.applyOrder
                it.colorR = this.colorR
                it.colorG = this.colorG
                it.colorB = this.colorB
                it.colorA = this.colorA
                it.backgroundType = this.backgroundType
                it.applyTargetType = this.applyTargetType
            }
        }
    }

    /**
     * Background blur; with the default intensity the property is {"blur":{"intensity":20}}.
     */
    data class ImageEffectBackgroundBlur(
        @SerializedName("blur_intensity")
        var blurIntensity: Int = 20
    ) : MusesImageEffect() {

        init {
            effectType = 14
        }

        /**
         * Set to 2 here; copy() carries it over.
         */
        @SerializedName("background_type")
        private var backgroundType = 2

        /**
         * The intensity is an Int, so it is written without a decimal point.
         */
        override fun getPropertyJsonString(): String {
            return """
            {"blur":{"intensity":$blurIntensity}}
        """.trimIndent()
        }

        override fun copy(): ImageEffectBackgroundBlur {
            return ImageEffectBackgroundBlur(blurIntensity).also {
                it.id = this.id
                it.effectId = this.effectId
                it.backgroundType = this.backgroundType
                it.type = this.type
                it.outerId = this.outerId
                it.applyOrder = this.applyOrder
                it.applyTargetType = this.applyTargetType
            }
        }
    }

    /**
     * Background image; backgroundPath has no default, so every construction must supply one.
     */
    data class ImageEffectBackgroundImage(
        @SerializedName("background_path")
        var backgroundPath: String
    ) : MusesImageEffect() {

        init {
            effectType = 14
        }

        @SerializedName("background_type")
        private var backgroundType = 1

        /**
         * The path is put in without escaping, so it must not contain quotes or backslashes for
         * the result to stay valid JSON.
         */
        override fun getPropertyJsonString(): String {
            return """
            {"image":{"path":"$backgroundPath"}}
        """.trimIndent()
        }

        override fun copy(): ImageEffectBackgroundImage {
            return ImageEffectBackgroundImage(backgroundPath).also {
                it.id = this.id
                it.effectId = this.effectId
                it.backgroundType = this.backgroundType
                it.type = this.type
                it.outerId = this.outerId
                it.applyOrder = this.applyOrder
                it.applyTargetType = this.applyTargetType
            }
        }
    }

    /**
     * Mask whose engine property depends on maskType: each of Line, Rect, Circle, Image and
     * DoubleLine writes its own set of fields, and any optional animation key frames follow the
     * same per-type rules.
     */
    data class ImageEffectMask(
        @SerializedName("mask_type")
        var maskType: String = "Image",
        @SerializedName("mask_mode")
        var maskMode: String = "normal",
        @SerializedName("mask_position")
        var maskPosition: Vec2? = null,
        @SerializedName("mask_rotation")
        var maskRotation: Float = 0f,
        @SerializedName("mask_radius")
        var maskRadius: Float = 0f,
        @SerializedName("mask_scale")
        var maskScale: Vec2? = null,
        @SerializedName("mask_rounded_ratio")
        var maskRoundedRatio: Float = 0f,
        @SerializedName("mask_feather_width")
        var maskFeatherWidth: Float = 0f,
        @SerializedName("mask_radius_xy")
        var maskRadiusXY: Vec2? = null,
        @SerializedName("mask_image_path")
        var maskImagePath: String = "",
        @SerializedName("animation")
        var animation: MaskAnimation? = null
    ) : MusesImageEffect() {
        /**
         * Declared in the class body, so it takes no part in the data-class equals or copy
         * arguments; when non-empty it replaces the whole generated property.
         */
        @SerializedName("custom_property_json")
        var customPropertyJson: String = ""

        init {
            effectType = 25
        }

        override fun getPropertyJsonString(): String {
            // The override check comes first, so none of the fields below matter while
            // customPropertyJson is set.
            if (customPropertyJson.isNotEmpty()) {
                return customPropertyJson
            }
            // Any Throwable while building, including a JSONException from a NaN value or a bad
            // key frame string, makes the method return an empty string rather than throw.
            return try {
                val jsonObject = JSONObject()
                jsonObject.put("type", maskType)
                jsonObject.put("mask_mode", maskMode)
                // mask_position is written as [x, y] only when set; a null position leaves the key
                // out.
                maskPosition?.let { position ->
                    val arr = JSONArray()
                    arr.put(position.x)
                    arr.put(position.y)
                    jsonObject.put("mask_position", arr)
                }
                // Picks the fields for each shape; for example a Circle with radiusXY (0.3, 0.2)
                // adds mask_radius_x 0.3 and mask_radius_y 0.2. A type not listed writes only
                // type, mask_mode, position and animation.
                when(maskType) {
                    "Line" -> {
                        jsonObject.put("mask_rotation", maskRotation)
                        jsonObject.put("mask_feather_width", maskFeatherWidth)
                    }
                    "Rect" -> {
                        jsonObject.put("mask_rotation", maskRotation)
                        jsonObject.put("mask_feather_width", maskFeatherWidth)
                        jsonObject.put("mask_rounded_ratio", maskRoundedRatio)
                        maskScale?.let { scale ->
                            val arr = JSONArray()
                            arr.put(scale.x)
                            arr.put(scale.y)
                            jsonObject.put("mask_scale", arr)
                        }
                    }
                    "Circle" -> {
                        jsonObject.put("mask_feather_width", maskFeatherWidth)
                        jsonObject.put("mask_rotation", maskRotation)
                        maskRadiusXY?.let { radiusXY ->
                            jsonObject.put("mask_radius_x", radiusXY.x)
                            jsonObject.put("mask_radius_y", radiusXY.y)
                        }
                    }
                    "Image" -> {
                        jsonObject.put("mask_rotation", maskRotation)
                        jsonObject.put("mask_image_path", maskImagePath)
                        maskScale?.let { scale ->
                            val arr = JSONArray()
                            arr.put(scale.x)
                            arr.put(scale.y)
                            jsonObject.put("mask_scale", arr)
                        }
                    }
                    "DoubleLine" -> {
                        jsonObject.put("mask_rotation", maskRotation)
                        jsonObject.put("mask_feather_width", maskFeatherWidth)
                        jsonObject.put("mask_radius", maskRadius)
                    }
                }

                // Each added key frame is built as text, then parsed back with JSONObject(it) so
                // it nests as an object; frames for a type with no key-frame layout give null and
                // are left out.
                animation?.let { maskAnimation ->
                    val animationObject = JSONObject()
                    maskAnimation.addKeyFrames?.let { addKeyFrames ->
                        val addKeyFrameArray = JSONArray()
                        addKeyFrames.forEach { keyFrame ->
                            buildKeyFrameJson(keyFrame)?.let {
                                addKeyFrameArray.put(JSONObject(it))
                            }
                        }
                        animationObject.put("add_key_frames", addKeyFrameArray)
                    }
                    maskAnimation.removeKeyFrames?.let { removeKeyFrames ->
                        val removeKeyFramesArr = JSONArray()
                        // Each frame to remove is written as an Int through toInt().
                        removeKeyFrames.forEach { frame ->
                            removeKeyFramesArr.put(frame.toInt())
                        }
                        animationObject.put("remove_key_frames", removeKeyFramesArr)
                    }
                    // clearKeyFrames and baseTime are written whenever an animation is present,
                    // even when both frame lists are null.
                    animationObject.put("#clear_key_frames", maskAnimation.clearKeyFrames)
                    animationObject.put("base_time", maskAnimation.baseTime)
                    jsonObject.put("animation", animationObject)
                }

                jsonObject.toString()
            } catch (_: Throwable) {
                ""
            }
        }

        // Key frame JSON for the current mask type; null for types without key frame support.
        private fun buildKeyFrameJson(keyFrame: MaskKeyFrame): String? {
            // Null position, scale or radiusXY are written as the literal null, such as
            // [null,null], which still parses in JSONObject(it).
            val position = keyFrame.position
            val scale = keyFrame.scale
            val radiusXY = keyFrame.radiusXY
            // DoubleLine frames carry feather and radius, Line only feather, Rect rotation plus
            // scale and feather, Image rotation plus scale, and Circle rotation, feather and both
            // radii; every frame has time and position.
            return when (maskType) {
                "DoubleLine" -> {
                    """
                                {"time":${keyFrame.time},"mask_position":[${position?.x},${position?.y}],
                                "mask_feather_width":${keyFrame.featherWidth},"mask_radius":${keyFrame.radius}}
                            """.trimIndent()
                }
                "Line" -> {
                    """
                                {"time":${keyFrame.time},"mask_position":[${position?.x},${position?.y}],
                                "mask_feather_width":${keyFrame.featherWidth}}
                            """.trimIndent()
                }
                "Rect" -> {
                    """
                                {"time":${keyFrame.time},"mask_position":[${position?.x},${position?.y}],"mask_feather_width":${keyFrame.featherWidth},
                                "mask_rotation":${keyFrame.rotation},"mask_scale":[${scale?.x},${scale?.y}]}
                            """.trimIndent()
                }
                "Image" -> {
                    """
                                {"time":${keyFrame.time},"mask_position":[${position?.x},${position?.y}],
                                "mask_rotation":${keyFrame.rotation},"mask_scale":[${scale?.x},${scale?.y}]}
                            """.trimIndent()
                }
                "Circle" -> {
                    """
                                {"time":${keyFrame.time},"mask_position":[${position?.x},${position?.y}],"mask_rotation":${keyFrame.rotation},
                                "mask_feather_width":${keyFrame.featherWidth},"mask_radius_x":${radiusXY?.x},"mask_radius_y":${radiusXY?.y}}
                            """.trimIndent()
                }
                else -> null
            }

        }

        /**
         * Vec2 fields are rebuilt with Vec2's constructor only when non-null, the animation goes
         * through deepCopy, and customPropertyJson is carried over so an override keeps working in
         * the copy.
         */
        override fun copy(): ImageEffectMask {
            return ImageEffectMask().also { new ->
                new.id = this@ImageEffectMask.id
                new.effectType = this@ImageEffectMask.effectType
                new.type = this@ImageEffectMask.type
                new.outerId = this@ImageEffectMask.outerId
                new.applyOrder = this@ImageEffectMask.applyOrder
                new.applyTargetType = this@ImageEffectMask.applyTargetType
                new.maskType = this@ImageEffectMask.maskType
                new.maskMode = this@ImageEffectMask.maskMode
                new.maskFeatherWidth = this@ImageEffectMask.maskFeatherWidth
                if (this@ImageEffectMask.maskPosition != null) {
                    new.maskPosition = Vec2(this@ImageEffectMask.maskPosition)
                }
                new.maskRotation = this@ImageEffectMask.maskRotation
                new.maskRadius = this@ImageEffectMask.maskRadius
                if (this@ImageEffectMask.maskScale != null) {
                    new.maskScale = Vec2(this@ImageEffectMask.maskScale)
                }
                if (this@ImageEffectMask.maskRadiusXY != null) {
                    new.maskRadiusXY = Vec2(this@ImageEffectMask.maskRadiusXY)
                }
                new.maskRoundedRatio = this@ImageEffectMask.maskRoundedRatio
                new.maskImagePath = this@ImageEffectMask.maskImagePath
                new.animation = this@ImageEffectMask.animation?.deepCopy()
                new.customPropertyJson = this@ImageEffectMask.customPropertyJson
            }
        }
    }

    /**
     * Smudge regions: each item has a time span and a list of rects, written with a fixed type of
     * 0.
     */
    data class ImageEffectSmudge(
        @SerializedName("items")
        var items: ArrayList<SmudgeItem> = ArrayList()
    ) : MusesImageEffect() {
        init {
            effectType = 20
        }

        /**
         * type and items are put only after the loop, so a JSONException inside it returns "{}";
         * one item with two rects gives items[0].rects of length 2.
         */
        override fun getPropertyJsonString(): String {
            val smudge = JSONObject()
            try {
                val itemsArray = JSONArray()
                for (i in items.indices) {
                    val item = JSONObject()
                    val lerpArray = JSONArray()
                    for (j in items[i].rects.indices) {
                        val lerpObj = JSONObject()
                        lerpObj.put("top", items[i].rects[j].top.toDouble())
                        lerpObj.put("bottom", items[i].rects[j].bottom.toDouble())
                        lerpObj.put("left", items[i].rects[j].left.toDouble())
                        lerpObj.put("right", items[i].rects[j].right.toDouble())
                        lerpArray.put(lerpObj)
                    }
                    item.put("start_time", items[i].startTime)
                    item.put("end_time", items[i].endTime)
                    item.put("rects", lerpArray)
                    itemsArray.put(item)
                }
                smudge.put("type", 0)
                smudge.put("items", itemsArray)
            } catch (ex: JSONException) {
                ex.printStackTrace()
            }
            return smudge.toString()
        }

        /**
         * The new list holds the same SmudgeItem objects as the original.
         */
        override fun copy(): ImageEffectSmudge {
            return ImageEffectSmudge().also {
                it.id = this.id
                it.effectId = this.effectId
                it.type = this.type
                it.items = ArrayList(this.items)
                it.applyTargetType = this.applyTargetType
            }
        }
    }

    /**
     * Same region layout as ImageEffectVideoCut but built with org.json, and with width and height
     * defaulting to 0, so dest_size is left out unless both are set.
     */
    data class ImageEffectEmpty(
        @SerializedName("left")
        var left: Float = 0.0f,
        @SerializedName("right")
        var right: Float = 0.0f,
        @SerializedName("top")
        var top: Float = 0.0f,
        @SerializedName("bottom")
        var bottom: Float = 0.0f,
        @SerializedName("width")
        var width: Float = 0f,
        @SerializedName("height")
        var height: Float = 0f
    ) : MusesImageEffect() {
        init {
            effectType = 21
        }

        /**
         * src_region is always written; dest_size is added only when width and height are both
         * positive, and a JSONException returns whatever was put so far.
         */
        override fun getPropertyJsonString(): String {
            val empty = JSONObject()
            try {
                val src = JSONObject()
                src.put("left", left.toDouble())
                src.put("right", right.toDouble())
                src.put("top", top.toDouble())
                src.put("bottom", bottom.toDouble())
                empty.put("src_region", src)
                if (width > 0 && height > 0) {
                    val dest = JSONObject()
                    dest.put("width", width.toDouble())
                    dest.put("height", height.toDouble())
                    empty.put("dest_size", dest)
                }
            } catch (ex: JSONException) {
                ex.printStackTrace()
            }
            return empty.toString()
        }

        override fun copy(): ImageEffectEmpty {
            return ImageEffectEmpty(left, right, top, bottom, width, height).also {
                it.id = this.id
                it.type = this.type
                it.outerId = this.outerId
                it.applyOrder = this.applyOrder
            }
        }
    }

    /**
     * Colour adjustments: a non-empty stored property is returned as is, and otherwise the eight
     * fields are written as JSON.
     */
    data class ImageEffectColorAdjust(
        @SerializedName("opacity")
        var opacity: Float = 1.0f,
        @SerializedName("exposure")
        var exposure: Float = 0f,
        @SerializedName("hue")
        var hue: Float = 0f,
        @SerializedName("saturation")
        var saturation: Float = 0f,
        @SerializedName("luminance")
        var luminance: Float = 0f,
        @SerializedName("contrast")
        var contrast: Float = 0f,
        @SerializedName("sharpen")
        var sharpen: Float = 0f,
        @SerializedName("cct")
        var cct: Float = 0f,
    ) : MusesImageEffect() {
        init {
            effectType = 22
        }

        override fun getPropertyJsonString(): String {
            // property?.isNotEmpty() == true is false for both a null and an empty property, and
            // either one falls through to the generated JSON.
            return if (property?.isNotEmpty() == true) {
                // trimMargin removes the leading "|" margin and keeps the line break after
                // luminance, which JSON allows as whitespace.
                property
            } else """{"opacity":$opacity,"exposure":$exposure,"hue":$hue,"saturation":$saturation,"luminance":$luminance,
                    |"contrast":$contrast,"sharpen":$sharpen,"cct":$cct}""".trimMargin()
        }

        /**
         * property is carried into the copy, so a stored override survives copying.
         */
        override fun copy(): ImageEffectColorAdjust {
            return ImageEffectColorAdjust(
                opacity,
                exposure,
                hue,
                saturation,
                luminance,
                contrast,
                sharpen,
                cct
            ).also {
                it.id = this.id
                it.type = this.type
                it.property = this.property
                it.effectId = this.effectId
                it.outerId = this.outerId
                it.applyOrder = this.applyOrder
                it.applyTargetType = this.applyTargetType
            }
        }
    }

    /**
     * Picture-in-picture layout written in the merge format: entry 0 is the effect itself, and one
     * more entry follows for each path in clipInputMap. clipInputMap gives the input value for a
     * path, and clipRenderMap gives the id used for that path's rect, scale mode and transform.
     */
    data class ImageEffectPicInPicRender(
        @SerializedName("clip_input_map")
        var clipInputMap: MutableMap<String, Int> = mutableMapOf(),
        @SerializedName("clip_render_map")
        var clipRenderMap: MutableMap<String, ClipRender> = mutableMapOf()
    ) : MusesImageEffect() {
        init {
            effectType = 24
        }

        /**
         * The mode mapping matches ImageEffectMerge's: 0 FullFilled, 1 KeepRatio, anything else
         * KeepRatioClipped, and it is used for every entry.
         */
        @SerializedName("scale_mode")
        var scaleMode: Int = 1//全填充0 保持比例1 裁剪2

        /**
         * Defaults to all four channels at 0; it replaces the whole value because PicInPicColor's
         * fields are read-only.
         */
        @SerializedName("bg_color")
        var bgColor = PicInPicColor(0F, 0F, 0F, 0F)//背景颜色


        data class PicInPicColor(
            @SerializedName("r")
            val red: Float,
            @SerializedName("g")
            val green: Float,
            @SerializedName("b")
            val blue: Float,
            @SerializedName("a")
            val alpha: Float,
        ) {
            // Replaces the generated data-class text with a "Color(...)" form and does not change
            // equals or hashCode.
            override fun toString(): String = "Color(r=$red, g=$green, b=$blue, a=$alpha)"
        }

        /**
         * Builds without try/catch, so a JSONException (for example a NaN in bgColor) reaches the
         * caller; two paths in clipInputMap yield three entries in each array.
         */
        override fun getPropertyJsonString(): String {
            val merge = JSONObject()
            val rectsArray = JSONArray()
            val imageTransformArray = JSONArray()
            val bgColorArray = JSONArray()
            val scaleModeArray = JSONArray()
            val imageInputArray = JSONArray()

            bgColorArray.put(bgColor.red.toDouble())
            bgColorArray.put(bgColor.green.toDouble())
            bgColorArray.put(bgColor.blue.toDouble())
            bgColorArray.put(bgColor.alpha.toDouble())

            //将自己添加到input
            val meImageInput = JSONObject()
            // The effect itself is always entry 0, with its input from InputIds.forEffect(709999).
            meImageInput.put("id", 0)
            meImageInput.put("input", InputIds.forEffect(709999))
            imageInputArray.put(meImageInput)

            val scaleModeObject = JSONObject()
            scaleModeObject.put("id", 0)
            val scaleModeA = when (scaleMode) {
                0 -> "FullFilled"
                1 -> "KeepRatio"
                else -> "KeepRatioClipped"
            }
            scaleModeObject.put("mode", scaleModeA)
            scaleModeArray.put(scaleModeObject)

            // The self entry covers the full frame, centred, at unit scale, with no rotation and
            // an all-zero bg_color.
            val meRect = JSONObject()
            meRect.put("id", 0)
            meRect.put("left", 0.0)
            meRect.put("top", 0.0)
            meRect.put("width", 1.0)
            meRect.put("height", 1.0)
            rectsArray.put(meRect)

            //自己的
            val meItemValue = JSONObject()
            meItemValue.put("id", 0)

            val positionArray = JSONArray()
            positionArray.put(0.5)
            positionArray.put(0.5)
            meItemValue.put("position", positionArray)

            val scaleArray = JSONArray()
            scaleArray.put(1.0)
            scaleArray.put(1.0)
            meItemValue.put("scale", scaleArray)

            meItemValue.put("rotation", 0.0)


            val colorArray = JSONArray()
            for (i in 0 until 4) {
                colorArray.put(0.0)
            }
            meItemValue.put("bg_color", colorArray)
            imageTransformArray.put(meItemValue)

            //其他所有的
            clipInputMap.forEach { (path, suppliersId) ->
                //输入
                val imageInput = JSONObject()
                // A path missing from clipRenderMap falls back to id 0 in all four arrays.
                imageInput.put("id", clipRenderMap[path]?.id ?: 0)
                imageInput.put("input", suppliersId)
                imageInputArray.put(imageInput)

                //输出 自己的默认数据
                val rect = JSONObject()
                rect.put("id", clipRenderMap[path]?.id ?: 0)
                rect.put("left", 0.0)
                rect.put("top", 0.0)
                rect.put("width", 1.0)
                rect.put("height", 1.0)
                rectsArray.put(rect)


                //输出 填充方式 默认数据
                val scaleMode = JSONObject()
                scaleMode.put("id", clipRenderMap[path]?.id ?: 0)
                scaleMode.put("mode", scaleModeA)
                scaleModeArray.put(scaleMode)

                //自己的
                val itemValue = JSONObject()
                itemValue.put("id", clipRenderMap[path]?.id ?: 0)

                val itemPositionArray = JSONArray()
                itemPositionArray.put(0.5)
                itemPositionArray.put(0.5)
                itemValue.put("position", itemPositionArray)

                val itemScaleArray = JSONArray()
                itemScaleArray.put(1.0)
                itemScaleArray.put(1.0)
                itemValue.put("scale", itemScaleArray)

                itemValue.put("rotation", 0.0)


                val itemColorArray = JSONArray()
                for (i in 0 until 4) {
                    itemColorArray.put(0.0)
                }
                itemValue.put("bg_color", itemColorArray)
                imageTransformArray.put(itemValue)
            }

            // No zorders key is written here, unlike ImageEffectMerge, so layering follows the
            // order of the arrays.
            merge.put("bg_color", bgColorArray)
            merge.put("scale_mode", scaleModeArray)
            merge.put("image_transform", imageTransformArray)
            merge.put("rects", rectsArray)
            merge.put("image_inputs", imageInputArray)

            return merge.toString()
        }

        /**
         * mutableMapOf keeps insertion order but HashMap does not, so the copy may list clips in a
         * different order; the ClipRender values and bgColor are shared with the original.
         */
        override fun copy(): ImageEffectPicInPicRender {
            return ImageEffectPicInPicRender().also {
                it.id = id
                it.effectType = effectType
                it.type = type
                it.outerId = outerId
                it.clipInputMap = HashMap(clipInputMap)
                it.clipRenderMap = HashMap(clipRenderMap)
                it.scaleMode = scaleMode
                it.bgColor = bgColor
                it.applyOrder = applyOrder
                it.applyTargetType = applyTargetType
            }
        }

    }
}
