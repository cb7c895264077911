/*
 * Changes the session's sticker by queueing a StickerChangeRunnable on the render view and waiting
 * on queueLock with no timeout. It then records zipPath as effectContentPath only if applied[0]
 * came back true, and wakes threads waiting on renderModule.
 */
package com.iqiyi.videoar.video_ar_sdk;

class StickerChangeTask implements Runnable{
    ARSession session = null;
    String zipPath = null;
    boolean[] applied = null;
    StickerChangeTask(ARSession session, String zipPath, boolean[] applied)
    {
        this.session = session;
        this.zipPath = zipPath;
        this.applied = applied;
    }

    @Override
    public void run() {
        // Queueing inside the lock keeps the runnable's notifyAll from arriving before this wait
        // begins.
        synchronized (session.queueLock){
            session.renderView.queueEvent(new StickerChangeRunnable(this));
            try
            {
                session.queueLock.wait();
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();;
            }
        }

        // A failed change clears effectContentPath, so the next change skips rm_disable_sticker.
        session.effectContentPath = applied[0] ? zipPath : null;
        synchronized (session.renderModule)
        {
            session.renderModule.notifyAll();
        }
    }
}
