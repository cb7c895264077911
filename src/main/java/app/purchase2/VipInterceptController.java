/*
 * Decides how the player reacts to VIP intercept and Fengting events, acting through the
 * PlayerController and container given to the constructor. showQ00501Layer pauses playback,
 * prefetches the user's phone through the passport module, and requests intercept data from
 * BuyBizController. Depending on the returned showType, it then either resumes playback and may
 * show a dismissable tip, or shows mask layer 34 and stays paused. showFengtingLayerWithData
 * pauses playback and fetches layer content for a freezeType code, falling back to built-in
 * content when that fails. It then stores the content on BuyBizController and shows mask layer 34.
 */
package app.purchase2;

import logging.LogHolder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.iqiyi.video.qyplayersdk.contentbuy.IBuyBizController;
import com.iqiyi.video.qyplayersdk.contentbuy.impl.BuyBizController;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.valdetro.model.ActShowResponse;
import com.velreren.video.child.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import actshow.ActShowRequest;
import app.device5.AppPackages;
import app.log7.LogBuffer;
import app.player11.PingbackHelper;
import app.player11.RequestParamFactory;
import app.player4.PlayerController;
import app.tips2.ActDeviceLimitTips;
import app.ui.panel.KtvEventViewModel;
import devicelimit.DeviceLimitInfo;
import multidevice.MultiDevicePlayUtil;

import org.teldetix.video.playernetwork.httprequest.RequestCallback;
import org.teldetix.video.statistics.PingbackReporter;
import org.json.JSONObject;
import org.velreren.android.corejar.model.EvveNiaButton;
import org.velreren.android.corejar.model.VipMultipleData;
import org.velreren.context.QyContext;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;
import org.velreren.video.module.api.passport.IPassportApiV2;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.v2.ModuleManager;

import vip.response.JsonCursor;
import vip.response.JumpLink;

public class VipInterceptController
{
    /**
     * Package-visible so the tip's purchase listener can open pages from it; it is also used for
     * the phone prefetch and the pad-app check.
     */
    Activity activity;
    /**
     * Package-visible so the close listener can hide the tip; every pause, resume, mask and tip
     * here goes through it.
     */
    PlayerController presenter;
    /**
     * Parent view handed to showMaskLayer whenever mask layer 34 is shown.
     */
    private ViewGroup container;

    public VipInterceptController(PlayerController presenter, ViewGroup container, Activity activity)
    {
        this.presenter = presenter;
        this.container = container;
        this.activity = activity;
    }

    /**
     * Decides whether a showType 1 response becomes a visible tip, and a null interceptInfo shows
     * nothing. With limit type 0, a non-device-limit call always shows the tip, while a
     * device-limit call needs checkDeviceLimitTips0 to pass. Any other limit type needs
     * checkDeviceLimitTips1, whatever isDeviceLimit is. Example: showQ00501Layer builds limit type
     * 0 with isDeviceLimit true, so checkDeviceLimitTips0 decides.
     */
    private void checkIntercept(VipMultipleData data, String albumId, boolean isDeviceLimit, DeviceLimitInfo interceptInfo)
    {
        logging.Logger2.log("viptagplayer", "VipInterceptController,checkIntercepTip");

        if (interceptInfo == null) {
            return;
        }

        int limitType = interceptInfo.getLimitType();

        if (limitType == 0) {
            if (!isDeviceLimit) {
                showIntercepTip(data, albumId, isDeviceLimit, interceptInfo);
            } else {
                if (ActDeviceLimitTips.checkDeviceLimitTips0(interceptInfo)) {
                    showIntercepTip(data, albumId, isDeviceLimit, interceptInfo);
                }
            }
        } else if (ActDeviceLimitTips.checkDeviceLimitTips1(interceptInfo)) {
            showIntercepTip(data, albumId, isDeviceLimit, interceptInfo);
        }

    }

