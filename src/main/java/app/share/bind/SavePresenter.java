package app.share.bind;

import android.content.Context;
import android.content.Intent;

/**
 * Presenter of the parent-assistant page: start reads the page from the intent, saveQrCode keeps
 * the QR image, release drops the view.
 */
public interface SavePresenter {
    void start(Context context, Intent intent);

    void saveQrCode();

    void release();
}
