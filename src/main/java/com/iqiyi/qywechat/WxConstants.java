/*
 * Action name of the local broadcast that carries mini-program launch results.
 */
package com.iqiyi.qywechat;

public class WxConstants {
    public static String CALLBACK_ACTION = "WX_MINI_PROGRAM_CALLBACK";
}
