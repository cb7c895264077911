/*
 * Draws a vote overlay as one of four panels (init, voting, result, notice) chosen by a VoteState,
 * plus a tip icon. An instance built from a Context alone inflates a layout into rootView, binds
 * its views and animations, and starts hidden in VoteTip. An instance built from attributes uses
 * itself as rootView and binds its views in onFinishInflate. show makes rootView visible with an
 * animation and may schedule message 1 on VoteHandler after a delay. hide plays the exit animation
 * and moves the state forward. updateVoteViewUI turns a state into panel and button visibility.
 */
package org.teldetix.video.vote.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.velreren.android.res.AnimRes;
import com.velreren.video.child.R;
import logging.DebugLog;

/**
 * 横屏互动的内容主体渲染
 */
public class VoteView extends FrameLayout {
    /**
     * Either the inflated layout (Context-only constructor) or this view itself (attribute
     * constructor). bindViews, show and hide all act on it.
     */
    View rootView;

    private Context context;
    private FrameLayout initPanel;
    private FrameLayout votingPanel;
    private FrameLayout resultPanel;
    private FrameLayout noticePanel;

    ImageView tipIcon;
    private ImageView initCloseIcon;
    private ImageView votingCloseIcon;
    private ImageView resultCloseIcon;
    private ImageView noticeCloseIcon;

    private Button confirmButton;
    private Button cancelButton;

    private TextView titleText;
    private TextView subtitleText;
    private TextView yesCountText;
    private TextView noCountText;
    private TextView tipText;
    private TextView resultText;
    private TextView noticeText;
    private TextView endText;

    /**
     * The current step. hide reads it to choose the next step.
     */
    VoteState state = VoteState.VoteInit;
    /**
     * Set by show after the show animation starts. While it is set, another show call skips both
     * the animation and the onShow callback.
     */
    boolean isShown = false;

    private Animation tipEnterAnim;
    private Animation tipShowAnim;
    private Animation tipExitAnim;
    private Animation resultExitAnim;
    private Animation resultEnterAnim;
    private Animation resultShowAnim;

    VoteStateListener stateListener;

    private VoteHandler handler;
    private boolean isFromAttrs = false;

    /**
     * The last non-zero delay passed to show. Being volatile, a read on another thread sees the
     * latest write.
     */
    volatile int autoHideDelay = 0;

    private View.OnClickListener initClickListener = new InitClickListener(this);
    private View.OnClickListener yesClickListener = new YesClickListener(this);
    private View.OnClickListener noClickListener = new NoClickListener(this);
    private View.OnClickListener closeClickListener = new VotingCloseListener(this);
    private View.OnClickListener resultCloseListener = new ResultCloseClickListener(this);
    private View.OnClickListener tipClickListener = new TipClickListener(this);
    private View.OnClickListener noticeClickListener = new NoticeClickListener(this);
    private OnTouchListener outsideTouchListener = new OutsideTouchListener(this);

    public VoteView(Context context) {
        super(context);
        this.context = context;
        inflateAndInit();
        // The handler is created after inflateAndInit; show null-checks it before scheduling the
        // auto-hide message.
        handler = new VoteHandler(this);
    }

    public VoteView(Context context, AttributeSet attr) {
        super(context, attr);
        // An attribute-built instance acts as its own root, so its views are bound in
        // onFinishInflate once its children exist. loadAnimations does not run on this path, so
        // the animation fields stay null.
        rootView = this;
        this.context = context;
        this.isFromAttrs = true;
        handler = new VoteHandler(this);
    }

    /**
     * 刷新当前互动状态
     *
     * @param state 状态
     */
    public void setState(VoteState state) {
        // Only stores the state; nothing is repainted until updateVoteViewUI runs with that state.
        this.state = state;
    }

    public void onFinishInflate() {
        if (rootView != null) {
            bindViews(rootView);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        DebugLog.debug("vote_dev", "onTouchEvent");
        return true;
    }

    /**
     * Replaces rootView's layout params with RelativeLayout params, so it only suits a rootView
     * whose parent is a RelativeLayout.
     */
    final void layoutBottomCenter() {
        if (rootView != null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            rootView.setLayoutParams(params);
        }
    }

    private View inflateAndInit() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the layout root's own layout params are not applied, and
        // the result is not added to this FrameLayout here.
        rootView = inflater.inflate(R.layout.vote_view, null);
        bindViews(rootView);
        loadAnimations();
        // loadAnimations must run before this line, because the VoteTip branch starts
        // tipEnterAnim. The tip plays while rootView is still hidden.
        setState(VoteState.VoteTip);
        updateVoteViewUI(state);
        rootView.setVisibility(View.GONE);

        setFocusable(true);
        setFocusableInTouchMode(true);
        // Descendants cannot take focus, so this view keeps focus for itself.
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        return rootView;
    }

