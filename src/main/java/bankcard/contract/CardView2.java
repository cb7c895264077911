/*
 * PresenterHost for CardPresenter that shows card number and bank info, reports bind success or
 * error, and can finish the flow.
 */
package bankcard.contract;

import android.content.Context;

import pay.fragment.PresenterHost;

public interface CardView2 extends PresenterHost<CardPresenter> {

    void finishFlow();

    Context getContext();

    void showCardInfo(String cardNo, String bankInfo);

    void showBindSuccess();

    void showBindError(String msg);

}
