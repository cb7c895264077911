package org.velreren.basecore.widget.banner.utils;

import com.norvabex.cupid.Cupid;

/**
 * Ad page helpers shared by banner and overlay ads.
 */
public final class BannerAdToolsKt {
    private BannerAdToolsKt() {
    }

    /** Releases the ad engine's page off the calling (usually main) thread. */
    public static void unInitCupidPage(final int resultId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Cupid.uninitCupidPage(resultId);
            }
        }, "UnInitCupidPage").start();
    }
}
