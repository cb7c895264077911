/*
 * Shows a seven-day check-in dialog: a route image with eight day labels, a marker at the current
 * day, a floating "+" label and a treasure box. The host sets signCount, signedToday and
 * canSignNow through the setters before the view is created, because onViewCreated reads them
 * once. It uses them to size the layout, place the marker and labels, choose the texts and speak
 * them through VoiceEngine. At a count of 7 the box is drawn open and the host, which must be a
 * DailyTaskActivity, is asked to open it: at once when canSignNow is set, otherwise on a tap.
 * onResume applies the computed size to the dialog window.
 */
package com.velreren.video.child.newcomer.view;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.velreren.cartoon.ai.engine.VoiceException;
import com.velreren.cartoon.ai.engine.VoiceEngine;
import com.velreren.video.child.R;
import com.velreren.video.child.baseview.BaseDialogFragment;
import com.velreren.video.child.newcomer.activity.DailyTaskActivity;
import com.velreren.video.child.utils.ScreenUtils;
import com.velreren.video.child.utils.ActivityUtils2;

import java.util.List;

public class TaskSignFragment extends BaseDialogFragment  {

    @BindView(R.id.iv_route)
    ImageView iv_route;

    @BindView(R.id.iv_sign_index)
    ImageView iv_sign_index;

    @BindView(R.id.tv_sign_add)
    TextView tv_sign_add;

    @BindView(R.id.iv_sign_box)
    ImageView iv_sign_box;

    @BindView(R.id.iv_route_end)
    ImageView iv_route_end;

    /**
     * signed today
     */

    private boolean signedToday;

