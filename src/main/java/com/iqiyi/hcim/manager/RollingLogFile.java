package com.iqiyi.hcim.manager;

import java.io.File;

/**
 * Base of the IM SDK's rolling log files: a subclass names the directory, the current file while it
 * still has room (null when full), the name of the next file, and what a new file starts with.
 */
public abstract class RollingLogFile {

    protected abstract File getDirectory();

    protected abstract String getNewFileName();

    protected abstract File getValidFile();

    protected abstract void onNewFileCreated(File newFile);
}
