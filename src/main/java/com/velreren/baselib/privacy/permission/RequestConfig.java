/*
 * Holds the options for one permission request: context, permissions, dialog texts, style, biz and
 * module names, extra parameters and a result callback. The Builder writes straight into one
 * private instance and build() returns that same instance, so setters called after build() still
 * change the returned config. Getters return the stored references as they are, including the
 * permissions array and the params map.
 */
package com.velreren.baselib.privacy.permission;

import android.content.Context;

import java.util.List;
import java.util.Map;

public class RequestConfig {

    /**
     * Receives the granted list and a message, the same pair PrivacyPermissionActivity puts in its
     * broadcast.
     */
    public interface ResultCallback {

        void onResult(List<String> grantedPermissions, String message);
    }

    private Map<String, String> params;

    private Context context;

    private ResultCallback callback;

    private String[] permissions;

    private String systemDialogTitle;

    private String systemDialogContent;

    private String sceneTitle;

    private String sceneContent;

    /**
     * Defaults to 1, the same fallback PrivacyPermissionActivity uses when no style extra arrives;
     * 2 is the only other value it accepts.
     */
    private int style = 1;

    private String moduleName;

    private String bizName;

    private String sceneType;

    /**
     * Defaults to true, like the allow_time_limit_guide extra.
     */
    private boolean allowTimeLimitGuide = true;

    public Map<String, String> getParams() {
        return params;
    }

    public Context getContext() {
        return context;
    }

    public ResultCallback getCallback() {
        return callback;
    }

    public String[] getPermissions() {
        return permissions;
    }

    public String getSystemDialogTitle() {
        return systemDialogTitle;
    }

    public String getSystemDialogContent() {
        return systemDialogContent;
    }

    public String getSceneTitle() {
        return sceneTitle;
    }

    public String getSceneContent() {
        return sceneContent;
    }

    public int getStyle() {
        return style;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getBizName() {
        return bizName;
    }

    public String getSceneType() {
        return sceneType;
    }

    public boolean isAllowTimeLimitGuide() {
        return allowTimeLimitGuide;
    }

    /**
     * Private, so instances come only from Builder.
     */
    private RequestConfig() {}

    public static final class Builder {

        /**
         * One instance per builder; build() returns this object, not a copy, so calling build()
         * twice gives the same config.
         */
        private final RequestConfig config = new RequestConfig();

        /**
         * Context is the only value set at construction; the other fields keep their defaults
         * until their setters run.
         */
        public Builder(Context context) {
            this.config.context = context;
        }

        public RequestConfig build() {
            return config;
        }

        public Builder setParams(Map<String, String> params) {
            this.config.params = params;
            return this;
        }

        public Builder setCallback(ResultCallback callback) {
            this.config.callback = callback;
            return this;
        }

        /**
         * Stores the array reference, so later changes to the array show up in the config.
         */
        public Builder setPermissions(String[] permissions) {
            this.config.permissions = permissions;
            return this;
        }

        public Builder setSystemDialogTitle(String systemDialogTitle) {
            this.config.systemDialogTitle = systemDialogTitle;
            return this;
        }

        public Builder setSystemDialogContent(String systemDialogContent) {
            this.config.systemDialogContent = systemDialogContent;
            return this;
        }

        public Builder setSceneTitle(String sceneTitle) {
            this.config.sceneTitle = sceneTitle;
            return this;
        }

        public Builder setSceneContent(String sceneContent) {
            this.config.sceneContent = sceneContent;
            return this;
        }

        public Builder setStyle(int style) {
            this.config.style = style;
            return this;
        }

        public Builder setModuleName(String moduleName) {
            this.config.moduleName = moduleName;
            return this;
        }

        public Builder setBizName(String bizName) {
            this.config.bizName = bizName;
            return this;
        }

        public Builder setAllowTimeLimitGuide(boolean allowTimeLimitGuide) {
            this.config.allowTimeLimitGuide = allowTimeLimitGuide;
            return this;
        }
    }
}
