package com.iqiyi.video.download.autodown;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.text.TextUtils;

import com.iqiyi.video.download.utils.DownloadHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.velreren.basecore.jobquequ.JobScheduler2;
import org.velreren.context.QyContext;
import org.velreren.video.module.download.exbean.AutoEntity;
import org.velreren.video.module.download.exbean._SD;

import app.log6.LogRouter;

import logging.Logger2;

/***
 * this class is used to operate AutoDownloadSwitch info <br/>
 * such as  <br/>
 * 1: use sharePreferences to save album list
 * 2: offer some interface to get some data
 *
 */
public class AutoDownloadController {

	public static final String TAG = "AutoDownloadController";

	public static final String AUTO_DOWNLOAD_NEXT_REQUEST = "AUTO_DOWNLOAD_NEXT_REQUEST";

	public static final String AUTO_DOWNLOAD_NEXT_RETRY = "AUTO_DOWNLOAD_NEXT_RETRY";

	public static final int REQ_CODE_NEXT_REQ = 1;

	public static final int REQ_CODE_NEXT_RETRY = 2;

	public static final String SEPARATOR = "#";
	public static final String SEPARATOR_TWO = ",";

	/*interface download service used to add a download task*/
	public interface IAutoDownloadCallBack {
		void autoAddDownloadTask(String albumId, String savePath,
					 Map map, String tvName,
					 int chnId, String titleName,
					 int fromType, int subType, int videoQuality);
	}

	public static final String REQ_SWITCH = "switch_info";

	public static final String REQ_TIME = "request_ctl";

	public static final String REQ_UPDATES = "updates";

	/*this member is used to alarmManager*/
	private AlarmManager mAlarmManager;

	/*the calendar for later request alarm*/
	private Calendar mNextRequestAlarm;

	/*the calendar for next retry schedule*/
	private Calendar nNextRetryAlarm;

	/*the list save visible data*/
	private Set<AutoEntity> mVisiableItems = new HashSet<AutoEntity>();

	/*update time duration unit one day*/
	private static long oneDay = 1000 * 60 * 60 * 24;

	/*instance of this class*/
	private static AutoDownloadController mInstance;

	@SuppressLint("WrongConstant")
	private AutoDownloadController(){
		// The stored list is read once, when the instance is created. After that the in-memory set
		// is the source, and the disk copy is only written to.
		mVisiableItems = loadAlbumListFromSP();
		mAlarmManager = (AlarmManager) QyContext.getAppContext().getSystemService("alarm");
	}

	/**
	 * The lock keeps two threads from each creating an instance and loading the list twice.
	 */
	public static synchronized AutoDownloadController getInstance(){
		if(mInstance == null){
			mInstance = new AutoDownloadController();
		}
		return mInstance;
	}

	/**
	 * load auto download entitys
	 *
	 * @return
	 */
	private Set<AutoEntity> loadAlbumListFromSP() {
		Set<AutoEntity> items = new HashSet<AutoEntity>();
		String albumList = AutoDownloadConfig.getInstance().loadAutoEntitys();
		LogRouter.error("ADD_DOWNLOAD", TAG, "loadAlbumListFromSP>>albumList:", albumList);
		if(!TextUtils.isEmpty(albumList)) {
			// Stored entries are joined by "#". Any entry that AutoEntity.fromJson returns null
			// for is skipped, so one unreadable entry does not lose the rest.
			String[] listSerials = albumList.split(SEPARATOR);
			for(int i = 0; i < listSerials.length; i++) {
				AutoEntity item = AutoEntity.fromJson(listSerials[i]);
				if(item != null) {
					items.add(item);
				}
			}
		}
		return items;
	}

