package com.iqiyi.video.qyplayersdk.model;

/**
 * 备案号信息（播放信息 record_info 段）：备案号文字，及在片中显示的起止时间点。
 */
public class RecordInfo {
    public String recordNumText;
    public int startTimePoint;
    public int endTimePoint;
}
