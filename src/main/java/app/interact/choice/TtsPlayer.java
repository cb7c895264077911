/*
 * Plays one speech clip for an interactive choice, taken either from a local path or from an
 * http(s) URL that is first downloaded into a tts_audio cache folder beside the project directory.
 * play() cancels any earlier clip, bumps a generation counter, arms a five-second timeout on the
 * main-looper handler, then either downloads on a worker thread or prepares the local file
 * directly. Every later event (download result, completion, error, prepared) compares its captured
 * generation with the current one, so events from a superseded clip are dropped. Results reach the
 * caller at most once through notifyCallback, which clears the callback before invoking it.
 */
package app.interact.choice;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.security.MessageDigest;

import app.util6.FileDownloader2;

/**
 * 选项 TTS 播放器（本地 / 远端 URL）。
 * <p>
 * 远端文件在后台下载到 {projectDir 的上级目录}/tts_audio 后再 {@link MediaPlayer#prepare()}；
 * 切换选项时停上一条。
 */
final class TtsPlayer {

    /**
     * Receives true when playback ran to its natural end, or when speak got an empty url; false on
     * bad input, failed download or prepare, playback error or timeout.
     */
    interface Callback2 {
        void onComplete(boolean ended);
    }
    private static final int PREPARE_TIMEOUT_MS = 5000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;

    private Callback2 callback;
    /**
     * Bumped by every play and every reset; lambdas capture the value at scheduling time and
     * compare against it to ignore stale events.
     */
    private int generation;
    /**
     * Only play clears this, and markStarted sets it; the timeout acts only while it is still
     * false.
     */
    private boolean started;

