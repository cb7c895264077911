package org.velreren.android.video.ui.account.editinfo;

/**
 * The page that edits the user's nickname and avatar, as its helpers (EditNameIconViewHolder,
 * LitePhotoHelperHolder, LiteSelectPhotoHelperHolder) drive it while a photo is picked, cropped
 * and uploaded or a nickname is typed.
 */
public interface IEditInfoUI {

    /**
     * A save or upload has started: show the progress bar and hold the save button.
     */
    void showLoading();

    /**
     * The save or upload has ended: hide the progress bar.
     */
    void dismissLoading();

    /**
     * Re-evaluates whether the save button may be pressed.
     */
    void unfreezeSaveButton();

    /**
     * The picker or cropper came back without a result.
     */
    void onResultNotOK();

    /**
     * The avatar was uploaded; url is the new icon's address.
     */
    void onUploadSuccess(String url);

    /**
     * The nickname field's text changed to s.
     */
    void onTextChanged(String s);
}
