/*
 * Plain public-field holder for account-merge request data: service ID, login and request types,
 * confirm token and type, auth-code flag and value, and the area codes and phone numbers stored
 * and entered.
 */
package com.iqiyi.passportsdk.bean;

import keep.KeepAnnotation;

@KeepAnnotation
public class SportMergeBean {
    public int serviceId;
    public int loginType;
    public int requestType;
    public String mergeConfirmToken;
    public int mergeConfirmType;
    public int needAuthCode;
    public String authCode;
    public String areaCode;
    public String cellPhoneNum;
    public String userEnterPhoneNum;
    public String userEnterAreaCode;

}
