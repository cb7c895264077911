package http2;

/**
 * 进度回调
 */
public interface ProgressListener {
    /**
     * 进度
     *
     * @param totalBytes 总字节数
     * @param uploadBytes 已处理字节数
     */
    void onProgress(long totalBytes, long uploadBytes);
}
