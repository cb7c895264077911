/*
 * Width and height plus an Android Configuration orientation constant, as built by ScreenMode.
 */
package org.teldetix.video.portrait.redux.state

data class VideoSize(
    val width: Int,
    val height: Int,
    val orientation: Int
)
