/*
 * Loads the user's bank-card list into the view. getData checks the network, signs four request
 * fields with the auth cookie, adds the signature to the same map and sends it. It shows the list
 * only when the response has data and code A00000. The only click it handles is back, which calls
 * goBack.
 */
package app.pay6;

import android.app.Activity;
import android.view.View;

import com.velreren.financesdk.forpay.bankcard.models.WBankCardListModel;
import com.velreren.financesdk.forpay.base.FinanceBaseResponse;
import com.velreren.net.adapter.HttpRequest;

import bankcard.contract.CardListBaseView;
import contract.CardListView;
import bankpay.BankCardApi;
import com.velreren.video.child.R;
import forpay.ui.CommonUtils;
import forpay.ui.PayInfoUtils;
import forpay.ui.SignUtils;
import forpay.ui.UserInfoProxy;
import logging4.Logger2;
import app.http3.ResponseListener;

import java.util.HashMap;
import java.util.Map;


public class CardListPresenter implements CardListBaseView, View.OnClickListener {
    private Activity activity;
    private CardListView view;

    public CardListPresenter(Activity activity, CardListView view) {
        this.activity = activity;
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void getData() {
        if (!CommonUtils.isNetworkAvailable(activity)) {
            // Returns before any request or loading state when offline.
            view.showError(activity.getString(R.string.p_network_error));//无网络错误
            return;
        }

        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("user_id", UserInfoProxy.getUid());
        hashMap.put("partner", view.getUserId());
        hashMap.put("client_version", PayInfoUtils.getClientVersion());
        hashMap.put("authcookie", UserInfoProxy.getUserAuthCookie());
        // The signature is computed before "sign" is added, so it covers only the four fields
        // above. The whole map, signature included, is then passed to fetchBankCardList.
        String sign = SignUtils.signParams(hashMap, UserInfoProxy.getUserAuthCookie());
        hashMap.put("sign", sign);
        HttpRequest<FinanceBaseResponse<WBankCardListModel>> request = BankCardApi.fetchBankCardList(hashMap);
        view.showLoading();
        request.setCallback(new ResponseListener<FinanceBaseResponse<WBankCardListModel>>() {
            @Override
            public void onError(Exception e) {
                Logger2.logException(e);
                view.showError("");
            }

            @Override
            public void onResponse(FinanceBaseResponse<WBankCardListModel> WBankCardListModel) {
                // The data check decides the branch first. Data with a non-A00000 code shows
                // data.message, and missing data shows an empty error whatever the code.
                if (WBankCardListModel.data != null) {
                    if ("A00000".equals(WBankCardListModel.code)) {
                        view.showCardList(WBankCardListModel.data);
                        return;
                    }

                    view.showError(WBankCardListModel.data.message);//卡信息获取失败
                } else {

                    view.showError("");
                }
            }
        });
    }

    @Override
    public View.OnClickListener getClickListener() {
        return this;
    }

    @Override
    public boolean isActionEnabled() {
        // It handles the clicks itself, so its action is live.
        return true;
    }

    @Override
    public void onClick(View view) {
        // idBack is the only id handled; clicks on any other view do nothing.
        int id = view.getId();
        if (id == R.id.idBack) {
            this.view.goBack();
        }
    }
}
