/*
 * Supplies the base URL for UGC publish requests, choosing between a test host and a production
 * host on every call from the current user's guest and debug state.
 */
package app.ugc.publish

import bb0.d0_2
import bb0.q_2
import bb0.r_2
import com.iqiyi.muses.data.remote.requester.BaseRequester2
import muses.identity.UserInfo2
import store.ParamStore

/**
 * UGC 投稿请求类
 */
class UgcPublishRequester(private val secret: () -> String?) : BaseRequester2() {

    private val apiPath = "/ugc_video_publish/api"

    private fun currentHost(): UgcPublishHost {
        val isGuest = UserInfo2.isGuest()
        // Signed-in users in debug mode get the TEST domain; everyone else gets PROD.
        return if (!isGuest && UserInfo2.isDebugMode()) UgcPublishHost.TEST else UgcPublishHost.PROD
    }

    private enum class UgcPublishHost(val domain: String) {
        TEST("ugc-publish-test.example"),
        PROD("ugc-publish.example")
    }

    /**
     * No caching, so signing in or out, or toggling debug mode, changes the host for the next
     * request.
     */
    override fun getBaseUrl(): String {
        val currentHost = currentHost()

        return currentHost.domain
    }

    private val httpHelper = ParamStore()
    private val scope2: q_2 = r_2.a(d0_2.b())


}
