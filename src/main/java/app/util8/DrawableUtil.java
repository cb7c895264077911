/*
 * Builds rounded-rectangle view backgrounds from GradientDrawable: a solid fill, an optional
 * stroke, or a two- or three-colour gradient. It also loads remote images through ImageLoader
 * callbacks into view backgrounds, image views and compound drawables. Most helpers take corner
 * radii in dp and convert each with AppUtils.dpToPx, then fill an eight-float radii array with x
 * and y per corner, ordered top-left, top-right, bottom-right, bottom-left. setRoundedBackground
 * and setHorizontalGradient take pixels directly. The image callbacks ignore errors and leave the
 * view unchanged.
 */
package app.util8;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.InsetDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.cache.BitmapUtil;
import com.iqiyi.basepay.imageloader.AbstractImageLoader;
import com.iqiyi.basepay.imageloader.ImageLoader;

/** Creates and loads drawable resources for views. */
public class DrawableUtil {

    /** 网络加载图片作为View的BackgroundDrawable*/
    public static void loadBackgroundUrl(Context context, final View view, String imgSrc) {
        // A null or empty address skips the load entirely; on success a null bitmap is also
        // ignored, so the view keeps its earlier background.
        if (!AppUtils.isNullOrEmpty(imgSrc)) {
            ImageLoader.loadImageUrl(context, imgSrc, new AbstractImageLoader.ImageListener() {
                @Override
                public void onErrorResponse(int errorType) {
                }

                @Override
                public void onSuccessResponse(Bitmap response, String imgUrl) {
                    if (response != null) {
                        BitmapDrawable drawable = new BitmapDrawable(response);
                        view.setBackgroundDrawable(drawable);
                    }
                }
            });
        }
    }

