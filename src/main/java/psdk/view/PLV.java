/*
 * Paints a plain View as a divider line whose background is chosen once, at construction, from an
 * integer line_level XML attribute that defaults to 3. Every constructor ends in init, which reads
 * the attribute, recycles the TypedArray and hands the level to setLineBgOnLevel, whose switch
 * calls one private painter per level. Levels 1 to 4 take colour strings from the ThemeManager
 * singleton's config, level 5 reuses level 3, and levels 6 to 11 use fixed colour strings, with an
 * alternate set chosen when PBUtils.isCustomLayerActive() is true. No painter is called after
 * construction, so a theme or layer change afterwards does not repaint an existing view.
 */
package psdk.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import org.velreren.android.video.ui.account.R;

import keep.KeepAnnotation;

import theme.ThemeManager;

import passport.util.PBUtils;

@KeepAnnotation
public class PLV extends View {

    public PLV(Context context) {
        // Instances created in code pass null attrs; obtainStyledAttributes still resolves, and
        // the level falls back to 3.
        this(context, null);
    }

    public PLV(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors chain here with defStyleAttr 0, and this constructor passes
     * defStyleRes 0 on to init.
     */
    public PLV(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    /**
     * View's four-argument constructor only exists from API 21, which is why this one carries the
     * annotation; the three-argument path stays usable below that level.
     */
    @TargetApi(21)
    public PLV(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PLV, defStyleAttr
                , defStyleRes);
        // The level is read before recycle because the TypedArray must not be touched once it is
        // returned; only this int outlives it.
        int lineLevel = typedArray.getInt(R.styleable.PLV_line_level, 3);
        typedArray.recycle();
        setLineBgOnLevel(lineLevel);
    }

    private void setLineBgLevel1() {
        int color = PBUtils.parseColor(ThemeManager.getInstance().getThemeConfig().lineColorLevel1);
        setBackgroundColor(color);
    }

    private void setLineBgLevel2() {
        int color = PBUtils.parseColor(ThemeManager.getInstance().getThemeConfig().lineColorLevel2);
        setBackgroundColor(color);
    }

    private void setLineBgLevel3() {
        int color = PBUtils.parseColor(ThemeManager.getInstance().getThemeConfig().lineColorLevel3);
        setBackgroundColor(color);
    }

    private void setLineBgLevel4() {
        int color = PBUtils.parseColor(ThemeManager.getInstance().getThemeConfig().lineColorLevel4);
        setBackgroundColor(color);
    }

    private void setLineBgLevel5() {
        setLineBgLevel3();
    }

    /**
     * Level 6 is a two-stop linear gradient along the bottom-left to top-right diagonal rather
     * than a flat colour.
     */
    private void setPadLineLevel6() {
        int startColor = PBUtils.parseColor("#00000000");
        if (PBUtils.isCustomLayerActive()) {
            startColor = PBUtils.parseColor("#00FFFFFF");
        }
        int endColor = PBUtils.parseColor("#29000000");
        if (PBUtils.isCustomLayerActive()) {
            endColor = PBUtils.parseColor("#29FFFFFF");
        }
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable
                .Orientation.BL_TR, new int[]{startColor, endColor});
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        setBackground(gradientDrawable);
        // Force dark is turned off from API 29 on, because setForceDarkAllowed first exists on
        // API 29.
        if (Build.VERSION.SDK_INT >= 29) {
            setForceDarkAllowed(false);
        }
    }

    /**
     * Uses the same stops as level 6 with start and end swapped, so the gradient runs the opposite
     * way along the same diagonal.
     */
    private void setPadLineLevel7() {
        int endColor = PBUtils.parseColor("#00000000");
        if (PBUtils.isCustomLayerActive()) {
            endColor = PBUtils.parseColor("#00FFFFFF");
        }
        int startColor = PBUtils.parseColor("#29000000");
        if (PBUtils.isCustomLayerActive()) {
            startColor = PBUtils.parseColor("#29FFFFFF");
        }
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable
                .Orientation.BL_TR, new int[]{startColor, endColor});
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        setBackground(gradientDrawable);
        if (Build.VERSION.SDK_INT >= 29) {
            setForceDarkAllowed(false);
        }
    }

    private void setPadLineLevel8() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        float conrnear = PBUtils.dipToPx(1.f);
        // setCornerRadii takes x/y pairs for the top-left, top-right, bottom-right and bottom-left
        // corners, so eight equal values round all four corners by 1dp.
        gradientDrawable.setCornerRadii(new float[]{conrnear, conrnear, conrnear, conrnear
                , conrnear, conrnear, conrnear, conrnear});
        int color = PBUtils.parseColor("#FF00B32D");
        if (PBUtils.isCustomLayerActive()) {
            color = PBUtils.parseColor("#FF19A63E");
        }
        gradientDrawable.setColor(color);
        setBackground(gradientDrawable);
    }

    private void setPadLineLevel9() {
        int color = PBUtils.parseColor("#0A000000");
        if (PBUtils.isCustomLayerActive()) {
            color = PBUtils.parseColor("#0AFFFFFF");
        }
        setBackgroundColor(color);
    }

    private void setPadLineLevel10() {
        int color = PBUtils.parseColor("#14000000");
        if (PBUtils.isCustomLayerActive()) {
            color = PBUtils.parseColor("#14FFFFFF");
        }
        setBackgroundColor(color);
    }

    private void setLineLevel11() {
        int color = PBUtils.parseColor("#1A000000");
        if (PBUtils.isCustomLayerActive()) {
            color = PBUtils.parseColor("#0DFFFFFF");
        }
        setBackgroundColor(color);
    }

    private void setLineBgOnLevel(int level) {
        // Level 3 shares its branch with default, so 0, negatives, 12 or any other unlisted value
        // paints like level 3; for example line_level=12 ends in setLineBgLevel3.
        switch (level) {
            case 1:
                setLineBgLevel1();
                break;
            case 2:
                setLineBgLevel2();
                break;
            case 4:
                setLineBgLevel4();
                break;
            case 5:
                setLineBgLevel5();
                break;
            case 6:
                setPadLineLevel6();
                break;
            case 7:
                setPadLineLevel7();
                break;
            case 8:
                setPadLineLevel8();
                break;
            case 9:
                setPadLineLevel9();
                break;
            case 10:
                setPadLineLevel10();
                break;
            case 11:
                setLineLevel11();
                break;
            case 3:
            default:
                setLineBgLevel3();
                break;
        }
    }
}
