/*
 * Implements the player SDK's play-record hooks on top of the play-record module obtained from
 * ModuleManager. Reads send a PlayRecordExBean obtained with 103, keyed by tsId, tvId or albumId,
 * and cast the module's answer to RC. Saves first overwrite the record's ids from the current
 * player session and fill blank display fields by album id. They then send a bean obtained with
 * 207, either straight to the module or to the host process's module.
 */
package app.playback;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.adapter.IPlayRecord;

import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.playrecord.exbean.PlayRecordExBean;
import org.velreren.video.module.playrecord.exbean.RC;

import app.merch.PlayerSessionManager;
import app.util6.TextHelper;

public class PlayRecordAdapter implements IPlayRecord
{
	//按 albumId 补充播放记录 rc 中为空的字段
	private static void fillMissingFields(RC rc) {

		// Nothing is filled without an album id. The cover title is looked up only when image URL,
		// cover title and video image URL are all empty, and any exception from that lookup is
		// swallowed.
		if(rc==null||TextUtils.isEmpty(rc.albumId)) return;
		if(TextUtils.isEmpty(rc.imageUrl)&&TextUtils.isEmpty(rc.coverTitle)&&TextUtils.isEmpty(rc.videoImageUrl)) {
			try{
				String getproperty = PlayerSessionManager.getAlbumName(rc.albumId);
				if(!TextUtils.isEmpty(getproperty)) {
					rc.coverTitle = getproperty;
				}
			}catch (Exception e) {
			}
		}

		if(TextUtils.isEmpty(rc.albumName)) {
			String getproperty = PlayerSessionManager.getAlbumTitle(rc.albumId);
			if(!TextUtils.isEmpty(getproperty))
				rc.albumName = getproperty;
		}

		// A blank or "0" video order from the session leaves the field empty; because this is the
		// last step, the early return skips nothing else.
		if(TextUtils.isEmpty(rc.videoOrder)) {
			String getproperty = PlayerSessionManager.getVideoOrder(rc.albumId);
			if(TextUtils.isEmpty(getproperty)||"0".equals(getproperty))
				return;
			rc.videoOrder = getproperty;
		}

	}

	/**
	 * Fetches the record stored under key from the play-record module; queryRecordByKey below
	 * makes the identical call.
	 */
	private static RC loadRecordByKey(String key) {
		ICommunication communication = ModuleManager.getInstance().getPlayRecordModule();
		PlayRecordExBean pr = PlayRecordExBean.obtain(103);
		pr.key = key;
		RC result = (RC) communication.getDataFromModule(pr);
		return result;
	}

	private static RC queryRecordByKey(String key) {
		ICommunication communication = ModuleManager.getInstance().getPlayRecordModule();
		PlayRecordExBean pr = PlayRecordExBean.obtain(103);
		pr.key = key;
		RC result = (RC) communication.getDataFromModule(pr);
		return result;
	}

	private static void fillDefaultRecord(RC rc) {
		if(rc==null)return;
		// Without a current session tvId the record is left completely untouched.
		final String currentTvId = PlayerSessionManager.sharedInstance().getCurrentTvId();
		if(TextUtils.isEmpty(currentTvId))return;

		String currentAlbumId = PlayerSessionManager.sharedInstance().getCurrentAlbumId();
		// An empty session album id falls back to the tvId, so both ids are non-empty once
		// assigned below.
		if(TextUtils.isEmpty(currentAlbumId)) {
			currentAlbumId = currentTvId;
		}

		// Computed before the ids are overwritten, so it compares against the record's old ids.
		// For example, record tvId "a" against session tvId "b" gives true, and the play time is
		// then reset to 1000.
		boolean tvchanged = (!TextUtils.equals(rc.tvId,currentTvId) || !TextUtils.equals(rc.albumId,currentAlbumId)) ;

		rc.albumId = currentAlbumId;
		rc.tvId = currentTvId;
		// The record is always marked paid, while extraInfo is set to "1" only when it is blank.
		rc.isPaid = true;
		if(TextUtils.isEmpty(rc.extraInfo)) {
			rc.extraInfo = "1";
		}

		if(tvchanged) {
			rc.videoPlayTime = 1000;
		}
	}

	@Override
	public RC getRc(int streamId, String tvId, String albumId,String tsId) {
		// A tsId that passes TextHelper's null-string check is tried first as the key; only when
		// it finds no record does the lookup fall back to tvId/albumId.
		if (!TextHelper.isNullString(tsId)) {
			ICommunication communication = ModuleManager.getInstance().getPlayRecordModule();
			PlayRecordExBean pr = PlayRecordExBean.obtain(103);
			pr.key = tsId;
			RC result = (RC) communication.getDataFromModule(pr);
			if(result!=null) return result;
		}
		return getRc(streamId,tvId,albumId);
	}

	@Override
	public RC getRc(int streamId, String tvId,String albumId) {
		// The key is tvId unless it is empty, then albumId, but stream ids 9 and 11 always use
		// albumId. For example, streamId 9, tvId "t" and albumId "a" give key "a".
		String str = TextUtils.isEmpty(tvId) ? albumId : tvId;
		if (streamId == 9 || streamId == 11) {
			return queryRecordByKey(albumId);
		} else {
			return loadRecordByKey(str);
		}
	}
	
	@Override
	public RC getRc(String advertiseAlbumId) {
		// No record is ever returned for an advertise album id.
		return null;
	}

	@Override
	public void saveRC(RC mRc,Context mContext) {
		// Order matters: fillDefaultRecord sets albumId from the session first, so
		// fillMissingFields looks up names by that id.
		fillDefaultRecord(mRc);
		fillMissingFields(mRc);

		ICommunication communication = ModuleManager.getInstance().getPlayRecordModule();
		PlayRecordExBean pr = PlayRecordExBean.obtain(207);
		pr.mContext = mContext;
		pr.mRc = mRc;
		//使用IPC进行播放历史记录保存的情况
		if(ModuleManager.getInstance().isHostProcess()){
			communication.sendDataToModule(pr);
		}else{
			communication.sendDataToHostProcessModule(pr);
		}
	}

	@Override
	public void saveRCLocal(RC mRc,Context mContext) {
		// Identical to saveRC, including the host-process routing, so a local save from another
		// process also reaches the host module.
		fillDefaultRecord(mRc);
		fillMissingFields(mRc);
		ICommunication communication = ModuleManager.getInstance().getPlayRecordModule();
		PlayRecordExBean pr = PlayRecordExBean.obtain(207);
		pr.mContext = mContext;
		pr.mRc = mRc;
		//使用IPC进行播放历史记录保存的情况
		if (ModuleManager.getInstance().isHostProcess()) {
			communication.sendDataToModule(pr);
		} else {
			communication.sendDataToHostProcessModule(pr);
		}
	}
}
