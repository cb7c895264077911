package com.iqiyi.videoview.playerpresenter.gesture;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.jobmanager.PlayerJob;

/**
 * Background job that deletes everything under a folder (recursively), except the paths added
 * with addExcludedPath and the folders that hold them.
 */
public class DeleteFileJob extends PlayerJob {
    private final String path;
    private final List<String> excludedPaths = new ArrayList<>();

    public DeleteFileJob(int jobId, String path) {
        super(jobId);
        this.path = path;
    }

    public void addExcludedPath(String excludedPath) {
        if (excludedPath != null) {
            excludedPaths.add(new File(excludedPath).getAbsolutePath());
        }
    }

    @Override
    public Object onRun(Object[] params) throws Throwable {
        if (path != null) {
            File[] children = new File(path).listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        return null;
    }

    private void delete(File file) {
        String absolute = file.getAbsolutePath();
        for (String excluded : excludedPaths) {
            if (excluded.equals(absolute) || excluded.startsWith(absolute + File.separator)) {
                if (file.isDirectory() && !excludedPaths.contains(absolute)) {
                    File[] children = file.listFiles();
                    if (children != null) {
                        for (File child : children) {
                            delete(child);
                        }
                    }
                }
                return;
            }
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        file.delete();
    }
}
