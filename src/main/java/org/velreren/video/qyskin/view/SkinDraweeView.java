/*
 * QiyiDraweeView subclass that reads skin attributes inside its inflateHierarchy override, after
 * the superclass version has run. Those attributes give it a skin name, a tag list, a default
 * drawable with a copy, and an enabled flag. Its constructors only delegate to the superclass, so
 * the fields are filled only when inflateHierarchy is called.
 */
package org.velreren.video.qyskin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import java.util.regex.Pattern;

import com.velreren.video.child.R;

import org.velreren.basecore.widget.QiyiDraweeView;

public class SkinDraweeView extends QiyiDraweeView {

    protected String skinName;
    /** 原始标签数据，需按 <tt>|</tt> 切分成 {@link #skinTags} */
    protected String skinTagsRaw;
    /**
     * Stays null when the raw tag string is absent or empty.
     */
    protected String[] skinTags;

    /**
     * Comes from SkinEnabled and defaults to false when the attribute is missing.
     */
    protected boolean enabled;

    protected Drawable drawable;
    /** 用于存放 {@link #drawable} 的拷贝 */
    protected Drawable drawableCopy;

    private String tagPrefix = "";

    public SkinDraweeView(Context context) {
        super(context);
    }

    public SkinDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void inflateHierarchy(Context context, AttributeSet attrs) {
        super.inflateHierarchy(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SkinDraweeView);
        String origHolder = a.getString(R.styleable.SkinDraweeView_SkinHolder);
        String holderKey = a.getString(R.styleable.SkinDraweeView_SkinHolderKey);
        // A non-empty SkinHolderKey wins over SkinHolder. For example, holder "a" with key "b"
        // gives "b", while holder "a" with an empty or missing key gives "a".
        skinName = TextUtils.isEmpty(holderKey) ? origHolder : holderKey;
        // 标签
        skinTagsRaw = a.getString(R.styleable.SkinDraweeView_SkinTags);
        if (!TextUtils.isEmpty(skinTagsRaw)) {
            // split takes a regex, and a bare "|" would split between every character, so it is
            // quoted. With quoting, "home|top" becomes ["home", "top"].
            skinTags = skinTagsRaw.split(Pattern.quote("|"));
        }
        // 默认资源
        drawable = a.getDrawable(R.styleable.SkinDraweeView_SkinDrawable);
        if (drawable != null && drawable.getConstantState() != null) {
            // Drawables without a constant state leave drawableCopy null.
            drawableCopy = drawable.getConstantState().newDrawable();
        }
        enabled = a.getBoolean(R.styleable.SkinDraweeView_SkinEnabled, false);
        // Recycled only after every attribute has been read.
        a.recycle();
    }

}
