/*
 * Risk-check result constants sharing most names with CheckRiskResult, but adding OTHER and
 * lacking REQUEST_FAILED and LOW_CREDIT_SCORE.
 */
package com.iqiyi.muses.publish.data.entity;

import keep.KeepAnnotation;

@KeepAnnotation
public enum RiskResult$ResultEnum {
    PASS,
    GLOBAL_FORBIDDEN,
    TRIGGER_ANTI_SPAN,
    TRIGGER_ILLEGAL_WORD,
    TRIGGER_WIND_CONTROL,
    NEED_RECOGNITION,
    LIMITED_UPLOAD,
    GLOBAL_FORBIDDANCE,
    BUSINESS_PROHIBITED,
    LIMITED_PUBLISH,
    OTHER,
    ;
}
