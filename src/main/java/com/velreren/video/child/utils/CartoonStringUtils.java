/*
 * Reads strings and colours from the application context's resources and formats scores for
 * display.
 */
package com.velreren.video.child.utils;

import com.velreren.video.child.basecore.R;
import com.velreren.video.child.config.CartoonGlobalContext;

public class CartoonStringUtils {
    public static String getString(int resId) {
        return CartoonGlobalContext.getAppContext().getResources()
                .getString(resId);
    }

    /**
     * Fills the format arguments in through Resources.getString, in the manner of String.format.
     */
    public static String getString(int resId, Object... args) {
        return CartoonGlobalContext.getAppContext().getResources()
                .getString(resId, args);
    }

    public static int getColor(int resId) {
        return CartoonGlobalContext.getAppContext().getResources()
                .getColor(resId);
    }

    /**
     * Scores of zero or below show the club_star_none_tips text, 1 to 999999 show the number
     * itself, and 1000000 or more show "999999+".
     */
    public static String convertScoreStr(int score) {
        String scoreStr = "";
        if (score <= 0) {
            scoreStr = getString(R.string.club_star_none_tips);
        } else {
            if (score < 1000000) {
                scoreStr = score + "";
            } else {
                scoreStr = "999999+";
            }
        }
        return scoreStr;
    }

}
