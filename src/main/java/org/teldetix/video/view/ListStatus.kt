package org.teldetix.video.view

/**
 * What a CommonReloadView shows: the text, whether the illustration is shown, and whether tapping
 * the text retries (showRetry) or it is a plain message.
 */
open class ListStatus(val emptyText: String, val showIllustration: Boolean, val showRetry: Boolean) {

    /** The load failed: tap the text to retry; no illustration. */
    object ErrorState : ListStatus("加载失败，点击重试", false, true)

    /** The load failed: tap the text to retry, with the illustration. */
    object ErrorWithIllustrationState : ListStatus("加载失败，点击重试", true, true)

    /** Nothing to show; no retry. */
    object EmptyState : ListStatus("暂无内容", true, false)
}
