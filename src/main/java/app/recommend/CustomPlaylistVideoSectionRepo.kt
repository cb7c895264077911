/*
 * Loads the user's custom playlist page by page, 20 items per request. loadSections resets
 * pageNumber to 1 and hasMore to false, then requests the first page. SectionsCallback parses that
 * page with parseResponse into one VideoSection and stores the server's has_next in hasMore.
 * loadMore requests the next page only while hasMore is true, raising pageNumber first.
 * LoadMoreCallback parses the raw items with parseItems, updates hasMore and lowers pageNumber
 * again when the result is not a success. Both callbacks write the repo's private state directly,
 * so loadMore returns nothing until a loadSections reply has set hasMore to true.
 */
package app.recommend

import lanmetra.RequestParams
import com.google.gson.Gson
import com.velreren.video.child.httpmanager.ApiResource
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.ResponseCallback
import com.velreren.video.child.httpmanager.Status
import logging.Logger
import org.teldetix.video.portrait.redux.state.VideoSection
import org.json.JSONObject
import org.velreren.basecore.card.model.item._B
import app.card.parser.ParserHolder
import app.url2.UrlParamBuilder

// ── 自定义播单 ────────────────────────────────────────────────────

/**
 * Custom Playlist Section Repository
 */
class CustomPlaylistVideoSectionRepo : VideoSectionRepo() {
	/**
	 * Page requested most recently. It starts at 1 on each loadSections, goes up by one on each
	 * loadMore that sends, and goes back down when a load-more result is not a success.
	 */
	private var pageNumber = 1
	/**
	 * Copy of the last parsed has_next flag; loadMore sends no request while it is false.
	 */
	private var hasMore = false

	/**
	 * Used for the first page. It takes the first card whatever its name, and when that card has
	 * no items it returns false with no section, even if has_next was true.
	 */
	private fun parseResponse(response: String?): Pair<Boolean, List<VideoSection>> {
		if (response.isNullOrEmpty()) return Pair(false, emptyList())
		return try {
			val page = ParserHolder.getInstance().parsePageObject(JSONObject(response))
			val items = page?.cards?.firstOrNull()?.bItems
			val hasNext = page?.has_next ?: false
			if (items.isNullOrEmpty()) return Pair(false, emptyList())
			Pair(
				hasNext,
				listOf(
					VideoSection(
						"我的播单",
						items,
						1013,
						"card_custom_play",
						"card_custom_play"
					)
				)
			)
		} catch (e: Exception) {
			Logger.error("CustomPlaylistVideoSectionRepo", "parseResponse error: ${e.message}")
			Pair(false, emptyList())
		}
	}

	/**
	 * Used for later pages. Unlike parseResponse, it passes has_next through even when the item
	 * list is empty, so paging can continue past an empty page.
	 */
	private fun parseItems(response: String?): Pair<Boolean, List<_B>> {
		if (response.isNullOrEmpty()) return Pair(false, emptyList())
		return try {
			val page = ParserHolder.getInstance().parsePageObject(JSONObject(response))
			val items = page?.cards?.firstOrNull()?.bItems
			val hasNext = page?.has_next ?: false
			Pair(hasNext, items ?: emptyList())
		} catch (e: Exception) {
			Logger.error("CustomPlaylistVideoSectionRepo", "parseItems error: ${e.message}")
			Pair(false, emptyList())
		}
	}

	/**
	 * Overrides the inherited value so callers see the paging state that the two callbacks keep.
	 */
	override fun hasMoreData(): Boolean = hasMore

	override fun loadSections(
		aid: String,
		tvid: String,
		callback: (sections: List<VideoSection>, more: Boolean) -> Unit
	) {
		pageNumber = 1
		hasMore = false // Default to no more data until API confirms
		// The first pair gets '?' and the rest get '&', ahead of the shared params; on the first
		// page this gives ?pg_size=20&pg_num=1.
		val params = listOf(
			"pg_size" to "20",
			"pg_num" to pageNumber.toString()
		)

		val request = RequestParams<String>()
		val buffer = StringBuffer("https://kids-api.example/").apply {
			append("views_plt/player/customized_play_list")
			params.forEachIndexed { index, pair ->
				val prefix = if (index == 0) "?" else "&"
				append("${prefix}${pair.first}=${pair.second}")
			}
			UrlParamBuilder.appendFullParams(this, null)
		}
		request.url = buffer.toString()
		request.disableAutoAddParams()
		CartoonRequestManager.getInstance().send(0, request, SectionsCallback(false, this, callback))
	}

	override fun loadMore(callback: (items: List<_B>, more: Boolean) -> Unit) {
		// Unless a first-page reply has reported has_next, this answers at once with no items and
		// leaves pageNumber unchanged.
		if (!hasMore) {
			Logger.info("CustomPlaylistVideoSectionRepo", "loadMoreSections: no more data")
			callback(emptyList(), false)
			return
		}
		// Raised before sending; for example, after the first page pageNumber goes from 1 to 2 and
		// the URL carries pg_num=2.
		pageNumber++
		val params = listOf(
			"pg_size" to "20",
			"pg_num" to pageNumber.toString()
		)

		val request = RequestParams<String>()
		val buffer = StringBuffer("https://kids-api.example/").apply {
			append("views_plt/player/customized_play_list")
			params.forEachIndexed { index, pair ->
				val prefix = if (index == 0) "?" else "&"
				append("${prefix}${pair.first}=${pair.second}")
			}
			UrlParamBuilder.appendFullParams(this, null)
		}
		request.url = buffer.toString()
		request.disableAutoAddParams()
		CartoonRequestManager.getInstance().send(0, request, LoadMoreCallback(false, this, callback))
	}

