/*
 * Turns an activity display response into plain fields: the top-level "code" and "msg", the raw
 * "data" text, and two parallel arrays built from the "data" array. In those arrays, index i holds
 * the "interfaceCode" string and a CoverStrategy made from the "interfaceData" object of entry i.
 * The rest of the methods read the first interface entry only, then look up a cover by position
 * within it. When nothing is there they return null for object types and "" for strings.
 * parseInterfaceData can later replace both arrays with a single entry taken from one JSON object.
 */
package com.iqiyi.valdetro.model;

import java.io.Serializable;

import app.util8.AppUtils;
import vip.response.CoverStrategy;
import vip.response.JsonCursor;
import vip.response.Pingback2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActShowResponse implements Serializable {
    public String totalJson;
    public String code;
    public String msg;
    public String dataJson;

    public CoverStrategy[] interfaceDataList;
    public String[] interfaceCodes;

    public ActShowResponse() {
    }

    /**
     * The raw text is stored before parsing, so totalJson is kept even when the text is not valid
     * JSON. In that case the stack trace is printed and code, msg and dataJson stay null rather
     * than "".
     */
    public ActShowResponse(String json) {
        try {
            totalJson = json;

            JSONObject jsonObject = new JSONObject(totalJson);
            parse(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * totalJson is not set on this path. A null object goes through parse's guard and leaves every
     * field null.
     */
    public ActShowResponse(JSONObject object) {
        parse(object);
    }

    private void parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        code = jsonObject.optString("code", "");
        msg = jsonObject.optString("msg", "");

        // optJSONArray gives null when "data" is missing or is not an array, and then both arrays
        // keep their earlier values (null on a new object).
        JSONArray array = jsonObject.optJSONArray("data");
        if (array != null) {
            int size = array.length();
            interfaceCodes = new String[size];
            interfaceDataList = new CoverStrategy[size];
            for (int i = 0; i < size; i++) {
                JSONObject object = array.optJSONObject(i);
                // An entry that is not an object leaves a null slot at the same index in both
                // arrays, so the indices stay aligned. For example, data [{...}, 5] gives arrays
                // of length 2 with index 1 null in each.
                if (object != null) {
                    interfaceDataList[i] = new CoverStrategy(object.optJSONObject("interfaceData"));
                    interfaceCodes[i] = object.optString("interfaceCode");
                }
            }
        }

        // optString renders whatever "data" holds as text, so an array comes out as its JSON
        // string. A missing key gives "".
        dataJson = jsonObject.optString("data");
    }

    /**
     * Null or empty input leaves the current arrays untouched, and so does malformed JSON, because
     * the JSONObject constructor throws before the arrays are replaced. If building the
     * CoverStrategy throws, the new length-1 arrays are already in place with slot 0 still null.
     */
    public void parseInterfaceData(String jsonStr) {
        try {
            if (!AppUtils.isNullOrEmpty(jsonStr)) {
                JSONObject jsonObject = new JSONObject(jsonStr);
                interfaceCodes = new String[1];
                interfaceDataList = new CoverStrategy[1];
                interfaceDataList[0] = new CoverStrategy(jsonObject.optJSONObject("interfaceData"));
                interfaceCodes[0] = jsonObject.optString("interfaceCode");
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * This can still return null with a non-empty array when entry 0 of "data" was not an object.
     */
    public CoverStrategy getFirstInterfaceData() {
        if (interfaceDataList != null && interfaceDataList.length >= 1) {
            return interfaceDataList[0];
        }

        return null;
    }

    /**
     * The empty-array case gives "", but a null slot 0 (entry 0 not an object) gives null.
     */
    public String getFirstInterFaceCode() {
        if (interfaceCodes != null && interfaceCodes.length >= 1) {
            return interfaceCodes[0];
        }

        return "";
    }

    public JsonCursor[] getCoverDetailsOfFirstInterface() {
        CoverStrategy data = getFirstInterfaceData();
        return data == null ? null : data.details;
    }

    /**
     * True only when the first interface exists, has a details array, and its element 0 is
     * non-null.
     */
    public boolean hasCoverDataForFirstInterface() {
        return getFirstCoverDetailOfFirstCover() != null;
    }

    public String[] getCoverCodesOfFirstInterface() {
        CoverStrategy data = getFirstInterfaceData();
        return data == null ? null : data.codes;
    }

    public String getStrategyCodeOfFirstInterface() {
        CoverStrategy data = getFirstInterfaceData();
        return data == null ? "" : data.strategyCode;
    }

    public String getFirstCoverCodeOfFirstInterface() {
        String[] codes = getCoverCodesOfFirstInterface();
        if (codes != null && codes.length >= 1) {
            return codes[0];
        }
        return "";
    }

    /**
     * Only the upper bound is checked, so index must be at least 0. For example, index 2 with two
     * codes returns "".
     */
    public String getWhichCoverCodeOfFirstInterface(int index) {
        String[] codes = getCoverCodesOfFirstInterface();
        if (codes != null && codes.length > index) {
            return codes[index];
        }
        return "";
    }

    public JsonCursor getFirstCoverDetailOfFirstCover() {
        JsonCursor[] details = getCoverDetailsOfFirstInterface();
        if (details != null && details.length >= 1) {
            return details[0];
        }
        return null;
    }

    public JsonCursor getWhichCoverDetailOfFirstCover(int index) {
        JsonCursor[] details = getCoverDetailsOfFirstInterface();
        if (details != null && details.length > index) {
            return details[index];
        }
        return null;
    }

    /**
     * The remaining by-index lookups follow one pattern: guard the first interface and its array,
     * then check index against the length. For example, index 1 with one pingback gives null.
     */
    public Pingback2 getCoverPingbackForWhichCover(int index) {
        CoverStrategy data = getFirstInterfaceData();
        if (data != null && data.pingbacks != null && data.pingbacks.length > index) {
            return data.pingbacks[index];
        }
        return null;
    }

    public Pingback2 getCoverPingbackForFirstCover() {
        CoverStrategy data = getFirstInterfaceData();
        if (data != null && data.pingbacks != null && data.pingbacks.length >= 1) {
            return data.pingbacks[0];
        }
        return null;
    }

    /**
     * Like the pingback lookup, but a missing value gives "" instead of null. The fv, rpage and
     * red-packet status lookups below work the same way.
     */
    public String getFcForWhichCover(int index) {
        CoverStrategy data = getFirstInterfaceData();
        if (data != null && data.fcs != null && data.fcs.length > index) {
            return data.fcs[index];
        }
        return "";
    }

    public String getFcForFirstCover() {
        CoverStrategy data = getFirstInterfaceData();
        if (data != null && data.fcs != null && data.fcs.length >= 1) {
            return data.fcs[0];
        }
        return "";
    }

    public String getFvForWhichCover(int index) {
        CoverStrategy data = getFirstInterfaceData();
        if (data != null && data.fvs != null && data.fvs.length > index) {
            return data.fvs[index];
        }
        return "";
    }

    public String getFvForFirstCover() {
        CoverStrategy data = getFirstInterfaceData();
        if (data != null && data.fvs != null && data.fvs.length >= 1) {
            return data.fvs[0];
        }
        return "";
    }

    public String getRpageForWhichCover(int index) {
        CoverStrategy data = getFirstInterfaceData();
        if (data != null && data.rpages != null && data.rpages.length > index) {
            return data.rpages[index];
        }
        return "";
    }

    public String getRpageForFirstCover() {
        CoverStrategy data = getFirstInterfaceData();
        if (data != null && data.rpages != null && data.rpages.length >= 1) {
            return data.rpages[0];
        }
        return "";
    }

    public String getSendRedPacketStatusForWhichCover(int index) {
        CoverStrategy data = getFirstInterfaceData();
        if (data != null && data.sendRedPacketStatuses != null && data.sendRedPacketStatuses.length > index) {
            return data.sendRedPacketStatuses[index];
        }
        return "";
    }

    public String getSendRedPacketStatusForFirstCover() {
        CoverStrategy data = getFirstInterfaceData();
        if (data != null && data.sendRedPacketStatuses != null && data.sendRedPacketStatuses.length >= 1) {
            return data.sendRedPacketStatuses[0];
        }
        return "";
    }

}
