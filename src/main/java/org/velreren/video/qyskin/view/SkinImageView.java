/*
 * ImageView that reads skin attributes in every constructor and can resize itself through a
 * FontScaleHelper. initAttributes resolves a skin name, in which the holder key beats the holder,
 * and splits the tags on "|". It then chooses its default image in one of two ways. If a vector id
 * is given, it loads a black-tinted vector and falls back to siDrawable, and never reads the
 * second drawable. Otherwise it reads siDrawable and siDrawable2, each with a copy built from its
 * constant state. onMeasure then replaces the incoming measure specs with the ones FontScaleHelper
 * computes. The two static helpers look up a vector drawable by resource name, trying the
 * "vector_"-prefixed name first.
 */
package org.velreren.video.qyskin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import java.util.regex.Pattern;

import com.velreren.video.child.R;

import ranking.base.FontScaleHelper;

/**
 * 实现皮肤的view
 */
public class SkinImageView extends ImageView {

    protected String skinName;
    /** 原始标签数据，需按 <tt>|</tt> 切分成 {@link #skinTags} */
    protected String skinTagsRaw;
    /**
     * Null unless the siTags attribute is non-empty.
     */
    protected String[] skinTags;

    protected Drawable drawable;
    protected Drawable drawableCopy;

    protected Drawable secondDrawable;
    protected Drawable secondaryDrawableCopy;

    /**
     * Read from siPrimaryFlag and siSecondaryFlag, and both default to false.
     */
    protected boolean primarySkinFlag = false, secondarySkinFlag = false;

    /**
     * Created at the start of initAttributes. onMeasure checks it for null and then measures with
     * the specs it was given.
     */
    private FontScaleHelper sizeHelper;

    private String emptyTag = "";

    public String placeholderText = "";

    public SkinImageView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public SkinImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public SkinImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Has no initializer, so it is false and onMeasure uses sizeHelper whenever that helper
     * exists.
     */
    private boolean skipCustomMeasure;

    /**
     * The whole body is guarded by a NullPointerException catch that does nothing. An NPE partway
     * through keeps the fields already assigned and leaves the remaining ones at their defaults.
     */
    protected void initAttributes(Context context, AttributeSet attrs) {
        try {
            this.sizeHelper = new FontScaleHelper();
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SkinImageView);
            String origHolder = a.getString(R.styleable.SkinImageView_siHolder);
            String holderKey = a.getString(R.styleable.SkinImageView_siHolderKey);
            // A non-empty siHolderKey takes precedence. For example, holder "a" with key "b" gives
            // "b", and with no key gives "a".
            skinName = TextUtils.isEmpty(holderKey) ? origHolder : holderKey;
            // 标签
            skinTagsRaw = a.getString(R.styleable.SkinImageView_siTags);
            if (!TextUtils.isEmpty(skinTagsRaw)) {
                // Pattern.quote stops "|" from being read as a regex alternation, so "a|b" splits
                // into ["a", "b"].
                skinTags = skinTagsRaw.split(Pattern.quote("|"));
            }
            // 默认资源
            String vectorId = a.getString(R.styleable.SkinImageView_siVectorDrawableId);
            // On the vector path, siDrawable2 is not read, so secondDrawable and its copy stay
            // null.
            if (!TextUtils.isEmpty(vectorId)) {
                // 有指定矢量图的 ID 号，尝试获取
                Drawable vector = vectorDrawableWithTint(context, vectorId, Color.BLACK);
                if (vector == null) {
                    // 矢量图获取失败时回退到普通资源
                    vector = a.getDrawable(R.styleable.SkinImageView_siDrawable);
                }
                // Stays unset when neither the vector nor siDrawable resolves.
                if (vector != null) {
                    drawable = vector;
                    if (drawable.getConstantState() != null) {
                        drawableCopy = drawable.getConstantState().newDrawable();
                    }
                }
            } else {
                if (drawable != null && drawable.getConstantState() != null) {
                    drawableCopy = drawable.getConstantState().newDrawable();
                }
                // Without a vector id, siDrawable is the primary image, and its copy is taken
                // below when a constant state exists.
                drawable = a.getDrawable(R.styleable.SkinImageView_siDrawable);
                if (drawable != null && drawable.getConstantState() != null) {
                    drawableCopy = drawable.getConstantState().newDrawable();
                }
                if (secondDrawable != null && secondDrawable.getConstantState() != null) {
                    secondaryDrawableCopy = secondDrawable.getConstantState().newDrawable();
                }
                // An optional second image with its own copy, read only on the non-vector path.
                secondDrawable = a.getDrawable(R.styleable.SkinImageView_siDrawable2);
                if (secondDrawable != null && secondDrawable.getConstantState() != null) {
                    secondaryDrawableCopy = secondDrawable.getConstantState().newDrawable();
                }
            }

            primarySkinFlag = a.getBoolean(R.styleable.SkinImageView_siPrimaryFlag, false);
            secondarySkinFlag = a.getBoolean(R.styleable.SkinImageView_siSecondaryFlag, false);

            // The helper reads its own attributes from the same AttributeSet so it can compute
            // measure specs later.
            sizeHelper.readAttributes(context, attrs);

            a.recycle();
        } catch (NullPointerException e) {
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (sizeHelper != null && !skipCustomMeasure) {
            // measure returns the replacement width spec at index 0 and the height spec at index
            // 1.
            int[] customMeasuredSpec = sizeHelper.measure(widthMeasureSpec, heightMeasureSpec);
            super.onMeasure(customMeasuredSpec[0], customMeasuredSpec[1]);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * 获取按指定颜色着色的矢量图 Drawable.
     *
     * @param skimViewId 矢量图对应的资源名
     * @param fillColor  着色使用的颜色值
     *
     * @return 返回满足条件的 Drawable，找不到资源时返回 {@code null}
     */
    public static Drawable vectorDrawableWithTint(final Context context, final String skimViewId, final int fillColor) {

        if (context == null) {
            return null;
        }

        // id is -1 when the name is empty or no drawable by either name exists.
        int id = resolveVectorResId(context, skimViewId);
        if (id <= 0) {
            return null;
        }

        // With a null theme, theme attribute references inside the vector are not resolved. create
        // can also return null, and that null is returned unchanged.
        VectorDrawableCompat drawable = VectorDrawableCompat.create(context.getResources(), id, null);
        if (drawable != null) {
            // setTint tints the whole vector with fillColor.
            drawable.setTint(fillColor);
        }
        return drawable;
    }

    /**
     * Looks up a drawable resource by name in the app's own package. It returns a positive id, or
     * -1 when the name is empty or neither lookup matches.
     */
    public static int resolveVectorResId(Context context, String iconId) {
        if (TextUtils.isEmpty(iconId)) {
            return -1;
        }
        // 忽略矢量图需具备的前缀，自动补上
        String vectorId = !iconId.startsWith("vector_") ? "vector_" + iconId : iconId;
        // 查找 "vector_" 前缀资源
        int id = context.getResources().getIdentifier(vectorId, "drawable", context.getPackageName());
        // getIdentifier returns 0 when no resource matches, so only a positive value counts as
        // found.
        if (id > 0) {
            return id;
        }
        // 忽略矢量图需具备的前缀，补不补都行
        id = context.getResources().getIdentifier(iconId, "drawable", context.getPackageName());
        if (id > 0) {
            return id;
        }
        return -1;
    }
}
