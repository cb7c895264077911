/*
 * Answers directed-traffic queries for the current carrier through static methods. These give an
 * on/off status string, request parameter strings in a general and a player form, a delivered
 * traffic type, an init login type, a player statistic value, a pseudo user id and a diagnostic
 * text dump. Each public query resolves the carrier through OperatorHelper and dispatches to
 * per-carrier helpers that read state from the CMCC and CTCC flow managers, UnicomMealFlow and the
 * Unicom managers. The Unicom helpers return small HashMaps holding a validity flag and a value,
 * and their callers walk them in one fixed priority: flow status bean, package order, CS order,
 * then card identities. The only AppContextHolder state set here is the TrafficLeftData written by
 * notifyTrafficLeft, which checkTrafficLeft and isTrafficLeft later read to decide whether traffic
 * is exhausted.
 */
package app.traffic5;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.velreren.qytraffic.basewrapper.OperatorUtil;

import java.util.HashMap;

import app.unicom.NewCardManager;
import app.unicom.UnicomCardManager;
import app.unicom.UnicomCsManager;
import app.unicom.UnicomNetInfo;
import app.unicom.UnicomPackageManager;
import app.unicom.WOFlowStatusBean;
import app.traffic.TrafficLeftData;
import security.DigestUtil;
import app.traffic3.Logger2;
import app.traffic3.NetUtils;
import app.network4.NetworkTypeUtils;
import app.traffic3.OperatorHelper;
import app.traffic3.TrafficBizReporter;
import app.traffic4.CmccFlowStore;
import app.traffic4.CtccFlowStore;
import app.traffic4.CuccFlowStore;
import app.traffic4.TrafficLogger;
import cmcc.flow.CmccFlowManager;
import obrerix.ParamsModel;
import threshold.CtccFlowManager;
import unicom.meal.UnicomMealFlow;
import util3.ExceptionUtils2;
import appcontext.AppContextHolder;
import base.BaseConfigRequest;

/**
 * 定向流量状态、参数与统计值的查询.
 */
public class ObreRix extends BaseConfigRequest {


    /**
     * Returns "1", "0" or "-1". When the device is not on a mobile network it returns "-1" without
     * consulting any carrier. That case is still reported, with no operator, no status and the
     * third argument true. Otherwise the carrier helper builds a map with the keys tfStatus and
     * switcher. Only tfStatus is returned, and switcher feeds just the log line.
     */
    public static String getTfStatus(String from) {
        Context context = AppContextHolder.getContext();
        boolean isMobileNetwork = NetworkTypeUtils.isMobileNetwork(context);
        // 非移动网络不弹定向流量功能
        if (!isMobileNetwork) {
            String content = "getTfStatus#from:" + from + "; NOT MOBILE NET";
            Logger2.logError("ObreRix_data", content);
            String status = "-1";
            TrafficLogger.appendBuffer(content);
            // The early return also reports, so every call produces exactly one traffic status
            // event, whichever branch it takes.
            TrafficBizReporter.reportTrafficStatus(null, null, true);
            return status;
        }

        // An operator outside the three handled cases leaves the map null, so tfStatus stays at
        // its default of "-1" and switcher at false.
        OperatorUtil.OPERATOR operator = OperatorHelper.getOperatorType(context);
        HashMap<String, String> trafficStatusMap = null;
        switch (operator) {
            case CHINA_MOBILE:
                trafficStatusMap = getCmccTfStatus(context);
                break;
            case CHINA_TELECOM:
                trafficStatusMap = getCtccTfStatus(context);
                break;
            case CHINA_UNICOM:
                trafficStatusMap = getCuccTfStatus(context);
                break;
            default:
                break;
        }

        String tfStatus = "-1";
        boolean isSwitchOn = false;
        // Each carrier helper always puts both keys, so when the map exists tfStatus read here is
        // never null.
        if (trafficStatusMap != null) {
            // The switcher flag is stored as "1" or "0", so comparing with "1" turns it back into
            // a boolean for the log line.
            isSwitchOn = "1".equals(trafficStatusMap.get("switcher"));
            tfStatus = trafficStatusMap.get("tfStatus");
        }

        String content = "getTfStatus#from:" + from + "; tf-status:" + tfStatus
                + "; switcher:" + isSwitchOn + "; operator:" + operator;
        Logger2.logMessage("ObreRix_data", content);
        TrafficLogger.appendBuffer(content);
        // This is reported with the resolved operator and the final status, including the "-1"
        // that an unknown operator gives.
        TrafficBizReporter.reportTrafficStatus(operator, tfStatus, false);

        return tfStatus;
    }

    /**
     * When the cmcc carrier switch matches and a CMCC user id is known, the status is "1" if an
     * order exists and its remaining percentage is not low, and "0" otherwise. With no user id, or
     * with the switch off, it is "-1". For example, with an order present, a low remaining
     * percentage and a non-empty id, the result is "0".
     */
    private static HashMap<String, String> getCmccTfStatus(Context context) {
        String tfStatus = "-1";
        boolean switcher = AppContextHolder.isCarrierMatch("cmcc");
        if (switcher) {
            String cmccUserId = AppContextHolder.getCmccUserId();
            // The order check is evaluated before the id check, but its value is used only when
            // the id is non-empty.
            boolean cmccValidOrder = CmccFlowManager.getInstance().hasCmccOrder(context)
                    && !CmccFlowManager.getInstance().isLeftPercentLow();
            if (!TextUtils.isEmpty(cmccUserId)) {
                tfStatus = cmccValidOrder ? "1" : "0";
            } else {
                tfStatus = "-1";
            }
        }

        HashMap<String, String> resultMap = new HashMap<>();
        resultMap.put("tfStatus", tfStatus);
        resultMap.put("switcher", switcher ? "1" : "0");
        return resultMap;
    }

    /**
     * Works like the CMCC case but adds a second fallback. When no CTCC user id is known but the
     * bid response is non-empty, the status is "0" whatever the order state. The user id, the
     * order result and the bid response are all written to the log buffer before the decision.
     */
    private static HashMap<String, String> getCtccTfStatus(Context context) {
        String tfStatus;
        boolean switcher = AppContextHolder.isCarrierMatch("ctcc");
        if (switcher) {
            String ctccUserId = AppContextHolder.getCtccUserId();
            // A valid order alone is not enough, because the remaining quota must also not be low.
            // This is the same condition isDirectFlowValidActually applies to operator code 2.
            boolean ctccValidTf = CtccFlowManager.getInstance().hasValidOrder(context)
                    && !CtccFlowManager.getInstance().isLeftQuotaLow();
            String bidResponse = CtccFlowManager.getInstance().getBidResponse(context);
            String content = "getTfStatus#ctcc:" + ctccValidTf + "; ctccUserId:" + ctccUserId + "; ctccBidResponse:" + bidResponse;
            Logger2.logMessage("ObreRix_data", content);
            TrafficLogger.appendBuffer(content);

            // The order of precedence is user id, then bid response, then "-1". So an empty id
            // with an empty bid response gives "-1" even when the order is valid.
            if (!TextUtils.isEmpty(ctccUserId)) {
                tfStatus = ctccValidTf ? "1" : "0";
            } else if (!TextUtils.isEmpty(bidResponse)) {
                tfStatus = "0";
            } else {
                tfStatus = "-1";
            }
        } else {
            tfStatus = "-1";
        }

        HashMap<String, String> resultMap = new HashMap<>();
        resultMap.put("tfStatus", tfStatus);
        resultMap.put("switcher", switcher ? "1" : "0");
        return resultMap;
    }

    /**
     * A Unicom meal counts as valid only when UnicomMealFlow reports it valid and the cucc carrier
     * is enabled. A valid meal yields "1" if any identity is known: the user id, the card phone
     * number, the LN phone number, or a valid new card. An invalid meal yields "0" if any of the
     * three identity strings is non-empty; the new card is not consulted in that case. For
     * example, an invalid meal with only a valid new card and all strings empty gives "-1".
     */
    private static HashMap<String, String> getCuccTfStatus(Context context) {
        String tfStatus;
        boolean switcher = AppContextHolder.isCarrierMatch("cucc");
        if (switcher) {
            String cuccUserId = AppContextHolder.getCuccUserId();
            // The card phone number comes from UnicomCardManager, not from
            // AppContextHolder.getCuccCardPhone, which getFakeId uses instead.
            String cuccCardPhoneNumber = UnicomCardManager.getInstance().getShengPhoneNumber(AppContextHolder.getContext());
            String lnPhoneNumber = UnicomNetInfo.getInstance().getPhoneNumber();
            // This is the same Unicom condition isDirectFlowValidActually uses for operator code
            // 3.
            boolean cuccOrderValid = UnicomMealFlow.isUnicomMealValid()
                    && AppContextHolder.isCarrierEnabled("cucc");

            String content = "getTfStatus#cucc:" + cuccOrderValid
                    + " ; cuccUserId:" + cuccUserId
                    + " ; cardPhoneNumber: " + cuccCardPhoneNumber
                    + " ; lnPhoneNumber:" + lnPhoneNumber;
            Logger2.logMessage("ObreRix_data", content);
            TrafficLogger.appendBuffer(content);

            // Both branches require at least one identity, so a switched-on carrier with no
            // identity at all still gives "-1".
            if (cuccOrderValid) {
                if (!TextUtils.isEmpty(cuccUserId) || !TextUtils.isEmpty(cuccCardPhoneNumber) ||
                        !TextUtils.isEmpty(lnPhoneNumber) || UnicomMealFlow.isUnicomNewCardValid()) {
                    tfStatus = "1";
                } else {
                    tfStatus = "-1";
                }
            } else {
                if (!TextUtils.isEmpty(cuccUserId) || !TextUtils.isEmpty(cuccCardPhoneNumber) ||
                        !TextUtils.isEmpty(lnPhoneNumber)) {
                    tfStatus = "0";
                } else {
                    tfStatus = "-1";
                }
            }
        } else {
            tfStatus = "-1";
        }

        HashMap<String, String> resultMap = new HashMap<>();
        resultMap.put("tfStatus", tfStatus);
        resultMap.put("switcher", switcher ? "1" : "0");
        return resultMap;
    }

