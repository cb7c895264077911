/*
 * Declares the padding, background and shadow-visibility calls that a shadow host must support.
 */
package shadow;

import android.graphics.drawable.Drawable;

public interface ShadowHost {
    void setPadding(int left, int top, int right, int bottom);

    void setBackground(Drawable background);

    boolean isShadowVisible();
}
