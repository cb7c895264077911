/*
 * Drives a per-player collect panel that counts playback steps toward a character reward. It shows
 * a circular progress bar and an mm:ss countdown, and when the count completes it fetches the
 * earned character from the server. setMaxProgress must set the total before setProgress seeds the
 * count and loads the theme. advanceProgress then steps the bar until progress equals the total,
 * which marks the panel finished and starts the request. Visibility depends on both the active
 * flag and show events from the event bus, and one Handler runs the delayed auto-hide and the
 * new-role layer timers until release cancels them.
 */
package org.teldetix.video.cartoon.ui;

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

import carddata.CardDataManagerFactory;
import carddata.IPThemeInfo;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.velreren.video.child.httpmanager.HttpCallback;
import com.velreren.video.child.httpmanager.HttpManager;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.FontTextView;

import config.ApiConfig;
import helper.PermissionRequestHelper;
import http.HttpRequest;
import logging.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.view.CustomCircleProgressBar;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.router.intent.QYIntent;

import com.velreren.video.child.pingback.PingbackSender;
import app.merch.PlayerSessionManager;
import res.R;
import security.UrlSigner;
import prefs.SpUtils;
import sync.IPCollectSyncManager;

import utils.BabelEventTracker;
import utils.DownloadUtils;
import com.velreren.video.child.utils.EventBusHelper;
import com.velreren.video.child.utils.EventMessage;
import com.velreren.video.child.utils.StringUtils;

public class PlayerIPCollectUIMgr extends PanelMsgUIBase{

    /**
     * Steps taken so far; reaching totalCount marks the panel finished, and -1 passed to
     * setProgress is also treated as finished.
     */
    private int progress;
    /**
     * Upper bound for progress and the bar's max; it stays 0 until setMaxProgress, so calling
     * setProgress first takes the finished branch for any non-negative value.
     */
    private int totalCount;
    /**
     * Gate for visibility: onShowChanged shows the container only while this is true.
     */
    private boolean active = false;
    private String characterName;
    /**
     * Set only from a successful server reply; while it is empty, a finished panel restarts its
     * loading animation each time it is shown.
     */
    private String characterImageUrl;


    /**
     * When true, taps on the progress frame are ignored, although the blocked-download check above
     * still runs.
     */
    private boolean clickLocked = false;
    /**
     * Limits the box_1 show pingback to one send per instance.
     */
    private boolean boxOneReported = false;
    private boolean counting = false;
    private boolean finished = false;
    @BindView(R.id.ip_role_bg)
    FrescoImageView ip_role_bg;
    @BindView(R.id.ip_loading_img)
    FrescoImageView ip_loading_img;
    @BindView(R.id.txt_ip_role)
    FontTextView txt_ip_role;
    @BindView(R.id.custom_circle_progress_bar_1)
    CustomCircleProgressBar custom_circle_progress_bar_1;
    @BindView(R.id.fl_ip_collect_progress)
    FrameLayout fl_ip_collect_progress;
    @BindView(R.id.cartoon_new_role_layer)
    RelativeLayout mNewRoleLayer;
    @BindView(R.id.player_time_count)
    FontTextView timeCountView;
    @BindView(R.id.ip_num)
    View ipNumView;

    /**
     * Shared by the 30 s auto-hide and the 3 s new-role hide; updateTimeCount replaces it with a
     * new Handler, and release clears all its callbacks.
     */
    private Handler handler;
    /**
     * Read from the card data manager in setProgress; release, hasSavedTheme, openCollectDetail
     * and the timers build keys and params from its theme.
     */
    private IPThemeInfo themeInfo = null;


    protected PlayerIPCollectUIMgr(Activity activity, int playerId, ViewGroup container) {
        super(activity, playerId, container);
    }

