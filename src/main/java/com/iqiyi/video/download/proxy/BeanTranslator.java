/*
 * Converts task data in both directions between the engine's DownloadBean and the app's
 * DownloadObject. downloadBean2videoBean copies progress, status and the named parameters from the
 * engine into an existing object, and videoBean2downloadBean fills a bean from an object before it
 * is handed to the engine. Both sides carry the same parameter keys, such as album_id, tv_id, vid,
 * duration and imgurl, so what one method writes the other can read back. Download-way codes are
 * renamed through two switch tables that pair up, so the value survives a round trip.
 */
package com.iqiyi.video.download.proxy;

import com.iqiyi.video.download.utils.DownloadUtil;

import org.apache.http.util.TextUtils;
import org.velreren.android.corejar.model.DownloadBean;
import org.velreren.video.module.download.exbean.DownloadObject;

public class BeanTranslator {

	public static void downloadBean2videoBean(DownloadBean downloadBean,
			DownloadObject downloadObject) {

		// The key is rebuilt from the album_id and tv_id parameters; each cast throws
		// ClassCastException if a parameter holds a value of another type.
		downloadObject.setDownloadKey(
				(String) downloadBean.getParams("album_id"),
				(String) downloadBean.getParams("tv_id"));

		downloadObject.downloadRequestUrl = downloadBean.getUrl();
		downloadObject.downloadFileDir = downloadBean.getSaveDir();
		downloadObject.fileName = downloadBean.getSaveFile();
		downloadObject.errorCode = downloadBean.getErrorCode();
		downloadObject.setCompleteSize(downloadBean.getCompleteSize());
		downloadObject.fileSize = downloadBean.getTotalSize();
		downloadObject.downloadTime = downloadBean.getCostTime();
		downloadObject.speed = downloadBean.getSpeed();
		// These fields are copied even when null or zero, so the engine's values always replace
		// the object's.
		downloadObject.setStatus(downloadBean.getStatus());

		// only objects with download way 3 take over the download way chosen by the engine
		if (downloadObject.downloadWay == 3) {
			// Engine codes map back as 11→0, 12→4, 13→2, 15→5, 16→7 and 17→8; any other code keeps
			// way 3. For example, an object with way 3 goes out as engine way 1, and if the engine
			// reports 12, the object becomes 4, which maps out again as 12.
			switch (downloadBean.getDownloadWay()) {
			case 11:
				downloadObject.downloadWay = 0;
				break;

			case 12:
				downloadObject.downloadWay = 4;
				break;
			case 13:
				downloadObject.downloadWay = 2;
				break;
			case 15:
				downloadObject.downloadWay = 5;
				break;
			case 16:
				downloadObject.downloadWay = 7;
				break;
			case 17:
				downloadObject.downloadWay = 8;
				break;

			default:
				break;
			}
		}

		downloadObject.vid = (String) downloadBean.getParams("vid");
		// Boolean, Integer and Long parameters go through DownloadUtil together with a default
		// (false, 0, 0L) that is passed for an absent value.
		downloadObject.isDownloadPlay = DownloadUtil.toB(
				(Boolean) downloadBean.getParams("download_play"), false);
		downloadObject._pc = DownloadUtil.toI((Integer) downloadBean.getParams("vip"), 0);
		downloadObject.f4vJsonUrl = (String) downloadBean.getParams("f4v_json_url");
		downloadObject.f4vSections = (java.io.Serializable) downloadBean.getParams("f4v_section");

		downloadObject.videoDuration = DownloadUtil.toL((Long)downloadBean.getParams("duration"),0L);
		downloadObject.episode = DownloadUtil.toI((Integer)downloadBean.getParams("episode"),0);
		downloadObject.timestamp = DownloadUtil.toL((Long)downloadBean.getParams("task_add_time"),0L);
		downloadObject.svrip = (String)downloadBean.getParams("svrip");
		downloadObject.segidx = (String)downloadBean.getParams("segidx");
		// Unlike the fields above, imgUrl is overwritten only when the bean carries a non-empty
		// URL, so a known image is not cleared.
		if(!TextUtils.isEmpty((String)downloadBean.getParams("imgurl"))){
			downloadObject.imgUrl = (String)downloadBean.getParams("imgurl");
		}
	}

	public static void videoBean2downloadBean(DownloadObject downloadObject, DownloadBean downloadBean){
		downloadBean.setId(downloadObject.getId());
		downloadBean.setName(downloadObject.getFullName());
		downloadBean.setUrl(downloadObject.downloadRequestUrl);
		downloadBean.setSaveDir(downloadObject.downloadFileDir);
		downloadBean.setSaveFile(downloadObject.fileName);
		downloadBean.setErrorCode(downloadObject.errorCode);
		downloadBean.setCompleteSize(downloadObject.getCompleteSize());
		downloadBean.setTotalSize(downloadObject.fileSize);
		downloadBean.setCostTime(downloadObject.downloadTime);
		downloadBean.setSpeed(downloadObject.speed);
		downloadBean.setStatus(downloadObject.getStatus());
		// maps the download way of the video object to the engine's download way
		switch (downloadObject.downloadWay) {
			case 0:
				downloadBean.setDownloadWay(11);
				break;
			case 2:
			case 10:
				downloadBean.setDownloadWay(13);
				break;
			case 3:
				downloadBean.setDownloadWay(1);
				break;
			case 4:
			case 12:
				downloadBean.setDownloadWay(12);
				break;
			case 5:
				downloadBean.setDownloadWay(15);
				break;
			case 7:
				downloadBean.setDownloadWay(16);
				break;
			case 8:
				downloadBean.setDownloadWay(17);
				break;
			case 11:
				downloadBean.setDownloadWay(14);
				break;
			default:
				downloadBean.setDownloadWay(-1);
				break;
		}
		// Source 1 is the tag that VideoDownloadProxy checks to tell its own tasks from others in
		// the engine.
		downloadBean.setDownloadSource(1);

		// download way 6 marks a task that came from a push
		if(downloadObject.downloadWay == 6){
			downloadBean.setParams("from_push", true);
		} else{
			downloadBean.setParams("from_push", false);
		}

		downloadBean.setParams("album_id", downloadObject.getAlbumId());
		downloadBean.setParams("tv_id", downloadObject.getTVId());
		downloadBean.setParams("vid", downloadObject.vid);
		// res_type and pps_id are only written here; downloadBean2videoBean never reads them back.
		downloadBean.setParams("res_type", downloadObject.res_type);
		downloadBean.setParams("download_play", downloadObject.isDownloadPlay);
		downloadBean.setParams("vip", downloadObject._pc);
		downloadBean.setParams("f4v_json_url", downloadObject.f4vJsonUrl);
		downloadBean.setParams("f4v_section", downloadObject.f4vSections);

		downloadBean.setParams("pps_id",downloadObject.fDownloadRequestUrl);

		downloadBean.setParams("duration", downloadObject.videoDuration);
		downloadBean.setParams("episode", downloadObject.episode);
		downloadBean.setParams("task_add_time", downloadObject.timestamp);
		downloadBean.setParams("svrip", downloadObject.svrip);
		downloadBean.setParams("segidx", downloadObject.segidx);
		downloadBean.setParams("imgurl", downloadObject.imgUrl);
	}

}
