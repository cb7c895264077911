/*
 * Looks up a short string code for a scene group and an age index. A static table, filled once at
 * class load, maps each FcResGroup constant to its own six-entry array, and getCode returns the
 * entry at the age position. When the caller passes age 0, the saved "age_params" preference is
 * used instead, so callers with no age still get the entry for the stored value. An index outside
 * the array is caught and turned into a null result, which then goes through
 * StringUtils.isNullString before being returned.
 */
package com.velreren.video.child.common;

import java.util.HashMap;

import app.mode.PrefsStore;

import com.velreren.video.child.utils.StringUtils;

import app.globals.AppContext;

/**
 * 类描述：按年龄索引的各场景数据
 */


public class FcCodeHelper {
    /**
     * Scene keys for the lookup. The static block puts an entry into groupCodes for every constant
     * here, so a non-null group always finds an array.
     */
    public enum FcResGroup {
        FC_CODE_EVENT_DOWNLOAD, FC_CODE_EVENT_PLAYER, FC_CODE_EVENT_TIEMER_CONTROL, FC_CODE_EVENT_PLAYERMODE_OPEN, FC_CODE_EVENT_VIP_PAGE,
        FC_CODE_EVENT_CASHIER_DESK, FC_CODE_EVENT_PERSONAL_INFORMATION, FC_CODE_EVENT_ADS, FC_CODE_EVENT_H5, FC_CODE_EVENT_RATE
    }

    /**
     * 播放器场景数据
     */
    private static String[] playerCodes = new String[]{"9f8df042edde6358", "805bfb028834b622", "9664fa939dbc2db3", "", "bd6018190d97b500", "8ba4cd12d197b4c9"};
    /**
     * 下载场景数据
     */
    private static String[] downloadCodes = new String[]{"bf253f265f5ad050", "976c9196df10213d", "98fad79435c4db3a", "", "b67e1a1689177f0c", "b3110193e3d86a14"};

    /**
     * 定时器场景数据
     */
    private static String[] timerControlCodes = new String[]{"8a73d08339f52df0", "8d1b33da4e27c8b5", "b44dca89cb131021", "", "b480f29ac89be371", "a8f00ce421aecd13"};

    /**
     * 可展开播放模式的场景数据
     */
    private static String[] playerModeOpenCodes = new String[]{"bb1a3a6c6bb4a3d8", "81e002c46a53181c", "b2918bcafcae8803", "", "bacda88ba372b33c", "a97c2bf464cf1434"};

    /**
     * vip页场景数据
     */
    private static String[] vipPageCodes = new String[]{"8cf7b9c93453020a", "a6a1106e015cb57d", "93b614493a809f82", "", "893a07c37a96cae3", "bea0e4f71e0281d0"};

    /**
     * 收银台场景数据
     */
    private static String[] cashierDeskCodes = new String[]{"82259836f00b35cd", "bbd0991bc37f1920", "9ccdabd4080146dd", "", "81f245738cba5199", "8d1b1c59cfdc0e03"};

    /**
     * 个人中心场景数据
     */
    private static String[] personalInformationCodes= new String[]{"b8115388700389b3", "b633337e536321ab", "99cd9889ab8d0374", "", "8698d17861324edd", "887994cc37f2d4f5"};

    /**
     * 广告场景数据
     */
    private static String[] adsCodes = new String[]{"be4d9b1813fde8a2","bbf8f0f34639dd20","a7653c4c9e8cd2db","","9094855160576b4a","a3d92d4796739a3f"};

    /**
     * H5场景数据
     */
    private static String[] h5Codes = new String[]{"939b7457959296a1","ba49c4bcafb8bac2","a720940f412e3215","","b5e128cd4d857867","9dc1838e27155150"};

    /**
     * 评分页场景数据
     */
    private static String[] rateCodes = new String[]{
            "8d366c61abe1d315",
            "ae8d8eee31f91808",
            "8758791f80ff3b43",
            "",
            "bfd860e1b3610286",
            "a8bac46d18f4ac08"
    };

    /**
     * Static table from group to code array. It is filled once in the static block below and
     * afterwards only read by getCode. Each array holds six entries, so the valid age indexes are
     * 0 to 5.
     */
    private static HashMap<FcResGroup, String[]> groupCodes = new HashMap();

    static {
        // There is one put for each of the ten FcResGroup constants. Adding a constant without a
        // put here would make groupCodes.get return null, and getCode would throw a
        // NullPointerException because only index errors are caught.
        groupCodes.put(FcResGroup.FC_CODE_EVENT_DOWNLOAD, downloadCodes);
        groupCodes.put(FcResGroup.FC_CODE_EVENT_PLAYER, playerCodes);
        groupCodes.put(FcResGroup.FC_CODE_EVENT_PLAYERMODE_OPEN, playerModeOpenCodes);
        groupCodes.put(FcResGroup.FC_CODE_EVENT_VIP_PAGE, vipPageCodes);
        groupCodes.put(FcResGroup.FC_CODE_EVENT_CASHIER_DESK, cashierDeskCodes);
        groupCodes.put(FcResGroup.FC_CODE_EVENT_TIEMER_CONTROL, timerControlCodes);
        groupCodes.put(FcResGroup.FC_CODE_EVENT_PERSONAL_INFORMATION, personalInformationCodes);
        groupCodes.put(FcResGroup.FC_CODE_EVENT_ADS,adsCodes);
        groupCodes.put(FcResGroup.FC_CODE_EVENT_H5,h5Codes);
        groupCodes.put(FcResGroup.FC_CODE_EVENT_RATE, rateCodes);
    }

    /**
     * 取场景数据，age为0时使用已保存的年龄参数
     */
    public static String getCode(int age, FcResGroup group) {
        String res;
        // Age 0 means "use the stored age": the value saved under "age_params" replaces it. If
        // nothing is saved the default is 0, which then selects index 0.
        if (age == 0) {
            age = (int) PrefsStore.get(AppContext.getContext(), "age_params", 0);
        }
        try {
            // Example: age 2 with FC_CODE_EVENT_PLAYER reads playerCodes[2]. Age 6 or a negative
            // age throws ArrayIndexOutOfBoundsException, a subclass of IndexOutOfBoundsException,
            // which is caught below.
            res = groupCodes.get(group)[age];
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            res = null;
        }
        // Any result that StringUtils.isNullString flags is returned as an empty string; any other
        // result is returned as stored.
        return StringUtils.isNullString(res) ? "" : res;
    }

}