    //定向流量的参数，例如：qpdis-spe=0001。
    public static String getDirectTrafficParams(Context context) {
        int operatorCode = OperatorHelper.getOperatorCode(context);
        String directParams = "";
        switch (operatorCode) {
            case 1:
                directParams = getCmccTrafficParams(context);
                break;
            case 2:
                directParams = getCtccTrafficParams();
                break;
            case 3:
                directParams = getCuccCsDirectParamsOrPackage(context);
                break;
            default:
                break;
        }

        // The gate runs after the string is built, so the carrier managers are always queried and
        // logged even when the result is discarded.
        if (!checkTrafficLeft(operatorCode, directParams)) {
            TrafficLogger.appendBuffer("getTrafficParams: no traffic left, so params is empty");
            return "";
        }

        Logger2.logMessage("ObreRix_data", "getTrafficParams:", directParams);
        return directParams;
    }

    /**
     * A valid order model gives "qpdis-spe=" followed by its own value. Otherwise a valid product
     * id in the older cache gives the fixed value 0100. With neither, the result is empty.
     */
    private static String getCmccTrafficParams(Context context) {
        String directParams = "";
        ParamsModel cmccModel = CmccFlowManager.getInstance().getOrderInfo();
        Logger2.logMessage("ObreRix_data", "getTrafficParams# cmccModel:" + cmccModel + " ; isValid:" + ParamsModel.isValid(cmccModel));
        if (ParamsModel.isValid(cmccModel)) {
            directParams = "qpdis-spe=" + cmccModel.getQpdisSpe();
        } else {
            boolean hasCmccOrderStatusFromOldCache = CmccFlowManager.getInstance().hasValidProductId(context);
            if (hasCmccOrderStatusFromOldCache) {
                Logger2.logMessage("ObreRix_data", "getTrafficParams# hasCmccOrderStatusFromOldCache");
                directParams = "qpdis-spe=0100";
            }
        }
        return directParams;
    }

    /**
     * The CTCC counterpart of getCmccTrafficParams. It reads getOrderStatus rather than an order
     * info model, and its older-cache fallback is hasActiveStatus with the fixed value 0001.
     */
    private static String getCtccTrafficParams() {
        String directParams = "";
        ParamsModel ctccModel = CtccFlowManager.getInstance().getOrderStatus();
        Logger2.logMessage("ObreRix_data", "getTrafficParams# ctccModel:" + ctccModel + " ; isValid:" + ParamsModel.isValid(ctccModel));
        if (ParamsModel.isValid(ctccModel)) {
            directParams = "qpdis-spe=" + ctccModel.getQpdisSpe();
        } else {
            boolean isCtccOldStatusValid = CtccFlowManager.getInstance().hasActiveStatus();
            if (isCtccOldStatusValid) {
                Logger2.logMessage("ObreRix_data", "getTrafficParams# isCtccOldStatusValid");
                directParams = "qpdis-spe=0001";
            }
        }
        return directParams;
    }

    /**
     * Walks the Unicom sources in priority order and stops at the first one whose isPackageValid
     * is "1": flow status bean, package order status, CS order status, and finally the default
     * card identities. A source can be valid yet carry an empty string when the fake id encodes to
     * empty. That empty string is still returned, because the walk stops on validity rather than
     * on content.
     */
    private static String getCuccCsDirectParamsOrPackage(Context context) {
        String directParams = "";
        // The fake id is read once here and passed to every source, so all of them append the same
        // userid value.
        String fakeId = UnicomMealFlow.getUnicomFakeId();
        boolean isPackageValid = false;

        HashMap<String, String> flowMap = getCuccFlowDirectParams(context, fakeId);
        String isFlowValid = flowMap.get("isPackageValid");
        // The flag is compared as a string, because the helpers store validity as "1" or "0" next
        // to the parameter string in one String map.
        if ("1".equals(isFlowValid)) {
            isPackageValid = true;
            directParams = flowMap.get("directParams");
        }
        // 按照仅流量包订购状态来设置为定向流量
        if (!isPackageValid) {
            HashMap<String, String> packageMap = getCuccPackageDirectParams(fakeId);
            String isPackageStatusValid = packageMap.get("isPackageValid");
            if ("1".equals(isPackageStatusValid)) {
                isPackageValid = true;
                directParams = packageMap.get("directParams");
            }
        }

        if (!isPackageValid) {
            HashMap<String, String> csMap = getCuccCsDirectParams(context, fakeId);
            isPackageValid = "1".equals(csMap.get("isPackageValid"));
            // The CS result overwrites directParams even when it is invalid. In that case the
            // value is "" and the default step below replaces it.
            directParams = csMap.get("directParams");
        }

        // 走默认兜底用户身份
        if (!isPackageValid) {
            // This last step has no validity flag, so whatever it returns, including "", becomes
            // the result.
            HashMap<String, String> defaultMap = getDefaultDirectParams();
            directParams = defaultMap.get("directParams");
        }

        return directParams;
    }

    // 默认兜底用户身份：圣卡、辽宁联通、新卡
    private static HashMap<String, String> getDefaultDirectParams() {
        String directParams = "qpdis-spe=0020";
        boolean isCard = UnicomMealFlow.isUnicomCardValid();
        if (isCard) {
            ParamsModel cardModel = UnicomCardManager.getInstance().getCardParams();
            if (ParamsModel.isValid(cardModel)) {
                directParams = "qpdis-spe=" + cardModel.getQpdisSpe();
            }
            Logger2.logMessage("ObreRix_data", "getTrafficParams# card valid");
        } else {
            boolean isLn = UnicomMealFlow.isUnicomLnValid();
            if (isLn) {
                ParamsModel lnModel = UnicomNetInfo.getInstance().getCachedOrder();
                if (ParamsModel.isValid(lnModel)) {
                    directParams = "qpdis-spe=" + lnModel.getQpdisSpe();
                }
                Logger2.logMessage("ObreRix_data", "getTrafficParams# ln valid");
            } else {
                boolean isNewCard = UnicomMealFlow.isUnicomNewCardValid();
                if (isNewCard) {
                    ParamsModel newCardModel = NewCardManager.getInstance().getStatus().getParamsModel();
                    directParams = "qpdis-spe=" + newCardModel.getQpdisSpe();
                } else {
                    directParams = "";
                }
            }
        }

        // Only directParams is stored, since the caller reads nothing else from this map.
        HashMap<String, String> resultMap = new HashMap<>(1);
        resultMap.put("directParams", directParams);

        return resultMap;
    }


    /**
     * Checks the live CS order status first and the cached status second. Either one equal to 1 or
     * 2 marks the source valid and yields "qpdis-spe=0040&userid=" followed by the URL-encoded
     * fake id. When encoding gives an empty string, the source is still valid but the string stays
     * empty, and a missing-user-id event is reported.
     */
    private static HashMap<String, String> getCuccCsDirectParams(Context context, String fakeId) {
        String directParams = "";
        boolean isPackageValid = false;
        int cuccCsStatus = UnicomCsManager.getInstance().getOrderStatus(context);
        Logger2.logMessage("ObreRix_data", "getTrafficParams# CSOrderStatus:" + cuccCsStatus);
        if (cuccCsStatus == 1 || cuccCsStatus == 2) {
            String urlEncodedFakeId = NetUtils.urlEncode(fakeId);
            if (!TextUtils.isEmpty(urlEncodedFakeId)) {
                directParams = "qpdis-spe=0040&userid=" + urlEncodedFakeId;
            } else {
                TrafficBizReporter.reportCuccParamUserIdEmpty();
            }
            // Validity is set outside the encoding check, so an empty fake id still stops the
            // caller's walk at this source.
            isPackageValid = true;
        }
        // The cached status is read only when the live status is neither 1 nor 2.
        if (!isPackageValid) {
            int h5CsStatus = UnicomCsManager.getInstance().getCachedStatus();
            Logger2.logMessage("ObreRix_data", "getTrafficParams# CsStatusFromH5:" + h5CsStatus);
            if (h5CsStatus == 1 || h5CsStatus == 2) {
                String urlEncodedFakeId = NetUtils.urlEncode(fakeId);
                if (!TextUtils.isEmpty(urlEncodedFakeId)) {
                    directParams = "qpdis-spe=0040&userid=" + urlEncodedFakeId;
                } else {
                    TrafficBizReporter.reportCuccParamUserIdEmpty();
                }
                isPackageValid = true;
            }
        }
        HashMap<String, String> resultMap = new HashMap<>(2);
        resultMap.put("directParams", directParams);
        resultMap.put("isPackageValid", isPackageValid ? "1" : "0");
        return resultMap;
    }

    /**
     * 联通包 定向流量参数
     *
     * @param fakeId 伪码
     */
    private static HashMap<String, String> getCuccPackageDirectParams(String fakeId) {
        String directParams = "";
        boolean isValid = false;

        int packageStatus = UnicomPackageManager.getInstance().getOrderStatus();
        Logger2.logMessage("ObreRix_data", "getTrafficParams# PackageStatusFromH5:" + packageStatus);

        if (packageStatus == 1 || packageStatus == 2) {
            isValid = true;
            String urlEncodedFakeId = NetUtils.urlEncode(fakeId);
            if (!TextUtils.isEmpty(urlEncodedFakeId)) {
                directParams = "qpdis-spe=0010&userid=" + urlEncodedFakeId;
            } else {
                TrafficBizReporter.reportCuccParamUserIdEmpty();
            }
        }

        HashMap<String, String> resultMap = new HashMap<>(2);
        resultMap.put("directParams", directParams);
        resultMap.put("isPackageValid", isValid ? "1" : "0");
        return resultMap;
    }