	/**
	 * update auto download items to the disk
	 *
	 */
	private void updateAlbumListToSP(final Set<AutoEntity> items) {
		// The set is copied before the job is queued, so the background thread writes a fixed
		// snapshot while callers keep adding to or removing from mVisiableItems.
		final Set<AutoEntity> tmp = new HashSet<AutoEntity>(items);
		JobScheduler2.execute(new Runnable() {

				@Override
				public void run() {
					Thread.currentThread().setName(TAG);
					StringBuilder builder = new StringBuilder();
					for(AutoEntity item : tmp) {
						builder.append(item.toJson());
						builder.append(SEPARATOR);
					}
					if(builder.length() > 0) {
						// Drops the trailing "#", so two entities are saved as "json1#json2" and
						// an empty set is saved as an empty string.
						builder.deleteCharAt(builder.length() - 1);
					}
					LogRouter.error("ADD_DOWNLOAD", TAG, "updateAlbumListToSP:", builder.toString());
					AutoDownloadConfig.getInstance().saveAutoEntitys(builder.toString());
					AutoTools.saveLogToSDCard("updateAlbumListToSP:" + builder.toString());
				}
			}, "updateAlbumListToSP");
	}

	/**
	 * dump all content of mVisiableItems
	 */
	public void dump() {
		Logger2.warn(TAG, mVisiableItems);
	}

	/**
	 * add a new auto download entity to local item list
	 *
	 * @param e
	 */
	public void addSwitch(AutoEntity e) {
		if(e == null || TextUtils.isEmpty(e.albumId)) {
			Logger2.warn(TAG, "addSwitch this entity is not valide!");
		}
		// The list is written to disk only when the set actually changes, following AutoEntity
		// equality.
		if(mVisiableItems.add(e)) {
			updateAlbumListToSP(mVisiableItems);
		}
	}

	/**
	 * remove a auto download entity from local item list
	 *
	 * @param e
	 */
	public void removeSwitch(AutoEntity e) {
		if(e == null || TextUtils.isEmpty(e.albumId)) {
			Logger2.warn(TAG, "removeSwitch this entity is not valide!");
		}
		// Removal depends on AutoEntity equality, so the argument has to equal the stored entity.
		if(mVisiableItems.remove(e)){
			updateAlbumListToSP(mVisiableItems);
		}else{
			Logger2.warn(TAG, "addSwitch>>no remove!");
		}
	}

	public List<AutoEntity> findAllReserveAutoEntity() {
		List<AutoEntity> list = new ArrayList<AutoEntity>();
		for(AutoEntity e : mVisiableItems) {
			if(e == null || TextUtils.isEmpty(e.albumId)) {
				continue;
			}
			// Only entities with at least one reserved video are returned. Null entities and those
			// with empty album ids are skipped.
			if(!e.reserves.isEmpty()) {
				list.add(e);
			}
		}
		return list;
	}

	/**
	 * find a specific switch info from visibleItems according the albumId
	 *
	 * @param aid
	 * @return
	 */
	public AutoEntity findEntityByAid(String aid){
		AutoEntity item = findEntityByKey(aid);
		if(item != null){
			// Callers get a copy, so changing it does not alter the stored entity. findEntityByKey
			// returns the stored one itself.
			return new AutoEntity(item);
		}
		return null;
	}

	/**
	 * find a specific switch info from visibleItems according the mVariName
	 *
	 * @param name
	 * @return
	 */
	public AutoEntity findEntityByName(String name){
		if(TextUtils.isEmpty(name)){
			Logger2.warn(TAG, "findEntityByKey use a empty mVariName!");
			return null;
		}
		// The loop runs over a copy of the set, so a concurrent add or remove does not disturb it.
		Iterator<AutoEntity> it = new HashSet<AutoEntity>(mVisiableItems).iterator();
		while(it.hasNext()) {
			AutoEntity item = it.next();
			if(item != null && item.variName.equals(name)){
				return item;
			}
		}
		return null;
	}

	/**
	 * find all open entity and return their aid string,every aid
	 * is separated with a comma
	 *
	 * @return
	 */
	public String findAllOpenEntity(){
		StringBuilder builder = new StringBuilder();
		Iterator<AutoEntity> it = new HashSet<>(mVisiableItems).iterator();
		while(it.hasNext()){
			AutoEntity item = it.next();
			if(item != null && item.isOpen && !TextUtils.isEmpty(item.albumId)){
				builder.append(item.albumId);
				builder.append(SEPARATOR_TWO);
			}
		}
		if(builder.length() > 0){
			// Removes the trailing comma. With no open entity the result is an empty string.
			return builder.substring(0, builder.length() - 1);
		}
		return "";
	}

