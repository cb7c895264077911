/*
 * Small Kotlin extensions: reading a key out of an ad's ad_json string, checking whether an
 * Activity is finishing or destroyed, and giving a View a solid rounded-rectangle background with
 * an optional stroke.
 */
package app.util6

import android.app.Activity
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import org.json.JSONException
import org.json.JSONObject
import org.velreren.basecore.card.model.item._AD

fun _AD.getAdJsonValue(key: String): Any? {
    val json = ad_json
    if (json.isNullOrEmpty()) {
        return null
    }
    return try {
        // JSONObject throws JSONException both for malformed text and for a missing key, and
        // either case gives null.
        JSONObject(json)[key]
    } catch (e: JSONException) {
        null
    }
}

fun Activity.isActivityGone(): Boolean = isDestroyed || isFinishing

fun View.setRoundedBackground(
    @ColorRes colorId: Int,
    radius: Float
) {
    setRoundedBackgroundWithStroke(colorId, radius, 0, 0)
}

fun View.setRoundedBackgroundWithStroke(
    @ColorRes colorId: Int,
    radius: Float,
    strokeWidth: Int,
    @ColorRes strokeColor: Int
) {
    background = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        setColor(ContextCompat.getColor(context, colorId))
        cornerRadius = radius
        // A stroke is drawn only when both width and color id are non-zero; setRoundedBackground
        // passes zeros to get none.
        if (strokeWidth != 0 && strokeColor != 0) {
            setStroke(strokeWidth, ContextCompat.getColor(context, strokeColor))
        }
    }
}
