/*
 * Drives a countdown panel in the player. Callers set the maximum with setMaxProgress, seed the
 * state with updateProgress, then call tickProgress once per step; each tick advances a circular
 * progress bar and an mm:ss label. When the count completes, the panel is marked finished, a
 * loading animation starts and loadCharacter fetches a character name and image for the current
 * theme, which appear briefly in a new-role layer while the panel is visible. The container is
 * shown only when both the visible flag and the flag passed to setPanelVisible are true. A
 * per-theme boolean preference records completion and is read back by isListShown.
 */
package org.teldetix.video.cartoon.eduv2.uimgr;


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

import java.util.Map;

import messaging.MessageCenter;

import carddata.CardDataManagerFactory;
import carddata.ThemeInfo;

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

import network.HttpRequest;
import config.ApiConfig;
import security.UrlSigner;
import logging.Logger;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.R;
import res.LayoutRes;
import permission.PermissionRequestHelper;

public class EduV2PlayerIPCollectUIMgr extends PanelMsgUIBase {
    @BindView(R.id.ip_loading_img)
    FrescoImageView ip_loading_img;

    @BindView(R.id.custom_circle_progress_bar_1)
    CustomCircleProgressBar custom_circle_progress_bar_1;
    @BindView(R.id.fl_ip_collect_progress)
    FrameLayout fl_ip_collect_progress;
    @BindView(R.id.new_role_layer)
    RelativeLayout mNewRoleLayer;
    @BindView(R.id.time_count)
    FontTextView timeCountView;
    @BindView(R.id.ip_num)
    View ipNumView;
    @BindView(R.id.ip_role_bg)
    FrescoImageView ip_role_bg;
    @BindView(R.id.txt_ip_role)
    FontTextView txt_ip_role;


    /**
     * Steps counted so far. tickProgress raises it by one until it equals maxProgress.
     * updateProgress may set it to -1 or past the maximum to mark the count finished.
     */
    private int progress;
    private int maxProgress;

    private Handler handler;
    /**
     * Gate set by setVisible. The container is shown only when this and the requested panel flag
     * are both true, and a loaded character shows the new-role layer only while this is true.
     */
    private boolean visible = false;
    /**
     * Makes the picturepuzzle_box_1 pingback fire at most once per instance.
     */
    private boolean box1Reported;
    private ThemeInfo themeInfo = null;
    /**
     * Blocks box clicks, but only on the branch taken when DownloadUtils reports no login.
     */
    private boolean clickDisabled = false;
    private String characterName;
    private String characterImageUrl;
    /**
     * True while updateProgress has started an unfinished count; release and a finished seed clear
     * it.
     */
    private boolean counting = false;
    private boolean finished = false;


    public EduV2PlayerIPCollectUIMgr(Activity activity, int container, ViewGroup container1) {
        super(activity, container, container1);
    }

