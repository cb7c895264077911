/*
 * Applies an effect to one layer by queueing a LayerEffectRunnable on the render view. It then
 * blocks on renderModule until the runnable marks done or 600 ms pass, and the caller reads the
 * outcome from the applied array it passed in.
 */
package com.iqiyi.videoar.video_ar_sdk;

class LayerEffectTask implements Runnable{
    ARSession session = null;
    int layerIndex = -1;
    String effectZip = null;
    boolean[] applied = null;
    boolean done = false;
    LayerEffectTask(ARSession session, int layerIndex, String effectZip, boolean[] applied)
    {
        this.session = session;
        this.layerIndex = layerIndex;
        this.effectZip = effectZip;
        this.applied = applied;
    }

    @Override
    public void run() {
        // Queueing inside the lock keeps the runnable's notifyAll from firing before the wait
        // starts.
        synchronized (session.renderModule)
        {
            session.renderView.queueEvent(new LayerEffectRunnable(this));
            long deadline = System.currentTimeMillis() + 600;
            try
            {
                long remaining = 600;
                // An early wakeup waits again for only the time left; for example, a wakeup at 200
                // ms leaves remaining near 400 ms.
                while (!done && remaining > 0)
                {
                    session.renderModule.wait(remaining);
                    remaining = deadline - System.currentTimeMillis();
                }
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
    }
}
