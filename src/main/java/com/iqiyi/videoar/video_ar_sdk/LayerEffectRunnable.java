/*
 * Runs on the render thread. It sends set_layer_effect with the task's layer index and effect zip,
 * lets handleStickerResult turn the reply into the applied array, then sets the task's done flag
 * and wakes its waiter.
 */
package com.iqiyi.videoar.video_ar_sdk;

import org.json.JSONObject;

class LayerEffectRunnable implements Runnable{

    LayerEffectTask task = null;
    LayerEffectRunnable(LayerEffectTask t)
    {
        this.task = t;
    }

    @Override
    public void run()
    {
        // A failed put only logs, and the command is still sent with whatever fields were added.
        JSONObject json = new JSONObject();
        try {
            json.put("index", task.layerIndex);
            json.put("effect_zip", task.effectZip);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String retValue = task.session.renderModule.sendCommand("set_layer_effect", json.toString());
        task.session.handleStickerResult(retValue, task.applied);
        // done is written under the renderModule lock that LayerEffectTask waits on, so the waiter
        // sees the new value when it wakes.
        synchronized (task.session.renderModule)
        {
            task.done = true;
            task.session.renderModule.notifyAll();
        }
    }
}
