package app.pay.stats;

/**
 * 业务层统计错误类型
 */
public class ErrorTypes {
    /**
     * 网络错误
     */
    public static String netErrorType = "NetErr";
    /**
     * 请求错误
     */
    public static String reqErrorType = "ReqErr";
    /**
     * sdk错误
     */
    public static String sdkErrorType = "SdkErr";
    /**
     * 业务客户端错误
     */
    public static String clientErrorType = "ClientErr";
}
