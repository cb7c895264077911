package app.cupid;

import android.content.Context;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;

import com.velreren.baselib.utils.ui.ScreenTool;

import org.velreren.basecore.widget.QiyiDraweeView;

/**
 * dp sizes of the web container's views turned into pixels with the context's density, and the
 * rounded corners of its images.
 */
public final class DisplayScaler {

    private DisplayScaler() {
    }

    public static int dpToPx(Context context, float dp) {
        return ScreenTool.dpToPx(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return ScreenTool.dipToPx(context, dp);
    }

    /** A margin, padding or icon size given in dp, in pixels. */
    public static int scale(Context context, float dp) {
        return ScreenTool.dipToPx(context, dp);
    }

    /** Rounds the image's corners by radiusDp. */
    public static void setCornerRadius(QiyiDraweeView imageView, float radiusDp) {
        if (imageView == null) {
            return;
        }
        GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
        if (hierarchy == null) {
            return;
        }
        hierarchy.setRoundingParams(RoundingParams.fromCornersRadius(dpToPx(imageView.getContext(), radiusDp)));
    }
}