	/**
	 * Handles a load-more response and writes hasMore and pageNumber back into the repo.
	 */
	class LoadMoreCallback(
		private val useGson: Boolean,
		private val repo: CustomPlaylistVideoSectionRepo,
		private val callback: (items: List<_B>, more: Boolean) -> Unit
	) : ResponseCallback<String> {
		override fun onSuccess(code: Int, response: String) {
			// Both send calls in this file pass false for useGson, so the branch below the else is
			// the one taken.
			if (useGson) {
				val gsonBean = try {
					Gson().fromJson(response, String::class.java)
				} catch (e: Exception) {
					Logger.info("RequestUtils", "Gson解析失败: ${String::class.java.simpleName} $e")
					null
				}
				gsonBean?.let {
					val apiResource = ApiResource.success(it, code.toString())
					if (apiResource.status === Status.SUCCESS) {
						val (hasNext, items) = repo.parseItems(apiResource.data as String?)
						repo.hasMore = hasNext
						Logger.info(
							"CustomPlaylistVideoSectionRepo",
							"loadMoreSections success: ${items.size} items, hasNext=${repo.hasMore}"
						)
						callback(items, repo.hasMore)
					} else {
						Logger.error("CustomPlaylistVideoSectionRepo", "loadMoreSections failed")
						// Takes back the increment from loadMore, so the next call asks for the
						// same page again.
						repo.pageNumber--

						callback(emptyList(), repo.hasMore)
					}
				}
			} else {
				// The raw response string is wrapped as a successful ApiResource, and its data
				// goes on to parseItems.
				val apiResource = ApiResource.success(response, "mock")
				if (apiResource.status === Status.SUCCESS) {
					val (hasNext, items) = repo.parseItems(apiResource.data as String?)
					repo.hasMore = hasNext
					Logger.info(
						"CustomPlaylistVideoSectionRepo",
						"loadMoreSections success: ${items.size} items, hasNext=${repo.hasMore}"
					)
					callback(items, repo.hasMore)
				} else {
					Logger.error("CustomPlaylistVideoSectionRepo", "loadMoreSections failed")
					repo.pageNumber--

					callback(emptyList(), repo.hasMore)
				}
			}
		}

		/**
		 * Builds an error ApiResource from code and message and checks its status the same way
		 * onSuccess does. On the non-success branch pageNumber is rolled back and hasMore is
		 * reported unchanged.
		 */
		override fun onFail(code: Int, message: Any?) {
			val apiResource: ApiResource<*> =
				ApiResource.error<Any>(code.toString(), message.toString())
			if (apiResource.status === Status.SUCCESS) {
				val (hasNext, items) = repo.parseItems(apiResource.data as String?)
				repo.hasMore = hasNext
				Logger.info(
					"CustomPlaylistVideoSectionRepo",
					"loadMoreSections success: ${items.size} items, hasNext=${repo.hasMore}"
				)
				callback(items, repo.hasMore)
			} else {
				Logger.error("CustomPlaylistVideoSectionRepo", "loadMoreSections failed")
				repo.pageNumber--

				callback(emptyList(), repo.hasMore)
			}
		}
	}

	/**
	 * Handles the first-page response. Unlike LoadMoreCallback, it reports false on the
	 * non-success branch and leaves hasMore and pageNumber as loadSections set them.
	 */
	class SectionsCallback(
		private val useGson: Boolean,
		private val repo: CustomPlaylistVideoSectionRepo,
		private val callback: (sections: List<VideoSection>, more: Boolean) -> Unit
	) : ResponseCallback<String> {
		override fun onSuccess(code: Int, response: String) {
			if (useGson) {
				val gsonBean = try {
					Gson().fromJson(response, String::class.java)
				} catch (e: Exception) {
					Logger.info("RequestUtils", "Gson解析失败: ${String::class.java.simpleName} $e")
					null
				}
				gsonBean?.let {
					val apiResource = ApiResource.success(it, code.toString())
					if (apiResource.status === Status.SUCCESS) {
						val (hasNext, sections) = repo.parseResponse(apiResource.data as String?)
						repo.hasMore = hasNext
						Logger.info(
							"CustomPlaylistVideoSectionRepo",
							"requestSections success: ${sections.size} sections, hasNext=${repo.hasMore}"
						)
						callback(sections, repo.hasMore)
					} else {
						Logger.error("CustomPlaylistVideoSectionRepo", "requestSections failed")
						callback(emptyList(), false)
					}
				}
			} else {
				val apiResource = ApiResource.success(response, "mock")
				if (apiResource.status === Status.SUCCESS) {
					val (hasNext, sections) = repo.parseResponse(apiResource.data as String?)
					// The parsed has_next decides whether a later loadMore will send a request.
					repo.hasMore = hasNext
					Logger.info(
						"CustomPlaylistVideoSectionRepo",
						"requestSections success: ${sections.size} sections, hasNext=${repo.hasMore}"
					)
					callback(sections, repo.hasMore)
				} else {
					Logger.error("CustomPlaylistVideoSectionRepo", "requestSections failed")
					callback(emptyList(), false)
				}
			}
		}

		override fun onFail(code: Int, message: Any?) {
			val apiResource: ApiResource<*> =
				ApiResource.error<Any>(code.toString(), message.toString())
			if (apiResource.status === Status.SUCCESS) {
				val (hasNext, sections) = repo.parseResponse(apiResource.data as String?)
				repo.hasMore = hasNext
				Logger.info(
					"CustomPlaylistVideoSectionRepo",
					"requestSections success: ${sections.size} sections, hasNext=${repo.hasMore}"
				)
				callback(sections, repo.hasMore)
			} else {
				Logger.error("CustomPlaylistVideoSectionRepo", "requestSections failed")
				callback(emptyList(), false)
			}
		}
	}

	companion object
}
