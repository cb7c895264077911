package org.velreren.android.video.pay.common.contract;

/** The phone-bill Qidou pay page as its presenter drives it. */
public interface TelPayView<P> {

    void setPresenter(P presenter);

    void updateSendCodeState(String text);

    void updateNextState(String text);

    void showResult(boolean showLoading, String loadingText);

    void setLoading(boolean failed);

    String getPhoneNumber();

    String getVerifyCode();

    void clearPhone();

    void scrollToTop();
}
