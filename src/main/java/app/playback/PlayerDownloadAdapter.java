/*
 * Bridges the player SDK's download queries to the app's download module. Most methods log a fixed
 * tag, then forward their arguments to ModuleFetcher.getDownloadModule() and return its answer
 * unchanged. The two retrieveDownloadData overloads and hasDownloadFinished are built on top of
 * those forwards. The dubi-switch and red-dot updates go to the "download_service" API from the v2
 * module manager, and the deprecated cache calls send DownloadExBean messages over ICommunication.
 * The class holds no state of its own.
 */
package app.playback;

import android.content.Context;
import android.text.TextUtils;

import org.teldetix.video.utils.ModuleFetcher;
import com.iqiyi.video.qyplayersdk.adapter.IDownloadAdapter;
import com.iqiyi.video.qyplayersdk.module.download.PlayerFileDownloadCallback;

import java.util.LinkedHashMap;
import java.util.List;

import logging.Logger;

import org.teldetix.video.mode.PreviewImage;
import org.velreren.video.module.api.download.IDownloadServiceApi;
import org.velreren.video.module.download.exbean.DownloadExBean;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;

/**
 * download adapter
 */
public class PlayerDownloadAdapter implements IDownloadAdapter {
	/**
	 * Logs, then returns the download module's answer as is; albumId is passed on without any
	 * check here.
	 */
	@Override
	public boolean checkHasDownloadedByAlbumid(String albumId) {
		Logger.log("PlayerDownloadAdapter", "enableDownloadMMV2:checkDownloadedByAid");
		return ModuleFetcher.getDownloadModule().checkDownloadedByAid(albumId);
	}

	@Override
	public boolean checkHasDownloadedByAlbumidAndTvId(String albumId, String tvId) {
		Logger.log("PlayerDownloadAdapter", "enableDownloadMMV2:checkDownloadedByAidTvid");
		return ModuleFetcher.getDownloadModule().checkDownloadedByAidTvid(albumId, tvId);
	}

	@Override
	public boolean checkTVHasDownloadFinish(String albumId, String tvId) {
		Logger.log("PlayerDownloadAdapter", "enableDownloadMMV2:checkTVHasDownloadFinish");
		return ModuleFetcher.getDownloadModule().checkTVHasDownloadFinish(albumId, tvId);
	}

	@Override
	public List<DownloadObject> getFinishedDownloadListByAlbumId(String albumId) {
		Logger.log("PlayerDownloadAdapter", "enableDownloadMMV2:getFinishedVideosByAid");
		return ModuleFetcher.getDownloadModule().getFinishedVideosByAid(albumId);
	}

	@Override
	public List<DownloadObject> getFinishedDownloadListByPlistId(String plistId) {
		Logger.log("PlayerDownloadAdapter", "enableDownloadMMV2:getFinishedVideosByPlistId");
		return ModuleFetcher.getDownloadModule().getFinishedVideosByPlistId(plistId);
	}

	@Override
	public DownloadObject getFinishedDownloadObjectFromCache(String albumId, String tvId) {
		Logger.log("PlayerDownloadAdapter", "enableDownloadMMV2:getFinishedVideoByAidTvid");
		return ModuleFetcher.getDownloadModule().getFinishedVideoByAidTvid(albumId, tvId);
	}

	/**
	 * Builds the cache key "albumId~tvId". When tvId is empty or "0", the album id fills both
	 * halves: album 123 with tvId "0" gives "123~123", while album 123 with tvId 456 gives
	 * "123~456".
	 */
	@Override
	public DownloadObject retrieveDownloadData(String albumId, String tvId) {
		String key;
		if (TextUtils.isEmpty(tvId) || tvId.equals("0")) {
			key = albumId + "~" + albumId;
		} else {
			key = albumId + "~" + tvId;
		}
		// The lookup goes through this class's own getObjectFromCache under the module name
		// "DOWNLOAD". Anything that is not a DownloadObject, null included, makes the method
		// return null.
		Object object = getObjectFromCache("DOWNLOAD", key);
		DownloadObject result = null;
		if (object instanceof DownloadObject) {
			result = (DownloadObject) object;
		}
		Logger.verbose("PlayerDownloadAdapter", "; retrieve download data, albumId = ", albumId + "", tvId + ", result = ", result);
		return result;
	}

	@Override
	public boolean checkTVHasDownloadedByClm(String clm) {
		Logger.log("PlayerDownloadAdapter", "enableDownloadMMV2:checkDownloadedByClm");
		return ModuleFetcher.getDownloadModule().checkDownloadedByClm(clm);
	}

	@Override
	public List<String> filterUnDownloadTvidList(List<String> list) {
		Logger.log("PlayerDownloadAdapter", "filterUnDownloadList");
		return ModuleFetcher.getDownloadModule().filterUnDownloadTvidList(list);
	}

