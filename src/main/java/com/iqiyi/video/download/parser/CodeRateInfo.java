/*
 * Parses the JSON response handed to getResourceInfoByType into the public and private fields of
 * one CodeRateInfo for the album, tvid and res_type given to the constructor. That method checks
 * for a "setting" object with "dl_type" and for "album" and "video" objects, then runs the private
 * read* helpers in a fixed order, each filling its own group of fields from one sub-object. After
 * that, when the caller passes INTERFACE_DOWNLOAD_WAY_NO, dl_type picks the download way. The
 * readers write straight into the instance, so a sub-object missing on a later call leaves the
 * earlier values in place.
 */
package com.iqiyi.video.download.parser;

import android.text.TextUtils;

import com.iqiyi.video.download.constants.DownloadCommon;
import com.iqiyi.video.download.deliver.DownloadQosHelper;
import com.iqiyi.video.download.monitor.DownloadInfoMonitor;
import com.iqiyi.video.download.utils.ExceptionHelper;
import com.velreren.video.child.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.context.QyContext;

import logging.DebugLog;

/**
 * 该class对ts_res这个rest节点做结构化保存
 */
public class CodeRateInfo {

  private static final String TAG = "MixDownloadTask";
  /**
   * Only INTERFACE_DOWNLOAD_WAY_NO is compared in this class; any other value passed to
   * getResourceInfoByType skips all dl_type handling, including the forbid-download case.
   */
  public static final int INTERFACE_DOWNLOAD_WAY_NO = 0;
  public static final int INTERFACE_DOWNLOAD_WAY_MP4 = 1;
  public static final int INTERFACE_DOWNLOAD_WAY_F4V = 2;
  public static final int INTERFACE_DOWNLOAD_WAY_QSV = 4;

  public String albumId;
  public String tvid;
  public int res_type;

  public int _blk;
  public String _img;
  public int _pc;
  public String tvText = "";
  public long length = 0;
  public String vid = "";
  public long pid = 0;
  public int episode = 0;
  public int _tvs;
  public String _a_t;
  public String year;
  
  /**
   * Stays 0 until readVideo runs, which writes -1 when "play_mode" is absent.
   */
  private int play_mode;
  
  /**
   * @see #getLogo()
   * @see #setLogo(int)
   */
  private int logo;
  /**
   * @see #getLogoPosition()
   * @see #setLogo_position(int)
   */
  private int logo_position;
  /**
   * @see #getLogoHidden()
   * @see #setLogo_hidden(String)
   */
  private String logo_hidden;

  public long videoDuration;
  public String clm;
  public String mp4_url = "";
  /**
   * No parse step writes pps_url; only setPps_url changes it from the empty default.
   */
  public String pps_url = "";
  public String f4v_url = "";
  /**
   * Set by onDownloadWayQsvNew when dl_type is 4, or by setHCDNDownloader; other dl_type values
   * leave it unchanged.
   */
  public boolean isHCDNDownloader;
  /**
   * Set to true only when dl_type is 0 and the caller passed INTERFACE_DOWNLOAD_WAY_NO; nothing in
   * the parse resets it to false.
   */
  public boolean forbidDownload = false;

  /**
   * Stores the three identifiers through the setters; res_type later picks the keys that readTsRes
   * and readMp4Res look up.
   */
  public CodeRateInfo(String albumId, String tvid, int res_type) {
    setAlbumId(albumId);
    setTvid(tvid);
    setRes_type(res_type);
  }
  public String v2_img = "";
  public String subtitle = "";
  public int ctype;
  public String sourceId = "";
  public int vipVideo = -1;
  public String vipType = "";
  //video tail start point
  public long video_tail_start_point;
  //视频预览图
  public String pre_img_url = "";
  public String pre_img_rule;
  public int pre_img_interval;
  /**
   * No parse step writes this; only setSystemCore changes it.
   */
  public boolean isSystemCore = false;
  //服务器列表相关信息
  public String plistTitle = "";
  public String plistImg = "";
  /**
   * Starts at -1, but readPlist overwrites it with optInt, which gives 0 when "album_order" is
   * absent and plist_info is present.
   */
  public int plistOrder = -1;
  private int cpt_r;
  public String payMark = "-1";