	/**
	 * find all Open && Empty entity
	 *
	 * @return
	 */
	public String findAllOpenAndEmptyEpisodeEntity(){
		StringBuilder builder = new StringBuilder();
		Iterator<AutoEntity> it = new HashSet<AutoEntity>(mVisiableItems).iterator();
		while(it.hasNext()){
			AutoEntity item = it.next();
			if(item != null && item.isOpen && !TextUtils.isEmpty(item.albumId)){
				Set<String> latestEpisode = item.lastEpisodes;
				// A null or empty latestEpisodes both count as having no episodes.
				if(latestEpisode == null || latestEpisode.size() == 0){
					builder.append(item.albumId);
					builder.append(SEPARATOR_TWO);
				}
			}
		}
		if(builder.length() > 0){
			return builder.substring(0, builder.length() - 1);
		}
		return "";
	}
	/**
	 * find all Open && not success entity now
	 *
	 * @return
	 */
	public String findAllOpenAndTodayNotSuccess() {
		StringBuilder builder = new StringBuilder();
		Iterator<AutoEntity> it = new HashSet<AutoEntity>(mVisiableItems).iterator();
		while(it.hasNext()) {
			AutoEntity item = it.next();
			if(item != null && item.isOpen && !TextUtils.isEmpty(item.albumId)) {
				builder.append(item.albumId);
				builder.append(SEPARATOR_TWO);
			}
		}
		if(builder.length() > 0) {
			return builder.substring(0, builder.length() - 1);
		}
		return "";
	}

	/**
	 * update visiable item status
	 *
	 * @param item
	 */
	public void updateSwitchStatus(AutoEntity item){
		if(item == null){
			Logger2.warn(TAG, "updateSwitchStatus>>entity is empty");
			return ;
		}
		// The list is saved even when no stored entity matches the album id.
		AutoEntity target = findEntityByKey(item.albumId);
		if(target != null){
			target.isOpen = item.isOpen;
			// 更新期数信息
			target.lastEpisodes = item.lastEpisodes;
			// An empty updateInfo or extraInfo keeps the stored value. latestEpisodes is always
			// overwritten, including with null.
			if (!TextUtils.isEmpty(item.updateInfo)) {
				// 更新最新更新信息
				target.updateInfo = item.updateInfo;
			}
			if (!TextUtils.isEmpty(item.extraInfo)){
				target.extraInfo = item.extraInfo;
			}
		}
		updateAlbumListToSP(mVisiableItems);
	}

	/**
	 * open or close the auto download switch of an album; an album seen for the first time is
	 * added with the given name. The request alarm follows: set while a switch is open, cancelled
	 * when none is.
	 *
	 * @param aid
	 * @param isOpen
	 * @param name
	 */
	public void openOrCloseSwitch(String aid, boolean isOpen, String name) {
		if (TextUtils.isEmpty(aid)) {
			Logger2.warn(TAG, "openOrCloseSwitch use a empty aid!");
			return;
		}
		AutoEntity item = findEntityByKey(aid);
		if (item == null) {
			if (!isOpen) {
				return;
			}
			// The name is set only here, so a stored entity keeps its own.
			item = new AutoEntity(aid, name == null ? "" : name);
			mVisiableItems.add(item);
		}
		item.isOpen = isOpen;
		updateAlbumListToSP(mVisiableItems);
		if (isOpen) {
			setNextRequestAlarm(false);
		} else if (TextUtils.isEmpty(findAllOpenEntity())) {
			cancelRequestAlarm();
		}
	}

