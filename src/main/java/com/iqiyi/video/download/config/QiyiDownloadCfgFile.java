/*
 * Stores a download task's fields as a Java properties file in the task's download directory and
 * reads them back into a DownloadObject. create makes the directory and an empty file when needed,
 * then calls update, which rewrites the whole file from the bean. parse does the reverse: it fills
 * a bean the caller supplies and uses a per-field default for any key that is absent. getFile is
 * the one place that builds the path, and create, update and delete all go through it. getValue
 * reads a single key without touching a bean.
 */
package com.iqiyi.video.download.config;

import android.text.TextUtils;

import com.iqiyi.video.download.utils.ExceptionHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import org.velreren.basecore.storage.StorageUtil;
import org.velreren.context.QyContext;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean.DownloadStatus;

import logging.Logger2;

/**
 * The class has no instance fields, so one instance can serve any number of tasks. The key strings
 * below are the on-disk format. If a key is renamed, existing files lose that field on parse and
 * the field's default is used instead.
 */
public class QiyiDownloadCfgFile implements ConfigFile<DownloadObject> {

    private static final String TAG = "QiyiDownloadCfgFile";

    /**
     * Added to albumId_tvId to form the file name, so album 100 and tv 200 give 100_200.qiyicfg.
     * isValidate checks for the same suffix.
     */
    public static final String CONFIG_SUFFIX = ".qiyicfg";
    public static final String SECTION_SUFFIX = "000.section";

    private static final String KEY_ALBUMID = "albumid";
    private static final String KEY_TVID = "tvid";
    private static final String KEY_IMGURL = "imgUrl";
    private static final String KEY_FILENAME = "fileName";
    private static final String KEY_FILESIZE = "fileSize";
    private static final String KEY_TEXT = "text";
    /**
     * The value is the DownloadStatus ordinal, so reordering that enum changes how existing files
     * are read back.
     */
    private static final String KEY_STATUS = "status";
    private static final String KEY_PROGRESS = "progress";
    private static final String KEY_DOWNLOADREQUESTURL = "downloadRequestUrl";
    private static final String KEY_DOWNLOADFILEDIR = "downloadFileDir";
    private static final String KEY_FDOWNLOADREQUESTURL = "fDownloadRequestUrl";
    private static final String KEY_EPISODE = "episode";
    private static final String KEY_VIDEODURATION = "videoDuration";
    private static final String KEY_CLM = "clm";
    private static final String KEY_CID = "cid";
    private static final String KEY_RES_TYPE = "res_type";
    /**
     * Also stored as an ordinal and read back through DisplayType.values(), so it depends on the
     * enum's order in the same way.
     */
    private static final String KEY_DISPLAY_TYPE = "display_type";
    private static final String KEY_A_T = "_a_t";
    private static final String KEY_YEAR = "year";
    private static final String KEY_CLICKED = "clicked";
    private static final String KEY_ISDOWNLOADPLAY = "isDownloadPlay";
    private static final String KEY_ERRORCODE = "errorCode";
    private static final String KEY_F4VJSONURL = "f4vJsonUrl";
    private static final String KEY_DOWNLOADWAY = "downloadWay";
    private static final String KEY_DOWNLOADTIME = "downloadTime";
    private static final String KEY_PC = "_pc";
    private static final String KEY_VID = "vid";
    private static final String KEY_SUBTITLE = "subTitle";
    /**
     * Holds bean.getStatus(), which is separate from the status ordinal under KEY_STATUS; parse
     * restores it with setStatus.
     */
    private static final String KEY_TASKSTATUS = "taskStatus";
    private static final String KEY_AUTO = "auto";
    private static final String KEY_DL_COMPLETE_TIME = "dl_complete_time";
    private static final String KEY_DANMAKU_STATE = "danmakuStateOnAdd";
    private static final String KEY_PPS = "pps";
    private static final String KEY_PLAYRC = "playRc";
    private static final String KEY_UNLOCK = "unlock";
    private static final String KEY_PLAY_MODE = "play_mode";
    private static final String KEY_IMG_STATE = "imgUrlState";
    private static final String KEY_NEED_DEL = "mNeedDel";
    private static final String KEY_PAUSED_REASON = "paused_reason";
    private static final String KEY_LID = "lid";
    private static final String KEY_CT = "ct";
    private static final String KEY_CF = "cf";
    private static final String KEY_PROMPTCODE = "promptCode";
    private static final String KEY_EXJSON = "exJson";
    private static final String KEY_AUDIOVID = "audioVid";
    private static final String KEY_ISDOLBYVISION = "isDolbyVision";
    private static final String KEY_ISHDR = "isHDR";
    private static final String KEY_KVMAP = "kvMap";
    private static final String KEY_DR = "dr";
    private static final String KEY_TAIL = "tail_start_point";
    private static final String KEY_BULLET_NUM = "bullet_num";
    private static final String KEY_DRM_TYPE = "drmType";
    private static final String KEY_DRM_VERSION = "drmVersion";
    private static final String KEY_IS_DRMQ_V31 = "isDrmqV31";

