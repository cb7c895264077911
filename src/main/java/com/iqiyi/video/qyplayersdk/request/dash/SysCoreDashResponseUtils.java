/*
 * Reads the dash JSON response: createSysCorePlayError turns it into a PlayerErrorV2, and
 * getM3u8Url extracts the playable address. Both check the top-level code against "A00000", then
 * data.st against 101, then data.boss_ts.data.prv. A failed code with a listed boss_ts code
 * becomes a pay error, and any other failed code becomes a type-10 error. getM3u8Url returns the
 * selected video's url only when every check passes and the selected bid can play on the system
 * core.
 */
package com.iqiyi.video.qyplayersdk.request.dash;

import android.text.TextUtils;

import app.merch.PlayerErrorV2;

import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.player.data.utils.FenleNexUtils;
import com.velreren.video.child.utils.StringUtils;

import app.player.capability.PassportHelper2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SysCoreDashResponseUtils {

    private static final String TAG = "{SysCoreDashResponseUtils}";

    private static final String SUCCESS = "A00000";

    private static final int CAN_PLAY = 101;

    /**
     * Returns null only for null input. Text that is not JSON, or a successful response without
     * prv 1, returns a fresh PlayerErrorV2 with no fields set by this method.
     */
    public static PlayerErrorV2 createSysCorePlayError(Object rawData) {
        if (rawData == null) {
            return null;
        }

        PlayerErrorV2 playerError = new PlayerErrorV2();
        try {
            JSONObject rootJson = new JSONObject(rawData.toString());
            String dashResult = rootJson.optString("code");
            if (!StringUtils.equals(dashResult, SUCCESS)) {
                // Pay errors take precedence: business 3, type 3, with details set to the boss_ts
                // code.
                String payForPlayError = needBuyVip(rootJson);
                if (!TextUtils.isEmpty(payForPlayError)) {
                    playerError.setBusiness(3);
                    playerError.setType(3);
                    playerError.setDetails(payForPlayError);
                } else {
                    // createDefault replaces the earlier instance. Details join the code and
                    // data.st, with st defaulting to 0; for example, code "X" with st 5 gives
                    // "X-5".
                    playerError = PlayerErrorV2.createDefault();
                    playerError.setType(10);
                    JSONObject dataJson = rootJson.optJSONObject("data");
                    if (dataJson != null) {
                        int st = dataJson.optInt("st", 0);
                        playerError.setDetails(dashResult + "-" + st);
                    } else {
                        playerError.setDetails(dashResult);
                    }
                }
            } else {
                // On success, an error is reported only when st is 101 and prv is 1; details are
                // Q00503 if the user is logged in, otherwise Q00505.
                boolean canPlay = false;
                JSONObject dataJson = rootJson.optJSONObject("data");
                if (dataJson != null) {
                    int st = dataJson.optInt("st", 0);
                    if (st == CAN_PLAY) {
                        canPlay = true;
                    }

                    if (canPlay) {
                        boolean hasBossTs = dataJson.has("boss_ts");
                        if (hasBossTs) {
                            JSONObject bossTs = dataJson.optJSONObject("boss_ts");
                            if (bossTs != null) {
                                JSONObject bossTsData = bossTs.optJSONObject("data");
                                if (bossTsData != null) {
                                    int prv = bossTsData.optInt("prv");
                                    if (prv == 1) {
                                        playerError.setBusiness(3);
                                        playerError.setType(3);
                                        if (PassportHelper2.isLogin()) {
                                            playerError.setDetails("Q00503");
                                        } else {
                                            playerError.setDetails("Q00505");
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return playerError;
    }

    /**
     * Returns the boss_ts code only when it is one of the five listed codes; any other code, or
     * missing data or boss_ts, gives null. optString returns "" for a missing code, so the equals
     * checks never see null.
     */
    private static String needBuyVip(JSONObject rootJson) {
        if (rootJson == null) {
            return null;
        }
        String dashResult = null;
        JSONObject dataJson = rootJson.optJSONObject("data");
        if (dataJson != null) {
            boolean hasBossTs = dataJson.has("boss_ts");
            if (hasBossTs) {
                JSONObject bossTs = rootJson.optJSONObject("data").optJSONObject("boss_ts");
                if (bossTs != null) {
                    String code = bossTs.optString("code");
                    if (code.equals("Q00501")
                            || code.equals("Q00503")
                            || code.equals("Q00504")
                            || code.equals("Q00505")
                            || code.equals("Q00506")) {
                        dashResult = code;
                    }
                }
            }
        }
        return dashResult;
    }

    /**
     * Returns null for null input, text that is not JSON, a failed code, st other than 101, a
     * non-zero prv, a missing program, or a selected bid that cannot play. It returns "" when data
     * is absent or no entry is selected.
     */
    public static String getM3u8Url(Object rawData) {
        if (rawData == null) {
            return null;
        }
        String m3u8Url = "";
        try {
            JSONObject rootJson = new JSONObject(rawData.toString());
            String dashResult = rootJson.optString("code");
            if (!StringUtils.equals(dashResult, SUCCESS)) {
                PlayerSdkLog.e(TAG, "getM3u8Url null because code == ", dashResult);
                return null;
            }

            JSONObject dataJson = rootJson.optJSONObject("data");
            if (dataJson != null) {
                int st = dataJson.optInt("st", 0);
                if (st != CAN_PLAY) {
                    PlayerSdkLog.d(TAG, "getM3u8Url null because st == ", st);
                    return null;
                }

                boolean hasBossTs = dataJson.has("boss_ts");
                if (hasBossTs) {
                    JSONObject bossTs = dataJson.optJSONObject("boss_ts");
                    if (bossTs != null) {
                        JSONObject bossTsData = bossTs.optJSONObject("data");
                        if (bossTsData != null) {
                            int prv = bossTsData.optInt("prv");
                            // Any non-zero prv blocks here, while createSysCorePlayError reports
                            // only prv 1; a missing prv reads as 0.
                            if (prv != 0) {
                                PlayerSdkLog.d(TAG, "getM3u8Url null because  boss_ts == ", dataJson.optJSONObject("boss_ts").toString());
                                return null;
                            }
                        }
                    }
                }

                JSONObject programObj = dataJson.optJSONObject("program");
                if (programObj == null) {
                    PlayerSdkLog.e(TAG, "getM3u8Url program is null");
                    return null;
                }

                JSONArray videoArrayObj = programObj.optJSONArray("video");
                if (videoArrayObj != null && videoArrayObj.length() > 0) {
                    int videoCount = videoArrayObj.length();
                    // The loop does not break, so if several entries are selected the last one
                    // wins, and any selected entry with an unplayable bid aborts with null.
                    // Entries that are not objects are skipped.
                    for (int i = 0; i < videoCount; i++) {
                        Object videoObj = videoArrayObj.get(i);
                        if (videoObj != null && videoObj instanceof JSONObject) {
                            JSONObject video = videoArrayObj.getJSONObject(i);
                            String selected = video.optString("_selected", "false");
                            if ("true".equals(selected)) {
                                int bid = video.optInt("bid", 0);
                                if (!FenleNexUtils.bidCanPlayOnSysCore(bid)) {
                                    PlayerSdkLog.e(TAG, "getM3u8Url null because selected bid == ", bid, "");
                                    return null;
                                }

                                // optString gives "" when url is missing, so a selected entry
                                // without a url yields an empty result rather than null.
                                m3u8Url = video.optString("url");
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return m3u8Url;
    }
}
