/*
 * Groups the int codes that PayErrorInfo stores as its pay step. 0 to 5 mark the coarse stages of
 * a payment, and 31 to 39 plus 311 refine step 3, the third-party invoke stage.
 */
package com.iqiyi.pay.cashier.beans;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * SOURCE retention drops the annotation after compilation; the constants are compile-time ints and
 * are inlined at each use.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface PayStep {
    int ENTER = 0;  //进入支付流程
    int PREPARE = 1;//正在准备数据
    int GET_ORDER = 2;//正在获取订单
    int INVOKE_THIRD_API_UNKNOWN_ERROR = 3;//正在拉起支付
    int CONFIRM_RESULT = 4;//正在确认支付结果
    int SUCCESS = 5;
    //更细粒度
    int INVOKE_THIRD_API_USER_CANCEL = 31;  //正在拉起支付用户取消
    int INVOKE_THIRD_API_SIGN_ERROR = 32;   //拉起支付过程中签名错误
    int INVOKE_THIRD_API_DEALLING = 33;     //交易处理中
    int INVOKE_THIRD_API_REPEAT = 34;       //重复请求
    int INVOKE_THIRD_API_NETWORK = 35;      //网络错误
    int INVOKE_THIRD_API_LOGIN = 36;        //该账号登录状态可能过期，请退出当前账号重新登录
    int INVOKE_THIRD_API_NULL = 37;         //返回数据为空
    int INVOKE_THIRD_API_ORDERINFO_NULL = 38;//拉起支付过程中客户端缺少获取的订单字段信息
    int INVOKE_THIRD_API_SEND_FAIL = 39;    //支付失败
    int INVOKE_THIRD_API_UNSUPPORT = 311;   //接口不支持
}
