/*
 * Parses a JSON response into this rate-info object and takes either one MP4 address or a vid from
 * the program's vfd entries, depending on the type asked for. getInfo stores code, tm and st in
 * inherited fields as it goes, so they can be set even when it reports failure. It returns 0 once
 * a data object with a program is read, 1 when the program is absent, and 2 for empty input, any
 * code other than A00000, missing data or a JSON error.
 */
package com.iqiyi.video.download.parser;

import com.iqiyi.video.download.utils.ExceptionHelper;
import com.velreren.video.child.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import logging.Logger2;

public class DashMp4InfoForPaopao extends DashCodeRateInfo {
    private static final String TAG = "DashMp4InfoForPaopao";
    /**
     * The type value that makes getInfo read mp4Url from the selected vfd entry; any other value,
     * such as TYPE_VID, reads vid instead.
     */
    public static final int TYPE_URL = 1;
    public static final int TYPE_VID = 0;
    /**
     * Set only when getInfo runs with type 1 and some vfd entry has _selected true; otherwise it
     * keeps its old value.
     */
    public String mp4Url;

    public DashMp4InfoForPaopao(String tvId, String cupidTvid, int bitRate) {
        super(tvId, cupidTvid, "", bitRate, false);
    }

    @Override // com.iqiyi.video.download.parser.DashCodeRateInfo
    public int getInfo(String result, int type) {
        if (StringUtils.isEmpty(result)) {
            return 2;
        }
        try {
            Logger2.logContent(TAG, "dashcoderate result:", result);
            JSONObject jAll = new JSONObject(result);
            String code = readString(jAll, "code", "");
            this.code = code;
            // For A00020 the top-level tm is recorded before failing; for other codes tm is left
            // as it was.
            if (code.equals("A00020")) {
                this.tm = readLong(jAll, "tm", 0L);
                return 2;
            } else if (!this.code.equals("A00000")) {
                return 2;
            } else {
                JSONObject jData = jAll.optJSONObject("data");
                if (jData == null) {
                    return 2;
                }
                this.st = jData.optInt("st");
                JSONObject programObj = jData.optJSONObject("program");
                if (programObj == null) {
                    Logger2.logMessage(TAG, "programObj == null");
                    return 1;
                }
                // getJSONArray throws when vfd is absent or not an array, which reaches the catch
                // and returns 2.
                JSONArray vfd = programObj.getJSONArray("vfd");
                if (vfd != null) {
                    for (int i = 0; i < vfd.length(); i++) {
                        JSONObject item = vfd.getJSONObject(i);
                        // With type 1 the loop stops at the first _selected entry. Otherwise each
                        // entry overwrites vid, so entries with vids a then b leave b.
                        if (type == 1) {
                            if (item.optBoolean("_selected")) {
                                this.mp4Url = item.optString("mp4Url");
                                Logger2.logValue(TAG, "mp4Url = ", this.mp4Url);
                                break;
                            }
                        } else {
                            this.vid = item.optString("vid");
                            Logger2.logValue(TAG, "vid = ", this.vid);
                        }
                    }
                }
                Logger2.logContent(TAG, "dashcoderate response:", toString());
                return 0;
            }
        } catch (JSONException e) {
            ExceptionHelper.printStackTrace(e);
            return 2;
        }
    }
}
