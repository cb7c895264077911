/*
 * Reads a legacy per-video ".txt" progress file with duration, downloaded size, total size and a
 * playable flag into a DownloadObject; writing is switched off. DownloadConfigMgr calls parse on
 * the same object used for the .cfg file. The total size is copied only while fileSize is still 0,
 * so the result depends on which file is parsed first. create and update behave as in
 * DownloadCfgFile: an empty file may be created, but both report false.
 */
package com.iqiyi.video.download.config;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import logging.Logger2;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.video.module.download.exbean.DownloadObject;

/**
 * File example in SD Card (filePath & file's content)
 * filePath:/mnt/sdcard/Android/data/com.velreren.video/files/video_110003_5/entity_1541_7_1.txt
 * tatal_time=12496300
 * downsize=56823236
 * allsize=56823236
 * can_play=true
 */
public class DownloadTxtFile implements ConfigFile<DownloadObject> {
	
	private static final String TAG = "XDownloadService";
	
	/**
	 * The key is read exactly as spelled in stored files.
	 */
	public static final String KEY_TOTAL_TIME = "tatal_time";
	public static final String KEY_DOWN_SIZE = "downsize";
	public static final String KEY_ALL_SIZE = "allsize";
	public static final String KEY_CAN_PLAY = "can_play";
	
	private static final String CONFIG_SUFFIX =  ".txt";
	
	@Override
	@Deprecated
	public boolean create(DownloadObject object) {
		boolean result = false;
		File theDir = null;
		File configFile = getFile(object);
		// An existing file is left as is and reported as false.
		if(configFile.exists()){
			Logger2.log(TAG, "txt already exist! return false:1,filePath:"+ configFile.getAbsolutePath());
		}else{
			try {
				theDir = new File(object.downloadFileDir);
				if(!theDir.exists()){
					final boolean makesDirResult = theDir.mkdirs();
					Logger2.log(TAG, "txt create-dir return: "+ makesDirResult +",dirPath:"+ theDir.getAbsolutePath());
				}
				final boolean createResult = configFile.createNewFile();
				if(!createResult){
					Logger2.log(TAG, "txt create return false:2,filePath:"+ configFile.getAbsolutePath());
				}else{
					// update always returns false, so this result is false too.
					result = update(object);
				}
			} catch (IOException e) {
				Logger2.log(TAG, "txt create return false:3    "+ e +",filePath:"+ configFile.getAbsolutePath());
				e.printStackTrace();
			}
		}
		return result;
	}

	@Override
	public boolean delete(DownloadObject object) {
		return getFile(object).delete();
	}

	@Override
	public boolean update(DownloadObject object) {
		//txt文件已废弃，不再往txt写入任何下载信息
		Logger2.log(TAG, "开始写TXT配置文件...已废弃！");
		return false;
	}

	@Override
	public boolean parse(File file, DownloadObject object)
			throws IOException {
		boolean result = false;
		// A null file, a missing file or a null object gives false; IOExceptions from opening or
		// loading reach the caller.
		if(file == null || !file.exists() || object == null){
			return result;
		}

		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			final Properties properties = new Properties();
			properties.load(fis);
			// Missing keys come back null and end up as 0 or false below.
			String totalTimeString = properties.getProperty(KEY_TOTAL_TIME);
			String downSizeString = properties.getProperty(KEY_DOWN_SIZE);
			String allSizeString = properties.getProperty(KEY_ALL_SIZE);
			String canPlayString = properties.getProperty(KEY_CAN_PLAY);

			long totalTime = 0;
			if(!TextUtils.isEmpty(totalTimeString) && StringUtils.isNumeric(totalTimeString)){
				totalTime = Long.parseLong(totalTimeString);
			}
			long downSize = 0;
			if(!TextUtils.isEmpty(downSizeString) && StringUtils.isNumeric(downSizeString)){
				downSize = Long.parseLong(downSizeString);
			}
			long allSize = 0;
			if(!TextUtils.isEmpty(allSizeString) && StringUtils.isNumeric(allSizeString)){
				allSize = Long.parseLong(allSizeString);
			}
			boolean canPlay = false;
			// Only text that parses as true (case-insensitive) sets canPlay; anything else leaves
			// it false.
			if(!TextUtils.isEmpty(canPlayString)){
				canPlay = Boolean.parseBoolean(canPlayString);
			}

			// Overwritten on every parse, even with 0 when the key is missing.
			object.videoDuration = totalTime;

			// If the .cfg parse ran first with allsize=56823236, that value is kept; if this runs
			// first, a later numeric .cfg allsize overwrites it.
			if(object.fileSize == 0){//大小尚未设置时使用txt中的值
				object.fileSize = allSize;
			}

			// A zero or missing downsize leaves the existing complete size unchanged.
			if(0 != downSize){
				object.setCompleteSize(downSize);
			}

			object.isDownloadPlay = canPlay;
			// True once the properties load, even if every value fell back to a default.
			result = true;
		}finally{
			// 关闭时的异常不再抛出
			if(fis != null){
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}
	
	@Override
	public boolean isValidate(File file) {
		if(file == null || !file.exists()){
			return false;
		}
		return file.getAbsolutePath().endsWith(CONFIG_SUFFIX);
	}

	@Override
	public File getFile(DownloadObject object) {
		// Shares the directory and id naming with DownloadCfgFile, so both files for a video sit
		// side by side.
		return new File(object.downloadFileDir, object.fileId + CONFIG_SUFFIX);
	}

}
