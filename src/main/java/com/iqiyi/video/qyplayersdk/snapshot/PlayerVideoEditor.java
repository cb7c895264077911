/*
 * Turns a moment of playback into a picture in two asynchronous stages. captureVideo asks the
 * player core to cut a temporary mp4 and records the target picture path; onConverVideoToPic,
 * given the core's capture result, then converts that mp4 with a MediaOperation. The inner handler
 * relays progress, errors and the final picture path to the IConvertVideoListener, and deletes the
 * temp clip on completion. captureVideo must run first, since it sets the paths and listener the
 * later stages use.
 */
package com.iqiyi.video.qyplayersdk.snapshot;

import android.support.annotation.NonNull;

import com.iqiyi.video.qyplayersdk.core.IPlayerCore;
import com.norvabex.player.playerutils.IMediaOperationHandler;
import com.norvabex.player.playerutils.MediaOperation;
import com.velreren.video.child.utils.StringUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;
import logging.DebugLog;
import org.velreren.context.QyContext;

public class PlayerVideoEditor{
	private static final String TAG  ="PlayerVideoEditor";
	private MediaOperation mMediaOperation = null;
	/**
	 * Static, so all instances share one temp directory and each constructor reassigns it;
	 * clearTempFile deletes every file there, including clips from other instances.
	 */
	private static String MOVIE_TEMP_DIR = null;
	
	private String mPicDir;
	private String mPicName;
	private String mTempVideoPath;
	private String mPicPath;
	private IConvertVideoListener mConvertVideoModelCallback;
	private IPlayerCore mIPlayerCore;
	/**
	 * Places the temp directory under the external cache, falling back to a path built from the
	 * package name when getExternalCacheDir returns null.
	 */
	public PlayerVideoEditor(@NonNull IPlayerCore video) {
		mIPlayerCore = video;
		mMediaOperationHandler = new MediaOperationHandler();
		File file = QyContext.sAppContext.getExternalCacheDir();
		if(file != null){
			MOVIE_TEMP_DIR = file.getAbsolutePath() + File.separator+"app" +File.separator + "player" + File.separator + "capturetempvideo" +File.separator;
		} else{
			String cacheDir = "/data/data/" +QyContext.sAppContext.getPackageName() +File.separator + "cache";
			
			MOVIE_TEMP_DIR = cacheDir +File.separator+"app"+File.separator + "player" + File.separator + "capturetempvideo" +File.separator;
		}
	}

	/**
	 * The path is plain concatenation, so picDir needs a trailing separator: /sdcard/pics/ plus
	 * a.jpg gives /sdcard/pics/a.jpg.
	 */
	public void setPicInfo(String picDir, String picname) {
		mPicDir = picDir; 
		mPicName = picname;
		mPicPath = mPicDir + mPicName;
	}

