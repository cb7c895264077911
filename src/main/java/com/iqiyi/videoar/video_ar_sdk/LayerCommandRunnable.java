/*
 * Runs on the render thread. It copies the task's JSON, adds layer_index and layer_command, sends
 * the result as send_layer_command, and stores the reply in result[0] for the waiting caller.
 */
package com.iqiyi.videoar.video_ar_sdk;

import org.json.JSONObject;

class LayerCommandRunnable implements Runnable{
    LayerCommandTask task = null;
    LayerCommandRunnable(LayerCommandTask lpt)
    {
        task = lpt;
    }

    @Override
    public void run()
    {
        try
        {
            JSONObject json = new JSONObject(task.json);
            json.put("layer_index", task.layerIndex);
            json.put("layer_command", task.layerCommand);
            task.result[0] = task.session.renderModule.sendCommand("send_layer_command", json.toString());
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        // Notifies even after a parse or send exception, so the waiter in LayerCommandTask wakes
        // at once instead of running out its timeout.
        synchronized (task.session.renderModule)
        {
            task.session.renderModule.notifyAll();
        }
    }
}
