/*
 * Fetches the club video list for one album and episode and turns it into at most one
 * VideoSection. loadSections builds the request URL with buildUrl, sends it through
 * CartoonRequestManager and passes the response text to parseClubVideoSections. Blank ids, parse
 * errors and failed requests each end in one call to the caller's callback, which also receives
 * the inherited hasMoreData().
 */
package app.recommend

import app.ads.CartoonApi
import lanmetra.RequestParams
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.ResponseCallback
import logging.Logger
import org.teldetix.video.portrait.redux.state.VideoSection
import org.json.JSONObject
import app.card.parser.ParserHolder
import app.url2.UrlParamBuilder

// ── Club视频 ──────────────────────────────────────────────────────

/**
 * Club Video Section Repository
 */
class ClubVideoSectionRepo : VideoSectionRepo() {
	/**
	 * The ids are appended as given, with no URL encoding, after whatever appendDefaultParams has
	 * already put into the buffer.
	 */
	private fun buildUrl(aid: String, tvid: String): String {
		return with(StringBuffer(CartoonApi.clubVideosUrl())) {
			UrlParamBuilder.appendDefaultParams(this)
			append("&album_id=").append(aid)
			append("&tv_id=").append(tvid)
			toString()
		}
	}

	private fun parseClubVideoSections(response: String?): List<VideoSection> {
		if (response.isNullOrEmpty()) return emptyList()
		return try {
			val page = ParserHolder.getInstance().parsePageObject(JSONObject(response))
			// Only the first card whose internal_name is club_video is used and other cards are
			// ignored. A missing card or an empty item list gives an empty result instead of an
			// empty section.
			val card = page?.cards?.firstOrNull { it.internal_name == "club_video" }
			val items = card?.bItems
			if (card == null || items.isNullOrEmpty()) return emptyList()
			listOf(
				VideoSection(
					card.name ?: "",
					items,
					1014,
					"club_video",
					card.id ?: ""
				)
			)
		} catch (e: Exception) {
			// Malformed JSON or any parser exception is logged and becomes an empty list, so the
			// caller sees the same result as for no data.
			Logger.error("ClubVideoSectionRepo", "parseClubVideoSections error: ${e.message}")
			emptyList()
		}
	}

	override fun loadSections(
		aid: String,
		tvid: String,
		callback: (sections: List<VideoSection>, more: Boolean) -> Unit
	) {
		// Blank ids skip the network call but still answer the callback, so the caller always gets
		// a reply.
		if (aid.isEmpty() || tvid.isEmpty()) {
			callback(emptyList(), hasMoreData())
			return
		}
		val url = buildUrl(aid, tvid)
		val params = RequestParams<String>()
		params.url = url
		CartoonRequestManager.getInstance().send(0, params, object : ResponseCallback<String> {
			override fun onSuccess(code: Int, response: String?) {
				val sections = parseClubVideoSections(response)
				Logger.info("ClubVideoSectionRepo", "requestSections success: ${sections.size}")
				callback(sections, hasMoreData())
			}

			override fun onFail(code: Int, message: Any?) {
				Logger.error("ClubVideoSectionRepo", "requestSections fail: code=$code, msg=$message")
				callback(emptyList(), hasMoreData())
			}
		})
	}

	companion object
}
