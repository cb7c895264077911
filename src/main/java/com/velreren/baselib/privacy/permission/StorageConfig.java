package com.velreren.baselib.privacy.permission;

import android.content.Context;
import android.net.Uri;

import java.util.Map;

public class StorageConfig {
    /**
     * Callback shape for save results; StoragePermissionHub dispatches write broadcasts to
     * callbacks of this type.
     */
    public interface SimpleResultCallback {
        void onResult(boolean success, Uri uri, String path);
    }

    /**
     * Callback shape for read results, which add the picked file's name and MIME type;
     * StoragePermissionHub dispatches read broadcasts to it.
     */
    public interface FullResultCallback {
        void onResult(boolean success, Uri uri, String filename, String mimeType, String path);
    }

    /**
     * 1 means read and any other value means save, matching how SafStorageActivity reads its
     * "action" extra.
     */
    private int action = 1; //读取文件还是保存文件
    private Context context;
    private String mimeType = "image/*"; //表示感兴趣的文件类型

    /**
     * 保存文件时需要设置下面2个参数；读取文件时不需要
     */
    private String savedFilePath; //自己手机上需要保存的文件绝对路径
    private String savedFileTitle; //保存到某个目录时文件的别名

    private String bizName;
    private Map<String, String> extras;

    private SimpleResultCallback callback;
    private FullResultCallback fullCallback;

    public int getAction() {
        return action;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    public Context getContext() {
        return context;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getSavedFilePath() {
        return savedFilePath;
    }

    public String getSavedFileTitle() {
        return savedFileTitle;
    }

    public String getBizName() {
        return bizName;
    }

    public FullResultCallback getFullCallback() {
        return fullCallback;
    }

    public SimpleResultCallback getCallback() {
        return callback;
    }

    private StorageConfig() {
    }

    public static final class Builder {
        private final StorageConfig config;

        public Builder(Context context) {
            // The context is stored as given and is not replaced by an application context.
            config = new StorageConfig();
            config.context = context;
        }

        public StorageConfig build() {
            // Returns the same config on every call rather than a copy.
            return config;
        }

        public Builder action(int action) {
            config.action = action;
            return this;
        }

        public Builder mimeType(String mimeType) {
            config.mimeType = mimeType;
            return this;
        }

        public Builder savedFilePath(String path) {
            config.savedFilePath = path;
            return this;
        }

        public Builder savedFileTitle(String title) {
            config.savedFileTitle = title;
            return this;
        }

        public Builder callback(SimpleResultCallback callback) {
            this.config.callback = callback;
            return this;
        }
    }
}
