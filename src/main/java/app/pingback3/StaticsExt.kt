package app.pingback3

import com.velreren.video.child.pingback.BabelStatics

/** A copy of these statics on another page (PingbackHelper.cloneWithPage), for the page's dialogs. */
fun BabelStatics.cloneWithPage(page: String): BabelStatics = PingbackHelper.cloneWithPage(this, page)
