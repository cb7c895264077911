/*
 * Holds location request settings put together through a builder. Each Builder method writes
 * straight into the single LocationConfig created with that builder, and build returns that same
 * instance.
 */
package com.velreren.baselib.privacy.permission;

import android.content.Context;

import java.util.Map;

import app.location.LocationCallback;

public class LocationConfig {
    private Context context;
    /**
     * level has no builder setter, so every built config reports 1.
     */
    private int level = 1;
    private int type;
    private LocationCallback listener;
    private String scene;
    private Map<String, String> params;
    private long interval;

    public Map<String, String> getParams() {
        return params;
    }

    public Context getContext() {
        return context;
    }

    public int getLevel() {
        return level;
    }

    public int getType() {
        return type;
    }

    public LocationCallback getListener() {
        return listener;
    }

    public String getScene() {
        return scene;
    }

    public long getInterval() {
        return interval;
    }

    /**
     * Private so instances come only from Builder.
     */
    private LocationConfig() {
    }

    public static final class Builder {
        private final LocationConfig config = new LocationConfig();

        /**
         * The context is stored as given, not converted to the application context.
         */
        public Builder(Context context) {
            config.context = context;
        }

        /**
         * Returns the same object on every call, so setters used after build also change configs
         * already returned.
         */
        public LocationConfig build() {
            return config;
        }

        public Builder params(Map<String, String> params) {
            config.params = params;
            return this;
        }

        public Builder type(int type) {
            config.type = type;
            return this;
        }

        public Builder listener(LocationCallback listener) {
            config.listener = listener;
            return this;
        }

        public Builder scene(String scene) {
            config.scene = scene;
            return this;
        }

        public Builder interval(long interval) {
            config.interval = interval;
            return this;
        }
    }
}
