/*
 * Provides a RelativeLayout base for control views, with a BooleanCallback presenter and empty
 * show, hide, data-binding, start and stop hooks for subclasses to override. It has only the
 * context-plus-attributes constructor, the one used for inflation from XML.
 */
package org.teldetix.video.lite

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import callbacks3.BooleanCallback
import org.json.JSONObject

open class LiteBaseControlView : RelativeLayout {
    open lateinit var mPresenter: BooleanCallback

    constructor(context: Context, attributeSet: AttributeSet): super(context, attributeSet)

    open fun onShow() {

    }

    open fun onHide() {

    }

    open fun bindData(json: JSONObject) {

    }

    open fun onStart2() {

    }
    open fun onStop() {

    }

}
