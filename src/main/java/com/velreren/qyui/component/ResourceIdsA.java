/*
 * Holds one resource ID; as a literal static final, it is inlined into callers when they compile.
 */
package com.velreren.qyui.component;

import androidx.annotation.AnyRes;

public final class ResourceIdsA {
    public static final @AnyRes int resId = 2131101369;
}
