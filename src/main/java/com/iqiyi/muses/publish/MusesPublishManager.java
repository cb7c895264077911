/*
 * Entry point for publishing, built as a lazily created singleton. Every publish and upload call
 * is handed to MusesUploadManager.INSTANCE, and video publishing also passes the shared static
 * tokenProvider. publishVideo is publishVideoWithMeta without a title or content. PublishListener
 * receives prepared parameters, integer progress, completion, and errors tagged with an
 * UploadCategory.
 */
package com.iqiyi.muses.publish;

import app.ugc.publish.UgcPublishRequester;
import app.upload4.MusesUploadManager;
import app.upload3.VideoUploadInfo;

public class MusesPublishManager {
    private static MusesPublishManager instance;

    /**
     * Wraps a function that fetches the token from PublishManager.Companion.getToken() when it is
     * invoked, not when this field is built.
     */
    public static final UgcPublishRequester tokenProvider = new UgcPublishRequester(new kotlin.jvm.functions.Function0<String>() {
        @Override
        public String invoke() {
            return PublishManager.Companion.getToken();
        }
    });

    /**
     * synchronized makes the null check and the creation atomic, so concurrent first calls still
     * share one instance.
     */
    public static synchronized MusesPublishManager getInstance() {
        if (instance == null) {
            instance = new MusesPublishManager();
        }
        return instance;
    }

    /**
     * Despite its name, it only forwards the config to PublishManager.updateConfig; no listener is
     * stored here.
     */
    public static void registerListener(PublishConfig config) {
        PublishManager.updateConfig(config);
    }

    public String publishVideo(boolean autoPublish, VideoUploadInfo videoInfo, PublishListener listener) {
        // Passes null for both title and content.
        return publishVideoWithMeta(autoPublish, videoInfo, null, null, listener);
    }

    public String publishVideoWithMeta(boolean autoPublish, VideoUploadInfo videoInfo, String title, String content, PublishListener listener) {
        return MusesUploadManager.INSTANCE.publishVideo(autoPublish, tokenProvider, videoInfo, title, content, listener);
    }

    public String uploadWithToken(String userToken, String sign, PublishListener listener) {
        return MusesUploadManager.INSTANCE.uploadImage(userToken, sign, listener);
    }

    /**
     * Each result string matches its constant's name except REQUEST_FAILED. Map strings through
     * the result field rather than valueOf.
     */
    public enum CheckRiskResult {
        PASS("PASS"),
        NEED_RECOGNITION("NEED_RECOGNITION"),
        TRIGGER_ILLEGAL_WORD("TRIGGER_ILLEGAL_WORD"),
        GLOBAL_FORBIDDEN("GLOBAL_FORBIDDEN"),
        TRIGGER_WIND_CONTROL("TRIGGER_WIND_CONTROL"),
        TRIGGER_ANTI_SPAN("TRIGGER_ANTI_SPAN"),
        LIMITED_UPLOAD("LIMITED_UPLOAD"),
        GLOBAL_FORBIDDANCE("GLOBAL_FORBIDDANCE"),
        BUSINESS_PROHIBITED("BUSINESS_PROHIBITED"),
        LIMITED_PUBLISH("LIMITED_PUBLISH"),
        REQUEST_FAILED(""),
        @Deprecated
        LOW_CREDIT_SCORE("LOW_CREDIT_SCORE"),
        ;

        public final String result;

        CheckRiskResult(String result) {
            this.result = result;
        }
    }

    public enum UploadCategory {
        AccessToken,
        Upload,
    }

    public static class PublishParams {
        public String userToken;
        public String sign;
        public String source;
        public String topicId;
        public String topicName;
        public boolean autoPublish;
        public String title;
        public String extra;
        public String category;
        public String content;
        public int width;
        public int height;
        public String coverPath;
        public String location;
        public String tag;
        public String poiId;
        public String videoId;
        public long timestamp;
    }

    public interface PublishListener {
        void onPrepared(PublishParams params);

        void onProgress(int progress);

        void onComplete(String videoId, String coverUrl);

        void onError(UploadCategory category, int progress, String msg);
    }
}