    @Override
    protected void initViews(ViewGroup container1) {
        // View.inflate with a non-null parent attaches the layout to container1 and returns
        // container1, so ButterKnife binds from the container itself.
        View v = View.inflate(activity, LayoutRes.eduv2_player_ip_collect, container1);
        ButterKnife.bind(this, v);
        fl_ip_collect_progress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When DownloadUtils reports a login, a click only requests permission;
                // clickDisabled and finished matter only on the other branch.
                if (DownloadUtils.isLoggedIn()) {
                    PermissionRequestHelper.request(activity, new BabelStatics());
                } else {
                    if (clickDisabled) {
                        return;
                    }
                    // A finished box hides itself before opening the detail page and reports
                    // box_click_2. An unfinished box stays visible and reports box_click_1.
                    if (finished) {
                        fl_ip_collect_progress.setVisibility(View.GONE);
                        openDetail();
                        Map<String, String> params = PingbackSender.buildParams(getPageName(), "picturepuzzle_box_2", "box_click_2");
                        PingbackSender.send(params);
                    } else {
                        openDetail();
                        Map<String, String> params = PingbackSender.buildParams(getPageName(), "picturepuzzle_box_1", "box_click_1");
                        PingbackSender.send(params);
                    }
                }
            }
        });
    }

    /**
     * Returns silently while themeInfo is null, which it is until updateProgress has run. The
     * theme query parameter is appended after UrlSigner.sign has been called on the buffer.
     */
    private void loadCharacter() {
        if (themeInfo == null) {
            return;
        }
        HttpRequest<String> build = new HttpRequest<>();
        StringBuffer sb = new StringBuffer(ApiConfig.getBaseUrl());
        sb.append("views_game/ip_collect/collect_ip");
        UrlSigner.sign(sb);
        sb.append("&").append("theme").append("=").append(themeInfo.getTheme());
        build.setUrl(sb.toString());
        build.build();
        HttpManager.getInstance().sendRequest(hashCode(), build, new HttpCallback<String>() {
            @Override
            public void onSuccess(int code, String response) {
                if (!StringUtils.isEmpty(response)) {
                    try {
                        JSONObject jo = new JSONObject(response);
                        // Only a resultCode equal to A00000 leads to parsing. Any other code
                        // passes the response's msg to this callback's onFail, and a parse error
                        // is caught.
                        if ("A00000".equals(jo.getString("resultCode"))) {
                            characterName = jo.getString("character_name");
                            characterImageUrl = jo.getString("character_img");
                            // With an empty image URL the name is still stored, but nothing is
                            // shown or registered.
                            if (!StringUtils.isEmpty(characterImageUrl)) {
                                ip_role_bg.loadImage(characterImageUrl, new BaseControllerListener<ImageInfo>() {
                                    @Override
                                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                                        Logger.log("wqr222", imageInfo.getWidth() + "   " + imageInfo.getHeight());
                                        //设置显示的宽高
                                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ip_role_bg.getLayoutParams();
                                        // Keeps the layout height and scales the width to the
                                        // image's aspect ratio. For example, height 200 with a
                                        // 300x150 image gives 200*300/150 = 400; multiplying first
                                        // means integer division truncates only once.
                                        layoutParams.width = layoutParams.height * imageInfo.getWidth() /
                                                imageInfo.getHeight();
                                        ip_role_bg.setLayoutParams(layoutParams);
                                        super.onFinalImageSet(id, imageInfo, animatable);
                                    }

                                });
                                txt_ip_role.setText("恭喜你获得了一个" + characterName + "的角色");
                                // The new-role layer appears right away only if the panel is
                                // currently allowed to be visible.
                                if (visible) {
                                    showNewRole();
                                }
                                // Registers this instance with MessageCenter under its hashCode
                                // and subscribes it to the theme, each step guarded by the
                                // matching MessageCenter check.
                                if (MessageCenter.getInstance().isRegistered()) {
                                    MessageCenter.getInstance().register(hashCode());
                                }
                                if (MessageCenter.getInstance().isSubscribed(themeInfo.getTheme())) {
                                    MessageCenter.getInstance().subscribe(hashCode(), themeInfo.getTheme());
                                }
                            }
                        } else {
                            onFail(code, jo.getString("msg"));
                        }
                    } catch (JSONException e) {
                    }
                }
            }

            @Override
            public void onFail(int code, Object error) {
            }
        });
    }

    /**
     * Hiding also hides the container at once. Showing does not, so the container appears only on
     * the next setPanelVisible(true).
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
        if (!visible) {
            setPanelVisible(false);
        }
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        custom_circle_progress_bar_1.setMax(maxProgress);
    }

    public void tickProgress() {// advances the countdown by one step; loads the character once it completes
        // The completion branch runs on the call after progress has reached maxProgress. With
        // maxProgress 5, the fifth tick shows 00:00 and the sixth triggers loading. Every later
        // call repeats this branch.
        if (progress == maxProgress) {
            setFinished(true);
            startLoadingAnim();
            loadCharacter();
        } else {
            progress++;
            // The bar lags one step behind the counter: after progress goes from 2 to 3, the bar
            // shows 2.
            custom_circle_progress_bar_1.setProgress(progress - 1);
            // Shows the steps remaining. For example, max 5 and progress 3 show 00:02.
            updateTimeCount(maxProgress - progress);
        }
    }

    /**
     * Seeds the state from a saved value. A value at or above the maximum, or -1, marks the count
     * finished without ticking. Otherwise one tick runs immediately, so loaded 2 with max 5 leaves
     * progress at 3 and shows 00:02.
     */
    public void updateProgress(int loadedProgress) {
        progress = loadedProgress;
        if (progress >= maxProgress || progress == -1) {//-1代表计时结束了
            counting = false;
            custom_circle_progress_bar_1.setProgress(maxProgress);
            updateTimeCount(0);
            finished = true;
        } else {
            counting = true;
            timeCountView.setVisibility(View.VISIBLE);
            ipNumView.setVisibility(View.GONE);
            tickProgress();
        }
        custom_circle_progress_bar_1.setVisibility(View.VISIBLE);
        ip_loading_img.setVisibility(View.VISIBLE);
        // themeInfo is assigned here, after the tick. loadCharacter, openDetail, release and
        // isListShown all depend on this method having run first.
        themeInfo = CardDataManagerFactory.getManager(playerId).getThemeInfo();
        // A finished count whose theme info is not valid triggers another loadCharacter call.
        if (!themeInfo.isValid() && finished) {
            Logger.log("wqr", "retry for fail");
            loadCharacter();
        }
        // Fallback image: a res-scheme URI built from the default drawable's id, used when the
        // theme has no image URL.
        Uri uri = new Uri.Builder()
                .scheme("res")
                .path(String.valueOf(R.drawable.ip_loading_default))
                .build();
        ip_loading_img.loadImage(!StringUtils.isEmpty(themeInfo.getImageUrl()) ? themeInfo.getImageUrl() : uri.toString());
    }

    /**
     * Does nothing when the loading image's controller has no animatable, and never restarts an
     * animation that is already running.
     */
    public void startLoadingAnim() {
        Animatable animatable = ip_loading_img.getController().getAnimatable();
        if (animatable != null) {
            if (!animatable.isRunning()) {
                animatable.start();
            }
        }
    }

    /**
     * While the panel is shown and the count is finished but no character image URL has arrived
     * yet, the loading animation is started again.
     */
    protected void setPanelVisible(boolean panelVisible) {
        if (panelVisible && visible) {
            if (!box1Reported) {
                PingbackSender.sendPingback(getPingbackStatics(), "picturepuzzle_box_1");
                box1Reported = true;
            }
            if (finished && StringUtils.isEmpty(characterImageUrl)) {
                startLoadingAnim();
            }
        }
        super.setContainerVisible(panelVisible && visible);
    }

    /**
     * Receives EventBus messages on the main thread. For type 4099, a true payload hides the panel
     * and a false payload shows it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessage(EventMessage<Boolean> m) {
        if (m.getType() == 4099) {
            setPanelVisible(!m.getData());
        }
    }

    /**
     * Sends the theme and this player's tvId to the detail page; themeInfo must already be set by
     * updateProgress.
     */
    private void openDetail() {
        QYIntent intent = BabelEventTracker.createIntent("ip_collection_detail");
        intent.withParams("theme", themeInfo.getTheme());
        intent.withParams("albumId", PlayerSessionManager.sharedInstance().getTvId(playerId));
        BabelEventTracker.launch(activity, intent);
    }

    private void showNewRole() {
        mNewRoleLayer.setVisibility(View.VISIBLE);
        // Reuses an existing Handler, so release() cancels callbacks posted earlier as well.
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mNewRoleLayer.setVisibility(View.GONE);
            }
        }, 3000);
        PingbackSender.sendPingback(getPingbackStatics(), "dhw_player_picturepuzzle");
    }

    /**
     * At 0, swaps the label for the ip_num view, sends the box_2 pingback and schedules a runnable
     * 30 seconds later that writes the theme's has_to_list flag and hides the panel. release
     * cancels it if it runs first.
     */
    private void updateTimeCount(long time) {
        if (time == 0) {
            timeCountView.setVisibility(View.GONE);
            ipNumView.setVisibility(View.VISIBLE);
            PingbackSender.sendPingback(getPingbackStatics(), "picturepuzzle_box_2");
            if (handler == null) {
                handler = new Handler();
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SpUtils.putBoolean(activity, "has_to_list" + themeInfo.getTheme(), true);
                    setPanelVisible(false);
                }
            }, 30000);
        } else {
            // Formats seconds as zero-padded mm:ss. 125 gives min 2, sec 5 and the text 02:05.
            // Minutes are not capped, so 6000 gives 100:00.
            long min = time / 60;
            long sec = time % 60;
            StringBuilder token = new StringBuilder();
            if (min < 10) {
                token.append("0");
            }
            token.append(min).append(":");
            if (sec < 10) {
                token.append("0");
            }
            token.append(sec);
            timeCountView.setText(token.toString());
        }
    }

    /**
     * Cancels every pending runnable on the shared handler, both the 3-second new-role hide and
     * the 30-second auto-hide, then drops the handler so later posts create a new one. A finished
     * count writes the has_to_list flag here, so the flag is set even when the delayed write was
     * cancelled.
     */
    protected void release() {
        counting = false;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
        if (finished) {
            SpUtils.putBoolean(activity, "has_to_list" + themeInfo.getTheme(), true);
        }
    }

    public int getProgress() {
        return progress;
    }

    /**
     * EventBus registration window: handleMessage receives messages only between onStart and
     * onStop.
     */
    protected void onStart() {
        EventBusHelper.register(this);
    }

    protected void onStop() {
        EventBusHelper.unregister(this);
    }

    /**
     * Reads the per-theme flag written by release or by the 30-second runnable; it defaults to
     * false.
     */
    public boolean isListShown() {
        return SpUtils.getBoolean(activity, "has_to_list" + themeInfo.getTheme(), false);
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isCounting() {
        return counting;
    }

    public void setClickDisabled(boolean clickDisabled) {
        this.clickDisabled = clickDisabled;
    }

    /**
     * Changes only the flag, with no UI update; tickProgress calls it when the count completes.
     */
    public void setFinished(boolean finished) {
        this.finished = finished;
    }
}
