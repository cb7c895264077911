/*
 * Holds three resource IDs as literal static finals, which callers inline when they compile, under
 * @AnyRes.
 */
package com.velreren.qyui.component;

import androidx.annotation.AnyRes;

public final class ResourceIdsB {
    public static final @AnyRes int resIdFirst = 2131230914;
    public static final @AnyRes int resIdSecond = 2131230931;
    public static final @AnyRes int resIdThird = 2131234721;
}
