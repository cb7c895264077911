/*
 * Holds the settings a video view is assembled from. These are per-area Long flags and optional
 * custom component views for the portrait, landscape and vertical layouts, plus gesture,
 * option-more, mask layer, danmaku, system UI, float panel and pingback configs. Callers chain the
 * fluent setters, each of which stores its argument and returns this, and a consumer later reads
 * the values back through the getters. Flags are boxed so that null means never set, which lets
 * overlay copy onto this instance only what another instance actually holds. Views and the player,
 * danmaku and mask layer configs are transient, so Java serialization drops them and they come
 * back null.
 */
package com.iqiyi.videoview.player;

import android.util.Pair;

import com.iqiyi.video.qyplayersdk.model.QYPelraVoLayerConfig;
import com.iqiyi.videoview.viewcomponent.BaseComponentHelper;

import app.pelravo.ComponentDescriptions;
import app.player.PlayerListener;
import player.landscape.ComponentView;
import app.player.portrait.TopComponentView;
import app.view.RightSettingBaseComponent;
import app.screen.DensityUtil;
import app.player4.PlaybackDefaults;
import app.player4.PlayerPingbackConfig;

import java.io.Serializable;

/**
 * The non-transient object fields below (property, system UI, float panel and pingback configs)
 * are written along with the instance, so Java serialization of a config succeeds only if each of
 * these that is non-null is itself serializable.
 */
public class VideoViewConfig implements Serializable {
    /**
     * Area flags are boxed Long so that null can stand for "not configured". The setters take a
     * primitive long, so once a flag is set through them it cannot return to null.
     */
    private Long mPortraitTopConfig;
    /**
     * Custom views are transient, so a serialized and restored config keeps its area flags but has
     * null for every component view.
     */
    private transient TopComponentView mPortraitTopComponent;
    private Long mPortraitMiddleConfig;
    private transient TopComponentView mPortraitMiddleComponent;
    private Long mPortraitBottomConfig;
    private transient TopComponentView mPortraitBottomComponent;
    private Long mPortraitGestureConfig;
    private Long mLandscapeOptionMoreConfig;
    /**
     * The explicit null matches the default for a reference field; like the other views, this is
     * transient and set only through the optionMoreConfig overloads or the copy constructor.
     */
    private transient RightSettingBaseComponent mRightSettingBaseComponent = null;
    private Long mLandscapeTopConfig;
    private transient ComponentView mLandscapeTopComponent;
    private Long mLandscapeMiddleConfig;
    private transient ComponentView mLandscapeMiddleComponent;
    private Long mLandscapeBottomConfig;
    private transient ComponentView mLandscapeBottomComponent;
    private Long mLandscapeGestureConfig;
    private Long mVerticalTopConfig;
    /**
     * Vertical components use app.player.bottom.ComponentView, a different type from the landscape
     * ComponentView imported above, which is why the vertical and landscape overloads do not
     * clash.
     */
    private transient app.player.bottom.ComponentView mVerticalTopComponent;
    private Long mVerticalMiddleConfig;
    private transient app.player.bottom.ComponentView mVerticalMiddleComponent;
    private Long mVerticalBottomConfig;
    private transient app.player.bottom.ComponentView mVerticalBottomComponent;
    private Long mVerticalGestureConfig;

    /**
     * Kept, read and copied by the copy constructor, but overlay never carries this field across.
     */
    @Deprecated
    private Long mFunctionConfig;
    /**
     * Non-null from construction. Because every instance starts with its own property object,
     * overlay replaces this one with the other instance's object whenever the other has not set it
     * to null, even if the other never configured it.
     */
    private VideoViewPropertyConfig mVideoViewPropertyConfig = new VideoViewPropertyConfig();
    private Long mCupidAdConfig;

    /**
     * Exposed through getMaskLayerConfig and set either directly or built from bit masks in
     * maskLayerConfig(long).
     */
    private transient QYPelraVoLayerConfig mPelraVoLayerConfig;
    private transient app.player4.PlayerConfig mPlayerFunctionConfig;
    private transient app.player.PlayerConfig mDanmakuConfig;

