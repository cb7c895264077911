package sharedialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import org.velreren.android.corejar.deliver.share.ShareBean;

/**
 * The check dialog of a share that debug builds show instead of sharing: the channel and what
 * would be shared (title, description, link). The listener hears when it goes away.
 */
public final class ShareDialogHelper {

    private ShareDialogHelper() {
    }

    public static void show(Activity activity, ShareBean shareBean, String channel,
                            DialogInterface.OnDismissListener onDismissListener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        StringBuilder message = new StringBuilder();
        message.append("channel: ").append(channel);
        if (shareBean != null) {
            message.append("\ntitle: ").append(shareBean.getTitle());
            message.append("\ndes: ").append(shareBean.getDes());
            message.append("\nurl: ").append(shareBean.getUrl());
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("share")
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        dialog.setOnDismissListener(onDismissListener);
        dialog.show();
    }
}