    /**
     * A null flow status bean leaves the source invalid. A valid model in the bean supplies its
     * own value plus the encoded fake id. Otherwise the bean's older status of 1 or 2 falls back
     * to 0010. For example, with an invalid model, status 2 and a fake id that encodes to abc, the
     * result is "qpdis-spe=0010&userid=abc" with isPackageValid "1".
     */
    private static HashMap<String, String> getCuccFlowDirectParams(Context context, String fakeId) {
        WOFlowStatusBean woFlowStatusBean = UnicomPackageManager.getInstance().getPackageStatus(context);
        Logger2.logMessage("ObreRix_data", "getTrafficParams# woFlowStatusBean:" + woFlowStatusBean + " ; fakeId:" + fakeId);

        String directParams = "";
        boolean isPackageValid = false;
        if (woFlowStatusBean != null) {
            ParamsModel cuccModel = woFlowStatusBean.getParamsModel();
            Logger2.logMessage("ObreRix_data", "getTrafficParams# cuccModel:" + cuccModel + " ; isValid:" + ParamsModel.isValid(cuccModel));
            if (ParamsModel.isValid(cuccModel)) {
                isPackageValid = true;
                String urlEncodedFakeId = NetUtils.urlEncode(fakeId);
                if (!TextUtils.isEmpty(urlEncodedFakeId)) {
                    directParams = "qpdis-spe=" + cuccModel.getQpdisSpe() + "&userid=" + urlEncodedFakeId;
                } else {
                    TrafficBizReporter.reportCuccParamUserIdEmpty();
                }
            } else {
                // The older status is consulted only when the model is invalid, so a valid model
                // always wins over it.
                int status = woFlowStatusBean.getStatus();
                Logger2.logMessage("ObreRix_data", "getTrafficParams# cucc old status:" + status);
                if (status == 1 || status == 2) {
                    isPackageValid = true;
                    String urlEncodedFakeId = NetUtils.urlEncode(fakeId);
                    if (!TextUtils.isEmpty(urlEncodedFakeId)) {
                        directParams = "qpdis-spe=" + "0010" + "&userid=" + urlEncodedFakeId;
                    } else {
                        TrafficBizReporter.reportCuccParamUserIdEmpty();
                    }
                }
            }
        }

        HashMap<String, String> resultMap = new HashMap<>(2);
        resultMap.put("directParams", directParams);
        resultMap.put("isPackageValid", isPackageValid ? "1" : "0");
        return resultMap;
    }

    /**
     * Uses the same dispatch and the same traffic-left gate as getDirectTrafficParams. The
     * difference is that every non-empty value from the player helpers begins with "&", for
     * example "&qpdis-spe=0001" where the general form is "qpdis-spe=0001".
     */
    public static String getTrafficParamsForPlayer(Context context) {
        int operatorCode = OperatorHelper.getOperatorCode(context);
        String directParams = "";
        switch (operatorCode) {
            case 1:
                directParams = getCmccPlayerTrafficParams(context);
                break;
            case 2:
                directParams = getCtccPlayerTrafficParams();
                break;
            case 3:
                directParams = getCuccCsPlayerParamsOrPackage(context);
                break;
            default:
                break;
        }

        // An exhausted carrier gives "" here too, so the player form never carries a leading "&"
        // in that case.
        if (!checkTrafficLeft(operatorCode, directParams)) {
            TrafficLogger.appendBuffer("getTrafficParamsForPlayer: no traffic left, so params is empty");
            return "";
        }

        Logger2.logMessage("ObreRix_data", "get player traffic params:", directParams);
        return directParams;
    }

    /**
     * Same decision as getCmccTrafficParams, including the 0100 fallback from the older product id
     * cache, with "&" prefixed to the value.
     */
    private static String getCmccPlayerTrafficParams(Context context) {
        String directParams = "";
        ParamsModel cmccModel = CmccFlowManager.getInstance().getOrderInfo();
        Logger2.logMessage("ObreRix_data", "getTrafficParamsForPlayer# cmccModel:" + cmccModel + " ; isValid:" + ParamsModel.isValid(cmccModel));
        if (ParamsModel.isValid(cmccModel)) {
            directParams = "&qpdis-spe=" + cmccModel.getQpdisSpe();
        } else {
            boolean hasCmccOrderStatusFromOldCache = CmccFlowManager.getInstance().hasValidProductId(context);
            if (hasCmccOrderStatusFromOldCache) {
                Logger2.logMessage("ObreRix_data", "getTrafficParamsForPlayer# hasCmccOrderStatusFromOldCache");
                directParams = "&qpdis-spe=0100";
            }
        }
        return directParams;
    }

    /**
     * Same decision as getCtccTrafficParams, including the 0001 fallback when hasActiveStatus is
     * true, with "&" prefixed to the value.
     */
    private static String getCtccPlayerTrafficParams() {
        String directParams = "";
        ParamsModel ctccModel = CtccFlowManager.getInstance().getOrderStatus();
        Logger2.logMessage("ObreRix_data", "getTrafficParamsForPlayer# ctccModel:" + ctccModel + " ; isValid:" + ParamsModel.isValid(ctccModel));
        if (ParamsModel.isValid(ctccModel)) {
            directParams = "&qpdis-spe=" + ctccModel.getQpdisSpe();
        } else {
            boolean isCtccOldStatusValid = CtccFlowManager.getInstance().hasActiveStatus();
            if (isCtccOldStatusValid) {
                Logger2.logMessage("ObreRix_data", "getTrafficParamsForPlayer# isCtccOldStatusValid");
                directParams = "&qpdis-spe=0001";
            }
        }
        return directParams;
    }

    /**
     * Mirrors getCuccCsDirectParamsOrPackage step for step: flow bean, package order, CS order,
     * then default identities. Only the leading "&" of each value differs, so a change to the
     * priority in one method has to be repeated in the other to keep the two forms in step.
     */
    private static String getCuccCsPlayerParamsOrPackage(Context context) {
        String directParams = "";
        boolean isPackageValid = false;
        String fakeId = UnicomMealFlow.getUnicomFakeId();

        HashMap<String, String> flowMap = getCuccFlowPlayerParams(context, fakeId);
        String isFlowValid = flowMap.get("isPackageValid");
        if ("1".equals(isFlowValid)) {
            isPackageValid = true;
            directParams = flowMap.get("directParams");
        }

        // 按照仅流量包订购状态来设置为定向流量
        if (!isPackageValid) {
            HashMap<String, String> packgeMap = getCuccPackagePlayerParams(fakeId);
            String isPackgeValid = packgeMap.get("isPackageValid");
            if ("1".equals(isPackgeValid)) {
                isPackageValid = true;
                directParams = packgeMap.get("directParams");
            }
        }

        if (!isPackageValid) {
            HashMap<String, String> csMap = getCuccCsPlayerParams(context, fakeId);
            isPackageValid = "1".equals(csMap.get("isPackageValid"));
            // As in the general form, an invalid CS result writes "" here, and the default step
            // below then supplies the value.
            directParams = csMap.get("directParams");
        }

        // 走默认兜底用户身份
        if (!isPackageValid) {
            HashMap<String, String> defaultMap = getDefaultPlayerParams(context, fakeId);
            directParams = defaultMap.get("directParams");
        }

        return directParams;
    }

    /**
     * The player form of getCuccCsDirectParams. The live CS status is checked before the cached
     * one, either at 1 or 2 gives "&qpdis-spe=0040&userid=" plus the encoded fake id, and an empty
     * encoding still counts as valid.
     */
    private static HashMap<String, String> getCuccCsPlayerParams(Context context, String fakeId) {
        String directParams = "";
        boolean isPackageValid = false;
        int cuccCsStatus = UnicomCsManager.getInstance().getOrderStatus(context);
        Logger2.logMessage("ObreRix_data", "getTrafficParamsForPlayer# CSOrderStatus:" + cuccCsStatus);
        if (cuccCsStatus == 1 || cuccCsStatus == 2) {
            String urlEncodedFakeId = NetUtils.urlEncode(fakeId);
            if (!TextUtils.isEmpty(urlEncodedFakeId)) {
                directParams = "&qpdis-spe=0040&userid=" + urlEncodedFakeId;
            } else {
                TrafficBizReporter.reportCuccParamUserIdEmpty();
            }
            isPackageValid = true;
        }
        if (!isPackageValid) {
            int h5CsStatus = UnicomCsManager.getInstance().getCachedStatus();
            Logger2.logMessage("ObreRix_data", "getTrafficParamsForPlayer# CsStatusFromH5:" + h5CsStatus);
            if (h5CsStatus == 1 || h5CsStatus == 2) {
                String urlEncodedFakeId = NetUtils.urlEncode(fakeId);
                if (!TextUtils.isEmpty(urlEncodedFakeId)) {
                    directParams = "&qpdis-spe=0040&userid=" + urlEncodedFakeId;
                } else {
                    TrafficBizReporter.reportCuccParamUserIdEmpty();
                }
                isPackageValid = true;
            }
        }
        HashMap<String, String> resultMap = new HashMap<>(2);
        resultMap.put("directParams", directParams);
        resultMap.put("isPackageValid", isPackageValid ? "1" : "0");
        return resultMap;
    }

    // 默认兜底用户身份：圣卡、辽宁联通、新卡
    private static HashMap<String, String> getDefaultPlayerParams(Context context, String fakeId) {
        String directParams = "&qpdis-spe=0020";
        boolean isCard = UnicomMealFlow.isUnicomCardValid();
        if (isCard) {
            ParamsModel cardModel = UnicomCardManager.getInstance().getCardParams();
            if (ParamsModel.isValid(cardModel)) {
                directParams = "&qpdis-spe=" + cardModel.getQpdisSpe();
            }
            Logger2.logMessage("ObreRix_data", "getTrafficParamsForPlayer# card valid");
        } else {
            boolean isLn = UnicomMealFlow.isUnicomLnValid();
            if (isLn) {
                ParamsModel lnModel = UnicomNetInfo.getInstance().getCachedOrder();
                if (ParamsModel.isValid(lnModel)) {
                    directParams = "&qpdis-spe=" + lnModel.getQpdisSpe();
                }
                Logger2.logMessage("ObreRix_data", "getTrafficParamsForPlayer# ln valid");
            } else {
                boolean isNewCard = UnicomMealFlow.isUnicomNewCardValid();
                if (isNewCard) {
                    ParamsModel newCardModel = NewCardManager.getInstance().getStatus().getParamsModel();
                    directParams = "&qpdis-spe=" + newCardModel.getQpdisSpe();
                } else {
                    directParams = "";
                }
            }
        }

        HashMap<String, String> resultMap = new HashMap<>(1);
        resultMap.put("directParams", directParams);

        return resultMap;
    }

    /**
     * 联通包 定向流量参数
     *
     * @param fakeId 伪码
     */
    private static HashMap<String, String> getCuccPackagePlayerParams(String fakeId) {
        String directParams = "";
        boolean isValid = false;

        int packageStatus = UnicomPackageManager.getInstance().getOrderStatus();
        Logger2.logMessage("ObreRix_data", "getTrafficParamsForPlayer# PackageStatusFromH5:" + packageStatus);

        if (packageStatus == 1 || packageStatus == 2) {
            isValid = true;
            String urlEncodedFakeId = NetUtils.urlEncode(fakeId);
            if (!TextUtils.isEmpty(urlEncodedFakeId)) {
                directParams = "&qpdis-spe=0010&userid=" + urlEncodedFakeId;
            } else {
                TrafficBizReporter.reportCuccParamUserIdEmpty();
            }
        }

        HashMap<String, String> resultMap = new HashMap<>(2);
        resultMap.put("directParams", directParams);
        resultMap.put("isPackageValid", isValid ? "1" : "0");
        return resultMap;
    }

