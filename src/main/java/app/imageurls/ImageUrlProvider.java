/*
 * Returns fixed light or dark variants of a cover image URL and a banner image URL, chosen by the
 * current dark-mode state of the given Context. A null Context always yields the light variant,
 * without calling DarkModeUtil.
 */
package app.imageurls;

import android.content.Context;

import app.theme6.DarkModeUtil;

public class ImageUrlProvider {

    public static String getCoverImageUrl(Context context) {
        String normalCover = "https://images.cdn.example/cover_light.png";
        String darkCover = "https://images.cdn.example/cover_dark.png";
        if (context == null) {
            return normalCover;
        }
        return DarkModeUtil.isDarkMode(context) ? darkCover : normalCover;
    }

    public static String getBannerImageUrl(Context context) {
        String normalBanner = "https://images.cdn.example/banner_light.png";
        String darkBanner = "https://images.cdn.example/banner_dark.png";
        if (context == null) {
            return normalBanner;
        }
        return DarkModeUtil.isDarkMode(context) ? darkBanner : normalBanner;
    }
}
