/*
 * Holds the outcome and timing of a request, filled in by RequestExecutor. The package-private
 * constructor keeps creation within the network package. Durations are in milliseconds.
 */
package network;

import network.Constants.Status;

public class HttpResponse {
    public String data;
    /**
     * Remains PARAM_ERROR when no attempt ran, as with a retry count of zero or less.
     */
    public int status = Status.PARAM_ERROR;
    public int responseCode = 0;
    /**
     * Number of the attempt that produced this response, starting at 1.
     */
    public int requestCount = 1;
    public long totalDuration = 0L;
    public long requestTimestamp = 0L;
    public long requestDuration = 0L;
    public long connectDuration = 0L;
    public long readDuration = 0L;
    public long uploadDuration = 0L;
    public long requestContentLength = 0L;
    public long responseContentLength = 0L;

    HttpResponse() {
    }

    @Override
    public String toString() {
        return "CupidHttpResponse{" +
                "status=" + status +
                ", responseCode=" + responseCode +
                ", requestCount=" + requestCount +
                ", totalDuration=" + totalDuration +
                ", requestTimestamp=" + requestTimestamp +
                ", requestDuration=" + requestDuration +
                ", connectDuration=" + connectDuration +
                ", readDuration=" + readDuration +
                ", uploadDuration=" + uploadDuration +
                ", requestContentLength=" + requestContentLength +
                ", responseContentLength=" + responseContentLength +
                ", data='" + data + '\'' +
                '}';
    }
}