    /**
     * Player form of getCuccFlowDirectParams. A null bean is invalid, a valid model gives its own
     * value, and an older status of 1 or 2 gives 0010, each prefixed with "&" and followed by the
     * encoded fake id.
     */
    private static HashMap<String, String> getCuccFlowPlayerParams(Context context, String fakeId) {
        WOFlowStatusBean woFlowStatusBean = UnicomPackageManager.getInstance().getPackageStatus(context);
        Logger2.logMessage("ObreRix_data", "getTrafficParamsForPlayer# woFlowStatusBean:" + woFlowStatusBean + " ; fakeId:" + fakeId);

        String directParams = "";
        boolean isPackageValid = false;

        if (woFlowStatusBean != null) {
            ParamsModel cuccModel = woFlowStatusBean.getParamsModel();
            Logger2.logMessage("ObreRix_data", "getTrafficParamsForPlayer# cuccModel:" + cuccModel + " ; isValid:" + ParamsModel.isValid(cuccModel));
            if (ParamsModel.isValid(cuccModel)) {
                isPackageValid = true;
                String urlEncodedFakeId = NetUtils.urlEncode(fakeId);
                if (!TextUtils.isEmpty(urlEncodedFakeId)) {
                    directParams = "&qpdis-spe=" + cuccModel.getQpdisSpe() + "&userid=" + urlEncodedFakeId;
                } else {
                    TrafficBizReporter.reportCuccParamUserIdEmpty();
                }
            } else {
                int status = woFlowStatusBean.getStatus();
                Logger2.logMessage("ObreRix_data", "getTrafficParamsForPlayer# cucc old status:" + status);
                if (status == 1 || status == 2) {
                    isPackageValid = true;
                    String urlEncodedFakeId = NetUtils.urlEncode(fakeId);
                    if (!TextUtils.isEmpty(urlEncodedFakeId)) {
                        directParams = "&qpdis-spe=" + "0010" + "&userid=" + urlEncodedFakeId;
                    } else {
                        TrafficBizReporter.reportCuccParamUserIdEmpty();
                    }
                }
            }
        }

        HashMap<String, String> resultMap = new HashMap<>(2);
        resultMap.put("directParams", directParams);
        resultMap.put("isPackageValid", isPackageValid ? "1" : "0");
        return resultMap;
    }

    /**
     * Returns false only when the stored TrafficLeftData says no traffic is left and its operator
     * string names the carrier of operatorCode: 1 with cmcc, 2 with ctcc, 3 with cucc. A null
     * record, a record with traffic left, or a mismatched operator all give true. Because && binds
     * tighter than ||, each code is paired only with its own name. For example, a record with
     * isLeft false and operator "ctcc" while operatorCode is 1 gives true. The directParams
     * argument is used only for the log line.
     */
    private static boolean checkTrafficLeft(int operatorCode, String directParams) {
        boolean isTrafficLeft = true;
        TrafficLeftData trafficLeftData = AppContextHolder.getTrafficLeft();
        if (trafficLeftData != null) {
            String dataOperator = trafficLeftData.getOperator();
            isTrafficLeft = trafficLeftData.isLeft();
            // The else branch resets the value to true, so a no-traffic record for another carrier
            // is ignored rather than applied.
            if (!isTrafficLeft
                    && (operatorCode == 1 && "cmcc".equals(dataOperator)
                    || operatorCode == 2 && "ctcc".equals(dataOperator)
                    || operatorCode == 3 && "cucc".equals(dataOperator))) {
                isTrafficLeft = false;
            } else {
                isTrafficLeft = true;
            }
        }

        // Logging happens only on the false path, and it records the parameters that are about to
        // be discarded.
        if (!isTrafficLeft) {
            // 没有流量，记录流量参数
            String content = "getTrafficParams:" + directParams + "; No Traffic Left:" + trafficLeftData;
            Logger2.logMessage("ObreRix_data", content);
            TrafficLogger.appendBuffer(content);
        }
        return isTrafficLeft;
    }

    /**
     * Checks only that an order exists for the carrier. It leaves out the remaining-quota and
     * carrier-enabled conditions applied by isDirectFlowValidActually. Codes other than 1, 2 and 3
     * give false.
     */
    public static boolean isDirectFlowValid(Context context) {
        boolean isFlowValid = false;
        int operatorCode = OperatorHelper.getOperatorCode(context);
        if (operatorCode == 1) {
            isFlowValid = CmccFlowManager.getInstance().hasCmccOrder(context);
        } else if (operatorCode == 2) {
            isFlowValid = CtccFlowManager.getInstance().hasValidOrder(context);
        } else if (operatorCode == 3) {
            isFlowValid = UnicomMealFlow.isUnicomMealValid();
        }

        Logger2.logMessage("ObreRix_data", "isDirectFlowValid:", isFlowValid);
        return isFlowValid;
    }

    /**
     * Stricter than isDirectFlowValid. CMCC also needs its remaining percentage not low, CTCC its
     * remaining quota not low, and Unicom the cucc carrier enabled. These are the same order
     * conditions the carrier helpers of getTfStatus use before they can return "1".
     */
    public static boolean isDirectFlowValidActually(Context context) {
        boolean isFlowValid = false;
        int operatorCode = OperatorHelper.getOperatorCode(context);
        if (operatorCode == 1) {
            isFlowValid = CmccFlowManager.getInstance().hasCmccOrder(context)
                    && !CmccFlowManager.getInstance().isLeftPercentLow();
        } else if (operatorCode == 2) {
            isFlowValid = CtccFlowManager.getInstance().hasValidOrder(context)
                    && !CtccFlowManager.getInstance().isLeftQuotaLow();
        } else if (operatorCode == 3) {
            isFlowValid = UnicomMealFlow.isUnicomMealValid()
                    && AppContextHolder.isCarrierEnabled("cucc");
        }

        Logger2.logMessage("ObreRix_data", "isDirectFlowValidActually:", isFlowValid);
        return isFlowValid;
    }

    /**
     * Player variant of isDirectFlowValidActually. CMCC checks whether the remaining percentage is
     * zero rather than low, and CTCC whether its reminder is exhausted rather than whether its
     * quota is low. The Unicom condition is unchanged.
     */
    public static boolean isDirectFlowValidActuallyForPlayer(Context context) {
        boolean isFlowValid = false;
        int operatorCode = OperatorHelper.getOperatorCode(context);
        if (operatorCode == 1) {
            isFlowValid = CmccFlowManager.getInstance().hasCmccOrder(context)
                    && !CmccFlowManager.getInstance().isLeftPercentZero(context);
        } else if (operatorCode == 2) {
            isFlowValid = CtccFlowManager.getInstance().hasValidOrder(context)
                    && !CtccFlowManager.getInstance().isReminderExhausted(context);
        } else if (operatorCode == 3) {
            isFlowValid = UnicomMealFlow.isUnicomMealValid()
                    && AppContextHolder.isCarrierEnabled("cucc");
        }

        Logger2.logMessage("ObreRix_data", "isDirectFlowValidActuallyForPlayer:", isFlowValid);
        return isFlowValid;
    }

    /**
     * Applies the same carrier-match rule as checkTrafficLeft, but takes the operator code from
     * the application context instead of a parameter. When the answer is false it reports a
     * no-traffic-left event for that code. A null record returns true early with its own log line
     * and no report.
     */
    public static boolean isTrafficLeft() {
        boolean isTrafficLeft = true;
        TrafficLeftData trafficLeftData = AppContextHolder.getTrafficLeft();
        if (trafficLeftData == null) {
            String content = "isTrafficLeft:true,null";
            Logger2.logMessage("ObreRix_data", content);
            TrafficLogger.appendBuffer(content);
            return true;
        }

        String dataOperator = trafficLeftData.getOperator();
        isTrafficLeft = trafficLeftData.isLeft();
        int operatorCode = OperatorHelper.getOperatorCode(AppContextHolder.getContext());
        // For example, with a record where isLeft is false and the operator is "cucc", and with
        // operator code 3, the result is false and the report fires. The same record with code 2
        // gives true.
        if (!isTrafficLeft
                && (operatorCode == 1 && "cmcc".equals(dataOperator)
                || operatorCode == 2 && "ctcc".equals(dataOperator)
                || operatorCode == 3 && "cucc".equals(dataOperator))) {
            isTrafficLeft = false;
        } else {
            isTrafficLeft = true;
        }

        if (!isTrafficLeft) {
            TrafficBizReporter.reportTrafficNoLeft(operatorCode);
        }

        String content = "isTrafficLeft:" + isTrafficLeft + ";" + trafficLeftData;
        Logger2.logMessage("ObreRix_data", content);
        TrafficLogger.appendBuffer(content);
        return isTrafficLeft;
    }

    /**
     * Returns "0" for a null context, when the device is off a mobile network, or for an unknown
     * carrier. Otherwise it returns the carrier helper's string, which can be the model's own
     * value or one of the fixed fallbacks.
     */
    public static String getDeliverTrafficType(Context context) {
        String trafficType = "0";
        if (context == null) {
            return trafficType;
        }

        // The network status is computed only in debug builds and is used only for this log line.
        if (Logger2.isDebug()) {
            String networkStatus = String.valueOf(NetworkTypeUtils.getNetworkStatus(context));
            Logger2.logMessage("ObreRix_data", "getDeliverTrafficType# networkStatus:" + networkStatus);
        }
        boolean isMobileNetwork = NetworkTypeUtils.isMobileNetwork(context);
        // 只有是移动流量才能下发流量类型
        if (!isMobileNetwork) {
            return trafficType;
        }

        int operatorCode = OperatorHelper.getOperatorCode(context);
        switch (operatorCode) {
            case 1:
                trafficType = getCmccDeliverTrafficType(context);
                break;
            case 2:
                trafficType = getCtccDeliverTrafficType();
                break;
            case 3:
                trafficType = getCuccDeliverTrafficType(context);
                break;
            default:
                break;
        }
        Logger2.logMessage("ObreRix_data", "deliver traffic type:", trafficType);
        return trafficType;
    }

