/*
 * Listener for share events: start with a channel name, finish, cancel, an error with an int
 * reason, a bitmap to share with its ShareBean, and a query for whether sharing is visible.
 */
package share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import org.velreren.android.corejar.deliver.share.ShareBean;

public interface ShareActionListener {
    void onShareBitmap(Bitmap bitmap, ShareBean shareBean);
    void onShareCancel();
    void onShareFinish(Context context, ShareBean shareBean);
    boolean isShareVisible();
    void onShareStart(Activity activity, ShareBean shareBean, String channel);
    void onShareError(int reason);
}