    /**
     * Non-null by default, so overlay takes the other instance's system UI object unless the other
     * set it to null.
     */
    private PlaybackDefaults mSystemUiConfig = new PlaybackDefaults();

    /**
     * Filled only by the no-arg constructor, the copy constructor or floatPanelConfig; overlay
     * does not touch it.
     */
    private ViewConfig mFloatPanelConfig;

    /**
     * Default pingback config built from two fixed string keys; as with the other defaulted
     * fields, overlay will replace it with the other instance's object whenever that object is
     * non-null.
     */
    private PlayerPingbackConfig mPingbackConfig = new PlayerPingbackConfig("full_ply", "ppc_play");

    /**
     * Plain boolean rather than boxed, so it has no unset state; it is not part of overlay.
     */
    private boolean hidePortraitControl = false;

    /**
     * Builds the default float panel config: layout type 0, fullscreen, a radius of -1 and a max
     * count taken from what DensityUtil.dpToPx returns for 320. Field initializers run first, so
     * the property, system UI and pingback defaults already exist here.
     */
    public VideoViewConfig() {
        mFloatPanelConfig = new ViewConfig.Builder()
                .setLayoutType(0)
                .setFullscreen(true)
                .setMaxCount(DensityUtil.dpToPx(320.0F))
                .setRadius(-1)
                .build();
    }

    /**
     * Shallow copy: references are shared, so the property, system UI, float panel and pingback
     * objects of both instances are the same objects. Field initializers still run before this
     * body, so with a null argument the property, system UI and pingback defaults are present,
     * while mFloatPanelConfig stays null because the no-arg constructor body does not run.
     */
    public VideoViewConfig(VideoViewConfig config) {
        if (config != null) {
            mPortraitTopConfig = config.mPortraitTopConfig;
            mPortraitTopComponent = config.mPortraitTopComponent;
            mPortraitMiddleConfig = config.mPortraitMiddleConfig;
            mPortraitMiddleComponent = config.mPortraitMiddleComponent;
            mPortraitBottomConfig = config.mPortraitBottomConfig;
            mPortraitBottomComponent = config.mPortraitBottomComponent;
            mPortraitGestureConfig = config.mPortraitGestureConfig;
            mLandscapeOptionMoreConfig = config.mLandscapeOptionMoreConfig;
            mRightSettingBaseComponent = config.mRightSettingBaseComponent;
            mLandscapeTopConfig = config.mLandscapeTopConfig;
            mLandscapeTopComponent = config.mLandscapeTopComponent;
            mLandscapeMiddleConfig = config.mLandscapeMiddleConfig;
            mLandscapeMiddleComponent = config.mLandscapeMiddleComponent;
            mLandscapeBottomConfig = config.mLandscapeBottomConfig;
            mLandscapeBottomComponent = config.mLandscapeBottomComponent;
            mLandscapeGestureConfig = config.mLandscapeGestureConfig;
            mVerticalTopConfig = config.mVerticalTopConfig;
            mVerticalTopComponent = config.mVerticalTopComponent;
            mVerticalMiddleConfig = config.mVerticalMiddleConfig;
            mVerticalMiddleComponent = config.mVerticalMiddleComponent;
            mVerticalBottomConfig = config.mVerticalBottomConfig;
            mVerticalBottomComponent = config.mVerticalBottomComponent;
            mVerticalGestureConfig = config.mVerticalGestureConfig;
            mFunctionConfig = config.mFunctionConfig;
            // The same VideoViewPropertyConfig object now backs both configs, so a change made
            // through either instance's getter is seen by the other.
            mVideoViewPropertyConfig = config.mVideoViewPropertyConfig;
            mCupidAdConfig = config.mCupidAdConfig;
            mPelraVoLayerConfig = config.mPelraVoLayerConfig;
            mPlayerFunctionConfig = config.mPlayerFunctionConfig;
            mDanmakuConfig = config.mDanmakuConfig;
            mSystemUiConfig = config.mSystemUiConfig;
            mFloatPanelConfig = config.mFloatPanelConfig;
            mPingbackConfig = config.mPingbackConfig;
        }
    }

