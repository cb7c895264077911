/*
 * Builds and runs an on-screen choice panel inside a parent ViewGroup. show inflates the layout,
 * adds one tappable item for each visible segment, slides the panel in, and starts a background
 * thread that decodes image assets and reads the animation JSON. The countdown starts only when
 * sound.speak reports back; when it runs out, it picks the default segment. A tap or a timeout
 * goes through finishChoice, which notifies the selection callback once, fades the other items,
 * plays the Lottie selection animation when there is one, then slides the panel away and calls
 * onDismissed. A generation counter, raised by reset and show, lets delayed callbacks and asset
 * results tell that their panel has been replaced.
 */
package app.interact.choice;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieCompositionFactory;
import com.velreren.video.child.view.FontTextView;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.condition.ConditionParser;
import app.condition.ViewUtils2;
import com.velreren.video.child.R;
import app.resources6.DrawableResourceIds;
import app.resources7.ResourceIds;
import app.util6.DeviceUtils2;

import org.teldetix.video.cartoon.interact.InteractJsonParser;
import org.teldetix.video.cartoon.interact.InteractScript;
import org.teldetix.video.cartoon.interact.StoryNodes;
import org.teldetix.video.cartoon.interact.view.InteractBothLineBar;

/**
 * 互动选择浮层：展示选项、倒计时进度条，选择后播放选中动画并收起面板。
 */
public class InteractChoiceView {

    /**
     * Control points (0.42, 0, 0.58, 1) give the usual ease-in-out cubic curve, shared by the
     * slide and fade animations.
     */
    private static final PathInterpolator ease = new PathInterpolator(0.42f, 0f, 0.58f, 1f);

    private final ViewGroup parent;
    /**
     * Bound to the main looper, so the asset thread's results and the delayed dismiss both run on
     * the UI thread; reset drops everything still queued here.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds one entry per element of choices, in the same order; it is filled in show and emptied
     * by reset.
     */
    private final List<ChoiceItem> items = new ArrayList<>();
    private final TtsPlayer sound = new TtsPlayer();

    private View root;
    private View panel;
    private TextView titleView;
    private LinearLayout choicesRow;
    private InteractBothLineBar lineBar;
    /**
     * The segments that passed StoryNodes.filterVisible for the current vars; startCountdown
     * captures this list so the timeout default comes from the same objects the items hold.
     */
    private List<InteractScript.Segment> choices = new ArrayList<>();
    private InteractScript.Episode node;
    private StoryNodes.SelectionCallback listener;
    private String assetDir;
    /**
     * Despite the name, this holds the animation JSON text read by AssetLoadTask; it is null until
     * that result is applied, and then playLottie reads the file itself.
     */
    private String animPath;
    /**
     * Countdown length in milliseconds, taken from the scene or defaulting to 8000 when the stored
     * duration is zero or negative.
     */
    private long timeoutMs;
    private CountDownTimer countDown;
    /**
     * Set once per show by finishChoice, so a tap and the timer finishing together still produce a
     * single selection.
     */
    private boolean chosen;
    /**
     * Makes dismiss run its slide-out and onDismissed path only once per show.
     */
    private boolean hiding;
    private boolean timerStarted;
    private boolean showTitle;
    /**
     * Stamps async work: if show captures N and reset later raises it to N+1, any callback still
     * carrying N returns without touching the views.
     */
    private int generation;

    public InteractChoiceView(ViewGroup parent) {
        this.parent = parent;
    }

    public boolean isVisible() {
        return ViewUtils2.isAttached(root, parent);
    }

