/*
 * Paint subclass whose setAlpha clamps its argument to 0..255. Below API 30 it writes the value
 * into the color's alpha byte; on API 30 and above it uses the platform setAlpha. It also ignores
 * text locale changes.
 */
package ui.paint;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.LocaleList;

import app.math.MathUtils2;

/**
 * 兼容性画笔，用来代替系统画笔的setAlpha
 * SDK大于等于30时直接调用系统画笔的setAlpha，小于30时用颜色的透明度来间接实现
 * eg:setColor(alpha<<24|color&0xffffff)
 */
public class AlphaPaint extends Paint {
    public AlphaPaint() {
        super();
    }

    public AlphaPaint(int flags) {
        super(flags);
    }

    /**
     * This constructor passes no flags, so the paint starts with default flags.
     */
    public AlphaPaint(PorterDuff.Mode mode) {
        setXfermode(new PorterDuffXfermode(mode));
    }

    public AlphaPaint(int flags, PorterDuff.Mode mode) {
        super(flags);
        setXfermode(new PorterDuffXfermode(mode));
    }

    @Override
    public void setAlpha(int a) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            // Keeps the RGB bits and replaces the top byte; for example, color 0x80FF0000 with a =
            // 300 clamps to 255 and becomes 0xFFFF0000.
            setColor(getColor() & 0xffffff | MathUtils2.clamp(a, 0, 255) << 24);
        } else {
            super.setAlpha(MathUtils2.clamp(a, 0, 255));
        }
    }

    @Override
    public void setTextLocales(LocaleList locales) {
        // 故意不做任何处理
    }
}
