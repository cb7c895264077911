/*
 * View contract for a message-code step: it shows a message-code model and a retain dialog,
 * toggles a button, and returns the entered phone, user name, code and bank card number, as a
 * ResultCallback typed with MsgCallback.
 */
package pwdverify;

import callbacks.ResultCallback;

import com.velreren.financesdk.forpay.pwd.models.WVerifyMsgCodeModel;

public interface MsgCodeView extends ResultCallback<MsgCallback> {

    void showRetainDialog();

    void showMsgCode(WVerifyMsgCodeModel model);

    String getPhone();

    void setButtonEnabled(boolean enabled);

    String getUserName();

    String getCode();

    String getBankCardNo();
}