    @Override
    protected void initViews(ViewGroup container) {
        View view = View.inflate(activity, R.layout.ip_collent_layer_view, container);
        ButterKnife.bind(this, view);
        // A blocked download state asks for permission instead of opening anything; otherwise both
        // branches open the detail page, a finished panel also hides this frame, and each branch
        // sends its own box click pingback.
        fl_ip_collect_progress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DownloadUtils.isBlocked()) {
                    PermissionRequestHelper.request(
                            activity, new BabelStatics());
                } else {
                    if (clickLocked) {
                        return;
                    }
                    if (finished) {
                        fl_ip_collect_progress.setVisibility(View.GONE);
                        openCollectDetail();
                        PingbackSender.sendClick(PingbackSender.seatClick(getPage(), "picturepuzzle_box_2", "box_click_2"));
                    }else{
                        openCollectDetail();
                        PingbackSender.sendClick(PingbackSender.seatClick(getPage(), "picturepuzzle_box_1", "box_click_1"));
                    }
                }
            }
        });
    }




    protected void onShowChanged(boolean isShowing) {
        if (isShowing && active) {
            if (!boxOneReported) {
                PingbackSender.sendShow(getPage(), "picturepuzzle_box_1");
                boxOneReported = true;
            }

            // A finished panel with no reward image yet keeps the loading animation going while
            // visible.
            if (finished && StringUtils.isEmpty(characterImageUrl)){
                startLoadingAnimation();
            }
        }
        // The container is visible only when both showing and active, so a hide event or an
        // inactive panel always hides it.
        super.setContainerVisible(isShowing && active);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessage(EventMessage<Boolean> msg) {
        int type = msg.getType();
        switch (type) {
            case 4099:
                boolean isShow = msg.getData();
                // The flag is inverted: data true hides the panel, and false shows it only if it
                // is also active.
                onShowChanged(!isShow);
                break;
        }
    }



    public void setActive(boolean isActive) {
        this.active = isActive;
        // Deactivating hides the panel at once; activating waits for the next show event to reveal
        // it.
        if (!isActive){
            onShowChanged(false);
        }
    }

    protected void release() {
        counting = false;
        if (handler != null) {
            // Passing null removes every pending runnable, so neither the auto-hide nor the
            // role-layer hide runs after release.
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
        // Writes the same preference key as the 30 s timer, so hasSavedTheme reports true after a
        // finished panel is released.
        if (finished) {
            SpUtils.put(activity, "has_to_list" + themeInfo.getTheme(), true);
        }
    }

    public void setFinished(boolean complete) {
        finished = complete;
    }

    public void setMaxProgress(int progress) {
        totalCount = progress;
        custom_circle_progress_bar_1.updateMax(totalCount);
    }

    protected void registerEvents() {
        EventBusHelper.register(this);
    }

    protected void unregisterEvents() {
        EventBusHelper.unregister(this);
    }



    public void advanceProgress() {
        // Completion is only detected on the call after progress has reached the total, which sets
        // finished, starts the animation and requests the character.
        if (progress == totalCount) {
            setFinished(true);

            startLoadingAnimation();
            requestIpInfo();
            return;
        }
        // progress++ hands the bar the value before incrementing: with totalCount 5 and progress
        // 3, the bar shows 3, progress becomes 4 and the timer reads 00:01; the next call brings
        // progress to 5 and passes 0 to updateTimeCount.
        custom_circle_progress_bar_1.updateProgress(progress++);
        updateTimeCount(totalCount - progress);

    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int total) {
        progress = total;
        // -1 or any value at or above the total fills the bar, shows 00:00 and marks the panel
        // finished without counting; otherwise counting resumes and the first step runs at once.
        if (progress >= totalCount || progress == -1) {
            custom_circle_progress_bar_1.updateProgress(totalCount);
            updateTimeCount(0);
            finished = true;
            counting = false;
        } else {
            counting = true;
            timeCountView.setVisibility(View.VISIBLE);
            ipNumView.setVisibility(View.GONE);
            advanceProgress();
        }
        custom_circle_progress_bar_1.setVisibility(View.VISIBLE);
        ip_loading_img.setVisibility(View.VISIBLE);
        // The theme is read after the progress branch above; a finished theme that the theme info
        // does not report as received is requested again.
        themeInfo = CardDataManagerFactory.get(playerId).getIPTheme();

        if (!themeInfo.isReceived() && finished){
            Logger.debug("devtag", "retry for fail");
            requestIpInfo();
        }


        // Falls back to the bundled ip_loading drawable, addressed as a res: URI, when the theme
        // has no loading image URL.
        Uri uri = new Uri.Builder().scheme("res")
                .path(String.valueOf(R.drawable.ip_loading))
                .build();
        ip_loading_img.load(StringUtils.isEmpty(themeInfo.getLoadingImage()) ? uri.toString() : themeInfo.getLoadingImage());

    }

    public void startLoadingAnimation() {
        // The animatable is only present once the controller holds an animated image; when it is
        // null or already running, nothing changes.
        Animatable anim = ip_loading_img.getController().getAnimatable();
        if (anim != null && !anim.isRunning()) {
            anim.start();
        }
    }

    private void updateTimeCount(long last) {
        // At zero the timer is swapped for the ip number view and a box_2 show pingback is sent;
        // 30 s later the theme is recorded in preferences and the panel hides.
        if (last == 0) {
            timeCountView.setVisibility(View.GONE);
            ipNumView.setVisibility(View.VISIBLE);
            PingbackSender.sendShow(getPage(), "picturepuzzle_box_2");

            handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SpUtils.put(activity, "has_to_list" + themeInfo.getTheme(), true);
                    onShowChanged(false);
                }
            },30 * 1000);
            return;
        }
        // remaining time as mm:ss
        long min = last / 60;
        long secend = last % 60;

        // With last 125, min is 2 and secend 5, so the text reads 02:05; minutes above 99 are
        // written in full, so 6000 gives 100:00.
        StringBuilder timeFormat = new StringBuilder();
        if (min < 10) {
            timeFormat.append("0");
        }
        timeFormat.append(min).append(":");
        if (secend < 10) {
            timeFormat.append("0");
        }
        timeFormat.append(secend);
        timeCountView.setText(timeFormat);
    }

    /**
     * Called only after a reward reply with an image while the panel is active; it sends its own
     * show pingback.
     */
    private void showNewRoleLayer() {
        mNewRoleLayer.setVisibility(View.VISIBLE);
        // The new layer hides itself after 3 seconds; an existing handler is reused.
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mNewRoleLayer.setVisibility(View.GONE);
            }
        }, 3 * 1000);
        PingbackSender.sendShow(getPage(), "dhw_player_picturepuzzle");
    }




    /**
     * Builds the base URL plus the collect path, signs that buffer and then appends the theme
     * parameter; nothing is sent while themeInfo is null.
     */
    private void requestIpInfo(){
        if (themeInfo != null) {
            HttpRequest request = new HttpRequest<String>();
            StringBuffer sb = new StringBuffer(ApiConfig.getBaseUrl()).append("views_game/ip_collect/collect_ip");
            UrlSigner.sign(sb);

            request.setUrl(sb.append("&").append("theme").append("=").append(themeInfo.getTheme()).toString());
            request.prepare();

            // The instance hash code is passed here and to the sync manager calls below.
            HttpManager.getInstance().sendRequest(hashCode(),request, new HttpCallback<String>() {
                @Override
                public void onSuccess(int code, String body) {
                    if (StringUtils.isEmpty(body)) {
                        return;
                    }
                    try {
                        JSONObject json = new JSONObject(body);
                        // Only result code A00000 counts as success; any other code goes to
                        // onFail, which does nothing.
                        if ("A00000".equals(json.getString("resultCode"))) {
                            characterName = json.getString("character_name");
                            characterImageUrl = json.getString("character_img");

                            // An empty image URL ends handling here, so there is no role text,
                            // new-role layer or sync.
                            if (StringUtils.isEmpty(characterImageUrl)) {
                                return;
                            }
                            ip_role_bg.loadWithListener(characterImageUrl, new BaseControllerListener<ImageInfo>() {
                                @Override
                                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                                    Logger.debug("devtag222", imageInfo.getWidth() + "   " + imageInfo.getHeight());

                                    // keep the image's aspect ratio at the current height
                                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ip_role_bg.getLayoutParams();
                                    // The width is scaled to keep the image's ratio: height 200
                                    // with a 300x150 image gives 200*300/150 = 400; multiplying
                                    // first avoids losing precision in integer division.
                                    params.width = params.height * imageInfo.getWidth() / (imageInfo.getHeight());
                                    ip_role_bg.setLayoutParams(params);

                                    super.onFinalImageSet(id, imageInfo, anim);
                                }
                            });
                            txt_ip_role.setText("恭喜你获得了一个" + characterName + "的角色");

                            if (active) {
                                showNewRoleLayer();
                            }

                            // Pending syncs only run after a successful reply that carries an
                            // image.
                            if (IPCollectSyncManager.getInstance().hasPendingSync()) {
                                IPCollectSyncManager.getInstance().sync(hashCode());
                            }
                            if (IPCollectSyncManager.getInstance().hasPendingTheme(themeInfo.getTheme())) {
                                IPCollectSyncManager.getInstance().syncTheme(hashCode(), themeInfo.getTheme());
                            }
                        } else {
                            onFail(code, json.getString("msg"));
                        }

                    } catch (JSONException e) {
                        // a malformed response is ignored
                    }
                }

                @Override
                public void onFail(int code, Object body) {

                }
            });
        }
    }

    /**
     * Opens the collection detail page with the current theme and this player's tv id.
     */
    private void openCollectDetail(){
        QYIntent intent = BabelEventTracker.buildIntent("ip_collection_detail");
        intent.withParams("theme", themeInfo.getTheme());
        intent.withParams("albumId", PlayerSessionManager.sharedInstance().getTvId(playerId));
        BabelEventTracker.start(activity, intent);
    }

    /**
     * Reads the key written by release and by the 30 s timer after a countdown ends.
     */
    public boolean hasSavedTheme() {
        return SpUtils.getBoolean(activity, "has_to_list" + themeInfo.getTheme(), false);
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * True only while setProgress found progress below the total; release clears it.
     */
    public boolean isCounting() {
        return counting;
    }

    public void setClickLocked(boolean locked) {
        this.clickLocked = locked;
    }
}