  public String starInfo;

  public String downloadAuth = "";
  private String dl_cache_day;
  public int mDanmuCtrl = 1;

  public String displayMainTitle = "";
  public String displaySubTitle = "";

  public int bullet_num;

  public int cid = -1;

  /**
   * 根据restFileObj, 更新最佳码流的数据到CodeRateInfo对象
   *
   * @param resObj rest中ts_res的节点
   */
  private void readTsRes(JSONObject resObj) {
    // With no ts_res object, vid, length and f4v_url keep whatever they held before.
    if (null == resObj) {
      return;
    }
    DebugLog.log(TAG, "resObj = ", resObj);
    // The ts_res keys are the res_type number as text, e.g. res_type 8 looks up "8".
    String key_restype = "" + res_type;
    DebugLog.log(TAG, "key_restype = ", key_restype);
    JSONObject vidObj = null;
    if (resObj.has(key_restype)) {
      // If the key exists but its value is not a JSON object, vidObj stays null and the fallback
      // chain below is not tried.
      vidObj = resObj.optJSONObject(key_restype);
    } else {
      DebugLog.print(TAG, "找不到对应的ts码流，查询替代码流");
      // Fallback order is 16, 8, 4, 128, 512; the first key holding an object wins, e.g. an object
      // with only "4" and "128" yields "4".
      if (resObj.optJSONObject("16") != null) {
        DebugLog.print(TAG, "使用720P ts码流");
        vidObj = resObj.optJSONObject("16");
      } else if (resObj.optJSONObject("8") != null) {
        DebugLog.print(TAG, "使用高清ts码流");
        vidObj = resObj.optJSONObject("8");
      } else if (resObj.optJSONObject("4") != null) {
        DebugLog.print(TAG, "使用流畅ts码流");
        vidObj = resObj.optJSONObject("4");
      } else if (resObj.optJSONObject("128") != null) {
        DebugLog.print(TAG, "使用极速ts码流");
        vidObj = resObj.optJSONObject("128");
      } else if (resObj.optJSONObject("512") != null) {
        DebugLog.print(TAG, "使用1080p ts码流");
        vidObj = resObj.optJSONObject("512");
      }
    }
    if (vidObj != null) {
      DebugLog.log(TAG, "vidObj = ", vidObj);
      vid = vidObj.optString("vid");
      // optLong gives 0 when "len" is absent, so length is reset rather than kept.
      length = vidObj.optLong("len");
      f4v_url = vidObj.optString("f4v_url");
    } else {
      DebugLog.print(TAG, "vidObj == null");
    }
  }
  /**
   * 根据rest FileObj更新最佳码流的数据到CodeRateInfo对象
   *
   * @param mp4ResObj rest中mp4_res的节点
   */
  private void readMp4Res(JSONObject mp4ResObj) {
    if (null == mp4ResObj) {
      return;
    }
    DebugLog.log(TAG, "mp4ResObj = ", mp4ResObj);
    int _res_type;
    // Maps the ts res_type to an mp4_res key: 128 to 1, 8 to 2, 4 to 32, 16 and 512 to 64,
    // anything else to 1. For example res_type 512 looks up "64"; if only "32" and "1" exist, the
    // fallback picks "32" because "2" is checked first.
    switch (res_type) {
      case 128:
        _res_type = 1;
        break;
      case 8:
        _res_type = 2;
        break;
      case 4:
        _res_type = 32;
        break;
      case 16:
      case 512:
        _res_type = 64;
        break;
      default:
        _res_type = 1;
        break;
    }
    String key_mp4res = "" + _res_type;
    DebugLog.log(TAG, "key_mp4res = ", key_mp4res);
    JSONObject mp4Obj = null;
    if (mp4ResObj.has(key_mp4res)) {
      mp4Obj = mp4ResObj.optJSONObject(key_mp4res);
    } else {
      DebugLog.print(TAG, "找不到对应的mp4码流，查询替代码流");
      // The fallback never tries "64", so a response whose only entry is "64" still reaches this
      // chain only when the mapped key was something else.
      if (mp4ResObj.optJSONObject("2") != null) {
        DebugLog.print(TAG, "使用高清MP4码流");
        mp4Obj = mp4ResObj.optJSONObject("2");
      } else if (mp4ResObj.optJSONObject("32") != null) {
        DebugLog.print(TAG, "使用流畅MP4码流");
        mp4Obj = mp4ResObj.optJSONObject("32");
      } else if (mp4ResObj.optJSONObject("1") != null) {
        DebugLog.print(TAG, "使用极速MP4码流");
        mp4Obj = mp4ResObj.optJSONObject("1");
      }
    }
    if (mp4Obj != null) {
      DebugLog.log(TAG, "mp4Obj = ", mp4Obj);
      // Only the url is read here; when no entry matches, mp4_url keeps its earlier value.
      mp4_url = mp4Obj.optString("url");
      DebugLog.log(TAG, "mp4_url = ", mp4_url);
    } else {
      DebugLog.print(TAG, "mp4Obj == null");
    }
  }
  /**
   * set data from "album" rest
   */
  private void readAlbum(JSONObject albumObj) {
    // Each value goes through readInt/readLong/readString, so missing keys write the given default
    // and overwrite earlier values. Note the JSON key "_t" fills _a_t and "_pid" fills pid.
    this._blk = readInt(albumObj, "_blk", 0);
    this._tvs = readInt(albumObj, "_tvs", 0);
    this._a_t = readString(albumObj, "_t", "");
    this.year = readString(albumObj, "year", "");
    this._pc = readInt(albumObj, "_pc", 0);
    this.v2_img = readString(albumObj, "v2_img", "");
    this.clm = readString(albumObj, "clm", "");
    this.pid = readLong(albumObj, "_pid", 0);
    this.cid = readInt(albumObj,"_cid",0);
    logo = readInt(albumObj, "logo", 0);
    logo_position = readInt(albumObj, "logo_position", 0);
    logo_hidden = readString(albumObj, "logo_hidden", "");
    cpt_r = readInt(albumObj, "cpt_r", 0);
  }
  /**
   * set data from "video" rest
   */
  private void readVideo(JSONObject videoObj) {
    this.episode = readInt(videoObj, "_od", 0);
    this.tvText = readString(videoObj, "_n", "");
    this.subtitle = readString(videoObj, "subtitle", "");
    this._img = readString(videoObj, "_img", "");
    // "_dn" is read as an int and widened to long, so values beyond int range come back as the
    // default 0 from optInt.
    this.videoDuration = readInt(videoObj, "_dn", 0);
    this.ctype = readInt(videoObj, "video_ctype", -1);
    this.sourceId = readString(videoObj, "source_id", "");
    this.vipVideo = readInt(videoObj, "boss_type", -1);
    this.vipType = readString(videoObj, "vip_type", "");
    // Stored as text of the int, e.g. a missing "pay_mark" gives "-1" and 2 gives "2".
    this.payMark = "" + readInt(videoObj, "pay_mark", -1);

    this.play_mode = readInt(videoObj, "play_mode", -1);
    this.dl_cache_day = readString(videoObj, "dl_cache_day", "");
    this.video_tail_start_point = readInt(videoObj, "video_tail_start_point", 0);
    // Defaults to -11 when "bullet_num" is absent.
    this.bullet_num = readInt(videoObj, "bullet_num", -11);
  }
  /**
   * set data from "pre_img" rest
   */
  private void readPreImg(JSONObject preImgObj) {
    if (null == preImgObj) {
      return;
    }
    // optString and optInt return "" and 0 for absent keys, so a pre_img object without
    // "pre_img_url" clears any earlier URL.
    this.pre_img_url = preImgObj.optString("pre_img_url");
    this.pre_img_rule = preImgObj.optString("rule");
    this.pre_img_interval = preImgObj.optInt("interval");
  }

