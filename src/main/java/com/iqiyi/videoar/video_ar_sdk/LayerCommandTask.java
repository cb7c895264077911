/*
 * Makes a layer command synchronous for the caller. It queues a LayerCommandRunnable on the render
 * view's GL thread, then waits on renderModule for up to 600 ms while the runnable completes; the
 * reply is left in the shared result array.
 */
package com.iqiyi.videoar.video_ar_sdk;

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
        final boolean[] done = new boolean[1];
        final LayerCommandRunnable command = new LayerCommandRunnable(this);
        // The lock is held while queueing, so the render thread's notifyAll cannot fire before
        // wait releases the lock here.
        synchronized (session.renderModule)
        {
            session.renderView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    command.run();
                    synchronized (session.renderModule) {
                        done[0] = true;
                        session.renderModule.notifyAll();
                    }
                }
            });
            try
            {
                long deadline = System.currentTimeMillis() + 600;
                long remaining = 600;
                // The done flag filters out early wakeups, including the inner runnable's own
                // notifyAll, which fires before done is set. Because remaining is recomputed from
                // a fixed deadline, repeated wakeups still add up to 600 ms. If the deadline
                // passes first, run returns and result[0] may still be unset.
                while (!done[0] && remaining > 0)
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
