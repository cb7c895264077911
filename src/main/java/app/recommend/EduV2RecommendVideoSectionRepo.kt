/*
 * Requests the knowledge tab for one album and episode and returns at most one VideoSection, built
 * from the card named knowledge_recommend_v2. loadSections rejects blank ids, builds the query
 * with buildParams, appends the shared params and sends the request. RecommendCallback passes the
 * response to parseResponse and forwards the result with the inherited hasMoreData(). buildParams
 * reads the English-mode preference and the download controller's core state. When
 * isVipReminderNeeded is true, it also adds a vip_expired value taken from getVipDeadline.
 */
package app.recommend

import lanmetra.RequestParams
import com.google.gson.Gson
import com.velreren.video.child.httpmanager.ApiResource
import com.velreren.video.child.httpmanager.CartoonRequestManager
import com.velreren.video.child.httpmanager.ResponseCallback
import com.velreren.video.child.httpmanager.Status
import com.velreren.video.child.passport.CartoonPassportUtils
import app.compat.CompatFlags
import app.globals.AppContext
import app.player.setup.DownloadController
import logging.Logger
import org.teldetix.video.mode.PlayerGlobals
import org.teldetix.video.portrait.redux.state.VideoSection
import org.json.JSONObject
import org.velreren.context.mode.LocaleInfo
import app.card.parser.ParserHolder
import app.mode.PrefsStore
import app.url2.UrlParamBuilder
import app.utils.SharedPrefs

// ── 相关动画 ──────────────────────────────────────────────────────

/**
 * Educational V2 Recommend Section Repository
 */
class EduV2RecommendVideoSectionRepo : VideoSectionRepo() {
	/**
	 * True when the stored preference is true (its given default is true), or when either of the
	 * other two checks returns true.
	 */
	private fun isVipReminderNeeded(): Boolean {
		return SharedPrefs.getDefaultBoolean(
			PlayerGlobals.appContext,
			"IS_NEED_SHOW_VIP_EXPIRATION_TIME_REMINDER",
			true
		) || LocaleInfo.isGlobalSiteVersion() || CompatFlags.getFlag()
	}

	/**
	 * Order only sets the prefix: the first pair gets '?' and the rest get '&'. Values go in as
	 * given, so an empty plist_id or dl_res yields plist_id= with nothing after it.
	 */
	private fun buildParams(aid: String, tvid: String): MutableList<Pair<String, String>> {
		val englishMode = PrefsStore.getBoolean(AppContext.getContext(), "ENGLISH_MODE_SWITCH", false)
		// dl_res is empty when isSystemCore is true and is the controller's configVersion
		// otherwise.
		val dlRes =
			if (DownloadController.getInstance().isSystemCore) "" else DownloadController.getInstance()
				.configVersion
		// dm_lang is 1 when ENGLISH_MODE_SWITCH is on and 0 otherwise; the other fixed values are
		// sent unchanged.
		val params: MutableList<Pair<String, String>> = mutableListOf(
			"album_id" to aid,
			"tv_id" to tvid,
			"child_mode" to "1",
			"dm_lang" to if (englishMode) "1" else "0",
			"plist_id" to "",
			"fromtype" to "0",
			"page_part" to "2",
			"plt_episode" to "0",
			"need_data_type" to "6",
			"dl_res" to dlRes,
			"plt_full" to "1"
		)
		// vip_expired is appended last, so it follows plt_full in the URL.
		if (isVipReminderNeeded()) {
			params.add("vip_expired" to getVipDeadline())
		}
		return params
	}

	private fun parseResponse(response: String?): List<VideoSection> {
		if (response.isNullOrEmpty()) return emptyList()
		val sections = mutableListOf<VideoSection>()
		try {
			val page = ParserHolder.getInstance().parsePageObject(JSONObject(response))
			// Only the first card named knowledge_recommend_v2 counts. No match, no items or a
			// parse failure all give an empty list.
			val items = page?.cards?.firstOrNull { it.internal_name == "knowledge_recommend_v2" }
				?.bItems
			if (!items.isNullOrEmpty()) {
				sections.add(
					VideoSection(
						"相关动画",
						items,
						1013,
						"knowledge_same_label",
						""
					)
				)
			}
		} catch (e: Exception) {
			Logger.error("EduV2RecommendVideoSectionRepo", "parseResponse error: ${e.message}")
		}
		return sections
	}

