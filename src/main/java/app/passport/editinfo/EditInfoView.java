package app.passport.editinfo;

/**
 * Callbacks from the edit view holders to their screens.
 */
public interface EditInfoView {
    void onTextChanged2(String text);
    void refreshSubmitState();
    void dismissLoading();
    void showLoading();
    void onErrorMessage(String message);
    void onUploadSuccess(String result);
    void onResultNotOk();

    /** The shown info changed and the page's state needs refreshing; by default as refreshSubmitState. */
    default void onRefreshNeeded() {
        refreshSubmitState();
    }

    /** The account icon changed to a newly uploaded one; screens that show it refresh it. */
    default void onIconChanged() {
    }
}
