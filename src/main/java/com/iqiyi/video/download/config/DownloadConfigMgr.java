/*
 * A singleton that scans download root directories and treats each subdirectory as one video. For
 * each subdirectory it merges that video's .cfg and .txt files into one DownloadObject. Write
 * methods choose create or update on DownloadCfgFile and DownloadTxtFile depending on whether the
 * file exists. Both update methods return false and create passes that on, so writeToConfig
 * reports false for every object. Only the .cfg result decides whether a directory is kept as a
 * valid download.
 */
package com.iqiyi.video.download.config;

import com.iqiyi.video.download.database.DownloadObjectFactory;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import logging.Logger2;
import org.velreren.video.module.download.exbean.DownloadObject;

/**
 * Usage :
 * cfg & txt files are two config files for each video type
 * if parse failure, it will return false
 */
public class DownloadConfigMgr  implements ConfigMgr<DownloadObject> {

	/**
	 * Outcome of the .cfg parse for one directory; ILLEGAL is also the default when no .cfg file
	 * is found.
	 */
	private static final int PARSE_SUCCESS = 1;
	private static final int PARSE_EXCEPTION = 2;
	private static final int PARSE_ILLEGAL = 3;
	
	private DownloadCfgFile mCfgFile;
	private DownloadTxtFile mTxtFile;
	
	private static final String TAG = DownloadConfigMgr.class.getSimpleName();
	
	/**
	 * The holder class is initialised on the first getInstance call, which gives lazy, thread-safe
	 * creation through class initialisation.
	 */
	private static class SingletonHolder{
		static final DownloadConfigMgr INSTANCE = new DownloadConfigMgr();

		private SingletonHolder(){}
	}
	
	public static DownloadConfigMgr getInstance(){
		return SingletonHolder.INSTANCE;
	}
	
	/**
	 * Package-private, so code in this package can still create separate instances.
	 */
	DownloadConfigMgr(){
		mCfgFile = new DownloadCfgFile();
		mTxtFile = new DownloadTxtFile();
	}
	
	@Override
	public List<DownloadObject> readFromConfig(List<String> paths) {
		final List<DownloadObject> downloads = new ArrayList<DownloadObject>();
		// A null list throws; null or empty results from single paths are skipped.
		for(String path: paths){
			final List<DownloadObject> configs = readFromConfig(path);
			if(configs != null && configs.size() > 0){
				downloads.addAll(configs);
			}
		}
		return downloads;
	}
	
	@Override
	public List<DownloadObject> readFromConfig(String path) {
		Logger2.log(TAG, "扫描当前目录："+ path);
		// A null path and an empty or unreadable directory both return null, not an empty list.
		if(path == null){
			return null;
		}
		File[] files = new File(path).listFiles();
		List<DownloadObject> validObjects = null;
		if (files == null || files.length == 0) {
			Logger2.log(TAG, "当前目录："+ path + ",没有视频文件或路径无效");
		} else {
			List<String> deleteFiles = new ArrayList<String>();
			validObjects = new ArrayList<DownloadObject>();
			for (File file : files) {
				readFromConfig(path, file, deleteFiles, validObjects);
			}
		}
		return validObjects;
	}
	
	@Override
	public boolean writeToConfig(List<DownloadObject> objects) {
		boolean result = true;
		// Keeps writing the remaining objects after a failure; a single failure makes the whole
		// result false.
		for(DownloadObject object: objects){
			if(!writeToConfig(object)){
				result = false;
			}
		}
		return result;
	}

	@Override
	public boolean writeToConfig(DownloadObject object) {
		boolean txtResult = false;
		boolean cfgResult = false;
		if(!mTxtFile.getFile(object).exists()){
			txtResult = mTxtFile.create(object);
		}else{
			txtResult = mTxtFile.update(object);
		}
		if(!mCfgFile.getFile(object).exists()){
			cfgResult = mCfgFile.create(object);
		}else{
			cfgResult = mCfgFile.update(object);
		}
		return txtResult && cfgResult;
	}

