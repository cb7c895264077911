package com.iqiyi.passportsdk.utils;

/**
 * Stand-in for the account SDK's host check that tells its sports app from the other hosts. The
 * only host here is the children's video app, which is never the sports app.
 */
public class SportAppUtils {

    public static boolean isSportApp() {
        return false;
    }
}
