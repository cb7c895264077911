/*
 * Keeps a static list of provinces parsed from JSON and the checked province for the picker, and
 * ties the checked province to City. When a province becomes checked, setCheckProvince copies its
 * cities from City.sCityMap into City.sCurrentCitys. prepare fills sProvinces and has to run
 * before City.prepare, which reads that list. check selects a province by code, resetCheckState
 * selects the user's saved province or else the first entry, and getCheckedPositon returns the
 * checked province's index.
 */
package com.iqiyi.passportsdk.bean;

import android.text.TextUtils;

import com.iqiyi.passportsdk.model.UserInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.passport2.PassportBridge;

import passport.util.PBUtils;
import passport.util.PassportLog;

public class Province {

    private static final String TAG = "Province";

    public String code;

    public String name;

    public boolean isChecked;

    public static Province sCheckedProvince;

    public static List<Province> sProvinces = new ArrayList<Province>();

    /**
     * If sCityMap has no list for the province, sCurrentCitys keeps the previous province's
     * cities.
     */
    private static void setCheckProvince(Province province) {
        if (province.isChecked) {
            sCheckedProvince = province;
            //添加当前省市信息
            List<City> citys = City.sCityMap.get(province.code);
            if (citys != null) {
                City.sCurrentCitys.clear();
                City.sCurrentCitys.addAll(citys);
            }
        }
    }

    public static void check(Province province) {
        Province oldSelectedProvince = sCheckedProvince;
        for (Province selectedProvince : sProvinces) {
            selectedProvince.isChecked = TextUtils.equals(selectedProvince.code, province.code);
            setCheckProvince(selectedProvince);
        }
        // Clears the checked city only when the province really changes. Re-checking the same
        // province, or a first check with no earlier province, keeps it.
        if (oldSelectedProvince != null && sCheckedProvince != null) {
            //切换省份时清除之前选择的城市
            if (!TextUtils.equals(oldSelectedProvince.code, sCheckedProvince.code)) {
                City.sCheckedCity = null;
            }
        }
    }

    public static void resetCheckState() {
        UserInfo.LoginResponse loginResponse = PassportBridge.getCurrentUser().getLoginResponse();
        if (loginResponse != null && !PBUtils.isNullOrEmpty(loginResponse.province)) {
            for (Province selectedProvince : sProvinces) {
                selectedProvince.isChecked = loginResponse.province.equals(selectedProvince.code);
                setCheckProvince(selectedProvince);
            }
        } else {
            for (int i = 0; i < sProvinces.size(); i++) {
                Province selectedProvince = sProvinces.get(i);
                // Falls back to checking index 0. With an empty list nothing is checked and
                // sCheckedProvince keeps its earlier value.
                selectedProvince.isChecked = i == 0;
                setCheckProvince(selectedProvince);
            }
        }
    }

    /**
     * Returns 0 both when the checked province is first and when none is checked or found.
     */
    public static int getCheckedPositon() {
        int position = 0;
        if (sCheckedProvince != null) {
            for (int i = 0; i < sProvinces.size(); i++) {
                Province province = sProvinces.get(i);
                if (TextUtils.equals(province.code, sCheckedProvince.code)) {
                    position = i;
                    break;
                }
            }
        }
        return position;
    }

    /**
     * Appends to sProvinces without clearing it first, so each call adds another set of entries.
     */
    public static void prepare(JSONObject jsonObject) {
        if (jsonObject != null) {
            JSONObject provinceJson = jsonObject.optJSONObject("province");
            if (provinceJson != null) {
                Iterator<String> it = provinceJson.keys();
                while (it.hasNext()) {
                    Province province = new Province();
                    province.code = it.next();
                    try {
                        province.name = provinceJson.getString(province.code);
                    } catch (JSONException e) {
                        PassportLog.logInfo(TAG, e.getMessage());
                    }
                    // Entries whose name is missing or empty are dropped.
                    if (!PBUtils.isNullOrEmpty(province.code) && !PBUtils.isNullOrEmpty(province.name)) {
                        sProvinces.add(province);
                    }
                }
            }
        }
    }
}