    @SuppressWarnings("ResourceType")
    private void loadAnimations() {
        // Without a context, no animation is loaded and all six animation fields stay null.
        if (context != null) {
            tipEnterAnim = AnimationUtils.loadAnimation(context, AnimRes.vote_tip_enter);
            tipShowAnim = AnimationUtils.loadAnimation(context, AnimRes.vote_show);
            tipExitAnim = AnimationUtils.loadAnimation(context, AnimRes.vote_hide);
            resultEnterAnim = AnimationUtils.loadAnimation(context, AnimRes.vote_result_enter);
            resultExitAnim = AnimationUtils.loadAnimation(context, AnimRes.vote_result_exit);
            resultShowAnim = AnimationUtils.loadAnimation(context, AnimRes.vote_result_show);

            // Listeners are set on four of the six animations; tipShowAnim and resultEnterAnim get
            // none.
            tipEnterAnim.setAnimationListener(new TipEnterListener(this));
            tipExitAnim.setAnimationListener(new TipExitListener(this));
            resultExitAnim.setAnimationListener(new ResultExitListener(this));
            resultShowAnim.setAnimationListener(new ResultShowListener(this));
        }
    }

    private void bindViews(View rootView) {
        // Any id missing from the layout leaves its field null; bindListeners and updateVoteViewUI
        // null-check these fields before using them.
        initPanel = (FrameLayout) rootView.findViewById(R.id.vote_init_panel);
        votingPanel = (FrameLayout) rootView.findViewById(R.id.vote_voting_panel);
        resultPanel = (FrameLayout) rootView.findViewById(R.id.vote_result_panel);
        noticePanel = (FrameLayout) rootView.findViewById(R.id.vote_notice_panel);

        tipIcon = (ImageView) rootView.findViewById(R.id.vote_tip_icon);
        confirmButton = (Button) rootView.findViewById(R.id.vote_confirm_button);
        cancelButton = (Button) rootView.findViewById(R.id.vote_cancel_button);

        initCloseIcon = (ImageView) rootView.findViewById(R.id.vote_init_close);
        votingCloseIcon = (ImageView) rootView.findViewById(R.id.vote_voting_close);
        resultCloseIcon = (ImageView) rootView.findViewById(R.id.vote_result_close);
        noticeCloseIcon = (ImageView) rootView.findViewById(R.id.vote_notice_close);

        titleText = (TextView) rootView.findViewById(R.id.vote_title_text);
        subtitleText = (TextView) rootView.findViewById(R.id.vote_subtitle_text);
        yesCountText = (TextView) rootView.findViewById(R.id.vote_yes_count_text);
        noCountText = (TextView) rootView.findViewById(R.id.vote_no_count_text);
        tipText = (TextView) rootView.findViewById(R.id.vote_tip_text);
        resultText = (TextView) rootView.findViewById(R.id.vote_result_text);
        noticeText = (TextView) rootView.findViewById(R.id.vote_notice_text);
        endText = (TextView) rootView.findViewById(R.id.vote_end_text);

        bindListeners();
    }

    private void bindListeners() {
        if (initPanel != null) {
            // The init panel asks for focus as soon as it is bound.
            initPanel.requestFocus();
            initPanel.setOnClickListener(initClickListener);
        }
        if (confirmButton != null) {
            confirmButton.setOnClickListener(yesClickListener);
        }
        if (cancelButton != null) {
            cancelButton.setOnClickListener(noClickListener);
        }
        if (initCloseIcon != null) {
            initCloseIcon.setOnClickListener(closeClickListener);
        }
        if (votingCloseIcon != null) {
            votingCloseIcon.setOnClickListener(resultCloseListener);
        }
        if (resultCloseIcon != null) {
            resultCloseIcon.setOnClickListener(tipClickListener);
        }
        if (noticeCloseIcon != null) {
            noticeCloseIcon.setOnClickListener(noticeClickListener);
        }

        // The outside-touch listener is set on rootView itself, which is this same view for an
        // attribute-built instance.
        rootView.setOnTouchListener(outsideTouchListener);
    }