    /**
     * Must be called on the main thread. reset runs first, so a null parent or node leaves nothing
     * shown and no listener kept.
     */
    public void show(InteractScript.Scene scene, InteractScript.Episode node, String assetDir, Map<String, Integer> vars, StoryNodes.SelectionCallback listener) {
        reset();
        if (parent == null || node == null) return;
        this.listener = listener;
        this.node = node;
        this.assetDir = assetDir;
        this.chosen = false;
        this.timerStarted = false;
        this.animPath = null;
        // reset has already raised the counter; incrementing again gives this show its own value
        // to hand to the asset thread.
        final int gen = ++generation;
        Context context = parent.getContext();
        boolean isLargeScreen = DeviceUtils2.isLargeScreen();
        // Inflated without attaching; setChildView adds the root only after every item is in the
        // row.
        root = LayoutInflater.from(context).inflate(isLargeScreen ? R.layout.interact_choice_large : R.layout.interact_choice, parent, false);
        panel = root.findViewById(R.id.choicePanel);
        titleView = root.findViewById(R.id.choiceTitle);
        choicesRow = root.findViewById(R.id.choiceRow);
        lineBar = new InteractBothLineBar(context);
        FrameLayout topContainer = root.findViewById(R.id.lineBarContainer);
        topContainer.addView(lineBar, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // The text title appears only for scene kind "UI0001", a non-empty node title and
        // node.tags that match vars; showTitle also drives the slide start offset and delay.
        showTitle = "UI0001".equalsIgnoreCase(scene.kind)
                && !TextUtils.isEmpty(node.title)
                && ConditionParser.matchesConditionList(node.tags, vars);
        titleView.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        if (showTitle) {
            titleView.setText(node.title);
        }
        int defaultLineColor = context.getResources().getColor(R.color.lineBarDefault);
        // The bar colour is read from node.chapter.url; a missing chapter gives an empty string
        // and so the default colour.
        int lineColor = parseColor(node.chapter == null ? "" : node.chapter.url, defaultLineColor);
        lineBar.setBarColor(lineColor);
        // May be empty; then no items are created and the timeout resolves to whatever findDefault
        // returns for an empty list.
        choices = StoryNodes.filterVisible(node, vars);
        int spacing = context.getResources().getDimensionPixelSize(R.dimen.choiceSpacing);
        int itemWidth = context.getResources().getDimensionPixelSize(R.dimen.choiceWidth);
        int itemHeight = context.getResources().getDimensionPixelSize(isLargeScreen ? R.dimen.choiceHeightLarge : R.dimen.choiceHeight);
        // Items start without bitmaps and use the default background resource; applyAssetBitmaps
        // fills in artwork later. Only items after the first get a left margin, so three items
        // have two gaps.
        for (int i = 0; i < choices.size(); i++) {
            ChoiceItem item = createItem(context, choices.get(i), null, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemHeight);
            if (i > 0) {
                params.leftMargin = spacing;
            }
            item.frame.setLayoutParams(params);
            choicesRow.addView(item.frame);
            items.add(item);
        }
        ViewUtils2.setChildView(parent, root);
        // Called after the root is attached, so the runnable posted in slideIn sees a laid-out
        // panel.
        slideIn();
        startAssetLoad(gen, node);
        long duration = StoryNodes.getDurationMillis(scene, node);
        timeoutMs = duration > 0 ? duration : 8000;
        // The bar stays full until the countdown starts draining it.
        lineBar.setFillRatio(1f);
        // The countdown does not start here; it waits for the speech callback.
        waitForAssets(context);
    }

    public void reset() {
        // Invalidates the asset result, Lottie callbacks and other generation-stamped work still
        // pending from the previous show.
        generation++;
        sound.stop();
        // Removes a pending dismiss runnable. The runnable posted by slideIn goes to the panel
        // rather than this handler, so it relies on its own null check instead.
        handler.removeCallbacksAndMessages(null);
        if (countDown != null) {
            countDown.cancel();
            countDown = null;
        }
        if (panel != null) panel.animate().cancel();
        if (lineBar != null) lineBar.animate().cancel();
        // timerStarted and showTitle are not cleared here; show sets timerStarted itself and
        // recomputes showTitle.
        ViewUtils2.clearChild(parent);
        items.clear();
        root = null;
        panel = null;
        lineBar = null;
        listener = null;
        node = null;
        animPath = null;
        chosen = false;
        hiding = false;
    }

    private void slideIn() {
        if (panel == null) return;
        // 先隐藏，等布局完成（高度可测）后再定位到屏幕外然后滑入
        panel.setVisibility(View.INVISIBLE);
        // 显示标题时，speed 作为开始延迟（秒）
        final long startDelay = showTitle ? (long) (Math.max(node.speed, 0.0) * 1000.0) : 0L;
        // Posting defers the work until after layout, so getHeight and the child widths are real
        // values rather than zero.
        panel.post(new Runnable() {
            @Override
            public void run() {
                if (panel == null || root == null) return;
                int ph = panel.getHeight();
                // With a visible title the panel starts closer: height 300 and title bottom 80
                // give startY 220 instead of 300. A speed of 1.5 delays the slide by 1500 ms, and
                // a negative speed gives no delay.
                int startY = showTitle && titleView.getVisibility() == View.VISIBLE
                        ? Math.max(ph - titleView.getBottom(), 0) : ph;
                measureRow(); // 等行测量稳定后再呈现
                panel.setTranslationY(startY);
                panel.setVisibility(View.VISIBLE);
                panel.animate().translationY(0).setDuration(1000).setStartDelay(startDelay).setInterpolator(ease).start();
            }
        });
    }

    /**
     * A new thread is started for each show and never cancelled; a stale result is dropped later
     * by the generation and node checks.
     */
    private void startAssetLoad(int gen, InteractScript.Episode ep) {
        new Thread(new AssetLoadTask(this, assetDir, ep, gen), "interact-choice-asset").start();
    }

    /**
     * Copies the directory, node and generation at construction, so the worker thread never reads
     * the view's mutable fields.
     */
    static class AssetLoadTask implements Runnable {
        private final InteractChoiceView view;
        private final String assetDir;
        private final InteractScript.Episode node;
        private final int generation;

        AssetLoadTask(InteractChoiceView view, String assetDir, InteractScript.Episode node, int generation) {
            this.view = view;
            this.assetDir = assetDir;
            this.node = node;
            this.generation = generation;
        }

        @Override
        public void run() {
            // Each name that is empty or missing on disk yields a null bitmap, and the apply step
            // skips the matching part.
            Bitmap background = decodeAsset(assetDir, node.albumId);
            Bitmap item = decodeAsset(assetDir, node.url);
            Bitmap vip = decodeAsset(assetDir, node.kind);
            Bitmap title = decodeAsset(assetDir, node.date);
            // The JSON text read here is what becomes animPath on the main thread.
            String animJson = TextUtils.isEmpty(node.cover)
                    ? null : InteractJsonParser.readFileText(new File(assetDir, node.cover));
            // Bitmaps and text are applied on the main looper because views may only be changed
            // there.
            view.handler.post(new AssetApplyTask(this, animJson, background, item, vip, title));
        }

        static class AssetApplyTask implements Runnable {
            private final AssetLoadTask task;
            private final String animPath;
            private final Bitmap background;
            private final Bitmap item;
            private final Bitmap vip;
            private final Bitmap title;

            AssetApplyTask(AssetLoadTask task, String animPath, Bitmap background, Bitmap item, Bitmap vip, Bitmap title) {
                this.task = task;
                this.animPath = animPath;
                this.background = background;
                this.item = item;
                this.vip = vip;
                this.title = title;
            }

            @Override
            public void run() {
                // The generation check alone is not enough: the node identity check also rejects a
                // result whose episode differs from the one now shown.
                if (task.generation != task.view.generation || task.view.root == null) return;
                if (task.view.node != task.node) return;
                task.view.animPath = animPath;
                task.view.applyAssetBitmaps(background, item, vip, title);
            }
        }
    }

    /**
     * Once a choice is made, the title image and the unselected backgrounds are left alone, but
     * item.bitmap is still stored so bindItemImage can use the selected-state artwork.
     */
    private void applyAssetBitmaps(Bitmap background, Bitmap choiceBitmap, Bitmap vipBitmap, Bitmap titleBitmap) {
        if (root == null) return;
        Context context = root.getContext();
        if (!chosen) {
            ImageView titleImg = root.findViewById(R.id.choiceTitleImage);
            if (titleImg != null && titleBitmap != null) {
                titleImg.setBackground(null);
                titleImg.setImageBitmap(titleBitmap);
            }
        }
        for (ChoiceItem item : items) {
            item.bitmap = choiceBitmap;
            if (!chosen && background != null) {
                item.hasBackground = true;
                item.image.setBackground(toBackgroundDrawable(context, background));
            }
            // The tag lookup stops a second badge being added if this runs again for the same
            // frame.
            if ("vip".equalsIgnoreCase(item.choice.type) && vipBitmap != null
                    && item.frame.findViewWithTag("interact_vip") == null) {
                android.widget.ImageView vipImg = new android.widget.ImageView(context);
                vipImg.setTag("interact_vip");
                vipImg.setImageBitmap(vipBitmap);
                int vipWidth = context.getResources().getDimensionPixelSize(R.dimen.vipBadgeWidth);
                int vipHeight = context.getResources().getDimensionPixelSize(R.dimen.choiceCompactSize);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(vipWidth, vipHeight);
                lp.gravity = Gravity.TOP | Gravity.END;
                // The negative top margin lifts the badge above the frame's top edge, which the
                // frame's disabled child clipping lets show.
                lp.topMargin = -context.getResources().getDimensionPixelSize(R.dimen.choiceOutsetX);
                item.frame.addView(vipImg, lp);
            }
        }
    }

    private void waitForAssets(Context context) {
        final String videoId = node == null ? null : node.videoId;
        // The countdown starts whatever value the callback passes as finished, unless a choice was
        // made or the panel was reset meanwhile.
        sound.speak(context, assetDir, videoId, finished -> {
            if (chosen || root == null) return;
            startCountdown();
        });
    }

    private void startCountdown() {
        // Repeated callbacks start at most one timer per show.
        if (timerStarted || chosen || root == null) return;
        timerStarted = true;
        final long total = timeoutMs;
        final List<InteractScript.Segment> choices = this.choices;
        countDown = new CountDownTimer(total, 50) {
            @Override public void onTick(long remaining) {
                if (lineBar == null || total <= 0) return;
                // Ticks every 50 ms; with total 8000 and remaining 2000 the bar shows 0.25.
                lineBar.setFillRatio(remaining / (float) total);
            }
            @Override public void onFinish() {
                // If findDefault returns null, or a segment that has no item, findItem gives null
                // and finishChoice dismisses without an animation.
                InteractScript.Segment choice = StoryNodes.findDefault(choices);
                finishChoice(findItem(choice), choice, true);
            }
        };
        countDown.start();
    }

    /**
     * show passes null for both bitmaps, so items begin with the choiceBackground resource and no
     * badge.
     */
    private ChoiceItem createItem(Context context, InteractScript.Segment choice, Bitmap background, Bitmap vipBitmap) {
        ChoiceItem item = new ChoiceItem(choice);
        item.frame = new FrameLayout(context);
        item.frame.setClipChildren(false);
        item.frame.setClipToPadding(false);
        item.frame.setSoundEffectsEnabled(false);
        item.frame.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        item.image = new ImageView(context);
        item.image.setScaleType(ImageView.ScaleType.FIT_XY);
        item.frame.addView(item.image, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        if (background != null) {
            item.hasBackground = true;
            item.image.setBackground(toBackgroundDrawable(context, background));
        } else {
            item.image.setBackgroundResource(R.drawable.choiceBackground);
        }
        boolean isLargeScreen = DeviceUtils2.isLargeScreen();
        // Large screens use a plain TextView with the compact text size; other screens use
        // FontTextView with font padding turned off.
        item.label = isLargeScreen ? new TextView(context) : new FontTextView(context);
        item.label.setText(choice.name);
        item.label.setTextColor(context.getResources().getColor(R.color.choiceText));
        float textSize = context.getResources().getDimension(isLargeScreen ? R.dimen.choiceCompactSize : R.dimen.choiceLabelSize);
        item.label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        if (!isLargeScreen) {
            item.label.setIncludeFontPadding(false);
        }
        item.label.setGravity(Gravity.CENTER);
        item.label.setMaxLines(2);
        item.label.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        // Label and image both fill the frame; the label is added second, so it draws over the
        // image.
        item.frame.addView(item.label, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        if ("vip".equalsIgnoreCase(choice.type) && vipBitmap != null) {
            android.widget.ImageView vipImg = new android.widget.ImageView(context);
            vipImg.setImageBitmap(vipBitmap);
            int vipWidth = context.getResources().getDimensionPixelSize(R.dimen.vipBadgeWidth);
            int vipHeight = context.getResources().getDimensionPixelSize(R.dimen.choiceCompactSize);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(vipWidth, vipHeight);
            lp.gravity = Gravity.TOP | Gravity.END;
            lp.topMargin = -context.getResources().getDimensionPixelSize(R.dimen.choiceOutsetX);
            item.frame.addView(vipImg, lp);
        }
        item.frame.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Taps report timedOut as false, which is what enables the vibration in
                // finishChoice.
                finishChoice(item, choice, false);
            }
        });
        return item;
    }