    @Override
    public boolean create(DownloadObject bean) {
        File f = getFile(bean);
        if (f != null && f.exists()) {
            Logger2.logParts(TAG, f.getName(), " exist, don't need create file");
            return false;
        }
        try {
            File parentFolder = new File(bean.downloadFileDir);
            boolean mkdirsRet;
            if (!parentFolder.exists()) {
                StorageUtil.checkStorage(QyContext.getAppContext(), null);
                // The mkdirs result is only logged. If the directory could not be made,
                // createNewFile below throws IOException and create returns false.
                mkdirsRet = parentFolder.mkdirs();
                Logger2.logParts(TAG, "parent dir is not exist and create it ,create result:", mkdirsRet);
            }
            // createNewFile returns false if the file appeared after the exists check above; that
            // case counts as failure and the file is not overwritten.
            if (f != null && !f.createNewFile()) {
                Logger2.logParts(TAG, f.getName(), " create fail");
                return false;
            }
            return update(bean);
        } catch (SecurityException e) {
            ExceptionHelper.printStackTrace(e);
            return false;
        } catch (IOException e) {
            ExceptionHelper.printStackTrace(e);
            return false;
        }
    }

    @Override
    public synchronized boolean update(DownloadObject bean) {
        Logger2.log(TAG, "update cfg file start");
        if (bean == null) {
            Logger2.log(TAG, "bean is null ,don't need to update");
            return false;
        }
        // The two ids name the file. Without this check, getFile would build a name such as
        // null_null.qiyicfg.
        if (bean.getAlbumId() == null || bean.getTVId() == null) {
            return false;
        }
        try {
            Properties properties = new Properties();
            properties.put(KEY_ALBUMID, bean.getAlbumId());
            properties.put(KEY_TVID, bean.getTVId());
            properties.put(KEY_IMGURL, bean.imgUrl == null ? "" : bean.imgUrl);
            properties.put(KEY_FILENAME, bean.fileName == null ? "" : bean.fileName);
            properties.put(KEY_FILESIZE, String.valueOf(bean.fileSize));
            properties.put(KEY_TEXT, bean.text == null ? "" : bean.text);
            // Stored as an index. parse maps it back with DownloadStatus.values(), so a stored 2
            // becomes values()[2].
            properties.put(KEY_STATUS, String.valueOf(bean.status.ordinal()));
            properties.put(KEY_PROGRESS, String.valueOf(bean.progress));
            properties.put(KEY_DOWNLOADREQUESTURL, bean.downloadRequestUrl == null ? "" : bean.downloadRequestUrl);
            properties.put(KEY_DOWNLOADFILEDIR, bean.downloadFileDir == null ? "" : bean.downloadFileDir);
            properties.put(KEY_FDOWNLOADREQUESTURL, bean.fDownloadRequestUrl == null ? "" : bean.fDownloadRequestUrl);
            properties.put(KEY_EPISODE, String.valueOf(bean.episode));
            properties.put(KEY_VIDEODURATION, String.valueOf(bean.videoDuration));
            properties.put(KEY_CLM, bean.clm == null ? "" : bean.clm);
            properties.put(KEY_CID, String.valueOf(bean.cid));
            properties.put(KEY_RES_TYPE, String.valueOf(bean.res_type));
            properties.put(KEY_DISPLAY_TYPE, String.valueOf(bean.displayType.ordinal()));
            properties.put(KEY_A_T, bean._a_t == null ? "" : bean._a_t);
            properties.put(KEY_YEAR, bean.year == null ? "" : bean.year);
            properties.put(KEY_CLICKED, String.valueOf(bean.clicked));
            properties.put(KEY_ISDOWNLOADPLAY, String.valueOf(bean.isDownloadPlay));
            properties.put(KEY_ERRORCODE, bean.errorCode == null ? "" : bean.errorCode);
            properties.put(KEY_F4VJSONURL, bean.f4vJsonUrl == null ? "" : bean.f4vJsonUrl);
            properties.put(KEY_DOWNLOADWAY, String.valueOf(bean.downloadWay));
            properties.put(KEY_DOWNLOADTIME, String.valueOf(bean.downloadTime));
            properties.put(KEY_PC, String.valueOf(bean._pc));
            properties.put(KEY_VID, bean.vid == null ? "" : bean.vid);
            properties.put(KEY_SUBTITLE, bean.subTitle == null ? "" : bean.subTitle);
            properties.put(KEY_TASKSTATUS, String.valueOf(bean.getStatus()));
            properties.put(KEY_AUTO, String.valueOf(bean.auto));
            properties.put(KEY_DL_COMPLETE_TIME, String.valueOf(bean.dl_complete_time));
            properties.put(KEY_DANMAKU_STATE, String.valueOf(bean.danmakuStateOnAdd));
            properties.put(KEY_PLAYRC, String.valueOf(bean.playRc));
            properties.put(KEY_UNLOCK, String.valueOf(bean.unlock));
            properties.put(KEY_PLAY_MODE, String.valueOf(bean.play_mode));
            properties.put(KEY_IMG_STATE, String.valueOf(bean.imgUrlState));
            properties.put(KEY_NEED_DEL, String.valueOf(bean.mNeedDel));
            // lid, ct and cf go through String.valueOf with no null guard. A null value is written
            // as the text "null", and parse reads it back as that text, not as null.
            properties.put(KEY_LID, String.valueOf(bean.lid));
            properties.put(KEY_CT, String.valueOf(bean.ct));
            properties.put(KEY_CF, String.valueOf(bean.cf));
            // A null exJson or audioVid is left out of the file, so parse reads it back as null.
            if (bean.exJson != null) {
                properties.put(KEY_EXJSON, bean.exJson);
            }
            if (bean.audioVid != null) {
                properties.put(KEY_AUDIOVID, bean.audioVid);
            }
            properties.put(KEY_ISDOLBYVISION, String.valueOf(bean.isDolbyVision));
            properties.put(KEY_ISHDR, String.valueOf(bean.isHDR));
            // The bean builds this string itself. parse passes the same string back to
            // setKVMapByString.
            properties.put(KEY_KVMAP, bean.getKVMapString());
            properties.put(KEY_DR, String.valueOf(bean.dr));
            properties.put(KEY_TAIL, String.valueOf(bean.video_tail_start_point));
            properties.put(KEY_BULLET_NUM, String.valueOf(bean.bullet_num));
            properties.put(KEY_DRM_TYPE, String.valueOf(bean.drmType));
            properties.put(KEY_DRM_VERSION, String.valueOf(bean.drmVersion));
            properties.put(KEY_IS_DRMQ_V31, String.valueOf(bean.isDrmqV31));

            // The path is resolved only after all properties are collected. A null file here means
            // getFile caught an exception.
            File file = getFile(bean);
            if (null == file) {
                Logger2.log(TAG, "DownloadBean is null，do not update config file");
                return false;
            }
            // FileOutputStream truncates the existing file first; if store throws, the old
            // contents are already gone.
            FileOutputStream outputStream = new FileOutputStream(file);
            try {
                // With an empty comment string, store writes a bare comment line and a timestamp
                // line before the escaped key=value entries.
                properties.store(outputStream, "");
            } finally {
                // Closed in finally, so the stream is released even when store throws.
                outputStream.close();
            }
            Logger2.log(TAG, "config file update success");
            return true;
        } catch (IOException e) {
            ExceptionHelper.printStackTrace(e);
            return false;
        }
    }

