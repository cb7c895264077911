/*
 * Callbacks for an upload result, an error message, or a cancel.
 */
package app.passport.editinfo;

public interface EditInfoCallback {
    void onUploadResult(String result, boolean success);
    void onError(String error);
    void onCancel();
}
