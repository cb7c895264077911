/*
 * Callbacks for publishing content with a skip type and extra data, and for reporting content.
 */
package club;

public interface ReplyCallback {
    void onPublish(String content, String skipType, String extra);

    void onReport(String content, String reportType);
}
