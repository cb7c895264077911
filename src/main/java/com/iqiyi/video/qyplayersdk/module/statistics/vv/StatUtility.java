/*
 * Converts playback statistics between several shapes: PlayData.QYStatistics, the mutable
 * org.teldetix PlayerStatistics object, the builder-made player PlayerStatistics, and JSON
 * strings. The Object[] overloads read a fixed index layout: fromType, fromSubType, categoryId,
 * leafCategoryId, cardInfo, fromCategoryId, pos, rtype, then an extra JSON object. Each index i is
 * read only after StringUtils.isEmptyArray(params, i + 1) returns false. getPlayerStatisticsStr
 * writes the JSON that getPlayerStatistics(String) and generatePlayerStatisticsNew(String) read
 * back. The two tunetype helpers read or add one key inside an albumExtInfo JSON string. Every
 * method is static, and the class keeps no state.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.vv;

import com.iqiyi.video.qyplayersdk.player.data.model.PlayerStatistics;
import com.velreren.video.child.utils.StringUtils;

import org.teldetix.video.mode.PlayData;
import org.json.JSONException;
import org.json.JSONObject;

public class StatUtility {

    /**
     * Returns null for null input; otherwise it copies fromType, fromSubType and mVVStatistics (as
     * albumExtInfo) into a built PlayerStatistics, leaving the other builder fields at their
     * defaults.
     */
    public static PlayerStatistics getPlayerStatistics(PlayData.QYStatistics qyStatistics) {
        if (qyStatistics == null) return null;

        return new PlayerStatistics.Builder()
                .fromType(qyStatistics.fromType)
                .fromSubType(qyStatistics.fromSubType)
                .albumExtInfo(qyStatistics.mVVStatistics)
                .build();
    }

    /**
     * 获取tune type业务类型
     */
    public static String getTuneType(String albumExtInfo) {
        // Input rejected by StringUtils.isEmpty and unparsable JSON both give null, while valid
        // JSON without a tunetype key gives the empty string from optString, so null and "" are
        // separate outcomes for callers.
        String tuneType = null;
        if (!StringUtils.isEmpty(albumExtInfo)) {
            try{
                JSONObject object = new JSONObject(albumExtInfo);
                tuneType = object.optString("tunetype");
            } catch(Exception e) {
                tuneType = null;
            }
        }
        return tuneType;
    }
    
    /**
     * 添加tunetype参数的统计数据
     */
    public static String addTuneType(String albumExtInfoStr, final String tunetype) {
        // An existing tunetype is never overwritten: {'tunetype':'a'} with tunetype b keeps a,
        // while empty input becomes a new object holding only tunetype. Unparsable input yields
        // "", so the original text is lost.
        String result;
        try {
            JSONObject albumExtInfo;
            if (StringUtils.isEmpty(albumExtInfoStr)) {
                albumExtInfo = new JSONObject();
            } else {
                albumExtInfo = new JSONObject(albumExtInfoStr);
            }

            if (!albumExtInfo.has("tunetype")) {
                albumExtInfo.put("tunetype", tunetype);
            }

            result = albumExtInfo.toString();
        } catch (Exception e) {
            result = "";
        }

        return result;
    }


    /**
     * Short positional form where params[0] is fromSubType and params[1] is albumExtInfo, unlike
     * the Object[] overload where index 0 is fromType. Example: (2, 7, "ext") gives fromType 2,
     * fromSubType 7 and albumExtInfo ext; absent slots keep the object's defaults.
     */
    public static org.teldetix.video.mode.PlayerStatistics getPlayerStatistics(int fromType, Object... params) {
        org.teldetix.video.mode.PlayerStatistics playerStatistics = new org.teldetix.video.mode.PlayerStatistics();
        playerStatistics.fromType = fromType;

        if (!StringUtils.isEmptyArray(params, 1)) {
            playerStatistics.fromSubType = StringUtils.toInt(params[0], 0);
        }

        if (!StringUtils.isEmptyArray(params, 2)) {
            playerStatistics.albumExtInfo = StringUtils.toStr(params[1], "");
        }
        return playerStatistics;
    }

    public static org.teldetix.video.mode.PlayerStatistics getPlayerStatistics(Object[] params) {
        // Returns null when isEmptyArray(params) holds; otherwise it always sets albumExtInfo, at
        // least to {} when none of the three JSON slots are given.
        org.teldetix.video.mode.PlayerStatistics playerStatistics = null;
        if (!StringUtils.isEmptyArray(params)) {
            playerStatistics = new org.teldetix.video.mode.PlayerStatistics();

            if (!StringUtils.isEmptyArray(params, 1)) {
                playerStatistics.fromType = StringUtils.toInt(params[0], 0);
            }

            if (!StringUtils.isEmptyArray(params, 2)) {
                playerStatistics.fromSubType = StringUtils.toInt(params[1], 0);
            }

            if (!StringUtils.isEmptyArray(params, 3)) {
                playerStatistics.categoryId = StringUtils.toInt(params[2], 0);
            }

            if (!StringUtils.isEmptyArray(params, 4)) {
                playerStatistics.leafCategoryId = StringUtils.toStr(params[3], "");
            }

            if (!StringUtils.isEmptyArray(params, 5)) {
                playerStatistics.cardInfo = StringUtils.toStr(params[4], "");
            }

            if (!StringUtils.isEmptyArray(params, 6)) {
                playerStatistics.fromCategoryId = StringUtils.toStr(params[5], "");
            }

            // albumExtInfo starts from pos (index 6) and rtype (index 7), and each is added on its
            // own when its slot exists.
            JSONObject jsonObject = new JSONObject();
            if (!StringUtils.isEmptyArray(params, 7)) {
                try {
                    jsonObject.put("pos", StringUtils.toStr(params[6], ""));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (!StringUtils.isEmptyArray(params, 8)) {
                try {
                    jsonObject.put("rtype", StringUtils.toStr(params[7], ""));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (!StringUtils.isEmptyArray(params, 9)) {
                try {
                    // When index 8 is present, its JSON replaces the object built so far, and pos
                    // and rtype are put on top, overriding same-named keys: params[8]
                    // {'a':1,'pos':'x'} with pos p gives keys a=1, pos=p and rtype.
                    jsonObject = new JSONObject(StringUtils.toStr(params[8], ""));
                    jsonObject.put("pos", StringUtils.toStr(params[6], ""));
                    jsonObject.put("rtype", StringUtils.toStr(params[7], ""));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed params[8] still keeps pos and rtype in albumExtInfo before
                    // returning.
                    playerStatistics.albumExtInfo = jsonObject.toString();
                    return playerStatistics;
                }
            }

            playerStatistics.albumExtInfo = jsonObject.toString();
        }
        return playerStatistics;
    }

    public static String getPlayerStatisticsStr(Object[] params) {
        // Uses the same index layout as the Object[] overload but returns a JSON string: empty
        // params give {}, and non-empty params always carry albumExtInfo, so {3, 5} becomes
        // fromType 3, fromSubType 5 and albumExtInfo "{}".
        JSONObject statisticsJson = new JSONObject();
        if (!StringUtils.isEmptyArray(params)) {
            try {
                if (!StringUtils.isEmptyArray(params, 1)) {
                    statisticsJson.put("fromType", StringUtils.toInt(params[0], 0));
                }

                if (!StringUtils.isEmptyArray(params, 2)) {
                    statisticsJson.put("fromSubType", StringUtils.toInt(params[1], 0));
                }

                if (!StringUtils.isEmptyArray(params, 3)) {
                    statisticsJson.put("categoryId", StringUtils.toInt(params[2], 0));
                }

                if (!StringUtils.isEmptyArray(params, 4)) {
                    statisticsJson.put("leafCategoryId", StringUtils.toStr(params[3], ""));
                }

                if (!StringUtils.isEmptyArray(params, 5)) {
                    statisticsJson.put("cardInfo", StringUtils.toStr(params[4], ""));
                }

                if (!StringUtils.isEmptyArray(params, 6)) {
                    statisticsJson.put("fromCategoryId", StringUtils.toStr(params[5], ""));
                }

                JSONObject jsonObject = new JSONObject();
                if (!StringUtils.isEmptyArray(params, 7)) {
                    try {
                        jsonObject.put("pos", StringUtils.toStr(params[6], ""));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                if (!StringUtils.isEmptyArray(params, 8)) {
                    try {
                        jsonObject.put("rtype", StringUtils.toStr(params[7], ""));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Like the object variant, a malformed params[8] keeps whatever was put in
                // jsonObject before the throw, and it is still written.
                if (!StringUtils.isEmptyArray(params, 9)) {
                    try {
                        jsonObject = new JSONObject(StringUtils.toStr(params[8], ""));
                        jsonObject.put("pos", StringUtils.toStr(params[6], ""));
                        jsonObject.put("rtype", StringUtils.toStr(params[7], ""));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // albumExtInfo is stored as a nested JSON string rather than an object, which is
                // the form getPlayerStatistics(String) reads back with optString.
                statisticsJson.put("albumExtInfo", jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return statisticsJson.toString();
    }


    /**
     * Each field is set only if its key exists, otherwise the object's defaults remain; empty or
     * unparsable input returns a default object, never null. optString turns a stored number such
     * as 3 into text before toInt parses it, with 1 as the fallback for fromType and 0 for the
     * other ints.
     */
    public static org.teldetix.video.mode.PlayerStatistics getPlayerStatistics(String playerStatisticsStr) {
        org.teldetix.video.mode.PlayerStatistics playerStatistics = new org.teldetix.video.mode.PlayerStatistics();
        if (!StringUtils.isEmpty(playerStatisticsStr)) {
            try {
                JSONObject jsonObject = new JSONObject(playerStatisticsStr);
                if (jsonObject.has("fromType")) {
                    playerStatistics.fromType = StringUtils.toInt(jsonObject.optString("fromType"), 1);
                }

                if (jsonObject.has("fromSubType")) {
                    playerStatistics.fromSubType = StringUtils.toInt(jsonObject.optString("fromSubType"), 0);
                }

                if (jsonObject.has("categoryId")) {
                    playerStatistics.categoryId = StringUtils.toInt(jsonObject.optString("categoryId"), 0);
                }

                if (jsonObject.has("leafCategoryId")) {
                    playerStatistics.leafCategoryId = jsonObject.optString("leafCategoryId");
                }

                if (jsonObject.has("cardInfo")) {
                    playerStatistics.cardInfo = jsonObject.optString("cardInfo");
                }

                if (jsonObject.has("fromCategoryId")) {
                    playerStatistics.fromCategoryId = jsonObject.optString("fromCategoryId", "");
                }

                if (jsonObject.has("albumExtInfo")) {
                    playerStatistics.albumExtInfo = jsonObject.optString("albumExtInfo");
                }

                // getPlayerStatisticsStr never writes bstp or fv, so a string from that method
                // never sets these two fields here.
                if (jsonObject.has("bstp")) {
                    playerStatistics.bstp = jsonObject.optString("bstp", "0");
                }

                if (jsonObject.has("fv")) {
                    playerStatistics.fv = jsonObject.optString("fv");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return playerStatistics;
    }


    /**
     * Sets only fromType and fromSubType, parsing fromSubType with 0 as the toInt fallback.
     */
    public static org.teldetix.video.mode.PlayerStatistics getForStatistics(int fromType, String fromSubType) {
        org.teldetix.video.mode.PlayerStatistics playerStatistics = new org.teldetix.video.mode.PlayerStatistics();
        playerStatistics.fromType = fromType;
        playerStatistics.fromSubType = StringUtils.toInt(fromSubType, 0);
        return playerStatistics;
    }


    /**
     * Serializes the same two fields that getForStatistics sets, as JSON ints.
     */
    public static String getPlayerStatisticsStr(int fromType, String fromSubType) {
        JSONObject statisticsJson = new JSONObject();
        try {
            statisticsJson.put("fromType", fromType);
            statisticsJson.put("fromSubType", StringUtils.toInt(fromSubType, 0));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return statisticsJson.toString();
    }

    /**
     * fromSubType is written as given, with no parsing step.
     */
    public static String getPlayerStatisticsStr(int fromType, int fromSubType) {
        JSONObject statisticsJson = new JSONObject();
        try {
            statisticsJson.put("fromType", fromType);
            statisticsJson.put("fromSubType", fromSubType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return statisticsJson.toString();
    }

    /**
     * Builder counterpart of getPlayerStatistics(String) with the same key checks and fallbacks,
     * except that fv is not read. Unparsable JSON fails at the constructor, so the built result
     * then has no field set from the input.
     */
    public static PlayerStatistics generatePlayerStatisticsNew(String playerStatisticsStr) {
        PlayerStatistics.Builder psBuilder = new PlayerStatistics.Builder();
        if (StringUtils.isEmpty(playerStatisticsStr)) {
             return psBuilder.build();
        }

        try {
            JSONObject jsonObject = new JSONObject(playerStatisticsStr);
            if (jsonObject.has("fromType")) {
                psBuilder.fromType(StringUtils.toInt(jsonObject.optString("fromType"), 1));
            }

            if (jsonObject.has("fromSubType")) {
                psBuilder.fromSubType(StringUtils.toInt(jsonObject.optString("fromSubType"), 0));
            }

            if (jsonObject.has("categoryId")) {
                psBuilder.categoryId(StringUtils.toInt(jsonObject.optString("categoryId"), 0));
            }

            if (jsonObject.has("leafCategoryId")) {
                psBuilder.leafCategoryId(jsonObject.optString("leafCategoryId"));
            }

            if (jsonObject.has("cardInfo")) {
                psBuilder.cardInfo(jsonObject.optString("cardInfo"));
            }

            if (jsonObject.has("fromCategoryId")) {
                psBuilder.fromCategoryId(jsonObject.optString("fromCategoryId", ""));
            }

            if (jsonObject.has("albumExtInfo")) {
                psBuilder.albumExtInfo(jsonObject.optString("albumExtInfo"));
            }

            if (jsonObject.has("bstp")) {
                psBuilder.bstp(jsonObject.optString("bstp", "0"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return psBuilder.build();
    }

    /**
     * Builder counterpart of getPlayerStatistics(int, Object...) with the same two-slot layout.
     */
    public static PlayerStatistics generatePlayerStatisticsNew(int fromType, Object... params) {
        PlayerStatistics.Builder psBuilder = new PlayerStatistics.Builder();
        psBuilder.fromType(fromType);

        if (!StringUtils.isEmptyArray(params, 1)) {
            psBuilder.fromSubType(StringUtils.toInt(params[0], 0));
        }

        if (!StringUtils.isEmptyArray(params, 2)) {
            psBuilder.albumExtInfo(StringUtils.toStr(params[1], ""));
        }
        return psBuilder.build();
    }
}