    /**
     * Uses the same per-carrier order checks as isDirectFlowValid, but keys on the operator type
     * rather than the numeric code and does no logging. A null context gives false.
     */
    public static boolean supportDirectFlow(Context context) {
        boolean supportDirectFlow = false;
        if (context == null) {
            return supportDirectFlow;
        }

        OperatorUtil.OPERATOR operator = OperatorHelper.getOperatorType(context);
        switch (operator) {
            case CHINA_MOBILE:
                supportDirectFlow = CmccFlowManager.getInstance().hasCmccOrder(context);
                break;
            case CHINA_TELECOM:
                supportDirectFlow = CtccFlowManager.getInstance().hasValidOrder(context);
                break;
            case CHINA_UNICOM:
                supportDirectFlow = UnicomMealFlow.isUnicomMealValid();
                break;
            default:
                break;
        }

        return supportDirectFlow;
    }

    /**
     * A valid order model gives its isdcdu string unchanged. Otherwise a valid cached product id
     * gives the product type converted to a decimal string. With neither, the result is "0".
     */
    private static String getCmccDeliverTrafficType(Context context) {
        String cmccTrafficType = "0";
        ParamsModel cmccModel = CmccFlowManager.getInstance().getOrderInfo();
        Logger2.logMessage("ObreRix_data", "getDeliverTrafficType# cmccModel:" + cmccModel + " ; isValid:" + ParamsModel.isValid(cmccModel));
        if (ParamsModel.isValid(cmccModel)) {
            cmccTrafficType = cmccModel.getIsdcdu();
        } else {
            boolean hasCmccOrderStatusFromOldCache = CmccFlowManager.getInstance().hasValidProductId(context);
            if (hasCmccOrderStatusFromOldCache) {
                cmccTrafficType = CmccFlowManager.getInstance().getProductType(context) + "";
                Logger2.logMessage("ObreRix_data", "getDeliverTrafficType# hasCmccOrderStatusFromOldCache");
            }
        }
        return cmccTrafficType;
    }

    /**
     * Replaces the TrafficLeftData held by AppContextHolder with one built from the bundle.
     * Missing keys default to isLeft true and to empty operator and from strings. A record with an
     * empty operator never matches a carrier in checkTrafficLeft or isTrafficLeft, so it never
     * blanks the parameters. A null bundle returns early and leaves the stored record unchanged.
     */
    public static void notifyTrafficLeft(Bundle inputBundle) {
        if (inputBundle == null) {
            return;
        }
        boolean isLeft = inputBundle.getBoolean("isLeft", true);
        String operator = inputBundle.getString("operator", "");
        String from = inputBundle.getString("from", "");
        TrafficLeftData trafficLeftData = new TrafficLeftData();
        trafficLeftData.setLeft(isLeft);
        trafficLeftData.setOperator(operator);
        trafficLeftData.setFrom(from);

        // The record is stored before logging and reporting, so later queries see it even if a
        // later step throws.
        AppContextHolder.setTrafficLeft(trafficLeftData);

        {
            String content = "notifyTrafficLeft: " + trafficLeftData;
            Logger2.logMessage("ObreRix_data", content);
            // This line goes to appendToFile, while the query methods use appendBuffer.
            TrafficLogger.appendToFile(content);
        }

        TrafficBizReporter.reportNotifyTrafficLeft(operator, from);
    }

    /**
     * The CTCC counterpart of getCmccDeliverTrafficType. Its fallback, taken when hasActiveStatus
     * is true, is getMealCodeAlt converted to a string.
     */
    private static String getCtccDeliverTrafficType() {
        String ctccTrafficType = "0";
        ParamsModel ctccModel = CtccFlowManager.getInstance().getOrderStatus();
        Logger2.logMessage("ObreRix_data", "getDeliverTrafficType# ctccModel:" + ctccModel + " ; isValid:" + ParamsModel.isValid(ctccModel));
        if (ParamsModel.isValid(ctccModel)) {
            ctccTrafficType = ctccModel.getIsdcdu();
        } else {
            boolean isCtccOldStatusValid = CtccFlowManager.getInstance().hasActiveStatus();
            if (isCtccOldStatusValid) {
                ctccTrafficType = CtccFlowManager.getInstance().getMealCodeAlt() + "";
                Logger2.logMessage("ObreRix_data", "getDeliverTrafficType# isCtccOldStatusValid");
            }
        }
        return ctccTrafficType;
    }

    /**
     * Requires the live-play config string to equal "1" before any carrier check; an empty or
     * different value returns false at once. For CMCC and CTCC the check is whether an order
     * exists. For Unicom it accepts a valid card, LN or new card identity and does not consult the
     * meal validity used by the other checks.
     */
    public static boolean supportLivePlay(Context context) {
        String liveConfig = FreeNetSwitchUtil.getLivePlayConfig(context);
        if (!TextUtils.isEmpty(liveConfig) && liveConfig.equals("1")) {
            Logger2.logMessage("ObreRix_data", "online live biz config support live play");
        } else {
            Logger2.logMessage("ObreRix_data", "online live biz config not support live play,return false");
            return false;
        }

        boolean isSupportLivePlay = false;
        int operatorCode = OperatorHelper.getOperatorCode(context);
        switch (operatorCode) {

            case 1:
                isSupportLivePlay = CmccFlowManager.getInstance().hasCmccOrder(context);
                Logger2.logMessage("ObreRix_data", "China_Mobile supportLivePlay:", isSupportLivePlay);
                break;
            case 2:
                isSupportLivePlay = CtccFlowManager.getInstance().hasValidOrder(context);
                Logger2.logMessage("ObreRix_data", "China_Telecom supportLivePlay:", isSupportLivePlay);
                break;
            case 3:
                isSupportLivePlay = UnicomMealFlow.isUnicomCardValid()
                        || UnicomMealFlow.isUnicomLnValid() || UnicomMealFlow.isUnicomNewCardValid();
                Logger2.logMessage("ObreRix_data", "China_Unicom supportLivePlay:", isSupportLivePlay);
                break;
            default:
                break;
        }

        Logger2.logMessage("ObreRix_data", "supportLivePlay:", isSupportLivePlay);
        return isSupportLivePlay;
    }

    /**
     * Uses the same priority walk as the Unicom parameter builders: flow bean, package order
     * (101), CS order (103), then card identities. Each step overwrites the type even when it is
     * invalid, so only the last step consulted decides. For example, with a null flow bean,
     * package status 3 and live CS status 1, the result is "103".
     */
    private static String getCuccDeliverTrafficType(Context context) {
        String cuccTrafficType = "0";

        HashMap<String, String> flowMap = getCuccFlowDeliverMap(context);
        boolean isPackageValid = "1".equals(flowMap.get("isPackageValid"));
        cuccTrafficType = flowMap.get("trafficType");

        if (!isPackageValid) {
            HashMap<String, String> packageMap = getPackageDeliverTypeMap();
            isPackageValid = "1".equals(packageMap.get("isPackageValid"));
            cuccTrafficType = packageMap.get("trafficType");
        }
        if (!isPackageValid) {
            HashMap<String, String> csMap = getCuccCsDeliverStatusMap(context);
            isPackageValid = "1".equals(csMap.get("isPackageValid"));
            cuccTrafficType = csMap.get("trafficType");
        }
        // The card step carries no validity flag, so its type, "0" when no identity is valid, is
        // taken as final.
        if (!isPackageValid) {
            HashMap<String, String> cardMap = getCardDeliverTypeMap();
            cuccTrafficType = cardMap.get("trafficType");
        }

        return cuccTrafficType;
    }

    /**
     * The live CS order status is tried first and the cached status second. Either one equal to 1
     * or 2 gives the fixed type "103".
     */
    private static HashMap<String, String> getCuccCsDeliverStatusMap(Context context) {
        boolean isValid = false;
        String trafficType = "0";
        int cuccCsStatus = UnicomCsManager.getInstance().getOrderStatus(context);
        Logger2.logMessage("ObreRix_data", "getDeliverTrafficType# CSOrderStatus:" + cuccCsStatus);
        if (cuccCsStatus == 1 || cuccCsStatus == 2) {
            isValid = true;
            trafficType = "103";
        }
        if (!isValid) {
            int h5CsStatus = UnicomCsManager.getInstance().getCachedStatus();
            Logger2.logMessage("ObreRix_data", "getDeliverTrafficType# CsStatusFromH5:" + h5CsStatus);
            if (h5CsStatus == 1 || h5CsStatus == 2) {
                isValid = true;
                trafficType = "103";
            }
        }

        HashMap<String, String> resultMap = new HashMap<>(2);
        resultMap.put("isPackageValid", isValid ? "1" : "0");
        resultMap.put("trafficType", trafficType);
        return resultMap;
    }

    /**
     * A valid card falls back to "102" and a valid LN to "105" when its model is invalid. A valid
     * new card supplies its isdcdu string directly. With no identity the type stays "0". Card
     * takes precedence over LN, and LN over the new card, as in the parameter builders.
     */
    private static HashMap<String, String> getCardDeliverTypeMap() {
        String cuccTrafficType = "0";
        boolean isCard = UnicomMealFlow.isUnicomCardValid();
        if (isCard) {
            ParamsModel cardModel = UnicomCardManager.getInstance().getCardParams();
            if (ParamsModel.isValid(cardModel)) {
                cuccTrafficType = cardModel.getIsdcdu();
            } else {
                cuccTrafficType = "102";
            }

            Logger2.logMessage("ObreRix_data", "getDeliverTrafficType# card valid");
        } else {
            boolean isLn = UnicomMealFlow.isUnicomLnValid();
            if (isLn) {
                ParamsModel lnModel = UnicomNetInfo.getInstance().getCachedOrder();
                if (ParamsModel.isValid(lnModel)) {
                    cuccTrafficType = lnModel.getIsdcdu();
                } else {
                    cuccTrafficType = "105";
                }

                Logger2.logMessage("ObreRix_data", "getDeliverTrafficType# ln valid");
            } else {
                boolean isNewCard = UnicomMealFlow.isUnicomNewCardValid();
                if (isNewCard) {
                    ParamsModel newCardModel = NewCardManager.getInstance().getStatus().getParamsModel();
                    cuccTrafficType = newCardModel.getIsdcdu();
                    Logger2.logMessage("ObreRix_data", "getDeliverTrafficType# new-card valid");
                }
            }
        }

        HashMap<String, String> flowMap = new HashMap<>(1);
        flowMap.put("trafficType", cuccTrafficType);
        return flowMap;
    }

