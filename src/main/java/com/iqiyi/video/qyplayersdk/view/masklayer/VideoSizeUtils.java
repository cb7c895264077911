/*
 * Scales views and chooses the loading background image according to the system font size setting
 * and the screen orientation. The font size type is mapped to an integer ratio or a float ratio,
 * and adapterFontSize applies the float ratio to the given dimensions.
 * initDefaultHightQualityBackgroundImage picks a saved image URL by orientation and falls back to
 * a bundled drawable.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.video.qyplayersdk.util.PlayerSPHelper;
import com.velreren.baselib.utils.ValueParser;

import org.teldetix.video.adapter.sdk.image.PlayerDraweViewNew;
import org.velreren.context.font.FontUtils;

import app.lorlelio.LorleLio;

import media.util.ColorUtils2;
import com.velreren.video.child.R;

public class VideoSizeUtils {

    public static final int SCALE_TYPE_BIG_ICON = 1;
    public static final int SCALE_TYPE_SMALL_ICON = 2;
    public static boolean isSuperLargeFont() {
        return FontUtils.getFontSizeType() == FontUtils.FontSizeType.SUPERLARGE;
    }

    /**
     * Maps SUPERLARGE to 3, EXTRALARGE to 2, LARGE to 1, and any other type to 0.
     */
    public static int getSizeRatio() {
        int sizeRatio = 0;
        switch (FontUtils.getFontSizeType() ){
            case SUPERLARGE:
                sizeRatio = 3;
                break;
            case EXTRALARGE:
                sizeRatio = 2;
                break;
            case LARGE:
                sizeRatio = 1;
                break;
        }
        return sizeRatio;
    }

    /**
     * Gives 0.2 for the two largest types and 0 otherwise.
     */
    public static float getBigIconSizeRatio() {
        float sizeRatio = 0f;
        switch (FontUtils.getFontSizeType() ){
            case SUPERLARGE:
            case EXTRALARGE:
                sizeRatio = 0.2f;
                break;
        }
        return sizeRatio;
    }

    public static void adapterFontSize(View view, int scaleType, int height, int width){
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if(params==null){
            return;
        }
        float ratio = 0;
        // Only SCALE_TYPE_BIG_ICON gets a ratio; every other scale type keeps 0, so the sizes pass
        // through unscaled.
        if(scaleType == SCALE_TYPE_BIG_ICON){
            ratio = getBigIconSizeRatio();
        }
        int realHeight = 0;
        int realWidth = 0;
        if(height>0){
            // For example, height 40 under SUPERLARGE becomes 40 * 1.2 = 48. A non-positive input
            // leaves the existing params value untouched.
            realHeight = ValueParser.toInt3(height*(1f + ratio), 0);
        }
        if(width>0){
            realWidth = ValueParser.toInt3(width*(1f + ratio), 0);
        }
        if(realHeight>0){
            params.height = realHeight;
        }
        if(realWidth>0){
            params.width = realWidth;
        }
        view.setLayoutParams(params);
    }

    public static void initDefaultHightQualityBackgroundImage(Context activity, PlayerDraweViewNew drawableImage) {
        boolean isLandscape = false;
        if (activity != null) {
            // A null context is treated as portrait.
            isLandscape = (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        }

        // Both URLs come from the "qy_media_player_sp" preferences and default to empty.
        String imageHalfUrl = PlayerSPHelper.get(activity, "HALF_SCREEN_LOADING_IMG_URL", "", "qy_media_player_sp");
        String imageFullUrl = PlayerSPHelper.get(activity, "FULL_SCREEN_LOADING_IMG_URL", "", "qy_media_player_sp");


        // When the "low-device" flag is true, orientation is ignored: the view gets a fixed solid
        // color and its image is cleared.
        if (LorleLio.getInstance().valueBool("low-device")) {
            drawableImage.setBackgroundColor(ColorUtils2.parseColor("#01050D"));
            drawableImage.setImageDrawable(null);
        } else {
            if (isLandscape) {
                // An empty or null URL falls back to the bundled loading_background drawable.
                if (!TextUtils.isEmpty(imageFullUrl)) {
                    drawableImage.setImageURI(imageFullUrl);
                } else {
                    drawableImage.setBackgroundResource(R.drawable.loading_background);
                }
            } else {
                if (!TextUtils.isEmpty(imageHalfUrl)) {
                    drawableImage.setImageURI(imageHalfUrl);
                } else {
                    drawableImage.setBackgroundResource(R.drawable.loading_background);
                }
            }
        }
    }

}
