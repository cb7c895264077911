/*
 * Converts the retain JSON response into a RetainData. Code and msg are always read; then the
 * parser walks data[0], interfaceData, respData, covers[0] and detail, building one holder per
 * level. The holders are linked and attached to mData only after the detail level is read, so a
 * missing level or a thrown exception leaves mData null.
 */
package com.iqiyi.pay.vip.parsers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import passport.util.ExceptionLogger;
import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.pay.vip.models.RetainData;

import org.json.JSONArray;
import org.json.JSONObject;

public class RetainDataParser extends PayBaseParser<RetainData> {
    private static final String TAG = "RetainDataParser";

    @Nullable
    @Override
    public RetainData parse(@NonNull JSONObject object) {
        RetainData retainData = new RetainData();
        retainData.code = readString(object, "code");
        retainData.msg = readString(object, "msg");

        // When there is no data array, only code and msg are returned.
        JSONArray dataArray = readArr(object, "data");

        if (dataArray == null) {
            return retainData;
        }

        try {
            // An empty data array also leaves mData null; only its first element is ever read.
            if (dataArray.length() > 0) {
                // The cast throws ClassCastException if the first element is not a JSON object,
                // and the catch below logs it.
                JSONObject interfaceObj = (JSONObject) dataArray.get(0);
                if (interfaceObj != null) {
                    // Built locally and attached to retainData only at the end, so every early
                    // return below leaves retainData.mData null rather than partly filled.
                    RetainData.InterfaceResult mData = new RetainData.InterfaceResult();
                    mData.interfaceCode = readString(interfaceObj, "interfaceCode");

                    JSONObject interfaceDataObj = readObj(interfaceObj, "interfaceData");
                    // Each missing level ends parsing here, and the holders already built are
                    // discarded.
                    if (interfaceDataObj == null) {
                        return retainData;
                    }

                    RetainData.RespInfo dataInfo = new RetainData.RespInfo();
                    dataInfo.respCode = readString(interfaceDataObj, "respCode");
                    dataInfo.respMsg = readString(interfaceDataObj, "respMsg");

                    JSONObject strategyObj = readObj(interfaceDataObj, "respData");
                    if (strategyObj == null) {
                        return retainData;
                    }

                    RetainData.StrategyInfo strategyInfo = new RetainData.StrategyInfo();
                    strategyInfo.strategyCode = readString(strategyObj, "strategyCode");
                    strategyInfo.type = readString(strategyObj, "type");
                    strategyInfo.validPeriod = readString(strategyObj, "validPeriod");

                    // covers must be a non-empty array, and only its first cover is used, as with
                    // data above.
                    JSONArray coversArray = readArr(strategyObj, "covers");
                    if (coversArray == null || coversArray.length() <= 0) {
                        return retainData;
                    }

                    JSONObject coverObj = (JSONObject) coversArray.get(0);
                    if (coverObj == null) {
                        return retainData;
                    }

                    RetainData.CoverInfo coverInfo = new RetainData.CoverInfo();
                    coverInfo.code = readString(coverObj, "code");
                    coverInfo.fc = readString(coverObj, "fc");
                    coverInfo.fv = readString(coverObj, "fv");
                    coverInfo.gateway = readString(coverObj, "gateway");

                    JSONObject detailObj = readObj(coverObj, "detail");
                    if (detailObj == null) {
                        return retainData;
                    }

                    RetainData.DetailInfo detailInfo = new RetainData.DetailInfo();
                    // Detail keys use underscores, for example others_1 maps to others1 and txt_5
                    // to txt5.
                    detailInfo.others1 = readString(detailObj, "others_1");
                    detailInfo.others2 = readString(detailObj, "others_2");
                    detailInfo.others3 = readString(detailObj, "others_3");
                    detailInfo.others4 = readString(detailObj, "others_4");
                    detailInfo.pic1 = readString(detailObj, "pic_1");
                    detailInfo.txt1 = readString(detailObj, "txt_1");
                    detailInfo.txt2 = readString(detailObj, "txt_2");
                    detailInfo.txt3 = readString(detailObj, "txt_3");
                    detailInfo.txt4 = readString(detailObj, "txt_4");
                    detailInfo.txt5 = readString(detailObj, "txt_5");

                    // Links the holders from the innermost level outward, then attaches the
                    // finished chain to retainData.
                    coverInfo.detail = detailInfo;
                    strategyInfo.cover = coverInfo;
                    dataInfo.respData = strategyInfo;
                    mData.interfaceData = dataInfo;
                    retainData.mData = mData;
                }
            }
        } catch (Exception e) {
            // Logged with a fixed message only. Any throw comes before mData is assigned, so the
            // result still carries code and msg with mData null.
            ExceptionLogger.log(TAG, "data error");
        }
        return retainData;
    }
}