    @Override
    public boolean delete(DownloadObject bean) {
        File f = getFile(bean);
        if (f != null) {
            return f.delete();
        }
        return false;
    }

    @Override
    public File getFile(DownloadObject bean) {
        try {
            return new File(bean.downloadFileDir, bean.getAlbumId() + "_" + bean.getTVId() + CONFIG_SUFFIX);
        } catch (SecurityException e) {
            ExceptionHelper.printStackTrace(e);
            return null;
        }
    }

    @Override
    public boolean isValidate(File file) {
        return file != null && file.exists() && file.getAbsolutePath().endsWith(CONFIG_SUFFIX);
    }

    @Override
    public boolean parse(File file, DownloadObject bean) {
        if (file == null || !file.exists() || bean == null) {
            return false;
        }

        FileInputStream inputStream = null;

        try {
            inputStream = new FileInputStream(file);
            Properties properties = new Properties();
            properties.load(inputStream);
            bean.albumId = properties.getProperty(KEY_ALBUMID, "");
            bean.tvId = properties.getProperty(KEY_TVID, "");
            // Called right after both ids are read, so the download key is built from the values
            // in the file, not from what the bean held before.
            bean.setDownloadKey(bean.albumId, bean.tvId);
            bean.imgUrl = properties.getProperty(KEY_IMGURL, "");
            bean.fileName = properties.getProperty(KEY_FILENAME, "");
            // A missing key and an empty stored value both give 0 here, because the empty string
            // is checked before parsing.
            bean.fileSize = TextUtils.isEmpty(properties.getProperty(KEY_FILESIZE, "")) ? 0 : Long.parseLong(properties.getProperty(KEY_FILESIZE, ""));
            bean.text = properties.getProperty(KEY_TEXT, "");
            bean.status = DownloadStatus.values()[Integer.parseInt(properties.getProperty(KEY_STATUS, "0"))];
            bean.progress = Float.parseFloat(properties.getProperty(KEY_PROGRESS, "0"));
            bean.downloadRequestUrl = properties.getProperty(KEY_DOWNLOADREQUESTURL, "");
            // The directory holding the config file takes precedence over the stored one
            String path = file.getParent();
            // A file with no parent, such as a bare relative name, falls back to the stored
            // directory. Otherwise a slash is always appended, so a parent of /sdcard/dl becomes
            // /sdcard/dl/.
            if (TextUtils.isEmpty(path)) {
                bean.downloadFileDir = properties.getProperty(KEY_DOWNLOADFILEDIR, "");
            } else {
                if (path.endsWith("/")) {
                    bean.downloadFileDir = path;
                } else {
                    bean.downloadFileDir = path + "/";
                }
            }
            bean.fDownloadRequestUrl = properties.getProperty(KEY_FDOWNLOADREQUESTURL, "");
            bean.episode = Integer.parseInt(properties.getProperty(KEY_EPISODE, "0"));
            bean.videoDuration = Long.parseLong(properties.getProperty(KEY_VIDEODURATION, "0"));
            bean.cid = Integer.parseInt(properties.getProperty(KEY_CID, "0"));
            bean.clm = properties.getProperty(KEY_CLM, "");
            bean.res_type = Integer.parseInt(properties.getProperty(KEY_RES_TYPE, "0"));
            bean.displayType = DownloadObject.DisplayType.values()[Integer.parseInt(properties.getProperty(KEY_DISPLAY_TYPE, "0"))];
            // _a_t and year have no default, so a missing key leaves them null. update writes null
            // as "", so after a save and load these fields are "" rather than null.
            bean._a_t = properties.getProperty(KEY_A_T);
            bean.year = properties.getProperty(KEY_YEAR);
            bean.clicked = Integer.parseInt(properties.getProperty(KEY_CLICKED, "0"));
            bean.isDownloadPlay = Boolean.parseBoolean(properties.getProperty(KEY_ISDOWNLOADPLAY, String.valueOf(false)));
            // The default is "0", unlike most string fields, which default to "".
            bean.errorCode = properties.getProperty(KEY_ERRORCODE, "0");
            bean.f4vJsonUrl = properties.getProperty(KEY_F4VJSONURL, "");
            bean.downloadWay = Integer.parseInt(properties.getProperty(KEY_DOWNLOADWAY, "3"));
            bean.downloadTime = Long.parseLong(properties.getProperty(KEY_DOWNLOADTIME, "0"));
            bean._pc = Integer.parseInt(properties.getProperty(KEY_PC, "0"));
            bean.vid = properties.getProperty(KEY_VID, "");
            bean.subTitle = properties.getProperty(KEY_SUBTITLE, "");
            bean.setStatus(Integer.parseInt(properties.getProperty(KEY_TASKSTATUS, "0")));
            bean.auto = Integer.parseInt(properties.getProperty(KEY_AUTO, "0"));
            bean.dl_complete_time = Long.parseLong(properties.getProperty(KEY_DL_COMPLETE_TIME, "0"));
            bean.danmakuStateOnAdd = Boolean.parseBoolean(properties.getProperty(KEY_DANMAKU_STATE, String.valueOf(false)));
            bean.playRc = Long.parseLong(properties.getProperty(KEY_PLAYRC, "0"));
            bean.unlock = Integer.parseInt(properties.getProperty(KEY_UNLOCK, "0"));
            bean.play_mode = Integer.parseInt(properties.getProperty(KEY_PLAY_MODE, "-1"));
            bean.imgUrlState = Integer.parseInt(properties.getProperty(KEY_IMG_STATE, "0"));
            bean.mNeedDel = Integer.parseInt(properties.getProperty(KEY_NEED_DEL, "0"));
            bean.lid = properties.getProperty(KEY_LID); 
            bean.ct = properties.getProperty(KEY_CT);
            bean.cf = properties.getProperty(KEY_CF);
            bean.exJson = properties.getProperty(KEY_EXJSON);
            bean.audioVid = properties.getProperty(KEY_AUDIOVID);
            bean.isDolbyVision = Boolean.parseBoolean(properties.getProperty(KEY_ISDOLBYVISION, String.valueOf(false)));
            bean.isHDR = Boolean.parseBoolean(properties.getProperty(KEY_ISHDR, String.valueOf(false)));
            // A file without kvMap passes null to setKVMapByString.
            bean.setKVMapByString(properties.getProperty(KEY_KVMAP));
            bean.dr = Integer.parseInt(properties.getProperty(KEY_DR, "-1"));
            bean.video_tail_start_point = Long.parseLong(properties.getProperty(KEY_TAIL, "0"));
            bean.bullet_num = Integer.parseInt(properties.getProperty(KEY_BULLET_NUM, "-11"));
            bean.drmType = Integer.parseInt(properties.getProperty(KEY_DRM_TYPE, String.valueOf(-999)));
            bean.drmVersion = Integer.parseInt(properties.getProperty(KEY_DRM_VERSION, "0"));
            bean.isDrmqV31 = Boolean.parseBoolean(properties.getProperty(KEY_IS_DRMQ_V31, "false"));
            return true;
        } catch (FileNotFoundException e) {
            ExceptionHelper.printStackTrace(e);
            return false;
        } catch (IOException e) {
            ExceptionHelper.printStackTrace(e);
            return false;
        } finally {
            // Closing happens in finally whether or not parsing succeeded. A failure to close is
            // only logged and does not change the return value.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    ExceptionHelper.printStackTrace(e);
                }
            }
        }
    }

    public String getValue(File file, String key) {
        if (file == null || !file.exists()) {
            return "";
        }

        FileInputStream inputStream = null;

        try {
            inputStream = new FileInputStream(file);
            Properties properties = new Properties();
            properties.load(inputStream);

            // Checking containsKey first means an absent key falls through to the final "" instead
            // of returning getProperty's null.
            if(properties.containsKey(key)){
                return properties.getProperty(key);
            }
        } catch (IllegalArgumentException e) {
            ExceptionHelper.printStackTrace(e);
        } catch (IOException e) {
            ExceptionHelper.printStackTrace(e);
        } catch (OutOfMemoryError e) {
            ExceptionHelper.printStackTrace(e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    ExceptionHelper.printStackTrace(e);
                }
            }
        }

        return "";
    }
}