	public void captureVideo(String dir, String filename, IConvertVideoListener callback) {
		DebugLog.d("PLAY_SDK", TAG, ";captureVideo picDir = ", dir, ", picName = ", filename);

		// Invalid input returns silently, without calling the listener.
		if (StringUtils.isEmpty(dir) || StringUtils.isEmpty(filename) || !dir.endsWith(File.separator) || !filename.contains(".") || mIPlayerCore == null) {
			return;
		}
		/* 截视频生成缩略图
		 * 1. 先截断生成mp4
		 * 2. 用mediaoperation转码成jpg
		 */
		mConvertVideoModelCallback = callback;
		setPicInfo(dir, filename);
		// One timestamp both names the temp mp4 and is sent as the capture id.
		long time = System.currentTimeMillis();
		mTempVideoPath = MOVIE_TEMP_DIR + time +".mp4";

		File mp4 = new File(MOVIE_TEMP_DIR);
		if(!mp4.exists()){
			mp4.mkdirs();
		}

		JSONObject idJsonObj = new JSONObject();
		JSONObject infoJsonObj = new JSONObject();
		try {
			idJsonObj.put("id", time);
			idJsonObj.put("filepath", mTempVideoPath);
			infoJsonObj.put("mode", 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}


		// 5: 截取视频片段，6: 截取模式
		mIPlayerCore.invokeQYPlayerCommand(5, idJsonObj.toString());
		mIPlayerCore.invokeQYPlayerCommand(6, infoJsonObj.toString());

	}

	/**
	 * 截图回调
	 */
	public void onConverVideoToPic(String desc){
		DebugLog.d("PLAY_SDK", TAG, "; capture video result = ", desc);
		// A missing or unparsable result leaves 0, which skips conversion entirely; any non-zero
		// result starts it.
		int result= 0;
		try{
			result = new JSONObject(desc).optInt("result");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(result != 0){
			DebugLog.d("PLAY_SDK", TAG,"; capture convert video to pic start.  save picPath = ", mPicPath);
			
			//create pic dir
			File picDir = new File(mPicDir);
			if(!picDir.exists()){
				picDir.mkdirs();
			}

			//create mediaOperation
			if(mMediaOperation == null) {
				// One MediaOperation is created lazily and reused, and stopping it first ends any
				// earlier conversion before the new start.
				mMediaOperation = new MediaOperation(1);
			}
			onStopMediaOperation();

			JSONObject obj = new JSONObject();
			try {
				obj.put("src_file_path", mTempVideoPath);
				// The core's capture description is passed on unchanged as src_description.
				obj.put("src_description", desc);
				obj.put("dst_file_path", mPicPath);
				obj.put("dst_rotation", 0);
				obj.put("v_flip", 0);
				obj.put("h_flip", 0);
				mMediaOperation.start(mMediaOperationHandler, obj.toString());
			    DebugLog.d("PLAY_SDK", TAG,"; capture convert start!");
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e){
				e.printStackTrace();
			}
			
		}
	}

	
	/**
	 * Uses the path of the latest capture, so a newer captureVideo changes which file is deleted.
	 */
	private void deleteTempVideo() {
		File videofile = new File(mTempVideoPath);
		if(videofile.exists()){
			videofile.delete();
		}
	}

	public void onStopMediaOperation() {
		if(mMediaOperation != null){
			mMediaOperation.stop();
			DebugLog.d("PLAY_SDK", TAG,"; capture stop convert!");
		}
	}
	
	private void clearTempFile(){
		File[] tempVideos = new File(MOVIE_TEMP_DIR).listFiles();
		for(int i=0; tempVideos != null && i<tempVideos.length; i++){
			tempVideos[i].delete();
			DebugLog.d("PLAY_SDK", TAG,"; capture delet temp file : " , tempVideos[i].getName());
		}
	}
	
	/**
	 * Created in the constructor and passed to every start call, so all conversion callbacks for
	 * this editor reach one handler.
	 */
	final MediaOperationHandler mMediaOperationHandler;
	
	private class MediaOperationHandler implements IMediaOperationHandler {
		@Override
		public void OnError(String info) {
			DebugLog.d("PLAY_SDK", TAG,"; capture convert vide to pic error :", info);
			//error
			mConvertVideoModelCallback.onConvertError(info);
		}

		@Override
		public void OnProgress(float percent) {
			DebugLog.d("PLAY_SDK", TAG,"; capture convert vide to pic progress :", percent);
			//progess
			mConvertVideoModelCallback.onConvertProgress(percent);
		}

		@Override
		public void OnComplete(String desc) {
			DebugLog.d("PLAY_SDK", TAG,"; capture convert vide to pic complete :", desc);
			// An empty completion description neither notifies the listener nor deletes the temp
			// clip.
			if (!StringUtils.isEmpty(desc)) {
				try {
					// A missing dst_file_path reaches the listener as null.
					String pic_path = new JSONObject(desc).optString("dst_file_path", null);
					mConvertVideoModelCallback.onConvertCompleted(pic_path);
				} catch (Exception e) {
					e.printStackTrace();
				}
				deleteTempVideo();
			}
		}
	}
	
	/**
	 * Deletes every file in the shared temp directory; the operation is stopped before it is
	 * dropped.
	 */
	public void onDestory() {
		onStopMediaOperation();
		clearTempFile();
		if(mMediaOperation != null){
			mMediaOperation = null;
		}
		
	}
}