    /**
     * Merges another config into this one field by field. A value is copied only when it is
     * non-null in other, so areas other never set keep this instance's value. Cupid ad, function,
     * float panel and hidePortraitControl are not merged. A null argument leaves this unchanged.
     */
    public void overlay(VideoViewConfig other) {
        if (other == null) {
            return;
        }
        // Example: this has portrait top flag 5 and view A, while other has a null flag and view
        // B. The flag step is skipped and the view step sets B, so the result is flag 5 with view
        // B.
        Long portraitTopConfig = other.getPortraitTopConfig();
        if (portraitTopConfig != null) {
            portraitTopConfig(portraitTopConfig);
        }
        // The view-only overload is used so that the flag set just above, or kept from this, is
        // not overwritten.
        TopComponentView portraitTopComponent = other.getPortraitTopComponent();
        if (portraitTopComponent != null) {
            portraitTopConfig(portraitTopComponent);
        }
        Long portraitMiddleConfig = other.getPortraitMiddleConfig();
        if (portraitMiddleConfig != null) {
            portraitMiddleConfig(portraitMiddleConfig);
        }
        TopComponentView portraitMiddleComponent = other.getPortraitMiddleComponent();
        if (portraitMiddleComponent != null) {
            portraitMiddleConfig(portraitMiddleComponent);
        }
        Long portraitBottomConfig = other.getPortraitBottomConfig();
        if (portraitBottomConfig != null) {
            portraitBottomConfig(portraitBottomConfig);
        }
        TopComponentView portraitBottomComponent = other.getPortraitBottomComponent();
        if (portraitBottomComponent != null) {
            portraitBottomConfig(portraitBottomComponent);
        }
        Long landscapeTopConfig = other.getLandscapeTopConfig();
        if (landscapeTopConfig != null) {
            landscapeTopConfig(landscapeTopConfig);
        }
        ComponentView landscapeTopComponent = other.getLandscapeTopComponent();
        if (landscapeTopComponent != null) {
            landscapeTopConfig(landscapeTopComponent);
        }
        Long landscapeMiddleConfig = other.getLandscapeMiddleConfig();
        if (landscapeMiddleConfig != null) {
            landscapeMiddleConfig(landscapeMiddleConfig);
        }
        ComponentView landscapeMiddleComponent = other.getLandscapeMiddleComponent();
        if (landscapeMiddleComponent != null) {
            landscapeMiddleConfig(landscapeMiddleComponent);
        }
        Long landscapeBottomConfig = other.getLandscapeBottomConfig();
        if (landscapeBottomConfig != null) {
            landscapeBottomConfig(landscapeBottomConfig);
        }
        ComponentView landscapeBottomComponent = other.getLandscapeBottomComponent();
        if (landscapeBottomComponent != null) {
            landscapeBottomConfig(landscapeBottomComponent);
        }
        // The gesture flags are merged out of area order; each writes only its own field, so their
        // order has no effect on the result.
        Long landscapeGestureConfig = other.getLandscapeGestureConfig();
        if (landscapeGestureConfig != null) {
            landscapeGestureConfig(landscapeGestureConfig);
        }
        Long portraitGestureConfig = other.getPortraitGestureConfig();
        if (portraitGestureConfig != null) {
            portraitGestureConfig(portraitGestureConfig);
        }
        Long verticalGestureConfig = other.getVerticalGestureConfig();
        if (verticalGestureConfig != null) {
            verticalGestureConfig(verticalGestureConfig);
        }
        // The flag-only optionMoreConfig overload leaves mRightSettingBaseComponent alone; that
        // component is merged separately further down.
        Long landscapeOptionMoreConfig = other.getLandscapeOptionMoreConfig();
        if (landscapeOptionMoreConfig != null) {
            optionMoreConfig(landscapeOptionMoreConfig);
        }
        Long verticalTopConfig = other.getVerticalTopConfig();
        if (verticalTopConfig != null) {
            verticalTopConfig(verticalTopConfig);
        }
        app.player.bottom.ComponentView verticalTopComponent = other.getVerticalTopComponent();
        if (verticalTopComponent != null) {
            verticalTopConfig(verticalTopComponent);
        }
        Long verticalMiddleConfig = other.getVerticalMiddleConfig();
        if (verticalMiddleConfig != null) {
            verticalMiddleConfig(verticalMiddleConfig);
        }
        app.player.bottom.ComponentView verticalMiddleComponent = other.getVerticalMiddleComponent();
        if (verticalMiddleComponent != null) {
            verticalMiddleConfig(verticalMiddleComponent);
        }
        Long verticalBottomConfig = other.getVerticalBottomConfig();
        if (verticalBottomConfig != null) {
            verticalBottomConfig(verticalBottomConfig);
        }
        app.player.bottom.ComponentView verticalBottomComponent = other.getVerticalBottomComponent();
        if (verticalBottomComponent != null) {
            verticalBottomConfig(verticalBottomComponent);
        }
        // Uses the view-only overload, so the option-more flag merged above is kept.
        RightSettingBaseComponent rightSettingBaseComponent = other.getRightSettingBaseComponent();
        if (rightSettingBaseComponent != null) {
            optionMoreConfig(rightSettingBaseComponent);
        }
        // Because a fresh instance holds a default property object, this replaces this instance's
        // object with other's whenever other has not set it to null.
        VideoViewPropertyConfig videoViewPropertyConfig = other.getVideoViewPropertyConfig();
        if (videoViewPropertyConfig != null) {
            propertyConfig(videoViewPropertyConfig);
        }
        app.player4.PlayerConfig playerFunctionConfig = other.getPlayerFunctionConfig();
        if (playerFunctionConfig != null) {
            playerFunctionConfig(playerFunctionConfig);
        }
        // getMaskLayerConfig returns mPelraVoLayerConfig, so this carries over the mask layer
        // object whether it was passed in directly or built from flags.
        QYPelraVoLayerConfig maskLayerConfig = other.getMaskLayerConfig();
        if (maskLayerConfig != null) {
            maskLayerConfig(maskLayerConfig);
        }
        PlaybackDefaults systemUiConfig = other.getSystemUiConfig();
        if (systemUiConfig != null) {
            systemUiConfig(systemUiConfig);
        }
        app.player.PlayerConfig danmakuConfig = other.getDanmakuConfig();
        if (danmakuConfig != null) {
            danmakuConfig(danmakuConfig);
        }
        PlayerPingbackConfig pingbackConfig = other.getPingbackConfig();
        if (pingbackConfig != null) {
            pingbackConfig(pingbackConfig);
        }
    }