    /**
     * The delay covers download plus prepare together. markStarted removes the task, and the
     * started check guards a run that was already dequeued.
     */
    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (started) {
                return;
            }
            finish(false);
        }
    };

    /** 停止播放并丢弃回调，不再通知。 */
    void stop() {
        reset(false);
    }

    void play(Context context, String projectDir, String url, Callback2 cb) {
        // Dropping the previous callback first means the old clip's caller is never notified, and
        // the generation bump invalidates its pending events.
        reset(false);
        callback = cb;
        started = false;
        // callback was just set to cb, so a non-null cb hears false here; a null cb hears nothing.
        if (context == null || TextUtils.isEmpty(url) || cb == null) {
            notifyCallback(false);
            return;
        }
        String trimmed = url.trim();
        final int gen = ++generation;

        handler.postDelayed(timeoutTask, PREPARE_TIMEOUT_MS);

        if (isHttpUrl(trimmed)) {
            final String projectPath = projectDir;
            // The download runs off the main thread; its result is handed back through the handler
            // so the player is created on the main looper.
            new Thread(() -> {
                File file = getCachedFile(projectPath, trimmed);
                handler.post(() -> {
                    // A stop, a new play or the timeout each bump generation during the download,
                    // which makes the downloaded file be ignored here.
                    if (gen != generation) {
                        return;
                    }
                    if (file == null || !file.isFile()) {
                        finish(false);
                        return;
                    }
                    startPlayback(file.getAbsolutePath(), gen, false);
                });
            }, "interact-tts-dl").start();
            return;
        }

        String path = resolveLocalPath(projectDir, trimmed);
        if (TextUtils.isEmpty(path)) {
            finish(false);
            return;
        }
        startPlayback(path, gen, false);
    }

    /**
     * Unlike play, an empty url counts as a successful end, and a null cb returns silently;
     * neither case stops a clip already playing.
     */
    void speak(Context context, String projectDir, String url, Callback2 cb) {
        if (cb == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            cb.onComplete(true);
            return;
        }
        play(context, projectDir, url, cb);
    }

    /**
     * @param naturalFinish true：已 start 后正常播完→ended；
     *                      false：准备失败、超时、播放出错→error
     */
    private void finish(boolean naturalFinish) {
        // The callback is kept so notifyCallback can still deliver it, while the generation bump
        // drops any listener posts still queued.
        reset(true);
        notifyCallback(naturalFinish);
    }

    private void reset(boolean preserveCallback) {
        handler.removeCallbacks(timeoutTask);
        generation++;
        releasePlayer();
        if (!preserveCallback) {
            callback = null;
        }
    }

    private void notifyCallback(boolean ended) {
        // Clearing before invoking means a callback that re-enters play or stop cannot have this
        // callback fired a second time.
        Callback2 cb = callback;
        callback = null;
        if (cb != null) {
            cb.onComplete(ended);
        }
    }

    private void markStarted() {
        started = true;
        handler.removeCallbacks(timeoutTask);
    }

    /**
     * Listeners are detached before stopping so the released player cannot report back, and
     * release has its own try so a failed stop still frees it.
     */
    private void releasePlayer() {
        MediaPlayer mp = player;
        player = null;
        if (mp != null) {
            try {
                mp.setOnCompletionListener(null);
                mp.setOnErrorListener(null);
                mp.setOnPreparedListener(null);
                if (mp.isPlaying()) {
                    mp.stop();
                }
            } catch (Exception ignored) {
            }
            try {
                mp.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Both callers here pass async as false, so prepare() blocks the calling thread until the
     * source is ready.
     */
    private void startPlayback(String path, int gen, boolean async) {
        if (gen != generation) {
            return;
        }
        try {
            MediaPlayer mp = new MediaPlayer();
            player = mp;
            mp.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build());
            // The generation is checked on the listener's thread and again after posting, because
            // a reset can land in between.
            mp.setOnCompletionListener(itemPlayer -> {
                if (gen != generation) {
                    return;
                }
                handler.post(() -> {
                    if (gen != generation) {
                        return;
                    }
                    finish(true);
                });
            });
            mp.setOnErrorListener((itemPlayer, what, extra) -> {
                if (gen != generation) {
                    // Returning true marks the error as handled, so MediaPlayer does not also
                    // invoke the completion listener.
                    return true;
                }
                handler.post(() -> {
                    if (gen != generation) {
                        return;
                    }
                    finish(false);
                });
                return true;
            });
            player.setDataSource(path);
            if (async) {
                player.setOnPreparedListener(itemPlayer -> {
                    handler.post(() -> {
                        // Comparing with player also rejects a prepared event from a player that
                        // has already been replaced.
                        if (gen != generation || itemPlayer != player) {
                            return;
                        }
                        try {
                            itemPlayer.start();
                            markStarted();
                        } catch (Exception e) {
                            finish(false);
                        }
                    });
                });
                mp.prepareAsync();
            } else {
                mp.prepare();
                mp.start();
                markStarted();
            }
        } catch (Exception e) {
            releasePlayer();
            finish(false);
        }
    }

    private static boolean isHttpUrl(String url) {
        return url.regionMatches(true, 0, "http://", 0, "http://".length())
                || url.regionMatches(true, 0, "https://", 0, "https://".length());
    }

    private static File getCacheDir(String projectDir) {
        File project = TextUtils.isEmpty(projectDir) ? null : new File(projectDir);
        File parent = project == null ? null : project.getParentFile();
        // A project path with no parent, such as a bare relative name, uses the project directory
        // itself as the cache base.
        File base = parent != null ? parent : project;
        if (base == null) {
            return null;
        }
        File dir = new File(base, "tts_audio");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }

    private static String resolveLocalPath(String projectDir, String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (url.startsWith("file://")) {
            return url;
        }
        File direct = new File(url);
        if (direct.isAbsolute() && direct.isFile()) {
            return direct.getAbsolutePath();
        }
        if (TextUtils.isEmpty(projectDir)) {
            return null;
        }
        try {
            // Canonical paths resolve ".." and symbolic links, so "../x.mp3" lands outside base
            // and fails the prefix test below.
            File base = new File(projectDir).getCanonicalFile();
            File target = new File(projectDir, url).getCanonicalFile();
            String prefix = base.getPath();
            if (!target.getPath().startsWith(prefix)) {
                return null;
            }
            return target.isFile() ? target.getAbsolutePath() : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static File getCachedFile(String projectDir, String url) {
        File dir = getCacheDir(projectDir);
        if (dir == null) {
            return null;
        }
        // The same url always maps to the same name, and any existing non-empty file is treated as
        // a cache hit.
        String name = md5(url) + getExtension(url);
        File file = new File(dir, name);
        if (file.isFile() && file.length() > 0) {
            return file;
        }
        // A non-zero result or an empty or missing file deletes any partial download, so the next
        // call retries instead of hitting the cache.
        if (FileDownloader2.download(url, dir.getAbsolutePath(), file.getName(), 1) != 0
                || !file.isFile() || file.length() <= 0) {
            file.delete();
            return null;
        }
        return file;
    }

    private static String getExtension(String url) {
        String clean = url;
        int q = clean.indexOf('?');
        if (q >= 0) {
            clean = clean.substring(0, q);
        }
        int dot = clean.lastIndexOf('.');
        int slash = clean.lastIndexOf('/');
        if (dot > slash && dot >= 0 && clean.length() - dot <= 5) {
            return clean.substring(dot);
        }
        return ".aac";
    }

    private static String md5(String value) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(value.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Each byte becomes two lowercase hex digits, giving a 32-character name.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // The decimal hashCode fallback may be negative, so the name can begin with "-".
            return String.valueOf(value.hashCode());
        }
    }
}
