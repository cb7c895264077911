/*
 * Audio clip record whose path and duration can change while start and end stay fixed.
 */
package com.velreren.video.child.elrenia.dubbing.model

data class AudioInfo(var audioPath: String = "",
                     val startTime: Int,
                     val endTime: Int,
                     var duration: Int)
