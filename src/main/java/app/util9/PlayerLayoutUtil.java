/*
 * Sizes the player view and its margins from the screen size and screen ratio. applyLayoutParams
 * takes a 16:9 size from computePlayerSize. It reuses the given params when they already carry
 * margins, otherwise builds new ones, then picks the right and top margins by ratio band.
 * computePlayerSize reuses the cached content width once it is nonzero. getContentWidth recomputes
 * the content width on every call and refreshes that cache, while the gap size is kept after its
 * first nonzero value.
 */
package app.util9;

import android.content.Context;
import android.view.ViewGroup;

import org.velreren.android.video.ui.account.R;
import app.util6.ScreenUtils;

public class PlayerLayoutUtil {

    private static int cachedGapSize;
    private static int cachedContentWidth;

    public static ViewGroup.LayoutParams applyLayoutParams(Context context, ViewGroup.LayoutParams layoutParams) {
        int[] playerSize = computePlayerSize(context);

        ViewGroup.MarginLayoutParams marginLayoutParams;
        if (!(layoutParams instanceof ViewGroup.MarginLayoutParams)) {
            marginLayoutParams = new ViewGroup.MarginLayoutParams(playerSize[0], playerSize[1]);
        } else {
            marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            marginLayoutParams.width = playerSize[0];
            marginLayoutParams.height = playerSize[1];
        }

        // A ratio of 2 or more gets both a right and a top margin, below 1.5 gets neither, and
        // anything in between gets only a top margin.
        if (ScreenUtils.getInstance().getScreenRatio() >= 2) {
            marginLayoutParams.rightMargin = context.getResources().getDimensionPixelOffset(R.dimen.top_area_height_type_p);
            marginLayoutParams.topMargin = context.getResources().getDimensionPixelOffset(R.dimen.top_margin_large);
        } else if (ScreenUtils.getInstance().getScreenRatio() < 1.5) {
            marginLayoutParams.rightMargin = 0;
            marginLayoutParams.topMargin = 0;
        } else {
            marginLayoutParams.topMargin = context.getResources().getDimensionPixelOffset(R.dimen.top_area_height_type_p);
            marginLayoutParams.rightMargin = 0;
        }
        return marginLayoutParams;
    }

    private static int[] computePlayerSize(Context context) {
        int[] playerSize = new int[2];
        if (context == null) {
            return playerSize;
        }

        if (cachedContentWidth == 0) {
            cachedContentWidth = getContentWidth(context);
        }

        // Width is the screen width minus the content width and three side spacings; height is the
        // screen height minus the vertical margin and the top area height.
        playerSize[0] = ScreenUtils.getInstance().getScreenWidth() - cachedContentWidth - (context.getResources().getDimensionPixelOffset(R.dimen.player_side_spacing) * 3);

        playerSize[1] = ScreenUtils.getInstance().getScreenHeight() -
                context.getResources().getDimensionPixelOffset(R.dimen.player_vertical_margin)
                - context.getResources().getDimensionPixelOffset(R.dimen.top_area_height_type_p);

        // Shrinks whichever side overflows 16:9. For 1600 by 800, 1600*9/16 = 900 exceeds 800, so
        // the width becomes 800*16/9 = 1422; for 1000 by 800 the height becomes 562.
        if (playerSize[0] * 9 / 16.0 > playerSize[1]) {
            playerSize[0] = playerSize[1] * 16 / 9;
        } else {
            playerSize[1] = playerSize[0] * 9 / 16;
        }

        return playerSize;
    }

    public static int getGapSize(Context context) {
        if (context == null) {
            return 0;
        }
        // Zero doubles as "not yet computed", so a gap resource of 0 is looked up again on each
        // call.
        if (cachedGapSize != 0) {
            return cachedGapSize;
        }
        int gapSize;
        // A ratio of 2 or more uses the large gap, 1.5 up to 2 the medium gap, and below 1.5 the
        // small gap.
        if (ScreenUtils.getInstance().getScreenRatio() >= 1.5) {
            gapSize = context.getResources().getDimensionPixelSize(R.dimen.gap_size_medium);
            if (ScreenUtils.getInstance().getScreenRatio() >= 2) {
                gapSize = context.getResources().getDimensionPixelSize(R.dimen.gap_size_large);
            }
        } else {
         gapSize = context.getResources().getDimensionPixelSize(R.dimen.gap_size_small);
        }

        cachedGapSize = gapSize;
        return cachedGapSize;
    }

    public static int getEdgeMargin(Context context) {
        if (context == null) {
            return 0;
        }
        return context.getResources().getDimensionPixelOffset(R.dimen.edge_margin);
    }

    public static int getContentWidth(Context context) {
        if (context == null) {
            return 0;
        }
        if (cachedGapSize == 0) {
            cachedGapSize = getGapSize(context);
        }
        int contentWidth;

        // A ratio of 2 or more adds two edge margins to the gap, so a gap of 20 and an edge of 16
        // give 52.
        if (ScreenUtils.getInstance().getScreenRatio() >= 2) {
            contentWidth = cachedGapSize + (getEdgeMargin(context) * 2);
        } else {
            contentWidth = cachedGapSize;
        }
        // Refreshes the cache that computePlayerSize reads.
        cachedContentWidth = contentWidth;
        return contentWidth;
    }

}
