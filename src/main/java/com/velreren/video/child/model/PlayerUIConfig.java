/*
 * Carries the options a player screen is opened with: play mode, where the request came from,
 * speed, window mode and several display flags. Instances are made through the nested Builder,
 * which has defaults for every option and can be seeded from an existing config with copyFrom.
 * Every field except mWindowMode is final, so after build() the only change possible is
 * setWindowMode, which accepts a new value only for some source types. To alter another option,
 * copy the config into a new Builder, change it there and build again.
 */
package com.velreren.video.child.model;

import java.io.Serializable;

public class PlayerUIConfig implements Serializable {
    private static final long serialVersionUID = -7589320471333649070L;

    public static final int PLAY_MODE_VIDEO = 0;
    public static final int PLAY_MODE_AUDIO = 1;

    public static final int FROM_DEFAULT = 0;
    public static final int FROM_ENGAME = 1;
    public static final int FROM_PEDS = 2;//播单
    public static final int FROM_RADIO = 3; //广播
    public static final int FROM_544Card = 4;    //544卡片
    public static final int FROM_SHROTV_AUDIO = 5;    //短视频儿歌
    public static final int FROM_WEB_CLUB = 6; //育儿圈
    public static final int FROM_WEB_UGC = 7; //UGC相关页面
    public static final int FROM_CUSTOMIZED_PLAYLIST = 8; // 定制化内容播单
    public static final int FROM_QIBABU_MINI_MODE = 9; // 分离APK
    public static final int FROM_HOME_VOICE_SEARCH = 10; // 首页搜索
    public static final int FROM_COCOS_VOICE_SEARCH = 11; // 搜索结果页
    public static final int FROM_EDUCATION = 12; // 启蒙教育

    public static final int FROM_INVENTION = 13;

    public static final int WINDOW_MODE_SCREEN_RESIZEABLE = 0;//默认窗口
    public static final int WINDOW_MODE_SCREEN_ONLY_FULL = 1;//必须是全屏的
    public static final int WINDOW_MODE_LOCKED_ACTIVITY = 2;//锁定Activity


    private int mWindowMode;
    private final int mPlayMode; // 播放的是视频还是音频
    private final int mFromType; // 来自哪里
    /**
     * The initial 100 is always replaced by the Builder's speed in the constructor.
     */
    private int mSpeed = 100; // 播放速度
    private final boolean mIsNeedRequestPlayerTabs;
    private final boolean mIsFullScreen;
    private final boolean mIsSingleLoop;//标记是否是单曲循环模式
    private final boolean mIsEdupalyer; //标记当前播放器是否是启蒙教育播放器
    private final boolean mIsEduPlayerV2; //标记当前播放器是否是新版启蒙教育播放器
    private final boolean mRightAreaResident; //右侧内容区域常驻

    /**
     * Reads the Builder's fields directly, so a Builder can be reused: later setter calls affect
     * only configs built after them.
     */
    public PlayerUIConfig(Builder builder) {
        mFromType = builder.fromType;
        mIsFullScreen = builder.fullScreen;
        mIsNeedRequestPlayerTabs = builder.needRequestPlayerTabs;
        mPlayMode = builder.playMode;
        mWindowMode = builder.windowMode;
        mIsSingleLoop = builder.singleLoop;
        mIsEdupalyer = builder.eduPlayer;
        mIsEduPlayerV2 = builder.eduPlayerV2;
        mRightAreaResident = builder.rightAreaResident;
        mSpeed = builder.speed;
    }


    public int getFromType() {
        return mFromType;
    }

    public int getPlayMode() {
        return mPlayMode;
    }

    public int getSpeed() {
        return mSpeed;
    }

    public int getWindowMode() {
        return mWindowMode;
    }

    public boolean isEduPlayer(){
        return mIsEdupalyer;
    }

    public boolean isEduPlayerV2(){
        return mIsEduPlayerV2;
    }

    public boolean isFullScreen() {
        return mIsFullScreen;
    }