    /**
     * Getters return the stored field as is; each boxed flag getter returns null for an area that
     * was never configured.
     */
    public Long getPortraitTopConfig() {
        return mPortraitTopConfig;
    }

    public TopComponentView getPortraitTopComponent() {
        return mPortraitTopComponent;
    }

    public Long getPortraitMiddleConfig() {
        return mPortraitMiddleConfig;
    }

    public TopComponentView getPortraitMiddleComponent() {
        return mPortraitMiddleComponent;
    }

    public Long getPortraitBottomConfig() {
        return mPortraitBottomConfig;
    }

    public TopComponentView getPortraitBottomComponent() {
        return mPortraitBottomComponent;
    }

    public Long getPortraitGestureConfig() {
        return mPortraitGestureConfig;
    }

    public Long getLandscapeOptionMoreConfig() {
        return mLandscapeOptionMoreConfig;
    }

    public RightSettingBaseComponent getRightSettingBaseComponent() {
        return mRightSettingBaseComponent;
    }

    public Long getLandscapeTopConfig() {
        return mLandscapeTopConfig;
    }

    public ComponentView getLandscapeTopComponent() {
        return mLandscapeTopComponent;
    }

    public Long getLandscapeMiddleConfig() {
        return mLandscapeMiddleConfig;
    }

