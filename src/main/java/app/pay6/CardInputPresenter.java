/*
 * Controls the card-number entry screen of a payment. The next and scan-confirm clicks verify the
 * typed number with a signed request and store the response; the confirm button of hideQuickCard's
 * dialog later hands it to showCardNumResult. showQuickCardError looks up details for the card
 * number, and showBankName loads promotion data that createQuickCard can turn into a quick-bind
 * list. A non-empty user name in that promotion data sets the authorized flag, which tags later
 * verify statistics as authY instead of authN. The two dialog methods share one dialog field, so
 * opening either one closes the other first.
 */
package app.pay6;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.velreren.financesdk.forpay.bankcard.models.BankCardQuickItemModel;
import com.velreren.financesdk.forpay.bankcard.models.WBankCardInfoModel;
import com.velreren.financesdk.forpay.bankcard.models.WPromotionalInfoModel;
import com.velreren.financesdk.forpay.bankcard.models.WVerifyBankCardNumModel;
import com.velreren.financesdk.forpay.bankcard.viewbean.BankCardQuickItemViewBean;
import com.velreren.financesdk.forpay.bankcard.viewbean.BankCardQuickListViewBean;
import com.velreren.financesdk.forpay.base.FinanceBaseResponse;
import com.velreren.net.adapter.HttpRequest;

