package app.pay.stats;

/**
 * Values of the payment QoS pingback's diy_step field: how far a payment got before the record was
 * sent. Like the other key tables here they are mutable statics, so reassigning one changes it for
 * every later send.
 */
public class DiyStep {

    /**
     * 收银台下单（默认步骤）
     */
    public static String value = "0";
    public static String defaultStep = value;
    public static String DEFAULT_STEP = value;
    public static String cashierStep = value;

    /**
     * 准备支付
     */
    public static String PREPARE = "1";
    /**
     * 调起支付
     */
    public static String EXECUTE = "2";
    /**
     * 等待支付结果
     */
    public static String WAIT = "3";
    /**
     * 支付结束
     */
    public static String FINISH = "4";
    /**
     * 结果查询成功
     */
    public static String CHECK_PASSED = "5";
    public static String checkSucceeded = CHECK_PASSED;
    public static String paySuccess = CHECK_PASSED;
    /**
     * 结果查询失败
     */
    public static String CHECK_FAILED = "6";
    public static String checkFailed = CHECK_FAILED;
}
