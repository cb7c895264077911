package com.velreren.video.child.listener;

/**
 * Takes over the share dialog's two share buttons: the positive one (moments) and the negative one
 * (chat). Without it the dialog shares by itself.
 */
public interface ShareBtnClickListener {
    void onPositiveBtnClick();

    void onNegativeBtnClicked();
}
