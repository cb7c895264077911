/*
 * Provides the WeChat pay callback entry point in this package, with all behaviour inherited from
 * QYWXPayEntryActivity.
 */
package com.velreren.video.child.wxapi;

import com.iqiyi.payment.wx.QYWXPayEntryActivity;

public class WXPayEntryActivity extends QYWXPayEntryActivity {

}