  private void readStarInfo(JSONObject starInfoObj) {
    if (null == starInfoObj) {
      return;
    }
    // Keeps the whole "ta" object serialized as JSON text rather than individual fields.
    starInfo = starInfoObj.toString();
    if (!TextUtils.isEmpty(starInfo)) {
      DebugLog.log(TAG, "starInfo:", starInfo);
    }
  }

  private void readPlist(JSONObject plistObj) {
    if (null == plistObj) {
      return;
    }
    // Like readPreImg, absent keys in a present plist_info become "" or 0.
    this.plistTitle = plistObj.optString("title");
    this.plistImg = plistObj.optString("img");
    this.plistOrder = plistObj.optInt("album_order");
  }

  private void readDisplayTitle(JSONObject titleObj) {
    if(null == titleObj) {
      return;
    }
    // Only a present displayTitle object replaces the titles; absent keys become "".
    displayMainTitle = titleObj.optString("main_title");
    displaySubTitle = titleObj.optString("sub_title");
  }

  /**
   * Called when the server returns the QSV download way; uses the HCDN downloader unless both
   * the curl and HCDN libraries failed to load.
   */
  private void onDownloadWayQsvNew() {
    DebugLog.log(TAG, "CodeRateInfo  curlAndHCDNLoadFailed:", DownloadCommon.isCurlAndHCDNLoadFailed());

    if (!DownloadCommon.isCurlAndHCDNLoadFailed()) {
      isHCDNDownloader = true;
    } else {
      DebugLog.print(TAG, "curl&hcdn库同时加载失败");
      // Reports error code "5003-2" through the QoS helper before falling back to a non-HCDN
      // download.
      DownloadQosHelper.deliverDownloadQosForErrorCode(QyContext.getAppContext(), "5003-2");
      isHCDNDownloader = false;
    }
  }

