/*
 * Turns one integer-keyed table of VV parameters into either a tab-joined string (generateParam)
 * or a string-keyed map (generateVV2Map). generateVV2Map copies most slots directly under a new
 * name and hands the composite slots to private helpers: slot 53 as comma/colon text, slots 61 and
 * 83 as JSON objects, slot 8 as a comma pair, and slots 15/16 for clt. All helpers write into the
 * same map, so a later put for a key replaces an earlier one. In debug builds both public methods
 * log every input entry through printVVParam.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.vv;

import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.adapter.PlayerTrafficHelper;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.player.capability.PassportHelper2;

import org.json.JSONException;
import org.json.JSONObject;

public class LazyCatVideoVvUtils {
    private static final String TAG = "LazyCatVideoVvUtils";
    private static final char TAB = '\t';

    /**
     * Reads slot 61 as a JSON object and copies fourteen fields into vv2Map. optString returns ""
     * for an absent field, so each output key is written even when the JSON lacks it. Two output
     * keys differ from their JSON names: rtype is stored as stype and iscache as iscahe. An empty
     * slot or unparsable JSON leaves vv2Map untouched.
     */
    private static void parseAlbumExtInfo(ConcurrentHashMap<String, String> vv2Map, ConcurrentHashMap<Integer, String> vvParams) {
        String albumExtInfo = vvParams.get(61);
        if (!TextUtils.isEmpty(albumExtInfo)) {
            try {
                JSONObject jsonObject = new JSONObject(albumExtInfo);
                String isShortV = jsonObject.optString("isshortv");
                String preview = jsonObject.optString("preview");
                String isCaheV = jsonObject.optString("iscache");
                String ps2 = jsonObject.optString("ps2");
                String ps3 = jsonObject.optString("ps3");
                String rType = jsonObject.optString("rtype");
                String u2 = jsonObject.optString("u2");
                String pu2 = jsonObject.optString("pu2");
                String smu = jsonObject.optString("smu");
                String iqid2 = jsonObject.optString("iqid2");
                String biqid2 = jsonObject.optString("biqid2");
                String unionId2 = jsonObject.optString("unionid2");
                String replay = jsonObject.optString("replay");
                String endtp = jsonObject.optString("endtp");
                vv2Map.put("isshortv", isShortV);
                vv2Map.put("preview", preview);
                vv2Map.put("iscahe", isCaheV);
                vv2Map.put("ps2", ps2);
                vv2Map.put("ps3", ps3);
                vv2Map.put("stype", rType);
                vv2Map.put("u2", u2);
                vv2Map.put("pu2", pu2);
                vv2Map.put("smu", smu);
                vv2Map.put("iqid2", iqid2);
                vv2Map.put("biqid2", biqid2);
                vv2Map.put("unionid2", unionId2);
                vv2Map.put("replay", replay);
                vv2Map.put("endtp", endtp);
                return;
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
        }
        return;
    }

    /**
     * Splits slot 53 on commas; only the first two parts are used. For example "x,y:z:7" gives
     * s2="x", then lastIndexOf splits "y:z:7" into s3="y:z" and spos=pspos="7". An empty first
     * part or an empty piece on either side of the last colon is simply not written.
     */
    private static void parseCardInfo(ConcurrentHashMap<String, String> vv2Map, ConcurrentHashMap<Integer, String> vvParams) {
        String cardInfo = vvParams.get(53);
        if (!TextUtils.isEmpty(cardInfo)) {
            String[] s2Split = cardInfo.split(",");
            if (s2Split.length > 0 && !TextUtils.isEmpty(s2Split[0])) {
                vv2Map.put("s2", s2Split[0]);
            }
            if (s2Split.length >= 2 && !TextUtils.isEmpty(s2Split[1]) && s2Split[1].contains(":")) {
                // A second part without a colon is skipped, so index is never -1 here.
                int index = s2Split[1].lastIndexOf(":");
                String s3 = s2Split[1].substring(0, index);
                if (!TextUtils.isEmpty(s3)) {
                    vv2Map.put("s3", s3);
                }
                String sPos = s2Split[1].substring(index + 1);
                if (!TextUtils.isEmpty(sPos)) {
                    vv2Map.put("spos", sPos);
                    vv2Map.put("pspos", sPos);
                }
            }
        }
    }

    /**
     * clt takes slot 16 only when slot 15 is exactly "27"; any other value gives "". Slot 15 must
     * be present, because equals is called on the value straight from get.
     */
    private static void parseClt(ConcurrentHashMap<String, String> vv2Map, ConcurrentHashMap<Integer, String> vvParams) {
        if (vvParams.get(15).equals("27")) {
            vv2Map.put("clt", vvParams.get(16));
        } else {
            vv2Map.put("clt", "");
        }
    }

    /**
     * Reads slot 83 as JSON and copies eight fields. svit defaults to "0" when absent, the rest to
     * "". iszoomai is stored as zoomai and isswin as wint. An empty slot or parse failure writes
     * nothing.
     */
    private static void parseStatExt(ConcurrentHashMap<String, String> vv2Map, ConcurrentHashMap<Integer, String> vvParams) {
        String statExt = vvParams.get(83);
        if (!TextUtils.isEmpty(statExt)) {
            try {
                JSONObject jsonObject = new JSONObject(statExt);
                String iszoomai = jsonObject.optString("iszoomai");
                String isswin = jsonObject.optString("isswin");
                String thmid = jsonObject.optString("thmid");
                String abTest = jsonObject.optString("abtest");
                String grpid = jsonObject.optString("grpid");
                String prtype = jsonObject.optString("prtype");
                String citime = jsonObject.optString("citime");
                String svit = jsonObject.optString("svit", "0");
                vv2Map.put("zoomai", iszoomai);
                vv2Map.put("wint", isswin);
                vv2Map.put("thmid", thmid);
                vv2Map.put("abtest", abTest);
                vv2Map.put("grpid", grpid);
                vv2Map.put("prtype", prtype);
                vv2Map.put("citime", citime);
                vv2Map.put("svit", svit);
                return;
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
        }
        return;
    }

    /**
     * Slot 8 holds "re,vre". For example "4,null" sets re="4" and leaves vre unset, because the
     * literal text "null" is skipped. Only an empty or missing slot forces both keys to "".
     */
    private static void updateResolution(ConcurrentHashMap<String, String> vv2Map, ConcurrentHashMap<Integer, String> vvParams) {
        String re = vvParams.get(8);
        if (TextUtils.isEmpty(re)) {
            vv2Map.put("vre", "");
            vv2Map.put("re", "");
            return;
        }
        String[] vreSplit = re.split(",");
        if (vreSplit.length > 0 && !vreSplit[0].equals("null")) {
            vv2Map.put("re", vreSplit[0]);
        }
        // A value with no comma yields a single element, so vre is left unset.
        if (vreSplit.length > 1 && !vreSplit[1].equals("null")) {
            vv2Map.put("vre", vreSplit[1]);
        }
    }

    /**
     * Joins the non-null values from index 3 up to key 85 (adcrid) with tabs, as VV.generateParam
     * does. Indexes under 3 are skipped.
     */
    public static String generateParam(String source, ConcurrentHashMap<Integer, String> vvParams) {
        // Missing slots are skipped, not padded, so slot 3="a" and slot 5="b" give "a\tb". A
        // value's position in the output therefore does not identify its slot.
        StringBuilder builder = new StringBuilder();
        for (int index = 3; index <= 85; index++) {
            if (vvParams.get(index) != null) {
                builder.append(vvParams.get(index)).append('\t');
            }
        }
        // When no slot from 3 to 85 is set the builder is empty, and this guard makes the result
        // "".
        if (builder.length() > 0) {
            // remove last 'TAB'
            builder.deleteCharAt(builder.length() - 1);
        }
        if (PlayerSdkLog.isDebug()) {
            printVVParam(source, vvParams);
        }
        return builder.toString();
    }

    /**
     * Builds the map in a fixed order, mixing direct copies with the parsing helpers.
     * ConcurrentHashMap rejects null values, so every slot copied directly (for example 17, 14,
     * 63, 57, 43) must be present, or put throws NullPointerException. The initial capacity of 100
     * only sizes the table.
     */
    public static ConcurrentHashMap<String, String> generateVV2Map(String source, ConcurrentHashMap<Integer, String> vvParams) {
        ConcurrentHashMap<String, String> vv2Map = new ConcurrentHashMap<>(100);
        vv2Map.put("c1", vvParams.get(17));
        vv2Map.put("r", vvParams.get(14));
        vv2Map.put("de", vvParams.get(63));
        // pt is 0 when slot 25 is empty. Any other text must parse as a long; otherwise parseLong
        // throws NumberFormatException out of this method.
        String pt = vvParams.get(25);
        long pt_long = 0;
        if (!TextUtils.isEmpty(pt)) {
            pt_long = Long.parseLong(pt);
        }
        vv2Map.put("pt", String.valueOf(pt_long));
        // hu falls back to "-1" when no VIP types are returned.
        String hu = PassportHelper2.getAllVipTypes();
        if (TextUtils.isEmpty(hu)) {
            vv2Map.put("hu", "-1");
        } else {
            vv2Map.put("hu", hu);
        }
        vv2Map.put("isdm", vvParams.get(57));
        parseClt(vv2Map, vvParams);
        parseCardInfo(vv2Map, vvParams);

        parseAlbumExtInfo(vv2Map, vvParams);
        vv2Map.put("tm", vvParams.get(43));
        vv2Map.put("ispre", vvParams.get(58));
        vv2Map.put("utype", vvParams.get(41));
        vv2Map.put("fan", vvParams.get(70));
        vv2Map.put("grayv", vvParams.get(62));
        vv2Map.put("play_t", vvParams.get(3));

        vv2Map.put("dolbyh", vvParams.get(59));
        updateResolution(vv2Map, vvParams);
        vv2Map.put("fatherid", vvParams.get(33));
        vv2Map.put("stauto", vvParams.get(82));
        parseStatExt(vv2Map, vvParams);
        vv2Map.put("adplt", vvParams.get(84));
        vv2Map.put("adplt", vvParams.get(84));
        vv2Map.put("isot", vvParams.get(78));
        vv2Map.put("upid", vvParams.get(71));
        // The empty-string prefix turns whatever getInitLoginPingbackValue returns into its string
        // form.
        vv2Map.put("isdcdu", "" + PlayerTrafficHelper.getInitLoginPingbackValue());
        vv2Map.put("adcrid", vvParams.get(85));
        vv2Map.put("eptm", vvParams.get(73));
        vv2Map.put("vrtm", vvParams.get(76));
        // qyidv2 is always written as an empty string.
        vv2Map.put("qyidv2", "");
        vv2Map.put("ntwk", vvParams.get(10));
        if (PlayerSdkLog.isDebug()) {
            printVVParam(source, vvParams);
        }
        return vv2Map;
    }

    /**
     * Writes "source= S. k: v; k: v; " in the map's iteration order, which is not sorted by key.
     */
    private static void printVVParam(String source, ConcurrentHashMap<Integer, String> vvParams) {
        StringBuilder builder = new StringBuilder();
        builder.append("print VV param, source= ").append(source).append(". ");
        for (Map.Entry<Integer, String> entry : vvParams.entrySet()) {
            builder.append(entry.getKey()).append(": ").append(entry.getValue()).append("; ");
        }
        PlayerSdkLog.v("PLAY_SDK_VV", TAG, builder.toString());
    }
}
