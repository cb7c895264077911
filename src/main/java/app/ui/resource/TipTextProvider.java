/*
 * Tells, for a given context, whether a tip is on and what text it shows.
 */
package app.ui.resource;

import android.content.Context;

public interface TipTextProvider {

    /**
         * 是否启用
         */
        boolean isEnabled(Context context);

        /**
         * 获取提示文本
         */
        String getText(Context context);
}