  /**
   * read int from specific json object
   */
  public static int readInt(JSONObject jo, String key, int defValue) {
    // Returns defValue for a null object, an empty key, a missing key, or a value optInt cannot
    // read as a number; has() is checked first so a present key with an unreadable value still
    // yields defValue.
    if (null == jo ||StringUtils.isEmpty(key)) {
      return defValue;
    }
    int result = defValue;
    if (jo.has(key)) {
      result = jo.optInt(key, defValue);
    }
    return result;
  }

  /**
   * read long from specific json object
   */
  public static long readLong(JSONObject jo, String key, long defValue) {
    // Same rules as readInt, using optLong.
    if (null == jo ||StringUtils.isEmpty(key)) {
      return defValue;
    }
    long result = defValue;
    if (jo.has(key)) {
      result = jo.optLong(key, defValue);
    }
    return result;
  }

  /**
   * read string from specific json object
   */
  public static String readString(JSONObject jo, String key, String defValue) {
    if (null == jo ||StringUtils.isEmpty(key)) {
      return defValue;
    }
    String result = defValue;
    if (jo.has(key)) {
      // The value is passed through StringUtils.safeString before being returned; a missing key
      // returns defValue unchanged.
      result = StringUtils.safeString(jo.optString(key, defValue));
    }
    return result;
  }