    /**
     * Applies a rectangle with a stroke strokePx pixels wide, a fill colour and per-corner radii
     * in pixels; a null target is ignored.
     */
    public static void setRoundedBackground(View target, int strokePx, int strokeColor, int fillColor, int topLeftRadius, int topRightRadius, int bottomRightRadius, int bottomLeftRadius) {
        if (target == null) {
            return;
        }
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setStroke(strokePx, strokeColor);
        // Each corner gets equal x and y radii, which gives circular rather than elliptical
        // corners.
        gd.setCornerRadii(new float[]{topLeftRadius,topLeftRadius,
                topRightRadius,topRightRadius,
                bottomRightRadius,bottomRightRadius,
                bottomLeftRadius,bottomLeftRadius});
        gd.setColor(fillColor);
        target.setBackgroundDrawable(gd);
    }
    /**
     * A left-to-right gradient from startColor to endColor with its own corner radii (px), and a
     * plain pressedColor fill while pressed.
     */
    public static void setRoundBackground(View target, int startColor, int endColor, int pressedColor, int topLeftRadius, int topRightRadius, int bottomRightRadius, int bottomLeftRadius) {
        if (target == null) {
            return;
        }
        // Both drawables share one radii array so the pressed and normal shapes line up.
        float[] radii = new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius,
                bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius};
        GradientDrawable normal = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{startColor, endColor});
        normal.setCornerRadii(radii);
        GradientDrawable pressed = new GradientDrawable();
        pressed.setColor(pressedColor);
        pressed.setCornerRadii(radii);
        StateListDrawable states = new StateListDrawable();
        // StateListDrawable picks the first state set that matches, and the empty set matches
        // every state, so the pressed entry must be added first or it would never show.
        states.addState(new int[]{android.R.attr.state_pressed}, pressed);
        states.addState(new int[]{}, normal);
        target.setBackground(states);
    }

    /**
     * Converts both the stroke width and the single radius from dp to pixels, then uses that
     * radius for all four corners. The target must not be null, because its context is read before
     * setRoundedBackground's null check.
     */
    public static void setRoundedBackgroundDp(View target, float strokeDp, int strokeColor, int fillColor, int allRadiusDp) {
        int radiusPx = AppUtils.dpToPx(target.getContext(), allRadiusDp);
        setRoundedBackground(target, AppUtils.dpToPx(target.getContext(), strokeDp), strokeColor, fillColor, radiusPx, radiusPx, radiusPx, radiusPx);
    }

    /**
     * Same as setRoundedBackgroundDp except the stroke is already in pixels; only the radius is
     * converted from dp.
     */
    public static void setRoundedBackgroundPx(View target, int strokePx, int strokeColor, int fillColor, int allRadiusDp) {
        int radiusPx = AppUtils.dpToPx(target.getContext(), allRadiusDp);
        setRoundedBackground(target, strokePx, strokeColor, fillColor, radiusPx, radiusPx, radiusPx, radiusPx);
    }

    /**
     * Left-to-right two-colour gradient with corner radii in pixels and no stroke; unlike
     * setRoundedBackground it has no null guard.
     */
    public static void setHorizontalGradient(View target, int startColor, int endColor, int topLeftRadius, int topRightRadius, int bottomRightRadius, int bottomLeftRadius) {
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadii(new float[]{topLeftRadius,topLeftRadius,
                topRightRadius,topRightRadius,
                bottomRightRadius,bottomRightRadius,
                bottomLeftRadius,bottomLeftRadius});
        gd.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT); // 从左到右渐变
        gd.setColors(new int[]{startColor, endColor});
        target.setBackgroundDrawable(gd);
    }

    /**
     * Three colour stops running left to right; the radii go through setGradientWithColors and are
     * therefore in dp.
     */
    public static void setHorizontalGradientStops(View target, int startColor, int middleColor, int endColor, int topLeftRadius, int topRightRadius, int bottomRightRadius, int bottomLeftRadius) {
        setGradientWithColors(target, new int[]{startColor, middleColor, endColor}, topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius);
    }

    /**
     * Radii here are in dp, each converted to pixels as a float; the colors array may hold several
     * stops, spread evenly across the width.
     */
    public static void setGradientWithColors(View target, int[] colors, int topLeftRadius, int topRightRadius, int bottomRightRadius, int bottomLeftRadius) {
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadii(new float[]{
                AppUtils.dpToPx(target.getContext(), (float) topLeftRadius), AppUtils.dpToPx(target.getContext(), (float) topLeftRadius),
                AppUtils.dpToPx(target.getContext(), (float) topRightRadius), AppUtils.dpToPx(target.getContext(), (float) topRightRadius),
                AppUtils.dpToPx(target.getContext(), (float) bottomRightRadius), AppUtils.dpToPx(target.getContext(), (float) bottomRightRadius),
                AppUtils.dpToPx(target.getContext(), (float) bottomLeftRadius), AppUtils.dpToPx(target.getContext(), (float) bottomLeftRadius)});
        gd.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        gd.setColors(colors);
        target.setBackgroundDrawable(gd);
    }

    /**
     * Uses one dp radius for all four corners through setGradientDp.
     */
    public static void setUniformGradient(View target, int startColor, int endColor, int radiusDp) {
        setGradientDp(target, startColor, endColor, radiusDp, radiusDp, radiusDp, radiusDp);
    }

    /**
     * Converts each dp radius to pixels first, because setHorizontalGradient treats its radii as
     * pixels.
     */
    public static void setGradientDp(View target, int startColor, int endColor, int topLeftRadiusDp, int topRightRadiusDp, int bottomRightRadiusDp, int bottomLeftRadiusDp) {
        int tl = AppUtils.dpToPx(target.getContext(), topLeftRadiusDp);
        int tr = AppUtils.dpToPx(target.getContext(), topRightRadiusDp);
        int br = AppUtils.dpToPx(target.getContext(), bottomRightRadiusDp);
        int bl = AppUtils.dpToPx(target.getContext(), bottomLeftRadiusDp);
        setHorizontalGradient(target, startColor, endColor, tl, tr, br, bl);
    }

    /**
     * Outline-only shape with a dp stroke and per-corner dp radii; no fill colour is set, so only
     * the stroke is drawn.
     */
    public static void setStrokedRounded(View target, float strokeDp, int strokeColor, int topLeftRadiusDp, int topRightRadiusDp, int bottomRightRadiusDp, int bottomLeftRadiusDp) {
        int tl = AppUtils.dpToPx(target.getContext(), topLeftRadiusDp);
        int tr = AppUtils.dpToPx(target.getContext(), topRightRadiusDp);
        int br = AppUtils.dpToPx(target.getContext(), bottomRightRadiusDp);
        int bl = AppUtils.dpToPx(target.getContext(), bottomLeftRadiusDp);

        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        int strokePx = AppUtils.dpToPx(target.getContext(), strokeDp);
        gd.setStroke(strokePx, strokeColor);
        gd.setCornerRadii(new float[]{tl, tl, tr, tr, br, br, bl, bl});
        target.setBackgroundDrawable(gd);
    }

    /**
     * Combines a dp stroke with a two-colour gradient fill running in the given orientation, with
     * radii in dp.
     */
    public static void setStrokedGradient(View target, float strokeDp, int strokeColor, int startColor, int endColor, GradientDrawable.Orientation orientation, int topLeftRadiusDp, int topRightRadiusDp, int bottomRightRadiusDp, int bottomLeftRadiusDp) {
        int tl = AppUtils.dpToPx(target.getContext(), topLeftRadiusDp);
        int tr = AppUtils.dpToPx(target.getContext(), topRightRadiusDp);
        int br = AppUtils.dpToPx(target.getContext(), bottomRightRadiusDp);
        int bl = AppUtils.dpToPx(target.getContext(), bottomLeftRadiusDp);

        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        int strokePx = AppUtils.dpToPx(target.getContext(), strokeDp);
        gd.setStroke(strokePx, strokeColor);
        gd.setCornerRadii(new float[]{tl, tl, tr, tr, br, br, bl, bl});
        gd.setOrientation(orientation);
        gd.setColors(new int[]{startColor, endColor});
        target.setBackgroundDrawable(gd);
    }

    /**
     * Uses one dp radius for every corner, via setSolidCornerRadii.
     */
    public static void setSolidRounded(View target, int fillColor, float radiusDp) {
        setSolidCornerRadii(target, fillColor, radiusDp, radiusDp, radiusDp, radiusDp);
    }

    /**
     * Solid fill with per-corner radii given as float dp, each converted to whole pixels before
     * the radii array is built.
     */
    public static void setSolidCornerRadii(View target, int fillColor, float topLeftRadiusDp, float topRightRadiusDp, float bottomRightRadiusDp, float bottomLeftRadiusDp) {
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);

        int dpToPxTopLeft = AppUtils.dpToPx(target.getContext(), topLeftRadiusDp);
        int dpToPxTopRight = AppUtils.dpToPx(target.getContext(), topRightRadiusDp);
        int dpToPxBottomRight = AppUtils.dpToPx(target.getContext(), bottomRightRadiusDp);
        int dpToPxBottomLeft = AppUtils.dpToPx(target.getContext(), bottomLeftRadiusDp);

        gd.setCornerRadii(new float[]{dpToPxTopLeft,dpToPxTopLeft,
                dpToPxTopRight,dpToPxTopRight,
                dpToPxBottomRight,dpToPxBottomRight,
                dpToPxBottomLeft,dpToPxBottomLeft});
        gd.setColor(fillColor);
        target.setBackgroundDrawable(gd);
    }

    /**
     * Shades the text with a horizontal gradient that spans the text's measured width at call
     * time. CLAMP keeps the end colour past that width, so text that is set later and is longer
     * shows endColor beyond the old width. A null view is ignored.
     */
    public static void setTextGradient(TextView textView, int startColor, int endColor) {
        if(textView!=null)
        {
            String text =textView.getText().toString();
            float width = textView.getPaint().measureText(text);
            LinearGradient linearGradient =new LinearGradient(0,0,width,0,startColor,endColor, Shader.TileMode.CLAMP);
            textView.getPaint().setShader(linearGradient);
        }
    }

    /**
     * Top-to-bottom two-colour gradient with one dp radius for all corners.
     */
    public static void setVerticalGradient(View target, int startColor, int endColor, int radiusDp) {
        // 从上到下：startColor -> endColor
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        int r = AppUtils.dpToPx(target.getContext(), radiusDp);
        gd.setCornerRadii(new float[]{r,r, r,r, r,r, r,r});
        gd.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        gd.setColors(new int[]{startColor, endColor});
        target.setBackgroundDrawable(gd);
    }

    /**
     * Top-to-bottom gradient with a separate dp radius for each corner.
     */
    public static void setVerticalGradientCorners(View target, int startColor, int endColor,
                                                  int topLeftRadiusDp, int topRightRadiusDp,
                                                  int bottomRightRadiusDp, int bottomLeftRadiusDp) {
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        int tl = AppUtils.dpToPx(target.getContext(), topLeftRadiusDp);
        int tr = AppUtils.dpToPx(target.getContext(), topRightRadiusDp);
        int br = AppUtils.dpToPx(target.getContext(), bottomRightRadiusDp);
        int bl = AppUtils.dpToPx(target.getContext(), bottomLeftRadiusDp);
        gd.setCornerRadii(new float[]{tl,tl, tr,tr, br,br, bl,bl});
        gd.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        gd.setColors(new int[]{startColor, endColor});
        target.setBackgroundDrawable(gd);
    }

    /**
     * Like setVerticalGradientCorners, but may push the background down inside the view; a null
     * target is ignored.
     */
    public static void setVerticalGradientInset(View target, int startColor, int endColor,
                                        int topLeftRadiusDp, int topRightRadiusDp,
                                        int bottomRightRadiusDp, int bottomLeftRadiusDp,
                                         int topPaddingDp, int bottomPaddingDp) {
        if (target == null) {
            return;
        }

        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        int tl = AppUtils.dpToPx(target.getContext(), topLeftRadiusDp);
        int tr = AppUtils.dpToPx(target.getContext(), topRightRadiusDp);
        int br = AppUtils.dpToPx(target.getContext(), bottomRightRadiusDp);
        int bl = AppUtils.dpToPx(target.getContext(), bottomLeftRadiusDp);
        gd.setCornerRadii(new float[]{tl,tl,tr,tr, br,br,bl,bl});
        gd.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        gd.setColors(new int[]{startColor, endColor});

        // inset the background from the top by the difference of the two paddings
        if (topPaddingDp > 0 && bottomPaddingDp > 0) {
            int pTop = AppUtils.dpToPx(target.getContext(), topPaddingDp);
            int pBottom = AppUtils.dpToPx(target.getContext(), bottomPaddingDp);
            // The inset is the bottom padding minus the top padding in pixels, clamped at 0. If
            // dpToPx yields 8 and 20 pixels, the shape starts 12 pixels below the view's top.
            pBottom = Math.max(0, pBottom - pTop);
            // InsetDrawable's second argument is the top inset; the left, right and bottom insets
            // stay 0.
            InsetDrawable inset = new InsetDrawable(gd, 0, pBottom, 0, 0);
            target.setBackgroundDrawable(inset);
        } else {
            // When either padding is 0 or negative, the gradient fills the whole view.
            target.setBackgroundDrawable(gd);
        }
    }

    /** 网络加载图片并作为圆角图像处理并展示*/
    public static void loadRoundedImage(final ImageView imageView, String imgUrl, final float radiusDp) {
        // Skips a null view or empty address. On success BitmapUtil rounds the bitmap, with the
        // radius converted from dp to pixels, and then the bitmap is shown; errors leave the image
        // unchanged.
        if (imageView != null && !AppUtils.isNullOrEmpty(imgUrl)) {
            ImageLoader.loadImageUrl(imageView.getContext(), imgUrl, new AbstractImageLoader.ImageListener() {
                @Override
                public void onErrorResponse(int errorType) {
                }

                @Override
                public void onSuccessResponse(Bitmap response, String imgUrl) {
                    Bitmap bmp = BitmapUtil.toRoundedCorners(response, AppUtils.dpToPx(imageView.getContext(), radiusDp));
                    imageView.setImageBitmap(bmp);
                }
            });
        }
    }

    /** Loads the image at imgSrc and shows it right of the view's text, widthDp by heightDp. */
    public static void setRightDrawable(Context context, final TextView view, String imgSrc, final float widthDp, final float heightDp) {
        if (context == null || view == null || AppUtils.isNullOrEmpty(imgSrc)) {
            return;
        }
        // Density is read once, before the request, so the callback can size the drawable without
        // the context.
        final float density = context.getResources().getDisplayMetrics().density;
        ImageLoader.loadImageUrl(context, imgSrc, new AbstractImageLoader.ImageListener() {
            @Override
            public void onErrorResponse(int errorType) {
            }

            @Override
            public void onSuccessResponse(Bitmap response, String imgUrl) {
                if (response != null) {
                    BitmapDrawable drawable = new BitmapDrawable(view.getResources(), response);
                    // setCompoundDrawables needs explicit bounds, and adding 0.5 rounds to the
                    // nearest pixel. For example, 12.5 dp at density 1.5 gives 18.75 + 0.5, which
                    // truncates to 19.
                    drawable.setBounds(0, 0, (int) (widthDp * density + 0.5f), (int) (heightDp * density + 0.5f));
                    // Replaces all four compound drawables, clearing any left, top or bottom
                    // drawable already set.
                    view.setCompoundDrawables(null, null, drawable, null);
                }
            }
        });
    }

    /** Rounded fill of one colour, radius in dp. */
    public static void setRoundBackground(View view, int color, float radiusDp) {
        // Passes the colour as both the start and end colour to DrawableUtils.setRoundBackground.
        DrawableUtils.setRoundBackground(view, color, color, radiusDp);
    }
}
