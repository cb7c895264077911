/*
 * Builds an AutoRenewData from the auto-renew management response. The top-level code and message
 * are always filled, and when data is absent the object comes back with only those two set.
 * Otherwise it reads the page-wide node locations, then one AutoRenewVip per autoRenewList entry
 * (vip info, per-type locations, and renewal info with pay types and gifts), then the product
 * recommendations and cover infos. Light and dark variants arrive as separate locations and are
 * merged by copying the dark icon into the light entry's darkIcon. A list field stays null when
 * its array is missing, and entries that are not JSON objects are skipped.
 */
package com.iqiyi.peltetro.autorenew.parser;

import com.iqiyi.basepay.parser.PayBaseModel;
import com.iqiyi.basepay.parser.PayBaseParser;
import com.iqiyi.peltetro.autorenew.model.AutoRenewData;
import com.iqiyi.peltetro.autorenew.model.AutoRenewData.AddPaytype;
import com.iqiyi.peltetro.autorenew.model.AutoRenewData.AutoRenewVip;
import com.iqiyi.peltetro.autorenew.model.AutoRenewData.CoverInfo;
import com.iqiyi.peltetro.autorenew.model.AutoRenewData.ExclusiveGiftInfo;
import com.iqiyi.peltetro.autorenew.model.AutoRenewData.GiftCard;
import com.iqiyi.peltetro.autorenew.model.AutoRenewData.HavePaytype;
import com.iqiyi.peltetro.autorenew.model.AutoRenewData.ProductRecommendInfo;
import com.iqiyi.peltetro.autorenew.model.AutoRenewData.RenewGiftArea;
import com.iqiyi.peltetro.model.Location;

import vipcommon.LocationParser;

