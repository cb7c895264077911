/*
 * Paints a view's background from ad style data. renderBackground first tries to build a
 * GradientDrawable from the stroke, color and radius strings. Only when that path declines does it
 * fall back to a remote image URL or a named local drawable. The color path replaces the view's
 * background outright, while a loaded image is stacked over whatever background the view already
 * has, optionally tinted. The image path is asynchronous, so the view changes later, inside the
 * image loader's success callback.
 */
package com.iqiyi.video.adview.commonverlay.flexbox.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.View;

import androidx.core.graphics.drawable.DrawableCompat;

import org.teldetix.video.utils.PlayerResourcesTool;

import org.velreren.basecore.imageloader.AbstractImageLoader;
import org.velreren.basecore.imageloader.ImageLoader;
import org.velreren.context.QyContext;

/**
 * 渲染背景颜色或背景url
 */
public class AdRenderBgUtils {

    /**
     * A drawn shape wins: bgUrl and bgLocRes are ignored whenever backgroundColor returns true.
     * For example, a non-zero stroke width and color with a null color array still blocks the URL.
     */
    public static void renderBackground(View rlClubParent, int strokeWidth, int strokeColor, String[] bgColorArr,
                                        String[] bgRadiusStrArr, int colorBgUrl, String bgUrl, String bgLocRes) {
        if (!backgroundColor(rlClubParent, strokeWidth, strokeColor, bgColorArr, bgRadiusStrArr)) {
            backgroundUrl(rlClubParent, colorBgUrl, bgUrl, bgLocRes);
        }
    }

    private static boolean backgroundColor(final View view, final int strokeWidth,
                                           final int strokeColor, final String[] colorArr, String[] radiusArr) {

        // A shape is built when both stroke values are non-zero, or when every color entry passes
        // checkColorArray. An entry such as "" or "NULL" fails that check, so without a stroke the
        // method returns false and the caller falls back to the image.
        if ((strokeWidth != 0 && strokeColor != 0) || checkColorArray(colorArr)) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);

            // With a qualifying stroke but a null array no fill is set. Arrays of length 0, 3, or
            // more than 5 also leave the fill unset.
            if (colorArr == null) {
                // 只有描边，没有背景色
            } else if (1 == colorArr.length) {
                // The one-entry form passes the fixed string "1.0" where the two-entry form passes
                // colorArr[1].
                gradientDrawable.setColor(AdConvertUtils.convertColor(colorArr[0], "1.0", 0));
            } else if (2 == colorArr.length) {
                // 纯色
                int color = AdConvertUtils.convertColor(colorArr[0], colorArr[1], 0);
                gradientDrawable.setColor(color);

            } else if (4 == colorArr.length || 5 == colorArr.length) {
                // 渐变色

                int startColor;
                int endColor;
                GradientDrawable.Orientation orientation;

                // Four entries are read as start, end, a second argument shared by both colors
                // (index 2), then orientation. Five entries give each color its own second
                // argument, at indexes 1 and 3, with orientation at index 4.
                if (4 == colorArr.length) {
                    startColor = AdConvertUtils.convertColor(colorArr[0], colorArr[2], 0);
                    endColor = AdConvertUtils.convertColor(colorArr[1], colorArr[2], 0);
                    orientation = AdConvertUtils.convertGradientOrientation(colorArr[3]);
                } else {
                    startColor = AdConvertUtils.convertColor(colorArr[0], colorArr[1], 0);
                    endColor = AdConvertUtils.convertColor(colorArr[2], colorArr[3], 0);
                    orientation = AdConvertUtils.convertGradientOrientation(colorArr[4]);
                }

                // If both colors convert to 0, the fallback passed to convertColor, no gradient is
                // applied and the shape keeps no fill.
                if (startColor != 0 || endColor != 0) {
                    gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                    gradientDrawable.setColors(new int[]{startColor, endColor});
                    gradientDrawable.setOrientation(orientation);
                }
            }

