/*
 * Callback contract for upload events, each receiving the event's payload.
 */
package upload.observer;

public interface UploadStateObserver<T> {

    void onProgress(T progress);

    void onError(T errorMsg, int errorCode);

    void onFinish(T finishMsg);

}
