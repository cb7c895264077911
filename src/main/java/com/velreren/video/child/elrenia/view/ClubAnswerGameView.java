/*
 * Custom layout for a guessing game with four modes chosen by an integer show type: 0 browses
 * resources with spoken descriptions, 1 asks the viewer to pick the described item from up to
 * three options, 2 shows how many players guessed right and wrong, and 4 previews the selected
 * resource. setDataAndShowType stores the item and mode, then loadGameData either reuses the
 * static game data or fetches and parses it, and applyShowType routes to the matching show method.
 * The game data, the flat resource list, the browse index and the current resource are static, so
 * every instance shares them until releaseData resets them. A guess marks the options, plays
 * speech through WebBridge, posts busy and idle events around it, and reports the result to the
 * server.
 */
package com.velreren.video.child.elrenia.view;

import com.velreren.video.child.R;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.video.child.elrenia.ugc.model.ClubAnswerGameData;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.pingback.BabelStatics;

import app.webbridge.WebBridge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.card.model.item._B;

import app.util6.ParamBuilder;
import app.util6.TextHelper;
import app.util6.ScreenUtils;
import app.util6.EventBusUtils;

import app.log5.ListUtils;


import app.pingback3.PingbackHelper;
import app.url2.UrlParamBuilder;
import app.ads.CartoonApi;
import lanmetra.RequestParams;
import logging.LogHolder;

public class ClubAnswerGameView extends RelativeLayout {

    /**
     * Resets the shared static state so the next loadGameData fetches again; each subject's
     * resource list is emptied before the subject list itself, then gameData and currentResData
     * are dropped and the browse index returns to its midpoint start.
     */
    public static void releaseData() {
        LogHolder.debug(TAG, "releaseData");
        resIndex = Integer.MAX_VALUE / 2;
        if (gameData != null && !ListUtils.isEmpty(gameData.getSubjectList())) {
            for (int i = 0; i < gameData.getSubjectList().size(); i++) {
                if (!ListUtils.isEmpty(gameData.getSubjectList().get(i).getResourceList())) {
                    gameData.getSubjectList().get(i).getResourceList().clear();
                }
            }
            gameData.getSubjectList().clear();
            gameData = null;
        }
        currentResData = null;
    }

    private final static String TAG = "AnswerGameView";
    private
    static ClubAnswerGameData gameData;
    private static ClubAnswerGameData.GameResData currentResData;
    /**
     * Starts at Integer.MAX_VALUE / 2 so that many prev steps can subtract from it and the value
     * stays positive for the modulo in switchCurrentRes.
     */
    private static long resIndex = Integer.MAX_VALUE / 2;
    /**
     * Flat list of every resource from every parsed subject, filled by parseSubjectList and
     * shuffled by showIntroMode; it backs the prev and next browsing.
     */
    private static List<ClubAnswerGameData.GameResData> resDataList = new ArrayList<>();

    /**
     * Mode selector read by applyShowType and setVisibility; -1 matches no mode, so applyShowType
     * hides the view until a known type is set.
     */
    private int showType = -1;
    RelativeLayout guessLayout;
    View placeholderView;
    LinearLayout introLayout;
    List<FrescoImageView> optionImages;
    List<TextView> optionTexts;
    List<RelativeLayout> optionLayouts;
    List<FrescoImageView> optionCheckImages;
    RelativeLayout questionContainer;
    TextView questionText;
    TextView wrongCountText;
    TextView rightCountText;
    RelativeLayout rightCountLayout;
    RelativeLayout wrongCountLayout;
    FrescoImageView noStatsImage;
    FrescoImageView questionImage;
    FrescoImageView prevButton;
    FrescoImageView nextButton;
    /**
     * Server item for this view; quiz stats and report parameters are read from its other-info
     * fields, and setVisibility clears it in modes 1 and 2 when the view is hidden.
     */
    private _B itemData;
    private Random random = new Random();
    private AnimatorSet animatorSet;
    /**
     * Id of the correct answer in quiz mode, compared against each option's perform_item_id; it is
     * only assigned when showType is 1, so other modes keep whatever a previous call stored.
     */
    private String performItemId;
    private String performSubject;
    /**
     * Images created by playFlyAnimation keyed to their animators, kept so onDetachedFromWindow
     * can hide them.
     */
    private Map<ImageView, ValueAnimator> flyAnimators;
    private BabelStatics statics;

    public ClubAnswerGameView(Context context) {
        this(context, null);
    }

