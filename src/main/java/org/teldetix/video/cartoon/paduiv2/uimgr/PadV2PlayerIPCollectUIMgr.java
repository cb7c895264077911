/*
 * Runs a countdown box in the player that ends in collecting an IP role. The caller sets
 * totalCount, seeds progress through onProgressUpdate and then advances it with repeated tick
 * calls. At the end countdownDone is set, the loading animation starts, and requestIpCollect asks
 * the server for a role whose image and name fill a new-role layer shown for 3000 ms. A shared
 * Handler carries that delayed hide and a 30 s timer that writes a per-theme has_to_list
 * preference and hides the box; clearState cancels both.
 */
package org.teldetix.video.cartoon.paduiv2.uimgr;


import org.teldetix.video.cartoon.ui.PanelMsgUIBase;
import android.app.Activity;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.velreren.video.child.httpmanager.HttpCallback;
import com.velreren.video.child.httpmanager.HttpManager;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.FontTextView;

import uikit.MessageCenter;

import carddata.CardDataManagerFactory;
import carddata.IpCollectInfo;

import app.merch.PlayerSessionManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.view.CustomCircleProgressBar;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.router.intent.QYIntent;

import utils.BabelEventTracker;
import utils.DownloadUtils;
import com.velreren.video.child.utils.EventBusHelper;
import com.velreren.video.child.utils.EventMessage;
import com.velreren.video.child.utils.StringUtils;

import prefs.SpUtils;

import http.HttpRequest;

import api.ApiConfig;

import urlparams.UrlSigner;

import logging.Logger;

import tips.PermissionRequestHelper;

import com.velreren.video.child.pingback.PingbackSender;

import resource.DrawableIds;
import resource.LayoutRes;

public class PadV2PlayerIPCollectUIMgr extends PanelMsgUIBase {
    @BindView
    FrescoImageView ip_loading_img;
    @BindView
    CustomCircleProgressBar custom_circle_progress_bar_1;
    @BindView
    FrameLayout fl_ip_collect_progress;
    @BindView
    RelativeLayout mNewRoleLayer;
    @BindView
    FontTextView timeCountView;
    @BindView
    View ipNumView;
    @BindView
    FrescoImageView ip_role_bg;
    @BindView
    FontTextView txt_ip_role;
    /**
     * Gates both the box's visibility and the new-role layer; it is set through setActive.
     */
    private boolean active = false;
    private int totalCount;
    private int progress;
    /**
     * Loaded in onProgressUpdate. openCollectDetail, isListShown, clearState (once the countdown
     * is done) and the 30 s timer all read its theme, so they depend on onProgressUpdate having
     * run first.
     */
    private IpCollectInfo roleInfo = null;
    /**
     * Filled only by a successful collect response. While it is empty after the countdown,
     * onVisibilityChanged restarts the loading animation.
     */
    private String characterImg;
    private String characterName;
    private boolean clickBlocked = false;
    /**
     * Makes the picturepuzzle_box_1 show pingback fire at most once per instance, since nothing in
     * this class resets it.
     */
    private boolean exposureReported = false;
    private boolean running = false;
    private boolean countdownDone = false;
    /**
     * Created lazily by the first delayed post and dropped by clearState.
     */
    private Handler handler;

    protected PadV2PlayerIPCollectUIMgr(Activity activity, int debounceTime, ViewGroup container) {
        super(activity, debounceTime, container);
    }