    /**
     * Fetches Fengting layer content for the code, sent as the "freezeType" parameter beside a
     * fixed slot id. The first cover of the first interface becomes VipMultipleData with showType
     * 3. A null response, a response without cover data, or an HTTP error falls back to
     * showDefaultFengting with the same code. Either way, every completed request ends in
     * showMaskLayer(34, ...).
     */
    private void requestFengtingData(final String freezeType)
    {
        logging.Logger2.log("viptagplayer", "VipInterceptController,getFengTingData");
        String slotId = "848442387e790e9d";
        Map<String,String> slotIds = new HashMap();
        slotIds.put("freezeType", freezeType);
        ActShowRequest.request(slotId, slotIds, new IHttpCallback<ActShowResponse>() {

            @Override
            public void onResponse(ActShowResponse response) {
                if (response != null && response.hasCoverDataForFirstInterface()) {
                    JsonCursor coverDetail = response.getFirstCoverDetailOfFirstCover();
                    VipMultipleData data = new VipMultipleData();
                    data.isFengting = true;
                    data.showType = 3;
                    // text2 holds the title, text3 and text4 fill button1 from "linkType1", and
                    // text5 and text6 fill button2 from "linkType2".
                    data.title = coverDetail.getString("text2");
                    JumpLink link1 = coverDetail.getLink("linkType1");
                    data.interfaceCode = response.getFirstInterFaceCode();
                    data.coverCode = response.getFirstCoverCodeOfFirstInterface();
                    data.strategyCode = response.getStrategyCodeOfFirstInterface();
                    // A button is built only when its link exists, so a cover without "linkType1"
                    // leaves button1 null.
                    if (link1 != null) {
                        data.button1 = new EvveNiaButton();
                        data.button1.text = coverDetail.getString("text3");
                        data.button1.bubble = coverDetail.getString("text4");
                        data.button1.url = link1.url;
                        // String concatenation turns the link type into text (a type of 4 becomes
                        // "4"), the same form of type code showDefaultFengting uses.
                        data.button1.type = link1.type + "";
                        data.button1.vipProduct = link1.vipProductType;
                        data.button1.autoRenew = link1.autoRenewType;
                        data.button1.pelteTroType = link1.cashierType;
                        data.button1.marketExtendContent = link1.marketExtendContent;
                        data.button1.fc = response.getFcForFirstCover();
                        data.button1.fv = response.getFvForFirstCover();
                        data.button1.rPage = response.getRpageForFirstCover();
                        data.button1.isLoginFirst = link1.loginFirst;
                        // Each button carries its own copy of the interface, cover and strategy
                        // codes read from the response.
                        data.button1.interfaceCode = data.interfaceCode;
                        data.button1.coverCode = data.coverCode;
                        data.button1.strategyCode = data.strategyCode;
                    }

                    // link1 is reused for the second link; button2 mirrors button1 field for
                    // field.
                    link1 = coverDetail.getLink("linkType2");
                    if (link1 != null) {
                        data.button2 = new EvveNiaButton();
                        data.button2.text = coverDetail.getString("text5");
                        data.button2.bubble = coverDetail.getString("text6");
                        data.button2.url = link1.url;
                        data.button2.type = link1.type + "";
                        data.button2.vipProduct = link1.vipProductType;
                        data.button2.autoRenew = link1.autoRenewType;
                        data.button2.pelteTroType = link1.cashierType;
                        data.button2.marketExtendContent = link1.marketExtendContent;
                        data.button2.fc = response.getFcForFirstCover();
                        data.button2.fv = response.getFvForFirstCover();
                        data.button2.rPage = response.getRpageForFirstCover();
                        data.button2.isLoginFirst = link1.loginFirst;
                        data.button2.interfaceCode = data.interfaceCode;
                        data.button2.coverCode = data.coverCode;
                        data.button2.strategyCode = data.strategyCode;
                    }

                    logging.Logger2.log("viptagplayer", "VipInterceptController,getFengTingData,onSuccess");
                    // The data is stored only on a BuyBizController; with any other implementation
                    // it is dropped, but the mask layer is still shown.
                    IBuyBizController controller = VipInterceptController.this.presenter.getBuyBizController();
                    if (controller instanceof BuyBizController) {
                        ((BuyBizController)controller).setVipMultipleData(data);
                    }

                    VipInterceptController.this.presenter.showMaskLayer(34, VipInterceptController.this.container, true);
                } else {
                    VipInterceptController.this.showDefaultFengting(freezeType);
                }
            }

            @Override
            public void onErrorResponse(HttpException e) {
                VipInterceptController.this.showDefaultFengting(freezeType);
            }
        });
    }

