/*
 * Keeps a static table of cities per province code, built from JSON, plus the checked city, for a
 * province/city picker. prepare depends on Province.prepare having filled Province.sProvinces,
 * because it looks up each province's code in the "city" object to build sCityMap. check and
 * resetCheckState set isChecked on every city in the map and record the match in sCheckedCity.
 * getCheckedPositon locates that city in sCurrentCitys, which Province fills with the checked
 * province's cities.
 */
package com.iqiyi.passportsdk.bean;

import android.text.TextUtils;

import com.iqiyi.passportsdk.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.passport2.PassportBridge;

import passport.util.PBUtils;
import passport.util.PassportLog;

public class City {

    private static final String TAG = "City";

    public String code;

    public String name;

    public String parentCode;

    public boolean isChecked;

    /**
     * Shared with Province, which sets it to null when the checked province changes.
     */
    public static City sCheckedCity;

    /**
     * Filled by Province.setCheckProvince with the cities of the checked province, and it is the
     * list getCheckedPositon searches.
     */
    public static List<City> sCurrentCitys = new ArrayList();

    public static Map<String, List<City>> sCityMap = new HashMap();

    /**
     * Only ever assigns, so if no city matches, sCheckedCity keeps whatever it held before.
     */
    private static void setCheckCity(City city) {
        if (city.isChecked) {
            sCheckedCity = city;
        }
    }

    public static void check(City city) {
        for (Map.Entry<String, List<City>> entry : sCityMap.entrySet()) {
            List<City> cities = entry.getValue();
            for (City city2 : cities) {
                // Matches on both code and parentCode, because prepare gives several provinces a
                // city with code "0", so a code alone is not unique across the map.
                city2.isChecked = TextUtils.equals(city2.code, city.code) && TextUtils.equals(city2.parentCode, city.parentCode);
                setCheckCity(city2);
            }
        }
    }

    public static void resetCheckState() {
        UserInfo.LoginResponse loginResponse = PassportBridge.getCurrentUser().getLoginResponse();
        // Restores the user's saved city only when both province and city are non-empty. Otherwise
        // every city is unchecked and the checked city is cleared.
        if (loginResponse != null && !PBUtils.isNullOrEmpty(loginResponse.province) && !PBUtils.isNullOrEmpty(loginResponse.city)) {
            for (Map.Entry<String, List<City>> entry : sCityMap.entrySet()) {
                List<City> cities = entry.getValue();
                for (City city2 : cities) {
                    city2.isChecked = loginResponse.city.equals(city2.code) && loginResponse.province.equals(city2.parentCode);
                    setCheckCity(city2);
                }
            }
        } else {
            for (Map.Entry<String, List<City>> entry : sCityMap.entrySet()) {
                List<City> cities = entry.getValue();
                for (City city : cities) {
                    city.isChecked = false;
                }
            }
            sCheckedCity = null;
        }
    }

    /**
     * Returns 0 both when the checked city is first and when it is null or absent from
     * sCurrentCitys. Matching on code alone is enough here, since the list holds one province's
     * cities, taken from the keys of one JSON object.
     */
    public static int getCheckedPositon() {
        int position = 0;
        if (sCheckedCity != null) {
            for (int i = 0; i < sCurrentCitys.size(); i++) {
                City city = sCurrentCitys.get(i);
                if (TextUtils.equals(city.code, sCheckedCity.code)) {
                    position = i;
                    break;
                }
            }
        }
        return position;
    }

    public static void prepare(JSONObject jsonObject) {
        if (jsonObject != null) {
            JSONObject cityJson = jsonObject.optJSONObject("city");
            if (cityJson != null) {
                List<Province> provinces = Province.sProvinces;
                for (Province province : provinces) {
                    JSONObject items = null;
                    try {
                        // getJSONObject throws when the province code is missing or is not an
                        // object. The exception is logged and that province gets no new entry in
                        // sCityMap.
                        items = cityJson.getJSONObject(province.code);
                    } catch (JSONException e) {
                        PassportLog.logInfo(TAG, e.getMessage());
                    }
                    if (items != null) {
                        Iterator<String> it = items.keys();
                        List<City> cities = new ArrayList<City>();
                        while (it.hasNext()) {
                            String cityCode = it.next();
                            City city = new City();
                            city.parentCode = province.code;
                            city.code = cityCode;
                            try {
                                // A missing name leaves city.name null, so the filter below drops
                                // that city.
                                city.name = items.getString(cityCode);
                            } catch (JSONException e) {
                                PassportLog.logInfo(TAG, e.getMessage());
                            }
                            if (!PBUtils.isNullOrEmpty(city.code) && !PBUtils.isNullOrEmpty(city.name)) {
                                cities.add(city);
                            }
                        }
                        //这几个省级代码只保留一个以省名命名、code 为 0 的城市
                        if ("11".equals(province.code) || "50".equals(province.code) || "12".equals(province.code) || "31".equals(province.code)) {
                            // For example, province "11" with 16 listed cities becomes one city
                            // with code "0" named after the province. The same happens with zero
                            // cities. With exactly one entry, that entry is kept with its own
                            // code.
                            if (cities.size() != 1) {
                                cities.clear();
                                City city = new City();
                                city.parentCode = province.code;
                                city.code = "0";
                                city.name = province.name;
                                cities.add(city);
                            }
                        }
                        // put replaces any earlier list for the province, so calling prepare again
                        // does not duplicate cities.
                        sCityMap.put(province.code, cities);
                    }
                }
            }
        }
    }
}
