/*
 * Derives pixel sizes for covers, the player area and list items from the screen size and
 * dimension resources. Every branch keyed on isLandscape actually tests
 * DeviceUtils2.isLargeScreen, so large-screen devices get the wide values whatever their
 * orientation. The player and cover sizes share one scheme: screen width minus a third-of-screen
 * panel, a top margin and a bottom inset, then a 16:9 height.
 */
package app.util9;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velreren.video.child.R;
import app.resources6.DrawableResourceIds;
import app.util6.DeviceUtils2;
import app.util6.ImmersionHelper;
import app.util6.ScreenUtils;
import app.globals.AppContext;

public class LayoutSizeUtil {
    public static int getCoverWidth() {
        return isLandscape() ?
                AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.coverWidthLarge)
                : AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.coverWidth);
    }

    /**
     * 34% of screen width, truncated: 1080 px gives 367.
     */
    public static int getThirdScreenWidth() {
        return (int) (ScreenUtils.getInstance().getScreenWidth() * 0.34);
    }

    /**
     * The context must be an Activity because of the cast below. Returns the smaller of the free
     * vertical space and a 16:9 height from the leftover width. For example, width 2000 minus
     * panel 680, top 60 and bottom 40 leaves 1220, giving 686.
     */
    public static int getPlayerHeight(Context context) {
        int title_height = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.titleHeight);
        int play_bar_height = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.playBarHeight);
        int play_top_bar = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.playTopBarHeight);
        int heightH = ScreenUtils.getInstance().getScreenHeight() - title_height - play_bar_height - play_top_bar;
        int bootom = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.bottomBarHeight);
        int notchHeight = ImmersionHelper.getNotchHeight((Activity) context);
        // A notch height, when present, replaces the bottom bar height rather than adding to it.
        if (notchHeight > 0) bootom = notchHeight;

        int playerTop = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.playerTopMargin);
        int used = bootom + getThirdScreenWidth() + playerTop;
        int realheight = (int) ((ScreenUtils.getInstance().getScreenWidth() - used) * 9f / 16f);
        return heightH > realheight ? realheight : heightH;
    }

    public static int[] getCoverSize(Context context) {
        int[] size = new int[2];
        // A null context yields {0, 0}; otherwise the context must be an Activity.
        if (context == null) {
            return size;
        }

        int bottom = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.bottomBarHeight);
        int notchHeight = ImmersionHelper.getNotchHeight((Activity) context);
        if (notchHeight > 0) bottom = notchHeight;
        int playerTop = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.playerTopMargin);
        size[0] = ScreenUtils.getInstance().getScreenWidth() - getThirdScreenWidth() - playerTop - bottom;
        size[1] = size[0] * 9 / 16;
        return size;
    }

    public static int getPortraitHeight(Context context) {
        if (DeviceUtils2.isLargeScreen()) {
            // Large screens whose screen ratio is below 1.5 use the small portrait height, others
            // the large one.
            return ScreenUtils.getInstance().getScreenRatio() < 1.5
                    ? context.getResources().getDimensionPixelOffset(R.dimen.portraitHeightSmall)
                    : context.getResources().getDimensionPixelOffset(R.dimen.portraitHeightLarge);
        } else {
            return context.getResources().getDimensionPixelOffset(R.dimen.portraitHeight);
        }
    }

    public static float getAspectRatio() {
        return isLandscape() ? 0.6375f : 0.71f;
    }

    /**
     * Returns a pixel width, not a ratio: 46.875% or 49% of screen width, e.g. 1920 px gives 900
     * on a large screen.
     */
    public static int getItemWidthRatio() {
        return isLandscape() ? (int) (ScreenUtils.getInstance().getScreenWidth() * 0.46875f) : (int) (ScreenUtils.getInstance().getScreenWidth() * 0.49);
    }

    private static boolean isLandscape() {
        return DeviceUtils2.isLargeScreen();
    }

    public static void applyCoverStyle(ImageView iv) {
        // Edits the view's existing layout params in place, so the view must already have some;
        // the portrait width comes from the playerTopMargin dimension.
        ViewGroup.LayoutParams p = iv.getLayoutParams();

        if (isLandscape()) {
            iv.setImageResource(R.drawable.coverImageLarge);
            p.width = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.coverImageWidthLarge);
            p.height = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.coverImageHeightLarge);
        } else {
            iv.setImageResource(R.drawable.coverImage);
            p.width = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.playerTopMargin);
            p.height = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.coverImageHeight);
        }
        iv.setLayoutParams(p);
    }
}
