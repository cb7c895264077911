/*
 * Reads per-request details through QTP using the three handles stored by setHandle. Each accessor
 * passes those handles and its own fixed numeric key to get_info_double, get_info_long or
 * get_info_str, chosen by its return type, then stores the result in a field and returns it.
 * Nothing is cached between calls: every call queries again and overwrites its field.
 * Response.setHandle supplies the handles, and Response.getFinalUrl reads finalRedirectUrl through
 * the instance Response owns.
 */
package com.norvabex.qtp;

public class ResponseInfo {
    /**
     * Each field below holds the value from its accessor's most recent call and stays at its Java
     * default until that accessor runs.
     */
    private double appConnectTime;
    private double avgDownloadSpeed;
    private double avgUploadSpeed;
    private String classifiedError;
    private String connectHostIp;
    private String connectIp;
    private long connectPort;
    private double connectTime;
    private String curlVerbose;
    private long curleErrorCode;
    private long curlmErrorCode;
    private long dnsType;
    private double downloadProgress;
    private String finalRedirectUrl;
    private long httpVersion;
    private long isConnectionReused;
    private long isHitCache;
    private long isMptcpEnableSuccessfuly;
    private long isRedirected;
    private long isUsingDistantAgent;
    private long isUsingSock;
    private long isUsingUproxy;
    private String localIp;
    private long localPort;
    private String mpTcpLteInfo;
    private String mpTcpWifiInfo;
    private long numConnects;
    private String originalUrl;
    private double preTransTime;
    private String primaryIp;
    private long primaryPort;
    private String qtpflowInfo;
    private long redirectCount;
    private long redirectTime;
    /**
     * The three handles are only ever written together by setHandle and identify the request whose
     * details every accessor queries.
     */
    private long requestHandle;
    private double resolveTime;
    private long responseHandle;
    private String serverIP;
    private long sslSessAttempt;
    private long sslSessID;
    private long sslSessIDHit;
    private long sslSessIDLen;
    private long sslSessIDReused;
    private String sslSessIDTicket;
    private long sslSessIDTicketLen;
    private long sslSessIDTicketReused;
    private long sslSessIDTicketTTL;
    private long sslVerifyResult;
    private double startTransTime;
    private long statusHandle;
    private long sysErrorCode;
    private long totalDownloadSize;
    private double totalTime;
    private long totalUploadSize;
    private long transErrorCode;
    private double uploadProgress;
    private String url;

    /**
     * The result is assigned to the field and returned in one expression, so the field and the
     * return value always match after the call.
     */
    public double appConnectTime() {
        return appConnectTime = QTP.get_info_double(requestHandle, responseHandle, statusHandle,
                3145755);
    }

    /**
     * Speeds and times come back as double through get_info_double; no unit conversion or rounding
     * happens here.
     */
    public double avgDownloadSpeed() {
        return avgDownloadSpeed = QTP.get_info_double(requestHandle, responseHandle, statusHandle,
                3145758);
    }

    public double avgUploadSpeed() {
        return avgUploadSpeed = QTP.get_info_double(requestHandle, responseHandle, statusHandle,
                3145760);
    }

    /**
     * String values come from get_info_str; whatever it returns is stored and returned with no
     * null or empty check here.
     */
    public String classifiedError() {
        return classifiedError = QTP.get_info_str(requestHandle, responseHandle, statusHandle,
                1048636);
    }

    public String connectHostIp() {
        return connectHostIp = QTP.get_info_str(requestHandle, responseHandle, statusHandle,
                1048619);
    }

    public String connectIp() {
        return connectIp = QTP.get_info_str(requestHandle, responseHandle, statusHandle,
                1048597);
    }

    /**
     * Port numbers are fetched as long through get_info_long, not as int.
     */
    public long connectPort() {
        return connectPort = QTP.get_info_long(requestHandle, responseHandle, statusHandle,
                2097174);
    }

    public double connectTime() {
        return connectTime = QTP.get_info_double(requestHandle, responseHandle, statusHandle,
                3145754);
    }

    public String curlVerbose() {
        return curlVerbose = QTP.get_info_str(requestHandle, responseHandle, statusHandle,
                1048639);
    }

    /**
     * Differs from curlmErrorCode only in its key, 2097158 against 2097157; the two names differ
     * by one letter, so check which one a caller means.
     */
    public long curleErrorCode() {
        return curleErrorCode = QTP.get_info_long(requestHandle, responseHandle, statusHandle,
                2097158);
    }

