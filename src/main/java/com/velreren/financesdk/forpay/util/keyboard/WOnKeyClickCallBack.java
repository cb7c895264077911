package com.velreren.financesdk.forpay.util.keyboard;

/**
 * Listener of the pay keyboard: each key press (type 0 hides the keyboard, -1 deletes, any other
 * type comes with the digit as value), and the moment the keyboard popup has been built.
 */
public interface WOnKeyClickCallBack {

    void onClickCallBack(int type, Object value);

    void onKeyBoardCreated();
}
