/*
 * Pairs the SMS code check page with its presenter. The view supplies the entry page, uid,
 * transaction sequence, SMS key and order code, and moves on through toSetPayPwdPage with the
 * check's model. The presenter starts a timer shown on a TextView, sets the keyboard listener and
 * takes a cache key.
 */
package com.velreren.financesdk.forpay.bankcard.contracts;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreren.financesdk.forpay.bankcard.models.WVerifySmsCodeModel;
import com.velreren.financesdk.forpay.base.IBasePresenter;
import com.velreren.financesdk.forpay.oldsmallchange.interfaces.IBalanceBaseView;

public interface IVerifySmsCodeContract {
    interface IView extends IBalanceBaseView<IPresenter> {
        String getFromPage();

        String getUid();

        String getTransSeq();

        String getSmsKey();

        String getOrderCode();

        void dismissLoad();

        void toSetPayPwdPage(WVerifySmsCodeModel verifySmsCodeModel);

        void onDoBack();
    }

    interface IPresenter extends IBasePresenter {
        void startTimer(TextView tv);

        void setOnKeyboardClickLisenter(LinearLayout llsecurekeyboard, EditText vpassword);

        void setCacheKey(String cacheKey);
    }
}
