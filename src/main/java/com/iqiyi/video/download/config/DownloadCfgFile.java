/*
 * Reads a legacy per-video ".cfg" properties file into a DownloadObject; writing to it is switched
 * off. parse loads the properties and fills in the title, subtitle or episode, play and image
 * addresses, size, display type and file id, then splits that id into its first character and the
 * rest. It reports success only when the id, its id part and the title are all non-empty. create
 * makes the directory and an empty file, then calls update, which only logs and returns false.
 * getFile builds the path from downloadFileDir and fileId, so both must be set before create,
 * delete or getFile.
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
 * 旧格式，已经废弃
 * File example in SD Card (filePath & file's content)
 * filePath:/mnt/sdcard/Android/data/com.velreren.video/files/video_110003_5/entity_1541_7_1.cfg
 * name=冰川天女 第1集
 * channlename=冰川天女
 * folder=1
 * class_name=电视剧
 * class_id=2
 * subclass_name=港台剧
 * subclass_id=20
 * count=1
 * can_use_flag=0
 * set_useable_time=1375409830356
 * find_new_num=0
 * detail_id=71665
 * fid=1541_7_1
 * malv=
 * spend_time=9342
 * allsize=56823236
 * bp=false
 * bp_allsize=0
 * bp_type=null
 * playeradd=
 * imgadd=
 * qiyi_cdn_url=false
 * subpath=
 * bt_file_mask=
 * video_type=
 * create_time=0
 * download_all_flag=true
 * h5_type=
 * h5_url=
 * source_type=-1
 */
public class DownloadCfgFile implements ConfigFile<DownloadObject> {
	
	private static final String TAG = "XDownloadService";
	
	private static final String CONFIG_SUFFIX = ".cfg";
	/**
	 * The key is read exactly as spelled; its value becomes the file id only when bp is true.
	 */
	private static final String KEY_VIDEO_ID = "vidioid";
	private static final String KEY_FID = "fid";

	private static final String KEY_DIR_ID = "detail_id";

	//用于视频播放相关信息
	private static final String KEY_NAME = "name";//视频标题名称
	private static final String KEY_PLAYER_ADD = "playeradd"; //播放地址
	private static final String KEY_IMG_ADD = "imgadd"; //视频图片地址
	private static final String KEY_MALV = "malv";//码率

	//用于加载视频名：如果folder=0 取name字段，否则取channlename字段
	private static final String KEY_CHANNEL_NAME = "channlename";
	private static final String KEY_FOLDER = "folder";
	/**
	 * A numeric count becomes the episode number and a "第N集" subtitle unless content_type is ugc
	 * or ipd.
	 */
	private static final String KEY_COUNT_NAME = "count"; //视频集数
	private static final String KEY_CLASS_NAME = "class_name";
	private static final String KEY_CLASS_ID = "class_id";
	private static final String KEY_SUBCLASS_NAME = "subclass_name";
	private static final String KEY_SUBCLASS_ID = "subclass_id";
	private static final String KEY_BP = "bp";//是否断点下载
	private static final String KEY_CREATE_TIME = "create_time"; //文件创建时间
	private static final String KEY_QIYI_URL = "qiyi_cdn_url";
	private static final String KEY_UGC = "isugc";

	private static final String KEY_H5_TYPE = "h5_type";
	private static final String KEY_H5_URL = "h5_url";
	private static final String KEY_JISU_UI = "jisu_ui";
	private static final String KEY_HP_TYPE = "source_type";
	private static final String KEY_H265_TYPE = "video_type";
	private static final String KEY_BP_TYPE = "bp_type";
	private static final String KEY_BP_ALL_SIZE = "bp_allsize";
	private static final String KEY_ALL_SIZE = "allsize"; //文件大小
	private static final String KEY_BT_FILE_MASK = "bt_file_mask";//bt多文件下载选中文件
	/**
	 * "ugc" or "ipd" makes the subtitle equal to the title instead of an episode label.
	 */
	private static final String KEY_CONTENT_TYPE = "content_type";//内容类型，如ugc、ipd

	
	@Deprecated
	@Override
	public boolean create(final DownloadObject object) {
		boolean result = false;
		File theDir = null;
		File configFile = getFile(object);
		// An existing file is left untouched and reported as false; DownloadConfigMgr calls update
		// instead when the file already exists.
		if(configFile.exists()){
			Logger2.log(TAG, "cfg already exist! return false:1,filePath:"+ configFile.getAbsolutePath());
		}else{
			try {
				theDir = new File(object.downloadFileDir);
				if(!theDir.exists()){
					// The mkdirs result is only logged; if the directory is still missing, the
					// failure shows up at createNewFile.
					final boolean makesDirResult = theDir.mkdirs();
					Logger2.log(TAG, "cfg create-dir return: "+ makesDirResult +",dirPath:"+ theDir.getAbsolutePath());
				}
				final boolean createResult = configFile.createNewFile();
				if(!createResult){
					Logger2.log(TAG, "cfg create return false:2,filePath:"+ configFile.getAbsolutePath());
				}else{
					// update always returns false, so create reports false even after it has made
					// the empty file.
					result = update(object);
				}
			} catch (IOException e) {
				Logger2.log(TAG, "cfg create return false:3    "+ e +",filePath:"+ configFile.getAbsolutePath());
				e.printStackTrace();
			}
		}
		return result;
	}

