package app.util9;

import android.os.Handler;
import android.os.Looper;

import app.ads.CartoonApi;
import app.globals.AppContext;
import app.item.TrackItem;
import app.url2.UrlParamBuilder;
import app.util6.TextHelper;
import cartoon.task.CartoonClubPostTask;
import cartoon.task.CartoonClubShareTask;
import cartoon.task.DownloadTask;
import cartoon.task.DrawGameTask;
import cartoon.task.FamilyThemeTask;
import cartoon.task.FlipGameTask;
import cartoon.task.LinkGameTask;
import cartoon.task.PlayCartoonVideoTask;
import cartoon.task.PlayTimeAlbumTask;
import cartoon.task.PuzzleGameTask;
import cartoon.task.SignTask;
import cartoon.task.TimeMissionManager;
import cartoon.task.VideoMissionManager;

import lanmetra.RequestParams;

import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.passport.CartoonPassportUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MissionManager {
	/**
	 * Bound to the main looper, so the delayed refresh runs on the UI thread.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Refreshes without a callback; only scheduleRefresh posts it.
	 */
	private final Runnable refreshTask = new Runnable() {
		@Override
		public void run() {
			fetchMissions(null);
		}
	};
	/**
	 * Several field names differ from the task type they hold (rewardRecord is a DownloadTask,
	 * checkinStore a LinkGameTask), and the public methods are named after the fields, so go by
	 * the type when tracing.
	 */
	private TimeMissionManager activityRecord;
	private DownloadTask rewardRecord;
	private PlayCartoonVideoTask taskRecord;
	private PlayTimeAlbumTask limitRecord;
	private VideoMissionManager dailyCounter;
	private FamilyThemeTask weeklyCounter;
	private DrawGameTask totalCounter;
	private FlipGameTask registerRecord;
	private PuzzleGameTask timeRecord;
	private SignTask actionRecord;
	private LinkGameTask checkinStore;
	private CartoonClubShareTask shareStore;
	private CartoonClubPostTask dailyStore;

	/**
	 * dhw_personal_line maps to checkinStore (LinkGameTask), while dhw_activity_checkin maps to
	 * actionRecord (SignTask) through the helpers below.
	 */
	private boolean hasPersonalLineMark() {
		return checkinStore.hasPendingMissions();
	}

	private boolean hasCheckinMark() {
		return actionRecord.hasPendingMissions();
	}

	private void setPersonalLineMark(int id) {
		checkinStore.completeAll(id);
	}

	private void setCheckinMark(int id) {
		actionRecord.completeAll(id);
	}

	/**
	 * Scans every episode and keeps the value of the last one named finished_url. For example,
	 * [finished_url=a, other=b, finished_url=c] gives "c"; with no match or a null item the result
	 * is "".
	 */
	public static String getFinishedUrl(TrackItem item) {
		if (null == item)
			return "";
		String url = "";

		for (TrackItem.Episode episode : item.getEpisodes()) {
			if ("finished_url".equals(episode.getName())) {
				url = episode.getValue();
			}
		}
		return url;
	}

	public static MissionManager getInstance() {
		return InstanceHolder.getInstance();
	}

	public boolean isDailyStoreTaken() {
		return dailyStore.hasPendingMissions();
	}

	/**
	 * A null or empty name is rejected first, so dailyStore is never asked about it.
	 */
	public boolean isDailyStored(String name) {
		if (TextHelper.isNullString(name))
			return false;
		return dailyStore.hasShareId(name);
	}

	/**
	 * Only the two names below are recognised; any other name reports false.
	 */
	public boolean isCheckinItemDone(String name) {

		if (TextHelper.contentEquals(name, "dhw_activity_checkin")) {
			return hasCheckinMark();
		} else if (TextHelper.contentEquals(name, "dhw_personal_line")) {
			return hasPersonalLineMark();
		} else return false;

	}

	public boolean isRewardRecorded() {
		return rewardRecord.hasCurrentMission();
	}

	public boolean isTaskDone() {
		return totalCounter.hasPendingMissions();
	}

	public boolean isRegisterDone() {
		return registerRecord.hasPendingMissions();
	}

	public boolean isLimitDone() {
		return weeklyCounter.hasPendingMissions();
	}

	public boolean isWeeklyDone(String themeId) {
		return weeklyCounter.hasThemeId(themeId);
	}

	public boolean isActivityDone() {
		return activityRecord.hasLoginTask();
	}

	public boolean isTaskRecorded(String name) {
		return taskRecord.hasTask(name);
	}

	/**
	 * Passes null as the group; isLimitRecordedWithGroup instead puts themeId first and qpId
	 * second.
	 */
	public boolean isLimitRecorded(String qpId) {
		return limitRecord.hasTask(qpId, null);
	}

	public boolean isLimitRecordedWithGroup(String themeId, String qpId) {
		return limitRecord.hasTask(themeId, qpId);
	}

	public boolean isWeeklyRecorded(String qpId) {
		return dailyCounter.hasTask(qpId, null);
	}

	public boolean isWeeklyRecordedWithGroup(String qpId, String groupId) {
		return dailyCounter.hasTask(qpId, groupId);
	}

	public boolean isTimeRecorded() {
		return timeRecord.hasPendingMissions();
	}

	public boolean hasMissions() {
		return activityRecord.hasMissions();
	}

	/**
	 * Must run after parseMissions has set CartoonConstants.sMissions, since every task object
	 * receives that same list. rewardRecord picks a mission with selectMission, and dailyCounter
	 * uses initMissions rather than loadMissions.
	 */
	public void syncMissionsToStores() {
		activityRecord.loadMissions(CartoonConstants.sMissions);
		rewardRecord.selectMission(CartoonConstants.sMissions);
		taskRecord.loadMissions(CartoonConstants.sMissions);
		limitRecord.loadMissions(CartoonConstants.sMissions);
		dailyCounter.initMissions(CartoonConstants.sMissions);
		weeklyCounter.loadMissions(CartoonConstants.sMissions);
		totalCounter.loadMissions(CartoonConstants.sMissions);
		registerRecord.loadMissions(CartoonConstants.sMissions);
		timeRecord.loadMissions(CartoonConstants.sMissions);
		actionRecord.loadMissions(CartoonConstants.sMissions);
		checkinStore.loadMissions(CartoonConstants.sMissions);
		shareStore.loadMissions(CartoonConstants.sMissions);
		dailyStore.loadMissions(CartoonConstants.sMissions);
	}

	/**
	 * A null array leaves the previous sMissions in place. Otherwise the list is replaced as a
	 * whole, so missions absent from the new response disappear, and null entries in the array are
	 * skipped.
	 */
	public void parseMissions(JSONArray array) {
		if(array != null){
			List<TrackItem> missionList = new ArrayList<>();
			JSONObject misssion;
			int len = array.length();
			for (int i = 0; i < len; i++) {
				misssion = array.optJSONObject(i);
				TrackItem item = new TrackItem();
				if (misssion != null){
					item.setTemplateCode(misssion.optString("templateCode"));
					item.setVerticalCode(misssion.optString("verticalCode"));
					item.setActionCode(misssion.optString("actionCode"));
					item.setActivityId(misssion.optString("activityId"));
					item.setTypeCode(misssion.optString("typeCode"));
					item.setChannelCode(misssion.optString("channelCode"));
					// optInt gives 0 for absent or non-numeric fields, so a mission without
					// limitPerDay reads as 0.
					item.setLimitPerDay(misssion.optInt("limitPerDay"));
					item.setLimitPerWeek(misssion.optInt("limitPerWeek"));
					item.setLimitTotal(misssion.optInt("limitTotal"));
					item.setStartTime(misssion.optInt("startTime"));
					item.setEndTime(misssion.optInt("endTime"));
					item.setRegisterFirst(misssion.optInt("registerFirst"));
					JSONArray param = misssion.optJSONArray("actionParams");
					if (param != null) {
						// Only the first actionParams object is used; any further entries are
						// ignored.
						JSONObject paramObj = param.optJSONObject(0);
						if (paramObj != null) {
							TrackItem.Owner owner = new TrackItem.Owner();
							owner.setName(paramObj.optString("name"));
							owner.setValue(paramObj.optString("value"));
							item.setActionParams(owner);
						}
					}


					// Episodes are always set on a parsed item, and left empty when exts is
					// absent, so getFinishedUrl can iterate them.
					List<TrackItem.Episode> episodes = new ArrayList<>();
					JSONArray extras = misssion.optJSONArray("exts");
					if (extras != null) {
						JSONObject extra;
						int extLen = extras.length();
						for (int j = 0; j < extLen; j++) {
							extra = extras.optJSONObject(j);
							TrackItem.Episode episode = new TrackItem.Episode();
							episode.setId(extra.optLong("id"));
							episode.setName(extra.optString("name"));
							episode.setValue(extra.optString("value"));
							episode.setLabel(extra.optString("label"));
							episode.setDetailId(extra.optString("detail_id"));
							episodes.add(episode);
						}
					}
					item.setEpisodes(episodes);
					JSONObject detail = misssion.optJSONObject("templateValuesMap");
					// The detail stays unset when templateValuesMap is missing.
					if (null != detail) {
						TrackItem.Detail detailItem = new TrackItem.Detail();
						detailItem.setTgActionKey(detail.optString("tg_action_key"));
						detailItem.setTime(detail.optInt("time"));
						detailItem.setAlbumId(detail.optString("album_id"));
						detailItem.setVideoId(detail.optString("video_id"));
						detailItem.setCartoonActId(detail.optString("cartoon_actId"));
						detailItem.setCartoonTopicId(detail.optString("cartoon_topicId"));
						detailItem.setCartoonTheme(detail.optString("cartoon_theme"));
						item.setDetail(detailItem);
					}

					missionList.add(item);
				}}
			// Assigned only after the whole array has been parsed.
			CartoonConstants.sMissions = missionList;
		}
	}

	/**
	 * Calls mission_register with the task code and channel group; a success reloads the mission
	 * list through fetchMissions(null) without reading the response body.
	 */
	public void registerMission(String code, String group) {
		RequestParams requestParams = new RequestParams<String>();
		StringBuffer buffer = new StringBuffer(CartoonApi.baseUrl());
		buffer.append("cartoon_function/mission_register");
		UrlParamBuilder.appendDefaultParams(buffer);
		buffer.append("&taskCode=").append(code);
		buffer.append("&channelGroup=").append(group);
		requestParams.setUrl(buffer.toString());

		CartoonRequestManager.getInstance().sendWithContext(null, requestParams, new ResponseCallback<String>() {

			@Override
			public void onSuccess(int code, String data) {
				fetchMissions(null);
			}

			@Override
			public void onFail(int code, Object object) {

			}
		});
	}

	public void clearLimitRecord(String qpId) {
		// A null or empty id is ignored.
		if (!TextHelper.isNullString(qpId))
			limitRecord.checkTaskFinish(qpId);
	}

	public void clearRewardRecord() {
		taskRecord.checkFinishedTasks();
	}

	public void clearWeeklyRecord(String qpId) {
		// A null or empty id is ignored.
		if (!TextHelper.isNullString(qpId))
			dailyCounter.checkTasksFinished(qpId);
	}

	public TrackItem getActivity() {
		return activityRecord.nextMission();
	}

	/**
	 * The home page's activity float was shown: like a player progress tick, it advances the
	 * activity (time) missions by one unit; a mission that falls due is reported by its store.
	 * The page's request key is not needed for that report.
	 */
	public void onFloatShown(int requestCode) {
		// Does nothing when the activity task reports no missions.
		if (hasMissions()) {
			activityRecord.nextMission();
		}
	}

	public void recordReward(int seconds) {
		// Forwards the seconds with null as the second argument.
		rewardRecord.reportComplete(seconds, null);
	}

	public void recordTaskCompletion(int id) {
		// Updates shareStore, the object read by isShareTaskDone and isShareRecorded; recordLimit
		// is the per-id variant on that same object.
		shareStore.completeAll(id);
	}

	public void recordLimit(int id, String qpId) {
		shareStore.completeByShareId(id, qpId);
	}

	public void recordRegister(int id) {
		// Updates dailyStore, the object read by isDailyStoreTaken and isDailyStored;
		// recordDailyStore is its per-name variant.
		dailyStore.completeAll(id);
	}

	public void recordDailyStore(int id, String name) {
		dailyStore.completeByShareId(id, name);
	}

	public void recordCheckin(int id, String name) {
		// Uses the same name switch as isCheckinItemDone; any other name changes nothing.
		if (TextHelper.contentEquals(name, "dhw_activity_checkin")) {
			setCheckinMark(id);
		} else if (TextHelper.contentEquals(name, "dhw_personal_line")) {
			setPersonalLineMark(id);
		}
	}

	public void recordAction(int id) {
		// totalCounter is read back by isTaskDone, registerRecord (next method) by isRegisterDone,
		// and weeklyCounter by isLimitDone and isWeeklyDone.
		totalCounter.completeAll(id);
	}

	public void recordLimitCount(int id) {
		registerRecord.completeAll(id);
	}

	public void recordWeekly(int id) {
		weeklyCounter.completeAll(id);
	}

	public void recordWeeklyWithGroup(int id, String themeId) {
		weeklyCounter.completeByThemeId(id, themeId);
	}

	public void setTimeRecord(int seconds) {
		// timeRecord is read back by isTimeRecorded.
		timeRecord.completeAll(seconds);
	}

	public HashMap<String, List<String>> getLimitRecords() {
		return limitRecord.getAlbumToTasks();
	}

	public void fetchMissions(final MissionListCallback callback) {
		// With no logged-in user nothing is sent and the callback is never invoked.
		if (!CartoonPassportUtils.isLoggedIn())
			return;
		RequestParams requestParams = new RequestParams<String>();
		StringBuffer buffer = new StringBuffer(CartoonApi.baseUrl());
		buffer.append("cartoon_function/mission_list");
		buffer.append("?skinid=0");
		UrlParamBuilder.appendLegacyParams(buffer, AppContext.getContext(), 3);
		requestParams.setUrl(buffer.toString());

		CartoonRequestManager.getInstance().sendWithContext(null, requestParams, new ResponseCallback<String>() {

			@Override
			public void onSuccess(int code, String data) {
				// The body is parsed, the list synced, and only then is the callback run.
				// Malformed JSON is printed and skips the callback, as does any request failure,
				// since onFail does nothing.
				try {
						JSONObject jobject = new JSONObject(data);
						JSONArray array = jobject.optJSONArray("tasks");
						parseMissions(array);
						// getInstance() returns this same object, because the holder is the only
						// creator.
						MissionManager.getInstance().syncMissionsToStores();

						if (callback != null)
							callback.onComplete();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFail(int code, Object object) {

			}
		});
	}

	public void scheduleRefresh() {
		// Debounces the refresh: a pending run is cancelled before a new one is posted 5000 ms
		// out. For example, calls at 0 s and 3 s give a single fetch at about 8 s.
		mainHandler.removeCallbacks(refreshTask);
		mainHandler.postDelayed(refreshTask, 5000L);
	}

	public List<String> getTaskRecords() {
		return taskRecord.getPendingTaskCodes();
	}

	public HashMap<String, List<String>> getWeeklyRecords() {
		return dailyCounter.invertTaskVideos();
	}

	public boolean isShareTaskDone() {
		return shareStore.hasPendingMissions();
	}

	public boolean isShareRecorded(String qpId) {
		// A null or empty id reports false without asking shareStore.
		if (TextHelper.isNullString(qpId))
			return false;
		else
			return shareStore.hasShareId(qpId);
	}

	/**
	 * Invoked only after a successful fetch, parse and sync.
	 */
	public interface MissionListCallback {
		public void onComplete();
	}

	/**
	 * Builds each task object; only InstanceHolder calls this constructor, once.
	 */
	private MissionManager() {
		if (activityRecord == null) {
			activityRecord = new TimeMissionManager();
		}
		if (rewardRecord == null) {
			rewardRecord = new DownloadTask();
		}
		if (taskRecord == null) {
			taskRecord = new PlayCartoonVideoTask();
		}
		if (limitRecord == null) {
			limitRecord = new PlayTimeAlbumTask();
		}
		if (dailyCounter == null) {
			dailyCounter = new VideoMissionManager();
		}
		if (weeklyCounter == null) {
			weeklyCounter = new FamilyThemeTask();
		}
		if (totalCounter == null) {
			totalCounter = new DrawGameTask();
		}
		if (registerRecord == null) {
			registerRecord = new FlipGameTask();
		}
		if (timeRecord == null) {
			timeRecord = new PuzzleGameTask();
		}
		if (actionRecord == null) {
			actionRecord = new SignTask();
		}
		if (checkinStore == null) {
			checkinStore = new LinkGameTask();
		}
		if (shareStore == null) {
			shareStore = new CartoonClubShareTask();
		}
		if (dailyStore == null) {
			dailyStore = new CartoonClubPostTask();
		}
	}


	/**
	 * The JVM initializes this holder once, on first use, and that builds the single instance.
	 */
	public static class InstanceHolder {
		private static MissionManager instance = new MissionManager();

		static MissionManager getInstance() {
			return instance;
		}
	}
}
