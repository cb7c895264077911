// Stand-in for the cloud file uploader SDK (the upload service is not available here): every
// upload fails at once through the callback.
package upload;

public final class FileUploader {

    private FileUploader() {
    }

    public interface Callback {
        void onProgress(int progress);

        void onSuccess(String fileId, String fileName, String fileUrl, String extra);

        void onFail(int errorCode, String errorMsg);
    }

    public static void upload(String fileType, String filePath, Callback callback) {
        if (callback != null) {
            callback.onFail(-1, "upload service not available");
        }
    }
}
