/*
 * Turns a JSON response into a WPromotionalInfoModel. The top-level code and msg are read first.
 * Everything else comes from an optional data object. Each nested part (the docs list,
 * complianceState and protocol) is created only when its key is present, so absent parts stay null
 * on the model. Values go through the PayBaseParser read helpers.
 */
package com.velreren.financesdk.forpay.bankcard.parsers;

import com.velreren.financesdk.forpay.bankcard.models.FBankProtocolItemModel;
import com.velreren.financesdk.forpay.bankcard.models.FBankProtocolModel;
import com.velreren.financesdk.forpay.bankcard.models.WPromotionalInfoModel;
import com.velreren.financesdk.forpay.base.parser.PayBaseParser;
import com.velreren.financesdk.forpay.compliance.models.UserInfoDialogCommonModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WPromotionalInfoParser extends PayBaseParser<WPromotionalInfoModel> {
    @Override
    public WPromotionalInfoModel parse(JSONObject json) {
        WPromotionalInfoModel model = new WPromotionalInfoModel();
        model.code = readString(json, "code");
        model.msg = readString(json, "msg");
        JSONObject data = readObj(json, "data");
        // Without a data object, the model carries only code and msg.
        if (data != null) {
            model.off_price = readInt(data, "off_price");
            model.has_off = readBoolean(data, "has_off", false);
            model.bindMobile = readBoolean(data, "bindMobile", false);
            model.display = readBoolean(data, "display", false);
            model.userName = readString(data, "userName");
            model.accessToken = readString(data, "accessToken");
            JSONArray docs = readArr(data, "docs");
            if (docs != null) {
                // An empty docs array still yields an empty, non-null list.
                model.noticeList = new ArrayList();
                for (int i = 0; i < docs.length(); i++) {
                    // optString turns non-string entries, such as numbers, into their text.
                    model.noticeList.add(docs.optString(i));
                }
            }
            JSONObject complianceState = readObj(data, "complianceState");
            if (complianceState != null) {
                model.complianceState = new UserInfoDialogCommonModel();
                model.complianceState.title = readString(complianceState, "title");
                // The JSON key is subtitle, but the field is named subTile.
                model.complianceState.subTile = readString(complianceState, "subtitle");
                model.complianceState.content = readString(complianceState, "content");
            }
            JSONObject protocol = readObj(data, "protocol");
            if (protocol != null) {
                model.protocol = new FBankProtocolModel();
                model.protocol.title = readString(protocol, "title");
                // The list is created before the array is read, so a present protocol always has a
                // non-null list. It is empty when protocolList is missing or empty.
                model.protocol.protocolList = new ArrayList();
                JSONArray protocolList = readArr(protocol, "protocolList");
                if (!(protocolList == null || protocolList.length() == 0)) {
                    for (int j = 0; j < protocolList.length(); j++) {
                        JSONObject item = readObj(protocolList, j);
                        // Entries for which readObj returns null are skipped, so the list can be
                        // shorter than the JSON array.
                        if (item != null) {
                            FBankProtocolItemModel itemModel = new FBankProtocolItemModel();
                            itemModel.name = readString(item, "name");
                            itemModel.url = readString(item, "url");
                            model.protocol.protocolList.add(itemModel);
                        }
                    }
                }
            }
        }
        return model;
    }
}
