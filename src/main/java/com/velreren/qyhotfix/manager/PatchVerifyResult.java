/*
 * Pairs a verification code with the chosen patch: -1 unparseable info, -2 no usable patch, -3
 * already applied, 0 new patch.
 */
package com.velreren.qyhotfix.manager;

import android.support.annotation.Nullable;

import com.velreren.qyhotfix.general.Patch;

public class PatchVerifyResult {
    public final Patch patch;
    public final int resultCode;

    public PatchVerifyResult(int code, @Nullable Patch patch) {
        this.patch = patch;
        this.resultCode = code;
    }
}