            // One entry rounds every corner. Four entries are read as top-left, top-right,
            // bottom-left, bottom-right. Any other length applies no rounding.
            if (radiusArr != null) {
                if (1 == radiusArr.length) {
                    gradientDrawable.setCornerRadius(AdConvertUtils.convertDimension(radiusArr[0]));
                } else if (4 == radiusArr.length) {
                    int topLeft = AdConvertUtils.convertDimension(radiusArr[0]);
                    int topRight = AdConvertUtils.convertDimension(radiusArr[1]);
                    int bottomLeft = AdConvertUtils.convertDimension(radiusArr[2]);
                    int bottomRight = AdConvertUtils.convertDimension(radiusArr[3]);

                    // setCornerRadii takes x,y pairs in the order top-left, top-right,
                    // bottom-right, bottom-left, so index 4-5 here gets bottomRight and 6-7
                    // bottomLeft. Nothing is applied when all four are 0 or negative.
                    if (topLeft > 0 || topRight > 0 || bottomLeft > 0 || bottomRight > 0) {
                        float[] radius = {topLeft, topLeft, topRight, topRight,
                                bottomRight, bottomRight, bottomLeft, bottomLeft};
                        gradientDrawable.setCornerRadii(radius);
                    }
                }
            }

            // This repeats half of the entry test, so the stroke is drawn only when both width and
            // color are non-zero.
            if (strokeWidth != 0 && strokeColor != 0) {
                gradientDrawable.setStroke(strokeWidth, strokeColor);
                gradientDrawable.invalidateSelf();
            }

            // This replaces any existing background, whereas the image path layers on top of it.
            view.setBackground(gradientDrawable);

            return true;
        }

        return false;
    }

    /**
     * The URL has priority; bgLocRes is used only when bgUrl is empty. A failed load changes
     * nothing, so the view keeps its current background.
     */
    private static void backgroundUrl(final View view, final int colorBgUrl, String bgUrl, String bgLocRes) {
        if (!TextUtils.isEmpty(bgUrl)) {
            ImageLoader.loadUrlWithFlag(QyContext.getAppContext(), bgUrl, new AbstractImageLoader.ImageLoadListener() {
                @Override
                public void onErrorResponse(int code) {
                    // do nothing
                }

                @Override
                public void onSuccessResponse(Bitmap bitmap, String resId) {
                    if (bitmap != null) {
                        Context context = view.getContext();
                        Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                        // A colorBgUrl of 0 means no tint. Otherwise the drawable is wrapped so
                        // that DrawableCompat can apply the tint.
                        if (colorBgUrl != 0) {
                            drawable = DrawableCompat.wrap(drawable);
                            DrawableCompat.setTint(drawable, colorBgUrl);
                        }
                        setBgDrawableLayer(view, drawable);
                    }
                }
            }, true);
        } else if (!TextUtils.isEmpty(bgLocRes)) {
            loadLocalResource(view, bgLocRes);
        }
    }

    /**
     * Null gives false, but an empty array gives true because the loop never runs. backgroundColor
     * then installs a shape with no fill and skips the image fallback.
     */
    private static boolean checkColorArray(String[] colorArr) {

        if (colorArr == null) {
            return false;
        }

        for (String color : colorArr) {
            if (AdUtils.isEmpty(color)) {
                return false;
            }
        }

        return true;
    }

    /**
     * 将图片叠加到已有背景之上
     */
    private static void setBgDrawableLayer(final View view, final Drawable drawable) {
        // A null drawable leaves the view's background untouched.
        if (drawable == null)
            return;

        // 数组的第0个是背后色
        if (view.getBackground() == null) {
            view.setBackgroundDrawable(drawable);
        } else {
            // Each call that finds a background wraps it again. Repeated loads therefore nest
            // LayerDrawables, with earlier images kept beneath newer ones.
            Drawable[] layers = new Drawable[]{view.getBackground(), drawable};
            LayerDrawable layerDrawable = new LayerDrawable(layers);
            view.setBackgroundDrawable(layerDrawable);
        }
    }

    /**
     * Resolves the drawable name through PlayerResourcesTool and applies it as the background resource.
     */
    private static void loadLocalResource(View mTvRecommendCountdown, String common_bg_cupidinfo_shape) {
        // A null view or an empty name does nothing.
        if (null != mTvRecommendCountdown && !TextUtils.isEmpty(common_bg_cupidinfo_shape)) {
            int localresource = PlayerResourcesTool.getResourceIdForDrawable(common_bg_cupidinfo_shape);
            mTvRecommendCountdown.setBackgroundResource(localresource);
        }
    }
}
