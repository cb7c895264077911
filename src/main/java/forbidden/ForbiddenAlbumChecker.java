package forbidden;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velreren.video.child.R;
import com.velreren.video.child.data.UserControlDataOperator;
import com.velreren.video.child.model.UsercontrolDataNew.FobiddenAlbum;
import com.velreren.video.child.pingback.BabelStatics;

import app.util6.AppUtil;

import org.teldetix.video.cartoon.common.SimpleCommonDialog;

/**
 * Puts an album on the child's forbidden list (the parents' "don't play this" list kept by
 * UserControlDataOperator) and tells the caller once the album is on it.
 */
public final class ForbiddenAlbumChecker {

    private ForbiddenAlbumChecker() {
    }

    /**
     * Adds album to the forbidden list; confirmed marks the add as confirmed by the user for the
     * server. onForbidden runs on the main thread once the album is on the list (also when it was
     * already there); on a conflict or failure it does not run.
     */
    public static void forbidAlbum(Context context, FobiddenAlbum album, boolean confirmed,
                                   BabelStatics statics, final Runnable onForbidden) {
        UserControlDataOperator.getInstance().addAlbumInternal(album, confirmed ? 1 : 0,
                new UserControlDataOperator.AlbumOperateListener() {
                    @Override
                    public void onConflict() {
                    }

                    @Override
                    public void onFail() {
                    }

                    @Override
                    public void onSuccess() {
                        if (onForbidden != null) {
                            new Handler(Looper.getMainLooper()).post(onForbidden);
                        }
                    }
                });
    }

    /** Whether a confirmation can still be shown over context: an activity that is not gone. */
    public static boolean shouldShowConfirm(Context context) {
        return context instanceof Activity && !AppUtil.isActivityGone((Activity) context);
    }

    /**
     * The server refused a save because chosen albums are on the forbidden list: asks over context
     * whether to let them play again. onConfirmed runs only when the positive button is pressed;
     * nothing is asked (and nothing runs) when context is no live activity.
     */
    public static void checkAlbumAndRun(Context context, BabelStatics statics, final Runnable onConfirmed) {
        if (!shouldShowConfirm(context)) {
            return;
        }
        new SimpleCommonDialog(context, statics)
                .setMessage(R.string.cartoon_forbidden_enable_selected)
                .setOnClickListener((dialog, which) -> {
                    if (which == 1 && onConfirmed != null) {
                        onConfirmed.run();
                    }
                })
                .show();
    }
}