    /**
     * 显示互动浮层并在delay时间后关闭
     *
     * @param delay 延迟关闭的时间，当值为0的时候不关闭
     */
    public void show(int delay) {
        DebugLog.debug("vote_dev", "show->" + delay);
        // show and hide both return at once when context is null; both constructors store the
        // context they are given.
        if (context == null)
            return;

        if (!isShown && rootView != null) {
            DebugLog.debug("vote_dev", "show+");
            if (stateListener != null) {
                stateListener.onShow();
            }

            // rootView is made visible before the animation starts so that the animation is drawn.
            rootView.setVisibility(View.VISIBLE);
            rootView.startAnimation(tipShowAnim);
            isShown = true;
        }

        // A zero delay schedules nothing and leaves any auto-hide message already queued. A
        // non-zero delay replaces the queued one, so calling show(3000) twice restarts the 3000 ms
        // wait.
        if (handler != null && delay != 0) {
            DebugLog.debug("vote_dev", "show+->" + delay);
            autoHideDelay = delay;
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, delay);
        }
        DebugLog.debug("vote_dev", "show++");
    }

    /**
     * 关闭互动浮层
     */
    public void hide() {
        DebugLog.debug("vote_dev", "hide");
        if (context == null)
            return;

        // needUpdate becomes false once the exit animation starts. In that case hide does not
        // repaint the panels for the new state; it repaints them only when the view was not shown.
        boolean needUpdate = true;
        if (isShown && rootView != null) {
            DebugLog.debug("vote_dev", "hide+");
            rootView.startAnimation(tipExitAnim);
            needUpdate = false;
        }

        // VotingTip moves to VoteResult and tells the listener through onEnterResult. VoteResult
        // moves to VoteNextChild. Any other state is left unchanged.
        if (state == VoteState.VotingTip) {
            DebugLog.debug("vote_dev", "hide++");
            setState(VoteState.VoteResult);
            if (needUpdate) {
                updateVoteViewUI(state);
            }
            if (stateListener != null) {
                stateListener.onEnterResult();
            }
        } else {
            if (state == VoteState.VoteResult) {
                DebugLog.debug("vote_dev", "hide+++");
                setState(VoteState.VoteNextChild);
                if (needUpdate) {
                    updateVoteViewUI(state);
                }
            }
            DebugLog.debug("vote_dev", "hide++++");
        }
    }

    /**
     * 更新当前UI
     *
     * @param state 互动状态
     */
    final void updateVoteViewUI(VoteState state) {
        // Panels change only when all four are bound. VoteInit and VoteTip show the init panel.
        // Voting and VoteNextChild show the voting panel with its buttons, while VotingTip shows
        // it without them. VoteResult and VoteNotice show their own panels, and VoteEnd hides all
        // four.
        switch (state) {
            case VoteInit:
                DebugLog.debug("vote_dev", "updateVoteViewUI-VoteInit");
                if (initPanel != null && votingPanel != null && resultPanel != null && noticePanel != null) {
                    initPanel.setVisibility(View.VISIBLE);
                    votingPanel.setVisibility(View.GONE);
                    resultPanel.setVisibility(View.GONE);
                    noticePanel.setVisibility(View.GONE);
                    DebugLog.debug("vote_dev", "updateVoteViewUI-VoteInit+");
                }
                break;
            case VoteTip:
                DebugLog.debug("vote_dev", "updateVoteViewUI-VoteTip");
                if (initPanel != null && votingPanel != null && resultPanel != null && noticePanel != null) {
                    initPanel.setVisibility(View.VISIBLE);
                    votingPanel.setVisibility(View.GONE);
                    resultPanel.setVisibility(View.GONE);
                    noticePanel.setVisibility(View.GONE);
                    DebugLog.debug("vote_dev", "updateVoteViewUI-VoteTip+");
                    if (tipIcon != null) {
                        tipIcon.setVisibility(View.VISIBLE);
                        // The animation is cleared first so that a repeated VoteTip restarts the
                        // enter animation from the beginning.
                        tipIcon.clearAnimation();
                        tipIcon.startAnimation(tipEnterAnim);
                    }
                }
                break;
            case VotingTip:
                DebugLog.debug("vote_dev", "updateVoteViewUI-VotingTip");
                if (initPanel != null && votingPanel != null && resultPanel != null && noticePanel != null) {
                    initPanel.setVisibility(View.GONE);
                    votingPanel.setVisibility(View.VISIBLE);
                    resultPanel.setVisibility(View.GONE);
                    noticePanel.setVisibility(View.GONE);
                    DebugLog.debug("vote_dev", "updateVoteViewUI-VotingTip+");
                }
                if (confirmButton != null && cancelButton != null) {
                    confirmButton.setVisibility(View.GONE);
                    cancelButton.setVisibility(View.GONE);
                }
                break;
            case Voting:
            case VoteNextChild:
                DebugLog.debug("vote_dev", "updateVoteViewUI-Voting");
                // Voting, VoteNextChild, VoteNotice and VoteEnd hide the tip icon; VoteInit,
                // VotingTip and VoteResult leave it as it is.
                if (tipIcon != null) {
                    tipIcon.clearAnimation();
                    tipIcon.setVisibility(View.GONE);
                }
                if (initPanel != null && votingPanel != null && resultPanel != null && noticePanel != null) {
                    initPanel.setVisibility(View.GONE);
                    votingPanel.setVisibility(View.VISIBLE);
                    resultPanel.setVisibility(View.GONE);
                    noticePanel.setVisibility(View.GONE);
                    DebugLog.debug("vote_dev", "updateVoteViewUI-Voting+");
                }
                if (confirmButton != null && cancelButton != null) {
                    confirmButton.setVisibility(View.VISIBLE);
                    cancelButton.setVisibility(View.VISIBLE);
                }
                break;
            case VoteResult:
                DebugLog.debug("vote_dev", "updateVoteViewUI-VoteResult");
                if (initPanel != null && votingPanel != null && resultPanel != null && noticePanel != null) {
                    initPanel.setVisibility(View.GONE);
                    votingPanel.setVisibility(View.GONE);
                    resultPanel.setVisibility(View.VISIBLE);
                    noticePanel.setVisibility(View.GONE);
                    DebugLog.debug("vote_dev", "updateVoteViewUI-VoteResult+");
                }
                break;
            case VoteNotice:
                DebugLog.debug("vote_dev", "updateVoteViewUI-VoteNotice");
                if (tipIcon != null) {
                    tipIcon.clearAnimation();
                    tipIcon.setVisibility(View.GONE);
                }
                if (initPanel != null && votingPanel != null && resultPanel != null && noticePanel != null) {
                    initPanel.setVisibility(View.GONE);
                    votingPanel.setVisibility(View.GONE);
                    resultPanel.setVisibility(View.GONE);
                    noticePanel.setVisibility(View.VISIBLE);
                    DebugLog.debug("vote_dev", "updateVoteViewUI-VoteNotice+");
                }
                break;
            case VoteEnd:
                DebugLog.debug("vote_dev", "updateVoteViewUI-VoteEnd");
                if (tipIcon != null) {
                    tipIcon.clearAnimation();
                    tipIcon.setVisibility(View.GONE);
                }
                if (initPanel != null && votingPanel != null && resultPanel != null && noticePanel != null) {
                    initPanel.setVisibility(View.GONE);
                    votingPanel.setVisibility(View.GONE);
                    resultPanel.setVisibility(View.GONE);
                    noticePanel.setVisibility(View.GONE);
                    DebugLog.debug("vote_dev", "updateVoteViewUI-VoteEnd+");
                }
                break;
            default:
                // All eight VoteState constants have their own case, so this branch is reached
                // only by a constant added later without one.
                DebugLog.debug("vote_dev", "updateVoteViewUI-default");
                if (initPanel != null && votingPanel != null && resultPanel != null && noticePanel != null) {
                    initPanel.setVisibility(View.VISIBLE);
                    votingPanel.setVisibility(View.GONE);
                    resultPanel.setVisibility(View.GONE);
                    noticePanel.setVisibility(View.GONE);
                }
                if (confirmButton != null && cancelButton != null) {
                    confirmButton.setVisibility(View.VISIBLE);
                    cancelButton.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * 横屏互动的内容主体渲染的状态
     */
    public enum VoteState {
        /**
         * VoteInit is the field's starting value, but the Context-only constructor moves straight
         * on to VoteTip.
         */
        VoteInit,
        VoteTip,
        Voting,
        VotingTip,
        VoteResult,
        VoteNextChild,
        VoteNotice,
        VoteEnd
    }
}