  /**
   * 根据播放地址返回的json数据解析对应分辨率的数据
   *
   * @param jsonObj 服务器返回的json字符串
   * @param interfaceDownloadWay interfaceDownloadWay
   * @return true, if successful
   */
  public boolean getResourceInfoByType(String jsonObj, int interfaceDownloadWay) {
    // Empty input returns false before any field is touched.
    if (StringUtils.isEmpty(jsonObj)) {
      return false;
    }
    try {
      DebugLog.log(TAG, "coderate result:", jsonObj);
      JSONObject o = new JSONObject(jsonObj);
      JSONObject settingObj = o.optJSONObject("setting");
      JSONObject albumObj = o.optJSONObject("album");
      JSONObject videoObj = o.optJSONObject("video");
      JSONObject plistObj = o.optJSONObject("plist_info");
      // Read before the "setting" check, so mDanmuCtrl changes even when this call returns false.
      mDanmuCtrl = o.optInt("danmu_ctrl", 1);

      // A response without "setting" returns false here. One without "dl_type" makes getInt
      // throw a JSONException, which is caught below and also returns false.
      if (settingObj == null) {
        DebugLog.print(TAG, "settingObj == null");
        return false;
      }
      // Also written before the album and video checks, so a later false return can still leave
      // downloadAuth updated.
      downloadAuth = settingObj.optString("download_auth");

      // getInt throws when "dl_type" is absent or not numeric; the catch at the end turns that
      // into false.
      int dl_type = settingObj.getInt("dl_type");
      DebugLog.log(TAG, "coderate dl_type:", dl_type);
      // In debug builds a download type set in DownloadCommon (anything but -1) replaces the
      // server's dl_type for the branch below.
      if (DebugLog.isDebug() && DownloadCommon.getDownloadType() != -1) {
        dl_type = DownloadCommon.getDownloadType();
        DebugLog.log(TAG, "coderate debug dl_type:", dl_type);
      }

      // Album and video are both required; the other sub-objects are optional and their readers
      // return early on null.
      if (albumObj == null) {
        DebugLog.print(TAG, "albumObj == null");
        return false;
      }
      if (videoObj == null) {
        DebugLog.print(TAG, "videoObj == null");
        return false;
      }
      // readTsRes must run before the dl_type 1 branch, because that branch clears the f4v_url
      // that readTsRes just set.
      readAlbum(albumObj);
      readVideo(videoObj);
      readPreImg(videoObj.optJSONObject("pre_img"));
      readPlist(plistObj);
      readStarInfo(videoObj.optJSONObject("ta"));
      readTsRes(videoObj.optJSONObject("ts_res"));
      readMp4Res(videoObj.optJSONObject("mp4_res"));
      readDisplayTitle(videoObj.optJSONObject("displayTitle"));
      if (interfaceDownloadWay == INTERFACE_DOWNLOAD_WAY_NO) {
        // 根据服务器返回的字段来确定是mp4下载还是f4v下载
        if (dl_type == 4) {
          onDownloadWayQsvNew();
        } else if (dl_type == 2) {
          DebugLog.print(TAG, "服务器返回f4v下载");
        } else if (dl_type == 1) {
          f4v_url = "";
          DebugLog.print(TAG, "服务器返回mp4下载");
          // For mp4 downloads the raw response text is also written to the download log.
          DownloadInfoMonitor.recordDownloadLogSync(jsonObj);
        } else if (dl_type == 0) {
          // All fields have already been filled by the readers before this false return.
          forbidDownload = true;
          DebugLog.print(TAG, "服务器返回禁止下载");
          return false;
        } else {
          DebugLog.log(TAG, "服务器出错，返回异常下载方式:", dl_type);
        }
      }
      // Reached on every successful parse, whatever the download way.
      DownloadInfoMonitor.recordDownloadLogSync(DownloadInfoMonitor.LogType.Info, tvid, "req iface2", pre_img_url);
      DebugLog.log(TAG, "coderate response:", this.toString());
      return true;
    } catch (JSONException e) {
      ExceptionHelper.printStackTrace(e);
      return false;
    }
  }

  public String getAlbumId() {
    return albumId;
  }
  public int getCid() {
    return cid;
  }
  public String getClm() {
    return clm;
  }

  /**
   * get play_mode
   * 
   * @return play_mode
   */
  public int getPlay_mode() {
    return play_mode;
  }

  /**
   * Returns the same field as getDl_cache_day.
   */
  public String getDlCacheDay() {
    return dl_cache_day;
  }

  public String getDl_cache_day() {
    return dl_cache_day;
  }
  public int getCtype() {
    return ctype;
  }
  /**
   * get episode
   * 
   * @return episode
   */
  public int getEpisode() {
    return episode;
  }

  public String getF4v_url() {
    return f4v_url;
  }

  /**
   * get length
   * 
   * @return length
   */
  public long getLength() {
    return length;
  }

  /**
   * get logo
   *
   * @return logo
   * @see #logo
   * @see #setLogo(int)
   */
  public int getLogo() {
    return logo;
  }

  /**
   * get logo_position
   *
   * @return logo_position
   * @see #logo_position
   * @see #setLogo_position(int)
   */
  public int getLogoPosition() {
    // Returns the same field as getLogo_position.
    return logo_position;
  }

  public int getLogo_position() {
    return logo_position;
  }

  /**
   * get logo_hidden
   *
   * @return logo_hidden
   * @see #logo_hidden
   * @see #setLogo_hidden(String)
   */
  public String getLogoHidden() {
    // Returns the same field as getLogo_hidden.
    return logo_hidden;
  }