    /**
     * Prefetches the user's mobile number, then continues to requestMultiInterceptData with the
     * same arguments, passing codeFromData as the interceptIds argument. A failed prefetch still
     * continues with an empty phone string, so the intercept request is made either way.
     */
    private void fetchPhoneNumber(final int interceptType, final String sameIp, final String payContent, final String codeFromData,
                                  final RequestCallback<String> callback, final boolean isDeviceLimit, final DeviceLimitInfo interceptInfo)
    {
        logging.Logger2.log("viptagplayer", "VipInterceptController,getPhoneNumber,codeFromData:" + codeFromData);
        LogBuffer.append("viptagplayer", "intercept,get," + "interceptType:" + interceptType + "," + "sameip:" + sameIp + ","
                + "payContent:" + payContent + "," + "codeFromData:" + codeFromData);

        IPassportApiV2 passportApiV2 = ModuleManager.getModule("passport", IPassportApiV2.class);
        passportApiV2.prefetchMobilePhone(this.activity, new Callback<String>() {
            @Override
            public void onFail(Object error) {
                VipInterceptController.this.requestMultiInterceptData(interceptType, callback, "",
                        sameIp, payContent, codeFromData, isDeviceLimit, interceptInfo);
            }

            @Override
            public void onSuccess(String phone) {
                // The prefetched value may carry a prefix separated by a space; keep the number part
                if (!StringUtils.isEmpty(phone) && phone.contains(" ")) {
                    // Example: "a b" sends "b", and "a b c" also keeps only "b". "ab " splits to
                    // ["ab"] and " " splits to an empty array, so both fail the length check and
                    // are sent unchanged.
                    String[] split = phone.split(" ");
                    if (split.length >= 2) {
                        phone = split[1];
                    }
                }

                VipInterceptController.this.requestMultiInterceptData(interceptType, callback, phone,
                        sameIp, payContent, codeFromData, isDeviceLimit, interceptInfo);
            }
        });
    }

    /**
     * 是否绑定手机
     */
    private String hasBoundPhone()
    {
        // Gives "1" only when the passport module exists and reports a non-empty user phone. A
        // missing module or an empty phone gives "0"; the value is read fresh for each intercept
        // request.
        IPassportApiV2 passportApiV2 = ModuleManager.getModule("passport", IPassportApiV2.class);
        boolean hasBoundPhone = passportApiV2 != null ? !TextUtils.isEmpty(passportApiV2.getUserPhone()) : false;
        return hasBoundPhone ? "1" : "0";
    }

    /**
     * 拦截请求
     */
    private void requestMultiInterceptData(int interceptType, final RequestCallback<String> callback, String phone, String sameIp,
                                           String payContent, String interceptIds, final boolean isDeviceLimit, final DeviceLimitInfo interceptInfo)
    {
        // Without a BuyBizController the request is skipped and callback is never invoked.
        IBuyBizController controller = this.presenter.getBuyBizController();
        if (controller == null || (controller instanceof BuyBizController == false)) {
            return;
        }
        boolean isTypeThree;
        // Only intercept type 3 sends the flag "1", and every other type sends an empty string.
        // For example, showQ00501Layer passes type 2 and sends "".
        if (interceptType == 3) {
            isTypeThree = true;
        } else {
            isTypeThree = false;
        }

        String typeThreeFlag = isTypeThree ? "1" : "";
        // The pad app sends a different fixed pingback id from other builds.
        String pingbackId = "02022001010000000000";
        if (AppPackages.isPadApp(this.activity)) {
            pingbackId = "03022001010000000000";
        }

        BuyBizController buyBizController = (BuyBizController) controller;
        buyBizController.requestVipMultiInterceptData(this.activity, interceptType, phone, pingbackId, sameIp,
                payContent, hasBoundPhone(), typeThreeFlag, interceptIds, new RequestCallback<VipMultipleData>() {

                    @Override
                    public void onFail(int code, Object error) {
                        logging.Logger2.log("viptagplayer", "VipInterceptController,request.onfail");
                        VipInterceptController.this.presenter.requestStart(RequestParamFactory.createMiddlePriority(16384,
                                "vic.onfail"));
                        if (callback != null) {
                            callback.onSuccess(0, null);
                        }

                    }

                    @Override
                    public void onSuccess(int code, VipMultipleData data) {
                        // showType picks the outcome. 1 hides mask layer 34, resumes playback and
                        // may show a tip. 2 and 3 show mask layer 34 and keep playback paused. Any
                        // other value resumes playback and reports onSuccess(0, null); callback is
                        // not called for types 1, 2 or 3.
                        if (data != null) {
                             if (data.showType == 1) {
                                logging.Logger2.log("viptagplayer", "VipInterceptController,request.onSuccess,showType:1");
                                LogBuffer.append("viptagplayer", "intercept,showtype:1");
                                VipInterceptController.this.presenter.hideMaskLayer(34);
                                VipInterceptController.this.presenter.requestStart(RequestParamFactory.createMiddlePriority(16384,
                                        "vic.1"));
                                // The album id is read when the response arrives, so it reflects
                                // the player info current at that moment.
                                String albumId = PlayerInfoUtils.getAlbumId(VipInterceptController.this.presenter.getCurrentPlayerInfo());
                                VipInterceptController.this.checkIntercept(data, albumId, isDeviceLimit, interceptInfo);
                            } else if (data.showType == 2 || data.showType == 3) {
                                logging.Logger2.log("viptagplayer", "VipInterceptController,request.onSuccess,showType:" + data.showType);
                                LogBuffer.append("viptagplayer", "intercept,showtype:" + data.showType);
                                VipInterceptController.this.presenter.showMaskLayer(34, VipInterceptController.this.container, true);
                                VipInterceptController.this.presenter.requestPause(RequestParamFactory.createMiddlePriority(16384,
                                        "vic.2|3"));
                            } else {
                                logging.Logger2.log("viptagplayer", "VipInterceptController,request.onfail");
                                LogBuffer.append("viptagplayer", "intercept,onfail");
                                VipInterceptController.this.presenter.requestStart(RequestParamFactory.createMiddlePriority(16384,
                                        "vic.else"));

                                if (callback != null) {
                                    callback.onSuccess(0, null);
                                }
                            }
                        } else {
                            logging.Logger2.log("viptagplayer", "VipInterceptController,request.onfail");
                            LogBuffer.append("viptagplayer", "intercept,onfail");
                            VipInterceptController.this.presenter.requestStart(RequestParamFactory.createMiddlePriority(16384,
                                    "vic.null"));

                            if (callback != null) {
                                callback.onSuccess(0, null);
                            }
                        }

                    }
                });
    }