    public ComponentView getLandscapeMiddleComponent() {
        return mLandscapeMiddleComponent;
    }

    public Long getLandscapeBottomConfig() {
        return mLandscapeBottomConfig;
    }

    public ComponentView getLandscapeBottomComponent() {
        return mLandscapeBottomComponent;
    }

    public Long getLandscapeGestureConfig() {
        return mLandscapeGestureConfig;
    }

    public Long getVerticalTopConfig() {
        return mVerticalTopConfig;
    }

    public app.player.bottom.ComponentView getVerticalTopComponent() {
        return mVerticalTopComponent;
    }

    public Long getVerticalMiddleConfig() {
        return mVerticalMiddleConfig;
    }

    public app.player.bottom.ComponentView getVerticalMiddleComponent() {
        return mVerticalMiddleComponent;
    }

    public Long getVerticalBottomConfig() {
        return mVerticalBottomConfig;
    }

    public app.player.bottom.ComponentView getVerticalBottomComponent() {
        return mVerticalBottomComponent;
    }

    public Long getVerticalGestureConfig() {
        return mVerticalGestureConfig;
    }

    @Deprecated
    public Long getFunctionConfig() {
        return mFunctionConfig;
    }

    /**
     * Null only if propertyConfig(null) was called or a config holding null was copied; otherwise
     * the default object from the field initializer.
     */
    public VideoViewPropertyConfig getVideoViewPropertyConfig() {
        return mVideoViewPropertyConfig;
    }

    public Long getCupidAdConfig() {
        return mCupidAdConfig;
    }

    /**
     * Returns the PelraVo layer config that both maskLayerConfig overloads write.
     */
    public QYPelraVoLayerConfig getMaskLayerConfig() {
        return mPelraVoLayerConfig;
    }

    public app.player4.PlayerConfig getPlayerFunctionConfig() {
        return mPlayerFunctionConfig;
    }

    public app.player.PlayerConfig getDanmakuConfig() {
        return mDanmakuConfig;
    }

    public PlaybackDefaults getSystemUiConfig() {
        return mSystemUiConfig;
    }

    /**
     * Null when this instance came from the copy constructor with a null argument, or from a
     * config whose float panel was null.
     */
    public ViewConfig getFloatPanelConfig() {
        return mFloatPanelConfig;
    }

    public PlayerPingbackConfig getPingbackConfig() {
        return mPingbackConfig;
    }

    /**
     * Fluent setter like the area setters; the value stays false unless set here.
     */
    public VideoViewConfig hidePortraitControl(boolean hidePortraitControl) {
        this.hidePortraitControl = hidePortraitControl;
        return this;
    }

    public boolean isHidePortraitControl() {
        return this.hidePortraitControl;
    }

    /**
     * Sets only the flag, keeping any view already stored for the area; the long is boxed into the
     * Long field.
     */
    public VideoViewConfig portraitTopConfig(long flag) {
        mPortraitTopConfig = flag;
        return this;
    }

    /**
     * Sets both the flag and the view, so passing a null view clears a previously stored custom
     * component.
     */
    public VideoViewConfig portraitTopConfig(long flag, TopComponentView view) {
        mPortraitTopConfig = flag;
        mPortraitTopComponent = view;
        return this;
    }

    /**
     * Sets only the view and leaves the flag, which may still be null.
     */
    public VideoViewConfig portraitTopConfig(TopComponentView view) {
        mPortraitTopComponent = view;
        return this;
    }

    public VideoViewConfig portraitMiddleConfig(long flag) {
        mPortraitMiddleConfig = flag;
        return this;
    }

    public VideoViewConfig portraitMiddleConfig(long flag, TopComponentView view) {
        mPortraitMiddleConfig = flag;
        mPortraitMiddleComponent = view;
        return this;
    }

