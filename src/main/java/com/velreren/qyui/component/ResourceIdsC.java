/*
 * Holds one resource ID; as a literal static final, it is inlined into callers when they compile.
 */
package com.velreren.qyui.component;

import androidx.annotation.AnyRes;

public final class ResourceIdsC {
    public static final @AnyRes int resIdSingle = 2131364307;
}