    /**
     * Builds built-in Fengting content when remote content is unavailable; freezeType must not be
     * null, since equals is called on it. A10002 or Q00311 gives a title, a button1 of type "10"
     * whose url is a JSON action string, and a button2 of type "16". A10004 or Q00312 gives
     * another title, a button1 of type "4" with a help page url, and the same type "16" button2.
     * Any other code leaves title and buttons unset, yet the data is still stored and the mask
     * layer shown.
     */
    private void showDefaultFengting(String freezeType)
    {
        logging.Logger2.log("viptagplayer", "VipInterceptController,showDefaultFengting");
        VipMultipleData data = new VipMultipleData();
        data.showType = 3;
        data.isFengting = true;
        boolean isFreezed = freezeType.equals("A10002") || freezeType.equals("Q00311");
        boolean isBanned = freezeType.equals("A10004") || freezeType.equals("Q00312");
        if (isFreezed) {
            data.title = "您的账号使用异常，为了您的账号安全，已开启临时措施，修改密码后可恢复会员权益";
            EvveNiaButton button1 = new EvveNiaButton();
            data.button1 = button1;
            button1.text = "修改密码";
            button1.url = "{\"biz_id\":\"103\",\"biz_plugin\":\"QYLogin\",\"biz_params\":{\"biz_sub_id\":\"126\",\"biz_params\":\"\",\"biz_dynamic_params\":\"\",\"biz_extend_params\":\"\",\"biz_statistics\":\"\"}}";
            button1.type = "10";
            EvveNiaButton button2 = new EvveNiaButton();
            data.button2 = button2;
            button2.text = "登录新账号";
            button2.type = "16";
        } else if (isBanned) {
            data.title = "由于您存在违反《星河视频VIP会员服务协议》的行为，我们已终止您的会员服务，" +
                    "如果有疑问可在线咨询";
            EvveNiaButton button1 = new EvveNiaButton();
            data.button1 = button1;
            button1.text = "在线咨询";
            button1.url = "https://help.xinghevideo.example/m/5HNoR1oC/questionInfo/1284.html";
            button1.type = "4";
            EvveNiaButton button2 = new EvveNiaButton();
            data.button2 = button2;
            button2.text = "登录新账号";
            button2.type = "16";
        }

        // As in requestFengtingData, the data reaches only a BuyBizController.
        IBuyBizController controller = this.presenter.getBuyBizController();
        if (controller instanceof BuyBizController) {
            ((BuyBizController)controller).setVipMultipleData(data);
        }

        this.presenter.showMaskLayer(34, this.container, true);
    }

