package org.velreren.android.corejar.thread.impl;

import android.content.Context;

import java.util.Hashtable;

import org.json.JSONObject;
import logging.DebugLog;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.basecore.utils.DeviceUtil;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.context.QyContext;
import org.velreren.context.constants.AppConstants;
import org.velreren.context.constants.URLConstants;

/**
 * The album info request of the iface api, for a downloaded video's album: the values are
 * DownloadHelper.getRequestAlbumParams' (album id, tv id, ..., [4] source, ..., [6] user id).
 * paras gives the album as JSON (its "_t" name and "_img" picture, as the card parser reads an
 * album), or null.
 */
public class AlbumRequestTask extends BaseIfaceDataTask {

    private static final String TAG = "AlbumRequestTask";

    private Hashtable<String, String> header;

    @Override
    public void setRequestHeader(Hashtable<String, String> header) {
        this.header = header;
    }

    @Override
    protected Hashtable<String, String> getRequestHeader() {
        return header;
    }

    @Override
    protected int getMethod() {
        return 0;
    }

    @Override
    protected boolean isGet() {
        return true;
    }

    @Override
    protected String getUrl(Context context, Object... objects) {
        // No album id, no request.
        if (StringUtils.isEmptyArray(objects, 1) || StringUtils.isEmpty(StringUtils.toStr(objects[0], ""))) {
            return null;
        }
        StringBuffer sb = new StringBuffer(URLConstants.getIFACE_URI());
        sb.append("getAlbum").append("?").append("key").append("=").append(AppConstants.param_mkey_phone);
        sb.append("&").append("version").append("=").append(QyContext.getClientVersion(context));
        sb.append("&").append("platform").append("=").append(Utility.getPlatFormType());
        sb.append("&").append("os").append("=").append(DeviceUtil.getOSVersionInfo());
        sb.append("&").append("ua").append("=").append(StringUtils.encoding(DeviceUtil.getMobileModel()));
        sb.append("&").append("aid").append("=").append(StringUtils.encoding(StringUtils.toStr(objects[0], "")));
        if (!StringUtils.isEmptyArray(objects, 2)) {
            sb.append("&").append("tvid").append("=").append(StringUtils.encoding(StringUtils.toStr(objects[1], "")));
        }
        if (!StringUtils.isEmptyArray(objects, 5)) {
            sb.append("&").append("source").append("=").append(StringUtils.toStr(objects[4], ""));
        }
        if (!StringUtils.isEmptyArray(objects, 7)) {
            sb.append("&").append("ppid").append("=").append(StringUtils.toStr(objects[6], ""));
        }
        String url = sb.toString();
        DebugLog.log(TAG, "requestUrl = " + url);
        return url;
    }

    /**
     * The album object of the answer (its "album" member, or the answer itself when it carries the
     * album's "_t" name at the top); null when the answer is not JSON or holds no album.
     */
    @Override
    public Object paras(Context context, Object result) {
        if (!(result instanceof String)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject((String) result);
            JSONObject album = readObj(json, "album");
            if (album == null && json.has("_t")) {
                album = json;
            }
            return album;
        } catch (Exception e) {
            DebugLog.log(TAG, "album answer not parsed: " + e);
            return null;
        }
    }
}