    /**
     * When true, the "+" label is shown and animated, and at a count of 7 the box is opened as
     * soon as the view is created, without waiting for a tap.
     */
    private boolean canSignNow;


    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.tv_sub_title)
    TextView tv_sub_title;

    @BindView(R.id.rl_sign)
    RelativeLayout rl_sign;

    @BindViews({R.id.tv_num1, R.id.tv_num2, R.id.tv_num3, R.id.tv_num4, R.id.tv_num5, R.id.tv_num6, R.id.tv_num7, R.id.tv_num8})
    List<TextView> tvNumList;

    /**
     * Dialog size in pixels, computed in onViewCreated and applied to the window again on every
     * onResume.
     */
    private int dialogWidth;
    private int dialogHeight;

    /**
     * Consecutive check-in days, also used as an index into the day labels; 0 hides the marker and
     * 7 is the only value that opens the box.
     */
    private int signCount;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_task_sign;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Example: a 1080 px wide screen gives 864 px wide and 864 * 480 / 800 = 518 px high
        // (integer division drops the .4), keeping an 800:480 shape.
        dialogWidth = (int) (ScreenUtils.getInstance().getScreenWidth() * 0.8);

        dialogHeight = dialogWidth * 480 / 800;

        // Must run after both sizes are set, since every width and margin in adjustLayout is
        // derived from them.
        adjustLayout();

        // Runs after layout, so the spoken and shown texts use the same flags that placed the
        // marker.
        updateSignText();

    }

    private void updateSignText() {
        String title;
        String subTitle;
        int signBox;

        // The title depends only on signedToday; the subtitle and box image depend first on
        // whether the count is exactly 7.
        if (signedToday) {
            title = "今日打卡成功，已获得奖励";
        } else {
            title = "今天还没有打卡哦";
        }
        if (signCount == 7) {
            signBox = R.drawable.puzzle_list_box_open;
            subTitle = "明天继续来开启下一轮挑战吧！";
            // The cast below throws if the host is not a DailyTaskActivity; the finishing check
            // keeps the call away from an activity that is closing.
            if (!ActivityUtils2.isFinishing(getActivity())) {
                if (canSignNow) {

                    ((DailyTaskActivity) getActivity()).openSignBox();

                }
            }
        } else {
            if (signedToday) {
                subTitle = "连续七天完成任务就可以打开宝箱哦";
            } else {
                subTitle = "快来完成任务吧";
            }
            signBox = R.drawable.puzzle_list_box_close;
        }

        // Title and subtitle are spoken as one utterance before the views are updated.
        speak(title + "" + subTitle);

        tv_title.setText(title);
        tv_sub_title.setText(subTitle);
        iv_sign_box.setImageResource(signBox);
    }

    /**
     * A VoiceException from the engine is only logged, so the dialog still shows when speech
     * fails.
     */
    private void speak(String keyword) {
        try {
            VoiceEngine.getInstance().speak(keyword, (ValueCallback) null);
        } catch (VoiceException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The dialog window exists only once the dialog is shown, so the size is applied here
        // rather than in onViewCreated.
        getDialog().getWindow().setLayout(dialogWidth, dialogHeight);
    }


    /**
     * 调整size
     */
    private void adjustLayout() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_route.getLayoutParams();
        // Route width is 80% of the dialog width minus a 30dp inset; e.g. 864 px at a density
        // where 30dp is 90 px gives (864 - 90) * 0.8 = 619 px.
        layoutParams.width = (int) ((dialogWidth - getResources().getDimensionPixelOffset(R.dimen.dimen_30dp)) * 0.8);
        // Height is 15% of the inset dialog height, so the route stays a thin strip.
        layoutParams.height = (int) ((dialogHeight - getResources().getDimensionPixelOffset(R.dimen.dimen_30dp)) * 0.15);
        iv_route.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) rl_sign.getLayoutParams();
        layoutParams2.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_20dp) + getResources().getDimensionPixelOffset(R.dimen.dimen_15dp);
        // Places the sign block halfway down the inset dialog height.
        layoutParams2.topMargin = (int) ((dialogHeight - getResources().getDimensionPixelOffset(R.dimen.dimen_30dp)) * 0.5);
        rl_sign.setLayoutParams(layoutParams2);

        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) iv_route_end.getLayoutParams();
        // The end image is 17% of the full dialog width, not of the inset width.
        layoutParams3.width = (int) (dialogWidth * 0.17);
        iv_route_end.setLayoutParams(layoutParams3);

        // horizontal step between the seven day markers along the route
        int offset = (int) (layoutParams.width * 0.94 / 7);

        // The marker and the day labels share this step, so the marker lands on the label at index
        // signCount; e.g. a 619 px route gives 619 * 0.94 / 7 = 83 px per step.
        layoutSignIndex(offset);

        // Anchors to a day label by id, so it does not need that label's margin to be set first.
        showSignAdd();

        layoutNumbers(offset);

    }

    /**
     * Spreads the eight labels along the route at multiples of offset, alternating sides: even
     * indices keep their layout position and odd ones are aligned to the route's bottom edge.
     */
    private void layoutNumbers(int offset) {
        for (int i = 0; i < tvNumList.size(); i++) {
            RelativeLayout.LayoutParams lpNum1 = (RelativeLayout.LayoutParams) tvNumList.get(i).getLayoutParams();
            lpNum1.leftMargin = offset * i;
            if (i % 2 != 0) {
                lpNum1.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.iv_route);
            }
            tvNumList.get(i).setLayoutParams(lpNum1);

            // Index 0 keeps the text given by the layout and is never selected; indices 1 to 7
            // show their own index as text.
            if (i == 0) {
                continue;
            }
            tvNumList.get(i).setText(i + "");

            // Selection marks the days reached; e.g. signCount 3 selects the labels showing 1, 2
            // and 3.
            if (i <= signCount) {
                tvNumList.get(i).setSelected(true);
            }
        }
    }

    /**
     * Anchors the "+" label to the right and top of the label at index signCount, which is the
     * label showing that day number, and plays the rise-and-fade animation.
     */
    private void showSignAdd() {




        if(!canSignNow) {
            return;
        }


        tv_sign_add.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams lpSigAdd = (RelativeLayout.LayoutParams) tv_sign_add.getLayoutParams();
        // A count of 8 or more is past the eight labels, so the label is then shown without an
        // anchor or animation.
        if (signCount < tvNumList.size()) {
            lpSigAdd.addRule(RelativeLayout.ALIGN_RIGHT, tvNumList.get(signCount).getId());
            lpSigAdd.addRule(RelativeLayout.ALIGN_TOP, tvNumList.get(signCount).getId());

            playFlyAnimation(tv_sign_add);
        }
    }

    /**
     * Places the marker over the label at index signCount, using the same odd/even alternation as
     * layoutNumbers so that it sits on the same side of the route as that label.
     */
    private void layoutSignIndex(int offset) {
        RelativeLayout.LayoutParams lpSingIndex = (RelativeLayout.LayoutParams) iv_sign_index.getLayoutParams();

        // With no days signed there is no label to mark, so the marker is hidden and its rules are
        // left unchanged.
        if (signCount == 0) {
            iv_sign_index.setVisibility(View.GONE);
            return;
        }

        if (signCount % 2 != 0) {

            // An anchor of 0 clears the opposite rule in case these params were set up the other
            // way; an odd count pins the marker's bottom to the sign block with a 16dp margin.
            lpSingIndex.addRule(RelativeLayout.ALIGN_TOP, 0);
            lpSingIndex.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.rl_sign);
            lpSingIndex.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_16dp);
        } else {
            // An even count pins the marker's top to the sign block with a negative top margin,
            // which pulls it above that edge.
            lpSingIndex.addRule(RelativeLayout.ALIGN_BOTTOM, 0);
            lpSingIndex.addRule(RelativeLayout.ALIGN_TOP, R.id.rl_sign);
            lpSingIndex.topMargin = getResources().getDimensionPixelOffset(R.dimen.dimen_16dp_negative);
        }
        iv_sign_index.setVisibility(View.VISIBLE);
        // Uses the same step as the day labels; e.g. signCount 3 with an 83 px step gives 249 px.
        lpSingIndex.leftMargin = offset * signCount;
        iv_sign_index.setLayoutParams(lpSingIndex);
    }


    /**
     * Moves the view 100 px up over 2 s while it fades out during the first 1 s; true gives both
     * parts the same interpolator, and fill-after leaves the view invisible at its raised position
     * once the animation ends.
     */
    private void playFlyAnimation(View view) {
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -100);
        translateAnimation.setDuration(2000);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(1000);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        view.setAnimation(animationSet);
        animationSet.setFillAfter(true);
        animationSet.start();
    }


    /**
     * The setters only store values, so they take effect only if called before onViewCreated reads
     * them.
     */
    public void setSignCount(int signCount) {
        this.signCount = signCount;
    }

    public void setSignedToday(boolean signToday) {
        this.signedToday = signToday;
    }

    public void setCanSignNow(boolean canSignNow) {
        this.canSignNow = canSignNow;
    }

    /**
     * Clicks arrive through the generated binding with debouncing; the close button dismisses, and
     * the box acts only at a count of 7.
     */
    @OnClick({R.id.iv_close, R.id.iv_sign_box})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                // Any exception from dismiss is logged instead of thrown, so a tap during a state
                // change does not crash the app.
                try {
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.iv_sign_box:
                // Unlike updateSignText, a tap opens the box at 7 whatever canSignNow is.
                if (signCount == 7) {
                    if (!ActivityUtils2.isFinishing(getActivity())) {
                        ((DailyTaskActivity) getActivity()).openSignBox();

                    }
                }
                break;
        }
    }

}
