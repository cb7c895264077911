/*
 * Runs on the render thread. It disables the current sticker if one is recorded, clears the
 * session's additional features, sends rm_change_sticker with the zip path, and lets
 * handleStickerResult fill the applied array before waking the waiter on queueLock.
 */
package com.iqiyi.videoar.video_ar_sdk;

import org.json.JSONObject;

class StickerChangeRunnable implements Runnable{

    StickerChangeTask task = null;
    StickerChangeRunnable(StickerChangeTask t)
    {
        this.task = t;
    }

    @Override
    public void run()
    {
        if (task.session.effectContentPath != null) {
            task.session.dispatchCommand("rm_disable_sticker", "{}");
        }

        // Features added for the previous sticker are dropped even if the new sticker fails to
        // apply.
        task.session.additionalFeatures.clear();

        JSONObject json = new JSONObject();
        try {
            json.put("zip_path", task.zipPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String retValue = task.session.dispatchCommand("rm_change_sticker", json.toString());

        LogUtil.LogI(task.session.logTag, "rm_change_sticker with ret value : " + retValue);
        task.session.handleStickerResult(retValue, task.applied);

        // Wakes StickerChangeTask, which waits on queueLock for this runnable with no timeout.
        synchronized (task.session.queueLock)
        {
            task.session.queueLock.notifyAll();
        }
    }
}
