/*
 * Shows a full-window animated easter-egg ad from an image URL passed in the launching intent,
 * with a close control whose text counts down the remaining seconds. onCreate builds the views and
 * then reads the extras. Reading the extras starts the countdown on a main-looper handler and,
 * when an ad id and URL exist, loads the image through Fresco. When the animation starts, a
 * timeout of the act duration is posted; its expiry or a tap on the image broadcasts a
 * package-scoped jump action once and finishes. Closing, the back key and destruction broadcast a
 * finish action, while a registered receiver finishes the screen on a roll-ad-finish action.
 */
package com.iqiyi.video.adview.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.fresco.animation.drawable.AnimationListener;
import com.facebook.fresco.animation.drawable.BaseAnimationListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.iqiyi.video.adview.R;
import com.iqiyi.video.adview.view.img.AdDraweView;
import com.iqiyi.video.qyplayersdk.cupid.deliver.CupidDeliver;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.webcontainer.utils.CommonWebViewHelper;
import com.norvabex.cupid.constant.AdEvent;
import com.velreren.baselib.immersion.ImmersionBar;
import com.velreren.video.child.utils.StringUtils;

import app.taldenex.TaldeNexLayerManager;
import app.monitor.PageTraceHooks;

import org.velreren.basecore.widget.commonwebview.WebViewConfiguration;
import org.velreren.context.back.BackPopupInfo;

 public class BaseEasterEggActivity extends Activity {
     private static final String TAG = "{BaseEasterEggActivity}";

     /**
      * The jump action is sent only to this package; finish is sent on close, back and destroy;
      * roll-ad-finish is received and closes this screen.
      */
     public static final String ACTION_JUMP="action_jump";
     public static final String ACTION_FINISH = "action_finish";
     public static final String ACTION_ROLL_AD_FINISH = "roll_ad_finish";

     /**
      * Extra keys read by initData; the act duration is in milliseconds and serves both as the
      * animation timeout delay and as the countdown start.
      */
     public static final String KEY_BUNDLE_AD_ID = "adid";
     public static final String KEY_BUNDLE_ACT_URL = "act_url";
     public static final String KEY_BUNDLE_CLICK_THROUGH_URL = "click_through_url";
     public static final String KEY_BUNDLE_AD_EXTRA_INFO = "ad_extra_info";
     public static final String KEY_BUNDLE_AD_TUNNEL = "ad_tunnel";
     public static final String KEY_ACT_DURATION = "act_duration";
     public static final String KEY_IS_ROLL_TWIST = "is_roll_twist";
     private TextView mCloseView;
     private RelativeLayout mCloseLayout;
     //从intent中获取的参数

     private AdDraweView mEasterEggGifView;

     private int mAdId;
     private String mGifUrl;
     private String mClickThroughUrl;
     private String mAdExtraInfo;
     private String mAdTunnel;

     private int mActDuration;
     /**
      * Countdown remainder in ms, lowered by one step each time a tick is scheduled rather than
      * when it runs; once it is negative no further tick is scheduled.
      */
     private int mActDurationTmp;
     private static final int AD_COUNTDOWN_STEP = 1000;
     /**
      * Set by the first handleJumpAction call so a tap and the timeout cannot both broadcast a
      * jump.
      */
     private boolean mDidJump = false;
     private boolean mIsRollTwist=false;//是否来自于rollTwist动画
     private Handler mUIThreadHandler;

     /**
      * Posted when the animation starts, with the act duration as delay; firing counts as an
      * automatic jump.
      */
     private Runnable mGifShowTimeoutRunnable = new Runnable() {
         @Override
         public void run() {
             PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG,"mGifShowTimeoutRunnable timeout.");
             handleJumpAction(true);
         }
     };

     private View.OnClickListener onClickListener = new View.OnClickListener() {
         @Override
         public void onClick(View v) {
             // Either close control finishes and broadcasts finish; onDestroy broadcasts finish
             // again, so receivers can get it twice for one close.
             if (v.getId() == R.id.easter_egg_close || v.getId() == R.id.easter_egg_close_layout) {
                 finish();
                 sendBroadcast(new Intent(ACTION_FINISH));
             } else if (v.getId() == R.id.easter_egg_gif) {
                 PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG,"click easter egg gif");
                 handleJumpAction(false);
             }
         }
     };


     /**
      * Each tick redraws the label from the current remainder and asks for the next tick a second
      * later; startAdCountDownRefresh decides when the chain ends.
      */
     private final Runnable adCountRunnable = new Runnable() {
         @Override
         public void run() {
             PlayerSdkLog.i(TAG, " adCountRunnable ");
             updateAdCountTime();
             startAdCountDownRefresh(AD_COUNTDOWN_STEP);
         }
     };

     /**
      * Serves both a tap on the image (false) and the timeout (true); after the first call it
      * returns at once.
      */
     private void handleJumpAction(boolean autoJump) {
         PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG,"handleJumpAction isAutoJump:", autoJump, ". mDidJump ? ", mDidJump);
         if (mDidJump) {
             return;
         }
         mDidJump = true;
         // Cancels a still-pending timeout so it does not fire after a tap has already jumped.
         mUIThreadHandler.removeCallbacks(mGifShowTimeoutRunnable);
         Intent intent = new Intent(ACTION_JUMP);
         intent.putExtra("isAutoJump", autoJump);
         // Limits the jump broadcast to receivers in this app's package.
         intent.setPackage(getPackageName());
         sendBroadcast(intent);

         // The show-type update is delivered only when the screen was not opened from the
         // roll-twist animation: slideVideo for the timeout, slideManual for a tap.
         if(!mIsRollTwist){
             String showType = autoJump ? "slideVideo" : "slideManual";
             CupidDeliver.deliverAd(mAdId, AdEvent.AD_EVENT_UPDATE_INFO, "showtype", showType);
         }

         finish();

     }

     private void initData() {
         Intent intent = getIntent();
         if (intent != null) {
             Bundle extras = intent.getExtras();
             if (extras != null) {
                 mAdId = extras.getInt(KEY_BUNDLE_AD_ID);
                 mGifUrl = extras.getString(KEY_BUNDLE_ACT_URL);
                 mClickThroughUrl = extras.getString(KEY_BUNDLE_CLICK_THROUGH_URL);
                 mAdExtraInfo = extras.getString(KEY_BUNDLE_AD_EXTRA_INFO);
                 mAdTunnel = extras.getString(KEY_BUNDLE_AD_TUNNEL);
                 mIsRollTwist = extras.getBoolean(KEY_IS_ROLL_TWIST, false);
                 // A missing duration extra reads as 0, which gives one tick showing 0 s and a
                 // timeout that fires right after the animation starts.
                 mActDurationTmp = mActDuration = extras.getInt(KEY_ACT_DURATION);
                 // The countdown starts even when the image below is skipped because the ad id is
                 // 0 or the URL is empty.
                 startAdCountDownRefresh(0);
                 if(mAdId != 0 && !StringUtils.isEmpty(mGifUrl)){
                     showGif();
                 }
             }
         }
     }

     /**
      * onDestroy unregisters this receiver and nulls the field, so it is unregistered only once.
      */
     private void initReceiver(){
         IntentFilter intentFilter = new IntentFilter();
         intentFilter.addAction(ACTION_ROLL_AD_FINISH);
         registerReceiver(receiver, intentFilter);
     }

     private BroadcastReceiver receiver = new BroadcastReceiver() {
         @Override public void onReceive(Context context, Intent intent) {
             if (intent != null) {
                 String action = intent.getAction();
                 PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG,"easterGifReceiver receive action:", action);
                 if(StringUtils.equals(action,ACTION_ROLL_AD_FINISH)){
                     finish();
                 }
             }
         }

     };

     private void initView() {

         // Stretches the window to full size and lets ImmersionBar set up the system bars before
         // the views are looked up.
         getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
         ImmersionBar.with(this).init();
         mEasterEggGifView = (AdDraweView) findViewById(R.id.easter_egg_gif);
         mCloseView = (TextView) findViewById(R.id.easter_egg_close);
         mCloseLayout=(RelativeLayout)findViewById(R.id.easter_egg_close_layout);

         // The image and both close controls share one listener that dispatches on view id.
         mEasterEggGifView.setOnClickListener(onClickListener);
         mCloseView.setOnClickListener(onClickListener);
         mCloseLayout.setOnClickListener(onClickListener);
     }

     private void jumpClickThroughUrl() {
         if (!StringUtils.isEmpty(mClickThroughUrl)) {
             WebViewConfiguration.Builder builder = new WebViewConfiguration.Builder();
             builder.setLoadUrl(mClickThroughUrl);
             builder.setAdExtrasInfo(mAdExtraInfo);
             builder.setADMonitorExtra(mAdTunnel);
             builder.setOrientation(true);

             // external links open in an independent activity unless the back popup is to be shown
             BackPopupInfo taldeNexInfo = TaldeNexLayerManager.getInstance().getInfo();
             // The independent-activity launcher is used only when the URL contains neither of the
             // two host substrings and no back-popup info is set to display; otherwise the
             // explicit launcher is used.
             boolean isStartIndependentActivity =
                     !mClickThroughUrl.contains("iqiyi.com") && !mClickThroughUrl.contains("pps.tv")
                             && (taldeNexInfo == null || !taldeNexInfo.shouldDisplay());
             PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG,"jumpClickThroughUrl. isStartIndependentActivity:", isStartIndependentActivity,
                     "; url:", mClickThroughUrl);
             if (isStartIndependentActivity) {
                 CommonWebViewHelper.getInstance().InvokeCommonWebViewNewActivityWithIndependent(this, builder.build());
             } else {
                 CommonWebViewHelper.getInstance().explicitInvokeCommonWebViewNewActivity(this, builder.build());
             }

         }
     }

     private void showGif() {
         PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG,"showGif. gifUrl:", mGifUrl);
         if (mEasterEggGifView != null) {
             // One-element array so the anonymous listener can store the frame count; it stays -1
             // unless an animated drawable arrives, and it is only logged.
             final int[] frameCount = {-1};
             AnimationListener listenerL = new BaseAnimationListener() {
                 @Override
                 public void onAnimationFrame(AnimatedDrawable2 drawable, int frameNumber) {
                     super.onAnimationFrame(drawable, frameNumber);

                 }

                 @Override
                 public void onAnimationRepeat(AnimatedDrawable2 animatedDrawable) {
                     super.onAnimationRepeat(animatedDrawable);
                     PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG,"onAnimationRepeat" + animatedDrawable.getLoopCount());
                 }

                 @Override
                 public void onAnimationStart(AnimatedDrawable2 drawable) {
                     super.onAnimationStart(drawable);
                     PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG,"onAnimationStart", " actDuration: ", mActDuration);
                     // Arms the auto-jump on every start; a second start posts it again, but
                     // handleJumpAction ignores the repeat.
                     mUIThreadHandler.postDelayed(mGifShowTimeoutRunnable, mActDuration);
                 }

                 @Override
                 public void onAnimationStop(AnimatedDrawable2 animatedDrawable) {
                     super.onAnimationStop(animatedDrawable);
                     PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG,"onAnimationStop");
                 }
             };

             BaseControllerListener<ImageInfo> controllerListener = new BaseControllerListener<ImageInfo>() {
                 @Override
                 public void onFailure(String id, Throwable throwable) {
                     super.onFailure(id, throwable);
                     PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG,"ControllerListener onFailure ");
                     // A load failure simulates a tap on the close layout, so the screen finishes
                     // and broadcasts finish.
                     if (mCloseLayout != null) {
                         mCloseLayout.performClick();
                     }
                 }

                 @Override
                 public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                     super.onFinalImageSet(id, imageInfo, animatable);
                     PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG,"ControllerListener onFinalImageSet ");
                     // Only animated results get the listener and start playing; a static image
                     // never posts the timeout, so no automatic jump happens.
                     if (animatable instanceof AnimatedDrawable2) {
                         frameCount[0] = ((AnimatedDrawable2) animatable).getFrameCount();
                         PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG,"anim frame count " + frameCount[0]);
                         AnimatedDrawable2 animatedDrawable2 = (AnimatedDrawable2) animatable;
                         animatedDrawable2.setAnimationListener(listenerL);
                         animatable.start();
                     }
                 }
             };
             AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(mGifUrl)
                     .setControllerListener(controllerListener).build();
             mEasterEggGifView.setController(controller);
         }
     }

     /**
      * A delay of 0 posts the tick ahead of all queued messages, and the remainder drops by one
      * step as each tick is scheduled. With 3000 ms the ticks show 2, 1, 0 and 0 seconds; the
      * remainder then reaches -1000 and no further tick is posted.
      */
     private void startAdCountDownRefresh(long delay) {
         if (mUIThreadHandler != null) {
             mUIThreadHandler.removeCallbacks(adCountRunnable);
             if (mActDurationTmp >= 0) {
                 PlayerSdkLog.i(TAG, " startAdCountDownRefresh() mActDurationTmp: ", mActDurationTmp);
                 if (delay == 0) {
                     mUIThreadHandler.postAtFrontOfQueue(adCountRunnable);
                 } else {
                     mUIThreadHandler.postDelayed(adCountRunnable, delay);
                 }
                 mActDurationTmp -= AD_COUNTDOWN_STEP;
             }
         }
     }

     private void stopAdCountDownRefresh() {
         PlayerSdkLog.i(TAG, " stopAdCountDownRefresh ");
         if (mUIThreadHandler != null) {
             mUIThreadHandler.removeCallbacks(adCountRunnable);
         }
     }

     /**
      * Whole seconds come from integer division and are clamped to 0 when the remainder is zero or
      * negative; 2500 ms shows 2.
      */
     private void updateAdCountTime() {
         int seconds = 0;
         String formattedText;
         if (mActDurationTmp > 0) {
             seconds = mActDurationTmp / 1000;
         }
         formattedText = "彩蛋时间" + seconds + "s 点击跳转";
         PlayerSdkLog.i(TAG, " updateAdCountTime() seconds: ", seconds, " formattedText: ", formattedText);
         // The close control's text doubles as the countdown label.
         mCloseView.setText(formattedText);
     }
     @Override
     protected void onCreate(Bundle savedInstanceState) {
         PageTraceHooks.onPageCreated(this);
         super.onCreate(savedInstanceState);
         PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG,"onCreate");
         setContentView(R.layout.activity_easter_egg_gif);
         // The handler must exist before initData starts the countdown, and initView must find the
         // views before initData may load the image into them.
         mUIThreadHandler = new Handler(Looper.getMainLooper());

         initView();
         initData();
         initReceiver();
     }

     @Override
     protected void onDestroy() {
         super.onDestroy();
         PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG,"onDestroy");
         // Tells listeners the screen is gone, including when it ended through a jump or the
         // roll-ad-finish action.
         sendBroadcast(new Intent(ACTION_FINISH));
         // Drops the pending timeout and countdown ticks so none run against a destroyed activity.
         mUIThreadHandler.removeCallbacks(mGifShowTimeoutRunnable);
         stopAdCountDownRefresh();
         if(receiver!=null){
             unregisterReceiver(receiver);
             receiver=null;
         }
     }

     @Override
     public boolean onKeyDown(int keyCode, KeyEvent event) {
         // Back broadcasts finish first, then passes the key on to the default handling.
         if (keyCode == KeyEvent.KEYCODE_BACK) {
             Intent intent = new Intent(ACTION_FINISH);
             sendBroadcast(intent);
         }
         return super.onKeyDown(keyCode, event);
     }

     @Override
     protected void onPause() {
         super.onPause();
         PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG,"onPause");
         PageTraceHooks.onPageResumed(this);
     }

     @Override
     protected void onResume() {
         PageTraceHooks.onPageStarted(this);
         super.onResume();
         PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG,"onResume");
         PageTraceHooks.onPageDestroyed(this);
     }

     @Override
     protected void onStart() {
         super.onStart();
         PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG,"onStart");
     }

     /**
      * Only logs; all cleanup lives in onDestroy.
      */
     @Override
     protected void onStop() {
         super.onStop();
         PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG,"onStop");
     }
 }
