/*
 * Runs a child-facing playground screen whose pictures are scaled to the screen, animated, and act
 * as buttons that log pingbacks, speak a voice prompt and open score, mall, claw game or pet
 * screens. onCreate sizes the layout, starts the idle animations, shows an ad and decides whether
 * to offer sign-in, while onResume refreshes the dog animation and update badge. Clicks pass
 * through onClick, which sends pingbacks, checks the network and then calls playVoicePrompt
 * followed by onVoicePromptEnd, which routes by view id. The clickEnabled flag, the shared handler
 * and request code 16 link these steps to onActivityResult.
 */
package com.velreren.video.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.animation.SpringAnimation;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.velreren.cartoon.ai.engine.VoiceEngine;
import com.velreren.cartoon.ai.engine.VoiceException;
import com.velreren.video.child.R;
import com.velreren.video.child.elrenia.view.LoginSignFragment;
import app.globals.AppContext;
import com.velreren.video.child.baseview.BaseNewActivity;
import ad.click.AdClickHandler;
import app.util6.AdPingbackSender;
import com.velreren.video.child.business.AdManager;
import com.velreren.video.child.catchdoll.CatchDollGameActivity;
import com.velreren.video.child.common.AppFlags;
import com.velreren.video.child.common.DataUsageGuard;
import com.velreren.video.child.cocos.JsCallJava;
import com.velreren.video.child.cocospet.PetAdoptDialogFragment;
import com.velreren.video.child.cocospet.PetCocos2djsActivity;
import com.velreren.video.child.customdialog.DialogManager;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.newcomer.activity.ScoreCenterActivity;
import com.velreren.video.child.passport.UserManager;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.AgeUtils;
import com.velreren.video.child.utils.ClickGuard;
import com.velreren.video.child.utils.NetworkUtils;
import com.velreren.video.child.utils.ScreenInfo;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.video.child.view.FrameAnimImageView;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.teldetix.video.cartoon.router.CartoonRouter;
import cartoon.score.ScoreManager;
import org.teldetix.video.cartoon.score.ScoreManager2;
import org.teldetix.video.cartoon.score.model.ScoreRewardRequest;
import org.teldetix.video.cartoon.score.model.ScoreTaskRequest;
import org.teldetix.video.view.ScoreTextView;
import org.velreren.basecore.card.model.item._AD;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.EVENT;
import org.velreren.basecore.widget.ToastHelper;

/**
 * The activity's own view of pet state is AdManager.petStatus, which decides both the dog or box
 * frames and which branch a pet-house click takes.
 */
public class ChildCenterActivity extends BaseNewActivity {

    @BindView(R.id.iv_update) ImageView ivUpdate;
    @BindView(R.id.btn_score) ScoreTextView btn_score;
    @BindView(R.id.iv_my_house) ImageView iv_my_house;
    @BindView(R.id.home_top_right_ad) FrescoImageView mAdsFrescoImage;
    @BindView(R.id.parent_center) ImageView mParentCenterImg;
    @BindView(R.id.iv_sky) ImageView iv_sky;
    @BindView(R.id.iv_grass) ImageView iv_grass;
    @BindView(R.id.iv_lu) ImageView iv_lu;
    @BindView(R.id.iv_wheel) ImageView iv_wheel;
    @BindView(R.id.iv_big_balloon) ImageView iv_big_balloon;
    @BindView(R.id.iv_small_balloon) ImageView iv_small_balloon;
    @BindView(R.id.iv_boat) ImageView iv_boat;
    @BindView(R.id.iv_score_task) ImageView iv_score_task;
    @BindView(R.id.iv_square) ImageView iv_square;
    @BindView(R.id.iv_roller) ImageView iv_roller;
    @BindView(R.id.iv_shop) ImageView iv_shop;
    @BindView(R.id.iv_dollmachine) ImageView iv_dollmachine;
    @BindView(R.id.iv_pet_house) ImageView iv_pet_house;
    @BindView(R.id.iv_car) ImageView iv_car;
    @BindView(R.id.iv_one_balloon) ImageView iv_one_balloon;
    @BindView(R.id.iv_dog) FrameAnimImageView iv_dog;
    @BindView(R.id.iv_fireworks1) LottieAnimationView iv_fireworks1;
    @BindView(R.id.iv_fireworks2) LottieAnimationView iv_fireworks2;
    @BindViews ImageView[] mSpringViews;

