/*
 * Serves grading configurations by product id from an in-memory map. At construction it
 * initializes the preferences registry with the given context and then opens the "DEVICE_GRADING"
 * key-value store.
 */
package com.iqiyi.device.grading.cache;

import provider.ConfigProvider;

import android.content.Context;

import grading.GradingConfig;

import java.util.HashMap;
import java.util.Map;

import app.storage4.KeyValueStore;
import app.storage4.PreferencesRegistry;

public class GCache implements ConfigProvider {

    private KeyValueStore store;
    private final Map<String, GradingConfig> configs = new HashMap<>();

    public GCache(Context context) {
        PreferencesRegistry.init(context);
        this.store = PreferencesRegistry.getStoreByName("DEVICE_GRADING");
    }

    @Override
    public GradingConfig getConfig(String productId) {
        if (productId == null) {
            return null;
        }
        synchronized (configs) {
            return configs.get(productId);
        }
    }
}
