package event

/**
 * Posted on the event bus once a club AI picture draft has been marked as published; requestId is
 * the session id of the pages that made it, so a draft box of that session can refresh.
 */
data class PublishRequestEvent(val requestId: String)