    public VideoViewConfig portraitMiddleConfig(TopComponentView view) {
        mPortraitMiddleComponent = view;
        return this;
    }

    public VideoViewConfig portraitBottomConfig(long flag) {
        mPortraitBottomConfig = flag;
        return this;
    }

    public VideoViewConfig portraitBottomConfig(long flag, TopComponentView view) {
        mPortraitBottomConfig = flag;
        mPortraitBottomComponent = view;
        return this;
    }

    public VideoViewConfig portraitBottomConfig(TopComponentView view) {
        mPortraitBottomComponent = view;
        return this;
    }

    /**
     * 配置竖屏手势开关
     * @param flag 开关配置
     * @return VideoViewConfig
     */
    public VideoViewConfig portraitGestureConfig(long flag) {
        // Overwrites any previous portrait gesture flag; overlay applies this when the other
        // config's flag is non-null.
        mPortraitGestureConfig = flag;
        return this;
    }

    /**
     * Same three-way pattern as the area setters: flag and view together, flag only or view only,
     * all writing the landscape option-more flag and the right-setting component.
     */
    public VideoViewConfig optionMoreConfig(long flag, RightSettingBaseComponent view) {
        mLandscapeOptionMoreConfig = flag;
        mRightSettingBaseComponent = view;
        return this;
    }

    public VideoViewConfig optionMoreConfig(long flag) {
        mLandscapeOptionMoreConfig = flag;
        return this;
    }

    public VideoViewConfig optionMoreConfig(RightSettingBaseComponent view) {
        mRightSettingBaseComponent = view;
        return this;
    }

    /**
     * Landscape setters follow the portrait pattern; the two-argument form replaces both fields,
     * and a null view clears the stored one.
     */
    public VideoViewConfig landscapeTopConfig(long flag) {
        mLandscapeTopConfig = flag;
        return this;
    }

    public VideoViewConfig landscapeTopConfig(long flag, ComponentView baseView) {
        mLandscapeTopConfig = flag;
        mLandscapeTopComponent = baseView;
        return this;
    }

    public VideoViewConfig landscapeTopConfig(ComponentView view) {
        mLandscapeTopComponent = view;
        return this;
    }

    public VideoViewConfig landscapeMiddleConfig(long flag) {
        mLandscapeMiddleConfig = flag;
        return this;
    }

    public VideoViewConfig landscapeMiddleConfig(long flag, ComponentView baseView) {
        mLandscapeMiddleConfig = flag;
        mLandscapeMiddleComponent = baseView;
        return this;
    }

    public VideoViewConfig landscapeMiddleConfig(ComponentView view) {
        mLandscapeMiddleComponent = view;
        return this;
    }

    public VideoViewConfig landscapeBottomConfig(long flag) {
        mLandscapeBottomConfig = flag;
        return this;
    }

    public VideoViewConfig landscapeBottomConfig(long flag, ComponentView baseView) {
        mLandscapeBottomConfig = flag;
        mLandscapeBottomComponent = baseView;
        return this;
    }

    public VideoViewConfig landscapeBottomConfig(ComponentView view) {
        mLandscapeBottomComponent = view;
        return this;
    }

    /**
     * Vertical setters follow the same pattern with the app.player.bottom.ComponentView type.
     */
    public VideoViewConfig verticalTopConfig(long flag) {
        mVerticalTopConfig = flag;
        return this;
    }

    public VideoViewConfig verticalTopConfig(long flag, app.player.bottom.ComponentView baseView) {
        mVerticalTopConfig = flag;
        mVerticalTopComponent = baseView;
        return this;
    }

    public VideoViewConfig verticalTopConfig(app.player.bottom.ComponentView view) {
        mVerticalTopComponent = view;
        return this;
    }

    public VideoViewConfig verticalMiddleConfig(long flag) {
        mVerticalMiddleConfig = flag;
        return this;
    }

    public VideoViewConfig verticalMiddleConfig(long flag, app.player.bottom.ComponentView baseView) {
        mVerticalMiddleConfig = flag;
        mVerticalMiddleComponent = baseView;
        return this;
    }

