/*
 * Parses a bundled-product popup response into a UnionProductModel. The code, msg and message are
 * always copied, but the data block is read only when code equals "A00000". Within it, popupType
 * is read first, then the textNode texts and agreement links, then the authInfo account details.
 * popupType and the logo image from textNode together decide which name and icon the account
 * shows. A null input returns null.
 */
package com.iqiyi.peltetro.parser;

import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.peltetro.model.UnionProductModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util8.AppUtils;

public class UnionProductParser extends PayBaseParser<UnionProductModel> {
    @Override
    public UnionProductModel parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        UnionProductModel unionProductModel = new UnionProductModel();
        unionProductModel.code = json.optString("code");
        unionProductModel.msg = json.optString("msg");
        unionProductModel.message = json.optString("message");
        if ("A00000".equals(unionProductModel.code)) {
            JSONObject dataJson = json.optJSONObject("data");
            if (dataJson != null) {
                unionProductModel.popupType = dataJson.optInt("popupType");

                // textNode must be read before authInfo, because the account branch below reuses
                // logoImage from it.
                JSONObject textNodeJson = dataJson.optJSONObject("textNode");
                if (textNodeJson != null) {
                    unionProductModel.title = textNodeJson.optString("title");
                    unionProductModel.subTitle = textNodeJson.optString("description");
                    unionProductModel.buttonText = textNodeJson.optString("buttonText");
                    unionProductModel.preAgreementText = textNodeJson.optString("preAgreementText");
                    unionProductModel.logoImage = textNodeJson.optString("logoImage");
                    unionProductModel.sCode = textNodeJson.optString("sCode");

                    // agreementAllText starts from preAgreementText, and each kept agreement text
                    // is appended with no separator. For example, "Read " with items "A" and "B"
                    // becomes "Read AB". If textNode is missing, this field stays unset.
                    unionProductModel.agreementAllText = unionProductModel.preAgreementText;
                    JSONArray agreementArr = textNodeJson.optJSONArray("agreementList");
                    if (agreementArr != null && agreementArr.length() > 0) {
                        List<UnionProductModel.AgreementItem> itemList = new ArrayList<>();
                        for (int i = 0; i < agreementArr.length(); i++) {
                            JSONObject agreementJson = agreementArr.optJSONObject(i);
                            // Entries without text are dropped from both the item list and the
                            // combined text.
                            if (null != agreementJson && !AppUtils.isNullOrEmpty(agreementJson.optString("text"))) {
                                UnionProductModel.AgreementItem agreementItem = new UnionProductModel.AgreementItem();
                                agreementItem.text = agreementJson.optString("text");
                                agreementItem.url = agreementJson.optString("url");
                                itemList.add(agreementItem);
                                unionProductModel.agreementAllText += agreementItem.text;
                            }
                        }
                        unionProductModel.itemList = itemList;
                    }
                }

                JSONObject authInfoJson = dataJson.optJSONObject("authInfo");
                if (authInfoJson != null) {
                    unionProductModel.accountId = authInfoJson.optString("openId");
                    unionProductModel.accountIcon = authInfoJson.optString("headImgUrl");
                    unionProductModel.accountName = authInfoJson.optString("nickName");
                    String phoneNum = authInfoJson.optString("phoneNum");

                    // For popupType 1, a non-empty phone number replaces the nickname and a
                    // non-empty logo replaces the head image. For popupType 2, the name is forced
                    // to a fixed placeholder label, and the logo, when present, replaces the icon.
                    // Any other type keeps the nickname and head image from authInfo.
                    if (unionProductModel.popupType == 1) {
                        if (!AppUtils.isNullOrEmpty(phoneNum)) {
                            unionProductModel.accountName = phoneNum;
                        }
                        if (!AppUtils.isNullOrEmpty(unionProductModel.logoImage)) {
                            unionProductModel.accountIcon = unionProductModel.logoImage;
                        }
                    } else if (unionProductModel.popupType == 2) {
                        unionProductModel.accountName = "账号待绑定";
                        if (!AppUtils.isNullOrEmpty(unionProductModel.logoImage)) {
                            unionProductModel.accountIcon = unionProductModel.logoImage;
                        }
                    }

                    unionProductModel.schemeUrl = authInfoJson.optString("schema");
                    // Only the integer 1 counts as authorized; a missing key reads as 0 and so
                    // gives false.
                    unionProductModel.canAuthorize = authInfoJson.optInt("canAuthorize") == 1;
                }
            }
        }
        return unionProductModel;
    }
}
