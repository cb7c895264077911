/*
 * Passes each HTTP record straight to HttpDeliver without changing or filtering it.
 */
package com.velreren.qyapm.agent.android.collector;

import com.velreren.qyapm.agent.android.deliver.HttpDeliver;
import com.velreren.qyapm.agent.android.model.HttpModel;

public class HttpCollector {

    public static void collect(HttpModel model) {
        HttpDeliver.send(model); //如果有问题，可以在deliver前做转换工作
    }
}