    public VideoViewConfig verticalMiddleConfig(app.player.bottom.ComponentView view) {
        mVerticalMiddleComponent = view;
        return this;
    }

    public VideoViewConfig verticalBottomConfig(long flag) {
        mVerticalBottomConfig = flag;
        return this;
    }

    public VideoViewConfig verticalBottomConfig(long flag, app.player.bottom.ComponentView baseView) {
        mVerticalBottomConfig = flag;
        mVerticalBottomComponent = baseView;
        return this;
    }

    public VideoViewConfig verticalBottomConfig(app.player.bottom.ComponentView view) {
        mVerticalBottomComponent = view;
        return this;
    }

    /**
     * 竖屏组件设置中间区域，新组件化的组件设置
     * @param config 组件配置信息
     * @return VideoViewConfig
     */
    public VideoViewConfig verticalMiddleConfigWithBaseComponent(long config) {
        // Delegates to the two-argument setter with BaseComponentHelper.DEFAULT_COMPONENT, so the
        // area gets the given flag and any custom view stored before is replaced by that default
        // component.
        return verticalMiddleConfig(config, BaseComponentHelper.DEFAULT_COMPONENT);
    }

    /**
     * 竖屏组件设置底部区域，新组件化组件设置
     * @param config 组件配置信息
     * @return VideoViewConfig
     */
    public VideoViewConfig verticalBottomConfigWithBaseComponent(long config) {
        // Same delegation as the middle variant, for the vertical bottom area.
        return verticalBottomConfig(config, BaseComponentHelper.DEFAULT_COMPONENT);
    }

    /**
     * 竖屏组件设置顶部区域，新组件化的组件设置
     * @param config 组件配置信息
     * @return VideoViewConfig
     */
    public VideoViewConfig verticalTopConfigWithBaseComponent(long config) {
        // Same delegation as the middle variant, for the vertical top area.
        return verticalTopConfig(config, BaseComponentHelper.DEFAULT_COMPONENT);
    }

    /**
     * 横屏组件设置顶部区域，新组件化的组件设置
     * @param config 组件配置信息
     * @return VideoViewConfig
     */
    public VideoViewConfig landscapeTopConfigWithBaseComponent(long config) {
        // Same delegation, for the landscape top area; it overwrites both the flag and any
        // landscape top view set earlier.
        return landscapeTopConfig(config, BaseComponentHelper.DEFAULT_COMPONENT);
    }

    /**
     * 横屏组件设置底部区域，新组件化的组件设置
     * @param config 组件配置信息
     * @return VideoViewConfig
     */
    public VideoViewConfig landscapeBottomConfigWithBaseComponent(long config) {
        // Same delegation, for the landscape bottom area.
        return landscapeBottomConfig(config, BaseComponentHelper.DEFAULT_COMPONENT);
    }

    /**
     * 竖屏组件设置顶部区域，新组件化的组件设置
     * @param config 组件配置信息
     * @return VideoViewConfig
     */
    public VideoViewConfig portraitTopConfigWithBaseComponent(long config) {
        // Same delegation, for the portrait top area.
        return portraitTopConfig(config, BaseComponentHelper.DEFAULT_COMPONENT);
    }

    /**
     * 竖屏组件设置底部区域，新组件化的组件设置
     * @param config 组件配置信息
     * @return VideoViewConfig
     */
    public VideoViewConfig portraitBottomConfigWithBaseComponent(long config) {
        // Same delegation, for the portrait bottom area.
        return portraitBottomConfig(config, BaseComponentHelper.DEFAULT_COMPONENT);
    }

    /**
     * 横屏组件设置手势模块
     * @param config 组件配置信息
     * @return VideoViewConfig
     */
    public VideoViewConfig landscapeGestureConfig(long config) {
        // Stores the landscape gesture flag only; there is no view slot for gestures.
        mLandscapeGestureConfig = config;
        return this;
    }

