/*
 * Holds the player event states, the status codes reported to H5 and the error categories, each
 * carrying an explicit int value. It also holds two static mappers: one turns player events into
 * H5 statuses and the other turns raw error codes into categories. Both mappings are many-to-one,
 * with unmatched input falling to UNKNOWN or OTHER.
 */
package com.iqiyi.webcontainer.nativewidget.video;

/**
 * WebQiyiVideoView 的事件契约：状态/错误枚举与映射。
 */
final class WebVideoEventContract {

    // 播放器回调的播放状态
    enum PlayerEventStatus {
        STATUS_PREPARED(0),             //准备完成(prepared)
        STATUS_ERROR(1),                //异常
        STATUS_COMPLETION(2),           //播放完成
        STATUS_MOVIE_START(3),          //正片开始播放
        STATUS_PAUSE(4),                //暂停
        STATUS_PLAYING(5),              //播放中
        STATUS_STOP(6),                 //停止播放
        STATUS_PREVIOUS_VIDEO_COMPLETE(7), //前一段视频播放完毕
        STATUS_NEXT_VIDEO_PREPARE_START(8), //后一段视频开始准备
        STATUS_SHOW_VIP_TIP(9),         //显示会员提示

        STATUS_TRIAL_WATCHING_START(10),//试看开始
        STATUS_TRIAL_WATCHING_END(11),  //试看结束

        PLAYING_AD(100);                //播放广告

        /**
         * Explicit code per constant, independent of ordinal, so values need not be contiguous, as
         * PLAYING_AD at 100 shows.
         */
        final int value;

        PlayerEventStatus(int value) {
            this.value = value;
        }
    }

    // 播放状态常量 - 给H5用
    protected enum PlayerStatusForH5 {
        LOADING(0),      //加载中
        PLAYING_AD(1),        //广告播放中
        PLAYING_CONTENT(2), //正片开始播放
        END(3),          //播放结束
        STOP(4),         //停止播放
        PAUSE(5),         //暂停
        PREVIOUS_END(6),  //前一段结束
        SHOW_HINT(7),    //显示提示
        TRIAL_WATCHING_START(8),//试看开始
        TRIAL_WATCHING_END(9),  //试看结束
        PLAYING(10), //播放中

        UNKNOWN(-1);     //其他状态

        final int value;

        PlayerStatusForH5(int value) {
            this.value = value;
        }
    }

    // 播放器错误码的分类
    enum ErrorCategory {
        NONE(0),          //无错误
        NETWORK(1),       //网络错误
        VIP(2),     //VIP相关错误
        ERROR(3),  //播放器错误
        OTHER(-1);        //其他错误

        final int value;

        ErrorCategory(int value) {
            this.value = value;
        }
    }

    /**
     * Example: STATUS_PREPARED maps to LOADING (0), and both STATUS_ERROR and
     * STATUS_NEXT_VIDEO_PREPARE_START collapse to UNKNOWN (-1). A null argument throws
     * NullPointerException, as a switch on a null enum does.
     */
    static PlayerStatusForH5 toPlayerStatus(PlayerEventStatus playerStatus) {
        switch (playerStatus) {
            case STATUS_PREPARED://准备完成
                return PlayerStatusForH5.LOADING;
            case STATUS_ERROR://异常
                return PlayerStatusForH5.UNKNOWN;
            case STATUS_COMPLETION://播放完成
                return PlayerStatusForH5.END;
            case STATUS_MOVIE_START://正片开始播放
                return PlayerStatusForH5.PLAYING_CONTENT;
            case STATUS_PAUSE://暂停
                return PlayerStatusForH5.PAUSE;
            case STATUS_PLAYING://播放中
                return PlayerStatusForH5.PLAYING;
            case STATUS_STOP://停止播放
                return PlayerStatusForH5.STOP;
            case STATUS_PREVIOUS_VIDEO_COMPLETE://前一段视频播放完毕
                return PlayerStatusForH5.PREVIOUS_END;
            case STATUS_NEXT_VIDEO_PREPARE_START://后一段视频开始准备
                return PlayerStatusForH5.UNKNOWN;
            case STATUS_SHOW_VIP_TIP://显示会员提示
                return PlayerStatusForH5.SHOW_HINT;
            case STATUS_TRIAL_WATCHING_START://试看开始
                return PlayerStatusForH5.TRIAL_WATCHING_START;
            case STATUS_TRIAL_WATCHING_END://试看结束
                return PlayerStatusForH5.TRIAL_WATCHING_END;
            case PLAYING_AD://播放广告
                return PlayerStatusForH5.PLAYING_AD;
            // Each current constant has its own case, so this branch only catches constants added
            // later.
            default://其他状态
                return PlayerStatusForH5.UNKNOWN;
        }
    }

    /**
     * Example: 22 maps to NETWORK, 27 to VIP, 23 to ERROR, and 21 or any unlisted code such as 5
     * or a negative value to OTHER (-1).
     */
    static ErrorCategory toErrorCategory(int errorCode) {
        switch (errorCode) {
            case 0:
                return ErrorCategory.NONE;
            case 2:
            case 3:
            case 8:
            case 20:
            case 25:
            case 27:
            case 32:
            case 34:
            case 36:
            case 42:
                return ErrorCategory.VIP;
            case 21:
                return ErrorCategory.OTHER;
            case 22://网络错误
                return ErrorCategory.NETWORK;
            case 23:
                return ErrorCategory.ERROR;
            default:
                return ErrorCategory.OTHER;
        }
    }
}
