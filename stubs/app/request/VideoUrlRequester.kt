// Stand-in: the play-address service that turns a video id and format code into a downloadable
// address is not available in this build; every request answers as failed.
package app.request

import com.velreren.video.child.httpmanager.ResponseCallback

object VideoUrlRequester {
    @JvmStatic
    fun requestVideoUrl(videoId: String?, formatCode: String, callback: ResponseCallback<String>) {
        callback.onFail(-1, "video address service unavailable: $videoId/$formatCode")
    }
}
