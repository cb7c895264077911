package dialogs;

import android.content.Context;

import com.velreren.video.child.pingback.BabelStatics;

import org.velreren.basecore.widget.tips.LoadingDialog;

/**
 * The loading dialog shown while a picture uploads: the built LoadingDialog, opened with the
 * page's statistics like the app's other dialogs.
 */
public class UploadLoadingDialog extends LoadingDialog {

    private final BabelStatics statics;

    public UploadLoadingDialog(Context context, BabelStatics statics) {
        super(context);
        this.statics = statics;
    }
}
