package com.iqiyi.video.download.config;

import java.util.List;

/**
 * Reads download tasks back from the config files under some folders, and writes tasks into their
 * config files.
 */
public interface ConfigMgr<B> {

    List<B> readFromConfig(List<String> paths);

    List<B> readFromConfig(String path);

    boolean writeToConfig(List<B> beans);

    boolean writeToConfig(B bean);
}
