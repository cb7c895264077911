/*
 * TextView that, when font scaling is on, takes its text size in dip from the PassportEnv size
 * table, at the index given by the size_key attribute. Otherwise the size from the layout stands.
 */
package psdk.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import org.velreren.android.video.ui.account.R;

import com.iqiyi.passportsdk.utils.PassportEnv;

/**
 * 根据字体配置调整字号的TextView：
 * - 通过size_key属性指定字号，由{@link #setFontTextSize(int)}方法设置
 */
public class FSTV extends TextView {
    public FSTV(Context context) {
        this(context, null);
    }

    public FSTV(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FSTV(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The shorter constructors chain down to here with defStyleRes 0, so init runs once per
        // instance; the API 21 constructor calls it directly.
        init(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(21)
    public FSTV(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        if (PassportEnv.isFontScaleOn()) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FSTV, defStyleAttr, defStyleRes);
            // A missing size_key reads as -1, which setFontTextSize skips, leaving the size
            // untouched.
            int sizeKey = typedArray.getInt(R.styleable.FSTV_size_key, -1);
            // The TypedArray is recycled as soon as its one value is read.
            typedArray.recycle();
            setFontTextSize(sizeKey);
        }
    }

    /**
     * {@link PassportEnv#getFontSizeByIndex(int)}
     *
     * @param sizeKey 字号的下标，小于0时不处理
     */
    private void setFontTextSize(int sizeKey) {
        if (sizeKey < 0) {
            return;
        }
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, PassportEnv.getFontSizeByIndex(sizeKey));
    }
}
