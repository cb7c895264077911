package com.iqiyi.video.download.config;

import java.io.File;
import java.io.IOException;

/**
 * One kind of config file kept beside a downloaded video (its record on disk): written when the
 * task is made or changes, read back to rebuild the task when the download list is lost.
 */
public interface ConfigFile<B> {

    boolean create(B bean);

    boolean update(B bean);

    boolean delete(B bean);

    /** The config file of bean. */
    File getFile(B bean);

    /** Whether file is a config file of this kind. */
    boolean isValidate(File file);

    /** Fills bean from file; false when the file cannot be read. */
    boolean parse(File file, B bean) throws IOException;
}
