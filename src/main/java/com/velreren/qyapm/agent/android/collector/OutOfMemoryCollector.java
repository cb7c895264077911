package com.velreren.qyapm.agent.android.collector;

import com.velreren.qyapm.agent.android.deliver.OutOfMemoryDeliver;
import com.velreren.qyapm.agent.android.model.OutOfMemoryModel;

public class OutOfMemoryCollector {

    /**
     * Forwards the leak analysis result to OutOfMemoryDeliver as it is.
     */
    public static void collect(OutOfMemoryModel model) {
        OutOfMemoryDeliver.send(model);
    }
}
