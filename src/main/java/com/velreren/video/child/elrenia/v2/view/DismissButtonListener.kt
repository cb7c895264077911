/*
 * Supplies a dialog button callback whose only action is to dismiss the dialog fragment passed to
 * it.
 */
package com.velreren.video.child.elrenia.v2.view

import androidx.fragment.app.DialogFragment
import app.dialog5.FragmentCallback

class DismissButtonListener internal constructor() : FragmentCallback {
    override fun call(dialog: DialogFragment) {
        dialog.dismiss()
    }

}