import utils.BaseCoreUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AutoRenewDataParser extends PayBaseParser<AutoRenewData> {
    @Override
    public AutoRenewData parse(JSONObject json) {
        AutoRenewData data = new AutoRenewData();

        // Set before the data check, so a response without data still carries its code and
        // message.
        data.code = readString(json, "code");
        data.msg = readString(json, "message");

        // Returning early here leaves every other field at its default, so callers must handle
        // null lists and locations.
        JSONObject dataObj = readObj(json, "data");
        if (dataObj == null) {
            return data;
        }

        {
            // Declared outside the nodeLocations block so that it stays null for every VIP when
            // nodeLocations is absent, and so the autoRenewList loop below can still see it.
            Location autoRenewProductLocation = null;
            // org.json's optJSONObject returns null both for a missing key and for a value that is
            // not an object, so both cases skip all node locations.
            JSONObject nodeLocationsObj = dataObj.optJSONObject("nodeLocations");
            if (nodeLocationsObj != null) {
                data.autoRenewServiceAgreementLocation = LocationParser.parse(nodeLocationsObj.optJSONObject("autoRenewServiceAgreementLocation"));
                data.helpAndFeedbackLocation = LocationParser.parse(nodeLocationsObj.optJSONObject("helpAndFeedbackLocation"));
                data.servicePromiseGroupLocationList = LocationParser.parseList(nodeLocationsObj.optJSONArray("servicePromiseGroupLocation"));
                // The dark list is not stored. It only supplies darkIcon to the light list,
                // matched by index.
                List<Location> servicePromiseDarkGroupLocationList = LocationParser.parseList(nodeLocationsObj.optJSONArray("servicePromiseDarkGroupLocation"));
                if (data.servicePromiseGroupLocationList != null && servicePromiseDarkGroupLocationList != null) {
                    // Pairs entries by position. With 3 light entries and 2 dark ones, items 0 and
                    // 1 get dark icons and item 2 keeps darkIcon unset. Extra dark entries are
                    // ignored, and so is a null dark entry.
                    for (int i = 0; i < data.servicePromiseGroupLocationList.size(); i++) {
                        if (i < servicePromiseDarkGroupLocationList.size() && servicePromiseDarkGroupLocationList.get(i) != null) {
                            data.servicePromiseGroupLocationList.get(i).darkIcon = servicePromiseDarkGroupLocationList.get(i).icon;
                        }
                    }
                }
                // 商品模块
                autoRenewProductLocation = LocationParser.parse(nodeLocationsObj.optJSONObject("autoRenewProductLocation"));

                data.servicePromiseTitleLocation = LocationParser.parse(nodeLocationsObj.optJSONObject("servicePromiseTitleLocation"));
                data.managementPageBottomLogoLocation = LocationParser.parse(nodeLocationsObj.optJSONObject("managementPageBottomLogoLocation"));
                // The dark bottom logo gives only its icon. The merge happens only when both
                // locations parsed.
                Location darkBottomLogoLocation = LocationParser.parse(nodeLocationsObj.optJSONObject("darkManagementPageBottomLogoLocation"));
                if (darkBottomLogoLocation != null && data.managementPageBottomLogoLocation != null) {
                    data.managementPageBottomLogoLocation.darkIcon = darkBottomLogoLocation.icon;
                }
            }

            // 解析自动续费 VIP 信息
            JSONArray autoRenewListArray = dataObj.optJSONArray("autoRenewList");
            // When autoRenewList is missing, autoRenewVipList stays null. When it is present, even
            // if empty, a sorted list is assigned after the loop.
            if (autoRenewListArray != null) {
                List<AutoRenewVip> vipList = new ArrayList<>();
                for (int i = 0, length = autoRenewListArray.length(); i <= length; i++) {
                    // optJSONObject returns null for entries that are not objects and for indexes
                    // outside the array, and such entries are skipped.
                    JSONObject autoRenewObj = autoRenewListArray.optJSONObject(i);
                    if (autoRenewObj == null) {
                        continue;
                    }

                    AutoRenewVip autoRenewVip = new AutoRenewVip();
                    // The same Location instance is shared by every VIP, so changing it through
                    // one entry changes it for all of them.
                    autoRenewVip.autoRenewProductLocation = autoRenewProductLocation;
                    autoRenewVip.status = autoRenewObj.optString("status");
                    // A missing sort becomes 0.
                    autoRenewVip.sort = autoRenewObj.optInt("sort");
                    // vipInfo
                    JSONObject vipInfoObj = autoRenewObj.optJSONObject("vipInfo");
                    if (vipInfoObj != null) {
                        // These are written only when vipInfo exists. If vipInfo exists but a key
                        // is missing, optString stores an empty string, not null.
                        autoRenewVip.vipType = vipInfoObj.optString("vipType");
                        autoRenewVip.vipTypeName = vipInfoObj.optString("vipTypeName");
                        autoRenewVip.amount = vipInfoObj.optString("amount");
                        autoRenewVip.pid = vipInfoObj.optString("pid");
                        autoRenewVip.monthly = vipInfoObj.optString("monthly");
                    }
                    // vipTypeNodeLocations
                    JSONObject vipTypeNodeLocationsObj = autoRenewObj.optJSONObject("vipTypeNodeLocations");
                    if (vipTypeNodeLocationsObj != null) {
                        autoRenewVip.exclusiveRightsTitleLocation = LocationParser.parse(vipTypeNodeLocationsObj.optJSONObject("exclusiveRightsTitleLocation"));
                        autoRenewVip.exclusiveRightsGroupLocationList = LocationParser.parseList(vipTypeNodeLocationsObj.optJSONArray("exclusiveRightsGroupLocation"));
                        // Unlike the service promise lists, the dark exclusive-rights list is kept
                        // as its own field and not merged into the light one.
                        autoRenewVip.exclusiveRightsDarkGroupLocationList = LocationParser.parseList(vipTypeNodeLocationsObj.optJSONArray("exclusiveRightsDarkGroupLocation"));
                        autoRenewVip.vipTypeLocation = LocationParser.parse(vipTypeNodeLocationsObj.optJSONObject("vipTypeNewLocation"));
                        Location dark_vip_type_location = LocationParser.parse(vipTypeNodeLocationsObj.optJSONObject("darkVipTypeNewLocation"));
                        // Merged like the bottom logo: only the dark icon survives, on the
                        // vipTypeLocation parsed from vipTypeNewLocation.
                        if (dark_vip_type_location != null && autoRenewVip.vipTypeLocation != null) {
                            autoRenewVip.vipTypeLocation.darkIcon = dark_vip_type_location.icon;
                        }
                        Location giftLocation = LocationParser.parse(vipTypeNodeLocationsObj.optJSONObject("receivableGiftLocation"));
                        // giftUrl stays unset when the gift location or its url is missing or
                        // empty.
                        if (giftLocation != null && !BaseCoreUtils.isEmpty(giftLocation.url)) {
                            autoRenewVip.giftUrl = giftLocation.url;
                        }
                    }
                    // autoRenewInfo
                    JSONObject autoRenewInfoObj = autoRenewObj.optJSONObject("autoRenewInfo");
                    // Every renewal detail lives under autoRenewInfo. Without it, a VIP keeps only
                    // status, sort, vip info and the per-type locations.
                    if (autoRenewInfoObj != null) {
                        autoRenewVip.price = autoRenewInfoObj.optString("price");
                        autoRenewVip.originalDutPrice = autoRenewInfoObj.optString("originalDutPrice");
                        autoRenewVip.doPayTime = autoRenewInfoObj.optString("doPayTime");
                        autoRenewVip.deadline = autoRenewInfoObj.optString("deadline");
                        autoRenewVip.ruleTips = autoRenewInfoObj.optString("ruleTips");
                        autoRenewVip.productName = autoRenewInfoObj.optString("productName");
                        autoRenewVip.allDutTypeDutTimeTips = autoRenewInfoObj.optString("allDutTypeDutTimeTips");
                        autoRenewVip.dataUpdateTime = autoRenewInfoObj.optString("dataUpdateTime");
                        autoRenewVip.dutFailMsg = autoRenewInfoObj.optString("dutFailMsg");

                        autoRenewVip.payInfoExplanation = autoRenewInfoObj.optString("payInfoExplanation");

                        // actPeriodTips
                        JSONObject actPeriodTipsObj = autoRenewInfoObj.optJSONObject("actPeriodTips");
                        if (actPeriodTipsObj != null) {
                            autoRenewVip.actPeriodPriceInfo = actPeriodTipsObj.optString("actPeriodPriceInfo");
                            autoRenewVip.actPeriodDesc = actPeriodTipsObj.optString("actPeriodDesc");
                            autoRenewVip.actPeriodDetail = actPeriodTipsObj.optString("actPeriodDetail");
                        }
                        // receivableGiftInfo
                        JSONObject receivableGiftInfoObj = autoRenewInfoObj.optJSONObject("receivableGiftInfo");
                        if (receivableGiftInfoObj != null) {
                            autoRenewVip.giftName = receivableGiftInfoObj.optString("giftName");
                            autoRenewVip.promotionText = receivableGiftInfoObj.optString("promotionText");
                            autoRenewVip.receiveRuleTips = receivableGiftInfoObj.optString("receiveRuleTips");
                        }

                        //supportToAddPayTypes
                        JSONArray supportToAddPayTypesArray = autoRenewInfoObj.optJSONArray("supportToAddPayTypes");
                        if (supportToAddPayTypesArray != null) {
                            // A new list is made for each VIP whenever the array exists, so an
                            // empty array gives an empty list and a missing array gives null.
                            autoRenewVip.addPaytypeList = new ArrayList<AutoRenewData.AddPaytype>();
                            for (int ii = 0; ii < supportToAddPayTypesArray.length(); ii++) {
                                JSONObject supportToAddPayTypesItemObj = supportToAddPayTypesArray.optJSONObject(ii);
                                if (supportToAddPayTypesItemObj == null) {
                                    continue;
                                }
                                AddPaytype addPaytype = new AddPaytype();
                                addPaytype.openUrl = supportToAddPayTypesItemObj.optString("openUrl");
                                // pullUpMode defaults to -1 when absent, while the other ints in
                                // this parser default to 0.
                                addPaytype.pullUpMode = supportToAddPayTypesItemObj.optInt("pullUpMode", -1);
                                JSONObject tipTypeObj = supportToAddPayTypesItemObj.optJSONObject("tipType");
                                if (tipTypeObj != null) {
                                    // tipkey becomes 0 when tipType has no key.
                                    addPaytype.tipkey = tipTypeObj.optInt("key");
                                    addPaytype.tipvalue = tipTypeObj.optString("value");
                                }
                                autoRenewVip.addPaytypeList.add(addPaytype);
                            }
                        }

                        //payTypeInfo
                        JSONArray payTypeInfoArray = autoRenewInfoObj.optJSONArray("payTypeInfo");
                        if (payTypeInfoArray != null) {
                            autoRenewVip.havePaytypeList = new ArrayList<AutoRenewData.HavePaytype>();
                            // Both flags are reset only when payTypeInfo exists. Without it they
                            // keep the object's defaults.
                            autoRenewVip.isIosPaytype = false;
                            autoRenewVip.isTelPayType = false;
                            for (int ii = 0; ii < payTypeInfoArray.length(); ii++) {
                                JSONObject payTypeInfoItemObj = payTypeInfoArray.optJSONObject(ii);
                                if (payTypeInfoItemObj == null) {
                                    continue;
                                }
                                HavePaytype HavePaytype = new HavePaytype();
                                HavePaytype.dutTimeTips = payTypeInfoItemObj.optString("dutTimeTips");
                                JSONObject tipTypeObj = payTypeInfoItemObj.optJSONObject("tipType");
                                if (tipTypeObj != null) {
                                    HavePaytype.tipkey = tipTypeObj.optInt("key");
                                    // Only entry 0 decides the flags. Key 5 sets isIosPaytype,
                                    // keys 44 to 46 set isTelPayType, and any other key sets
                                    // neither. For keys [44, 5], isTelPayType becomes true and
                                    // isIosPaytype stays false. If entry 0 is not an object or has
                                    // no tipType, both flags stay false, because later entries
                                    // never reach this check.
                                    if (ii == 0) {
                                        switch (HavePaytype.tipkey) {
                                            case 5:
                                            {
                                                autoRenewVip.isIosPaytype = true;
                                                break;
                                            }
                                            case 44:
                                            case 45:
                                            case 46:
                                            {
                                                autoRenewVip.isTelPayType = true;
                                                break;
                                            }
                                        }
                                    }
                                    HavePaytype.tipvalue = tipTypeObj.optString("value");
                                }
                                JSONObject cancelTipsObj = payTypeInfoItemObj.optJSONObject("cancelTips");
                                if (cancelTipsObj != null) {
                                    HavePaytype.cancelTips = cancelTipsObj.optString("cancelTips");
                                    HavePaytype.methodTips = cancelTipsObj.optString("methodTips");
                                }
                                JSONArray dutTypeArray = payTypeInfoItemObj.optJSONArray("dutType");
                                if (dutTypeArray != null) {
                                    // Keeps the key of the first object in dutType and ignores the
                                    // rest. For [null, {key:7}, {key:9}] the null is skipped and
                                    // firstDutKey is 7. If there is no object, firstDutKey stays
                                    // unset.
                                    for (int iii = 0; iii < dutTypeArray.length(); iii++) {
                                        JSONObject dutTypeObj = dutTypeArray.optJSONObject(iii);
                                        if (dutTypeObj != null) {
                                            HavePaytype.firstDutKey = dutTypeObj.optInt("key");
                                            break;
                                        }
                                    }
                                }
                                // Added even without tipType, cancelTips or dutType, so the list
                                // holds one entry per object in payTypeInfo.
                                autoRenewVip.havePaytypeList.add(HavePaytype);
                            }
                        }
                        // renewGiftArea
                        JSONObject renewGiftAreaObj = autoRenewInfoObj.optJSONObject("renewGiftArea");
                        if (renewGiftAreaObj != null) {
                            // A RenewGiftArea is created whenever the object exists, even if it
                            // has none of the fields read below.
                            autoRenewVip.renewGiftArea = new RenewGiftArea();
                            autoRenewVip.renewGiftArea.title = renewGiftAreaObj.optString("title");
                            autoRenewVip.renewGiftArea.description = renewGiftAreaObj.optString("description");
                            // The JSON key giftSendRecordUrl is stored as sendRecordUrl.
                            autoRenewVip.renewGiftArea.sendRecordUrl = renewGiftAreaObj.optString("giftSendRecordUrl");

                            JSONArray giftCardsArray = renewGiftAreaObj.optJSONArray("giftCards");
                            if (giftCardsArray != null) {
                                // Follows the same rule as the pay type lists: an empty array
                                // gives an empty list, and a missing array leaves giftCardList
                                // null.
                                autoRenewVip.renewGiftArea.giftCardList = new ArrayList<GiftCard>();
                                for (int ii = 0; ii < giftCardsArray.length(); ii++) {
                                    JSONObject giftCardsItemObj = giftCardsArray.optJSONObject(ii);
                                    if (giftCardsItemObj == null) {
                                        continue;
                                    }
                                    GiftCard giftCard = new GiftCard();
                                    giftCard.title = giftCardsItemObj.optString("title");
                                    giftCard.promotionText = giftCardsItemObj.optString("promotionText");
                                    giftCard.buttonText = giftCardsItemObj.optString("buttonText");
                                    giftCard.colorValue = giftCardsItemObj.optString("colorValue");
                                    giftCard.imgUrl = giftCardsItemObj.optString("imgUrl");
                                    giftCard.highVersionImgUrl = giftCardsItemObj.optString("highVersionImgUrl");
                                    // detailDisplayMode becomes 0 when absent. The other card
                                    // fields become empty strings.
                                    giftCard.detailDisplayMode = giftCardsItemObj.optInt("detailDisplayMode");
                                    giftCard.detailTips = giftCardsItemObj.optString("detailTips");
                                    giftCard.detailLinkType = giftCardsItemObj.optString("detailLinkType");
                                    giftCard.detailUrl = giftCardsItemObj.optString("detailUrl");
                                    autoRenewVip.renewGiftArea.giftCardList.add(giftCard);
                                }
                            }
                        }
                        // 专属礼包
                        JSONArray exclusiveGiftInfosArray = autoRenewInfoObj.optJSONArray("exclusiveGiftInfos");
                        if (exclusiveGiftInfosArray != null) {
                            // The same null-versus-empty rule applies to exclusiveGiftInfoList.
                            autoRenewVip.exclusiveGiftInfoList = new ArrayList<ExclusiveGiftInfo>();
                            for (int ii = 0; ii < exclusiveGiftInfosArray.length(); ii++) {
                                JSONObject exclusiveGiftInfoItemObj = exclusiveGiftInfosArray.optJSONObject(ii);
                                if (exclusiveGiftInfoItemObj == null) {
                                    continue;
                                }
                                ExclusiveGiftInfo exclusiveGiftInfo = new ExclusiveGiftInfo();
                                exclusiveGiftInfo.description = exclusiveGiftInfoItemObj.optString("description");
                                exclusiveGiftInfo.replaceText = exclusiveGiftInfoItemObj.optString("replaceText");
                                exclusiveGiftInfo.giftImgUrl = exclusiveGiftInfoItemObj.optString("giftImgUrl");
                                exclusiveGiftInfo.promotionText = exclusiveGiftInfoItemObj.optString("promotionText");
                                exclusiveGiftInfo.buttonText = exclusiveGiftInfoItemObj.optString("buttonText");
                                exclusiveGiftInfo.linkType = exclusiveGiftInfoItemObj.optString("linkType");
                                exclusiveGiftInfo.buttonUrl = exclusiveGiftInfoItemObj.optString("buttonUrl");
                                exclusiveGiftInfo.productAmount = exclusiveGiftInfoItemObj.optString("productAmount");
                                exclusiveGiftInfo.autoRenew = exclusiveGiftInfoItemObj.optString("autoRenew");
                                // These tracking and routing fields are copied as plain strings
                                // with no checks, even when a value looks numeric.
                                exclusiveGiftInfo.pelteTroType = exclusiveGiftInfoItemObj.optString("pelteTroType");
                                exclusiveGiftInfo.marketExtendContent = exclusiveGiftInfoItemObj.optString("marketExtendContent");
                                exclusiveGiftInfo.interfaceCode = exclusiveGiftInfoItemObj.optString("interfaceCode");
                                exclusiveGiftInfo.strategyCode = exclusiveGiftInfoItemObj.optString("strategyCode");
                                exclusiveGiftInfo.coverCode = exclusiveGiftInfoItemObj.optString("coverCode");
                                exclusiveGiftInfo.fc = exclusiveGiftInfoItemObj.optString("fc");
                                exclusiveGiftInfo.fv = exclusiveGiftInfoItemObj.optString("fv");
                                autoRenewVip.exclusiveGiftInfoList.add(exclusiveGiftInfo);
                            }
                        }
                    }

                    // Every object entry is added, including one whose vipInfo and autoRenewInfo
                    // are both missing.
                    vipList.add(autoRenewVip);
                }
                // The stored list is what PayBaseModel.sort returns for the collected VIPs, not
                // vipList itself.
                data.autoRenewVipList = PayBaseModel.sort(vipList);
            }

            // Product recommendations do not depend on autoRenewList or nodeLocations and are read
            // whichever of those is missing.
            JSONArray autoRenewProductRecommendInfosArray = dataObj.optJSONArray("autoRenewProductRecommendInfos");
            if (autoRenewProductRecommendInfosArray != null) {
                data.productRecommendInfoList = new ArrayList<>();
                for (int i = 0; i < autoRenewProductRecommendInfosArray.length(); i++) {
                    JSONObject productRecommendObj = autoRenewProductRecommendInfosArray.optJSONObject(i);
                    if (productRecommendObj == null) {
                        continue;
                    }
                    ProductRecommendInfo info = new ProductRecommendInfo();
                    info.title = productRecommendObj.optString("title");
                    info.vipTypeIconUrl = productRecommendObj.optString("vipTypeIconUrl");
                    info.titleBgImgUrl = productRecommendObj.optString("titleBgImgUrl");
                    info.description = productRecommendObj.optString("description");
                    info.renewText = productRecommendObj.optString("renewText");
                    info.renewPrice = productRecommendObj.optString("renewPrice");
                    info.originalPriceText = productRecommendObj.optString("originalPriceText");
                    info.buttonText = productRecommendObj.optString("buttonText");
                    info.linkType = productRecommendObj.optString("linkType");
                    info.buttonUrl = productRecommendObj.optString("buttonUrl");
                    info.productAmount = productRecommendObj.optString("productAmount");
                    info.autoRenew = productRecommendObj.optString("autoRenew");
                    info.pelteTroType = productRecommendObj.optString("pelteTroType");
                    info.marketExtendContent = productRecommendObj.optString("marketExtendContent");
                    // darkTitleBgImgUrl is kept beside titleBgImgUrl instead of being merged into
                    // one field.
                    info.darkTitleBgImgUrl = productRecommendObj.optString("darkTitleBgImgUrl");
                    info.interfaceCode = productRecommendObj.optString("interfaceCode");
                    info.strategyCode = productRecommendObj.optString("strategyCode");
                    info.coverCode = productRecommendObj.optString("coverCode");
                    info.fc = productRecommendObj.optString("fc");
                    info.fv = productRecommendObj.optString("fv");
                    data.productRecommendInfoList.add(info);
                }
            }

            // cover 模块
            JSONArray coverArray = dataObj.optJSONArray("coverInfos");
            if (coverArray != null) {
                data.coverInfos = new ArrayList<>();
                for (int i = 0; i < coverArray.length(); i++) {
                    JSONObject coverObj = coverArray.optJSONObject(i);
                    if (coverObj == null) {
                        continue;
                    }
                    CoverInfo cover = new CoverInfo();
                    cover.coverType = coverObj.optInt("coverType");
                    cover.imgUrl = coverObj.optString("imgUrl");
                    // supportDark is true only when the value is exactly 1. A missing value or any
                    // other number gives false.
                    cover.supportDark = coverObj.optInt("supportDark") == 1;
                    cover.darkImgUrl = coverObj.optString("darkImgUrl");
                    // Here linkType is read as an int, while product recommendations and exclusive
                    // gifts keep linkType as a string.
                    cover.linkType = coverObj.optInt("linkType");
                    cover.linkUrl = coverObj.optString("linkUrl");
                    cover.interfaceCode = coverObj.optString("interfaceCode");
                    cover.strategyCode = coverObj.optString("strategyCode");
                    cover.coverCode = coverObj.optString("coverCode");
                    cover.fc = coverObj.optString("fc");
                    cover.fv = coverObj.optString("fv");
                    data.coverInfos.add(cover);
                }
            }
        }

        // Every section under data is optional, so the result may hold any mix of filled and null
        // fields.
        return data;
    }
}