  public String getLogo_hidden() {
    return logo_hidden;
  }

  public int getCpt_r() {
    return cpt_r;
  }

  public String getMp4_url() {
    return mp4_url;
  }

  public String getPayMark() {
    return payMark;
  }

  public long getPid() {
    return pid;
  }
  public String getPlistImg() {
    return plistImg;
  }
  public int getPlistOrder() {
    return plistOrder;
  }

  public String getPlistTitle() {
    return plistTitle;
  }

  public String getPps_url() {
    return pps_url;
  }

  public int getPre_img_interval() {
    return pre_img_interval;
  }

  public String getPre_img_rule() {
    return pre_img_rule;
  }

  public String getPre_img_url() {
    return pre_img_url;
  }

  public int getRes_type() {
    return res_type;
  }

  public String getSourceId() {
    return sourceId;
  }

  public String getStarInfo() {
    return starInfo;
  }

  public String getSubtitle() {
    return subtitle;
  }

  public String getTvText() {
    return tvText;
  }

  public String getTvid() {
    return tvid;
  }

  public String getV2_img() {
    return v2_img;
  }

  public String getVid() {
    return vid;
  }

  public long getVideoDuration() {
    return videoDuration;
  }

  public String getVipType() {
    return vipType;
  }

  public int getVipVideo() {
    return vipVideo;
  }

  public String getYear() {
    return year;
  }

  public String get_a_t() {
    return _a_t;
  }

  public int get_blk() {
    return _blk;
  }

  public String get_img() {
    return _img;
  }

  public int get_pc() {
    return _pc;
  }

  public int get_tvs() {
    return _tvs;
  }

  public boolean isForbidDownload() {
    return forbidDownload;
  }

  public boolean isHCDNDownloader() {
    return isHCDNDownloader;
  }

  public boolean isSystemCore() {
    return isSystemCore;
  }

  public void setAlbumId(String albumId) {
    this.albumId = albumId;
  }

  public void setCid(int cid) {
    this.cid = cid;
  }

  public void setClm(String clm) {
    this.clm = clm;
  }

  /**
   * set play_mode
   * 
   * @param play_mode
   */
  public void setPlay_mode(int play_mode) {
    this.play_mode = play_mode;
  }

  public void setDl_cache_day(String dl_cache_day) {
    this.dl_cache_day = dl_cache_day;
  }
  public void setCtype(int ctype) {
    this.ctype = ctype;
  }

  /**
   * set episode
   * 
   * @param episode
   */
  public void setEpisode(int episode) {
    this.episode = episode;
  }

  public void setF4v_url(String f4v_url) {
    this.f4v_url = f4v_url;
  }

  public void setForbidDownload(boolean forbidDownload) {
    this.forbidDownload = forbidDownload;
  }

  public void setHCDNDownloader(boolean isHCDNDownloader) {
    this.isHCDNDownloader = isHCDNDownloader;
  }

  /**
   * set length
   * 
   * @param length
   */
  public void setLength(long length) {
    this.length = length;
  }

  /**
   * set logo
   *
   * @param logo
   * @see #logo
   * @see #getLogo()
   */
  public void setLogo(int logo) {
    this.logo = logo;
  }

  /**
   * set logo_position
   *
   * @param logo_position
   * @see #logo_position
   * @see #getLogoPosition()
   */
  public void setLogo_position(int logo_position) {
    this.logo_position = logo_position;
  }

  /**
   * set logo_hidden
   *
   * @param logo_hidden
   * @see #logo_hidden
   * @see #getLogoHidden()
   */
  public void setLogo_hidden(String logo_hidden) {
    this.logo_hidden = logo_hidden;
  }

  public void setCpt_r(int cpt_r) {
    this.cpt_r = cpt_r;
  }

  public void setMp4_url(String mp4_url) {
    this.mp4_url = mp4_url;
  }

  public void setPayMark(String payMark) {
    this.payMark = payMark;
  }

