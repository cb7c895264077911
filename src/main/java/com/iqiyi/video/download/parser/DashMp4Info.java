/*
 * Variant of the dash parser that picks a video for progressive download in two passes over the
 * same answer. getInfo checks the code and needs only data.program; it does not read p or content,
 * does not set dashData, and does not write the monitor log. A TYPE_VID call chooses vid by the
 * requested bid, with a fallback to the highest available bid from 100 to 600. A later TYPE_URL
 * call on the same object uses that vid to pick mp4Url and vsize, so the TYPE_VID call has to come
 * first.
 */
package com.iqiyi.video.download.parser;

import android.text.TextUtils;

import com.iqiyi.video.download.utils.ExceptionHelper;
import com.velreren.video.child.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import logging.Logger2;

public class DashMp4Info extends DashCodeRateInfo {
    public String mp4Url;

    private static final String TAG = "DashMp4Info";

    public static final int TYPE_VID = 0;
    public static final int TYPE_URL = 1;

    public DashMp4Info(String albumId, String tvid, int res_type) {
        // Passes an empty lid and false for Dolby Vision; readAid is never reached here, so no
        // audio data is read.
        super(albumId, tvid, "", res_type, false);
    }

    /**
     * Same code and data checks and result codes as the base parser, but only a missing program
     * gives STATE_DASH_FAIL_JSON; type chooses the pass run by readMp4Vid.
     */
    public int getInfo(String result, int type) {
        if (StringUtils.isEmpty(result)) {
            return STATE_DASH_FAIL_OTHER;
        }
        boolean hasClarityInfo = false;
        try {
            Logger2.debug(TAG, "dashcoderate result:", result);
            JSONObject jsonObject = new JSONObject(result);
            code = readString(jsonObject, "code", "");

            if (code.equals("A00020")) {
                this.tm = readLong(jsonObject, "tm", 0);
                return STATE_DASH_FAIL_OTHER;
            } else if (code.equals("A00000")) {
                //success
            } else {
                return STATE_DASH_FAIL_OTHER;
            }

            JSONObject dataObject = jsonObject.optJSONObject("data");
            if (dataObject == null) {
                return STATE_DASH_FAIL_OTHER;
            }
            this.st = dataObject.optInt("st");

            JSONObject programObj = dataObject.optJSONObject("program");

            //program
            if (programObj == null) {
                Logger2.error(TAG, "programObj == null");
                return STATE_DASH_FAIL_JSON;
            }

            readMp4Vid(programObj.optJSONArray("video"), type);

            hasClarityInfo = true;
            Logger2.debug(TAG, "dashcoderate response:", toString());
        } catch (JSONException e) {
            ExceptionHelper.printStackTrace(e);
            return STATE_DASH_FAIL_OTHER;
        }
        return hasClarityInfo ? STATE_DASH_SUCCESS : STATE_DASH_FAIL_JSON;
    }


    /**
     * vid pass: an exact bid match wins, otherwise the highest bid within 100..600 with a
     * non-empty vid is used. url pass: the entry whose vid equals the chosen vid supplies mp4Url
     * and vsize, otherwise the fallback is the last entry in array order with a non-empty url and
     * a bid in range.
     */
    private void readMp4Vid(JSONArray videoArray, int type) {
        if (videoArray == null) {
            return;
        }
        JSONObject videoObj = null;


        String vidBid1 = "";
        String urlBid1 = "";
        long sizeBid1 = 0;

        int maxBid = 0;
        for (int i = 0; i < videoArray.length(); i++) {
            videoObj = videoArray.optJSONObject(i);
            if (videoObj == null) {
                continue;
            }
            String vidBid = readString(videoObj, "vid", "");
            int bidBid = readInt(videoObj, "bid", 0);
            // Read as int and stored into the long vsize, unlike readLong in the base parser.
            int sizeBid = readInt(videoObj, "vsize", 0);
            if (type == TYPE_VID) {
                if (getBid(res_type) == bidBid) {
                    // When several entries match, the last one wins, because later matches
                    // overwrite vid.
                    vid = vidBid;
                } else if (!StringUtils.isEmpty(vidBid)) {
                    if (bidBid >= 100 && bidBid <= 600) {
                        // A strict greater-than keeps the first entry at equal bids. Example:
                        // res_type 16 asks for bid 500; with entries at 300 and 600 only, vid
                        // falls back to the 600 entry.
                        if (bidBid > maxBid) {
                            maxBid = bidBid;
                            vidBid1 = vidBid;
                        }
                    }
                }
            } else if (type == TYPE_URL) {
                String url = readString(videoObj, "mp4Url", "");
                // With vid still "" from no earlier TYPE_VID pass, this matches entries whose vid
                // is missing or empty.
                if (TextUtils.equals(vid, vidBid)) {
                    mp4Url = url;
                    vsize = sizeBid;
                } else if (!StringUtils.isEmpty(url)) {
                    if (bidBid >= 100 && bidBid <= 600) {
                        urlBid1 = url;
                        sizeBid1 = sizeBid;
                    }
                }


            }
        }

        // Fallbacks apply only when the exact pass found nothing; a vid or mp4Url already set is
        // kept.
        if (type == TYPE_VID && StringUtils.isEmpty(vid)) {
            vid = vidBid1;
        } else if (type == TYPE_URL && StringUtils.isEmpty(mp4Url)) {
            mp4Url = urlBid1;
            vsize = sizeBid1;
        }


    }
}