    /**
     * Shows the intercept tip built by InterceptTipViewCreator from the current player info and
     * the page name resolved from the statistics key. The panel auto-hides and is named
     * "UnlockedContentTip". Device-limit calls add it through addTip(1, ...) and record a show for
     * interceptInfo's id and limit type; other calls use showTip. A show pingback of type 21
     * follows, and its block is the one reused by the purchase button's click pingback.
     */
    private void showIntercepTip(VipMultipleData data, String albumId, boolean isDeviceLimit, DeviceLimitInfo interceptInfo)
    {
        logging.Logger2.log("viptagplayer", "VipInterceptController,showIntercepTip");

        PlayerInfo info = this.presenter.getCurrentPlayerInfo();

        String pageName = PingbackReporter.resolvePageName(this.presenter.getStatisticsKey());

        InterceptTipViewCreator creator = new InterceptTipViewCreator(this, data, info, pageName);
        KtvEventViewModel panelModel = new KtvEventViewModel(2000);
        panelModel.setAutoHide(true);
        panelModel.setTipName("UnlockedContentTip");
        panelModel.setViewCreator(creator);

        PlayerController playerController = this.presenter;
        if (playerController != null) {
            if (isDeviceLimit) {
                playerController.addTip(1, panelModel);
                // interceptInfo is non-null here because checkIntercept, the only caller, returns
                // early on null.
                MultiDevicePlayUtil.saveShowTimes(QyContext.getAppContext(), interceptInfo.getId(), interceptInfo.getLimitType());
            } else {
                playerController.showTip(panelModel);
            }

        }

        PingbackHelper.sendPingbackType21(pageName, "qiyue_interact_" + data.interfaceCode,
                data.interfaceCode, data.strategyCode, data.coverCode, "", null, null);
    }


    /**
     * Entry point for the Fengting layer. dataJson is an object whose "server_json" field is
     * itself a JSON string, and that inner object's "code" becomes the freezeType code. Example:
     * {"server_json":"{\"code\":\"A10004\"}"} yields "A10004", which requestFengtingData sends and
     * showDefaultFengting maps to its second fallback variant. Fengting mode is set and playback
     * paused before the request, so playback stays paused while content loads.
     */
    public void showFengtingLayerWithData(String dataJson)
    {
        logging.Logger2.log("viptagplayer", "VipInterceptController.showFengtingLayerWithData,data:" + dataJson);

        if (this.presenter != null) {
            try {
                JSONObject localData = new JSONObject(dataJson);
                String serverJson = localData.optString("server_json");
                // A missing "server_json" yields an empty string, which JSONObject rejects. The
                // catch below then ends the call before any mode change or pause.
                localData = new JSONObject(serverJson);
                String code = localData.optString("code");
                logging.Logger2.log("viptagplayer", "VipInterceptController.showFengtingLayer,code:" + code);
                this.presenter.setFengtingMode(true);
                this.presenter.requestPause(RequestParamFactory.createMiddlePriority(16384,
                    "showFengtingLayerWithData"));
                this.requestFengtingData(code);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Entry point for the device-limit tip. It builds a DeviceLimitInfo with limit type 0 and the
     * current album id, then pauses playback. Next it starts the phone prefetch with intercept
     * type 2, pay content "1", no callback and isDeviceLimit true. A showType 1 reply then reaches
     * checkIntercept, where checkDeviceLimitTips0 decides whether the tip is added and its show
     * recorded.
     */
    public void showQ00501Layer()
    {
        if (this.presenter == null) {
            return;
        }
        logging.Logger2.log("viptagplayer", "VipInterceptController,showQ00501Layer");

        String albumId = PlayerInfoUtils.getAlbumId(this.presenter.getCurrentPlayerInfo());
        DeviceLimitInfo interceptInfo = new DeviceLimitInfo.Builder().setLimitType(0).setAlbumId(albumId).build();
        this.presenter.requestPause(RequestParamFactory.createMiddlePriority(16384, "showQ00501Layer"));
        this.fetchPhoneNumber(2, "", "1", "", null, true, interceptInfo);
    }
}