    /**
     * Package status 1 or 2 gives the fixed type "101". Any other status leaves "0" and marks the
     * source invalid.
     */
    private static HashMap<String, String> getPackageDeliverTypeMap() {
        boolean isValid = false;
        String trafficType = "0";

        int packageStatus = UnicomPackageManager.getInstance().getOrderStatus();
        Logger2.logMessage("ObreRix_data", "getDeliverTrafficType# PackageStatusFromH5:" + packageStatus);

        if (packageStatus == 1 || packageStatus == 2) {
            isValid = true;
            trafficType = "101";
        }

        HashMap<String, String> flowMap = new HashMap<>(2);
        flowMap.put("isPackageValid", isValid ? "1" : "0");
        flowMap.put("trafficType", trafficType);
        return flowMap;
    }

    /**
     * A valid model in the flow bean supplies its isdcdu string. Otherwise the bean's older status
     * of 1 or 2 gives "101". A null bean leaves the source invalid with "0".
     */
    private static HashMap<String, String> getCuccFlowDeliverMap(Context context) {
        String cuccTrafficType = "0";
        boolean isValid = false;
        WOFlowStatusBean woFlowStatusBean = UnicomPackageManager.getInstance().getPackageStatus(context);
        Logger2.logMessage("ObreRix_data", "getDeliverTrafficType# woFlowStatusBean:" + woFlowStatusBean);
        if (woFlowStatusBean != null) {
            ParamsModel cuccModel = woFlowStatusBean.getParamsModel();
            Logger2.logMessage("ObreRix_data", "getDeliverTrafficType# cuccModel:" + cuccModel + " ; isValid:" + ParamsModel.isValid(cuccModel));
            if (ParamsModel.isValid(cuccModel)) {
                isValid = true;
                cuccTrafficType = cuccModel.getIsdcdu();
            } else {
                int status = woFlowStatusBean.getStatus();
                Logger2.logMessage("ObreRix_data", "getDeliverTrafficType# cucc old status:" + status);
                if (status == 1 || status == 2) {
                    isValid = true;
                    cuccTrafficType = "101";
                }
            }
        }

        HashMap<String, String> resultMap = new HashMap<>(2);
        resultMap.put("isPackageValid", isValid ? "1" : "0");
        resultMap.put("trafficType", cuccTrafficType);
        return resultMap;
    }

    /**
     * For CMCC it returns the stored CMCC user id, and for CTCC it always returns empty. For
     * Unicom it prefers the stored user id; otherwise it returns "ph-" plus the MD5 digest of the
     * card phone number with a fixed suffix appended. A null context, an unknown operator or a
     * missing Unicom identity gives an empty string.
     */
    public static String getFakeId(Context context) {
        String fakeId = "";
        if (context == null) {
            return fakeId;
        }

        OperatorUtil.OPERATOR operator = OperatorHelper.getOperatorType(context);
        switch (operator) {
            case CHINA_MOBILE:
                fakeId = AppContextHolder.getCmccUserId();
                break;
            case CHINA_TELECOM:
                break;
            case CHINA_UNICOM:
                String cuccUserId = AppContextHolder.getCuccUserId();
                if (!TextUtils.isEmpty(cuccUserId)) {
                    fakeId = cuccUserId;
                } else {
                    String cuccCardPhoneNumber = AppContextHolder.getCuccCardPhone();
                    if (!TextUtils.isEmpty(cuccCardPhoneNumber)) {
                        // Only the prefixed digest is returned, never the phone number itself, and
                        // the same number always maps to the same value.
                        fakeId = "ph-" + DigestUtil.md5(cuccCardPhoneNumber + "SALT_PLACEHOLDER");
                    }
                }
                break;
            default:
                break;
        }

        Logger2.logMessage("ObreRix_data", "getFakeId# " + fakeId);
        return fakeId;
    }
    
    /**
     * When from equals "detail", it returns a header followed by the TrafficLogger dump; this
     * branch is checked before the null-context test, so it works without a context. Any other
     * value builds one tab-separated line of common fields followed by carrier-specific ones. User
     * ids appear only as booleans that show whether they are present, while the Unicom card phone
     * number is printed as stored.
     */
    public static String getTrafficInfo(Context context, String from) {
        if ("detail".equals(from)) {
            String info = "******" +
                    "定向流量详细信息" +
                    "******" +
                    "\n" +
                    TrafficLogger.dumpLog()
            ;
            return info;
        }

        if (context == null) {
            return "";
        }

        OperatorUtil.OPERATOR operator = OperatorHelper.getOperatorType(context);

        StringBuilder outputBuilder = new StringBuilder();
        // These fields are appended for every operator, including an unknown one, before the
        // carrier switch adds its part.
        outputBuilder.append("******定向流量信息******")
                .append("\t定向流量插件版本号:").append("3.20")
                .append(" 发布日期:").append("2021.06.08-1800")
                .append("\t当前手机运营商:").append(OperatorHelper.getOperatorName(context))
                .append("\t开通免流量运营商:").append(OperatorHelper.getOperatorSafe(context))
                .append("\t显示流量订购入口:").append(OrderUrlHelper.isShowOrderEntryForMyMain(context))
                .append("\t定向流量是否可用:").append(supportDirectFlow(context))
                .append("\t移动剩余流量百分比:").append(CmccFlowManager.getInstance().getCurrentTrafficLeftPercent(context))
                .append("\t移动剩余流量时间间隔:").append(FreeNetSwitchUtil.getQuotaIntervalConfig(context, "key_traffic_switch_flow_cmcc_leftquota_interval"))
                .append("\t新的剩余流量信息:").append(AppContextHolder.getTrafficLeft())
        ;

        switch (operator) {
            case CHINA_MOBILE:
                outputBuilder.append("\t运营商:移动, 开关:").append(FreeNetSwitchUtil.isCmccSwitchOn())
                        .append("\t是否有订购关系:").append(CmccFlowManager.getInstance().hasCmccOrder(context))
                        .append("\t移动免流业务:").append(CmccFlowManager.getInstance().getMealInfo(context))
                        .append("\t伪码:").append(!TextUtils.isEmpty(AppContextHolder.getCmccUserId()))
                        .append("\tRM:").append(CmccFlowStore.getInstance().getLastResponse(context))
                ;
                break;
            case CHINA_TELECOM:
                outputBuilder.append("\t运营商:电信,开关:").append(FreeNetSwitchUtil.isCtccSwitchOn())
                        .append("\t伪码:").append(!TextUtils.isEmpty(AppContextHolder.getCtccUserId()))
                        .append("\t电信免流业务:").append(CtccFlowManager.getInstance().getMealParams(context))
                        .append("\tRT:").append(CtccFlowStore.getInstance().getLastResponse(context))
                ;
                break;
            case CHINA_UNICOM:
                outputBuilder.append("\t运营商:联通, 开关:").append(FreeNetSwitchUtil.isCuccSwitchOn())
                        .append("\t是否有订购关系:").append(UnicomMealFlow.isUnicomMealValid())
                        .append("\t联通免流业务:").append(UnicomMealFlow.getCuccValidMeal(context))
                        .append("\t联通包订购关系:").append(UnicomMealFlow.isCuccPackageStatusValid(context))
                        .append("\t联通[新卡]订购关系:").append(UnicomMealFlow.isUnicomNewCardValid())
                        .append("\t伪码:").append(!TextUtils.isEmpty(AppContextHolder.getCuccUserId()))
                        .append("\t联通圣卡订购关系:" + UnicomMealFlow.isUnicomCardValid())
                        .append("\t联通圣卡号码:" + AppContextHolder.getCuccCardPhone())
                        .append("\t辽宁联通订购关系：" + UnicomMealFlow.isUnicomLnValid())
                        .append("\tRU:").append(CuccFlowStore.getInstance().exportState(context))
                ;
                break;
            default:
                outputBuilder.append("\tsetting_flow operator: unknown");
                break;
        }

        // The trailing field is appended after every carrier branch, so it always ends the line.
        outputBuilder.append("\t" + "v:" + 2);

        String info = outputBuilder.toString();

        return info;
    }

    /**
     * Returns 0 for a null context or an unknown operator. Otherwise it returns the integer from
     * the carrier helper, which follows the same choices as getDeliverTrafficType but as an int.
     */
    public static int getInitLoginType(Context context) {
        if (context == null) {
            return 0;
        }

        int initLoginType = 0;
        OperatorUtil.OPERATOR operator = OperatorHelper.getOperatorType(context);
        switch (operator) {
            case CHINA_MOBILE:
                initLoginType = getCmccInitLoginType(context);
                break;
            case CHINA_TELECOM:
                initLoginType = getCtccInitLoginType();
                break;
            case CHINA_UNICOM:
                initLoginType = getCuccInitLoginType(context);
                break;
            default:
                break;
        }

        Logger2.logMessage("ObreRix_data", "initLoginType:", initLoginType);
        return initLoginType;
    }

    /**
     * A valid model's isdcdu string is parsed as an integer. A parse failure is logged and leaves
     * 0. Without a valid model, a valid cached product id gives the product type, the same value
     * getCmccDeliverTrafficType returns as a string.
     */
    private static int getCmccInitLoginType(Context context) {
        int cmccInitLoginType = 0;
        ParamsModel cmccModel = CmccFlowManager.getInstance().getOrderInfo();
        Logger2.logMessage("ObreRix_data", "getInitLoginPingbackValue# cmccModel:" + cmccModel + " ; isValid:" + ParamsModel.isValid(cmccModel));
        if (ParamsModel.isValid(cmccModel)) {
            try {
                cmccInitLoginType = Integer.parseInt(cmccModel.getIsdcdu());
            } catch (NumberFormatException e) {
                ExceptionUtils2.logException(e);
            }
        } else {
            boolean hasCmccOrderStatusFromOldCache = CmccFlowManager.getInstance().hasValidProductId(context);
            if (hasCmccOrderStatusFromOldCache) {
                cmccInitLoginType = CmccFlowManager.getInstance().getProductType(context);
                Logger2.logMessage("ObreRix_data", "getInitLoginPingbackValue# hasCmccOrderStatusFromOldCache");
            }
        }
        return cmccInitLoginType;
    }

