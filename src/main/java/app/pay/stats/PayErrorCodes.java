/*
 * Holds string codes for payment failure reasons and turns an exception into a short error text.
 * errorMessage never returns null and falls back to the errEmpty code.
 */
package app.pay.stats;

import app.util8.AppUtils;

/**
 * The codes are plain static strings, not constants, so any caller can reassign one, and every
 * later reader then sees the new value.
 */
public class PayErrorCodes {


    /**
     * 无任何数据可供显示
     */
    public static String emptyData = "EmptyData";

    /**
     * 数据错误
     */
    public static String dataWrong = "DataWrong";
    /**
     * 列表为空
     */
    public static String emptyAllList = "EmptyAllList";
    /**
     * 无商品
     */
    public static String emptyProduct = "EmptyProduct";
    /**
     * 无PayType项目
     */
    public static String emptyPaytype = "EmptyPaytype";
    /**
     * 无网络连接
     */
    public static String noneNet = "NoneNet";

    /**
     * 错误内容为空
     */
    public static String errEmpty = "ErrEmpty";


    /**
     * 用户没有登录
     */
    public static String notLogin = "NotLogin";


    /**
     * 没有安装
     */
    public static String notInstall = "NotInstall";

    /**
     * 用户取消
     */
    public static String userCancel = "UserCancel";

    /**
     * 余额不足
     */
    public static String lackBalance = "LackBalance";

    /**
     * 支付失败
     */
    public static String payFail = "PayFail";

    /**
     * ID号不正常
     */
    public static String notRightId = "NotRightId";

    /**
     * 签名验证错误
     */
    public static String signWrong = "SignWrong";


    /**
     * 未知错误
     */
    public static String unknown = "Unknown";

    /**
     * 处理中
     */
    public static String inProcess = "InProcess";


    /**
     * 网络连接时出现断开
     */
    public static String disconnect = "Disconnect";


    /**
     * 未同意免密支付
     */
    public static String notAgreeFreePassword = "NotAgreeFreePassword";

    public static String fengTing = "FengTing";


    /**
     * 去小程序操作
     */
    public static String goMiniProgram = "GoMiniProgram";

    /**
     * 需要验证身份
     */
    public static String needVerify = "NeedVerify";

    /**
     * 选了附加商品后下单
     */
    public static String aidSelected = "AidSelected";


    /**
     * 从异常中得到错误说明, 如果异常中为空, 就给出默认字符串.
     */
    public static String errorMessage(Exception ex) {
        // A null exception yields the errEmpty code directly.
        if (ex == null) {
            return errEmpty;
        }
        String msg = ex.getMessage();
        // A null or empty message also falls back to errEmpty. Any other message is trimmed, so "
        // Timeout\n" becomes "Timeout".
        if (AppUtils.isNullOrEmpty(msg)) {
            msg = errEmpty;
        } else {
            msg = msg.trim();
        }
        return msg;
    }
}
