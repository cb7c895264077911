/*
 * Open AppCompatTextView subclass adding no behavior; JvmOverloads generates both code and
 * XML-inflation constructors.
 */
package com.velreren.qyui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

open class QYCBaseTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

}