	/**
	 * Builds the same key and runs the same two-argument lookup as the overload above, so for the
	 * same ids both overloads return the same object.
	 */
	@Override
    public DownloadObject retrieveDownloadData(String albumId, String tvId, boolean isSixPlayLoadTag) {
        String key;
        if(TextUtils.isEmpty(tvId) || tvId.equals("0")){
            key = albumId + "~" + albumId;
        }else{
            key = albumId + "~" + tvId;
        }
        Object obj = this.getObjectFromCache("DOWNLOAD", key);
        DownloadObject res = null;
        if (obj != null && obj instanceof DownloadObject) {
            res = (DownloadObject)obj;
        }
        Logger.verbose("PlayerDownloadAdapter", "; retrieve download data, albumId = ", albumId + "", tvId + ", result = ", res);
        return res;
    }

	/**
	 * Writes through the download module with the same (module, key) pair that getObjectFromCache
	 * and retrieveDownloadData use for lookups.
	 */
	@Override
    public void updateCache(String module, String key, Object value) {
        Logger.log("PlayerDownloadAdapter", "enableDownloadMMV2:updateDownloadCache");
		ModuleFetcher.getDownloadModule().updateDownloadCache(module, key, value);
    }
    
    @Override
    public void removeCache(String module, String key) {
        Logger.log("PlayerDownloadAdapter", "enableDownloadMMV2:removeDownloadCache");
		ModuleFetcher.getDownloadModule().removeDownloadCache(module, key);
    }

    /**
     * Both ids are required; if either one is empty, nothing is sent. The switch id joins the ids
     * with an underscore, so album 123 and tv 456 give "123_456", unlike the "~" key used for the
     * download cache.
     */
    @Override
    public void updateDubiSwitch(String albumId, String tvId, boolean isOpen) {
        if(TextUtils.isEmpty(albumId) || TextUtils.isEmpty(tvId)) {
            return;
        }
        String id = albumId + "_" + tvId;
        Logger.log("PlayerDownloadAdapter", "enableDownloadMMV2:updateDubiSwitch");
        org.velreren.video.module.v2.ModuleManager.getModule("download_service", IDownloadServiceApi.class).updateDubiSwitch(id, isOpen);
    }

    @Override
    public Object getObjectFromCache(String module, String key) {
		Logger.log("PlayerDownloadAdapter", "enableDownloadMMV2:getObjectFromCache");
		return ModuleFetcher.getDownloadModule().getObjectFromCache(module, key);
    }

    @Override
    public Object getObjectFromCache(String module, String key, boolean isSixPlayLoadTag) {
		Logger.log("PlayerDownloadAdapter", "enableDownloadMMV2:getObjectFromCache");
		return ModuleFetcher.getDownloadModule().getObjectFromCache(module, key, isSixPlayLoadTag);
    }

    @Override
    public void deliverDownloadQosForErrorCode(String errorCode) {}

    /**
     * A real tvId (non-empty and not "0") asks the module whether that episode has finished.
     * Otherwise, for example with tvId "0", it looks for a finished object cached for the album
     * with an empty tvId, and any non-null object counts as finished.
     */
    @Override
	public boolean hasDownloadFinished(String albumId, String tvId) {
		if (!TextUtils.isEmpty(tvId) && !tvId.equals("0")) {
			return checkTVHasDownloadFinish(albumId, tvId);
		} else {
			return getFinishedDownloadObjectFromCache(albumId, "") != null;
		}
	}

    @Override
	public void addFileDownloadTask(Context context, PlayerFileDownloadCallback playerFileDownloadCallback, PreviewImage previewImage, int picType) {

	}

    /**
     * Uses the older ICommunication download module instead of ModuleFetcher. It puts the map into
     * a DownloadExBean built with a fixed action code and sends it; unlike the forwarding methods,
     * it logs nothing.
     */
    @Override
    @Deprecated
    public void putDownloadListToCache(LinkedHashMap<String, Object> videoCache) {
        ICommunication iCommunication = ModuleManager.getInstance().getDownloadModule();
        DownloadExBean exBean = new DownloadExBean(804);
        exBean.mVideoCache = videoCache;
        iCommunication.sendDataToModule(exBean);
    }

    /**
     * Sends a payload-free DownloadExBean, with a different fixed action code, over the same
     * ICommunication channel as putDownloadListToCache.
     */
    @Override
    @Deprecated
    public void clearDownloadCache() {
        ICommunication iCommunication = ModuleManager.getInstance().getDownloadModule();
        DownloadExBean exBean = new DownloadExBean(805);
        iCommunication.sendDataToModule(exBean);
    }

    @Override
    public String getDrmV5Cert() {
        return "";
    }

    @Override
    public boolean havePlayAsDownloadBenefit(DownloadObject downloadObject) {
        return false;
    }

    /**
     * Passes the qipuId to the download service's updateRedDotStatus. The service is looked up by
     * the name "download_service", the same way updateDubiSwitch looks it up.
     */
    @Override
    public void updateDownloadObject(String qipuId) {
		Logger.log("PlayerDownloadAdapter", "enableDownloadMMV2:updateDownloadObject");
		IDownloadServiceApi iDownloadService = org.velreren.video.module.v2.ModuleManager.getModule("download_service", IDownloadServiceApi.class);
		iDownloadService.updateRedDotStatus(qipuId);
	}
}
