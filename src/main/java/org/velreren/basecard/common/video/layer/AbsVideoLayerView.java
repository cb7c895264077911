/*
 * Base class for video overlay layers that inflates a layout named by the subclass into this
 * FrameLayout and then passes the inflated view to bindViews, so each subclass looks up its own
 * child views. The controller given to setController is the only link to the player, the video
 * data and the event factory, through getPlayer and buildEvent. Messages sent to the main-looper
 * handler reach onLayerMessage. The default onVideoEvent reacts only to event type 769, and
 * subclasses override onVideoEvent, onLayerAction and release to change their own views.
 */
package org.velreren.basecard.common.video.layer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import org.velreren.basecard.common.statics.CardStatics;
import org.velreren.basecard.common.utils.CardViewUtils;
import org.velreren.basecard.common.video.action.CardVideoActionArgs;
import org.velreren.basecard.common.video.model.CardVideoEvent;
import org.velreren.basecard.common.video.model.CardVideoLayerParams;
import org.velreren.basecard.common.video.model.CardVideoLayerType;
import org.velreren.basecard.common.video.player.abs.ICardVideoPlayer;
import org.velreren.basecard.common.video.utils.CardVideoEventFactory;
import org.velreren.basecard.common.video.view.interfaces.CardVideoLayer;
import org.velreren.basecard.common.video.view.interfaces.ICardVideoView;
import org.velreren.pluginlibrary.utils.ResourcesToolForPlugin;

/**
 * 视频浮层View
 */
public abstract class AbsVideoLayerView extends FrameLayout implements CardVideoLayer {

    /**
     * Set only through setController and null until then, so every use here checks it first.
     */
    protected ICardVideoView controller;
    protected Handler handler;
    protected CardVideoLayerType layerType;
    protected View layerView;

    /**
     * Plugin resource lookup taken from CardStatics during construction; when it is null no layout
     * is inflated.
     */
    protected ResourcesToolForPlugin resourceTool;

    private AbsVideoLayerView(Context context) {
        this(context, (AttributeSet) null);
    }

    public AbsVideoLayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsVideoLayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initLayout, and so the subclass's bindViews, runs inside this constructor before any
        // subclass field initializer. A subclass field assigned in bindViews must therefore have
        // no initializer, or the initializer would overwrite it afterwards.
        initLayout(context);
    }

    protected void initLayout(Context context) {
        // The handler is created before any early return, so getHandler is non-null even when no
        // layout is inflated.
        handler = new MessageHandler(Looper.getMainLooper());
        resourceTool = CardStatics.getResourceTool();
        // With no resource tool, no layout name or a layout id of 0, layerView stays null and
        // bindViews is never called, so the subclass view fields remain null.
        if (resourceTool == null) {
            return;
        }

        String name = getLayoutName();
        if (TextUtils.isEmpty(name)) {
            return;
        }
        int layoutId = resourceTool.getResourceIdForLayout(name);
        if (layoutId != 0) {
            // Because this view is passed as the root, LayoutInflater attaches the layout to it
            // and returns this view, not the layout's own top view.
            layerView = LayoutInflater.from(context).inflate(layoutId, this);
            if (layerView != null) {
                bindViews(layerView, resourceTool);
            }
        }
    }

    /**
     * This goes through the private constructor, so the layout is inflated and bindViews runs
     * before layerType is assigned; layerType is still null inside bindViews.
     */
    public AbsVideoLayerView(Context context, CardVideoLayerType type) {
        this(context);
        layerType = type;
    }

    /**
     * 绑定播放视图
     *
     * @param controller 播放视图
     */
    @Override
    public void setController(ICardVideoView controller) {
        this.controller = controller;
    }


    /**
     * 获取播放器
     *
     * @return 播放器
     */
    protected ICardVideoPlayer getPlayer() {
        // Returns null when no controller has been set yet.
        return controller != null ? controller.getVideoPlayer() : null;
    }

    public void setLayerVisibility(int visibility) {
        setVisibility(visibility);
    }

    public int getLayerVisibility() {
        return getVisibility();
    }

    @Override
    public boolean onInterceptView(View v) {
        return false;
    }

    @Override public void release() {

    }

    /**
     * 获取layout名称
     *
     * @return layout名称
     */
    protected abstract String getLayoutName();

    /**
     * 根据resourceId或资源名称获取View
     *
     * @param name resourceId名称
     */
    public <T> T findViewByName(String name) {
        // The lookup starts at this view and uses the resource tool captured at construction.
        return CardViewUtils.findViewByName(this, resourceTool, name);
    }

    /**
     * 绑定事件监听
     *
     * @param view 浮层视图
     */
    protected abstract void bindViews(View view, ResourcesToolForPlugin resourceTool);

    protected CardVideoActionArgs buildEvent(int type) {
        // The factory builds the action args from the type and the current controller, which may
        // still be null.
        return CardVideoEventFactory.createActionArgs(type, controller);
    }

    /**
     * Returns the main-looper MessageHandler created in initLayout, so messages sent through it
     * are handled by onLayerMessage.
     */
    @Override
    public Handler getHandler() {
        return handler;
    }

    public static void hideView(View view) {
        CardViewUtils.hideView(view);
    }

    public static void hideViews(View... views) {
        CardViewUtils.hideViews(views);
    }

    public static void showView(View view) {
        CardViewUtils.showView(view);
    }

    /**
     * 处理handler消息
     *
     * @param msg Message
     */
    protected void onLayerMessage(Message msg) {
    }

    @Override
    public void onVideoEvent(CardVideoEvent event) {
        // Only type 769 is handled here, and it goes to onStartEvent; every other type is ignored
        // unless a subclass overrides this method.
        switch (event.type) {
            case 769:
                onStartEvent();
                break;
            default:
                break;
        }
    }

    /**
     * 处理浮层事件，子类实现
     */
    protected void onStartEvent() {

    }

    /**
     * 浮层事件监听
     *
     * @param source 浮层
     * @param target 事件触发View
     * @param params 事件参数
     */
    @Override public void onLayerAction(CardVideoLayer source, View target, CardVideoLayerParams params) {

    }


    /**
     * 创建事件参数
     *
     * @param type 事件类型
     * @return {@link CardVideoLayerParams}
     */
    @Override public CardVideoLayerParams createLayerParams(int type) {
        // Only type is filled in; the other fields of the params keep their defaults.
        CardVideoLayerParams params = new CardVideoLayerParams();
        params.type = type;
        return params;
    }

    protected class MessageHandler extends Handler {
        public MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each non-null message is passed on to the owning layer's onLayerMessage on the main
            // thread.
            if (msg != null) {
                onLayerMessage(msg);
            }
        }
    }
}
