/*
 * Parses a retention response into VipRetainData. It drills from the first element of data through
 * interfaceData and respData to the covers array, and turns each cover that has a detail object
 * into a RetainCover. Each cover also takes interfaceCode from that first element and strategyCode
 * from respData. Most structural gaps make parse return null, and so does any exception thrown
 * along the way. The one lenient case is a missing interfaceData, which returns the result with
 * only code and msg. Fields are read through the inherited readString, readArr and readObj
 * helpers.
 */
package com.iqiyi.vipcashier.retain.parser;

import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.vipcashier.retain.model.VipRetainData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class VipRetainDataParser extends PayBaseParser<VipRetainData> {

    @Override
    public VipRetainData parse(JSONObject jsonObject) {
        VipRetainData VipRetainData = new VipRetainData();
        // code and msg are read before any check, but they are lost whenever a later step returns
        // null.
        VipRetainData.code = readString(jsonObject, "code");
        VipRetainData.msg = readString(jsonObject, "msg");

        JSONArray dataArr = readArr(jsonObject, "data");
        if(dataArr == null){
            return null;
        }

        try {
            // Only the first data element is used. An empty array or a non-object element throws,
            // and the catch below turns that into a null result.
            JSONObject arrItemJson = (JSONObject) dataArr.get(0);
            if(arrItemJson == null){

                return null;
            }

            String interfaceCode = readString(arrItemJson, "interfaceCode");

            JSONObject interfaceData = readObj(arrItemJson, "interfaceData");
            // Without interfaceData the result has code and msg, but mDetaiList is left
            // unassigned.
            if(interfaceData == null){
                return VipRetainData;
            }

            String respCode = readString(interfaceData, "respCode");
            // Any respCode other than exactly "A00000" discards the whole result, including code
            // and msg.
            if(!"A00000".equals(respCode)){
                return null;
            }

            JSONObject respData = readObj(interfaceData, "respData");
            if(respData == null){
                return null;
            }

            String strategyCode = readString(respData, "strategyCode");
            JSONArray covers = readArr(respData, "covers");
            if(covers == null){

                return null;
            }

            // The list is created only once covers is present, so a covers array whose entries are
            // all skipped yields an empty list, not null.
            VipRetainData.mDetaiList = new ArrayList<>();
            for(int i = 0; i < covers.length(); i++){

                JSONObject detailObj = covers.optJSONObject(i);
                // Entries that are not objects, or that lack a detail object, are skipped without
                // affecting the rest.
                if(detailObj == null){
                    continue;
                }

                JSONObject detail = readObj(detailObj, "detail");
                if(detail == null){
                    continue;
                }

                VipRetainData.RetainCover cover = new VipRetainData.RetainCover();
                cover.code = readString(detailObj, "code");
                cover.interfaceCode = interfaceCode;
                cover.strategyCode = strategyCode;
                cover.fc = readString(detailObj, "fc");
                cover.fv = readString(detailObj, "fv");

                // A cover whose code equals this one exact value reads the pic_, txt_ and others_
                // keys. Every other code reads the imgUrl and text keys instead.
                if("9d67a7935f17ac14".equals(cover.code)) {

                    cover.pic1 = readString(detail, "pic_1");
                    cover.txt1 = readString(detail, "txt_1");
                    cover.txt2 = readString(detail, "txt_2");
                    cover.txt3 = readString(detail, "txt_3");
                    cover.others1Text = readString(detail, "others_1");
                    cover.others2 = readString(detail, "others_2");
                    cover.others3 = readString(detail, "others_3");
                    cover.txt4 = readString(detail, "txt_4");
                    cover.txt5 = readString(detail, "txt_5");

                    JSONObject supportDark = detail.optJSONObject("supportDark");
                    if(supportDark != null){
                        String type = readString(supportDark, "type");
                        // Dark-mode values are copied only when supportDark.type is "1"; any other
                        // type leaves them unset.
                        if("1".equals(type)){
                            cover.others1Dark = readString(supportDark, "others1Dark");
                            cover.others2Dark = readString(supportDark, "others2Dark");
                            cover.others3Dark = readString(supportDark, "others3Dark");
                            cover.imgUrlDark = readString(supportDark, "imgUrlDark");
                        }
                    }

                } else {
                    // This layout maps its keys onto the same fields: imgUrl1 goes to pic1, text2
                    // and text3 go to txt4 and txt5, and txt2 and txt3 are forced to empty
                    // strings.
                    cover.pic1 = readString(detail, "imgUrl1");
                    cover.imgUrl2 = readString(detail, "imgUrl2");
                    cover.txt1 = readString(detail, "text1");
                    cover.others1Text = readString(detail, "text1Light");
                    cover.txt2 = "";
                    cover.txt3 = "";
                    cover.txt4 = readString(detail, "text2");
                    cover.txt5 = readString(detail, "text3");
                    cover.text2Light = readString(detail, "text2Light");
                    cover.text3Light = readString(detail, "text3Light");

                    JSONObject supportDark = detail.optJSONObject("supportDark");
                    if(supportDark != null){
                        String type = readString(supportDark, "type");
                        if("1".equals(type)){
                            cover.others1Dark = readString(supportDark, "others1Dark");
                            // In this layout the others2Dark and others3Dark keys feed the dark
                            // variants of the text2 and text3 light fields.
                            cover.text2LightDark = readString(supportDark, "others2Dark");
                            cover.text3LightDark = readString(supportDark, "others3Dark");
                            cover.imgUrlDark = readString(supportDark, "imgUrlDark");
                            cover.imgUrl2Dark = readString(supportDark, "imgUrl2Dark");
                        }
                    }
                }

                // LinkType1
                JSONObject linkType1 = detail.optJSONObject("linkType1");
                if(linkType1 != null){
                    cover.type1 = readString(linkType1, "type");
                    cover.url1 = readString(linkType1, "url");
                }

                // LinkType2
                JSONObject linkType2 = detail.optJSONObject("linkType2");
                if(linkType2 != null){
                    cover.type2 = readString(linkType2, "type");
                    cover.url2 = readString(linkType2, "url");
                }

                // LinkType3
                JSONObject linkType3 = detail.optJSONObject("linkType3");
                // linkType3 contributes only a flag, which is set true when its type is "1" and
                // otherwise left untouched; its url is not read.
                if(linkType3 != null){

                    String type = readString(linkType3, "type");
                    if("1".equals(type)){
                        cover.linkType3Enabled = true;
                    }
                }

                VipRetainData.mDetaiList.add(cover);
            }

        } catch (Exception e) {
            return null;
        }

        return VipRetainData;
    }
}
