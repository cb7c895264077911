/*
 * Lists the mobile network operators, plus UNKNOWN.
 */
package org.velreren.video.module.download.exbean;

public class Constants {
    public static enum OPERATOR {
        UNKNOWN,//未知
        China_Mobile,//中国移动
        China_Telecom,//中国电信
        China_Unicom;//中国联通
    }
}
