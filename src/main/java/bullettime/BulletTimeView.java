/*
 * Drives an overlay for a multi-camera playback mode. It inflates a layout into the supplied
 * container on first use, loads Lottie animations from files whose paths come from the presenter,
 * and maps horizontal drags to camera indices that it sends back through the presenter. Entering
 * and leaving each run a chain of cutscenes: a "will" animation, an optional looping "loading"
 * animation with a 5-second fallback, then a "did" animation. The listener classes in this package
 * drive that chain by reading and writing this view's package-private fields. A first-time guide
 * plays a scripted sweep on a background job, and -1 in the drag fields means no drag or no camera
 * chosen yet.
 */
package bullettime;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.velreren.video.child.utils.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.text.DecimalFormat;

import com.velreren.video.child.R;

import support.ErrorLogger;
import app.player11.FontLoader;

import logging.Logger2;

import playback.stats.PingbackSender;

import org.velreren.basecore.jobquequ.AsyncJob;
import org.velreren.basecore.jobquequ.JobScheduler2;
import org.velreren.context.QyContext;

public class BulletTimeView implements BulletTimeView2 {
    /**
     * Period set by showBulletTime and cleared by hideBulletTime. While it is null, onScroll and
     * the guide sweep do nothing. updateTile writes the latest tile into it.
     */
    private BulletPeriod mCurrentStatusBean;

    ViewGroup mContentView;
    private LottieAnimationView mRulerAnimationView;
    private LottieAnimationView mGuideAnimationView;

    LottieAnimationView mWillAnimView;
    LottieAnimationView mLoadingAnimView;
    LottieAnimationView mDidAnimView;

    private LottieAnimationView mLeftBounceView;
    private LottieAnimationView mRightBounceView;

    /**
     * True from the start of a will animation until a did animation ends or fails to load.
     * onScroll ignores drags while it is set, and isBulletTimeShowing reports it.
     */
    boolean mShowingCutscenes;
    /**
     * Set when the looping loading animation starts and cleared when it ends.
     * LoadingAnimatorListener.onAnimationEnd starts a did animation only if this is false at that
     * moment.
     */
    boolean mLoadingInProgress;
    BulletTimeApi presenter;

    // Arrows
    private LottieAnimationView mArrowLeftAnimationView;
    private LottieAnimationView mArrowRightAnimationView;
    private ImageView mLeftBoundImage;
    private ImageView mRightBoundImage;
    private View mGuideMaskView;
    private RelativeLayout mDebugView;
    private TextView mDegreeTextView;
    private TextView mGuideText1View, mGuideText2View;
    private RelativeLayout mGuideView;

    private TextView txtDebugInfo;
    private String strDebugInfo1;
    private String strDebugInfo2;
    private String strDebugInfo3;
    private boolean mIsRulerAnimationLoadingFinished;
    private boolean mLoadingTimedOut;
    /**
     * Degree at which the current drag started, measured from the tile at entry. -1 means no drag
     * has started, so the next onScroll sets up the ruler, arrows and bounds.
     */
    private int mActionDownDegree = -1;
    /**
     * Finger x at the start of the drag. It is not advanced per step, so the offset in onScroll is
     * the total travel since the drag began.
     */
    private float mLastRawX = -1;
    /**
     * Finger x of the previous handled scroll event, used only to choose which arrow to show.
     */
    private float mActionDownRawX = 0;
    private int mLastValidCameraIndex = -1;
    /**
     * Last in-bounds degree reached by a drag. When it is not -1, the next drag resumes from it
     * instead of from the current tile.
     */
    private int mLastSavedDegreeWhenLoadingTimeout = -1;

    /**
     * Main-thread handler. The background guide sweep and the delayed runnables post their view
     * updates through it.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());
    private int mMinDegree;
    private int mMaxDegree;

    /**
     * Length of the guide sweep in milliseconds. updateRunnable divides it by the number of
     * degrees to cover to get its per-step sleep, and it is also reported through
     * onMoveCountChanged.
     */
    private int mGuideDuration = 5500;
    private boolean mIsGuideAnimationPlaying;
    /**
     * Horizontal pixels per degree, read from presenter.getMaxMoveCount. It stays -1 until a drag
     * or the guide sweep reads it.
     */
    private float mPxDistancePerDegree = -1;
    private int mTotalDegree = -1;
    private long mUpdateDuringGuideAnimationRunnableJobId;
    /**
     * Volatile so a write on one thread is seen by others. It is true between showBulletTime and
     * hideBulletTime, and the will and loading listeners branch on it.
     */
    volatile boolean mIsInBulletTimeStatus;
    private Activity mActivity;
    private boolean mViewInitialized;
    private ViewGroup mContainer;
    /**
     * Five ruler positions cycled as the degree changes. The index is the absolute degree or
     * offset modulo 5, so degree -7 gives index 2 and progress 0.45.
     */
    private float[] lottieProgresses = new float[]{0.85f, 0.65f, 0.45f, 0.25f, 0.05f};
    /**
     * Limits the operation or downloading prompt to one showing per drag. onScrollCancel clears
     * it.
     */
    private boolean tipShown;
    /**
     * Degree of the guide sweep. The background loop reads it, and each posted main-thread step
     * decrements it.
     */
    private int currentDegree = 0;
    private String strDegreeInfo;

