package app.share.bind;

import android.net.Uri;

/**
 * The parent-assistant page as its presenter drives it: page texts, the QR code and banner
 * images, and the outcome of saving the QR image.
 */
public interface ParentAssistView {
    void showQrCode(String url);

    void showPageInfo(String titleInfo, String desc, String rPage);

    void showBannerImage(String url);

    /**
     * The way the QR image may be saved: 1 saves the bundled picture; other values save nothing.
     */
    int checkStoragePermission();

    void onSaveFailed();

    /**
     * resultCode 0 for the bundled picture, 1 for the downloaded QR image.
     */
    void onImageSaved(int resultCode, Uri fileUri);
}