  public void setPid(long pid) {
    this.pid = pid;
  }
  public void setPlistImg(String plistImg) {
    this.plistImg = plistImg;
  }
  public void setPlistOrder(int plistOrder) {
    this.plistOrder = plistOrder;
  }

  public void setPlistTitle(String plistTitle) {
    this.plistTitle = plistTitle;
  }

  public void setPps_url(String pps_url) {
    this.pps_url = pps_url;
  }

  public void setPre_img_interval(int pre_img_interval) {
    this.pre_img_interval = pre_img_interval;
  }

  public void setPre_img_rule(String pre_img_rule) {
    this.pre_img_rule = pre_img_rule;
  }

  public void setPre_img_url(String pre_img_url) {
    this.pre_img_url = pre_img_url;
  }

  public void setRes_type(int res_type) {
    this.res_type = res_type;
  }

  public void setSourceId(String sourceId) {
    this.sourceId = sourceId;
  }

  public void setStarInfo(String starInfo) {
    this.starInfo = starInfo;
  }

  public void setSubtitle(String subtitle) {
    this.subtitle = subtitle;
  }

  public void setSystemCore(boolean isSystemCore) {
    this.isSystemCore = isSystemCore;
  }

  public void setTvText(String tvText) {
    this.tvText = tvText;
  }

  public void setTvid(String tvid) {
    this.tvid = tvid;
  }

  public void setV2_img(String v2_img) {
    this.v2_img = v2_img;
  }

  public void setVid(String vid) {
    this.vid = vid;
  }

  public void setVideoDuration(long videoDuration) {
    this.videoDuration = videoDuration;
  }

  public void setVipType(String vipType) {
    this.vipType = vipType;
  }

  public void setVipVideo(int vipVideo) {
    this.vipVideo = vipVideo;
  }

  public void setYear(String year) {
    this.year = year;
  }

  public void set_a_t(String _a_t) {
    this._a_t = _a_t;
  }

  public void set_blk(int _blk) {
    this._blk = _blk;
  }

  public void set_img(String _img) {
    this._img = _img;
  }

  public void set_pc(int _pc) {
    this._pc = _pc;
  }

  public void set_tvs(int _tvs) {
    this._tvs = _tvs;
  }

  @Override
  public String toString() {
    // Logged at the end of a successful getResourceInfoByType; it leaves out the logo fields,
    // cpt_r, cid, play_mode, starInfo, downloadAuth, bullet_num, video_tail_start_point,
    // mDanmuCtrl and the display titles.
    return "CodeRateInfo{" +
        "albumId='" + albumId + '\'' +
        ", tvid='" + tvid + '\'' +
        ", res_type=" + res_type +
        ", _blk=" + _blk +
        ", _img='" + _img + '\'' +
        ", _pc=" + _pc +
        ", tvText='" + tvText + '\'' +
        ", length=" + length +
        ", vid='" + vid + '\'' +
        ", pid=" + pid +
        ", episode=" + episode +
        ", videoDuration=" + videoDuration +
        ", clm='" + clm + '\'' +
        ", _tvs=" + _tvs +
        ", _a_t='" + _a_t + '\'' +
        ", year='" + year + '\'' +
        ", mp4_url='" + mp4_url + '\'' +
        ", pps_url='" + pps_url + '\'' +
        ", f4v_url='" + f4v_url + '\'' +
        ", isHCDNDownloader=" + isHCDNDownloader +
        ", forbidDownload=" + forbidDownload +
        ", v2_img='" + v2_img + '\'' +
        ", subtitle='" + subtitle + '\'' +
        ", ctype=" + ctype +
        ", sourceId='" + sourceId + '\'' +
        ", vipVideo=" + vipVideo +
        ", pre_img_url='" + pre_img_url + '\'' +
        ", pre_img_rule='" + pre_img_rule + '\'' +
        ", pre_img_interval=" + pre_img_interval +
        ", isSystemCore=" + isSystemCore +
        ", plistTitle='" + plistTitle + '\'' +
        ", plistImg='" + plistImg + '\'' +
        ", plistOrder=" + plistOrder +
        ", vipType =" + vipType +
        ", payMark =" + payMark +
        ", dl_cache_day =" + dl_cache_day+
        '}';
  }
}