import bankcard.contract.QuickPayPresenter;
import bankcard.contract.QuickPayView;
import bankpay.BankCardApi;
import com.velreren.video.child.R;
import finance.pay.ResIdsMain;
import forpay.ui.CommonUtils;
import forpay.ui.PayActivityLauncher;
import forpay.ui.PayInfoUtils;
import forpay.ui.SignUtils;
import forpay.ui.UserInfoProxy;
import app.platform.P2apCodes;
import logging4.Logger2;
import pingback3.PingbackHelper;
import stats.report.StatsReporter;
import ui.dialog.MessageDialog;
import app.http3.ResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardInputPresenter implements QuickPayView, View.OnClickListener {
    private Activity activity;
    private QuickPayPresenter view;
    /**
     * Holds the latest non-null verify response, failures included. It stays null until a verify
     * call gets a body, and hideQuickCard passes it on as is.
     */
    private WVerifyBankCardNumModel verifyModel;
    /**
     * Only ever set to true, by a promotion response that has a user name; once set, it stays set
     * for this presenter's lifetime.
     */
    private boolean authorized = false;
    /**
     * Last dialog opened by hideQuickCard or showQuickCardList. dismissDialog does not clear it,
     * so getCardInfoDialog may return a dismissed dialog.
     */
    private MessageDialog dialog;

    public CardInputPresenter(Activity activity, QuickPayPresenter view) {
        this.activity = activity;
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public QuickPayPresenter getQuickPresenter() {
        return this.view;
    }

    @Override
    public void showBankName(String userAuthorization) {
        // The map is used only to compute the signature, keyed by the auth cookie. The same
        // values, with "1" for queryTokenBankLst, go to fetchPromotionalInfo as positional
        // arguments.
        Map<String, String> baseParam = new HashMap<>();
        String authCookie = UserInfoProxy.getUserAuthCookie();
        baseParam.put("authcookie", authCookie);
        String orderCode = this.view.getBankCode();
        baseParam.put("order_code", orderCode);
        String partner = P2apCodes.getP2apCodeForContext(activity);
        baseParam.put("platform", partner);
        String uid = UserInfoProxy.getUid();
        baseParam.put("user_id", uid);
        baseParam.put("queryTokenBankLst","1");
        baseParam.put("user_authorization",userAuthorization);
        String sign = SignUtils.signParams(baseParam, authCookie);
        BankCardApi.fetchPromotionalInfo(authCookie, orderCode, partner, uid,"1",userAuthorization,sign).setCallback(new ResponseListener<FinanceBaseResponse<WPromotionalInfoModel>>() {
            @Override
            public void onError(Exception exception) {
                // Failures are only logged; the view gets no call, so no promotion is shown.
                Logger2.logException(exception);
            }

            @Override
            public void onResponse(FinanceBaseResponse<WPromotionalInfoModel> response) {
                // A null response, null data, or any code other than A00000 is dropped silently.
                if(response == null || response.data == null || !"A00000".equals(response.code)){
                    return;
                }
                WPromotionalInfoModel model = response.data;
                String userName = model.userName;
                // An empty or null user name leaves the flag unchanged rather than resetting it.
                if(!TextUtils.isEmpty(userName)){
                    authorized = true;
                }
               view.showPromotion(model);
            }
        });
    }

    @Override
    public void showQuickCardError(String msg) {
        // When offline, the view gets the network-error string and no request is made.
        if(!CommonUtils.isNetworkAvailable(this.activity)) {
            view.showError(this.activity.getString(R.string.p_network_error));
            return;
        }
        Map<String, String> hashMap = new HashMap<>();
        String authCookie = UserInfoProxy.getUserAuthCookie();
        hashMap.put("authcookie", authCookie);
        String cardNum = this.view.getCardNumber();
        hashMap.put("card_num_first", cardNum);
        hashMap.put("type", "0");
        hashMap.put("cversion", PayInfoUtils.getClientVersion());
        String sign = SignUtils.signParams(hashMap, authCookie);
        BankCardApi.fetchBankCardInfo(authCookie, cardNum,"0", sign).setCallback(new ResponseListener<WBankCardInfoModel>() {
            @Override
            public void onError(Exception exception) {
                Logger2.logException(exception);
            }

            @Override
            public void onResponse(WBankCardInfoModel wModel) {
                // Only two codes reach the view: A00000 goes to showCardInfo and CARD00001 to
                // showCardDetail. A null body, any other code, or an error leaves the view
                // untouched.
                if(wModel != null) {
                    if("A00000".equals(wModel.code)) {
                        view.showCardInfo(wModel);
                        return;
                    }

                    if("CARD00001".equals(wModel.code)) {
                        view.showCardDetail(wModel);
                        return;
                    }
                }
            }
        });
    }

    /**
     * 快捷方式的集合展示
     * @param promotionalInfoModel 营销信息，提供快捷绑卡列表
     * @param title 列表标题，可为空
     * @return 快捷绑卡列表的展示数据
     */
    @Override
    public BankCardQuickListViewBean createQuickCard(WPromotionalInfoModel promotionalInfoModel, String title) {

        // promotionalInfoModel must not be null. A null or empty list still gives a bean with the
        // fixed title and an empty, non-null item list, but recyclerTitle is then left unset.
        List<BankCardQuickItemModel> quickBanks = promotionalInfoModel.contractRoleInfo;

        //上面的bean 作为给控制组件传递参数的值 这里是个list
        BankCardQuickListViewBean quickListViewBean = new BankCardQuickListViewBean();
        quickListViewBean.title = "或选择";//上面的标题
        quickListViewBean.rpage = "pay_input_cardno";
        quickListViewBean.block = "fastbind";
        quickListViewBean.mQuickBankCardList = new ArrayList<>();
        if(quickBanks == null || quickBanks.isEmpty()) {
            return quickListViewBean;
        }

        // A null or empty title becomes an empty string, so recyclerTitle is never null once the
        // list has entries.
        String tmpTitle = "";
        if(!TextUtils.isEmpty(title)) {
            tmpTitle = title;
        }
        quickListViewBean.recyclerTitle = tmpTitle;

        int index = 0;
        int len = quickBanks.size();
        for(; index < len; ++index) {//循环快捷的放入到quickListViewBean中去

            BankCardQuickItemModel dataModel = quickBanks.get(index);

            // Null entries are skipped without shifting index, so the first and last flags still
            // refer to positions in the raw list.
            if(dataModel == null) {
                continue;
            }

            BankCardQuickItemViewBean quickItemViewBean = new BankCardQuickItemViewBean();
            quickItemViewBean.bankName = dataModel.contractRoleName;
            quickItemViewBean.bankDesc = dataModel.promotion;
            quickItemViewBean.bankIcon = dataModel.contractRoleLogoUrl;
            // With three models and an empty title, entry 0 is marked first and entry 2 last. With
            // a non-empty title, no entry is marked first. If entry 2 were null, no built item
            // would carry the last flag.
            quickItemViewBean.isLastOne = index == (len - 1) ? true:false;
            quickItemViewBean.isFirstOne = index == 0 && TextUtils.isEmpty(title) ? true:false;
            quickItemViewBean.rpage = "pay_input_cardno";
            quickItemViewBean.block = "fastbind";
            quickItemViewBean.bankIns = dataModel.contractRoleCode;
            // The certificate flag and dialog info come from the parent model, so every item
            // carries the same values.
            quickItemViewBean.is_cert_set = promotionalInfoModel.is_cert_set;
            quickItemViewBean.dialogInfo = promotionalInfoModel.dialogInfo;
            quickItemViewBean.itemModel = dataModel;
            quickListViewBean.mQuickBankCardList.add(quickItemViewBean);
        }

        return quickListViewBean;
    }

    @Override
    public boolean isActionEnabled() {
        return true;
    }

    @Override
    public MessageDialog getCardInfoDialog() {
        return this.dialog;
    }

    @Override
    public View.OnClickListener getClickListener() {
        return this;
    }

    @Override
    public void hideQuickCard() {
        // Any dialog already shown is closed before the field is replaced, so only one dialog from
        // these two methods is showing at a time.
        this.dismissDialog();
        this.dialog = MessageDialog.createWithView(this.activity, null);
        this.dialog.setMessage(this.activity.getString(ResIdsMain.cardVerifyTip)).setPositiveButton(this.activity.getString(ResIdsMain.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Passes whatever verifyModel holds when the button is pressed, which may be a
                // failed response or null.
                CardInputPresenter.this.view.showCardNumResult(CardInputPresenter.this.verifyModel);
            }
        }).show();
    }



    @Override
    public void onClick(View view) {
        // The parameter shadows the view field, so the branches below reach the screen through
        // this.view.
        int id = view.getId();
        if (id == R.id.idBack) {
            this.view.cancelPay();
        } else if (id == R.id.clearIcon) {
            this.view.showNumError();
        } else if (id == R.id.nextButton) {
            this.verifyCardNumber();
        } else if (id == R.id.button_confirm_scan_card) {
            this.onConfirmClick();
        }
    }

    private void onConfirmClick() {
        // The scan-confirm path sends its own pingback and stats event, then runs the same
        // verification as the next button, which sends the next-button events too.
        PingbackHelper.createPingback("t", "20").addParam("rpage", "bankcard_confirm").addParam("block", "bank_card").addParam("rseat", "bank_card").send();
        StatsReporter.reportStart("pay_bankcard_confirm", "bank_card", "bank_card");
        this.verifyCardNumber();
    }


    private void verifyCardNumber() {
        // Both stats events fire before the network check, so they are sent even when the device
        // is offline.
        PingbackHelper.sendPage("20", "input_cardno", null, "next", getAuthFlag());
        Map commonParams = StatsReporter.commonParams();
        commonParams.put("stat", this.getAuthFlag());
        StatsReporter.sendWithParams("20", "pay_input_cardno", "input_cardno", "next", commonParams);

        if (!CommonUtils.isNetworkAvailable(this.activity)) {
            this.view.showError(this.activity.getString(R.string.p_network_error));
            return;
        }

        // The map only feeds the signature computed with the auth cookie; verifyBankCardNum
        // receives the order code, card number, platform, user id and holder flag as separate
        // arguments.
        Map<String, String> map = new HashMap<>();

        String authCookie = UserInfoProxy.getUserAuthCookie();
        map.put("authcookie", authCookie);

        String orderCode = view.getBankCode();
        map.put("order_code", orderCode);

        String cardNum = view.getCardNumber();
        map.put("card_num", cardNum);

        String platform = P2apCodes.getP2apCodeForContext(this.activity);
        map.put("platform", platform);

        String userId = UserInfoProxy.getUid();
        map.put("uid", userId);

        String isContract = view.getCardHolder();
        map.put("is_contract", isContract);
        map.put("dfp", PayInfoUtils.getDfp());

        String sign = SignUtils.signParams(map, authCookie);
        HttpRequest<WVerifyBankCardNumModel> request = BankCardApi.verifyBankCardNum(authCookie, orderCode, cardNum, platform, userId, isContract, sign);
        // Loading is shown after the request is built and before its callback is attached. Each
        // outcome then goes through verifyCardNum or showError.
        this.view.showLoading();
        request.setCallback(new ResponseListener<WVerifyBankCardNumModel>() {
            @Override
            public void onError(Exception exception) {
                Logger2.logException(exception);
                CardInputPresenter.this.view.showError("");
            }

            @Override
            public void onResponse(WVerifyBankCardNumModel verifyBankCardNumModel) {
                if(verifyBankCardNumModel != null) {
                    // Stored before the code check, so the confirm dialog of hideQuickCard can
                    // forward even a failed result.
                    CardInputPresenter.this.verifyModel = verifyBankCardNumModel;
                    if("A00000".equals(verifyBankCardNumModel.code)) {
                        CardInputPresenter.this.view.verifyCardNum(verifyBankCardNumModel);
                        return;
                    }

                    CardInputPresenter.this.view.showError(verifyBankCardNumModel.msg);
                    return;
                }

                CardInputPresenter.this.view.showError("");
            }
        });
    }

    private String getAuthFlag() {
        // Tag sent with the verify statistics: "authY" after a promotion response named a user,
        // otherwise "authN".
        return this.authorized ? "authY" : "authN";
    }

    private void dismissDialog() {
        // Dismisses without clearing the field, and does nothing when no dialog has been created
        // yet.
        if(this.dialog != null) {
            this.dialog.dismiss();
        }
    }

    @Override
    public void showQuickCardList() {
        // The statistics, tagged 2_1, are sent before the dialog is built.
        PingbackHelper.createPingback("block", "bind_phone").addParam("mcnt", "2_1").send();
        Map commonParams = StatsReporter.commonParams();
        commonParams.put("stat", "2_1");
        StatsReporter.sendWithParams("21", "pay_input_cardno", "bind_phone", "", commonParams);
        this.dismissDialog();
        this.dialog = MessageDialog.createWithView(this.activity, null);
        this.dialog.setMessage(this.activity.getString(ResIdsMain.bindPhoneTip)).setPositiveButton(this.activity.getString(ResIdsMain.bindPhoneContinue), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Continue starts the phone-binding flow from the activity; cancel ends the
                // payment through cancelPay. Both buttons record their choice with reportStart.
                PayActivityLauncher.bindPhone(CardInputPresenter.this.activity);
                StatsReporter.reportStart("pay_input_cardno", "bind_phone", "continue");
            }
        }).setNegativeButton(this.activity.getString(ResIdsMain.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                CardInputPresenter.this.view.cancelPay();
                StatsReporter.reportStart("pay_input_cardno", "bind_phone", "cancel");
            }
        }).show();
    }
}
