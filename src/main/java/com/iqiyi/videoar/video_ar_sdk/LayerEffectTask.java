package com.iqiyi.videoar.video_ar_sdk;

/**
 * Blocks until the render thread applies the effect or 600 ms pass; applied may stay unset on
 * timeout.
 */
class LayerEffectTask implements Runnable{
    ARSession session = null;
    int layerIndex = -1;
    String effectZip = null;
    boolean[] applied = null;
    LayerEffectTask(ARSession session, int layerIndex, String effectZip, boolean[] applied)
    {
        this.session = session;
        this.layerIndex = layerIndex;
        this.effectZip = effectZip;
        this.applied = applied;
    }

    @Override
    public void run() {
        session.renderView.queueEvent(new LayerEffectRunnable(this));
        synchronized (session.renderModule)
        {
            try
            {
                session.renderModule.wait(600);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
    }
}
