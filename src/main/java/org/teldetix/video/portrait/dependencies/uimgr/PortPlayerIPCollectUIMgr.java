/*
 * Shows a collection box on the portrait player that counts down, then requests a collected
 * character from the server and can open a collection detail page. initViews inflates and binds
 * the layout and wires the box click. setMaxProgress must set the limit before initProgress reads
 * the start value and the IP collect card from PortraitStore. Each external call to onProgressTick
 * then advances progress by one and refreshes the mm:ss countdown. Once progress equals
 * maxProgress, a later tick marks the box ready, starts the loading animation and calls
 * requestCollectIp, whose success path shows the won character. A shared Handler carries the
 * delayed hide tasks, and release() cancels them.
 */
package org.teldetix.video.portrait.dependencies.uimgr;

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

import message.MessageCenter;

import ipcollect.IpCollectCard;

import app.merch.PlayerSessionManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.cartoon.ui.PanelMsgUIBase;
import org.teldetix.video.portrait.redux.PortraitStore;
import org.teldetix.video.view.CustomCircleProgressBar;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.router.intent.QYIntent;

import logging.Logger;

import com.velreren.video.child.R;
import res.LayoutRes;

import com.velreren.video.child.pingback.PingbackSender;

import api.ApiConfig;

import signing.UrlSigner;

import utils.BabelEventTracker;
import utils.DownloadUtils;
import com.velreren.video.child.utils.EventBusHelper;
import com.velreren.video.child.utils.EventMessage;
import com.velreren.video.child.utils.StringUtils;

import parser.CardParser;

import permission.PermissionRequestHelper;

import http.HttpRequest;

import prefs.SpUtils;

public class PortPlayerIPCollectUIMgr extends PanelMsgUIBase {
    @BindView(R.id.fl_ip_collect_progress)
    FrameLayout fl_ip_collect_progress;
    @BindView(R.id.ip_num_view)
    View ipNumView;
    @BindView(R.id.new_role_layer)
    RelativeLayout mNewRoleLayer;
    @BindView(R.id.ip_loading_img)
    FrescoImageView ip_loading_img;
    @BindView(R.id.ip_role_bg)
    FrescoImageView ip_role_bg;
    /**
     * Created lazily by showNewRoleLayer or updateCountDown and shared by both.
     */
    private Handler handler;
    @BindView(R.id.time_count_view)
    FontTextView timeCountView;

    @BindView(R.id.txt_ip_role)
    FontTextView txt_ip_role;
    /**
     * Parsed from PortraitStore in initProgress; null before that or when parsing yields null. Its
     * theme keys both the request and the has_to_list preference.
     */
    private IpCollectCard ipCollectCard = null;
    private String characterName;
    private String characterImg;
    /**
     * When true, box clicks do nothing, unless the download-limit check diverts them first.
     */
    private boolean clickLocked;
    @BindView(R.id.custom_circle_progress_bar_1)
    CustomCircleProgressBar custom_circle_progress_bar_1;
    /**
     * Current tick count, compared with maxProgress by onProgressTick.
     */
    private int progress;
    private int maxProgress = 0;
    /**
     * Gate for container visibility and the new-role layer; onVisibilityChanged shows the
     * container only when this is true.
     */
    private boolean canShow = false;
    /**
     * Set by initProgress and release; only read through isCounting.
     */
    private boolean counting = false;
    /**
     * True once a tick finds progress at the maximum, or initProgress starts at or past it. It
     * selects the click path and pingback, and triggers the retry request.
     */
    private boolean boxReady = false;
    /**
     * Makes the picturepuzzle_box_1 show pingback go out at most once per instance.
     */
    private boolean boxShowSent = false;

    public PortPlayerIPCollectUIMgr(Activity activity, int size, ViewGroup frameLayout) {
        super(activity, size, frameLayout);
    }