    /**
     * True only when the source type is FROM_INVENTION (13).
     */
    public boolean isInvention() {
        return mFromType == FROM_INVENTION;
    }

    public boolean isNeedRequestPlayerTabs() {
        return mIsNeedRequestPlayerTabs;
    }

    public boolean isRightAreaResident(){
        return mRightAreaResident;
    }

    public boolean isSingleLoop() {
        return this.mIsSingleLoop;
    }

    /**
     * Defaults when no setter is called: FROM_DEFAULT source, play mode 0 (PLAY_MODE_VIDEO),
     * window mode 0 (WINDOW_MODE_SCREEN_RESIZEABLE), speed 100, full screen and player tabs on,
     * all other flags off.
     */
    public static final class Builder {
        private int fromType = 0;
        private int playMode;
        private int speed = 100;
        private boolean singleLoop;
        private boolean eduPlayer;
        private boolean eduPlayerV2;
        private boolean needRequestPlayerTabs = true;
        private boolean rightAreaResident;
        private boolean fullScreen = true;
        private int windowMode;


        public PlayerUIConfig build() {
            return new PlayerUIConfig(this);
        }

        /**
         * Copies all ten options from an existing config, so calling setters afterwards and then
         * build() yields a changed copy while the original stays unchanged.
         */
        public final Builder copyFrom(PlayerUIConfig info) {
            this.setWindowMode(info.getWindowMode());
            this.setNeedRequestPlayerTabs(info.isNeedRequestPlayerTabs());
            this.setFromType(info.getFromType());
            this.setPlayMode(info.getPlayMode());
            this.setFullScreen(info.isFullScreen());
            this.setSingleLoop(info.isSingleLoop());
            this.setSpeed(info.getSpeed());
            this.setEduPlayer(info.isEduPlayer());
            this.setRightAreaResident(info.isRightAreaResident());
            this.setEduPlayerV2(info.isEduPlayerV2());
            return this;
        }

        public final Builder setFromType(int fromType) {
            this.fromType = fromType;
            return this;
        }

        public final Builder setEduPlayer(boolean isEduPlayer){
            this.eduPlayer = isEduPlayer;
            return this;
        }

        public final Builder setEduPlayerV2(boolean isEduPlayerV2){
            this.eduPlayerV2 = isEduPlayerV2;
            return this;
        }

        public final Builder setFullScreen(boolean fullScreen) {
            this.fullScreen = fullScreen;
            return this;
        }

        public final Builder setNeedRequestPlayerTabs(boolean needRequestPlayerTabs) {
            this.needRequestPlayerTabs = needRequestPlayerTabs;
            return this;
        }

        public final Builder setRightAreaResident(boolean rightAreaResident) {
            this.rightAreaResident = rightAreaResident;
            return this;
        }

        public final Builder setSingleLoop(boolean isSingleLoop) {
            this.singleLoop = isSingleLoop;
            return this;
        }

        public final Builder setPlayMode(int playMode) {
            this.playMode = playMode;
            return this;
        }

        public final Builder setSpeed(int speed) {
            this.speed = speed;
            return this;
        }

        /**
         * Unlike the config's own setWindowMode, this stores any value for any source type.
         */
        public final Builder setWindowMode(int windowMode) {
            this.windowMode = windowMode;
            return this;
        }
    }

    /**
     * Only the default, WEB_CLUB, EDUCATION, RADIO and 544Card sources take the new mode; for
     * other sources the call is silently ignored, for example a FROM_PEDS (2) config keeps its
     * window mode after setWindowMode(1).
     */
    public void setWindowMode(int windowMode) {
        switch (mFromType) {
            case PlayerUIConfig.FROM_DEFAULT:
            case PlayerUIConfig.FROM_WEB_CLUB:
            case PlayerUIConfig.FROM_EDUCATION:
            case PlayerUIConfig.FROM_RADIO:
            case PlayerUIConfig.FROM_544Card:
                this.mWindowMode = windowMode;
                break;
        }
    }


}
