package com.velreren.video.child.elrenia.view

/**
 * What a touch on a draggable, scalable image is doing: nothing yet, moving the image, or pinching
 * it.
 */
enum class TouchState {
    Idle,
    Dragging,
    Scaling
}