    /**
     * Message code that startIdleAnimations posts to handler, which passes it to
     * ChildCenterHandlerCallback.
     */
    private final int MSG_SHOW_ANIM = 10;
    int retryCount;

    /**
     * Cleared by playVoicePrompt for every prompt except the deer and set back by
     * onVoicePromptEnd; while false, onClick returns after resetting s2 to s4.
     */
    private boolean clickEnabled = true;
    /**
     * Assigned in onCreate and used both as the rpage pingback parameter and as the page argument
     * of every PingbackSender.send call and JsCallJava bundle.
     */
    private String pageName;

    /**
     * Starts at -1, which showLoginSign treats as no known streak for a logged-in user and also
     * passes on to LoginSignFragment.
     */
    int continuousValue = -1;//连续签到天数

    /**
     * Every delayed message and runnable posted here is cleared in onDestroy by
     * removeCallbacksAndMessages(null).
     */
    Handler handler = new Handler(new ChildCenterHandlerCallback(this));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_center);
        // Binding must come before adjustLayoutSizes and the animations, which read the bound
        // views.
        ButterKnife.bind(this);
        adjustLayoutSizes();
        startIdleAnimations();
        loadAdBanner();
        VoiceEngine.getInstance().init();
        // pageName is set before setPingbackParam and bindPingback so the score button's pingback
        // bean already carries rpage.
        pageName = "dhw_personal";
        setPingbackParam("rpage", pageName);
        btn_score.bindPingback(getPingbackBean());
        handleFirstIn();
    }

    /**
     * Posts MSG_SHOW_ANIM for 300 ms later, then starts endless rotations. The wheel pivots on its
     * centre, while the balloons swing about a bottom corner (0,1 is bottom left, 1,1 bottom
     * right).
     */
    private void startIdleAnimations() {
        handler.sendEmptyMessageDelayed(MSG_SHOW_ANIM, 300);
        playRotation(iv_wheel, 0, 359, 0.5f, 0.5f);
        playRotation(iv_big_balloon, -10, 10, 0f, 1f);
        playRotation(iv_small_balloon, -10, 10, 1f, 1f);
        playRotation(iv_one_balloon, -10, 10, 0f, 1f);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Frames are picked again on every resume because petStatus can change while another
        // screen is on top, for example after onActivityResult sets it to 1.
        updateDogAnimation();
        refreshUpdateBadge();
    }

    /**
     * Shows the update badge on first visit and again whenever AgeUtils.daysBetween reports more
     * than zero days since the stored date, restamping it with today. The date string lives in
     * DataUsageGuard under "update_time".
     */
    private void refreshUpdateBadge() {
        String lastUpdateTime = (String) DataUsageGuard.getValue(mContext, "update_time", "");
        if (TextUtils.isEmpty(lastUpdateTime)) {
            ivUpdate.setVisibility(View.VISIBLE);
            DataUsageGuard.putValue(mContext, "update_time", AgeUtils.formatDate(new Date(), ""));
        } else {
            // Zero or fewer days since the stored stamp means the badge was already shown for that
            // day, so it is hidden without rewriting the date.
            if (AgeUtils.daysBetween(new Date(), AgeUtils.parseDate(lastUpdateTime)) <= 0) {
                ivUpdate.setVisibility(View.GONE);
            } else {
                ivUpdate.setVisibility(View.VISIBLE);
                DataUsageGuard.putValue(mContext, "update_time", AgeUtils.formatDate(new Date(), ""));
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Frame animation is stopped here and restarted in onResume through updateDogAnimation, so
        // it only runs while the screen is in front.
        iv_dog.stopFrameAnim();
    }

    /**
     * Does nothing when AppFlags.petEnabled is false, leaving iv_dog in its layout state.
     * Otherwise a logged-in user with a non-zero petStatus gets the dog frames and anyone else
     * gets the box frames.
     */
    private void updateDogAnimation() {
    	if (AppFlags.petEnabled) {
    		if (UserManager.isLogin() && AdManager.petStatus != 0) {
    			iv_dog.setFrameAnim(R.drawable.child_center_dog_anim);
    		} else {
    			iv_dog.setFrameAnim(R.drawable.child_center_box_anim);
    		}
    		iv_dog.startFrameAnim();
		}
    }

    /**
     * Scales views as fractions of the screen using a 1920x1080 reference grid. On 1920x1080 the
     * grass becomes 936 px high and the sky 401 px. Screens narrower than 1.5:1 go to
     * adjustSmallScreenLayout instead. Screens wider than 1.8:1, such as 2160x1080, also move the
     * roller and the boat.
     */
    private void adjustLayoutSizes() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_grass.getLayoutParams();
        params.width = ScreenInfo.getInstance().getWidth();
        // Multiplying before dividing keeps integer precision, since dividing first would truncate
        // 936/1080 to 0.
        params.height = ScreenInfo.getInstance().getHeight() * 936 / 1080;
        iv_grass.setLayoutParams(params);
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) iv_sky.getLayoutParams();
        params2.width = ScreenInfo.getInstance().getWidth();
        params2.height = ScreenInfo.getInstance().getHeight() * 401 / 1080;
        iv_sky.setLayoutParams(params2);
        // A 4:3 screen such as 2048x1536 has a ratio of about 1.33 and takes the small-screen
        // branch, while 1920x1080 at about 1.78 sets only the square margins.
        if (ScreenInfo.getInstance().getAspectRatio() < 1.5) {
            adjustSmallScreenLayout();
        } else {
            ViewGroup.MarginLayoutParams params7 = (ViewGroup.MarginLayoutParams) iv_square.getLayoutParams();
            params7.bottomMargin = ScreenInfo.getInstance().getHeight() * 405 / 1080;
            params7.rightMargin = ScreenInfo.getInstance().getWidth() * 557 / 1920;
            iv_square.setLayoutParams(params7);
            if (ScreenInfo.getInstance().getAspectRatio() > 1.8) {
                ViewGroup.MarginLayoutParams params8 = (RelativeLayout.LayoutParams) iv_roller.getLayoutParams();
                params8.topMargin = ScreenInfo.getInstance().getHeight() * 80 / 1080;
                params8.leftMargin = ScreenInfo.getInstance().getWidth() * 350 / 1920;
                iv_roller.setLayoutParams(params8);
                ViewGroup.MarginLayoutParams params9 = (ViewGroup.MarginLayoutParams) iv_boat.getLayoutParams();
                params9.topMargin = ScreenInfo.getInstance().getHeight() * 155 / 1080;
                iv_boat.setLayoutParams(params9);
            }
        }
        // The car margins are applied on every aspect ratio, after either branch above.
        ViewGroup.MarginLayoutParams params12 = (ViewGroup.MarginLayoutParams) iv_car.getLayoutParams();
        params12.rightMargin = ScreenInfo.getInstance().getWidth() * 805 / 1920;
        params12.bottomMargin = ScreenInfo.getInstance().getHeight() * 355 / 1080;
        iv_car.setLayoutParams(params12);
    }

    /**
     * Uses a 2048x1536 reference grid for tablet-like screens. The score task, wheel and big
     * balloon are then sized relative to the roller size in params5, so they stay in proportion to
     * it. Worked example at width 2048: roller width = 2048*774/2048 = 774, score task width =
     * 774*470/776 = 468 after integer truncation.
     */
    private void adjustSmallScreenLayout() {
        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) iv_square.getLayoutParams();
        params3.width = ScreenInfo.getInstance().getWidth() * 520 / 2048;
        params3.height = ScreenInfo.getInstance().getHeight() * 520 / 1536;
        iv_square.setLayoutParams(params3);
        // This reads back the same params object that was just set, so the size assigned above is
        // kept while the margins are added.
        ViewGroup.MarginLayoutParams params4 = (ViewGroup.MarginLayoutParams) iv_square.getLayoutParams();
        params4.bottomMargin = ScreenInfo.getInstance().getHeight() * 405 / 1080;
        params4.rightMargin = ScreenInfo.getInstance().getWidth() * 480 / 2048;
        iv_square.setLayoutParams(params4);
        RelativeLayout.LayoutParams params5 = (RelativeLayout.LayoutParams) iv_roller.getLayoutParams();
        params5.width = ScreenInfo.getInstance().getWidth() * 774 / 2048;
        params5.height = ScreenInfo.getInstance().getHeight() * 538 / 1536;
        params5.leftMargin = ScreenInfo.getInstance().getWidth() * 116 / 1920;
        params5.topMargin = ScreenInfo.getInstance().getHeight() * 230 / 1536;
        iv_roller.setLayoutParams(params5);
        ViewGroup.MarginLayoutParams params6 = (ViewGroup.MarginLayoutParams) iv_score_task.getLayoutParams();
        params6.width = params5.width * 470 / 776;
        params6.height = params5.height * 408 / 538;
        params6.topMargin = params5.height * 68 / 538;
        params6.leftMargin = params5.width * 160 / 776;
        iv_score_task.setLayoutParams(params6);
        RelativeLayout.LayoutParams params11 = (RelativeLayout.LayoutParams) iv_wheel.getLayoutParams();
        params11.width = params5.width * 300 / 776;
        params11.height = params5.height * 300 / 538;
        iv_wheel.setLayoutParams(params11);
        ViewGroup.MarginLayoutParams params10 = (ViewGroup.MarginLayoutParams) iv_boat.getLayoutParams();
        params10.rightMargin = ScreenInfo.getInstance().getWidth() * 200 / 2048;
        params10.topMargin = ScreenInfo.getInstance().getHeight() * 220 / 1536;
        iv_boat.setLayoutParams(params10);
        ViewGroup.MarginLayoutParams params13 = (ViewGroup.MarginLayoutParams) iv_big_balloon.getLayoutParams();
        params13.width = params5.width * 190 / 776;
        params13.height = params5.height * 316 / 538;
        params13.topMargin = params5.height * 120 / 538;
        iv_big_balloon.setLayoutParams(params13);
        ViewGroup.MarginLayoutParams params21 = (ViewGroup.MarginLayoutParams) iv_pet_house.getLayoutParams();
        params21.rightMargin = ScreenInfo.getInstance().getWidth() * 440 / 2048;
        iv_pet_house.setLayoutParams(params21);
    }

    /**
     * Only the first ad returned for slot 506 is shown. It is stored as the view's tag so the
     * home_top_right_ad click can hand it to AdClickHandler, and an impression pingback goes out
     * once per onCreate.
     */
    private void loadAdBanner() {
        List<_AD> adList = AdManager.getAds(506);
        if (!StringUtils.isEmpty(adList)) {
            _AD ad = adList.get(0);
            mAdsFrescoImage.setVisibility(View.VISIBLE);
            mAdsFrescoImage.loadImage(ad.banner_pic);
            mAdsFrescoImage.setTag(ad);
            PingbackSender.showAd(getPingbackBean(), ad);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any prompt still speaking, paired with the init call in onCreate.
        VoiceEngine.getInstance().stop();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * The s2 to s4 reset happens before the clickEnabled check, so ignored clicks also clear them.
     * In most branches the click pingbacks are sent before the offline check and are recorded even
     * when the screen then shows the network tip.
     */
    @OnClick void onClick(View v) {
        //点击时先重置s2、s3、s4
        getPingbackBean().put("s2", "").put("s3", "").put("s4", "");
        if (!clickEnabled) {
            return;
        }
        switch (v.getId()) {
        case R.id.iv_lu:
            PingbackSender.sendClick(PingbackSender.withRseat(getPingbackBean(), "dhw_personal_deer"));
            // onVoicePromptEnd runs right after playVoicePrompt returns. For the deer this
            // re-enables iv_lu and clickEnabled straight away, and the fireworks start after both
            // calls.
            playVoicePrompt("\u6b22\u8fce\u6765\u5230\u5947\u5df4\u5e03\u5c0f\u9547", R.id.iv_lu);
            iv_lu.setEnabled(false);
            onVoicePromptEnd(R.id.iv_lu);
            playFireworks();
            break;
        case R.id.iv_dollmachine:
            PingbackSender.send(this.pageName, "dhw_personal_claw", "dhw_personal_claw");
            PingbackSender.sendClick(PingbackSender.withRseat(getPingbackBean(), "dhw_personal_claw").setType(1));

            if (NetworkUtils.isOffline()) {
                CartoonRouter.showNetworkTip(this, getPingbackBean());
                break;
            }
            playVoicePrompt("\u5a03\u889c\u673a", R.id.iv_dollmachine);
            onVoicePromptEnd(R.id.iv_dollmachine);
            break;
        case R.id.iv_car:
            PingbackSender.sendClick(PingbackSender.withRseat(getPingbackBean(), "dhw_personal_car"));
            // The car and boat open DialogManager dialogs 52 and 53 and play their animations;
            // neither branch speaks or touches clickEnabled.
            DialogManager.getInstance().show(52);
            playCarTranslate(iv_car);
            break;
        case R.id.iv_boat:
            PingbackSender.sendClick(PingbackSender.withRseat(getPingbackBean(), "dhw_personal_ship"));
            DialogManager.getInstance().show(53);
            playDropSpring(iv_boat);
            break;
        case R.id.iv_score_task:
            PingbackSender.send(this.pageName, "dhw_personal_integral", "dhw_personal_integral");
            PingbackSender.sendClick(PingbackSender.withRseat(getPingbackBean(), "dhw_personal_integral").setType(1));

            if (NetworkUtils.isOffline()) {
                CartoonRouter.showNetworkTip(this, getPingbackBean());
                break;
            }
            playVoicePrompt("\u79ef\u5206\u52d2\u56ed", R.id.iv_score_task);
            onVoicePromptEnd(R.id.iv_score_task);
            break;
        case R.id.iv_shop:
            PingbackSender.send(this.pageName, "dhw_personal_shop", "dhw_personal_shop");
            PingbackSender.sendClick(PingbackSender.withRseat(getPingbackBean(), "dhw_personal_shop").setType(1));
            if (NetworkUtils.isOffline()) {
                CartoonRouter.showNetworkTip(this, getPingbackBean());
                break;
            }
            playVoicePrompt("\u5546\u57ce", R.id.iv_shop);
            onVoicePromptEnd(R.id.iv_shop);
            break;
        case R.id.iv_pet_house:
        	// The network check comes before the fast-click guard, so an offline tap shows the tip
        	// even when repeated quickly.
        	if (NetworkUtils.isOffline()) {
                CartoonRouter.showNetworkTip(this, getPingbackBean());
                break;
            }
        	if (ClickGuard.isFastClick()) {
				return;
			}
            // With pets turned off this branch sends no pingback at all. With pets on, the generic
            // dhw_personal_pet pingback follows either the launch path or the adoption dialog
            // path.
            if (AppFlags.petEnabled) {
            	if (UserManager.isLogin() && AdManager.petStatus != 0) {
            		PingbackSender.send(this.pageName, "dhw_cute_got", "dhw_cute_got");
            		PingbackSender.sendClick(PingbackSender.withRseat(getPingbackBean(), "dhw_cute_got").setType(1));
            		playVoicePrompt("\u6211\u7684\u5ba0\u7269", R.id.iv_pet_house);
            		onVoicePromptEnd(R.id.iv_pet_house);
            	} else {
            		PingbackSender.send(this.pageName, "dhw_cute_gift", "dhw_cute_gift");
            		PingbackSender.sendClick(PingbackSender.withRseat(getPingbackBean(), "dhw_cute_gift").setType(1));
            		PetAdoptDialogFragment dialog = new PetAdoptDialogFragment();
            		Bundle bundle = JsCallJava.makeBundle(pageName, "dhw_cute_gift", "dhw_cute_gift");
            		// Request code 16 is what onActivityResult matches to refresh score and pet
            		// state after the pet flow ends.
            		bundle.putInt("requestCode", 16);
            		dialog.setArguments(bundle);
            		// Showing the dialog fragment can throw, for example once the activity state
            		// is saved, so the exception is printed and the click just ends.
            		try {
            			dialog.show(getSupportFragmentManager(), PetAdoptDialogFragment.class.getSimpleName());
            		} catch (Exception e) {
            			e.printStackTrace();
            		}
            	}
        		PingbackSender.send(this.pageName, "dhw_personal_pet", "dhw_personal_pet");
        		PingbackSender.sendClick(PingbackSender.withRseat(getPingbackBean(), "dhw_personal_pet").setType(1));
        	}
            break;
        case R.id.home_top_right_ad:
        	if (NetworkUtils.isOffline()) {
                CartoonRouter.showNetworkTip(this, getPingbackBean());
                // Returning here has the same effect as break, since nothing follows the switch.
                return;
            }
        	// The tag is the _AD stored by loadAdBanner; the view only becomes visible, and
        	// clickable to the user, when that tag was set.
        	AdClickHandler.getInstance().handleClick(v.getContext(), (_AD) v.getTag(), getPingbackBean());
            break;
        case R.id.parent_center:
            PingbackSender.send(this.pageName, "qbb_personal_jz", "qbb_personal_jz");
            PingbackSender.sendClick(PingbackSender.withRseat(getPingbackBean(), "dhw_personal_jz").setType(1));
            // Builds a bare block whose click event type is 108 and lets the shared click handler
            // route it, instead of starting an activity directly.
            _B parentBlock = new _B();
            parentBlock.click_event = new EVENT();
            parentBlock.click_event.type = 108;
            AdClickHandler.getInstance().getClickHandler().handleClick(this, parentBlock, getPingbackBean());
            break;
        case R.id.child_info_back:
            // child_info_back only gets the bounce animation here and sends no pingback.
            playScaleSpring((ImageView) v);
            break;
        default:
            break;
        }
    }

    /**
     * Any prompt already playing is stopped first so two prompts never overlap. A VoiceException
     * is printed and the method returns normally, so the caller still goes on to onVoicePromptEnd.
     */
    private void playVoicePrompt(String prompt, @IdRes int viewId) {
        try {
            if (viewId != R.id.iv_lu) {
                clickEnabled = false;
            }
            VoiceEngine.getInstance().stop();
            ValueCallback voicePromptCallback = new VoicePromptCallback(this);
            // get() yields the same callback object, since the local variable above still holds it
            // while speak is called.
            WeakReference weakCallBack = new WeakReference(voicePromptCallback);
            VoiceEngine.getInstance().speak(prompt, (ValueCallback) weakCallBack.get());
        } catch (VoiceException e) {
            e.printStackTrace();
        }
    }

    /**
     * Always sets clickEnabled back to true before routing, so every id, including unknown ones,
     * unlocks clicks again.
     */
    private void onVoicePromptEnd(@IdRes int id) {
        clickEnabled = true;
        switch (id) {
        case R.id.iv_lu:
            iv_lu.setEnabled(true);
            break;
        case R.id.iv_score_task:
            openScoreCenter();
            break;
        case R.id.iv_shop:
            openCartoonMall();
            break;
        case R.id.iv_dollmachine:
            startActivity(new Intent(this, CatchDollGameActivity.class));
            break;
        case R.id.iv_pet_house:
            // Launches with request code 16, matching the check in onActivityResult.
            PetCocos2djsActivity.launch(this, JsCallJava.makeBundle(pageName, "dhw_cute_got", "dhw_cute_got"), 16);
            break;
        default:
            break;
        }
    }

    private void openCartoonMall() {
        // LinkedHashMap keeps "cross" and "webview_style" in insertion order when they are passed
        // to openWebPage.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("cross", "1");
        params.put("webview_style", "1");
        AdPingbackSender.openWebPage(mContext, "http://mall.example/common/cartoon_mall/list.html", "", params);
    }

    private void openScoreCenter() {
        startActivity(new Intent(this, ScoreCenterActivity.class));
    }

    /**
     * Both fireworks views use the same asset, each gets its own listener, and
     * FireworksStopRunnable is posted 500 ms later on handler so onDestroy drops it if the page
     * closes first.
     */
    private void playFireworks() {
        iv_fireworks1.setVisibility(View.VISIBLE);
        iv_fireworks1.setAnimation("child_center_fireworks.json");
        iv_fireworks1.b();
        iv_fireworks1.a(new FireworksOneListener(ChildCenterActivity.this));
        iv_fireworks2.setVisibility(View.VISIBLE);
        iv_fireworks2.setAnimation("child_center_fireworks.json");
        handler.postDelayed(new FireworksStopRunnable(ChildCenterActivity.this), 500);
        iv_fireworks2.a(new FireworksTwoListener(ChildCenterActivity.this));
    }

    /**
     * Pivots on the bottom centre so the view squashes and rebounds toward its base. X starts at
     * 0.97 and Y at 0.85 with a small upward velocity. Stiffness 200 with damping 0.15 lets both
     * overshoot 1 several times before settling.
     */
    private void playScaleSpring(ImageView imageView) {
        imageView.setPivotX(imageView.getWidth() / 2);
        imageView.setPivotY(imageView.getHeight());
        SpringAnimation animScaleX = new SpringAnimation(imageView, SpringAnimation.SCALE_X, 1f);
        animScaleX.getSpring().setStiffness(200);
        animScaleX.getSpring().setDampingRatio(0.15f);
        animScaleX.setStartValue(0.97f);
        animScaleX.start();

        SpringAnimation animScaleY = new SpringAnimation(imageView, SpringAnimation.SCALE_Y, 1f);
        animScaleY.getSpring().setStiffness(200);
        animScaleY.getSpring().setDampingRatio(0.15f);
        animScaleY.setStartValue(0.85f);
        animScaleY.setStartVelocity(-0.5f);
        animScaleY.start();
    }

    /**
     * Springs translationY back to 0 from 0.9 with a 300 px/s downward start velocity, so the boat
     * dips and drifts back. Low stiffness 30 and damping 0.9 make the return slow with almost no
     * bounce.
     */
    private void playDropSpring(ImageView imageView) {
        SpringAnimation dropSpring = new SpringAnimation(imageView, SpringAnimation.TRANSLATION_Y, 0);
        dropSpring.getSpring().setStiffness(30);
        dropSpring.getSpring().setDampingRatio(0.9f);
        dropSpring.setStartValue(0.9f);
        dropSpring.setStartVelocity(300);
        dropSpring.start();
    }

    private void playCarTranslate(ImageView imageView) {
        // Moves the car left by one full screen width over 5000 ms at constant speed, so a car
        // anywhere on screen ends fully off the left edge.
        TranslateAnimation animation = new TranslateAnimation(0, -ScreenInfo.getInstance().getWidth(), 0,0);
        animation.setDuration(5000);
        animation.setInterpolator(new LinearInterpolator());
        imageView.setAnimation(animation);
        animation.start();

        // The listener is set after start; TranslateAnimation runs during drawing, so it is
        // attached before the first frame.
        animation.setAnimationListener(new CarAnimationListener(ChildCenterActivity.this, imageView));
    }

    /**
     * toDegrees above 300 tells the wheel (0 to 359) apart from the balloons (-10 to 10). The
     * wheel restarts each 7 s turn at constant speed, and the balloons reverse every 2 s to swing
     * back and forth. A repeat count of -1 is Animation.INFINITE.
     */
    private void playRotation(ImageView imageView, float fromDegrees, float toDegrees, float pivotXValue, float pivotYValue) {
        RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, pivotXValue,
                Animation.RELATIVE_TO_SELF, pivotYValue);
        animation.setRepeatCount(-1);
        if (toDegrees > 300) { // 转轮
            animation.setInterpolator(new LinearInterpolator());
            animation.setRepeatMode(Animation.RESTART);
            animation.setDuration(7000);
        } else { // 气球
            animation.setRepeatMode(Animation.REVERSE);
            animation.setDuration(2000);
        }
        imageView.setAnimation(animation);
        animation.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 16 from the pet flow is handled. A logged-in user gets a score refresh
        // and petStatus 1, so the next onResume shows the dog frames and pet-house clicks take the
        // launch path.
        if (requestCode == 16) {
            if (UserManager.isLogin()) {
            	ScoreManager2.getInstance().refresh();
                AdManager.petStatus = 1;
            }
            // launching is cleared whatever the login state or result data.
            PetCocos2djsActivity.launching = false;
            if (data != null) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                	// Copies the result's s2 to s4 into the pingback bean, replacing the values
                	// cleared by onClick.
                	getPingbackBean().put("s2",extras.getString("s2")).put("s3",extras.getString("s3")).put("s4",extras.getString("s4"));
                }
            }
        }
    }

	/**
	 * 处理首次进入
	 */
	private void handleFirstIn() {
		// A logged-out user sees the sign-in prompt only on the first visit, because the flag is
		// written as false on every logged-out entry. A logged-in user instead loads the score
		// task state.
		if (!UserManager.isLogin()) {
			boolean isFirst = DataUsageGuard.getBoolean(AppContext.getContext(), "IS_FIRST_IN_CHILD_CENTER", true);
			if (isFirst) {
				showLoginSign();
			}
			DataUsageGuard.putValue(AppContext.getContext(), "IS_FIRST_IN_CHILD_CENTER", Boolean.valueOf(false));
        } else {
        	loadScore();
		}
	}

	/**
	 * 签到
	 */
	final void showLoginSign() {
		// Needs a network connection, plus either a positive continuousValue or a logged-out user.
		// Any other case, including a logged-in user whose streak is still -1, shows the network
		// error toast.
		if (!isNetworkUnavailable() && (continuousValue > 0 || !UserManager.isLogin())) {
			// Looking up the fragment by tag keeps a second LoginSignFragment from being added; an
			// existing one is only shown again.
			LoginSignFragment fragment = (LoginSignFragment) getSupportFragmentManager().findFragmentByTag("login_sign_fragment");
			if (fragment != null) {
				getSupportFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
			} else {
				Bundle bundle = new Bundle();
	            bundle.putInt("continuousValue", continuousValue);
				fragment = new LoginSignFragment();
				fragment.setArguments(bundle);
				// commitAllowingStateLoss avoids the exception a plain commit throws once the
				// activity state is saved.
				getSupportFragmentManager().beginTransaction().add(fragment, "login_sign_fragment")
						.commitAllowingStateLoss();

				// The block pingback is sent only when a new fragment is added, not when an
				// existing one is shown again.
				PingbackSender.showBlock(getPingbackBean(), "dhw_psignpop");
			}
		} else {
			ToastHelper.makeText(this, R.string.present_net_error, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 加载积分数据
	 */
	private void loadScore() {
		// hashCode() identifies this activity instance to ScoreManager, and the result goes to
		// ScoreLoadCallback, which holds this activity.
		ScoreManager.requestTaskStatus(hashCode(), "point_2", "qbb_login", new ScoreLoadCallback(this), new ScoreTaskRequest());
	}

	/**
	 * 请求积分任务奖励
	 */
	final void loadScoreWithCallback() {
		// Uses the same identifier and task keys as loadScore but asks for the reward, with the
		// result going to ScoreLoadCallbackAlt.
		ScoreManager.requestTaskReward(hashCode(), "point_2", "qbb_login", new ScoreLoadCallbackAlt(this), new ScoreRewardRequest());
	}

	/**
	 * A null status from NetworkUtils means no connection, so this returns true only then.
	 */
	public boolean isNetworkUnavailable() {
		return NetworkUtils.getNetworkStatus(getBaseContext()) == null;
	}
}