    /**
     * Sizes the line bar container to the row's laid-out width: three items 200 px wide with 20 px
     * spacing give 640. If the widths are still zero, the layout is left unchanged.
     */
    private void measureRow() {
        if (choicesRow == null || root == null) return;
        int rowW = 0;
        for (int i = 0; i < choicesRow.getChildCount(); i++) {
            View child = choicesRow.getChildAt(i);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            rowW += child.getWidth();
            if (i > 0) rowW += lp.leftMargin;
        }
        if (rowW > 0) {
            View container = root.findViewById(R.id.lineBarContainer);
            if (container != null) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) container.getLayoutParams();
                lp.width = rowW;
                lp.gravity = Gravity.CENTER_HORIZONTAL;
                container.setLayoutParams(lp);
            }
        }
    }

    private void playLottie(ChoiceItem item) {
        String json = animPath;
        // When the asset thread has not delivered yet, the JSON is read synchronously on the main
        // thread from node.cover.
        if (TextUtils.isEmpty(json) && node != null && !TextUtils.isEmpty(node.cover)) {
            json = InteractJsonParser.readFileText(assetFile(node.cover));
        }
        // Without animation data the selected look is applied at once and the panel is dismissed.
        if (TextUtils.isEmpty(json) || root == null) {
            bindItemImage(item);
            dismiss();
            return;
        }
        Context context = root.getContext();
        final LottieAnimationView lottieView = new LottieAnimationView(context);
        // Captured so the end, load and failure callbacks can ignore results that arrive after a
        // reset.
        final int gen = generation;
        lottieView.setRepeatCount(0);
        lottieView.setClickable(false);
        lottieView.setFocusable(false);
        lottieView.setBackgroundColor(Color.TRANSPARENT);
        lottieView.setScaleType(ImageView.ScaleType.FIT_XY);
        int padH = context.getResources().getDimensionPixelSize(R.dimen.choiceOutsetX);
        int padV = context.getResources().getDimensionPixelSize(R.dimen.choiceOutsetY);
        int w = item.frame.getWidth();
        int h = item.frame.getHeight();
        FrameLayout.LayoutParams lp;
        if (w > 0 && h > 0) {
            // The animation overhangs the item: a 200×80 frame with outsets 10 and 6 gets a 220×92
            // view shifted by -10 and -6. Before layout, when the size is zero, it just fills the
            // frame.
            lp = new FrameLayout.LayoutParams(w + padH * 2, h + padV * 2);
            lp.leftMargin = -padH;
            lp.topMargin = -padV;
        } else {
            lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        }
        item.frame.addView(lottieView, lp);
        lottieView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // After a normal end, the animation view is replaced by the static selected
                // artwork before dismissing.
                if (gen != generation || root == null || item.frame == null) return;
                item.frame.removeView(lottieView);
                bindItemImage(item);
                dismiss();
            }
        });
        // node.cover is passed as the cache key for the composition.
        LottieCompositionFactory.fromJsonString(json, node.cover)
                .addListener(composition -> {
                    if (gen != generation) return;
                    // A composition with zero or negative duration is treated like a failure: the
                    // view is removed and the panel is dismissed.
                    if (root != null && composition != null && !(composition.getDuration() <= 0.0f)) {
                        lottieView.setComposition(composition);
                        lottieView.playAnimation();
                        return;
                    }
                    item.frame.removeView(lottieView);
                    bindItemImage(item);
                    dismiss();
                })
                .addFailureListener(t -> {
                    if (gen != generation) return;
                    item.frame.removeView(lottieView);
                    bindItemImage(item);
                    dismiss();
                });
    }

    /**
     * Applies the selected state: the decoded item bitmap as a stretchable background if one
     * arrived, else the choiceSelectedBackground resource, plus the selected text colour.
     */
    private void bindItemImage(ChoiceItem item) {
        if (item == null || item.frame == null) {
            return;
        }
        Context context = item.frame.getContext();
        if (item.bitmap != null) {
            item.image.setImageDrawable(null);
            item.image.setBackground(toBackgroundDrawable(context, item.bitmap));
        } else {
            item.image.setImageDrawable(null);
            item.image.setBackgroundResource(R.drawable.choiceSelectedBackground);
        }
        item.label.setTextColor(context.getResources().getColor(R.color.choiceSelectedText));
    }

    private void finishChoice(ChoiceItem item, InteractScript.Segment choice, boolean timedOut) {
        // chosen is set before anything else, so the timer finishing during a tap, or a second
        // tap, returns here.
        if (chosen) return;
        chosen = true;
        sound.stop();
        if (countDown != null) {
            countDown.cancel();
            countDown = null;
        }
        // The callback hears the selection immediately; onDismissed comes only after the animation
        // and slide-out finish.
        if (listener != null) {
            listener.onNodeSelected(choice, timedOut);
        }
        if (!timedOut) {
            vibrate();
        }
        // A null item comes from a timeout with no matching default; there is nothing to animate.
        if (item == null) {
            dismiss();
            return;
        }
        item.frame.setClickable(false);
        // Clears the unselected artwork first; bindItemImage later applies the selected artwork
        // once the animation ends or is skipped.
        resetItem(item);
        for (ChoiceItem current : items) {
            current.frame.setClickable(false);
            if (current != item) {
                current.frame.animate().alpha(0f).setDuration(200).setInterpolator(ease).start();
            }
        }
        if (showTitle) {
            titleView.animate().alpha(0f).setDuration(200).setInterpolator(ease).start();
        }
        if (lineBar != null) {
            lineBar.animate().alpha(0f).setDuration(200).setInterpolator(ease).start();
        }
        playLottie(item);
    }

    private void dismiss() {
        if (hiding) return;
        hiding = true;
        if (panel == null) {
            notifyListener();
            return;
        }
        // Waits 1000 ms, then slides the panel down by its full height over 1000 ms, and only then
        // calls onDismissed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (panel == null) {
                    notifyListener();
                    return;
                }
                panel.animate().translationY(panel.getHeight()).setDuration(1000).setInterpolator(ease)
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                notifyListener();
                            }
                        }).start();
            }
        }, 1000);
    }

    private void notifyListener() {
        if (listener != null) {
            listener.onDismissed();
        }
    }

    private void vibrate() {
        if (root == null) return;
        try {
            // Vibrates for 30 ms; any failure, such as a missing permission, is swallowed, since
            // feedback is optional.
            Vibrator vibrator = (Vibrator) root.getContext().getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(30);
            }
        } catch (Throwable ignored) {
        }
    }

    private ChoiceItem findItem(InteractScript.Segment choice) {
        if (choice == null) return null;
        for (ChoiceItem item : items) {
            // Compares by identity, so it matches only the same segment objects that were used to
            // create the items.
            if (item.choice == choice) return item;
        }
        return null;
    }

    private void resetItem(ChoiceItem item) {
        if (item == null || item.frame == null) return;
        item.image.setImageDrawable(null);
        // Only a background that came from a decoded bitmap is removed; the resource background
        // set in createItem stays.
        if (item.hasBackground) {
            item.image.setBackground(null);
        }
        item.label.setTextColor(item.frame.getResources().getColor(R.color.choiceSelectedText));
    }

    private File assetFile(String relative) {
        // Returns null when either part is empty rather than resolving against the working
        // directory.
        if (TextUtils.isEmpty(assetDir) || TextUtils.isEmpty(relative)) return null;
        return new File(assetDir, relative);
    }

    private static Drawable toBackgroundDrawable(Context context, Bitmap bitmap) {
        if (bitmap == null) return null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Stretches only about two centre pixels: width 100 gives x1 49 and x2 51. A width of 2
        // gives x1 1 and x2 1, so it falls back to a plain BitmapDrawable.
        int x1 = Math.max(width / 2 - 1, 1);
        int y1 = Math.max(height / 2 - 1, 1);
        int x2 = width - x1;
        int y2 = height - y1;
        if (x2 <= x1 || y2 <= y1) {
            return new BitmapDrawable(context.getResources(), bitmap);
        }
        byte[] ninePatch = buildNinePatchChunk(x1, y1, x2, y2);
        // A chunk the platform rejects also falls back to an unstretched BitmapDrawable; the empty
        // Rect gives zero padding.
        if (!NinePatch.isNinePatchChunk(ninePatch)) {
            return new BitmapDrawable(context.getResources(), bitmap);
        }
        return new NinePatchDrawable(context.getResources(), bitmap, ninePatch, new Rect(), null);
    }

    // 生成九宫格 chunk：中间 [x1,x2) × [y1,y2) 为可拉伸区域
    private static byte[] buildNinePatchChunk(int x1, int y1, int x2, int y2) {
        // 84 bytes hold four single bytes and twenty ints in native byte order; x1, x2, y1 and y2
        // follow the fixed leading values as they stand.
        ByteBuffer buffer = ByteBuffer.allocate(84).order(ByteOrder.nativeOrder());
        buffer.put((byte) 1);
        buffer.put((byte) 2);
        buffer.put((byte) 2);
        buffer.put((byte) 9);
        buffer.putInt(32);
        buffer.putInt(40);
        buffer.putInt(0);
        buffer.putInt(0);
        buffer.putInt(0);
        buffer.putInt(0);
        buffer.putInt(48);
        buffer.putInt(x1);
        buffer.putInt(x2);
        buffer.putInt(y1);
        buffer.putInt(y2);
        for (int i = 0; i < 9; i++) {
            buffer.putInt(1);
        }
        return buffer.array();
    }

    private static Bitmap decodeAsset(String assetDir, String fileName) {
        // Returns null for an empty name, a missing file, a decode exception, or data that
        // decodeFile cannot read.
        if (TextUtils.isEmpty(assetDir) || TextUtils.isEmpty(fileName)) return null;
        File file = new File(assetDir, fileName);
        if (!file.exists()) return null;
        try {
            return BitmapFactory.decodeFile(file.getAbsolutePath());
        } catch (Exception ignored) {
            return null;
        }
    }

    private static int parseColor(String text, int fallback) {
        if (TextUtils.isEmpty(text)) return fallback;
        String value = text.trim();
        // Accepts "0x" or "#" prefixes; eight digits lose their first two, so "0xFF336699" becomes
        // "336699" and the result is always fully opaque. "#abc" has three digits and gets the
        // fallback.
        if (value.regionMatches(true, 0, "0x", 0, 2)) {
            value = value.substring(2);
        } else if (value.startsWith("#")) {
            value = value.substring(1);
        }
        if (value.length() == 8) {
            value = value.substring(2);
        }
        if (value.length() != 6) return fallback;
        try {
            return Color.parseColor("#" + value);
        } catch (Exception ignored) {
            return fallback;
        }
    }

    /**
     * One per visible segment. createItem sets the frame, image and label; bitmap holds the
     * selected-state artwork from the asset thread, and hasBackground marks an image background
     * taken from a decoded bitmap.
     */
    private static class ChoiceItem {
        final InteractScript.Segment choice;
        FrameLayout frame;
        ImageView image;
        TextView label;
        Bitmap bitmap;
        boolean hasBackground;

        ChoiceItem(InteractScript.Segment choice) {
            this.choice = choice;
        }
    }
}