	/**
	 * Reads the passport value and, when it matches a year, month and day pattern written with 年,
	 * 月 and 日, reformats it as yyyy-MM-dd, so one-digit months and days become two digits.
	 * Anything else is returned unchanged, including the empty string used when the value is null.
	 */
	private fun getVipDeadline(): String {
		val inputStr = CartoonPassportUtils.getUserPhone() ?: ""
		return try {
			val dateRegex = "^(\\d{4})年(\\d{1,2})月(\\d{1,2})日$"
			if (dateRegex.toRegex().matches(inputStr)) {
				val inputFormat =
					java.text.SimpleDateFormat("yyyy年MM月dd日", java.util.Locale.CHINA)
				val outputFormat =
					java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA)
				val date = inputFormat.parse(inputStr)
				if (date != null) outputFormat.format(date) else inputStr
			} else {
				inputStr
			}
		} catch (e: java.text.ParseException) {
			// A parse failure falls back to the unconverted string, so the parameter is still
			// sent.
			Logger.error("EduV2RecommendVideoSectionRepo", "getVipDeadline parse error: ${e.message}")
			inputStr
		}
	}

	override fun loadSections(
		aid: String,
		tvid: String,
		callback: (sections: List<VideoSection>, more: Boolean) -> Unit
	) {
		// Blank ids answer the callback at once without sending a request.
		if (aid.isEmpty() || tvid.isEmpty()) {
			callback(emptyList(), hasMoreData())
			return
		}
		val params = buildParams(aid, tvid)

		val request = RequestParams<String>()
		val buffer = StringBuffer("https://kids-api.example/").apply {
			append("views_plt/player/player_tabs_knowledge")
			params.forEachIndexed { index, pair ->
				val prefix = if (index == 0) "?" else "&"
				append("${prefix}${pair.first}=${pair.second}")
			}
			UrlParamBuilder.appendFullParams(this, null)
		}
		request.url = buffer.toString()
		request.disableAutoAddParams()
		CartoonRequestManager.getInstance().send(0, request, RecommendCallback(false, this, callback))
	}

	/**
	 * Forwards the parsed sections. The has-more flag always comes from repo.hasMoreData(), which
	 * this class does not override.
	 */
	class RecommendCallback(
		private val useGson: Boolean,
		private val repo: EduV2RecommendVideoSectionRepo,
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
						val sections = repo.parseResponse(apiResource.data as String?)
						Logger.info(
							"EduV2RecommendVideoSectionRepo",
							"requestSections success: ${sections.size} sections"
						)
						callback(sections, repo.hasMoreData())
					} else {
						Logger.error("EduV2RecommendVideoSectionRepo", "requestSections failed")
						callback(emptyList(), repo.hasMoreData())
					}
				}
			} else {
				val apiResource = ApiResource.success(response, "mock")
				if (apiResource.status === Status.SUCCESS) {
					val sections = repo.parseResponse(apiResource.data as String?)
					Logger.info(
						"EduV2RecommendVideoSectionRepo",
						"requestSections success: ${sections.size} sections"
					)
					callback(sections, repo.hasMoreData())
				} else {
					Logger.error("EduV2RecommendVideoSectionRepo", "requestSections failed")
					callback(emptyList(), repo.hasMoreData())
				}
			}
		}

		/**
		 * Builds an error ApiResource and checks its status the same way onSuccess does; the
		 * non-success branch replies with an empty list.
		 */
		override fun onFail(code: Int, message: Any?) {
			val apiResource: ApiResource<*> =
				ApiResource.error<Any>(code.toString(), message.toString())
			if (apiResource.status === Status.SUCCESS) {
				val sections = repo.parseResponse(apiResource.data as String?)
				Logger.info(
					"EduV2RecommendVideoSectionRepo",
					"requestSections success: ${sections.size} sections"
				)
				callback(sections, repo.hasMoreData())
			} else {
				Logger.error("EduV2RecommendVideoSectionRepo", "requestSections failed")
				callback(emptyList(), repo.hasMoreData())
			}
		}
	}

	companion object
}
