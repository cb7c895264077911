/*
 * Check box that shows an eye icon as its background: the preview drawable when checked and the
 * prohibited one otherwise. The icon is tinted with a colour filter chosen by whether the custom
 * layer is active.
 */
package psdk.view

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox
import org.velreren.android.video.ui.account.R
import passport.util.PBUtils

class PEyeCheckBox @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1) : AppCompatCheckBox(context, attrs, defStyleAttr) {
    override fun setChecked(checked: Boolean) {
        super.setChecked(checked)
        // Any exception while loading or tinting is swallowed, leaving the previous background in
        // place.
        try {
            val drawable = context.resources.getDrawable(if (checked) R.drawable.vector_base_preview else R.drawable.vector_base_preview_prihibit)
            drawable.setColorFilter(if (PBUtils.isCustomLayerActive()) 0x59FFFFFF else 0x59000000, PorterDuff.Mode.SRC_IN)
            setBackground(drawable)
        } catch (ex: Exception) {
        }
    }
}