    public ClubAnswerGameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClubAnswerGameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflates with attachToRoot true, so the returned view is this layout itself and
        // bindViews finds the children inside it.
        View mAnswerGameView = inflater.inflate(R.layout.club_answer_game_view, this, true);
        bindViews(mAnswerGameView);
    }

    /**
     * The three option lists are built in the same slot order, so index i in optionImages,
     * optionTexts, optionLayouts and optionCheckImages always refers to the same option.
     */
    private void bindViews(View rootView) {
        guessLayout = (RelativeLayout) rootView.findViewById(R.id.guess_layout);
        placeholderView = rootView.findViewById(R.id.placeholder_view);
        introLayout = (LinearLayout) rootView.findViewById(R.id.intro_layout);
        optionImages = Arrays.asList(
            (FrescoImageView) rootView.findViewById(R.id.option_image_1),
            (FrescoImageView) rootView.findViewById(R.id.option_image_2),
            (FrescoImageView) rootView.findViewById(R.id.option_image_3)
        );
        optionTexts = Arrays.asList(
            (TextView) rootView.findViewById(R.id.option_text_1),
            (TextView) rootView.findViewById(R.id.option_text_2),
            (TextView) rootView.findViewById(R.id.option_text_3)
        );
        optionLayouts = Arrays.asList(
            (RelativeLayout) rootView.findViewById(R.id.option_layout_1),
            (RelativeLayout) rootView.findViewById(R.id.option_layout_2),
            (RelativeLayout) rootView.findViewById(R.id.option_layout_3)
        );
        optionCheckImages = Arrays.asList(
            (FrescoImageView) rootView.findViewById(R.id.option_check_1),
            (FrescoImageView) rootView.findViewById(R.id.option_check_2),
            (FrescoImageView) rootView.findViewById(R.id.option_check_3)
        );
        questionContainer = (RelativeLayout) rootView.findViewById(R.id.question_container);
        questionText = (TextView) rootView.findViewById(R.id.question_text);
        wrongCountText = (TextView) rootView.findViewById(R.id.wrong_count_text);
        rightCountText = (TextView) rootView.findViewById(R.id.right_count_text);
        rightCountLayout = (RelativeLayout) rootView.findViewById(R.id.right_count_layout);
        wrongCountLayout = (RelativeLayout) rootView.findViewById(R.id.wrong_count_layout);
        noStatsImage = (FrescoImageView) rootView.findViewById(R.id.no_stats_image);
        questionImage = (FrescoImageView) rootView.findViewById(R.id.question_image);
        prevButton = (FrescoImageView) rootView.findViewById(R.id.prev_button);
        nextButton = (FrescoImageView) rootView.findViewById(R.id.next_button);

        for (RelativeLayout optionLayout : optionLayouts) {
            optionLayout.setOnClickListener(this::onViewClick);
        }
        questionText.setOnClickListener(this::onViewClick);
        prevButton.setOnClickListener(this::onViewClick);
        nextButton.setOnClickListener(this::onViewClick);
    }
    /**
     * Dispatches every click by view id: the question text speaks the current resource, prev and
     * next step through the shared list, and any option slot goes to onOptionClicked; each branch
     * first sends a pingback with the statics passed to setDataAndShowType.
     */
    void onViewClick(View view) {
        WebBridge.releaseBridge();
        int id = view.getId();
        if (id == R.id.question_text) {
            // The speaker only works in browse mode, and the tag is set by switchCurrentRes, so
            // nothing plays before a resource has been selected.
            if (showType == 0 && questionText.getTag() instanceof ClubAnswerGameData.GameResData) {
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(statics, "dhw_sv_camera_guessShooting_intro", "dhw_sv_camera_guessShooting_intro"));
                WebBridge.evaluateJs(((ClubAnswerGameData.GameResData) questionText.getTag()).getPerform_tts());
            }
        } else if (id == R.id.prev_button) {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(statics, "dhw_sv_camera_guessShooting_change", "dhw_sv_camera_guessShooting_change"));
            switchCurrentRes(false);
        } else if (id == R.id.next_button) {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(statics, "dhw_sv_camera_guessShooting_change", "dhw_sv_camera_guessShooting_change"));
            switchCurrentRes(true);
        } else if (id == R.id.option_layout_1 || id == R.id.option_layout_2 || id == R.id.option_layout_3) {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(statics, "dhw_sv_guess", "dhw_sv_guess"));
            onOptionClicked(view);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Data survives in static fields, so a re-attached view can rebuild its mode at once; with
        // no item, as after setShowTypeOnly, nothing is rebuilt here.
        if (itemData != null && gameData != null && !ListUtils.isEmpty(gameData.getSubjectList())) {
            LogHolder.debug(TAG, "onAttachedToWindow = " + gameData.getTotalScore());
            applyShowType();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Views without item data never started option animations, so only a view that had an item
        // resets them here.
        if (itemData == null) {
            return;
        }
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet.setTarget(null);
            animatorSet = null;
        }

        // Undoes what onOptionClicked left behind: check marks hidden, normal backgrounds, clicks
        // re-enabled and the scale of the correct-answer animation reset to 1.
        for (int i = 0; i < optionLayouts.size(); i++) {
            optionCheckImages.get(i).setVisibility(View.GONE);
            optionLayouts.get(i).setBackgroundResource(R.drawable.bg_option_normal);
            optionLayouts.get(i).setClickable(true);
            optionLayouts.get(i).setScaleX(1);
            optionLayouts.get(i).setScaleY(1);
        }
        if (flyAnimators != null) {
            for (ImageView imageView : flyAnimators.keySet()) {
                imageView.setVisibility(View.GONE);
            }
            flyAnimators.clear();
        }

        // Both requests are sent under this.hashCode(), so this cancels a pending data load and a
        // pending guess report together.
        CartoonRequestManager.getInstance().cancelByKey(this.hashCode());
    }

    /**
     * Hides the view first and assigns the item afterwards, because in modes 1 and 2 the
     * overridden setVisibility would otherwise clear the new item.
     */
    public void setDataAndShowType(_B item, int showType, BabelStatics statics) {
        this.statics = statics;
        this.showType = showType;
        LogHolder.debug(TAG, "setDataAndShowType = " + showType);
        this.setVisibility(View.GONE);
        this.itemData = item;
        if (item != null && showType == 1) {
            this.performSubject = item.getStrOtherInfo("perform_subject");
            this.performItemId = item.getStrOtherInfo("perform_item_id");
        }
        LogHolder.debug(TAG, "perform_item_id = " + performItemId + "," + performSubject);

        loadGameData();
    }
    /**
     * Sets only the show type, without item data.
     */
    public void setShowTypeOnly(int showType, BabelStatics statics) {
        setDataAndShowType(null, showType, statics);
    }

    /**
     * Locks the current resource while recording: the speaker icon goes, the question stops
     * responding to clicks and prev and next are hidden.
     */
    public void startRecord() {
        LogHolder.debug(TAG, "startRecord");
        questionText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        questionText.setClickable(false);
        prevButton.setVisibility(View.GONE);
        nextButton.setVisibility(View.GONE);
    }

    /**
     * Modes 0 and 4 behave like a normal view; modes 1 and 2 never truly go GONE but collapse to
     * an INVISIBLE strip whose height comes from collapsed_height, and grow to expanded_height
     * when shown.
     */
    @Override
    public void setVisibility(int visibility) {
        if (showType == 0 || showType == 4) {
            super.setVisibility(visibility);
            return;
        }
        if (showType == 1 || showType == 2) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            // Any non-visible request, including GONE, becomes INVISIBLE here, and the item is
            // dropped so onDetachedFromWindow and onAttachedToWindow skip their item-dependent
            // work.
            if (visibility != View.VISIBLE) {
                visibility = View.INVISIBLE;
                layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.collapsed_height);
                itemData = null;
                setClickable(false);
            } else {
                layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.expanded_height);
                setClickable(true);
            }
            // Inside a RelativeLayout subclass the bare LayoutParams name means
            // RelativeLayout.LayoutParams, so the bottom margin is only zeroed when the parent
            // supplies that type.
            if (layoutParams instanceof LayoutParams) {
                ((LayoutParams) layoutParams).bottomMargin = 0;
            }
            setLayoutParams(layoutParams);
            super.setVisibility(visibility);
            return;
        }
        super.setVisibility(visibility);
    }

    /**
     * Returns the static selection, which is shared by every instance and is null until
     * switchCurrentRes has run or after releaseData.
     */
    public ClubAnswerGameData.GameResData getCurrentResData() {
        return currentResData;
    }

    /**
     * Returns the resource whose perform_item_id equals findId, or the first resource when none
     * matches, so the result is null only for an empty or null list; for example an id absent from
     * three resources yields resource 0.
     */
    private ClubAnswerGameData.GameResData findResData(String findId, List<ClubAnswerGameData.GameResData> resourceList) {
        if (ListUtils.isEmpty(resourceList)) {
            return null;
        }
        for (int i = 0; i < resourceList.size(); i++) {
            ClubAnswerGameData.GameResData resData = resourceList.get(i);
            if (TextHelper.contentEquals(findId, resData.getPerform_item_id())) {
                return resData;
            }
        }
        return resourceList.get(0);
    }

    /**
     * Same matching rule as findResData but on perform_subject: a missing or unknown subject falls
     * back to the first subject.
     */
    private ClubAnswerGameData.GameSubjectData findSubject(String subject, List<ClubAnswerGameData.GameSubjectData> subjectList) {
        if (ListUtils.isEmpty(subjectList)) {
            return null;
        }
        for (int i = 0; i < subjectList.size(); i++) {
            ClubAnswerGameData.GameSubjectData subjectData = subjectList.get(i);
            if (TextHelper.contentEquals(subject, subjectData.getPerform_subject())) {
                return subjectData;
            }
        }
        return subjectList.get(0);
    }

    /**
     * Read-only preview of the resource last chosen in browse mode; with no selection the view
     * hides itself.
     */
    public void showSelectPreview() {
        if (currentResData == null) {
            setVisibility(View.GONE);
            return;
        }
        LogHolder.debug(TAG, "setTypeSelectPreviewData = " + currentResData);
        placeholderView.setVisibility(View.GONE);
        guessLayout.setVisibility(View.VISIBLE);
        introLayout.setVisibility(View.GONE);

        questionContainer.setBackgroundResource(R.drawable.bg_question_intro);
        questionText.setText(currentResData.getPerform_item_title());
        questionImage.setImageUrl(currentResData.getPerform_item_img());
        questionText.setClickable(false);
        questionText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        prevButton.setVisibility(View.GONE);
        nextButton.setVisibility(View.GONE);
    }

    /**
     * Ignores the click unless a correct id is known and the slot carries a resource, which rules
     * out slots that showGuessQuiz left empty.
     */
    private void onOptionClicked(View optionLayout) {
        if (TextHelper.isNullString(performItemId) || !(optionLayout.getTag() instanceof ClubAnswerGameData.GameResData)) {
            return;
        }
        ClubAnswerGameData.GameResData clickR = (ClubAnswerGameData.GameResData) optionLayout.getTag();
        // Posts the busy flag before the speech starts; the matching post with true is only sent
        // from the speech callback below.
        EventBusUtils.post(new ParamBuilder<Boolean>().setLimit(4109).setValue(false));
        String tts;
        int result;
        // On a right guess only the clicked slot is marked and animated; on a wrong guess the
        // clicked slot is marked wrong and the slot holding the correct id is found by its tag,
        // marked right and animated instead.
        if (performItemId.equals(clickR.getPerform_item_id())) {
            tts = clickR.getSuccess_tts();
            result = 1;
            for (int i = 0; i < optionLayouts.size(); i++) {
                if (optionLayouts.get(i).getId() == optionLayout.getId()) {
                    optionCheckImages.get(i).setVisibility(View.VISIBLE);
                    optionCheckImages.get(i).loadImageResource(R.drawable.icon_answer_right);
                    optionLayouts.get(i).setBackgroundResource(R.drawable.bg_option_right);
                    // animatorSet keeps only the latest inflated set, which is the one
                    // onDetachedFromWindow cancels.
                    animatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.correct_option_anim);
                    animatorSet.setDuration(1000);
                    animatorSet.setTarget(optionLayouts.get(i));
                    animatorSet.start();
                    PingbackHelper.sendBlock(statics, "dhw_sv_guess_correct");
                } else {
                    optionCheckImages.get(i).setVisibility(View.GONE);
                    optionLayouts.get(i).setBackgroundResource(R.drawable.bg_option_normal);
                }
            }
            // The reward particles fly only after a right guess.
            playFlyAnimation(optionLayout);
        } else {
            tts = clickR.getFail_tts();
            result = 0;
            for (int i = 0; i < optionLayouts.size(); i++) {
                if (optionLayouts.get(i).getId() == optionLayout.getId()) {
                    optionCheckImages.get(i).setVisibility(View.VISIBLE);
                    optionCheckImages.get(i).loadImageResource(R.drawable.icon_answer_wrong);
                    optionLayouts.get(i).setBackgroundResource(R.drawable.bg_option_wrong);
                    PingbackHelper.sendBlock(statics, "dhw_sv_guess_wrong");
                } else if (optionLayouts.get(i).getTag() instanceof ClubAnswerGameData.GameResData &&
                    performItemId.equals(((ClubAnswerGameData.GameResData) optionLayouts.get(i).getTag()).getPerform_item_id())) {
                    optionCheckImages.get(i).setVisibility(View.VISIBLE);
                    optionCheckImages.get(i).loadImageResource(R.drawable.icon_answer_right);
                    optionLayouts.get(i).setBackgroundResource(R.drawable.bg_option_right);
                    animatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.correct_option_anim);
                    animatorSet.setDuration(1000);
                    animatorSet.setTarget(optionLayouts.get(i));
                    animatorSet.start();
                } else {
                    optionCheckImages.get(i).setVisibility(View.GONE);
                    optionLayouts.get(i).setBackgroundResource(R.drawable.bg_option_normal);
                }
            }
        }
        // Sends 1 for a right guess and 0 for a wrong one, before the speech is played.
        reportGuessResult(result);
        WebBridge.evaluateJsWithCallback(tts, new ValueCallback<Boolean>() {
            @Override
            public void onReceiveValue(Boolean value) {
                EventBusUtils.post(new ParamBuilder<Boolean>().setLimit(4109).setValue(true));
            }
        });
        // Disables every slot so each quiz accepts a single guess; onDetachedFromWindow re-enables
        // them.
        for (int i = 0; i < optionLayouts.size(); i++) {
            optionLayouts.get(i).setClickable(false);
        }
    }

    /**
     * Launches eight particles along a quadratic Bezier curve from the clicked option toward the
     * last option slot, adding each to the parent when its animator starts and removing it when it
     * ends; nothing happens unless the context is an Activity and the view has a parent.
     */
    private void playFlyAnimation(View view) {
        if (getContext() instanceof Activity) {
            int size = getResources().getDimensionPixelOffset(R.dimen.fly_image_size);
            Activity activity = (Activity) getContext();
            // Horizontal start is the option's centre minus half the particle size, so the
            // particle is centred on the option.
            final int startX = view.getLeft() + (view.getRight() - view.getLeft()) / 2 - (size / 2);
            final int startY = ScreenUtils.getInstance().getScreenHeight() - (view.getBottom() - view.getTop()) / 2 - view.getBottom();

            // Reuses the view variable for the end target, the last option layout, whose centre
            // gives the end x.
            view = optionLayouts.get(optionLayouts.size() - 1);
            final int endPositionLeft = view.getLeft() + (view.getRight() - view.getLeft()) / 2 - (size / 2);
            final int endPositionTop = getResources().getDimensionPixelOffset(R.dimen.fly_end_top);
            final Point start = new Point(startX, startY);
            final Point end = new Point(endPositionLeft, endPositionTop);
            // Twice the vertical travel, used below so scale and alpha follow the particle's
            // height: at p.y equal to startY the scale is (endTop - startY) / (2 * (endTop -
            // startY)) + 0.5 = 1 and alpha is 1, while at p.y equal to endTop the scale is 0.5 and
            // alpha is 0.
            final float velocity = (end.y - start.y) * 2;
            // Control point directly above the start, at a quarter of the summed start and end y,
            // which bends the path before it turns toward the end.
            Point controlPoint = new Point(start.x, (end.y + start.y) / 4);
            BezierPointEvaluator evaluator = new BezierPointEvaluator(controlPoint);
            final ViewGroup parent = (ViewGroup) this.getParent();
            if (parent != null) {
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(size, size);
                flyAnimators = new HashMap<>();
                // Start delays of 100 ms times i spread the eight particles over 700 ms, each then
                // flying for 1300 ms.
                for (int i = 0; i < 8; i++) {
                    final ImageView flyImage = new ImageView(activity);
                    flyImage.setLayoutParams(lp);
                    flyImage.setBackgroundResource(R.drawable.bg_fly_image);
                    flyImage.setX(startX);
                    flyImage.setY(startY);
                    ValueAnimator flyValueAnimator = ValueAnimator.ofObject(evaluator, start, end);
                    flyValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            Point p = (Point) animation.getAnimatedValue();
                            flyImage.setX(p.x);
                            flyImage.setY(p.y);
                            flyImage.setScaleX((endPositionTop - p.y) / velocity + 0.5f);
                            flyImage.setScaleY((endPositionTop - p.y) / velocity + 0.5f);
                            flyImage.setAlpha((endPositionTop - p.y) / (velocity / 2));
                        }
                    });
                    flyValueAnimator.setDuration(1300);
                    flyValueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                    flyValueAnimator.setStartDelay(100 * i);
                    flyValueAnimator.start();
                    flyAnimators.put(flyImage, flyValueAnimator);
                    flyValueAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            parent.removeViewInLayout(flyImage);
                        }

                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            parent.addView(flyImage);
                        }
                    });
                }
            }
        }
    }

    // Quadratic Bezier curve between the start and end values through a control point.
    static class BezierPointEvaluator implements TypeEvaluator<Point> {
        /**
         * Despite its name this field is the curve's control point; the start and end come from
         * the animator's values.
         */
        private final Point startPoint;

        public BezierPointEvaluator(Point startPoint) {
            this.startPoint = startPoint;
        }

        /**
         * Computes (1-t)^2·start + 2t(1-t)·control + t^2·end for each axis, truncated to int; for
         * t = 0.5 the weights are 0.25, 0.5 and 0.25, and t = 0 and t = 1 give the exact start and
         * end.
         */
        @Override
        public Point evaluate(float t, Point startValue, Point endValue) {
            float f = 1.0F - t;
            return new Point((int) (f * f * startValue.x + 2.0F * t * f * this.startPoint.x + t * t * endValue.x), (int) (f * f * startValue.y + 2.0F * t * f * this.startPoint.y + t * t * endValue.y));
        }
    }

    /**
     * Shows the view before choosing a mode so the mode's layout is visible; an unknown show type
     * hides it again.
     */
    private void applyShowType() {
        if (gameData == null) {
            return;
        }
        setVisibility(View.VISIBLE);
        if (showType == 1) {
            showGuessQuiz();
        } else if (showType == 2) {
            showResultStats();
        } else if (showType == 0) {
            showIntroMode();
        } else if (showType == 4) {
            showSelectPreview();
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * Browse mode: shuffles the shared list, advances one step so a random resource appears, and
     * speaks a fixed prompt that includes its title.
     */
    private void showIntroMode() {
        placeholderView.setVisibility(View.GONE);
        guessLayout.setVisibility(View.VISIBLE);
        introLayout.setVisibility(View.GONE);
        questionContainer.setBackgroundResource(R.drawable.bg_question_intro);
        questionText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_speaker), null);
        prevButton.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.VISIBLE);
        if (!ListUtils.isEmpty(resDataList)) {
            Collections.shuffle(resDataList);
            switchCurrentRes(true);
            if (currentResData != null) {
                WebBridge.evaluateJs("\u63cf\u8ff0\u4e00\u4e0b\u8fd9\u4e2a" + currentResData.getPerform_item_title() + "\u5427\uff0c\u70b9\u51fb\u5c0f\u5587\u53ed\u53ef\u4ee5\u67e5\u770b\u4ecb\u7ecd\u54e6");
            }
        }
    }

    /**
     * Moves the shared index by one and maps it into the list with modulo; with five resources the
     * starting index 1073741823 moves to 1073741824, and 1073741824 % 5 = 4, while a prev step
     * from there returns to index 3.
     */
    private void switchCurrentRes(boolean nextSwitch) {
        if (ListUtils.isEmpty(resDataList)) {
            return;
        }
        if (nextSwitch) {
            resIndex = resIndex + 1;
        } else {
            resIndex = resIndex - 1;
        }
        currentResData = resDataList.get((int) (resIndex % resDataList.size()));
        questionText.setText(currentResData.getPerform_item_title());
        questionImage.setImageUrl(currentResData.getPerform_item_img());
        // The tag lets onViewClick find the resource whose speech to play when the question text
        // is clicked.
        questionText.setTag(currentResData);
    }

    /**
     * Stats mode: participants are the guessed-right count plus the guessed-wrong count, each
     * parsed with a default of 0, so "12" and "3" give 15; when both are zero or missing the count
     * rows are replaced by noStatsImage and the total stays "0".
     */
    private void showResultStats() {
        placeholderView.setVisibility(View.GONE);
        guessLayout.setVisibility(View.GONE);
        introLayout.setVisibility(View.VISIBLE);
        questionContainer.setBackgroundResource(R.drawable.bg_question_quiz);
        questionText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        String joiners = "0";
        if (itemData != null && (TextHelper.toInt(itemData.getStrOtherInfo("guess_true_num"), 0) != 0 || TextHelper.toInt(itemData.getStrOtherInfo("guess_wrong_num"), 0) != 0)) {
            joiners = String.valueOf(TextHelper.toInt(itemData.getStrOtherInfo("guess_true_num"), 0) + TextHelper.toInt(itemData.getStrOtherInfo("guess_wrong_num"), 0));
            noStatsImage.setVisibility(View.GONE);
            rightCountLayout.setVisibility(View.VISIBLE);
            wrongCountLayout.setVisibility(View.VISIBLE);
            wrongCountText.setText(itemData.getStrOtherInfo("guess_wrong_num"));
            rightCountText.setText(itemData.getStrOtherInfo("guess_true_num"));
        } else {
            wrongCountLayout.setVisibility(View.GONE);
            rightCountLayout.setVisibility(View.GONE);
            noStatsImage.setVisibility(View.VISIBLE);
        }
        questionText.setText("\u76ee\u524d\u6709" + TextHelper.abbreviateNumber(joiners) + "\u4e2a\u5c0f\u670b\u53cb\u53c2\u4e0e\u4e86\u7b54\u9898");
    }

    /**
     * getJSONArray throws when resourceList is missing, which sends the whole response to onFail;
     * parsing stops at the first entry that is not an object and keeps the resources read before
     * it.
     */
    private List<ClubAnswerGameData.GameResData> parseResDataList(JSONObject subjectJson) throws JSONException {
        JSONArray resourceArray = subjectJson.getJSONArray("resourceList");
        if (resourceArray == null || resourceArray.length() == 0) {
            return null;
        }
        List<ClubAnswerGameData.GameResData> list = new ArrayList<>();
        JSONObject resJson = null;
        ClubAnswerGameData.GameResData gameResData = null;
        for (int i = 0; i < resourceArray.length(); i++) {
            resJson = resourceArray.optJSONObject(i);
            if (resJson == null) {
                break;
            }
            gameResData = new ClubAnswerGameData.GameResData();
            gameResData.setPerform_item_id(resJson.optString("perform_item_id"));
            gameResData.setPerform_item_img(resJson.optString("perform_item_img"));
            gameResData.setPerform_item_title(resJson.optString("perform_item_title"));
            gameResData.setPerform_subject(resJson.optString("perform_subject"));
            gameResData.setPerform_tts(resJson.optString("perform_tts"));
            list.add(gameResData);
        }
        return list;
    }

    /**
     * Any subject entry that is not an object, or that has no resources, makes the whole list
     * null; each accepted subject's resources are also appended to the static resDataList as
     * parsing goes on, including those read before such a stop.
     */
    private List<ClubAnswerGameData.GameSubjectData> parseSubjectList(JSONObject jsonObject) throws JSONException {
        JSONArray subjectArray = jsonObject.optJSONArray("subjectList");
        if (subjectArray == null || subjectArray.length() == 0) {
            return null;
        }
        List<ClubAnswerGameData.GameSubjectData> list = new ArrayList<>();
        JSONObject subjectJson = null;
        ClubAnswerGameData.GameSubjectData gameSubjectData = null;
        for (int i = 0; i < subjectArray.length(); i++) {
            subjectJson = subjectArray.optJSONObject(i);
            if (subjectJson == null) {
                return null;
            }
            List<ClubAnswerGameData.GameResData> resDataList = parseResDataList(subjectJson);
            if (ListUtils.isEmpty(resDataList)) {
                return null;
            }
            gameSubjectData = new ClubAnswerGameData.GameSubjectData();
            gameSubjectData.setPerform_subject(subjectJson.optString("perform_subject"));
            gameSubjectData.setResourceList(resDataList);
            list.add(gameSubjectData);
            ClubAnswerGameView.resDataList.addAll(resDataList);
        }
        return list;
    }

    /**
     * Quiz mode: picks the subject and correct resource named by the item, with the first-entry
     * fallbacks of findSubject and findResData, and fills the slots in random order.
     */
    private void showGuessQuiz() {
        ClubAnswerGameData.GameSubjectData gameSubjectData = findSubject(performSubject, gameData.getSubjectList());
        if (gameSubjectData != null) {
            ClubAnswerGameData.GameResData resData = findResData(performItemId, gameSubjectData.getResourceList());
            if (resData == null || ListUtils.isEmpty(gameSubjectData.getResourceList())) {
                return;
            }
            // The correct answer plus up to two random options from the same subject
            List<ClubAnswerGameData.GameResData> quizList = new ArrayList<ClubAnswerGameData.GameResData>(gameSubjectData.getResourceList());
            List<ClubAnswerGameData.GameResData> options = new ArrayList<ClubAnswerGameData.GameResData>(3);
            options.add(resData);
            // Removing each pick from the copy keeps the options distinct; a subject with two
            // resources yields two options and the third slot is hidden below.
            quizList.remove(resData);
            if (!ListUtils.isEmpty(quizList)) {
                ClubAnswerGameData.GameResData temp = quizList.get(random.nextInt(quizList.size()));
                options.add(temp);
                quizList.remove(temp);
            }
            if (!ListUtils.isEmpty(quizList)) {
                ClubAnswerGameData.GameResData temp = quizList.get(random.nextInt(quizList.size()));
                options.add(temp);
                quizList.remove(temp);
            }
            Collections.shuffle(options);
            int i = 0;
            ClubAnswerGameData.GameResData optionData = null;
            int min = Math.min(options.size(), optionImages.size());
            for (; i < min; i++) {
                optionData = options.get(i);
                // Copies the game's success and fail speech onto each option so onOptionClicked
                // can read them from the clicked slot's tag.
                optionData.setFail_tts(gameData.getFail_tts());
                optionData.setSuccess_tts(gameData.getSuccess_tts());
                optionLayouts.get(i).setVisibility(View.VISIBLE);
                optionImages.get(i).setImageUrl(optionData.getPerform_item_img());
                optionLayouts.get(i).setTag(optionData);
                optionTexts.get(i).setText(optionData.getPerform_item_title());
            }
            // Surplus slots are hidden and their tags cleared, so onOptionClicked ignores them.
            for (; i < optionLayouts.size(); i++) {
                optionLayouts.get(i).setVisibility(View.INVISIBLE);
                optionLayouts.get(i).setTag(null);
            }
            placeholderView.setVisibility(View.VISIBLE);
            guessLayout.setVisibility(View.GONE);
            introLayout.setVisibility(View.GONE);
            questionContainer.setBackgroundResource(R.drawable.bg_question_quiz);
            questionText.setText("\u731c\u731c\u770b\u4e0a\u9762\u63cf\u8ff0\u7684\u662f\u4ec0\u4e48\u5427~");
            questionText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

    }

    /**
     * Reports a guess with subject, correct item id and result; the video and uploader ids are
     * added only when the item has click event data, and the response is ignored.
     */
    private void reportGuessResult(int result) {
        RequestParams requestParams = new RequestParams();
        StringBuffer sb = new StringBuffer(CartoonApi.baseUrl());
        sb.append("views_show/game/answer_guess_game");
        UrlParamBuilder.appendDefaultParams(sb);
        sb.append("&perform_subject=" + performSubject);
        sb.append("&perform_item_id=" + performItemId);
        sb.append("&result=" + result);
        if (itemData != null && itemData.click_event != null && itemData.click_event.data != null) {
            sb.append("&tv_id=" + itemData.click_event.data.tv_id);
            sb.append("&uploader_id=" + itemData.getStrOtherInfo("uploader_id"));
        }
        requestParams.setUrl(sb.toString());

        CartoonRequestManager.getInstance().send(this.hashCode(), requestParams, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int statusCode, String response) {
            }

            @Override
            public void onFail(int statusCode, Object error) {
            }
        });
    }

    /**
     * Skips the network when static data with subjects already exists, so every instance after the
     * first renders from the shared copy.
     */
    private void loadGameData() {
        if (gameData != null && !ListUtils.isEmpty(gameData.getSubjectList())) {
            applyShowType();
            return;
        }
        RequestParams requestParams = new RequestParams();
        StringBuffer sb = new StringBuffer(CartoonApi.baseUrl());
        sb.append("views_show/game/activity_game_data");
        UrlParamBuilder.appendDefaultParams(sb);
        requestParams.setUrl(sb.toString());

        CartoonRequestManager.getInstance().send(this.hashCode(), requestParams, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int statusCode, String response) {
                if (TextUtils.isEmpty(response)) {
                    onFail(statusCode, response);
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String resultCode = jsonObject.optString("resultCode");
                    // Only a response whose resultCode equals this fixed code is parsed; anything
                    // else is handled as a failure.
                    if (!"A00000".equals(resultCode)) {
                        onFail(statusCode, response);
                        return;
                    }
                    List<ClubAnswerGameData.GameSubjectData> mainList = parseSubjectList(jsonObject);
                    if (ListUtils.isEmpty(mainList)) {
                        onFail(statusCode, response);
                        return;
                    }
                    gameData = new ClubAnswerGameData();
                    JSONObject user = jsonObject.optJSONObject("userData");
                    if (user != null) {
                        gameData.setSuccessCount(user.optString("successCount"));
                        gameData.setTotalScore(user.optString("totalScore"));
                    }
                    String optString = jsonObject.optString("success_tts");
                    if (!TextHelper.isNullString(optString)) {
                        // Both speech strings are split on "/" into lists, so "Great/Well done"
                        // becomes two entries.
                        String[] split = optString.split("/");
                        gameData.setSuccess_tts(Arrays.asList(split));
                    }
                    optString = jsonObject.optString("fail_tts");
                    if (!TextHelper.isNullString(optString)) {
                        String[] split = optString.split("/");
                        gameData.setFail_tts(Arrays.asList(split));
                    }
                    // Subjects are set last, and the non-empty subject list is what loadGameData
                    // and onAttachedToWindow check before reusing the data.
                    gameData.setSubjectList(mainList);
                    applyShowType();
                } catch (JSONException e) {
                    onFail(statusCode, response);
                }
            }

            @Override
            public void onFail(int statusCode, Object error) {
                // Any failure hides the view, which in modes 1 and 2 collapses it and drops the
                // item.
                setVisibility(GONE);
            }
        });
    }

}