    private void showNewRoleLayer() {
        mNewRoleLayer.setVisibility(View.VISIBLE);
        // Reuses an existing Handler, so clearState removes callbacks posted earlier as well.
        if (handler == null) {
            handler = new Handler();
        }
        // Hides the layer again after 3000 ms unless clearState cancels it first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mNewRoleLayer.setVisibility(View.GONE);

            }
        }, 3000);
        PingbackSender.sendBlockShow(getPingbackStatics(), "dhw_player_picturepuzzle");
    }

    private void updateTimeCount(long leftSecond) {
        // At zero the view switches from the timer text to ipNumView and starts a 30 s timer that
        // marks the theme's list as shown and hides the box.
        if (leftSecond == 0) {
            timeCountView.setVisibility(View.GONE);
            ipNumView.setVisibility(View.VISIBLE);
            PingbackSender.sendBlockShow(getPingbackStatics(), "picturepuzzle_box_2");
            if (handler == null) {
                handler = new Handler();
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SpUtils.put(activity, "has_to_list" + roleInfo.getTheme(), Boolean.TRUE);
                    onVisibilityChanged(false);
                }
            }, 30 * 1000);
        } else {
            // Formats as mm:ss with leading zeros. 125 gives 02:05, and minutes are not capped, so
            // 6000 gives 100:00.
            long second = leftSecond % 60;
            long min = leftSecond / 60;
            StringBuilder builder = new StringBuilder();
            if (min < 10) {
                builder.append("0");
            }
            builder.append(min);
            builder.append(":");
            if (second < 10) {
                builder.append("0");
            }
            builder.append(second);
            timeCountView.setText(builder.toString());
        }
    }

    private void requestIpCollect() {
        if (roleInfo != null) {
            HttpRequest<String> request = new HttpRequest<String>();
            StringBuffer sb = new StringBuffer(ApiConfig.getBaseUrl());
            sb.append("views_game/ip_collect/collect_ip");
            // Signing runs on the base URL and path; the theme parameter is appended afterwards.
            UrlSigner.sign(sb);
            sb.append("&").append("theme").append("=").append(roleInfo.getTheme());
            request.setUrl(sb.toString());
            request.prepare();
            HttpManager.getInstance().sendRequest(hashCode(), request, new HttpCallback<String>() {
                @Override
                public void onSuccess(int i, String s) {
                    // An empty body, a parse failure or a non-success code leaves characterImg
                    // empty. A later onProgressUpdate after the countdown then sends the request
                    // again if roleInfo is not marked collected.
                    if(!StringUtils.isEmpty(s)){
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if ("A00000".equals(jsonObject.getString("resultCode"))) {
                                characterName = jsonObject.getString("character_name");
                                characterImg = jsonObject.getString("character_img");
                                // Without an image, the role text, the layer and the message
                                // fetches are all skipped.
                                if (!StringUtils.isEmpty(characterImg)) {
                                    ip_role_bg.loadImage(characterImg, new BaseControllerListener<ImageInfo>() {
                                        @Override
                                        public void onFinalImageSet(String id, ImageInfo imageInfo,
                                                                    Animatable animatable) {
                                            Logger.debug("ipc222", imageInfo.getWidth() + "   " + imageInfo.getHeight());
                                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ip_role_bg.getLayoutParams();
                                            // Keeps the image's aspect ratio at the layout's fixed
                                            // height: height 200 with a 300x150 image gives width
                                            // 400.
                                            layoutParams.width = layoutParams.height * imageInfo.getWidth() / imageInfo.getHeight();
                                            ip_role_bg.setLayoutParams(layoutParams);
                                            super.onFinalImageSet(id, imageInfo, animatable);
                                        }
                                    });
                                    txt_ip_role.setText("恭喜你获得了一个" + characterName + "的角色");
                                    // The layer appears only while active, though the text is set
                                    // either way.
                                    if (active) {
                                        showNewRoleLayer();
                                    }
                                    if (MessageCenter.getInstance().hasPendingMessage()) {
                                        MessageCenter.getInstance().fetchMessages(hashCode());
                                    }
                                    if (MessageCenter.getInstance().hasThemeMessage(roleInfo.getTheme())) {
                                        MessageCenter.getInstance().fetchThemeMessages(hashCode(),roleInfo.getTheme());
                                    }
                                }
                            } else {
                                // Non-success codes go to onFail with the server's msg; onFail has
                                // an empty body.
                                onFail(i, jsonObject.getString("msg"));

                            }
                        } catch (JSONException e) {
                        }
                    }


                }

                @Override
                public void onFail(int i, Object o) {
                }
            });

        }
    }


    /**
     * Opens the collection detail page for the role's theme and passes the current tv id under the
     * albumId key; roleInfo must already be set.
     */
    private void openCollectDetail() {
        QYIntent intent = BabelEventTracker.buildIntent("ip_collection_detail");
        intent.withParams("theme", roleInfo.getTheme());
        intent.withParams("albumId", PlayerSessionManager.sharedInstance().getTvId(player));
        BabelEventTracker.navigate(activity, intent);
    }


    @Override
    protected void initViews(ViewGroup container) {
        ButterKnife.bind(this, View.inflate(activity, LayoutRes.pad_v2_player_ip_collect, container));
        // Network errors and clickBlocked stop the click first. Both countdown states open the
        // detail page; only a finished countdown also hides the box, and each state reports its
        // own pingback block.
        fl_ip_collect_progress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean netError = DownloadUtils.isNetError();
                if(netError){
                    PermissionRequestHelper.showTip(activity, new BabelStatics());
                    return;
                }
                if (clickBlocked) {
                    return;
                }
                if (countdownDone) {
                    fl_ip_collect_progress.setVisibility(View.GONE);
                    openCollectDetail();
                    PingbackSender.sendClick(PingbackSender.build(getPingbackPage(),
                            "picturepuzzle_box_2","box_click_2"));
                } else {
                    openCollectDetail();
                    PingbackSender.sendClick(PingbackSender.build(getPingbackPage(),
                            "picturepuzzle_box_1","box_click_1"));
                }
            }
        });
    }

    protected void onVisibilityChanged(boolean isVisible) {
        // The box is shown only when the request to show and active both hold, and only then do
        // the exposure pingback and the animation restart run.
        boolean shouldShow = isVisible && active;
        if (isVisible && active) {
            if (!exposureReported) {
                PingbackSender.sendBlockShow(getPingbackStatics(), "picturepuzzle_box_1");
                exposureReported = true;
            }
            // A finished countdown with no character image means the collect result is still
            // missing, so the loading animation keeps running.
            if (countdownDone && StringUtils.isEmpty(characterImg)) {
                startLoadingAnimation();
            }
        }
        super.setContainerVisible(shouldShow);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessage(EventMessage<Boolean> message) {
        // Message 4099 carries a Boolean: true hides the box and false asks to show it, subject to
        // active.
        if (message.getWhat() == 4099) {
            boolean shouldInteract = message.getData();
            onVisibilityChanged(!shouldInteract);
        }
    }

    /**
     * Turning active off hides the box at once; turning it on shows nothing until the next
     * onVisibilityChanged(true).
     */
    public void setActive(boolean active) {
        this.active = active;
        if (!active) {
            onVisibilityChanged(false);
        }
    }

    /**
     * Cancels every runnable on the shared handler, including the 3000 ms layer hide and the 30 s
     * timer, then drops the handler so the next post creates a new one. Because that timer is
     * cancelled, a finished countdown writes the has_to_list flag here directly.
     */
    protected void clearState() {
        running = false;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
        if (countdownDone) {
            SpUtils.put(activity, "has_to_list" + roleInfo.getTheme(), Boolean.TRUE);
        }
    }

    /**
     * Each call advances one step: the bar shows the current value, progress is incremented, and
     * the remaining count is displayed. With totalCount 60 and progress 0, the bar shows 0 and the
     * timer shows 00:59. At progress 59 the timer reaches zero, and the next call finishes the
     * countdown and sends the collect request.
     */
    public void tick() {
        if (progress == totalCount) {
            setCountdownDone(true);
            startLoadingAnimation();
            requestIpCollect();
        } else {
            custom_circle_progress_bar_1.setProgress(progress++);
            updateTimeCount(totalCount - progress);
        }
    }

    /**
     * Seeds progress from outside. A value at or past totalCount, or -1, jumps straight to the
     * finished display, and the request below is sent only if roleInfo is not yet collected. Any
     * other value shows the timer and runs one tick, which takes tick's counting branch because
     * progress is below totalCount.
     */
    public void onProgressUpdate(int progress) {
        this.progress = progress;
        if (progress >= totalCount || progress == -1) {
            running = false;
            custom_circle_progress_bar_1.setProgress(totalCount);
            updateTimeCount(0);
            countdownDone = true;
        } else {
            running = true;
            timeCountView.setVisibility(View.VISIBLE);
            ipNumView.setVisibility(View.GONE);
            tick();
        }
        custom_circle_progress_bar_1.setVisibility(View.VISIBLE);
        ip_loading_img.setVisibility(View.VISIBLE);
        // roleInfo is refreshed after the branch above. The 30 s timer started by
        // updateTimeCount(0) reads it only when it fires, by which time it is set.
        roleInfo = CardDataManagerFactory.getInstance(player).getIpCollectInfo();
        if (!roleInfo.isCollected() && countdownDone) {
            Logger.debug("ipc", "retry for fail");
            requestIpCollect();
        }
        // Falls back to a res: URI for the bundled drawable when the role has no loading image.
        Uri defaultUri = new Uri.Builder().scheme("res")
                .path(String.valueOf(DrawableIds.ip_collect_loading))
                .build();
        ip_loading_img.loadUrl(!StringUtils.isEmpty(roleInfo.getLoadingImg()) ? roleInfo.getLoadingImg() : defaultUri.toString());
    }

    public void startLoadingAnimation() {
        // The animatable exists only once the controller holds an animated image, so this does
        // nothing before loading finishes and never restarts a running animation.
        Animatable animatable = ip_loading_img.getController().getAnimatable();
        if (animatable != null) {
            if (!animatable.isRunning()) {
                animatable.start();
            }
        }
    }

    /**
     * Registration is required for handleMessage to receive message 4099 on the main thread.
     */
    protected void registerEventBus() {
        EventBusHelper.register(this);
    }

    protected void unregisterEventBus() {
        EventBusHelper.unregister(this);
    }

    /**
     * Also sets the bar's maximum, so call it before progress updates to keep the bar and the
     * countdown in step.
     */
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
        custom_circle_progress_bar_1.setMax(this.totalCount);
    }

    public void setClickBlocked(boolean clickBlocked) {
        this.clickBlocked = clickBlocked;
    }

    public void setCountdownDone(boolean countdownDone) {
        this.countdownDone = countdownDone;
    }

    public int getProgress() {
        return progress;
    }

    public boolean isListShown() {
        // Reads the flag written by the 30 s timer or by clearState; it defaults to false and
        // needs roleInfo to be set.
        return SpUtils.getBoolean(activity, "has_to_list" + roleInfo.getTheme(), false);
    }

    public boolean isCountdownDone() {
        return countdownDone;
    }

    public boolean isRunning() {
        return running;
    }
}
