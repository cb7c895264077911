/*
 * Deletes leftover native-library files from app storage in a background job posted to
 * JobScheduler2, and returns without waiting for that job. The job first clears files-directory
 * entries whose names start with one of six "libs-N_0_" prefixes. It then removes "dl_lib"
 * directories under the files directory and under a path built from the package name. Last, it
 * removes cache-directory entries that carry both such a prefix and the update-temp suffix, all
 * through LibsVerManager.deleteRecursively.
 */
package player.kernel;

import android.content.Context;

import com.velreren.video.child.utils.StringUtils;

import java.io.File;

import org.teldetix.video.jobmanager.PlayerJob;
import org.velreren.basecore.jobquequ.JobScheduler2;

public class LibCleaner {

    public static void scheduleCleanup(final Context context) {
        JobScheduler2.postJob(new PlayerJob(500) {
            @Override
            public Object onRun(final Object[] objects) {
                File filesDir = context.getApplicationContext().getFilesDir();
                File f;
                if (filesDir != null && filesDir.exists()) {
                    // listFiles returns null when the directory cannot be read, so the null check
                    // guards the loop.
                    File[] filesList = filesDir.listFiles();
                    if (filesList != null && filesList.length > 0) {
                        for (File file1 : filesList) {
                            if (file1 != null && file1.exists()) {
                                String name_file = file1.getName();
                                // For example, "libs-6_0_abc" is deleted, while "libs-8_0_abc" or
                                // "libs-6_1_abc" matches no prefix and stays.
                                if (name_file.startsWith("libs-5_0_")
                                        || name_file.startsWith("libs-6_0_")
                                        || name_file.startsWith("libs-7_0_")
                                        || name_file.startsWith("libs-9_0_")
                                        || name_file.startsWith("libs-10_0_")
                                        || name_file.startsWith("libs-11_0_")) {
                                    LibsVerManager.deleteRecursively(file1);
                                }
                            }
                        }
                    }

                    f = new File(filesDir.getAbsolutePath() + File.separator + "dl_lib");
                    if (f.exists() && f.isDirectory()) {
                        LibsVerManager.deleteRecursively(f);
                    }
                }


                // This second location comes from the package name rather than getFilesDir; if it
                // is the same directory already removed above, exists() is false and nothing more
                // happens.
                f = new File("/data/data/" + context.getPackageName() + "/files/" + File.separator + "dl_lib");
                if (f.exists() && f.isDirectory()) {
                    LibsVerManager.deleteRecursively(f);
                }

                String cache_dir = LibraryPaths.getCacheDir(context);
                if (!StringUtils.isEmpty(cache_dir)) {
                    File dir = new File(cache_dir);
                    if (dir.exists()) {
                        File[] filesList = dir.listFiles();
                        if (filesList != null && filesList.length > 0) {
                            for (File file1 : filesList) {
                                if (file1 != null && file1.exists()) {
                                    String name_file = file1.getName();
                                    // The negated test skips an entry unless it both ends with the
                                    // update-temp suffix and starts with a listed prefix, e.g.
                                    // "libs-7_0_x_com_velreren_video_core_update_temp" is deleted
                                    // but "libs-7_0_x" is kept.
                                    if (!(name_file.endsWith("_com_velreren_video_core_update_temp")
                                            && (name_file.startsWith("libs-5_0_")
                                            || name_file.startsWith("libs-6_0_")
                                            || name_file.startsWith("libs-7_0_")
                                            || name_file.startsWith("libs-9_0_")
                                            || name_file.startsWith("libs-10_0_")
                                            || name_file.startsWith("libs-11_0_")))) {
                                        continue;
                                    }
                                    LibsVerManager.deleteRecursively(file1);
                                }
                            }
                        }
                    }
                }
                // The job yields no result, so the caller gets no signal of what was deleted.
                return null;
            }
        });
    }
}
