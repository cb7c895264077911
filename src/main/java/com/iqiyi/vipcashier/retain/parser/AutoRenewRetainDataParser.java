/*
 * Turns an auto-renew retain response into an AutoRenewRetainData that holds an ordered list of
 * cover items. parse follows a fixed path: the top-level code, the first element of data,
 * interfaceData and its respCode, respData, then covers. It returns null as soon as a step is
 * missing or a code is not A00000. Each cover becomes a RetainCoverItem whose coverType comes from
 * its code and whose fields come from its detail object. The item is then added or dropped under
 * the tail and linkSelect rules.
 */
package com.iqiyi.vipcashier.retain.parser;

import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.basepay.util.BaseCoreUtil;
import com.iqiyi.vipcashier.retain.model.AutoRenewRetainData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 自动续费挽留数据解析 parser
 */
public class AutoRenewRetainDataParser extends PayBaseParser<AutoRenewRetainData> {

    @Override
    public AutoRenewRetainData parse(JSONObject jsonObject) {
        // A missing or different top-level code yields null, so callers must treat null as having
        // no retain data.
        if (!jsonObject.optString("code").equals("A00000")) {
            return null;
        }

        JSONArray data = jsonObject.optJSONArray("data");
        if (data == null) {
            return null;
        }

        // Only the first element of data is read; any later elements are ignored.
        JSONObject retainData = data.optJSONObject(0);
        if (retainData == null) {
            return null;
        }

        JSONObject interfaceData = retainData.optJSONObject("interfaceData");
        if (interfaceData == null) {
            return null;
        }

        if (!interfaceData.optString("respCode").equals("A00000")) {
            return null;
        }

        JSONObject respData = interfaceData.optJSONObject("respData");
        if (respData == null) {
            return null;
        }

        JSONArray covers = respData.optJSONArray("covers");
        if (covers==null) {
            return null;
        }

        // From here on a non-null result is returned even if no cover qualifies, so an empty
        // dataList means covers was present but nothing in it was kept.
        AutoRenewRetainData retainItem = new AutoRenewRetainData();
        retainItem.dataList = new ArrayList<>();

        for (int i=0 ; i<covers.length() ; i++) {
            JSONObject jsonObjectCover = covers.optJSONObject(i);
            if (jsonObjectCover == null) {
                continue;
            }
            AutoRenewRetainData.RetainCoverItem coverItem = new AutoRenewRetainData.RetainCoverItem();
            // strategyCode is taken from respData rather than from the cover, so every item built
            // from one response carries the same value.
            coverItem.strategyCode = respData.optString("strategyCode");

            // The five known codes map to three types: two give 1, two give 2 and one gives 3,
            // which is a tail item. Any other code gives an empty type, and the item is dropped
            // further down.
            String code = jsonObjectCover.optString("code");
            // 根据code区分覆盖类型
            if ("921a74bf68716fbc".equals(code)) {
                coverItem.coverType = "1";
            } else if ("985c6995a340deae".equals(code)) {
                coverItem.coverType = "2";
            } else if ("aca3246fea65db35".equals(code)) {
                coverItem.coverType = "1";
            } else if ("85d63adbbb7e904e".equals(code)) {
                coverItem.coverType = "2";
            } else if ("867c1cd5dc54a6d7".equals(code)) {
                coverItem.coverType = "3";
            } else {
                coverItem.coverType = "";
            }

            JSONObject detail = jsonObjectCover.optJSONObject("detail");
            // A cover without detail is skipped here, before the type check, even when its code is
            // known.
            if (detail==null) {
                continue;
            }
            JSONObject styleType = detail.optJSONObject("styleType");
            if (styleType!=null) {
                coverItem.styleType = styleType.optString("type");
            }
            coverItem.imgUrl = detail.optString("imgUrl");
            coverItem.text1 = detail.optString("text1");
            coverItem.text2 = detail.optString("text2");

            coverItem.button1 = detail.optString("button1");
            coverItem.btnCol1 = detail.optString("btnCol1");

            JSONObject btnType1 = detail.optJSONObject("btnType1");
            if (btnType1 != null) {
                coverItem.btnType1 = btnType1.optString("type");
                coverItem.btnUrl1 = btnType1.optString("url");
            }

            coverItem.button2 = detail.optString("button2");
            coverItem.btnCol2 = detail.optString("btnCol2");

            JSONObject btnType2 = detail.optJSONObject("btnType2");
            if (btnType2!=null) {
                coverItem.btnType2 = btnType2.optString("type");
                coverItem.btnUrl2 = btnType2.optString("url");
            }

            JSONObject supportDark = detail.optJSONObject("supportDark");
            if (supportDark != null) { // type为1时支持暗黑模式
                // supportDark is true only when type is exactly "1"; the dark image and colours
                // are read only in that case and otherwise keep their defaults.
                coverItem.supportDark = "1".equals(supportDark.optString("type"));
                if (coverItem.supportDark) {
                    coverItem.imgUrlDark = supportDark.optString("imgUrlDark");
                    coverItem.btnCol1Dark = supportDark.optString("btnCol1Dark");
                    coverItem.btnCol2Dark = supportDark.optString("btnCol2Dark");
                }
            }

            //类型容错处理，为空则不添加数据
            if (BaseCoreUtil.isEmpty(coverItem.coverType)) {
                continue;
            }

            //作为挽留尾部时，需检查前一条数据
            if ("3".equals(coverItem.coverType)) {
                // The previous item is the last one added to dataList; skipped covers are not
                // counted.
                if (!retainItem.dataList.isEmpty()) {
                    // Example: covers [type 1 whose btnType2 is "2" and whose linkSelect is "1",
                    // then type 3] yield both items. If neither button of the first item were type
                    // 2, the tail would be skipped and the loop would go on.
                    AutoRenewRetainData.RetainCoverItem preRetainData = retainItem.dataList.get(retainItem.dataList.size() - 1);
                    //前一条任一按钮类型为2时才添加尾部，其他情况不展示
                    if ("2".equals(preRetainData.btnType1) || "2".equals(preRetainData.btnType2)) {
                        // A tail that arrives while dataList is empty, or after an item with no
                        // type-2 button, is dropped without ending the loop.
                        retainItem.dataList.add(coverItem);
                        //linkSelect 不为1时，不再处理后面的数据
                        if (!"1".equals(detail.optString("linkSelect"))) {
                            break;
                        }
                    }
                }

            } else {
                // A type 1 or 2 item is always added. Its linkSelect then decides whether later
                // covers are read: "1" chains on to the next cover, and any other value makes this
                // the last item.
                retainItem.dataList.add(coverItem);
                //linkSelect 不为1时，不再处理后面的数据
                if (!"1".equals(detail.optString("linkSelect"))) {
                    break;
                }
            }
        }

        return retainItem;
    }

}