    /**
     * The view must be a ViewGroup. The layout is inflated into it later by initView, not here.
     */
    public BulletTimeView(Activity activity, View view) {
        mActivity = activity;
        mContainer = (ViewGroup) view;
    }

    // --------------------------------------Guide Animation----------------------------------------

    final void showNewcomerGuide() {
        // Initialisation runs on the caller's thread before the post, so the posted block can use
        // the guide views.
        if (!mViewInitialized) {
            initView();
        }
        // Shows the mask, guide texts and right arrow, and starts the ruler and arrow loads. It
        // then plays the guide animation three times in all (repeat count 2). Without a guide
        // file, the other views stay shown and nothing plays.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Logger2.log("{BulletTimeView}", "begin showNewcomerGuideAnimation");
                mGuideMaskView.setVisibility(View.VISIBLE);
                mGuideAnimationView.setVisibility(View.VISIBLE);

                mGuideText1View.setVisibility(View.VISIBLE);
                mGuideText2View.setVisibility(View.VISIBLE);
                mGuideView.setVisibility(View.VISIBLE);
                mArrowRightAnimationView.setVisibility(View.VISIBLE);

                showRulerAnimation();
                loadArrowRightAnim();
                FileInputStream fileInputStream = getLottieFileStream("JSON_KEY_NEW_COMER_GUIDE_LOTTIE");
                if (fileInputStream != null) {
                    Logger2.log("{BulletTimeView}", "showNewcomerGuideAnimation begin load");
                    // Drops listeners from an earlier guide run so they do not fire alongside the
                    // new one.
                    mGuideAnimationView.removeAllAnimatorListeners();
                    LottieComposition.Factory.fromInputStream(fileInputStream, new OnCompositionLoadedListener() {
                        @Override
                        public void onCompositionLoaded(LottieComposition cmp) {
                            if (cmp != null) {
                                mGuideAnimationView.setComposition(cmp);
                                mGuideAnimationView.setRepeatCount(2);
                                mGuideAnimationView.addAnimatorListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationStart(Animator animation, boolean isReverse) {
                                        Logger2.log("{BulletTimeView}", "showNewcomerGuideAnimation onAnimationStart");
                                        // The flag is set before the job is posted, because the
                                        // sweep loop in updateRunnable runs only while it is true.
                                        mIsGuideAnimationPlaying = true;
                                        if (BulletTimeView.this.presenter != null) {
                                            BulletTimeView.this.presenter.onMoveCountChanged(mGuideDuration);
                                        }
                                        // The job id is kept so setGuideVisible can cancel the
                                        // sweep. If postRunnable returns null, the previous id
                                        // stays.
                                        AsyncJob job = JobScheduler2.postRunnable(updateRunnable, "updateDuringGuideAnimationRunnable");
                                        if (job != null) {
                                            mUpdateDuringGuideAnimationRunnableJobId = job.getJobId();
                                        }
                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        Logger2.log("{BulletTimeView}", "showNewcomerGuideAnimation onAnimationEnd");
                                        // Both end and cancel go through hideGuide, which clears
                                        // the playing flag and so also stops the sweep loop.
                                        hideGuide();
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {
                                        super.onAnimationCancel(animation);
                                        Logger2.log("{BulletTimeView}", "showNewcomerGuideAnimation onAnimationCancel");
                                        hideGuide();
                                    }
                                });
                                mGuideAnimationView.playAnimation();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Background sweep for the guide. It computes the leftmost reachable degree as gap ×
     * (startTile − tileWhenEnter), then steps currentDegree down from 0 toward it, posting each
     * step to the main thread and sleeping in between. Example: gap 3, startTile 2 and
     * tileWhenEnter 7 give minDegree -15 and a sleep of 5500 / 15 = 366 ms.
     */
    private Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            BulletPeriod status = mCurrentStatusBean;
            if (status == null) {
                return;
            }
            if (BulletTimeView.this.presenter != null) {
                BulletTimeView.this.mPxDistancePerDegree = BulletTimeView.this.presenter.getMaxMoveCount();
            }
            final int gap = status.gap;
            final int minDegree = gap * (status.startTile - status.tileWhenEnter);
            final String statusId = status.period;
            Logger2.logValues("{BulletTimeView}", "updateDuringGuideAnimationRunnable guideMinDegree:", minDegree, "");
            // A minDegree of 0 would divide by zero, so the divisor is kept at least 1.
            final int sleep = (int) (mGuideDuration * 1.0 / Math.max(1, Math.abs(minDegree)));
            currentDegree = 0;
            // When the presenter can already enter bullet time, the sweep is skipped and the
            // display is simply reset to 0° with the ruler at its start.
            if (BulletTimeView.this.presenter != null && BulletTimeView.this.presenter.canEnterBulletTime()) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mDegreeTextView.setText(currentDegree + "°");
                        mRulerAnimationView.setProgress(0);
                    }
                });
            } else {
                // Runs on the job thread and stops once currentDegree falls below minDegree or the
                // playing flag is cleared. currentDegree changes only inside the posted steps.
                while (currentDegree >= minDegree && mIsGuideAnimationPlaying) {  // 因为安卓是不允许子线程更新UI的
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Logger2.logValues("{BulletTimeView}", "updateDuringGuideAnimationRunnable degree:", currentDegree, "");
                            // Counts whole gaps from the leftmost degree. For example, degree -6
                            // with minDegree -15 and gap 3 gives (−6 + 15) / 3 = 3. A move command
                            // goes out only when the index changes.
                            final int cameraIndex = calcCameraIndex(currentDegree, minDegree, gap);
                            if (cameraIndex != mLastValidCameraIndex) {
                                if (presenter != null) {
                                    BulletTimeView.this.presenter.sendMoveCommand(statusId, cameraIndex);
                                }
                                mLastValidCameraIndex = cameraIndex;
                                // Integer division truncates toward zero, so -7 with gap 3
                                // displays as -6°.
                                int degreeToDisplay = (currentDegree / gap) * gap;
                                mDegreeTextView.setText(degreeToDisplay + "°");
                                int progressIndex = Math.abs(currentDegree) % 5;
                                mRulerAnimationView.setProgress(lottieProgresses[progressIndex]);
                                strDegreeInfo = "度数更新: " + currentDegree + "°; lottie percent更新: " + new DecimalFormat("0.00").format(lottieProgresses[progressIndex]);
                            }
                            refreshDebugText();
                            currentDegree--;
                        }
                    });
                    SystemClock.sleep(sleep);
                }
            }
        }
    };

    /**
     * Loads the ruler composition asynchronously. mIsRulerAnimationLoadingFinished becomes true
     * when loading completes, even if the composition is null, and setGuideVisible acts only after
     * that.
     */
    private void showRulerAnimation() {
        if (!mViewInitialized) {
            initView();
        }
        final long start = System.currentTimeMillis();
        FileInputStream fileInputStream = getLottieFileStream("JSON_KEY_RULER_LOTTIE");
        if (fileInputStream != null) {
            LottieComposition.Factory.fromInputStream(fileInputStream, new OnCompositionLoadedListener() {
                @Override
                public void onCompositionLoaded(LottieComposition cmp) {
                    Logger2.logValues("{BulletTimeView}", "showRulerAnimation use time:" + (System.currentTimeMillis() - start), "");
                    mIsRulerAnimationLoadingFinished = true;
                    if (cmp != null) {
                        mRulerAnimationView.setComposition(cmp);
                    }
                }
            });
        }
    }

    /**
     * Rebuilds the debug panel from the three debug strings and the degree info. Any of them still
     * null shows as "null" through string concatenation.
     */
    private void refreshDebugText() {
        if (!mViewInitialized) {
            initView();
        }
        txtDebugInfo.setText("【按下时初始态】\n" + strDebugInfo1 + "\n【滑动更新状态】\n" + strDegreeInfo + "\n" + strDebugInfo2 + "\n【大播放回调】\n" + strDebugInfo3);
    }

    /**
     * Resolves a key to a file path through the presenter and opens it. It returns null when the
     * path is empty, the file does not exist or opening fails. presenter must be set first, since
     * it is used here without a check.
     */
    private FileInputStream getLottieFileStream(String path) {
        String lottieFolder = presenter.getLottiePath(path);
        FileInputStream fileInputStream;
        if (StringUtils.isEmpty(lottieFolder)) {
            return null;
        }
        File auidoFolder = new File(lottieFolder);
        if (!auidoFolder.exists()) {
            return null;
        }
        try {
            fileInputStream = new FileInputStream(auidoFolder);
            return fileInputStream;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Sends a show pingback once per drag, when onScroll sets up a new drag.
     */
    private void reportPlay() {
        PingbackSender.sendShowPingback("full_bt_ply", "gunlun_bt");
    }

    /**
     * Whole gaps between minDegree and degree, truncated by the cast. For example, (5 − (−15)) / 3
     * = 6.67 gives 6.
     */
    private int calcCameraIndex(final int degree, final int minDegree, final int gap) {
        return (int) ((degree - minDegree) * 1.0 / gap);

    }

    /**
     * Maps the overshoot in degrees to bounce progress, capped at 1 from 40 degrees on. For
     * example, 10 degrees past the bound gives 0.25.
     */
    private void showRightBounce(int degree) {
        if (mRightBounceView == null) {
            return;
        }
        mRightBounceView.setVisibility(View.VISIBLE);
        float position = degree / 40f;
        if (position > 1f) {
            position = 1f;
        }
        mRightBounceView.setProgress(position);
    }

    /**
     * Same mapping as showRightBounce, applied to the left bounce view.
     */
    private void showLeftBounce(int degree) {
        if (mLeftBounceView == null) {
            return;
        }
        mLeftBounceView.setVisibility(View.VISIBLE);
        float position = degree / 40f;
        if (position > 1f) {
            position = 1f;
        }
        mLeftBounceView.setProgress(position);
    }

    /**
     * Null-guarded because the bounce views are looked up only in initView.
     */
    private void hideRightBounce() {
        if (mRightBounceView == null) {
            return;
        }
        mRightBounceView.setVisibility(View.GONE);
    }

    private void hideLeftBounce() {
        if (mLeftBounceView == null) {
            return;
        }
        mLeftBounceView.setVisibility(View.GONE);
    }

    /**
     * Inflates the overlay into the container at full size and looks up its views, which is why
     * entry points call it when mViewInitialized is false. The debug panel shows only when debug
     * logging is enabled, and a click on the title row hides it.
     */
    private void initView() {
        Logger2.log("{BulletTimeView}", "initView");
        LayoutInflater inflater = LayoutInflater.from(QyContext.getAppContext());
        mContentView = (ViewGroup) inflater.inflate(R.layout.bulletTimeLayout, mContainer, false);
        mContainer.addView(mContentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


        // Guide
        mGuideView = mContentView.findViewById(R.id.guideContainer);
        mRulerAnimationView = mContentView.findViewById(R.id.ruler);

        mWillAnimView = mContentView.findViewById(R.id.will);
        mLoadingAnimView = mContentView.findViewById(R.id.loading);
        mDidAnimView = mContentView.findViewById(R.id.did);
        mGuideAnimationView = mContentView.findViewById(R.id.videoFrame);

        mArrowLeftAnimationView = mContentView.findViewById(R.id.arrowLeft);
        mArrowRightAnimationView = mContentView.findViewById(R.id.videoSourceType);
        mLeftBounceView = mContentView.findViewById(R.id.duration);
        mRightBounceView = mContentView.findViewById(R.id.rightBounceView);
        mLeftBoundImage = mContentView.findViewById(R.id.linearCodec);
        mRightBoundImage = mContentView.findViewById(R.id.rightBoundImage);
        mGuideMaskView = mContentView.findViewById(R.id.guideMask);

        // Debug
        mDebugView = mContentView.findViewById(R.id.debugPanel);
        mDegreeTextView = mContentView.findViewById(R.id.degreeText);
        Typeface typeface = FontLoader.loadFont(mActivity, "IQYHT-Bold");
        mDegreeTextView.setTypeface(typeface);
        mGuideText1View = mContentView.findViewById(R.id.guideTextFirst);
        mGuideText2View = mContentView.findViewById(R.id.guideTextSecond);
        txtDebugInfo = mContentView.findViewById(R.id.codecName);
        mDebugView.setVisibility(Logger2.isDebugEnabled() ? View.VISIBLE : View.GONE);
        mContentView.findViewById(R.id.titleLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDebugView.setVisibility(View.GONE);
            }
        });
        mViewInitialized = true;
    }


    @Override
    public void setGuideVisible(boolean visible) {
        // Acts only while in bullet time, only when visible is true, and only after the ruler has
        // loaded. It then hides the whole overlay and stops a running guide animation and its
        // sweep job. visible = false does nothing.
        if (mIsInBulletTimeStatus) {
            if (!mViewInitialized) {
                initView();
            }
            if (visible && mIsRulerAnimationLoadingFinished) {
                mContentView.setVisibility(View.GONE);
                if (mIsGuideAnimationPlaying) { // 引导动效正在进行中
                    mGuideAnimationView.cancelAnimation();
                    JobScheduler2.cancelJob(mUpdateDuringGuideAnimationRunnableJobId);
                }
            }
        }
    }

    @Override
    public boolean isShowingGuideAnimation() {
        return mIsGuideAnimationPlaying;
    }

    @Override
    public void onScroll(MotionEvent e1, MotionEvent e2) {
        // Turns a drag into camera moves. The first call of a drag sets up the guide, arrows,
        // bounds and debug text. Each call then converts horizontal travel into a degree and
        // either shows a bounce past a bound or sends a move when the camera index changes.
        BulletPeriod mockStatus = mCurrentStatusBean;
        if (Logger2.isDebugEnabled()) {
            Logger2.logValues("{BulletTimeView}", "onScroll. mIsShowingCutscenes:", mShowingCutscenes, "; mCurrentStatusBean null:", mockStatus == null, "; mActionDownDegree:", mActionDownDegree, "; mPxDistancePerDegree:", mPxDistancePerDegree);
        }
        if (!mViewInitialized) {
            initView();
        }
        if (!mShowingCutscenes && mockStatus != null) {
            // When the presenter can already enter bullet time, a playing state or a load state of
            // 1 blocks the drag. Each shows its prompt at most once per drag.
            if (presenter != null && presenter.canEnterBulletTime()) {
                int state = presenter.getLoadState();
                if (presenter.isPlaying()) {
                    if (!tipShown) {
                        presenter.postBulletEvent(QyContext.getAppContext().getString(R.string.operationPrompt), 2000);
                        tipShown = true;
                    }
                    return;
                } else if (state == 1) {
                    if (mActionDownDegree == -1 && !tipShown) {
                        presenter.postBulletEvent(QyContext.getAppContext().getString(R.string.downloadingPrompt), 5000);
                        tipShown = true;
                    }
                    return;
                }
            }
            if (mContentView.getVisibility() != View.VISIBLE) {
                mContentView.setVisibility(View.VISIBLE);
            }
            if (mActionDownDegree == -1) { // 说明还未开始滑动
                mLastValidCameraIndex = -1;
                mHandler.removeCallbacks(hideGuideRunnable);
                mGuideView.setVisibility(View.VISIBLE);
                showRulerAnimation();
                loadArrowLeftAnim();
                loadArrowRightAnim();
                loadLeftBounceAnim();
                loadRightBounceAnim();
                mActionDownRawX = e1.getRawX();
                mLastRawX = e1.getRawX();

                // Degrees count from the entry tile. For example, gap 3, startTile 0, endTile 10
                // and tileWhenEnter 4 give a range of -12 to 18 and a total of 30.
                int gap = mockStatus.gap;
                mTotalDegree = (mockStatus.endTile - mockStatus.startTile) * gap; // 当前状态可以转到的总度数，比如90°
                mMaxDegree = (mockStatus.endTile - mockStatus.tileWhenEnter) * gap; // 当前状态最大右转度数
                mMinDegree = (mockStatus.startTile - mockStatus.tileWhenEnter) * gap; // 当前状态最大左转度数
                // Resumes from the last saved in-bounds degree when there is one, otherwise starts
                // from the current tile.
                if (mLastSavedDegreeWhenLoadingTimeout != -1) {
                    mActionDownDegree = mLastSavedDegreeWhenLoadingTimeout;
                } else {
                    mActionDownDegree = (mockStatus.currentTile - mockStatus.tileWhenEnter) * gap;
                }

                StringBuilder sb = new StringBuilder("左相机: ");
                sb.append(mockStatus.startTile);
                sb.append("; 右相机: ");
                sb.append(mockStatus.endTile);
                sb.append("; 进入时相机: ");
                sb.append(mockStatus.tileWhenEnter);
                sb.append("; 手指按下时相机: ");
                sb.append(mockStatus.currentTile);
                sb.append("; \n相机gap: ");
                sb.append(mockStatus.gap);
                sb.append("°; 总度数:");
                sb.append(mTotalDegree);
                sb.append("°; 手指按下时度数:");
                sb.append(mActionDownDegree);
                sb.append("°");
                strDebugInfo1 = sb.toString();
                strDebugInfo2 = " ";
                strDebugInfo3 = " ";
                refreshDebugText();

                reportPlay();

                // Resets the presenter's move count and reads the pixels-per-degree scale for this
                // drag.
                if (presenter != null) {
                    presenter.resetMoveCount();
                    mPxDistancePerDegree = presenter.getMaxMoveCount();
                }
            }

            // Movement under one degree's worth of pixels is ignored. Moving the finger 50 px left
            // at 10 px per degree gives offset 5 and degree = start + 5.
            if (Math.abs(e2.getRawX() - mLastRawX) > mPxDistancePerDegree) {
                float offset = (mLastRawX - e2.getRawX()) / mPxDistancePerDegree;
                int degree = mActionDownDegree + (int) offset;

                // Past a bound, the display is clamped to that bound and a bounce shows the
                // overshoot. No move command is sent.
                if (degree > mMaxDegree) { // 左边界
                    strDegreeInfo = "已超过左边界";
                    mArrowLeftAnimationView.setVisibility(View.GONE);

                    mLeftBoundImage.setVisibility(View.VISIBLE);
                    showRightBounce(degree - mMaxDegree);
                    mDegreeTextView.setText(mMaxDegree + "°");
                } else if (degree < mMinDegree) { // 右边界
                    strDegreeInfo = "已超过右边界";
                    mArrowRightAnimationView.setVisibility(View.GONE);

                    mRightBoundImage.setVisibility(View.VISIBLE);
                    showLeftBounce(mMinDegree - degree);
                    mDegreeTextView.setText(mMinDegree + "°");

                } else { // 移动到正确的相机
                    // Arrow direction follows the latest step, because mActionDownRawX is updated
                    // at the end of each handled step.
                    boolean shouldShowRightArrow = e2.getRawX() > mActionDownRawX;
                    mArrowRightAnimationView.setVisibility(shouldShowRightArrow ? View.VISIBLE : View.GONE);
                    mArrowLeftAnimationView.setVisibility(shouldShowRightArrow ? View.GONE : View.VISIBLE);

                    mRightBoundImage.setVisibility(View.GONE);
                    mLeftBoundImage.setVisibility(View.GONE);

                    // Saved so the next drag can start from here.
                    mLastSavedDegreeWhenLoadingTimeout = degree;

                    int cameraIndex = calcCameraIndex(degree, mMinDegree, mockStatus.gap);
                    if (cameraIndex != mLastValidCameraIndex) {
                        mLastValidCameraIndex = cameraIndex;
                        strDebugInfo2 = "移动到相机: " + mLastValidCameraIndex;
                        if (presenter != null) {
                            presenter.sendMoveCommand(mockStatus.period, mLastValidCameraIndex);
                        }
                        int degreeToDisplay = degree / mockStatus.gap * mockStatus.gap;
                        mDegreeTextView.setText(degreeToDisplay + "°");
                        // The ruler frame cycles with the drag offset. For example, offset 7.4
                        // gives index 2 and progress 0.45.
                        int progressIndex = (int) Math.abs(offset) % 5;
                        mRulerAnimationView.setProgress(lottieProgresses[progressIndex]);
                    }
                    strDegreeInfo = "度数更新: " + degree + "°; lottie percent更新: " + new DecimalFormat("0.00").format(0.f);
                }
                mActionDownRawX = e2.getRawX();
                refreshDebugText();
            }
        }
    }

    /**
     * Ends a drag. It hides the bounces and resets the drag markers to -1 so the next onScroll
     * sets up again. The guide hides 2 seconds later unless a new drag removes that callback
     * first. The saved degree is kept.
     */
    @Override
    public void onScrollCancel() {
        hideRightBounce();
        hideLeftBounce();
        mLastRawX = -1f;
        mActionDownDegree = -1;
        mRulerAnimationView.cancelAnimation();
        mHandler.postDelayed(hideGuideRunnable, 2000);
        tipShown = false;
    }

    /**
     * Shows the looping loading animation for entering or leaving, hiding the did view first.
     * LoadingListener starts playback once the composition loads. Without a file it only logs, and
     * the did step is left to the 5-second runnables posted by WillAnimatorListener.
     */
    final void playLoadingAnimation(boolean forEnter) {
        FileInputStream fileInputStream = null;
        if (forEnter) {
            fileInputStream = getLottieFileStream("JSON_KEY_LOAD_ENTER_LOTTIE");
        } else {
            fileInputStream = getLottieFileStream("JSON_KEY_LOAD_EXIT_LOTTIE");
        }
        if (fileInputStream != null) {
            mDidAnimView.setVisibility(View.GONE);
            mDidAnimView.clearAnimation();

            // Removes earlier listeners so an old LoadingAnimatorListener cannot also fire on this
            // run.
            mLoadingAnimView.removeAllAnimatorListeners();
            mLoadingAnimView.clearAnimation();
            mContentView.setVisibility(View.VISIBLE);
            mLoadingAnimView.setVisibility(View.VISIBLE);
            Logger2.logValues("{BulletTimeView}", "playLoadingAnimation begin load", forEnter ? "loadingEnter" : "loadingExit");
            LottieComposition.Factory.fromInputStream(fileInputStream, new LoadingListener(this, forEnter));
        } else {
            ErrorLogger.log("{BulletTimeView}", "playLoadingAnimation file input stream is null. ", forEnter ? "loadingEnter" : "loadingExit");
        }
    }

    /**
     * Plays the final cutscene, whose listeners clear mShowingCutscenes when it ends. Without a
     * file the flag is cleared at once, and when leaving the overlay is hidden.
     */
    final void playDidAnimation(boolean forEnter) {
        FileInputStream fileInputStream = null;
        if (forEnter) {
            fileInputStream = getLottieFileStream("JSON_KEY_DID_ENTER_LOTTIE");
        } else {
            fileInputStream = getLottieFileStream("JSON_KEY_DID_EXIT_LOTTIE");
        }

        if (fileInputStream != null) {
            mDidAnimView.removeAllAnimatorListeners();
            mDidAnimView.clearAnimation();
            mContentView.setVisibility(View.VISIBLE);
            mDidAnimView.setVisibility(View.VISIBLE);

            LottieComposition.Factory.fromInputStream(fileInputStream, new DidAnimationListener(this, forEnter));
        } else {
            mShowingCutscenes = false;
            ErrorLogger.log("{BulletTimeView}", "playDidAnimationView file input stream is null. ", forEnter ? "didEnter" : "didExit");
            if (!forEnter) {
                mContentView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Posted 2 seconds after a drag ends. It also clears the ruler-loaded flag, so setGuideVisible
     * waits for the next ruler load.
     */
    private Runnable hideGuideRunnable = new Runnable() {
        @Override
        public void run() {
            if (mGuideView != null) {
                mGuideView.setVisibility(View.GONE);
            }
            mIsRulerAnimationLoadingFinished = false;
        }
    };

    /**
     * Loads the arrow and plays it as soon as the composition arrives. loadArrowLeftAnim does the
     * same for the left arrow.
     */
    private void loadArrowRightAnim() {
        FileInputStream fileInputStream = getLottieFileStream("JSON_KEY_ARROW_RIGHT");
        if (fileInputStream != null) {
            LottieComposition.Factory.fromInputStream(fileInputStream, new OnCompositionLoadedListener() {
                @Override
                public void onCompositionLoaded(LottieComposition cmp) {
                    if (cmp != null) {
                        mArrowRightAnimationView.setComposition(cmp);
                        mArrowRightAnimationView.playAnimation();
                    }
                }
            });
        }
    }

    private void loadArrowLeftAnim() {
        FileInputStream fileInputStream = getLottieFileStream("JSON_KEY_ARROW_LEFT");
        if (fileInputStream != null) {
            LottieComposition.Factory.fromInputStream(fileInputStream, new OnCompositionLoadedListener() {
                @Override
                public void onCompositionLoaded(LottieComposition cmp) {
                    if (cmp != null) {
                        mArrowLeftAnimationView.setComposition(cmp);
                        mArrowLeftAnimationView.playAnimation();
                    }
                }
            });
        }
    }

    /**
     * Only sets the composition. showLeftBounce and showRightBounce drive progress from the
     * overshoot instead of playing it.
     */
    private void loadLeftBounceAnim() {
        if (mLeftBounceView != null) {
            final LottieAnimationView bounceAnim = mLeftBounceView;
            FileInputStream fileInputStream = getLottieFileStream("JSON_KEY_BOUNCES_LEFT");
            if (fileInputStream != null) {
                LottieComposition.Factory.fromInputStream(fileInputStream, new OnCompositionLoadedListener() {
                    @Override
                    public void onCompositionLoaded(LottieComposition cmp) {
                        if (cmp != null) {
                            bounceAnim.setComposition(cmp);
                        }
                    }
                });
            }
        }
    }

    private void loadRightBounceAnim() {
        if (mRightBounceView != null) {
            final LottieAnimationView bounceAnim = mRightBounceView;
            FileInputStream fileInputStream = getLottieFileStream("JSON_KEY_BOUNCES_RIGHT");
            if (fileInputStream != null) {
                LottieComposition.Factory.fromInputStream(fileInputStream, new OnCompositionLoadedListener() {
                    @Override
                    public void onCompositionLoaded(LottieComposition cmp) {
                        if (cmp != null) {
                            bounceAnim.setComposition(cmp);
                        }
                    }
                });
            }
        }
    }

    /**
     * Runs when the guide animation ends or is cancelled. It clears the playing flag, hides the
     * guide views and stops the presenter. If the presenter is enabled and can enter, it posts the
     * guide message and then disables itself, so the message shows once. Finally it asks for the
     * traffic tip.
     */
    private void hideGuide() {
        mIsGuideAnimationPlaying = false;
        mGuideMaskView.setVisibility(View.GONE);
        mGuideAnimationView.setVisibility(View.GONE);
        mGuideText1View.setVisibility(View.GONE);
        mGuideText2View.setVisibility(View.GONE);
        mGuideView.setVisibility(View.GONE);
        if (BulletTimeView.this.presenter != null) {
            BulletTimeView.this.presenter.onStop();
            if (BulletTimeView.this.presenter.isEnabled() && BulletTimeView.this.presenter.canEnterBulletTime()) {
                BulletTimeView.this.presenter.postBulletEvent(QyContext.getAppContext().getString(R.string.guideMessage), 2000);
                BulletTimeView.this.presenter.setEnabled(false);
            }
            BulletTimeView.this.presenter.showTrafficTip();
        }
    }


    // --------------------------------------Enter/Exit Animation-----------------------------------

    @Override
    public void prepareBulletTime() {
        // Starts the enter sequence with the will animation, after hiding any bounce left over
        // from a drag.
        Logger2.log("{BulletTimeView}", "onWillEnterBulletTime");
        if (!mViewInitialized) {
            initView();
        }
        hideRightBounce();
        hideLeftBounce();
        playWillAnimation(true);
    }

    @Override
    public void updateTile(int tileLeft) {
        // Stores the tile reported by playback so the next drag starts from it.
        BulletPeriod status = mCurrentStatusBean;
        if (status != null) {
            status.currentTile = tileLeft;
        }
        strDebugInfo3 = "相机id被更新为: " + tileLeft;
        refreshDebugText();
    }

    /**
     * First step of both sequences: it hides the guide, loading and did views and loads the will
     * animation, and WillAnimatorListener picks the next step. Without a file, leaving hides the
     * overlay, while entering only logs.
     */
    private void playWillAnimation(boolean forEnter) {
        FileInputStream fileInputStream = null;
        if (forEnter) {
            fileInputStream = getLottieFileStream("JSON_KEY_WILL_ENTER_LOTTIE");
        } else {
            fileInputStream = getLottieFileStream("JSON_KEY_WILL_EXIT_LOTTIE");
            mGuideView.setVisibility(View.GONE);
        }

        if (fileInputStream != null) {
            mGuideMaskView.setVisibility(View.GONE);
            mGuideAnimationView.setVisibility(View.GONE);
            mGuideText1View.setVisibility(View.GONE);
            mGuideText2View.setVisibility(View.GONE);

            mLoadingAnimView.setVisibility(View.GONE);
            mLoadingAnimView.clearAnimation();
            mDidAnimView.setVisibility(View.GONE);
            mDidAnimView.clearAnimation();

            mGuideView.setVisibility(View.GONE);
            mWillAnimView.removeAllAnimatorListeners();
            mWillAnimView.clearAnimation();

            Logger2.logValues("{BulletTimeView}", "playWillAnimation begin load. ", forEnter ? "willEnter" : "willExit");
            LottieComposition.Factory.fromInputStream(fileInputStream, new WillAnimationListener(this, forEnter));
        } else {
            ErrorLogger.log("{BulletTimeView}", "playWillAnimation file input stream is null. ", forEnter ? "willEnter" : "willExit");
            if (!forEnter) {
                mContentView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showBulletTime(BulletPeriod period) {
        // Marks bullet time as active and stores the period. Removing didEnterRunnable cancels the
        // 5-second fallback, leaving the loading animation's repeat callback to start the did
        // animation.
        Logger2.log("{BulletTimeView}", "onEnterBulletTime");
        this.mIsInBulletTimeStatus = true;
        if (!mViewInitialized) {
            initView();
        }
        mCurrentStatusBean = period;
        mContentView.setVisibility(View.VISIBLE);
        this.mHandler.removeCallbacks(this.didEnterRunnable);
        this.mLoadingTimedOut = false;
    }

    @Override
    public void hideBulletTime() {
        // Leaves bullet time. It cancels the exit fallback, so the loading repeat callback starts
        // the exit did animation, and resets the period, guide flag and drag markers.
        Logger2.log("{BulletTimeView}", "onExitBulletTime");
        if (!mViewInitialized) {
            initView();
        }
        this.mHandler.removeCallbacks(this.didExitRunnable);
        this.mCurrentStatusBean = null;
        this.mIsGuideAnimationPlaying = false;
        this.mIsInBulletTimeStatus = false;
        this.mLastValidCameraIndex = -1;
        this.mLastSavedDegreeWhenLoadingTimeout = -1;
        this.mLastRawX = -1f;
        this.mActionDownDegree = -1;
    }

    @Override
    public boolean isBulletTimeShowing() {
        return this.mShowingCutscenes;
    }

    /**
     * Fallback posted 5 seconds after the enter loading starts. It stops the loading, plays the
     * enter did animation and records the timeout.
     */
    Runnable didEnterRunnable = new Runnable() {
        @Override
        public void run() {
            mLoadingAnimView.cancelAnimation();
            mLoadingAnimView.setVisibility(View.GONE);
            BulletTimeView.this.playDidAnimation(true);
            BulletTimeView.this.mLoadingTimedOut = true;
        }
    };

    /**
     * Exit counterpart of didEnterRunnable, posted 5 seconds after the exit loading starts.
     */
    Runnable didExitRunnable = new Runnable() {
        @Override
        public void run() {
            mLoadingAnimView.cancelAnimation();
            mLoadingAnimView.setVisibility(View.GONE);
            BulletTimeView.this.playDidAnimation(false);
        }
    };

    @Override
    public void playExitAnimation() {
        // Starts the exit sequence with the will animation, after hiding any bounces.
        Logger2.log("{BulletTimeView}", "onWillExitBulletTime");
        if (!mViewInitialized) {
            initView();
        }
        hideRightBounce();
        hideLeftBounce();
        playWillAnimation(false);
    }

    @Override
    public void showLoadFailure() {
        // Prompts only when a presenter exists and reports that it can enter bullet time.
        // onLoadTimeout follows the same rule.
        if (presenter != null && presenter.canEnterBulletTime()) {
            presenter.postBulletEvent(QyContext.getAppContext().getString(R.string.loadFailure), 2000);
        }
    }

    @Override
    public void onLoadTimeout() {
        if (presenter != null && presenter.canEnterBulletTime()) {
            presenter.postBulletEvent(QyContext.getAppContext().getString(R.string.loadTimeout), 2000);
        }
    }

    @Override
    public void setPresenter(BulletTimeApi presenter) {
        // Must be set before any animation loads, since getLottieFileStream uses it without a
        // check.
        this.presenter = presenter;
    }
}