    public long curlmErrorCode() {
        return curlmErrorCode = QTP.get_info_long(requestHandle, responseHandle, statusHandle,
                2097157);
    }

    public long dnsType() {
        return dnsType = QTP.get_info_long(requestHandle, responseHandle, statusHandle,
                2097206);
    }

    public double downloadProgress() {
        return downloadProgress = QTP.get_info_double(requestHandle, responseHandle, statusHandle,
                3145776);
    }

    /**
     * Response.getFinalUrl calls this and falls back to its own url when the result is null or
     * empty.
     */
    public String finalRedirectUrl() {
        return finalRedirectUrl = QTP.get_info_str(requestHandle, responseHandle, statusHandle,
                1048594);
    }

    /**
     * Returns the version as a long from the native query; Response keeps its own version string
     * parsed from the status line, and the two are not reconciled.
     */
    public long httpVersion() {
        return httpVersion = QTP.get_info_long(requestHandle, responseHandle, statusHandle,
                2097217);
    }

    /**
     * The is-prefixed accessors return long, not boolean, so callers must compare the number
     * themselves.
     */
    public long isConnectionReused() {
        return isConnectionReused = QTP.get_info_long(requestHandle, responseHandle, statusHandle,
                2097211);
    }

    /**
     * The method name carries an extra "info", but it writes the isHitCache field.
     */
    public long isHitCacheinfo() {
        return isHitCache = QTP.get_info_long(requestHandle, responseHandle, statusHandle,
                2097198);
    }

    public long isMptcpEnableSuccessfuly() {
        return isMptcpEnableSuccessfuly = QTP.get_info_long(requestHandle, responseHandle, statusHandle,
                2097199);
    }

    public long isRedirected() {
        return isRedirected = QTP.get_info_long(requestHandle, responseHandle, statusHandle,
                2097168);
    }

    public long isUsingDistantAgent() {
        return isUsingDistantAgent = QTP.get_info_long(requestHandle, responseHandle, statusHandle,
                2097210);
    }

    public long isUsingSock() {
        return isUsingSock = QTP.get_info_long(requestHandle, responseHandle, statusHandle,
                2097202);
    }

    public long isUsingUproxy() {
        return isUsingUproxy = QTP.get_info_long(requestHandle, responseHandle, statusHandle,
                2097203);
    }

    public String localIp() {
        return localIp = QTP.get_info_str(requestHandle, responseHandle, statusHandle,
                1048599);
    }

    public long localPort() {
        return localPort = QTP.get_info_long(requestHandle, responseHandle, statusHandle,
                2097176);
    }

    public String mpTcpLteInfo() {
        return mpTcpLteInfo = QTP.get_info_str(requestHandle, responseHandle, statusHandle,
                1048621);
    }

    public String mpTcpWifiInfo() {
        return mpTcpWifiInfo = QTP.get_info_str(requestHandle, responseHandle, statusHandle,
                1048620);
    }

    /**
     * Counts such as this one are fetched afresh on every call, so two calls during a transfer can
     * return different numbers.
     */
    public long numConnects() {
        return numConnects = QTP.get_info_long(requestHandle, responseHandle, statusHandle,
                2097213);
    }

    public String originalUrl() {
        return originalUrl = QTP.get_info_str(requestHandle, responseHandle, statusHandle,
                1048593);
    }

    /**
     * Like the other timing accessors, this uses get_info_double with its own key, 3145771.
     */
    public double preTransTime() {
        return preTransTime = QTP.get_info_double(requestHandle, responseHandle, statusHandle,
                3145771);
    }

    public String primaryIp() {
        return primaryIp = QTP.get_info_str(requestHandle, responseHandle, statusHandle,
                1048595);
    }

    public long primaryPort() {
        return primaryPort = QTP.get_info_long(requestHandle, responseHandle, statusHandle,
                2097172);
    }

    public String qtpflowInfo() {
        return qtpflowInfo = QTP.get_info_str(requestHandle, responseHandle, statusHandle,
                1048640);
    }

    /**
     * redirectCount and redirectTime both come back as long through get_info_long, with keys
     * 2097207 and 2097208.
     */
    public long redirectCount() {
        return redirectCount = QTP.get_info_long(requestHandle, responseHandle, statusHandle,
                2097207);
    }