	@Override
	public boolean delete(DownloadObject object) {
		// Returns false when there is no file to remove.
		return getFile(object).delete();
	}

	@Deprecated
	@Override
	public boolean update(DownloadObject object) {
		//cfg文件已经废弃，不再往cfg文件写入下载信息
		Logger2.log(TAG, "开始写CFG配置文件...已废弃！");
		// Always false, which is also what create passes on.
		return false;
	}

	@Override
	public boolean parse(File file, DownloadObject object)
			throws IOException {
		boolean result = false;
		// A null file, a missing file or a null object gives false without reading; an IOException
		// from opening or loading still reaches the caller after the finally block closes the
		// stream.
		if(file == null || !file.exists() || object == null){
			return result;
		}
		FileInputStream fileInput = null;
		try {
			fileInput = new FileInputStream(file);
			final Properties properties = new Properties();
			properties.load(fileInput);

			// 3 设置视频名称
			object.text = properties.getProperty(KEY_NAME, "");
			// This value is overwritten in both branches below, e.g. count=1 gives episode 1 and
			// subtitle "第1集".
			object.subTitle = properties.getProperty(KEY_COUNT_NAME,"");
			String type = properties.getProperty(KEY_CONTENT_TYPE, "");
			if(!TextUtils.isEmpty(type) && (type.equals("ugc") || type.equals("ipd"))) {
				object.subTitle = object.text;
			}else{
				object.subTitle = properties.getProperty(KEY_COUNT_NAME,"");
				if (StringUtils.isNumeric(object.subTitle)) {
					object.episode = Integer.parseInt(object.subTitle);
					object.subTitle = "第" + object.subTitle + "集";
				}
			}
			// 设置视频播放地址
			object.playAddress = properties.getProperty(KEY_PLAYER_ADD, "");
			// 3.3 设置视频图标
			object.imgUrl = properties.getProperty(KEY_IMG_ADD, "");

			String allSizeProperty = properties.getProperty(KEY_ALL_SIZE, "");
			// fileSize stays unchanged when allsize is absent or not numeric;
			// DownloadTxtFile.parse later fills it only if it is still 0.
			if (!TextUtils.isEmpty(allSizeProperty) && StringUtils.isNumeric(allSizeProperty)) {
				object.fileSize = Long.parseLong(allSizeProperty);
			}

			//区分单集视频还是分集视频
			String folderProperty = properties.getProperty(KEY_FOLDER, "");
			// Only the exact string "0" means a single episode; a missing folder key falls into
			// the variety branch.
			if ("0".equals(folderProperty)) {
				//folder为0表示单集视频
				object.displayType = DownloadObject.DisplayType.SINGLE_EPISODE;
			} else {
				//否则表示分集视频，ChannelName代表标题
				object.displayType = DownloadObject.DisplayType.VARIETY_TYPE;
				object.clm = properties.getProperty(KEY_CHANNEL_NAME, "");

				// An empty channel name falls back to the title, so a variety entry always has the
				// same label as the title at least.
				if (TextUtils.isEmpty(object.clm)) {
					object.clm = object.text;
				}
			}

			String isBpDownloadStr = properties.getProperty(KEY_BP, "");
			boolean isBpDownload = false;
			// Only text that Boolean.parseBoolean reads as true (case-insensitive) switches to the
			// video-id key; the header sample bp=false uses fid=1541_7_1.
			if (!TextUtils.isEmpty(isBpDownloadStr) && Boolean.parseBoolean(isBpDownloadStr)) {
				isBpDownload = true;
			}
			if (isBpDownload) {
				//视频id作为视频的唯一标识符
				String bpFid = properties.getProperty(KEY_VIDEO_ID, "");
				object.fileId = bpFid;
			} else {
				//资源id作为文件的唯一标识符
				String fid = properties.getProperty(KEY_FID, "");
				object.fileId = fid;
			}

			if (!TextUtils.isEmpty(object.fileId)) {
				//首字符与其余部分分开设置
				String drm = object.fileId.substring(0, 1);
				String coreId = object.fileId.substring(1);
                object.setIdParts(drm, coreId);
			}
			//2：已完成，0：未完成
			if(isDownloadComplete(object)){
				object.setStatus(2);
			}else{
				object.setStatus(0);
			}

			// A missing id, id part or title makes DownloadConfigMgr treat the directory as
			// illegal.
			if(!TextUtils.isEmpty(object.fileId) && !TextUtils.isEmpty(object.getIdPart())
					&& !TextUtils.isEmpty(object.text)){
				result = true;
			}

		}finally{
			// Close errors are only printed, so they cannot replace the parse result or an earlier
			// exception.
			if(fileInput != null){
				try {
					fileInput.close();
				} catch (Exception e) {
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
		// Only existence and the suffix are checked; the file content is not inspected.
		return file.getAbsolutePath().endsWith(CONFIG_SUFFIX);
	}

	@Override
	public File getFile(DownloadObject object) {
		// A null fileId yields the name "null.cfg" through string concatenation.
		return new File(object.downloadFileDir, object.fileId + CONFIG_SUFFIX);
	}

	private boolean isDownloadComplete(DownloadObject object){
		// Always false, which fixes the status set in parse at 0.
		return false;
	}
}