    /**
     * Shows the new-role layer for 3 seconds. An existing handler is reused, so release()
     * cancels every pending callback.
     */
    private void showNewRoleLayer() {
        // 0 and 8 are View.VISIBLE and View.GONE.
        this.mNewRoleLayer.setVisibility(0);
        if (this.handler == null) {
            this.handler = new Handler();
        }
        Handler handler = this.handler;
        handler.postDelayed(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                PortPlayerIPCollectUIMgr.this.mNewRoleLayer.setVisibility(8);
            }
        }, 3000L);
        PingbackSender.sendShow(getPingbackStatics(), "dhw_player_picturepuzzle");
    }

    /**
     * remaining is maxProgress minus progress. Zero ends the countdown: the timer is swapped for
     * ipNumView, and after 30000 ms the has_to_list flag for the card's theme is stored and the
     * container is hidden. Other values print as zero-padded minutes and seconds: 125 gives 2 and
     * 5, shown as 02:05, while 6000 shows 100:00 because minutes are not capped.
     */
    private void updateCountDown(long remaining) {
        if (remaining == 0) {
            this.timeCountView.setVisibility(8);
            this.ipNumView.setVisibility(0);
            PingbackSender.sendShow(getPingbackStatics(), "picturepuzzle_box_2");
            if (this.handler == null) {
                this.handler = new Handler();
            }
            Handler handler = this.handler;
            handler.postDelayed(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    // The card is read when the task runs, not when it is posted, so initProgress
                    // can still assign it after this was scheduled.
                    SpUtils.put(PortPlayerIPCollectUIMgr.this.activity, "has_to_list" + PortPlayerIPCollectUIMgr.this.ipCollectCard.getTheme(), Boolean.TRUE);
                    PortPlayerIPCollectUIMgr.this.onVisibilityChanged(false);
                }
            }, 30000L);
        } else {
            long minutes = remaining / 60;
            long seconds = remaining % 60;
            StringBuilder sb = new StringBuilder();
            if (minutes < 10) {
                sb.append("0");
            }
            sb.append(minutes);
            sb.append(":");
            if (seconds < 10) {
                sb.append("0");
            }
            sb.append(seconds);
            this.timeCountView.setText(sb.toString());
        }
    }

    /**
     * Reads the flag written by the 30-second task or by release for the current theme, defaulting
     * to false; ipCollectCard must be set.
     */
    public boolean hasToList() {
        return SpUtils.getBoolean(this.activity, "has_to_list" + this.ipCollectCard.getTheme(), false);
    }

    public int getProgress() {
        return this.progress;
    }

    public boolean isCounting() {
        return this.counting;
    }

    public boolean isBoxReady() {
        return this.boxReady;
    }

    private void requestCollectIp() {
        if (this.ipCollectCard != null) {
            HttpRequest httpRequest = new HttpRequest();
            StringBuffer stringBuffer = new StringBuffer(ApiConfig.getBaseUrl());
            stringBuffer.append("views_game/ip_collect/collect_ip");
            // The theme parameter is appended after signing, so it is not part of the string
            // UrlSigner receives.
            UrlSigner.sign(stringBuffer);
            stringBuffer.append("&").append("theme").append("=").append(this.ipCollectCard.getTheme());
            httpRequest.setUrl(stringBuffer.toString());
            httpRequest.prepare();
            // At this call site hashCode() is the manager's own.
            HttpManager.getInstance().sendRequest(hashCode(), httpRequest, new HttpCallback<String>() {
                @Override
                public void onSuccess(int i, String str) {
                    // Empty bodies are ignored, and so are unparseable JSON and missing keys,
                    // because getString throws JSONException, which is swallowed below.
                    if (StringUtils.isEmpty(str)) {
                        return;
                    }
                    try {
                        JSONObject jSONObject = new JSONObject(str);
                        // Only resultCode A00000 counts as success; any other code passes msg to
                        // onFail, which does nothing.
                        if ("A00000".equals(jSONObject.getString("resultCode"))) {
                            PortPlayerIPCollectUIMgr.this.characterName = jSONObject.getString("character_name");
                            PortPlayerIPCollectUIMgr.this.characterImg = jSONObject.getString("character_img");
                            // Everything below, including the text, the new-role layer and the
                            // message refresh, runs only when character_img is non-empty.
                            if (!StringUtils.isEmpty(PortPlayerIPCollectUIMgr.this.characterImg)) {
                                PortPlayerIPCollectUIMgr.this.ip_role_bg.loadWithListener(PortPlayerIPCollectUIMgr.this.characterImg, new BaseControllerListener<ImageInfo>() {
                                    @Override
                                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                                        Logger.debug("devlog222", imageInfo.getWidth() + "   " + imageInfo.getHeight());
                                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) PortPlayerIPCollectUIMgr.this.ip_role_bg.getLayoutParams();
                                        // Scales the width to keep the image's aspect ratio at the
                                        // layout height, using integer math: a height of 300 and
                                        // an 800x600 image give 300*800/600 = 400.
                                        layoutParams.width = (layoutParams.height * imageInfo.getWidth()) / imageInfo.getHeight();
                                        PortPlayerIPCollectUIMgr.this.ip_role_bg.setLayoutParams(layoutParams);
                                        super.onFinalImageSet(id, imageInfo, anim);
                                    }
                                });
                                PortPlayerIPCollectUIMgr.this.txt_ip_role.setText("恭喜你获得了一个" + PortPlayerIPCollectUIMgr.this.characterName + "的角色");
                                // The new-role layer appears only if canShow is already set when
                                // the response arrives; nothing shows it afterwards.
                                if (PortPlayerIPCollectUIMgr.this.canShow) {
                                    PortPlayerIPCollectUIMgr.this.showNewRoleLayer();
                                }
                                if (MessageCenter.getInstance().shouldRefresh()) {
                                    // Inside the callback, hashCode() is the anonymous
                                    // HttpCallback's own, not the manager's.
                                    MessageCenter.getInstance().refresh(hashCode());
                                }
                                if (MessageCenter.getInstance().shouldRefreshTheme(PortPlayerIPCollectUIMgr.this.ipCollectCard.getTheme())) {
                                    MessageCenter.getInstance().refreshTheme(hashCode(), PortPlayerIPCollectUIMgr.this.ipCollectCard.getTheme());
                                }
                            }
                        } else {
                            onFail(i, jSONObject.getString("msg"));
                        }
                    } catch (JSONException ignored) {
                    }
                }

                @Override
                public void onFail(int i, Object obj) {
                }
            });
        }
    }

    /**
     * Passes the card theme and the player's tv id as albumId; requires ipCollectCard to be
     * non-null.
     */
    private void openCollectionDetail() {
        QYIntent intent = BabelEventTracker.createIntent("ip_collection_detail");
        intent.withParams("theme", this.ipCollectCard.getTheme());
        intent.withParams("albumId", PlayerSessionManager.sharedInstance().getTvId(this.playerHash));
        BabelEventTracker.start(this.activity, intent);
    }

    /**
     * Cancels both the 3-second hide and the 30-second has_to_list task, and discards the handler
     * so later shows create a new one. If the box was ready, the has_to_list flag is written here,
     * since the cancelled task can no longer write it.
     */
    protected void release() {
        this.counting = false;
        Handler handler = this.handler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        this.handler = null;
        if (this.boxReady) {
            SpUtils.put(this.activity, "has_to_list" + this.ipCollectCard.getTheme(), Boolean.TRUE);
        }
    }

    public void setMaxProgress(int max) {
        this.maxProgress = max;
        this.custom_circle_progress_bar_1.setMax(max);
    }

    /**
     * Trace with maxProgress 3 and progress 2: progress becomes 3 and updateCountDown(0) ends the
     * countdown. The next tick finds progress equal to the maximum, marks the box ready, starts
     * the animation and requests the character, leaving progress at 3.
     */
    public void onProgressTick() {
        int current = this.progress;
        if (current == this.maxProgress) {
            setBoxReady(true);
            startLoadingAnimation();
            requestCollectIp();
            return;
        }
        this.progress = current + 1;
        // Sets the bar to the new value, which the countdown also uses.
        this.custom_circle_progress_bar_1.setProgress(this.progress);
        updateCountDown(this.maxProgress - this.progress);
    }

    /**
     * A start of -1, or any start at or above maxProgress, skips counting and treats the box as
     * ready; with maxProgress still 0, any start from 0 does this. Otherwise one tick runs at
     * once, so the first shown value is start plus one.
     */
    public void initProgress(int start) {
        // Without a store nothing changes, including ipCollectCard.
        if (PortraitStore.Companion.getInstance() == null) {
            return;
        }
        this.progress = start;
        int max = this.maxProgress;
        if (start < max && start != -1) {
            this.counting = true;
            this.timeCountView.setVisibility(0);
            this.ipNumView.setVisibility(8);
            onProgressTick();
        } else {
            this.counting = false;
            this.custom_circle_progress_bar_1.setProgress(max);
            updateCountDown(0L);
            this.boxReady = true;
        }
        this.custom_circle_progress_bar_1.setVisibility(0);
        this.ip_loading_img.setVisibility(0);
        // The card is parsed after the progress branch, so the retry below sees boxReady as set by
        // either branch.
        this.ipCollectCard = CardParser.toIpCollectCard(PortraitStore.Companion.getInstance().getState().getIpCollectCard());
        // A ready box whose card is not yet collected requests the character again, for example
        // after an earlier request failed.
        if (this.ipCollectCard != null && !this.ipCollectCard.isCollected() && this.boxReady) {
            Logger.debug("devlog", "retry for fail");
            requestCollectIp();
        }
        Uri build = new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.ip_loading_default)).build();
        // Uses the card's loading image, or the bundled default drawable as a res: URI when there
        // is none or the card failed to parse.
        this.ip_loading_img.load(this.ipCollectCard != null && !StringUtils.isEmpty(this.ipCollectCard.getLoadingImg()) ? this.ipCollectCard.getLoadingImg() : build.toString());
    }

    /**
     * Clearing canShow hides the container at once; setting it does not show the container, which
     * waits for onVisibilityChanged(true).
     */
    public void setCanShow(boolean canShow) {
        this.canShow = canShow;
        if (!this.canShow) {
            onVisibilityChanged(false);
        }
    }

    public void setClickLocked(boolean locked) {
        this.clickLocked = locked;
    }

    public void setBoxReady(boolean ready) {
        this.boxReady = ready;
    }

    protected void registerLifecycle() {
        EventBusHelper.register(this);
    }

    /**
     * Starts the loading image's animation only if it has one and it is not already running, so
     * repeated calls do not restart it.
     */
    public void startLoadingAnimation() {
        Animatable animatable = this.ip_loading_img.getController().getAnimatable();
        if (animatable != null && !animatable.isRunning()) {
            animatable.start();
        }
    }

    protected void unregisterLifecycle() {
        EventBusHelper.unregister(this);
    }

    @Override // org.teldetix.video.cartoon.ui.PlayerAreaUIMgr
    protected void initViews(ViewGroup viewGroup) {
        // The layout is inflated into viewGroup and ButterKnife fills the @BindView fields that
        // every other method uses, so this must run before them.
        ButterKnife.bind(this, View.inflate(this.activity, LayoutRes.port_player_ip_collect, viewGroup));
        this.fl_ip_collect_progress.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                // A download limit diverts the click to a permission request; otherwise a locked
                // box ignores the click.
                if (DownloadUtils.isLimited()) {
                    PermissionRequestHelper.request(PortPlayerIPCollectUIMgr.this.activity, new BabelStatics());
                } else if (PortPlayerIPCollectUIMgr.this.clickLocked) {
                } else {
                    // A ready box also hides the progress frame before opening the detail page;
                    // the two paths send click pingbacks tagged box_2 and box_1.
                    if (PortPlayerIPCollectUIMgr.this.boxReady) {
                        PortPlayerIPCollectUIMgr.this.fl_ip_collect_progress.setVisibility(8);
                        PortPlayerIPCollectUIMgr.this.openCollectionDetail();
                        PingbackSender.send(PingbackSender.createClick(PortPlayerIPCollectUIMgr.this.getPingbackPage(), "picturepuzzle_box_2", "box_click_2"));
                        return;
                    }
                    PortPlayerIPCollectUIMgr.this.openCollectionDetail();
                    PingbackSender.send(PingbackSender.createClick(PortPlayerIPCollectUIMgr.this.getPingbackPage(), "picturepuzzle_box_1", "box_click_1"));
                }
            }
        });
    }

    /**
     * The container shows only when visible and canShow are both true. While the box is ready but
     * no character image has arrived, showing it starts the loading animation.
     */
    public void onVisibilityChanged(boolean visible) {
        if (visible && this.canShow) {
            if (!this.boxShowSent) {
                PingbackSender.sendShow(getPingbackStatics(), "picturepuzzle_box_1");
                this.boxShowSent = true;
            }
            if (this.boxReady && StringUtils.isEmpty(this.characterImg)) {
                startLoadingAnimation();
            }
        }
        super.setContainerVisible(visible && this.canShow);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessage(EventMessage<Boolean> eventMessage) {
        // Only event code 4099 is handled; its Boolean data is inverted, so true hides the
        // container and false asks to show it.
        if (eventMessage.getCode() != 4099) {
            return;
        }
        onVisibilityChanged(!eventMessage.getData().booleanValue());
    }
}
