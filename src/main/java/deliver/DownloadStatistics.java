/*
 * Holds one download report as plain public strings, and its class annotation supplies the message
 * name, request address and encode flag. A caller creates an instance, which presets type and
 * content type, then assigns the other fields directly.
 */
package deliver;

import org.velreren.android.corejar.deliver.anno.MessageAnnotation;

@MessageAnnotation(name = "download_qos", requestUrl = "http://msg.pingback.example/b", isEncode = true)
public class DownloadStatistics {

    public String fileSize;
    public String startTime;
    public String errorCode;
    public String type;
    public String retry;
    public String contentType;
    public String network;
    public String module;
    public String requestAddr;
    public String downloadType;
    public String cubeV;
    public String errorDesc;
    public String qpid;
    public String httpType;
    public String status;
    /**
     * Resource type, the address (video id) downloaded, the download time, the serving host's
     * address, the segment serial and whether the user is a VIP ("1"/"0"), as the event pingback
     * sends them.
     */
    public String resType;
    public String downloadAddress;
    public String downloadTime;
    public String serverIp;
    public String serial;
    public String vipFlag;

    /**
     * Only type and contentType get defaults; every other field stays null until assigned, so
     * whatever reads the object must accept nulls.
     */
    public DownloadStatistics() {
        this.type = "11";
        this.contentType = "150204_offln";
    }

    @Override
    public String toString() {
        // Prints twelve fields under short keys, for example errorCode as dlerr and startTime as
        // tm1. It leaves out network, module, retry and the resType-to-vipFlag group. A null field
        // prints as the text null, so an unset errorCode shows as dlerr='null'.
        return "DeliverDownloadStatistics{" +
                "t='" + type + '\'' +
                ", ct='" + contentType + '\'' +
                ", dltype='" + downloadType + '\'' +
                ", dlerr='" + errorCode + '\'' +
                ", dlerrdesc='" + errorDesc + '\'' +
                ", stat='" + status + '\'' +
                ", qpid='" + qpid + '\'' +
                ", ra='" + requestAddr + '\'' +
                ", tm1='" + startTime + '\'' +
                ", filesz='" + fileSize + '\'' +
                ", cubev='" + cubeV + '\'' +
                ", ht='" + httpType + '\'' +
                '}';
    }
}