	/**
	 * find the stored entity (not a copy) whose album id equals the key
	 *
	 * @param key
	 * @return
	 */
	private AutoEntity findEntityByKey(String key){
		if(TextUtils.isEmpty(key)){
			Logger2.warn(TAG, "findEntityByKey use a empty aid!");
			return null;
		}
		Iterator<AutoEntity> it = new HashSet<AutoEntity>(mVisiableItems).iterator();
		while(it.hasNext()) {
			AutoEntity item = it.next();
			if(item != null && item.albumId.equals(key)){
				return item;
			}
		}
		return null;
	}

	/**
	 * copy of the latest episodes of the album
	 *
	 * @param aid
	 * @return
	 */
	public Set<String> getLatestEpisodeByAid(String aid){
		AutoEntity item = findEntityByKey(aid);
		if(item != null){
			// A copy is returned, so callers cannot change the stored episodes through it.
			return item.lastEpisodes == null ? new HashSet<String>() : new HashSet<String>(item.lastEpisodes);
		}
		return null;
	}

	/**
	 * check type is a movie or not
	 *
	 * @param type
	 * @return
	 */
	public boolean isMovie(int type){
		if(type == 1){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * an album is a variety when one of its reserved videos has a variety last id
	 *
	 * @param aid
	 * @return
	 */
	public boolean isVariety(String aid){
		AutoEntity item = findEntityByAid(aid);
		if(item == null){
			return false;
		}
		Iterator<_SD> it = item.reserves.iterator();
		while(it.hasNext()){
			if(!TextUtils.isEmpty(it.next().variety_last_id)){
				return true;
			}
		}
		return false;
	}

	/**
	 * find all variety last ids and put them into a string
	 * every lastId is separated as comma
	 * @return
	 */
	public String findAllVarietyLastIds(String aids){
		StringBuilder builder = new StringBuilder();
		String[] lists = aids.split(SEPARATOR_TWO);
		for(String id : lists){
			AutoEntity item = findEntityByAid(id);
			if(item != null){
				Iterator<_SD> it = item.reserves.iterator();
				while(it.hasNext()){
					String tmp = it.next().variety_last_id;
					if(!TextUtils.isEmpty(tmp)){
						builder.append(tmp);
						// Ids from every matching album are merged into one comma-separated list
						// with no album prefix.
						builder.append(",");
					}
				}
			}
		}
		if(builder.length() > 0){
			return builder.substring(0, builder.length() - 1);
		}
		return "";
	}

	/**
	 * build "aid:varietyLastId" entries separated by "|"
	 *
	 * @param aids
	 * @return
	 */
	public String findAlbumVariety(String aids){
		StringBuilder builder = new StringBuilder();
		String[] lists = aids.split(SEPARATOR_TWO);
		for(String id : lists){
			// A "|" is written for every id, even one with no variety match, so each entry keeps
			// its position. substring(1) then drops only the leading bar. For "a,b" where only b
			// has variety v, the result is "|b:v".
			builder.append("|");
			AutoEntity item = findEntityByAid(id);
			if(item != null){
				Iterator<_SD> it = item.reserves.iterator();
				while(it.hasNext()){
					_SD info = it.next();
					if(!TextUtils.isEmpty(info.variety_last_id)){
						builder.append(id);
						builder.append(":");
						builder.append(info.variety_last_id);
						// Only the first reserved video with a variety last id is used. Because
						// reserveVideos is iterated as a set, which one comes first is not fixed.
						break;
					}
				}
			}
		}
		if(builder.length() > 0){
			return builder.substring(1);
		}
		return "";
	}

	/**
	 * build "aid:order,order" entries separated by "|"
	 *
	 * @param aids
	 * @return
	 */
	public String findAlbumSerial(String aids){
		StringBuilder builder = new StringBuilder();
		String[] lists = aids.split(SEPARATOR_TWO);
		for(String id : lists){
			builder.append("|");
			// Every id is written, with ":" before the first positive order and "," before the
			// rest. For "a,b" where a has orders 3 and 5, the result is "a:3,5|b". Orders of zero
			// or less are left out.
			builder.append(id);
			AutoEntity item = findEntityByAid(id);
			if(item != null){
				Iterator<_SD> it = item.reserves.iterator();
				int i = 0;
				while(it.hasNext()){
					_SD info = it.next();
					if(info.order > 0){
						builder.append(i == 0 ? ":" : ",");
						builder.append(info.order);
						i++;
					}
				}
			}
		}
		if(builder.length() > 0){
			return builder.substring(1);
		}
		return "";
	}

	/***
	 * set the next request alarm manager
	 *
	 * @param isRetry
	 */
	public void setNextRequestAlarm(boolean isRetry){
		// No alarm is scheduled unless at least one open entity has an album id.
		if(!checkNeedSetAlarm()){
			return ;
		}
		boolean isValideTime = false;
		long nextTime = AutoDownloadConfig.getInstance().getNextRequestTime();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String last = dateFormat.format(new Date(nextTime));
		Logger2.debug(TAG, "server give next request time:", last);
		AutoTools.saveLogToSDCard("server give next request time:" + last);
		isValideTime = checkTimeValide(nextTime, false);
		if(isValideTime){
			// The old alarm is cancelled before the new one is set. Both use the same action and
			// REQ_CODE_NEXT_REQ, so they resolve to the same PendingIntent, and
			// FLAG_UPDATE_CURRENT reuses it. This leaves at most one pending request alarm.
			this.cancelRequestAlarm();
			mNextRequestAlarm = Calendar.getInstance();
			mNextRequestAlarm.setTimeInMillis(nextTime);
			Logger2.debug(TAG, "set next request time:->", dateFormat.format(mNextRequestAlarm.getTime()));
			AutoTools.saveLogToSDCard("set next request time:->" + dateFormat.format(mNextRequestAlarm.getTime()));
			Intent intent = new Intent(AUTO_DOWNLOAD_NEXT_REQUEST);
			PendingIntent pi = PendingIntent.getBroadcast(QyContext.getAppContext().getApplicationContext(),
					REQ_CODE_NEXT_REQ, intent, DownloadHelper.immutableIntentFlag(PendingIntent.FLAG_UPDATE_CURRENT));
			mAlarmManager.set(AlarmManager.RTC_WAKEUP, nextTime, pi);
		}else{
			if(isRetry){
				Logger2.warn(TAG, "setNextRequestAlarm->invalide time and retry!");
				AutoTools.saveLogToSDCard("setNextRequestAlarm->invalide time and retry!");
				// When the stored time is invalid and a retry is allowed, the latest episodes are
				// fetched right away for every open album instead of setting an alarm.
				String ids = this.findAllOpenEntity();
				if(!TextUtils.isEmpty(ids)){
					AutoTools.requestLatestEpisodes(ids, false);
				}
			}else{
				Logger2.warn(TAG, "setNextRequestAlarm->invalide time! and no retry!");
				AutoTools.saveLogToSDCard("setNextRequestAlarm->invalide time! and no retry!");
			}
		}
	}

	/**
	 * set a retry alarm manger next time
	 *
	 */
	public void setNextRetryAlarm(){
		if(!checkNeedSetAlarm()){
			return ;
		}
		boolean isValideTime = false;
		long nextTime = AutoDownloadConfig.getInstance().getNextRetryTime();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String last = dateFormat.format(new Date(nextTime));
		Logger2.debug(TAG, "server give next retry time:", last);
		AutoTools.saveLogToSDCard("server give next retry time:" + last);
		isValideTime = checkTimeValide(nextTime, true);
		if(isValideTime){
			// Same single-alarm rule as for requests, keyed by AUTO_DOWNLOAD_NEXT_RETRY and
			// REQ_CODE_NEXT_RETRY.
			cancelRetryAlarm();
			nNextRetryAlarm = Calendar.getInstance();
			nNextRetryAlarm.setTimeInMillis(nextTime);
			Logger2.debug(TAG, "set next retry time:", dateFormat.format(nNextRetryAlarm.getTime()));
			AutoTools.saveLogToSDCard("set next retry time:->" + dateFormat.format(nNextRetryAlarm.getTime()));
			Intent intent = new Intent(AUTO_DOWNLOAD_NEXT_RETRY);
			PendingIntent pi = PendingIntent.getBroadcast(QyContext.getAppContext().getApplicationContext(),
					REQ_CODE_NEXT_RETRY, intent, DownloadHelper.immutableIntentFlag(PendingIntent.FLAG_UPDATE_CURRENT));
			mAlarmManager.set(AlarmManager.RTC_WAKEUP, nextTime, pi);
		}else{
			String s = "server give next retry invalide";
			Logger2.warn(TAG, s);
			AutoTools.saveLogToSDCard(s);
		}
	}

	/**
	 * judge current is valide
	 *
	 * @param time
	 * @return
	 */
	private boolean checkTimeValide(long time, boolean retryFlag){
		long now = System.currentTimeMillis();
		if(!retryFlag){
			// A request time must not be in the past at all, which is stricter than the rule for
			// retries.
			if(now > time){
				return false;
			}
		}else{
			// A retry time stays valid unless it lies a full day or more in the past. A future
			// time always passes. For example, a time 23 hours old passes and one 25 hours old
			// fails, with oneDay at 86,400,000 ms.
			if((now - time) >= oneDay){
				return false;
			}
		}
		return true;
	}

	/**
	 * cancel schedule next request time
	 *
	 */
	public void cancelRequestAlarm() {
		Intent intent = new Intent(AUTO_DOWNLOAD_NEXT_REQUEST);
		PendingIntent pi = PendingIntent.getBroadcast(QyContext.getAppContext().getApplicationContext(),
				REQ_CODE_NEXT_REQ, intent, DownloadHelper.immutableIntentFlag(PendingIntent.FLAG_UPDATE_CURRENT));
		// Cancelling only matches when the action and request code equal the ones used in
		// setNextRequestAlarm.
		mAlarmManager.cancel(pi);
	}

	/**
	 * cancel a valide retry schedule--next time
	 *
	 */
	public void cancelRetryAlarm(){
		Intent intent = new Intent(AUTO_DOWNLOAD_NEXT_RETRY);
		PendingIntent pi = PendingIntent.getBroadcast(QyContext.getAppContext().getApplicationContext(),
				REQ_CODE_NEXT_RETRY, intent, DownloadHelper.immutableIntentFlag(PendingIntent.FLAG_UPDATE_CURRENT));
		mAlarmManager.cancel(pi);
	}

	/**
	 * update
	 *
	 * @param albumId
	 * @param entitys
	 */
	public void updateReserveDownload(String albumId, Set<_SD> entitys) {
		Logger2.info(TAG, "updateReserveDownload ", String.valueOf(albumId), " ", String.valueOf(entitys));
		if (TextUtils.isEmpty(albumId) || entitys == null) {
			return;
		}
		AutoEntity item = findEntityByKey(albumId);
		// An empty set removes an existing entity. When no entity exists, a new one is created
		// with no reserved videos and isOpen false.
		if (entitys.isEmpty() && item != null) {
			removeSwitch(item);
			return;
		}

		if (item == null) {
			item = new AutoEntity(albumId);
			item.reserves.addAll(entitys);
			mVisiableItems.add(item);
		} else {
			// The reserve set is replaced with a new copy, not merged, so the caller's set is not
			// held.
			item.reserves = new HashSet<>(entitys);
		}
		// isOpen and isReserve are both set to whether any reserved video remains.
		item.isOpen = item.hasReserve = !item.reserves.isEmpty();

		// The latest episodes are requested right after the reserve set changes, before the list
		// is saved.
		AutoTools.requestLatestEpisodes(albumId, true);

		updateAlbumListToSP(mVisiableItems);
	}

	/**
	 * check valid
	 *
	 * @return
	 */
	private boolean checkNeedSetAlarm(){
		String ids = this.findAllOpenEntity();
		if(TextUtils.isEmpty(ids)){
			Logger2.warn(TAG, "local not have switch on so dont't set alarm!");
			AutoTools.saveLogToSDCard("local not have switch on so dont't set alarm!");
			return false;
		}
		return true;
	}
}
