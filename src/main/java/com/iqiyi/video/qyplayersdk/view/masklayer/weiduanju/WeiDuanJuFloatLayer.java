/*
 * Shows a full-screen overlay on top of the video player that offers ways to unlock content: an
 * icon and title, an optional login prompt, and one or two action buttons. renderWithData fills
 * the views from a FloatLayerModel. updateLayerWithData switches between a large and a small text
 * layout and sets how high the content panel sits. A button can count down on its own label and
 * then post its action automatically. Clicks and automatic actions go to the presenter as integer
 * event codes, posted on a main-thread Handler. initView must run before rendering or updating,
 * because those methods use the view fields it sets.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.weiduanju;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.velreren.basecore.imageloader.ImageLoader;
import com.iqiyi.video.qyplayersdk.model.QYPelraVoLayerConfig;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.IVideoViewStatus;

import org.json.JSONException;
import org.json.JSONObject;

import app.util9.ScreenUtils;

import com.velreren.video.child.R;
import res.ids.ViewIds;

import logging.Logger;

public class WeiDuanJuFloatLayer extends AbsPelraVoLayer implements View.OnClickListener {
    private static final String TAG = "WeiDuanJuFloatLayer";

    /**
     * Set once a LOGIN or auto-pull button has posted its automatic action, so later
     * startAutoModel calls do not post it again; renderWithData clears it for each new render.
     */
    private boolean isAutoPullup = false;
    /**
     * Bounds for the content panel's top margin, set from perform_ratio in updateLayerWithData:
     * ratio 0 gives maxTop and ratio 100 gives minTop, so a higher ratio moves the panel up.
     */
    private int minTop = -ScreenUtils.dipToPxInt(44);
    private int maxTop = ScreenUtils.dipToPxInt(105);

    /**
     * Text layout mode taken from normal_text_size: 1 is the large layout, and 2 is the small one
     * in which refreshButtonUI swaps the buttons. It is -1 until the first update, and any other
     * value leaves the layout as it is.
     */
    private int textSizeType = -1;

    protected AbsPelraVoPresenter mPresenter;

    private RelativeLayout contentPanel;
    private ImageView icon;
    private TextView title;
    private LinearLayout login_ll;
    private TextView login_title;
    private ImageView login_arrow;
    private LinearLayout content_ll;
    private TextView buy_btn1;
    private TextView buy_btn2;
    private TextView buy_bubble;
    /**
     * The last rendered model, kept so that action 3 and updateParentView can draw it again, and
     * so the timer code can read and write each button's timeSecond.
     */
    private WeiDuanJuFloatLayerRequest.FloatLayerModel floatLayerModel;
    /**
     * Only one countdown is referenced at a time; closeTimer cancels and clears it before
     * startAutoModel creates a new one.
     */
    private CountDownTimer countDownTimer;

    /**
     * Runnables posted here by autoRunnable run on the main thread after the current call returns;
     * action 2 of updateLayerWithData removes them all at once.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mAutoClickRunnable = new Runnable() {
        @Override
        public void run() {
            if (mPresenter != null) {
                mPresenter.onClickEvent(55);
            }
        }
    };


    public WeiDuanJuFloatLayer(ViewGroup mParentView, QYPelraVoLayerConfig mLayerConfig, IVideoViewStatus videoViewStatus) {
        super(mParentView, mLayerConfig, videoViewStatus);

        setVideoViewStatus(videoViewStatus);
    }


    @Override
    protected void resetViewPadding() {
    }

    @Override
    public void setPresenter(AbsPelraVoPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void show() {
        // hideDefault runs first so that a container which is still attached is removed before
        // addView, since adding a view that already has a parent throws. As a side effect, it also
        // reports the layer as hidden before the layer is shown again.
        if (mViewContainer != null) {
            hideDefault();
            if (this.mParentView != null) {
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                this.mParentView.addView(mViewContainer, layoutParams);
                // With no parent view, mIsShowing stays false, so isShowing reports false and
                // hideDefault skips the removal.
                mIsShowing = true;
            }
        }
    }

    @Override
    public void hide() {
        super.hide();
        hideDefault();
        // Cancelling the countdown stops its ticks from writing into the views of a removed layer,
        // and stops its finish from posting an automatic action.
        closeTimer();
    }

    private void hideDefault() {
        // A small text layout is reset to the normal one before the layer is removed, so the next
        // show does not start with the swapped buttons. Only refreshButtonUI's swap is undone;
        // the sizes are left as they are.
        if(textSizeType == 2){
            textSizeType = 1;
            refreshButtonUI(1);
        }
        if (this.mParentView != null && mIsShowing) {
            this.mParentView.removeView(mViewContainer);
            mIsShowing = false;
        }
        if (this.mVideoViewStatus != null) {
            this.mVideoViewStatus.onMaskLayerHidden(37);
        }
    }

    @Override
    public Object getIView() {
        return this;
    }

    @Override
    public void initView() {
        // Every lookup below searches this container, and the fields they fill are read by
        // renderWithData and updateLayerWithData.
        mViewContainer = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.weiduanju_float_layer, null);
        mBackImg = mViewContainer.findViewById(R.id.back_img);
        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mPresenter != null){
                    mPresenter.onClickEvent(1);
                }
            }
        });


        icon = mViewContainer.findViewById(R.id.icon);
        title = mViewContainer.findViewById(R.id.title);
        login_ll = mViewContainer.findViewById(R.id.login_ll);
        login_title = mViewContainer.findViewById(R.id.login_title);
        login_arrow = mViewContainer.findViewById(R.id.login_arrow);
        contentPanel = mViewContainer.findViewById(R.id.content_panel);
        //拦截触摸事件，不向下层传递
        mViewContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        login_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mPresenter != null){
                    mPresenter.onClickEvent(19);
                }
            }
        });

        content_ll = mViewContainer.findViewById(R.id.content_ll);
        buy_btn1 = mViewContainer.findViewById(R.id.buy_btn1);
        buy_btn2 = mViewContainer.findViewById(R.id.buy_btn2);

        buy_bubble = mViewContainer.findViewById(R.id.buy_bubble);
        // The bubble gets its fill, stroke and corners once here; later renders only change its
        // text and visibility.
        WeiDuanJuFloatUtil.setColorRadiusStroke(buy_bubble, 0, -2072, -2072,
                12,12,12,0);

    }

    @Override
    public boolean isShowing() {
        return mIsShowing;
    }


    @Override
    public void release() {
        super.release();
        // As in hide, the countdown is cancelled so it cannot update views or post an action after
        // release.
        closeTimer();
    }


    @Override
    public void onScreenSizeChanged(boolean isFullScreen, int visibleWidth, int visibleHeight) {
        super.onScreenSizeChanged(isFullScreen, visibleWidth, visibleHeight);
    }


    @Override
    public void onInPipShow() {
        super.onInPipShow();
        if (this.mPipViewContextTxt != null) {
            this.mPipViewContextTxt.setText(R.string.pip_view_context_text);
        }
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        // The countdown does not come back on resume: pauseTimerView sets timeSecond to 0, and
        // onActivityResume does not start a timer.
        pauseTimerView();

    }

    /**
     * Stops the countdown and puts a button's plain label back. Only buttons with countSecond > 0
     * are touched. Their timeSecond is set to 0, so a later refreshButtonUI does not start the
     * timer again. When both buttons have a countdown, button2's label is the one restored.
     */
    private void pauseTimerView(){
        closeTimer();
        String tips = "";
        boolean onButton2 = false;
        if (floatLayerModel != null && floatLayerModel.button1 != null && floatLayerModel.button1.countSecond > 0) {
            tips = floatLayerModel.button1.text;
            floatLayerModel.button1.timeSecond = 0;
        }

        if (floatLayerModel != null && floatLayerModel.button2 != null && floatLayerModel.button2.countSecond > 0) {
            tips = floatLayerModel.button2.text;
            floatLayerModel.button2.timeSecond = 0;
            onButton2 = true;
        }

        if (!TextUtils.isEmpty(tips)) {
            if(textSizeType == 2 && floatLayerModel != null && floatLayerModel.floatType == 2){
                // This mirrors the swap in refreshButtonUI. In the small text, two button layout,
                // button1's text lives in buy_btn2 and button2's in buy_btn1, so the label
                // without seconds goes to the matching view.
                (onButton2 ? buy_btn1 : buy_btn2).setText(tips);
            }else{
                (onButton2 ? buy_btn2 : buy_btn1).setText(tips);
            }
        }
    }

    /**
     * Clears the auto-pull guard, stores the model, and fills in the icon, title, login row and
     * buttons. If the context, model or presenter is missing, the method returns early and the
     * previous content stays on screen. All buttons start hidden. floatType 1 shows button1,
     * floatType 2 shows both buttons, and any other type shows none.
     */
    public void renderWithData(WeiDuanJuFloatLayerRequest.FloatLayerModel model) {
        Logger.log(TAG, "renderWithData");
        if (mContext == null || model == null || mPresenter == null) {
            return;
        }
        isAutoPullup = false;
        this.floatLayerModel = model;
        icon.setTag(model.lockImage);
        // The image address is stored in the view's tag, and displayFromTag is then given only the
        // view.
        ImageLoader.displayFromTag(icon);
        title.setText(model.title);

        if(model.loginGuideInfo != null){
            login_ll.setVisibility(View.VISIBLE);
            login_arrow.setTag(model.loginGuideInfo.loginImage);
            ImageLoader.displayFromTag(login_arrow);

            String text = model.loginGuideInfo.text;
            // The spans apply only when the range fits inside the text. Example: for text length
            // 10, rangeLocation 4 and rangeLength 3, characters 0–4 are white, characters 4–7 get
            // the second color, and characters 7–10 keep the default color. Otherwise the text is
            // shown without color spans.
            if(!TextUtils.isEmpty(text)
                    && text.length() > model.loginGuideInfo.rangeLocation
                    && text.length() >= model.loginGuideInfo.rangeLength
                    && text.length() >= model.loginGuideInfo.rangeLocation + model.loginGuideInfo.rangeLength){
                Spannable sp = new SpannableString(text);
                sp.setSpan(new ForegroundColorSpan(Color.WHITE), 0, model.loginGuideInfo.rangeLocation, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sp.setSpan(new ForegroundColorSpan(-16731347), model.loginGuideInfo.rangeLocation, model.loginGuideInfo.rangeLocation + model.loginGuideInfo.rangeLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                login_title.setText(sp);
            }else{
                login_title.setText(text);
            }

            // The login guide goes through startAutoModel with no view. When its unlockWay is
            // LOGIN, this posts the login event once per render.
            startAutoModel(model.loginGuideInfo,null);
        }else{
            login_ll.setVisibility(View.GONE);
        }

        content_ll.setVisibility(View.GONE);
        buy_bubble.setVisibility(View.GONE);
        buy_btn1.setVisibility(View.GONE);
        buy_btn2.setVisibility(View.GONE);

        if (model.floatType == 1) {
            content_ll.setVisibility(View.VISIBLE);
            if (model.button1 != null) {
                if (!TextUtils.isEmpty(model.button1.bubble)) {
                    buy_bubble.setVisibility(View.VISIBLE);
                    buy_bubble.setText(model.button1.bubble);
                }
                buy_btn1.setVisibility(View.VISIBLE);
                buy_btn1.setOnClickListener(this);
                // timeSecond is the live countdown value and countSecond is the configured length,
                // so seeding timeSecond here lets startAutoModel count from it. With countSecond 0
                // the call still runs, so a recommended button with isAutoPull can post its action
                // at once.
                if (model.button1.countSecond > 0) {
                    model.button1.timeSecond = model.button1.countSecond;
                    startAutoModel(model.button1, buy_btn1);
                } else {
                    startAutoModel(model.button1, buy_btn1);
                }
            }
        } else if (model.floatType == 2) {
            content_ll.setVisibility(View.VISIBLE);
            if (model.button1 != null) {
                if (!TextUtils.isEmpty(model.button1.bubble)) {
                    buy_bubble.setVisibility(View.VISIBLE);
                    buy_bubble.setText(model.button1.bubble);
                }
                buy_btn1.setVisibility(View.VISIBLE);
                buy_btn1.setOnClickListener(this);
                if (model.button1.countSecond > 0) {
                    model.button1.timeSecond = model.button1.countSecond;
                    startAutoModel(model.button1, buy_btn1);
                } else {
                    startAutoModel(model.button1, buy_btn1);
                }
            }
            if (model.button2 != null) {
                // Both buttons share one bubble view, so a non-empty button2 bubble replaces
                // button1's bubble.
                if (!TextUtils.isEmpty(model.button2.bubble)) {
                    buy_bubble.setVisibility(View.VISIBLE);
                    buy_bubble.setText(model.button2.bubble);
                }
                buy_btn2.setVisibility(View.VISIBLE);
                buy_btn2.setOnClickListener(this);
                // button2 reaches startAutoModel only when it has a countdown, so it never takes
                // the auto-pull path here. Because startAutoModel closes the previous timer, this
                // cancels a button1 countdown started just above.
                if (model.button2.countSecond > 0) {
                    model.button2.timeSecond = model.button2.countSecond;
                    startAutoModel(model.button2, buy_btn2);
                }
            }
        }
        // Texts, styles and click tags are always applied here with the unswapped mapping. Any
        // button whose timeSecond is still positive has its countdown restarted, and when both
        // qualify, button2's timer is the one left running.
        refreshButtonUI(1);
        WeiDuanJuFloatUtil.showPingback(model.isHasBuyData, model.isHasAdsData);

        // remainCnt also decides the isAutoPullAd flag that autoRunnable sends.
        if (mPresenter != null && floatLayerModel.remainCnt > 0){
            mPresenter.onClickEvent(56);
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
        // The tag is the FloatLayerButton that refreshButtonUI bound to this view, so in the
        // swapped small layout a click on buy_btn1 acts on button2. BUY is posted through
        // autoRunnable with actionType 0, AWARD_AD sends event 57 directly, and any other
        // unlockWay only stops the countdown.
        WeiDuanJuFloatLayerRequest.FloatLayerButton flb = (WeiDuanJuFloatLayerRequest.FloatLayerButton) v.getTag();
        if(flb != null){
            if(TextUtils.equals(flb.unlockWay,"BUY")){
                if(mPresenter != null){
                    autoRunnable(flb,0);
                    WeiDuanJuFloatUtil.clickBuyPingback();
                }
            }else if(TextUtils.equals(flb.unlockWay,"AWARD_AD")){
                if(mPresenter != null){
                    mPresenter.onClickEvent(57);
                    WeiDuanJuFloatUtil.clickAdsPingback();
                }
            }
            // This runs before the posted BUY runnable, which executes on a later pass of the main
            // loop.
            pauseTimerView();
        }

    }

    /**
     * Action 1 applies a JSON description of the text size and vertical position. Action 2 drops
     * pending posted actions. Action 3 draws the stored model again. Any other action does
     * nothing.
     */
    @Override
    public void updateLayerWithData(int action, String data) {
        if (action == 1) {
            if (!TextUtils.isEmpty(data)) {
                try {
                    JSONObject json = new JSONObject(data);
                    json.optInt("layer_height", -1);
                    // A missing normal_text_size yields 0, which matches neither layout branch but
                    // still overwrites textSizeType.
                    textSizeType = json.optInt("normal_text_size");
                    int proportion = json.optInt("perform_ratio", -1);

                    // These casts require the panel, icon, title and login row to sit inside a
                    // RelativeLayout, and both buttons inside a LinearLayout. Any other parent
                    // type throws ClassCastException, which the JSONException catch below does not
                    // handle.
                    RelativeLayout.LayoutParams bodyLayoutParams = (RelativeLayout.LayoutParams) contentPanel.getLayoutParams();
                    LinearLayout.LayoutParams btn1LayoutParams = (LinearLayout.LayoutParams) buy_btn1.getLayoutParams();
                    LinearLayout.LayoutParams btn2LayoutParams = (LinearLayout.LayoutParams) buy_btn2.getLayoutParams();

                    RelativeLayout.LayoutParams iconLayoutParams = (RelativeLayout.LayoutParams) icon.getLayoutParams();
                    RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams) title.getLayoutParams();
                    RelativeLayout.LayoutParams loginLayoutParams = (RelativeLayout.LayoutParams) login_ll.getLayoutParams();
                    if (textSizeType == 1) {
                        //大字
                        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                        login_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                        titleLayoutParams.topMargin = ScreenUtils.dipToPxInt(6);
                        titleLayoutParams.bottomMargin = ScreenUtils.dipToPxInt(25);
                        title.setLayoutParams(titleLayoutParams);

                        iconLayoutParams.width = ScreenUtils.dipToPxInt(26);
                        iconLayoutParams.height = ScreenUtils.dipToPxInt(26);
                        iconLayoutParams.topMargin = 0;
                        icon.setLayoutParams(iconLayoutParams);

                        loginLayoutParams.topMargin = ScreenUtils.dipToPxInt(14);
                        login_ll.setLayoutParams(loginLayoutParams);

                        // The large layout stacks the buttons vertically with a 20dp gap between
                        // them, and refreshButtonUI(1) keeps the unswapped mapping.
                        content_ll.setOrientation(LinearLayout.VERTICAL);
                        btn1LayoutParams.width = ScreenUtils.dipToPxInt(196);
                        btn1LayoutParams.height = ScreenUtils.dipToPxInt(42);
                        btn2LayoutParams.width = ScreenUtils.dipToPxInt(196);
                        btn2LayoutParams.height = ScreenUtils.dipToPxInt(42);
                        btn2LayoutParams.topMargin = ScreenUtils.dipToPxInt(20);
                        btn2LayoutParams.leftMargin = ScreenUtils.dipToPxInt(0);
                        buy_btn1.setLayoutParams(btn1LayoutParams);
                        buy_btn2.setLayoutParams(btn2LayoutParams);
                        buy_btn1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                        buy_btn2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                        refreshButtonUI(textSizeType);
                    } else if (textSizeType == 2) {
                        //小字
                        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                        login_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                        titleLayoutParams.topMargin = ScreenUtils.dipToPxInt(3);
                        titleLayoutParams.bottomMargin = ScreenUtils.dipToPxInt(15);
                        title.setLayoutParams(titleLayoutParams);

                        iconLayoutParams.width = ScreenUtils.dipToPxInt(23);
                        iconLayoutParams.height = ScreenUtils.dipToPxInt(23);
                        iconLayoutParams.topMargin = ScreenUtils.dipToPxInt(18);
                        icon.setLayoutParams(iconLayoutParams);

                        loginLayoutParams.topMargin = ScreenUtils.dipToPxInt(12);
                        login_ll.setLayoutParams(loginLayoutParams);

                        // The small layout places the buttons side by side with a 20dp left gap,
                        // and refreshButtonUI(2) swaps their texts and tags when floatType is 2.
                        content_ll.setOrientation(LinearLayout.HORIZONTAL);
                        btn1LayoutParams.width = ScreenUtils.dipToPxInt(110);
                        btn1LayoutParams.height = ScreenUtils.dipToPxInt(32);
                        btn2LayoutParams.width = ScreenUtils.dipToPxInt(110);
                        btn2LayoutParams.height = ScreenUtils.dipToPxInt(32);
                        btn2LayoutParams.topMargin = ScreenUtils.dipToPxInt(0);
                        btn2LayoutParams.leftMargin = ScreenUtils.dipToPxInt(20);
                        buy_btn1.setLayoutParams(btn1LayoutParams);
                        buy_btn2.setLayoutParams(btn2LayoutParams);
                        buy_btn1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                        buy_btn2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                        refreshButtonUI(textSizeType);
                    }

                    if (proportion >= 0) {
                        // Multiplication comes before the integer division. Example at 1px per dp:
                        // maxTop 105, minTop -44, range 149; ratio 50 gives 105 - 7450 / 100 = 105
                        // - 74 = 31. A negative ratio leaves the margin unchanged.
                        bodyLayoutParams.topMargin = maxTop - (maxTop - minTop) * proportion / 100;
                        contentPanel.setLayoutParams(bodyLayoutParams);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (action == 2) {
            //取消待执行的自动点击
            mHandler.removeCallbacksAndMessages(null);
        } else if (action == 3){
            //显示session缓存数据
            renderWithData(this.floatLayerModel);
        }
    }
    /**
     * After the layer moves to a new parent, the stored model is drawn again when
     * WeiDuanJuFloatPresent.isUseCacheData() returns true. With no stored model, renderWithData
     * returns at once.
     */
    @Override
    public void updateParentView(ViewGroup viewGroup, RelativeLayout layout) {
        super.updateParentView(viewGroup, layout);
        if(WeiDuanJuFloatPresent.isUseCacheData()){
            renderWithData(this.floatLayerModel);
        }
    }

    /**
     * Writes texts, background styles and click tags for the buttons from floatLayerModel, and
     * restarts any countdown whose timeSecond is positive. floatType 0 leaves the buttons
     * untouched. The swapped branch runs only when floatType is 2, textType is 2 and button2
     * exists. Recommended buttons get a gradient and all others an outline, both with a corner
     * value of 16.
     */
    private void refreshButtonUI(int textType) {
        if (floatLayerModel != null) {
            if (floatLayerModel.floatType == 0) {
                //原样显示
            } else if (floatLayerModel.floatType == 2 && textType == 2 && floatLayerModel.button2 != null) {
                //小字状态switch文案显示优先级
                buy_btn1.setText(floatLayerModel.button2.text);
                if(floatLayerModel.button2.isRecommend){
                    WeiDuanJuFloatUtil.setGradientRadiusColor(buy_btn1, -30375, -769939, -634507, 16);
                }else{
                    WeiDuanJuFloatUtil.setColorRadiusStroke(buy_btn1, 1, 855638015, 855638015,16,16,16,16);
                }
                buy_btn1.setTag(floatLayerModel.button2);
                buy_btn2.setText(floatLayerModel.button1.text);
                if(floatLayerModel.button1.isRecommend){
                    WeiDuanJuFloatUtil.setGradientRadiusColor(buy_btn2, -30375, -769939, -634507, 16);
                }else{
                    WeiDuanJuFloatUtil.setColorRadiusStroke(buy_btn2, 1, 855638015, 855638015,16,16,16,16);
                }
                buy_btn2.setTag(floatLayerModel.button1);
                // A running countdown restarts on the view that now shows its button: button1 in
                // buy_btn2, or else button2 in buy_btn1. startAutoModel closes the old timer
                // first, so only one timer runs at a time.
                if (floatLayerModel.button1.timeSecond > 0) {
                    startAutoModel(floatLayerModel.button1, buy_btn2);
                } else if (floatLayerModel.button2.timeSecond > 0) {
                    startAutoModel(floatLayerModel.button2, buy_btn1);
                }
            } else {
                if (floatLayerModel.button1 != null) {
                    buy_btn1.setText(floatLayerModel.button1.text);
                    if(floatLayerModel.button1.isRecommend){
                        WeiDuanJuFloatUtil.setGradientRadiusColor(buy_btn1, -30375, -769939, -634507, 16);
                    }else{
                        WeiDuanJuFloatUtil.setColorRadiusStroke(buy_btn1, 1, 855638015, 855638015,16,16,16,16);
                    }
                    // onClick reads this tag, so the tag must move onto the same view as the text.
                    buy_btn1.setTag(floatLayerModel.button1);
                    if (floatLayerModel.button1.timeSecond > 0) {
                        startAutoModel(floatLayerModel.button1, buy_btn1);
                    }
                }

                if (floatLayerModel.button2 != null) {
                    buy_btn2.setText(floatLayerModel.button2.text);
                    if(floatLayerModel.button2.isRecommend){
                        WeiDuanJuFloatUtil.setGradientRadiusColor(buy_btn2, -30375, -769939, -634507, 16);
                    }else{
                        WeiDuanJuFloatUtil.setColorRadiusStroke(buy_btn2, 1, 855638015, 855638015,16,16,16,16);
                    }
                    buy_btn2.setTag(floatLayerModel.button2);
                    if (floatLayerModel.button2.timeSecond > 0) {
                        startAutoModel(floatLayerModel.button2, buy_btn2);
                    }
                }
            }
        }
    }

    /**
     * Closes any running countdown, then picks one automatic behavior. A LOGIN button posts its
     * action once per render. A recommended button with countSecond > 0 counts down on textView
     * from timeSecond, then posts its action. A recommended button with isAutoPull and no
     * countdown posts at once, also once per render. Non-recommended buttons, and countdowns with
     * no view, start nothing.
     */
    private void startAutoModel(final WeiDuanJuFloatLayerRequest.FloatLayerButton button, final TextView textView) {
        if(button!=null){
            //关闭定时器
            closeTimer();
            if(button.unlockWay.equals("LOGIN")){
                if(!isAutoPullup){
                    isAutoPullup = true;
                    autoRunnable(button,2);
                }
            }else{
                if(button.isRecommend){
                    if(button.countSecond > 0){
                        //定时器数据
                        if(textView != null){
                            textView.setText(button.text + " " + button.timeSecond + "秒");
                            // The timer runs for timeSecond + 1 seconds so the ticks can reach
                            // zero. Example: with timeSecond 5 it runs 6000 ms, and the labels
                            // read 5, 4, 3, 2 and 1 seconds. The first tick below one whole second
                            // calls onFinish itself.
                            countDownTimer = new CountDownTimer((button.timeSecond + 1) * 1000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    // The cast applies to millisUntilFinished before the division,
                                    // so 4999 ms gives 4.
                                    button.timeSecond = (int) millisUntilFinished / 1000;
                                    if(button.timeSecond > 0){
                                        textView.setText(button.text + " " + button.timeSecond + "秒");
                                    }else{
                                        onFinish();
                                    }
                                }

                                @Override
                                public void onFinish() {
                                    button.timeSecond = 0;
                                    // closeTimer cancels this timer, so when onTick calls
                                    // onFinish, the framework does not call it a second time.
                                    // actionType 1 then marks the action as coming from a finished
                                    // countdown.
                                    closeTimer();
                                    textView.setText(button.text);
                                    autoRunnable(button,1);
                                }
                            };
                            countDownTimer.start();
                        }
                    }else if(button.isAutoPull){
                        if(!isAutoPullup){
                            isAutoPullup = true;
                            autoRunnable(button, 2);
                        }
                    }
                }
            }
        }
    }

    /**
     * Posts the button's action with zero delay, so it runs after the current call and can be
     * dropped by action 2. LOGIN sends event 59, BUY sends event 54 with a Bundle, and AWARD_AD
     * sends event 57. autoType is 0 for a click, 1 for a finished countdown and 2 for an auto
     * pull.
     */
    private void autoRunnable(final WeiDuanJuFloatLayerRequest.FloatLayerButton button, final int autoType) {
        if(button!=null&&mPresenter != null){
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(button.unlockWay.equals("LOGIN")){
                        mPresenter.onClickEvent(59);
                    }else if(button.unlockWay.equals("BUY")){
                        Bundle bundle = new Bundle();
                        bundle.putInt("actionType",autoType);
                        if(floatLayerModel != null){
                            // Example: with remainCnt 2 and cancelPayUseAwardAd false, a click
                            // gives false, while a finished countdown or an auto pull gives true.
                            // With remainCnt 0 the flag is always false. When no model is stored,
                            // the key is left out.
                            bundle.putBoolean("isAutoPullAd", floatLayerModel.remainCnt > 0 && (floatLayerModel.cancelPayUseAwardAd || autoType >= 1));
                        }
                        mPresenter.onClickEventWithParam(54, bundle);
                    }else if(button.unlockWay.equals("AWARD_AD")){
                        mPresenter.onClickEvent(57);
                    }
                }
            }, 0);
        }
    }

    /**
     * With no timer this does nothing. Clearing the field lets startAutoModel create a fresh
     * timer.
     */
    private void closeTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * The form without arguments only defers to the base class; the model-driven renderWithData
     * does the drawing.
     */
    @Override
    public void renderWithData() {
        super.renderWithData();
    }
}