    /**
     * Mirrors getCmccInitLoginType for CTCC. It parses isdcdu from a valid model, or falls back to
     * getMealCodeAlt when hasActiveStatus is true.
     */
    private static int getCtccInitLoginType() {
        int ctccInitLoginType = 0;
        ParamsModel ctccModel = CtccFlowManager.getInstance().getOrderStatus();
        Logger2.logMessage("ObreRix_data", "getInitLoginPingbackValue# ctccModel:" + ctccModel + " ; isValid:" + ParamsModel.isValid(ctccModel));
        if (ParamsModel.isValid(ctccModel)) {
            try {
                ctccInitLoginType = Integer.parseInt(ctccModel.getIsdcdu());
            } catch (NumberFormatException e) {
                ExceptionUtils2.logException(e);
            }
        } else {
            boolean isCtccOldStatusValid = CtccFlowManager.getInstance().hasActiveStatus();
            if (isCtccOldStatusValid) {
                ctccInitLoginType = CtccFlowManager.getInstance().getMealCodeAlt();
                Logger2.logMessage("ObreRix_data", "getInitLoginPingbackValue# isCtccOldStatusValid");
            }
        }

        return ctccInitLoginType;
    }

    /**
     * Walks the flow, package, CS and card maps in the same order as getCuccDeliverTrafficType. A
     * missing map entry is treated as 0, and a source counts as valid only when its flag is
     * exactly 1. A flow model that is valid but whose isdcdu fails to parse still ends the walk,
     * with type 0.
     */
    private static int getCuccInitLoginType(Context context) {
        int cuccInitLoginType = 0;
        boolean isPackageValid = false;
        HashMap<String, Integer> cuccFlowMap = getCuccFlowInitMap(context);
        Integer isFlowValid = cuccFlowMap.get("isPackageValid");
        Integer flowType = cuccFlowMap.get("initType");
        // The null check comes before the comparison, so unboxing the Integer cannot throw.
        isPackageValid = isFlowValid != null && isFlowValid == 1 ? true : false;
        cuccInitLoginType = flowType == null ? 0 : flowType;
        if (!isPackageValid) {
            HashMap<String, Integer> packageMap = getPackageInitMap();
            Integer isPackgeValid = packageMap.get("isPackageValid");
            Integer packgeType = packageMap.get("initType");
            isPackageValid = isPackgeValid != null && isPackgeValid == 1 ? true : false;
            cuccInitLoginType = packgeType == null ? 0 : packgeType;
        }
        if (!isPackageValid) {
            HashMap<String, Integer> csMap = getCuccCsInitMap(context);
            Integer csValid = csMap.get("isPackageValid");
            Integer csType = csMap.get("initType");
            isPackageValid = csValid != null && csValid == 1 ? true : false;
            cuccInitLoginType = csType == null ? 0 : csType;
        }
        // The card map carries no validity flag, so whatever it returns is final.
        if (!isPackageValid) {
            HashMap<String, Integer> cardMap = getCardInitMap(context);
            Integer cardType = cardMap.get("initType");
            cuccInitLoginType = cardType == null ? 0 : cardType;
        }

        return cuccInitLoginType;
    }

    /**
     * The live CS order status is tried first and the cached one second. Either one equal to 1 or
     * 2 gives 103 and a validity flag of 1.
     */
    private static HashMap<String, Integer> getCuccCsInitMap(Context context) {
        int cuccCsInitType = 0;
        boolean isPackageValid = false;
        int cuccCsStatus = UnicomCsManager.getInstance().getOrderStatus(context);
        Logger2.logMessage("ObreRix_data", "getInitLoginPingbackValue# CSOrderStatus:" + cuccCsStatus);
        if (cuccCsStatus == 1 || cuccCsStatus == 2) {
            isPackageValid = true;
            cuccCsInitType = 103;
        }
        if (!isPackageValid) {
            int h5CsStatus = UnicomCsManager.getInstance().getCachedStatus();
            Logger2.logMessage("ObreRix_data", "getInitLoginPingbackValue# CsStatusFromH5:" + h5CsStatus);
            if (h5CsStatus == 1 || h5CsStatus == 2) {
                isPackageValid = true;
                cuccCsInitType = 103;
            }
        }

        HashMap<String, Integer> resultMap = new HashMap<>(2);
        resultMap.put("isPackageValid", isPackageValid ? 1 : 0);
        resultMap.put("initType", cuccCsInitType);
        return resultMap;
    }

    /**
     * Uses the same card, then LN, then new card order as getCardDeliverTypeMap. Card and LN fall
     * back to 102 and 105 when their model is invalid, and any parse failure leaves 0.
     */
    private static HashMap<String, Integer> getCardInitMap(Context context) {
        int cuccCsInitType = 0;
        boolean isCard = UnicomMealFlow.isUnicomCardValid();
        if (isCard) {
            ParamsModel cardModel = UnicomCardManager.getInstance().getCardParams();
            if (ParamsModel.isValid(cardModel)) {
                try {
                    cuccCsInitType = Integer.parseInt(cardModel.getIsdcdu());
                } catch (NumberFormatException e) {
                    ExceptionUtils2.logException(e);
                }
            } else {
                cuccCsInitType = 102;
            }
            Logger2.logMessage("ObreRix_data", "getInitLoginPingbackValue# card valid");
        } else {
            boolean isLn = UnicomMealFlow.isUnicomLnValid();
            if (isLn) {
                ParamsModel lnModel = UnicomNetInfo.getInstance().getCachedOrder();
                if (ParamsModel.isValid(lnModel)) {
                    try {
                        cuccCsInitType = Integer.parseInt(lnModel.getIsdcdu());
                    } catch (NumberFormatException e) {
                        ExceptionUtils2.logException(e);
                    }
                } else {
                    cuccCsInitType = 105;
                }
                Logger2.logMessage("ObreRix_data", "getInitLoginPingbackValue# ln valid");
            } else {
                boolean isNewCard = UnicomMealFlow.isUnicomNewCardValid();
                if (isNewCard) {
                    try {
                        // Only NumberFormatException is caught here, so any other exception from
                        // reading the new card status still propagates to the caller.
                        ParamsModel newCardModel = NewCardManager.getInstance().getStatus().getParamsModel();
                        cuccCsInitType = Integer.parseInt(newCardModel.getIsdcdu());
                    } catch (NumberFormatException e) {
                        ExceptionUtils2.logException(e);
                    }
                }
            }
        }

        HashMap<String, Integer> resultMap = new HashMap<>(1);
        resultMap.put("initType", cuccCsInitType);

        return resultMap;
    }

    /**
     * Package status 1 or 2 gives 101 and a validity flag of 1. Anything else gives 0 for both.
     */
    private static HashMap<String, Integer> getPackageInitMap() {
        int cuccFlowInitType = 0;
        boolean isPackageValid = false;
        int packageStatus = UnicomPackageManager.getInstance().getOrderStatus();
        Logger2.logMessage("ObreRix_data", "getInitLoginPingbackValue# PackageStatusFromH5:" + packageStatus);
        if (packageStatus == 1 || packageStatus == 2) {
            isPackageValid = true;
            cuccFlowInitType = 101;
        }

        HashMap<String, Integer> resultMap = new HashMap<>(2);
        resultMap.put("isPackageValid", isPackageValid ? 1 : 0);
        resultMap.put("initType", cuccFlowInitType);
        return resultMap;
    }

    /**
     * A valid model gives its parsed isdcdu, and a valid model with an unparsable value still
     * counts as valid with type 0. Otherwise an older status of 1 or 2 gives 101.
     */
    private static HashMap<String, Integer> getCuccFlowInitMap(Context context) {
        int cuccFlowInitType = 0;
        boolean isPackageValid = false;
        WOFlowStatusBean woFlowStatusBean = UnicomPackageManager.getInstance().getPackageStatus(context);
        Logger2.logMessage("ObreRix_data", "getInitLoginPingbackValue# woFlowStatusBean:" + woFlowStatusBean);
        if (woFlowStatusBean != null) {
            ParamsModel cuccModel = woFlowStatusBean.getParamsModel();
            Logger2.logMessage("ObreRix_data", "getInitLoginPingbackValue# cuccModel:" + cuccModel + " ; isValid:" + ParamsModel.isValid(cuccModel));
            if (ParamsModel.isValid(cuccModel)) {
                isPackageValid = true;
                try {
                    cuccFlowInitType = Integer.parseInt(cuccModel.getIsdcdu());
                } catch (NumberFormatException e) {
                    ExceptionUtils2.logException(e);
                }
            } else {
                int status = woFlowStatusBean.getStatus();
                Logger2.logMessage("ObreRix_data", "getInitLoginPingbackValue# cucc old status:" + status);
                if (status == 1 || status == 2) {
                    isPackageValid = true;
                    cuccFlowInitType = 101;
                }
            }
        }

        HashMap<String, Integer> resultMap = new HashMap<>(2);
        resultMap.put("isPackageValid", isPackageValid ? 1 : 0);
        resultMap.put("initType", cuccFlowInitType);
        return resultMap;
    }

    /**
     * A null context gives "", while an unknown operator gives the literal string "null", so the
     * two cases produce different strings.
     */
    public static String getOperator(Context context) {
        if (context == null) {
            return "";
        }

        String operator = "null";
        OperatorUtil.OPERATOR operatorType = OperatorHelper.getOperatorType(context);
        switch (operatorType) {
            case CHINA_MOBILE:
                operator = "cmcc";
                break;
            case CHINA_TELECOM:
                operator = "ctcc";
                break;
            case CHINA_UNICOM:
                operator = "cucc";
                break;
            default:
                break;
        }
        Logger2.logMessage("ObreRix_data", "getOperator# " + operator);
        return operator;
    }

    /**
     * Unlike most public queries here, it has no null-context check before resolving the operator.
     * It dispatches on the operator type, and an unknown operator gives 0.
     */
    public static int getPlayerVV(Context context) {
        int playerVV = 0;
        OperatorUtil.OPERATOR operator = OperatorHelper.getOperatorType(context);
        switch (operator) {
            case CHINA_MOBILE:
                playerVV = getCmccPlayerVV(context);
                break;
            case CHINA_TELECOM:
                playerVV = getCtccPlayerVV();
                break;
            case CHINA_UNICOM:
                playerVV = getCuccPlayerVV(context);
                break;
            default:
                break;
        }

        Logger2.logMessage("ObreRix_data", "playerVV:", String.valueOf(playerVV));
        return playerVV;
    }