	/**
	 * 分别读取每个视频的 cfg 和 txt 配置, 解析成功的加入validObjects, 不合法的目录路径记入deleteFiles
	 */
	private void readFromConfig(String dirPath, File file, List<String> deleteFiles, List<DownloadObject> validObjects) {
		// Plain files directly under the scanned path are ignored; only subdirectories hold
		// videos.
		if(!file.isDirectory()){
			return;
		}

		File[] files = file.listFiles();
		if (files == null || files.length == 0) {
			return;
		}

		DownloadObject object = DownloadObjectFactory.createDownLoadObject();

		String absolutePath = file.getAbsolutePath();
		// Makes sure the directory path ends with a separator whether or not getAbsolutePath added
		// one.
		object.downloadFileDir = (absolutePath.endsWith(File.separator))
				? absolutePath
				:absolutePath + File.separator;
		int parseResult = PARSE_ILLEGAL;
		// listFiles gives no fixed order, so the .txt file may be parsed before or after the .cfg
		// file; if there are several .cfg files, the last one parsed decides parseResult.
		for (File f : files) {
			if(mCfgFile.isValidate(f)){
				try {
					if(mCfgFile.parse(f, object)){
						parseResult = PARSE_SUCCESS;
					}else{
						parseResult = PARSE_ILLEGAL;
					}
				} catch (IOException e) {
					parseResult = PARSE_EXCEPTION;
					e.printStackTrace();
				}
			}else if(mTxtFile.isValidate(f)){
				try {
					// The .txt result is ignored and never changes parseResult.
					mTxtFile.parse(f, object);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// 解析成功且不可播放时再检测一次是否可播放
		if (parseResult == PARSE_SUCCESS) {
			// testCanDownloadPlay returns false, so this only keeps the flag the .txt file set.
			if(!object.isDownloadPlay){
				object.isDownloadPlay = testCanDownloadPlay(object);
			}
			validObjects.add(object);
		}else if(parseResult == PARSE_ILLEGAL){
			deleteFiles.add(file.getPath());
		}else{
			Logger2.log(TAG, "解析下载配置文件异常！"+ file.getAbsolutePath());
		}
	}
	
	public static boolean testCanDownloadPlay(DownloadObject download){
		// Always false in this code.
		return false;
	}
	
	public void writeToCfgFile(DownloadObject downloadObject ){
		File cfgFile = mCfgFile.getFile(downloadObject);
		//配置文件不存在时创建，否则更新
		if(!cfgFile.exists()){
			mCfgFile.create(downloadObject);
		}else{
			mCfgFile.update(downloadObject);
		}
	}

	public void writeToTxtFile(DownloadObject downloadObject ){
		File txtFile = mTxtFile.getFile(downloadObject);
		//配置文件不存在时创建，否则更新
		if(!txtFile.exists()){
			mTxtFile.create(downloadObject);
		}else{
			mTxtFile.update(downloadObject);
		}
	}

	public void asyncWriteToTxtFile(final DownloadObject downloadObject) {
		// Each call starts its own thread, so overlapping calls for one object have no defined
		// order.
		new Thread(new Runnable() {
			@Override
			public void run() {
				writeToTxtFile(downloadObject);
			}
		}).start();
	}
	
	/**
	 * create a new config while downloading.
	 */
	public boolean createConfig(DownloadObject download){
		Logger2.log("XDownloadService","createConfig, DownloadVideo:"+download.text);
		mCfgFile.create(download);
		mTxtFile.create(download);
		// True whenever the .cfg file exists afterwards: it was there before, or create made the
		// empty file even though it returned false.
		File file = mCfgFile.getFile(download);
		return file.exists();
	}
	
	@SuppressWarnings("unused")
	private static long getRealCompleteSize(DownloadObject downloadVideo){
		// For downloadWay 0 this is the length of the downloaded file, and File.length gives 0 if
		// that file is missing; any other way gives 0.
		if(downloadVideo.downloadWay == 0){
			return new File(downloadVideo.downloadFileDir, downloadVideo.fileName).length();
		}
		return 0;
	}
}
