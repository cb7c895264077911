/*
 * Constants serve as the keys of the argument map that ActionContent carries alongside an ACTION.
 */
package com.iqiyi.android.dlna.sdk.stddmrcontroller.enums;

/**
 * 标准DMR Action参数枚举列表
 */
public enum ACTION_ARGUMENT {

    InstanceID,

    CurrentURI,
    CurrentURIMetaData,

    TrackDuration,
    MediaDuration,

    Unit,
    Target,
    Speed,

    CurrentTransportState,

    CurrentVolume,
    CurrentMute,

    Channel,

    AbsTime,
    RelTime,

    DesiredMute,
    DesiredVolume,
    MinValue,
    MaxValue,

    SourceId,
    ExtendData,
    MetaDataExtra
}
