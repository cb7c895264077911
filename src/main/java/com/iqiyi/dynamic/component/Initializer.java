/*
 * Configures and starts the dynamic component runtime for an application. Builder gathers the
 * application, debug flag, enabled aliases and a router callback; its two UI provider setters
 * write static fields straight away, read later through the static getters. init reads the
 * manifest meta-data and then runs its steps in a fixed order: logging, installer setup,
 * ComponentManager init, process mapping and warm-up, router loading, and finally the class loader
 * hook. setupProcesses fills the static Orpheus maps that decide which installer activity an
 * intent is routed to.
 */
package com.iqiyi.dynamic.component;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.iqiyi.dynamic.component.hook.DelegateClassLoader;
import com.iqiyi.dynamic.component.installer.ComponentInstallActivity;
import com.iqiyi.dynamic.component.installer.UiProvider;
import com.iqiyi.dynamic.component.installer.UniversalComponentInstaller;
import com.iqiyi.dynamic.component.service.IPCNative;
import com.iqiyi.dynamic.component.service.IPCService;
import com.iqiyi.dynamic.component.util.IoUtils;
import logging.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Initializer {
    public static class Builder {
        private Application mContext;
        private boolean mDebug;
        private List<String> mAliases = new ArrayList<>();
        private RouterInitializer mRouterInitializer;

        public Builder context(Application context) {
            mContext = context;
            return this;
        }

        /**
         * Also sets the DelegateClassLoader debug flag immediately, before build or init.
         */
        public Builder enableDebug(boolean debug) {
            mDebug = debug;
            DelegateClassLoader.sDebugClassLoader = debug;
            return this;
        }

        /**
         * Stored in a static field, so the last value set on any Builder applies process-wide.
         */
        public Builder recoveryUiProvider(UiProvider uiProvider) {
            sRecoveryUiProvider = uiProvider;
            return this;
        }

        public Builder installUiProvider(UiProvider uiProvider) {
            sInstallUiProvider = uiProvider;
            return this;
        }

        public Builder routerInitializer(RouterInitializer routerInitializer) {
            mRouterInitializer = routerInitializer;
            return this;
        }

        /**
         * 需要启用的组件别名
         */
        public Builder enabledComponentAlias(List<String> aliases) {
            mAliases = aliases;
            return this;
        }

        public Initializer build() {
            return new Initializer(this);
        }
    }

    /**
     * Receives the text of each file in the router assets folder, one call per file.
     */
    public interface RouterInitializer {
        /**
         * @param router router 文件的内容
         */
        void init(String router);
    }

    private static UiProvider sRecoveryUiProvider, sInstallUiProvider;

    private Builder mBuilder;

    public Initializer(Builder builder) {
        mBuilder = builder;
    }

    /**
     * Meta-data is never null here, because readMetaData returns an empty Bundle on failure; a
     * missing assets-folder key gives null, meaning the assets root.
     */
    public void init() {
        Bundle metaData = readMetaData(mBuilder.mContext);
        String assetsFolderName = metaData.getString("com.iqiyi.dc.assetsFolderName");
        Logger.setDebug(mBuilder.mDebug);
        // 初始化安装器
        UniversalComponentInstaller.init(mBuilder.mContext);
        // 初始化 ComponentManager
        ComponentManager.get().init(mBuilder.mContext, assetsFolderName, mBuilder.mAliases, mBuilder.mDebug);
        // 配置进程
        setupProcesses(metaData);
        // 加入 Router
        initRouters(assetsFolderName);
        // hook ClassLoader
        DelegateClassLoader.hook();
    }

    /**
     * Does nothing without a router callback. Each file under "router", or "<folder>/router", is
     * read and passed whole to the callback. Any IOException caught here skips the remaining
     * files.
     */
    private void initRouters(String assetsFolderName) {
        if (mBuilder.mRouterInitializer != null) {
            try {
                String routerPath;
                if (assetsFolderName == null) {
                    routerPath = "router";
                } else {
                    routerPath = assetsFolderName + "/router";
                }
                String[] routerAssets = mBuilder.mContext.getAssets().list(routerPath);
                if (routerAssets != null) {
                    for (String e : routerAssets) {
                        mBuilder.mRouterInitializer.init(IoUtils.readAsset(mBuilder.mContext, routerPath + "/" + e));
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Falls back to an empty Bundle when the package lookup fails or the manifest has no
     * meta-data, so callers can read keys without null checks.
     */
    private Bundle readMetaData(Context context) {
        Bundle metaData = null;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            metaData = ai.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (metaData == null) {
            metaData = new Bundle();
        }
        return metaData;
    }

    /**
     * processConfig is a ';'-separated list of "name@suffix" pairs; parts that do not split into
     * exactly two pieces are ignored. For "p:a@1", the key "p:a" maps to the installer and IPC
     * service class names with "_1" appended. warmup.processes is a comma-separated list. Only
     * names found there that also appear as a key are bound now; matching is by exact string.
     */
    private void setupProcesses(Bundle metaData) {
        Application application = mBuilder.mContext;
        String processConfig = metaData.getString("com.iqiyi.dc.processConfig");
        String warmUpProcesses = metaData.getString("com.iqiyi.dc.warmup.processes");
        List<String> warmupProcessList = new ArrayList<>();
        if (warmUpProcesses != null) {
            warmupProcessList.addAll(Arrays.asList(warmUpProcesses.split(",")));
        }
        if (processConfig != null) {
            String[] low2HighProcesses = processConfig.split(";");
            for (String low2HighProcess : low2HighProcesses) {
                String[] processPrefixPair = low2HighProcess.split("@");
                if (processPrefixPair.length == 2) {
                    String originalPkgName = processPrefixPair[0];
                    String friendIpcName = IPCService.class.getName() + "_" + processPrefixPair[1];
                    String friendInstallerName = ComponentInstallActivity.class.getName() + "_" + processPrefixPair[1];
                    Orpheus.sProcessInstallerMap.put(originalPkgName, friendInstallerName);
                    Orpheus.sProcessIpcMap.put(originalPkgName, friendIpcName);
                    // bind the process
                    if (warmupProcessList.contains(originalPkgName)) {
                        IPCNative.get(originalPkgName).bind(application);
                    }
                }
            }
        }
    }

    public static UiProvider getRecoveryUiProvider() {
        return sRecoveryUiProvider;
    }

    public static UiProvider getInstallUiProvider() {
        return sInstallUiProvider;
    }
}
