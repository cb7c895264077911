/*
 * Download event of type "DOWNLOAD_NO_KERNEL_INFO" that keeps the kernel info string given at
 * construction and returns it unchanged as its detail.
 */
package download.events;

public class DownloadNoKernelInfoEvent extends DownloadEvent {

    private final String kernelInfo;

    public DownloadNoKernelInfoEvent(String kernelInfo) {
        this.kernelInfo = kernelInfo;
    }

    @Override
    protected String getType() {
        return "DOWNLOAD_NO_KERNEL_INFO";
    }

    @Override
    protected String getDetail() {
        return this.kernelInfo;
    }

}
