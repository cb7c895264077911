/*
 * Adapts a theme-name callback to AiLineStyleSelectDialog.selectTheme: the constructor captures
 * the refs, item lists and views once, and each call forwards all of them unchanged along with the
 * received name.
 */
package app.sytevo

import android.widget.ImageView
import android.widget.LinearLayout
import com.velreren.video.child.elrenia.sytevo.dialog.AiLineStyleSelectDialog
import com.velreren.video.child.view.FontTextView
import kotlin.jvm.internal.Ref

/**
 * 线条风格选择调用器
 */
class AiLineStyleSelectInvoker(
    @JvmField val styleRef: Ref.ObjectRef<Any?>,
    @JvmField val lineRef: Ref.ObjectRef<Any?>,
    @JvmField val indexRef: Ref.ObjectRef<Int?>,
    @JvmField val styleItems: List<*>,
    @JvmField val lineItems: List<*>,
    @JvmField val container: LinearLayout,
    @JvmField val previewImage: ImageView,
    @JvmField val titleText: FontTextView
) : (String) -> Unit {

    /**
     * The Ref.ObjectRef holders are passed as shared objects, so any element that selectTheme
     * writes into them is seen by everyone else who holds the same refs.
     */
    override fun invoke(themeName: String) {
        AiLineStyleSelectDialog.selectTheme(
            styleRef, lineRef, indexRef, styleItems, lineItems,
            container, previewImage, titleText, themeName
        )
    }
}