    public long redirectTime() {
        return redirectTime = QTP.get_info_long(requestHandle, responseHandle, statusHandle,
                2097208);
    }

    public double resolveTime() {
        return resolveTime = QTP.get_info_double(requestHandle, responseHandle, statusHandle,
                3145753);
    }

    public String serverIP() {
        return serverIP = QTP.get_info_str(requestHandle, responseHandle, statusHandle,
                1048629);
    }

    /**
     * Only stores the handles; nothing is fetched until an accessor runs, so any accessor called
     * before this queries with three zero handles.
     */
    public void setHandle(final long requestHandle, final long responseHandle, final long statusHandle) {
        this.requestHandle = requestHandle;
        this.responseHandle = responseHandle;
        this.statusHandle = statusHandle;
    }

    public long sslSessAttempt() {
        return sslSessAttempt = QTP.get_info_long(requestHandle, responseHandle, statusHandle,
                2097186);
    }

    /**
     * Returns a long through get_info_long with key 1048611.
     */
    public long sslSessID() {
        return sslSessID = QTP.get_info_long(requestHandle, responseHandle, statusHandle,
                1048611);
    }

    public long sslSessIDHit() {
        return sslSessIDHit = QTP.get_info_long(requestHandle, responseHandle, statusHandle,
                2097189);
    }

    public long sslSessIDLen() {
        return sslSessIDLen = QTP.get_info_long(requestHandle, responseHandle, statusHandle,
                2097188);
    }

    public long sslSessIDReused() {
        return sslSessIDReused = QTP.get_info_long(requestHandle, responseHandle, statusHandle,
                2097190);
    }

    /**
     * The ticket comes back as a String, while its length, reuse flag and TTL below are separate
     * long queries.
     */
    public String sslSessIDTicket() {
        return sslSessIDTicket = QTP.get_info_str(requestHandle, responseHandle, statusHandle,
                1048615);
    }

    public long sslSessIDTicketLen() {
        return sslSessIDTicketLen = QTP.get_info_long(requestHandle, responseHandle, statusHandle,
                2097192);
    }

    public long sslSessIDTicketReused() {
        return sslSessIDTicketReused = QTP.get_info_long(requestHandle, responseHandle, statusHandle,
                2097194);
    }

    public long sslSessIDTicketTTL() {
        return sslSessIDTicketTTL = QTP.get_info_long(requestHandle, responseHandle, statusHandle,
                2097193);
    }

    public long sslVerifyResult() {
        return sslVerifyResult = QTP.get_info_long(requestHandle, responseHandle, statusHandle,
                2097204);
    }

    public double startTransTime() {
        return startTransTime = QTP.get_info_double(requestHandle, responseHandle, statusHandle,
                3145756);
    }

    /**
     * The error-code accessors each make their own query, so reading several gives values from
     * separate calls rather than one snapshot.
     */
    public long sysErrorCode() {
        return sysErrorCode = QTP.get_info_long(requestHandle, responseHandle, statusHandle,
                2097155);
    }

    /**
     * Sizes come back as long through get_info_long with keys 5242911 and 5242913, while progress
     * values use get_info_double.
     */
    public long totalDownloadSize() {
        return totalDownloadSize = QTP.get_info_long(requestHandle, responseHandle, statusHandle,
                5242911);
    }

    public double totalTime() {
        return totalTime = QTP.get_info_double(requestHandle, responseHandle, statusHandle,
                3145757);
    }

    public long totalUploadSize()  {
        return totalUploadSize = QTP.get_info_long(requestHandle, responseHandle, statusHandle,
                5242913);
    }

    public long transErrorCode() {
        return transErrorCode = QTP.get_info_long(requestHandle, responseHandle, statusHandle,
                2097156);
    }

    /**
     * Progress is returned as a double exactly as get_info_double gives it, with no clamping to
     * any range.
     */
    public double uploadProgress() {
        return uploadProgress = QTP.get_info_double(requestHandle, responseHandle, statusHandle,
                3145777);
    }


    /**
     * Queries the URL through the handles on each call; Response.setUrl keeps its own url field,
     * which getFinalUrl uses as its fallback.
     */
    public String url() {
        return url = QTP.get_info_str(requestHandle, responseHandle, statusHandle,
                1048591);
    }
}
