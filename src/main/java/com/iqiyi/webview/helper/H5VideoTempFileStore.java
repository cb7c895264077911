/*
 * Stages an H5 video in the app cache as a sequence of ordered chunks and checks it as MP4 before
 * it is handed on. A task moves through create, which checks the size cap and free space and
 * assigns an id and temp file; appendChunk, which takes chunks strictly in index order and
 * tolerates an identical resend of the last one; commit, which checks counts and sizes, syncs the
 * file and checks its header; then getTaskForUpload and discard. Every public method synchronizes
 * on the store, which guards the task map and its tasks. A task that is not committing expires two
 * minutes after its last accepted or resent chunk and is removed on its next lookup.
 */
package com.iqiyi.webview.helper;

import android.content.Context;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import logging.Logger2;

import com.iqiyi.webview.JSObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class H5VideoTempFileStore {

    /**
     * Largest accepted chunk, 256 KiB; also reported in each task's toJSON.
     */
    private static final int CHUNK_SIZE = 256 * 1024;
    /**
     * 100 MiB cap on a declared video size, enforced in create.
     */
    private static final long MAX_FILE_BYTES = 100L * 1024 * 1024;
    private static final long ORPHAN_TTL_MS = 6L * 60 * 60 * 1000;

    private final File tempDir;
    /**
     * Tasks by id; only touched under the store's monitor, so the private helpers rely on being
     * called from the synchronized public methods.
     */
    private final Map<String, VideoSaveTask> tasks = new HashMap<>();
    private final Random random = new Random();

    public H5VideoTempFileStore(@Nullable Context context) {
        // Without a context or cache dir, tempDir stays null, every create fails with WRITE_FAILED
        // and cleanupOrphans does nothing.
        File cacheDir = context == null || context.getApplicationContext() == null
                ? null
                : context.getApplicationContext().getCacheDir();
        if (cacheDir != null) {
            tempDir = new File(cacheDir, "h5_video_temp");
        } else {
            tempDir = null;
        }
    }

    private void ensureExternalSpace(long requiredBytes) throws VideoSaveException {
        File externalDir = Environment.getExternalStorageDirectory();
        // A usable-space result of zero is treated as unknown rather than full, so this fails only
        // when a positive free-space figure is smaller than the request.
        long availableBytes = externalDir == null ? 0 : externalDir.getUsableSpace();
        if (availableBytes > 0 && requiredBytes > availableBytes) {
            throw new VideoSaveException("INSUFFICIENT_STORAGE", "存储空间不足");
        }
    }

    private void ensureCacheSpace(long requiredBytes) throws VideoSaveException {
        if (tempDir == null) {
            throw new VideoSaveException("WRITE_FAILED", "缓存目录不可用");
        }
        // Before the first task the temp dir may not exist yet, so free space is read from its
        // parent, the cache dir.
        File availabilityDir = tempDir.exists() ? tempDir : tempDir.getParentFile();
        long availableBytes = availabilityDir == null ? 0 : availabilityDir.getUsableSpace();
        if (availableBytes > 0 && requiredBytes > availableBytes) {
            throw new VideoSaveException("INSUFFICIENT_STORAGE", "存储空间不足");
        }
    }

    private File ensureTempDir() throws VideoSaveException {
        if (tempDir == null) {
            throw new VideoSaveException("WRITE_FAILED", "缓存目录不可用");
        }
        if (!tempDir.exists() && !tempDir.mkdirs()) {
            throw new VideoSaveException("WRITE_FAILED", "创建临时目录失败");
        }
        return tempDir;
    }

    // 逐个扫描文件头部的 MP4 box，找到 ftyp 标记即认为是 MP4 文件
    static boolean isMp4File(File file) {
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            byte[] header = new byte[4096];
            int length = inputStream.read(header);
            int offset = 0;
            // Each box header is a 4-byte big-endian size followed by a 4-byte type, and the loop
            // needs all 8 header bytes within what was read. An empty file, where read returns -1,
            // or a very short one therefore yields false. A file starting with a 24-byte ftyp box
            // returns true at offset 0, while a leading 16-byte box of another type moves the
            // check to offset 16.
            while (offset + 8 <= length) {
                if (header[offset + 4] == 'f'
                        && header[offset + 5] == 't'
                        && header[offset + 6] == 'y'
                        && header[offset + 7] == 'p') {
                    return true;
                }
                int boxSize = ((header[offset] & 0xff) << 24)
                        | ((header[offset + 1] & 0xff) << 16)
                        | ((header[offset + 2] & 0xff) << 8)
                        | (header[offset + 3] & 0xff);
                // Sizes below 8 stop the scan, including 0 and 1, which in MP4 mean "to end of
                // file" and "64-bit size". An addition that overflows int also stops it, so every
                // step moves forward by at least 8 bytes.
                if (boxSize < 8 || offset + boxSize <= offset) {
                    return false;
                }
                offset += boxSize;
            }
            return false;
        } catch (IOException e) {
            // A missing or unreadable file counts as not MP4.
            return false;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Linear scan over live tasks; lets cleanupOrphans skip files still being written or awaiting
     * upload.
     */
    private boolean isTaskFile(File file) {
        for (VideoSaveTask task : tasks.values()) {
            if (file.equals(task.file)) {
                return true;
            }
        }
        return false;
    }

    private void removeTask(@NonNull VideoSaveTask task) {
        // Closes and deletes the file before dropping the entry. A removed task leaves nothing on
        // disk unless the delete fails, which is only logged.
        task.delete();
        tasks.remove(task.taskId);
    }

    @NonNull
    private VideoSaveTask getTask(@Nullable String taskId, boolean allowCommitting) throws VideoSaveException {
        VideoSaveTask task = tasks.get(taskId);
        if (task == null) {
            throw new VideoSaveException("TASK_NOT_FOUND", "任务不存在");
        }
        // Committing tasks are exempt from expiry, and callers other than upload get
        // TASK_COMMITTING for them. An expired task is removed, with its file, during this lookup
        // rather than by a timer.
        if ("committing".equals(task.status)) {
            if (!allowCommitting) {
                throw new VideoSaveException("TASK_COMMITTING", "任务正在保存");
            }
        } else if (task.isExpired()) {
            removeTask(task);
            throw new VideoSaveException("TASK_EXPIRED", "任务已过期");
        }
        return task;
    }

    public synchronized boolean abort(@Nullable String taskId) throws VideoSaveException {
        VideoSaveTask task = tasks.get(taskId);
        if (task == null) {
            return false;
        }
        // Unknown ids return false. A committing task cannot be aborted, only discarded.
        if ("committing".equals(task.status)) {
            throw new VideoSaveException("TASK_COMMITTING", "任务正在保存，不能取消");
        }
        removeTask(task);
        Logger2.info("H5VideoTempFileStore", "task aborted, id=", taskId);
        return true;
    }

    @NonNull
    public synchronized VideoSaveTask appendChunk(
            @Nullable String taskId,
            int chunkIndex,
            @Nullable byte[] chunkBytes,
            @Nullable Long decodedBytes
    ) throws VideoSaveException {
        VideoSaveTask task = getTask(taskId, false);
        if (chunkBytes == null || chunkBytes.length == 0) {
            throw new VideoSaveException("INVALID_CHUNK", "分片解码后为空");
        }
        if (chunkBytes.length > CHUNK_SIZE) {
            throw new VideoSaveException("INVALID_CHUNK", "单个分片超过 " + CHUNK_SIZE + " 字节");
        }
        // decodedBytes is unboxed and compared numerically with the real length; null skips the
        // check.
        if (decodedBytes != null && decodedBytes != chunkBytes.length) {
            throw new VideoSaveException("INVALID_CHUNK", "decodedBytes 与分片实际长度不一致");
        }
        // An identical resend of the last accepted chunk is acknowledged without writing. After
        // chunks 0 to 2 nextIndex is 3, so index 2 with the same bytes only refreshes expiry, and
        // with different bytes it fails. At nextIndex 0 lastChunk is null, so index -1 falls
        // through to the order check.
        if (chunkIndex == task.nextIndex - 1 && task.lastChunk != null) {
            if (!Arrays.equals(task.lastChunk, chunkBytes)) {
                throw new VideoSaveException("CHUNK_CONTENT_MISMATCH", "同一分片序号的重试内容不一致");
            }
            task.refreshExpiry();
            return task;
        }
        if (chunkIndex != task.nextIndex) {
            throw new VideoSaveException("CHUNK_OUT_OF_ORDER", "分片序号与当前任务进度不一致");
        }
        // Checked before writing so the file never grows past the declared total.
        if (task.receivedBytes + chunkBytes.length > task.totalBytes) {
            throw new VideoSaveException("INVALID_CHUNK", "分片超过声明的总大小");
        }

        // The validation errors above leave the task in place for a corrected retry; a space or
        // write failure from here on removes the task and its partial file.
        try {
            ensureCacheSpace(chunkBytes.length);
            task.appendBytes(chunkBytes);
            return task;
        } catch (VideoSaveException e) {
            removeTask(task);
            throw e;
        } catch (IOException e) {
            Logger2.error("H5VideoTempFileStore", "append failed, id=" + taskId, e);
            removeTask(task);
            throw new VideoSaveException("WRITE_FAILED", "临时文件写入失败");
        }
    }

    @NonNull
    public synchronized VideoSaveTask commit(
            @Nullable String taskId,
            int totalChunks,
            @Nullable Long totalBytes
    ) throws VideoSaveException {
        VideoSaveTask task = getTask(taskId, false);
        if (totalChunks < 0) {
            throw new VideoSaveException("INVALID_PARAMS", "totalChunks 无效");
        }
        // nextIndex, receivedBytes and any given totalBytes must all agree. For chunks of 256 KiB,
        // 256 KiB and 100 bytes, totalChunks must be 3 and the declared total 524,388 bytes.
        if (totalChunks != task.nextIndex
                || task.receivedBytes != task.totalBytes
                || (totalBytes != null && totalBytes != task.totalBytes)) {
            removeTask(task);
            throw new VideoSaveException("FILE_SIZE_MISMATCH", "分片数量或总字节数与任务不一致");
        }
        // Flush and sync before reading the header so the check sees every written byte. A
        // zero-byte task never opened a stream and passes this step, but then fails the MP4 check
        // because no file exists.
        if (!task.flushAndClose()) {
            removeTask(task);
            throw new VideoSaveException("WRITE_FAILED", "临时文件写入失败");
        }
        if (!isMp4File(task.file)) {
            removeTask(task);
            throw new VideoSaveException("UNSUPPORTED_VIDEO", "不是有效的 MP4 文件");
        }
        // From here the task ignores expiry, refuses abort, append and a second commit, and
        // survives removeAllExceptCommitting until discard.
        task.status = "committing";
        Logger2.info("H5VideoTempFileStore", "task committing, id=", taskId, ", bytes=", String.valueOf(task.receivedBytes));
        return task;
    }

    public synchronized void cleanupOrphans() {
        if (tempDir == null || !tempDir.exists()) {
            return;
        }
        File[] files = tempDir.listFiles();
        if (files == null) {
            return;
        }
        // Only untracked regular files last modified more than six hours ago are deleted;
        // directories are skipped.
        long deadline = System.currentTimeMillis() - ORPHAN_TTL_MS;
        for (File file : files) {
            if (!file.isFile() || isTaskFile(file)) {
                continue;
            }
            if (file.lastModified() < deadline && !file.delete()) {
                Logger2.error("H5VideoTempFileStore", "delete orphan temp file failed: " + file.getName());
            }
        }
    }

    @NonNull
    public synchronized VideoSaveTask create(@Nullable String fileName, long totalBytes) throws VideoSaveException {
        // Size and space are checked before any task exists, so a rejected request leaves no task
        // behind.
        if (totalBytes > MAX_FILE_BYTES) {
            throw new VideoSaveException("FILE_TOO_LARGE", "视频不能超过 100 MiB");
        }
        ensureCacheSpace(totalBytes);
        ensureExternalSpace(totalBytes);
        File dir = ensureTempDir();
        // Current millis, an underscore and a number from 100000 to 999999; the same id names the
        // temp file.
        String taskId = System.currentTimeMillis() + "_" + (100000 + random.nextInt(900000));
        File file = new File(dir, taskId + ".mp4");
        // A null or empty name falls back to VID_ plus the local date and time as yyyyMMdd_HHmmss
        // with .mp4, and Locale.US keeps the digits ASCII. Any other name is used as given.
        String safeFileName = fileName == null || fileName.length() == 0
                ? new SimpleDateFormat("'VID'_yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".mp4"
                : fileName;
        VideoSaveTask task = new VideoSaveTask(taskId, file, safeFileName, totalBytes);
        tasks.put(taskId, task);
        Logger2.info("H5VideoTempFileStore", "task created, id=", taskId, ", totalBytes=", String.valueOf(totalBytes));
        return task;
    }

    public synchronized void discard(@Nullable String taskId) {
        VideoSaveTask task = tasks.get(taskId);
        if (task != null) {
            removeTask(task);
        }
    }

    @NonNull
    public synchronized VideoSaveTask getTaskForUpload(@Nullable String taskId) throws VideoSaveException {
        // Unlike the other lookups this accepts a committing task, which is how the finished file
        // is reached.
        return getTask(taskId, true);
    }

    public synchronized void removeAllExceptCommitting() {
        // Deletes every task still writing, along with its file, and keeps committing ones;
        // iterator.remove lets entries be dropped during iteration.
        Iterator<Map.Entry<String, VideoSaveTask>> iterator = tasks.entrySet().iterator();
        while (iterator.hasNext()) {
            VideoSaveTask task = iterator.next().getValue();
            if ("committing".equals(task.status)) {
                continue;
            }
            task.delete();
            iterator.remove();
        }
    }

    /**
     * Carries a code such as TASK_EXPIRED beside a readable message; toJSON emits both.
     */
    public static class VideoSaveException extends Exception {
        private final String errorCode;

        public VideoSaveException(@NonNull String errorCode, @NonNull String message) {
            super(message);
            this.errorCode = errorCode;
        }

        @NonNull
        public String getErrorCode() {
            return errorCode;
        }

        @NonNull
        public JSObject toJSON() {
            JSObject object = new JSObject();
            object.put("errorCode", errorCode);
            object.put("message", getMessage());
            return object;
        }
    }

    public static class VideoSaveTask {
        private final String taskId;
        private final File file;
        private final String fileName;
        private final long totalBytes;
        /**
         * Starts as writing, and commit switches it to committing; nothing else assigns it.
         */
        private String status = "writing";
        private int nextIndex;
        private long receivedBytes;
        private long expiresAt;
        /**
         * Opened on the first appended chunk and closed by flushAndClose; null before any data and
         * after closing.
         */
        private FileOutputStream output;
        /**
         * Kept so that an identical resend of the last chunk can be recognised; it holds up to one
         * chunk of memory per task.
         */
        private byte[] lastChunk;

        VideoSaveTask(
                @NonNull String taskId,
                @NonNull File file,
                @NonNull String fileName,
                long totalBytes
        ) {
            this.taskId = taskId;
            this.file = file;
            this.fileName = fileName;
            this.totalBytes = totalBytes;
            refreshExpiry();
        }

        void delete() {
            flushAndClose();
            if (file != null && file.exists() && !file.delete()) {
                Logger2.error("H5VideoTempFileStore", "delete temp file failed: " + file.getName());
            }
        }

        boolean flushAndClose() {
            if (output == null) {
                return true;
            }
            // Close is attempted even if flush or sync failed, and output is cleared either way,
            // so a second call returns true without touching the file.
            boolean success = true;
            try {
                output.flush();
                output.getFD().sync();
            } catch (IOException e) {
                success = false;
                Logger2.error("H5VideoTempFileStore", "flush temp file failed", e);
            }
            try {
                output.close();
            } catch (IOException e) {
                success = false;
                Logger2.error("H5VideoTempFileStore", "close temp file failed", e);
            }
            output = null;
            return success;
        }

        @NonNull
        public String getFileName() {
            return fileName;
        }

        @NonNull
        public File getFile() {
            return file;
        }

        @NonNull
        public String getTaskId() {
            return taskId;
        }

        public long getReceivedBytes() {
            return receivedBytes;
        }

        boolean isExpired() {
            return System.currentTimeMillis() > expiresAt;
        }

        @NonNull
        public JSObject toJSON() {
            JSObject object = new JSObject();
            object.put("taskId", taskId);
            object.put("chunkBytes", CHUNK_SIZE);
            object.put("nextIndex", nextIndex);
            object.put("receivedBytes", receivedBytes);
            object.put("maxFileBytes", MAX_FILE_BYTES);
            object.put("expiresAt", expiresAt);
            object.put("status", status);
            return object;
        }

        void refreshExpiry() {
            // Two minutes from now; set on creation, on each written chunk and on an identical
            // resend.
            expiresAt = System.currentTimeMillis() + 2L * 60 * 1000;
        }

        void appendBytes(@NonNull byte[] chunkBytes) throws IOException {
            if (output == null) {
                output = new FileOutputStream(file);
            }
            output.write(chunkBytes);
            // Counters move only after write returns. If write throws, appendChunk removes the
            // whole task.
            receivedBytes += chunkBytes.length;
            nextIndex += 1;
            lastChunk = chunkBytes;
            refreshExpiry();
        }
    }
}
