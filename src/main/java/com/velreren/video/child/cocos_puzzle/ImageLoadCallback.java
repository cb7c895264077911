/*
 * Receives the result of loading the puzzle image: on failure it hides the loading state and shows
 * the load error, and on success it keeps the bitmap and builds the pieces at the stored age
 * level.
 */
package com.velreren.video.child.cocos_puzzle;

import android.graphics.Bitmap;


import bratara.BrataRaHelper;

class ImageLoadCallback implements com.velreren.video.child.imageloader.ImageLoadCallback {
    final PuzzleDetailActivity activity;

    ImageLoadCallback(PuzzleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(String uri) {
        activity.setStatusBarEnabled(false);
        activity.showLoadError();
    }

    @Override
    public void onSuccess(String uri, Bitmap bitmap) {
        activity.setStatusBarEnabled(false);
        // The bitmap must be stored before restoreAgeLevel, because building the pieces returns
        // early while it is null.
        activity.backgroundBitmap = bitmap;

        BrataRaHelper.INSTANCE.startUnlock(activity, activity.getBabelStatics3(),
                1, 0, "game_puzzle", () -> {
                    activity.finish();
                    return null;
                }, activity.isAuto);
        // Only the first successful load passes true to startUnlock; later reloads pass false.
        if (activity.isAuto) {
            activity.isAuto = false;
        }

        activity.restoreAgeLevel();
    }
}
