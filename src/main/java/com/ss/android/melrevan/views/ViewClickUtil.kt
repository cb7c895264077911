/*
 * Installs click listeners that all share one gate, so a click on any such view blocks clicks on
 * every such view until the delay passes.
 */
@file:JvmName("ViewClickUtil")

package com.ss.android.melrevan.views

import android.view.View

fun setDebouncedClick(view: View?, doClick: (view: View) -> Unit) {
    if (view == null) return
    setDebouncedClickListener(view, doClick, 500)
}

fun setDebouncedClickListener(view: View?, doClick: (view: View) -> Unit, internal: Long) {
    if (view == null) return
    view.setOnClickListener {
        if (DebounceGate.enabled) {
            DebounceGate.enabled = false
            // The reset is posted on this view, reopening the gate after the interval.
            view.postDelayed(DebounceGate.resetTask, internal)
            doClick.invoke(view)
        }
    }
}
