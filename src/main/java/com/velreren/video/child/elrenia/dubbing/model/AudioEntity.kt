/*
 * Mutable holder for one audio row's text, flags, view type and optional clip timing.
 */
package com.velreren.video.child.elrenia.dubbing.model

class AudioEntity {
    var content: String = ""
    var enable = false
    var viewType = 0
    var audioInfo: AudioInfo? = null
    var recordingStatus = 0
    var selected:Boolean = false
}
