/*
 * Selects which media MediaLoadUtils.loadMediaByType queries: mixed, images, or videos.
 */
package org.teldetix.video.camera

sealed class MediaQueryType {
    object MixedMediaQuery : MediaQueryType()
    object ImageQuery : MediaQueryType()
    object VideoQuery : MediaQueryType()
}