    /**
     * A valid model's payType is parsed, and a parse failure resets the value to 0 and logs it.
     * Without a valid model, a valid cached product id gives the product category, not the product
     * type used by the init and deliver queries.
     */
    private static int getCmccPlayerVV(Context context) {
        int cmccPlayerVV = 0;
        ParamsModel cmccModel = CmccFlowManager.getInstance().getOrderInfo();
        Logger2.logMessage("ObreRix_data", "getPlayerVVStat# cmccModel:" + cmccModel + " ; isValid:" + ParamsModel.isValid(cmccModel));
        if (ParamsModel.isValid(cmccModel)) {
            try {
                cmccPlayerVV = Integer.parseInt(cmccModel.getPayType());
            } catch (NumberFormatException e) {
                cmccPlayerVV = 0;
                ExceptionUtils2.logException(e);
            }
        } else {
            boolean hasCmccOrderStatusFromOldCache = CmccFlowManager.getInstance().hasValidProductId(context);
            if (hasCmccOrderStatusFromOldCache) {
                cmccPlayerVV = CmccFlowManager.getInstance().getProductCategory(context);
                Logger2.logMessage("ObreRix_data", "getPlayerVVStat# hasCmccOrderStatusFromOldCache");
            }
        }
        return cmccPlayerVV;
    }

    /**
     * The CTCC counterpart of getCmccPlayerVV. Its fallback is getMealCode, whereas the init and
     * deliver queries use getMealCodeAlt.
     */
    private static int getCtccPlayerVV() {
        int ctccPlayerVV = 0;
        ParamsModel ctccModel = CtccFlowManager.getInstance().getOrderStatus();
        Logger2.logMessage("ObreRix_data", "getPlayerVVStat# ctccModel:" + ctccModel + " ; isValid:" + ParamsModel.isValid(ctccModel));
        if (ParamsModel.isValid(ctccModel)) {
            try {
                ctccPlayerVV = Integer.parseInt(ctccModel.getPayType());
            } catch (NumberFormatException e) {
                ctccPlayerVV = 0;
                ExceptionUtils2.logException(e);
            }
        } else {
            boolean isCtccOldStatusValid = CtccFlowManager.getInstance().hasActiveStatus();
            if (isCtccOldStatusValid) {
                ctccPlayerVV = CtccFlowManager.getInstance().getMealCode();
                Logger2.logMessage("ObreRix_data", "getPlayerVVStat# isCtccOldStatusValid");
            }
        }

        return ctccPlayerVV;
    }

    /**
     * Uses the same priority walk as the other Unicom statistics, with its own fixed values. The
     * package order and the older flow status give 1, the CS order gives 5, and the card and LN
     * identities fall back to 2 and 6 when their models are invalid. For example, with a null flow
     * bean, package status 0, CS status 0 and a valid LN with an invalid model, the result is 6.
     */
    private static int getCuccPlayerVV(Context context) {
        int cuccPlayerVV = 0;
        HashMap<String, Integer> cucPlayVvcMap = getCuccPlayerVvStatus(context);
        Integer playVv = cucPlayVvcMap.get("playerVV");
        Integer isValid = cucPlayVvcMap.get("isPackageValid");
        cuccPlayerVV = playVv == null ? 0 : playVv;
        boolean isPackageValid = isValid != null && isValid == 1 ? true : false;
        if (!isPackageValid) {
            HashMap<String, Integer> packageVvcMap = getPackagePlayerVvMap();
            Integer packageVv = packageVvcMap.get("playerVV");
            Integer packageValid = packageVvcMap.get("isPackageValid");
            cuccPlayerVV = packageVv == null ? 0 : packageVv;
            isPackageValid = packageValid != null && packageValid == 1 ? true : false;
        }
        if (!isPackageValid) {
            HashMap<String, Integer> csVvcMap = getCuccCsPlayerVvMap(context);
            Integer csVv = csVvcMap.get("playerVV");
            Integer csValid = csVvcMap.get("isPackageValid");
            cuccPlayerVV = csVv == null ? 0 : csVv;
            isPackageValid = csValid != null && csValid == 1 ? true : false;
        }
        if (!isPackageValid) {
            HashMap<String, Integer> cardVvcMap = getCardPlayerVvMap(context);
            Integer cardVV = cardVvcMap.get("playerVV");
            cuccPlayerVV = cardVV == null ? 0 : cardVV;
        }

        return cuccPlayerVV;
    }

    /**
     * The live CS order status is tried first and the cached one second. Either one equal to 1 or
     * 2 gives 5 and a validity flag of 1.
     */
    private static HashMap<String, Integer> getCuccCsPlayerVvMap(Context context) {
        int cuccCsPlayerVv = 0;
        boolean isPackageValid = false;
        int cuccCsStatus = UnicomCsManager.getInstance().getOrderStatus(context);
        Logger2.logMessage("ObreRix_data", "getPlayerVVStat# CSOrderStatus:" + cuccCsStatus);
        if (cuccCsStatus == 1 || cuccCsStatus == 2) {
            isPackageValid = true;
            cuccCsPlayerVv = 5;
        }
        if (!isPackageValid) {
            int h5CsStatus = UnicomCsManager.getInstance().getCachedStatus();
            Logger2.logMessage("ObreRix_data", "getPlayerVVStat# CsStatusFromH5:" + h5CsStatus);
            if (h5CsStatus == 1 || h5CsStatus == 2) {
                isPackageValid = true;
                cuccCsPlayerVv = 5;
            }
        }

        HashMap<String, Integer> resultMap = new HashMap<>(2);
        resultMap.put("isPackageValid", isPackageValid ? 1 : 0);
        resultMap.put("playerVV", cuccCsPlayerVv);

        return resultMap;
    }

    /**
     * Card takes precedence over LN, and LN over the new card. Card and LN use their model's
     * parsed payType, or the fixed values 2 and 6 when the model is invalid. The new card value
     * comes from its status model, and a parse failure there leaves 0.
     */
    private static HashMap<String, Integer> getCardPlayerVvMap(Context context) {
        int cuccPlayerVV = 0;
        boolean isCard = UnicomMealFlow.isUnicomCardValid();
        if (isCard) {
            ParamsModel cardModel = UnicomCardManager.getInstance().getCardParams();
            if (ParamsModel.isValid(cardModel)) {
                try {
                    cuccPlayerVV = Integer.parseInt(cardModel.getPayType());
                } catch (NumberFormatException e) {
                    cuccPlayerVV = 0;
                    ExceptionUtils2.logException(e);
                }
            } else {
                cuccPlayerVV = 2;
            }

            Logger2.logMessage("ObreRix_data", "getPlayerVVStat# card valid");
        } else {
            boolean isLn = UnicomMealFlow.isUnicomLnValid();
            if (isLn) {
                ParamsModel lnModel = UnicomNetInfo.getInstance().getCachedOrder();
                if (ParamsModel.isValid(lnModel)) {
                    try {
                        cuccPlayerVV = Integer.parseInt(lnModel.getPayType());
                    } catch (NumberFormatException e) {
                        cuccPlayerVV = 0;
                        ExceptionUtils2.logException(e);
                    }
                } else {
                    cuccPlayerVV = 6;
                }
                Logger2.logMessage("ObreRix_data", "getPlayerVVStat# ln valid");
            } else {
                boolean isNewCard = UnicomMealFlow.isUnicomNewCardValid();
                if (isNewCard) {
                    try {
                        ParamsModel newCardModel = NewCardManager.getInstance().getStatus().getParamsModel();
                        cuccPlayerVV = Integer.parseInt(newCardModel.getPayType());
                    } catch (NumberFormatException e) {
                        ExceptionUtils2.logException(e);
                    }
                }
            }
        }

        HashMap<String, Integer> resultMap = new HashMap<>(1);
        resultMap.put("playerVV", cuccPlayerVV);

        return resultMap;
    }

    /**
     * Package status 1 or 2 gives 1 and a validity flag of 1. Anything else gives 0 for both.
     */
    private static HashMap<String, Integer> getPackagePlayerVvMap() {
        int cuccPlayerVV = 0;
        boolean isPackageValid = false;
        int packageStatus = UnicomPackageManager.getInstance().getOrderStatus();
        Logger2.logMessage("ObreRix_data", "getPlayerVVStat# PackageStatusFromH5:" + packageStatus);
        if (packageStatus == 1 || packageStatus == 2) {
            isPackageValid = true;
            cuccPlayerVV = 1;
        }

        HashMap<String, Integer> resultMap = new HashMap<>(2);
        resultMap.put("isPackageValid", isPackageValid ? 1 : 0);
        resultMap.put("playerVV", cuccPlayerVV);

        return resultMap;
    }

    /**
     * A valid model gives its parsed payType, and a parse failure keeps the source valid with
     * value 0. Otherwise the bean's older status of 1 or 2 gives 1, and a null bean leaves the
     * source invalid.
     */
    private static HashMap<String, Integer> getCuccPlayerVvStatus(Context context) {
        int cuccPlayerVV = 0;
        boolean isPackageValid = false;
        WOFlowStatusBean woFlowStatusBean = UnicomPackageManager.getInstance().getPackageStatus(context);
        Logger2.logMessage("ObreRix_data", "getPlayerVVStat# woFlowStatusBean:" + woFlowStatusBean);
        if (woFlowStatusBean != null) {
            ParamsModel cuccModel = woFlowStatusBean.getParamsModel();
            Logger2.logMessage("ObreRix_data", "getPlayerVVStat# cuccModel:" + cuccModel + " ; isValid:" + ParamsModel.isValid(cuccModel));
            if (ParamsModel.isValid(cuccModel)) {
                isPackageValid = true;
                try {
                    cuccPlayerVV = Integer.parseInt(cuccModel.getPayType());
                } catch (NumberFormatException e) {
                    ExceptionUtils2.logException(e);
                }
            } else {
                int status = woFlowStatusBean.getStatus();
                Logger2.logMessage("ObreRix_data", "getPlayerVVStat# cucc old status:" + status);
                if (status == 1 || status == 2) {
                    isPackageValid = true;
                    cuccPlayerVV = 1;
                }
            }
        }

        HashMap<String, Integer> resultMap = new HashMap<>(2);
        resultMap.put("isPackageValid", isPackageValid ? 1 : 0);
        resultMap.put("playerVV", cuccPlayerVV);

        return resultMap;
    }
}
