package com.iqiyi.videoar.video_ar_sdk;

/**
 * Blocks the calling thread until the render thread handles the command or 600 ms pass, whichever
 * comes first.
 */
class LayerCommandTask implements Runnable{
    ARSession session = null;
    String json = null;
    int layerIndex = -1;
    String layerCommand = null;
    String[] result = null;
    LayerCommandTask(ARSession session, String json, int layerIndex, String layerCommand, String[] result)
    {
        this.session = session;
        this.json = json;
        this.layerIndex = layerIndex;
        this.layerCommand = layerCommand;
        this.result = result;
    }

    @Override
    public void run() {
        session.renderView.queueEvent(new LayerCommandRunnable(this));
        synchronized (session.renderModule)
        {
            try
            {
                // Bounded wait: if the render thread never runs the event, the caller resumes
                // after 600 ms with result untouched.
                session.renderModule.wait(600);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
    }
}
