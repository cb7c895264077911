/*
 * Downloads game resource zips for the English-learning feature into per-type directories in
 * external storage. downloadGameResZip maps a type code to a directory and a zip name, stores them
 * in shared instance fields, and posts a job through JobManagerUtils that runs DownLoader and then
 * reports to the callback. getBackPicsPath turns a directory name into its absolute external path.
 * The single instance is reached through SingleInstance.
 */
package com.velreren.video.child.englearn;

import android.content.Context;
import android.text.TextUtils;

import com.velreren.video.child.config.CartoonGlobalContext;
import logging.Logger;
import com.velreren.video.child.utils.StorageUtils;

import org.velreren.basecore.jobquequ.JobManagerUtils;

public class EnglearnResManager {

	private final String backZipName = "game_back.zip";
	private final String picZipName = "game_pic.zip";
	private final String voiceZipName = "game_voice.zip";
	private static final String TAG = "EnglearnResManager";
	public static final String GAME_BACK_FIR = "gameBackRes";
	public static final String GAME_BG_FIR = "gamePicRes";
	public static final String VOICE_FIR = "gameVoiceRes";
	public static final int VOICE = 1;
	public static final int GAME_PIC = 3;

	/**
	 * Private, so the only instance is the one held by SingleInstance.
	 */
	private EnglearnResManager() {
	}

	/**
	 * Instance fields shared by all calls; each posted job keeps its own copy of the directory and
	 * name taken when it is posted.
	 */
	String fileDir;
	String fileName;

	public interface CallBack {
		public void sendResult(boolean result);
	}

	public void downloadResZip(final Context context, final String zipUrl,
			final CallBack callBack) {
		JobManagerUtils.postRunnable(new ClubRequestCallback("downloadResZip") {
			@Override
			public void run() {
			};
		});
	}

	/**
	 * 请求游戏的资源文件
	 * @param type
	 * @param context
	 * @param zipUrl
	 * @param callBack
	 */
	public void downloadGameResZip(final int type, final Context context,
			final String zipUrl, final CallBack callBack) {
		Logger.d(TAG, "downloadGameResZip zipUrl="+zipUrl);
		// A type other than VOICE or GAME_PIC leaves fileDir and fileName as an earlier call set
		// them, so the check below fails only if no earlier call chose a type.
		if (type == VOICE) {
			fileDir = VOICE_FIR;
			fileName = voiceZipName;
		}else if(type == GAME_PIC){
			fileDir = GAME_BG_FIR;
			fileName = picZipName;
		}
		
		if(!TextUtils.isEmpty(fileDir) && !TextUtils.isEmpty(fileName)){
			final String jobDir = fileDir;
			final String jobName = fileName;
			JobManagerUtils.postRunnable(new ClubRequestCallback(
					"downloadGameResZip") {
				@Override
				public void run() {
					DownLoader.getInstance().downLoadPic(
							zipUrl,
							StorageUtils.getExternalDir(context, jobDir).getAbsolutePath(),
							jobName, "");

					// The callback is invoked on the job thread after downLoadPic returns, not on
					// the caller's thread.
					callBack.sendResult(false);
				};
			});			
		}else{
			Logger.e(TAG, "downloadGameResZip()  TextUtils.isEmpty(fileDir) || TextUtils.isEmpty(fileName)");
		}
	}

	/**
	 * 获取游戏的资源路径
	 */
	public String getBackPicsPath(String fileDir) {

		return StorageUtils
				.getExternalDir(CartoonGlobalContext.getAppContext(),fileDir)
				.getAbsolutePath();
	}

	/**
	 * The instance is created when this holder class is first initialised, that is, on the first
	 * access to SingleInstance.instance.
	 */
	public static class SingleInstance {
		public static EnglearnResManager instance = new EnglearnResManager();
	}

}