    /**
     * 设置手势相关的配置
     * @param config 手势配置信息
     * @return VideoViewConfig
     */
    public VideoViewConfig verticalGestureConfig(long config) {
        // Stores the vertical gesture flag; overlay applies it before the vertical area flags, but
        // the fields are independent.
        mVerticalGestureConfig = config;
        return this;
    }

    @Deprecated
    public VideoViewConfig functionConfig(Long params) {
        // Unlike the other flag setters this takes a boxed Long, so null can be stored to clear
        // the value.
        mFunctionConfig = params;
        return this;
    }

    /**
     * 广告设置接口
     *
     * @return VideoViewConfig
     */
    public VideoViewConfig cupidAdConfig(long params) {
        // Stored and copied by the copy constructor, but overlay does not merge it.
        mCupidAdConfig = params;
        return this;
    }

    public VideoViewConfig propertyConfig(VideoViewPropertyConfig config) {
        mVideoViewPropertyConfig = config;
        return this;
    }

    public VideoViewConfig playerFunctionConfig(app.player4.PlayerConfig config) {
        mPlayerFunctionConfig = config;
        return this;
    }

    /**
     * Builds a new mask layer config from five masks, 1, 2, 4, 8 and 16, one per option, each
     * tested with ComponentDescriptions.hasFlag. The masks are distinct powers of two, so for
     * example a config of 5 combines masks 1 and 4, the ones checked for isShowBack and isHotPage.
     */
    public VideoViewConfig maskLayerConfig(long config) {
        final boolean isShowBack = ComponentDescriptions.hasFlag(config, 1L);
        final boolean isShowAudioMode = ComponentDescriptions.hasFlag(config, 2L);
        final boolean isHotPage = ComponentDescriptions.hasFlag(config, 4L);
        final boolean isEnableImmersive = ComponentDescriptions.hasFlag(config, 8L);
        final boolean isEnableCastIcon = ComponentDescriptions.hasFlag(config, 16L);
        // Replaces any mask layer config set earlier, including one passed in through the object
        // overload.
        mPelraVoLayerConfig = new QYPelraVoLayerConfig.Builder()
                .isShowBack(isShowBack)
                .isShowAudioMode(isShowAudioMode)
                .isHotPage(isHotPage)
                .isEnableImmersive(isEnableImmersive)
                .isEnableCastIcon(isEnableCastIcon)
                .build();
        return this;
    }

    public VideoViewConfig maskLayerConfig(QYPelraVoLayerConfig config) {
        // Stores the object as given, so passing null clears the mask layer config; overlay never
        // passes null here.
        mPelraVoLayerConfig = config;
        return this;
    }

    public VideoViewConfig danmakuConfig(app.player.PlayerConfig danmaku) {
        mDanmakuConfig = danmaku;
        return this;
    }

    /**
     * A null pair returns this unchanged. Otherwise it delegates to the object overload with a
     * freshly built danmaku config.
     */
    @Deprecated
    public VideoViewConfig danmakuConfig(Pair<Boolean, Boolean> danmaku) {
        if (danmaku == null) {
            return this;
        }
        // The config is built around an anonymous PlayerListener that overrides nothing, and it
        // replaces any danmaku config set before.
        app.player.PlayerConfig config = app.player.PlayerConfig.newBuilder()
                .setListener(new PlayerListener() {})
                .build();
        return danmakuConfig(config);
    }

    public VideoViewConfig systemUiConfig(PlaybackDefaults config) {
        // Accepts null, which removes the default; overlay only calls this with a non-null value.
        mSystemUiConfig = config;
        return this;
    }

    public VideoViewConfig floatPanelConfig(ViewConfig config) {
        // Replaces the default float panel config built in the no-arg constructor; the object is
        // stored by reference, not copied.
        mFloatPanelConfig = config;
        return this;
    }

    public VideoViewConfig pingbackConfig(PlayerPingbackConfig config) {
        // Replaces the default pingback config; a null argument is stored as given.
        mPingbackConfig = config;
        return this;
    }
}
