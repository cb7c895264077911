// Stand-in for the sign-in SDK's initializer (the SDK's base module is not in the tree): the
// app's start already sets up the passport (PassportBridge.init), so starting here does nothing.
package com.iqiyi.psdk.base.utils;

public final class SdkInitializer {
    private SdkInitializer() {
    }

    public static void init() {
    }
}
