/*
 * Interface that supplies display text computed from a given Android Context.
 */
package app.ui.text;

import android.content.Context;

public interface TextProvider {

    /**
     * 获取要显示的文本
     */
    String getLabel(Context context);
}
