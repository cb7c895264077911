/*
 * Shows a timed choice question inside a parent view group and reports the chosen option through a
 * selection callback. bind() keeps only the options whose conditions pass, inflates a layout sized
 * for the screen and builds one button per option. When the duration is positive it plays the
 * question voice, and the countdown bar starts only when that voice callback fires. A tap or the
 * end of the countdown goes to selectOption, which locks the panel, reports the option at once,
 * plays a short selection effect and reports dismissal after a fixed delay. Timers, posted
 * runnables and listeners all check the shared selected and destroyed flags, so late callbacks do
 * nothing after a choice or after release().
 */
package app.interact.choice;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.velreren.video.child.imageloader.FrescoImageView;

import java.io.File;
import java.io.IOException;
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

// 说明：互动问题面板。
// 实现：这里负责加载按钮素材、播放问题语音、展示倒计时、处理选项点击，并通过回调通知选中的节点。
public class InteractPanel {
    /**
     * Cubic easing used by both the shrink half and the grow-back half of applyBounceScale.
     */
    private static final PathInterpolator SCALE_INTERPOLATOR = new PathInterpolator(0.4f, 0f, 0.2f, 1f);

    private final ViewGroup parent;
    /**
     * Index-aligned with options: items.get(i) is the button for options.get(i), which is why
     * selectOption checks both sizes.
     */
    private final List<OptionItem> items = new ArrayList<OptionItem>();
    private final List<InteractScript.Segment> options = new ArrayList<InteractScript.Segment>();
    /**
     * Its completion callback is what starts the countdown; it is stopped on selection and on
     * release.
     */
    private final TtsPlayer voicePlayer = new TtsPlayer();

    private View containerView;
    private FrescoImageView coverImage;
    private TextView titleView;
    private View timerBar;
    private LinearLayout optionsLayout;

    /**
     * Non-null only when both button bitmaps decoded; it decides between image-style and
     * Lottie-style buttons and their dimensions, and release() recycles it.
     */
    private ButtonImages images;
    private StoryNodes.SelectionCallback listener;
    private InteractScript.Episode question;
    private String basePath;
    /**
     * Set once per bind by selectOption; it blocks further taps, the timeout and a voice-triggered
     * countdown.
     */
    private boolean selected;
    /**
     * True after release(), and it stays true when bind returns early.
     */
    private boolean destroyed;
    /**
     * Makes startTimeout start the countdown at most once per bind.
     */
    private boolean timerStarted;
    /**
     * Milliseconds from StoryNodes.getDurationMillis; zero or less means no voice and no
     * countdown.
     */
    private long timerDuration = -1;
    private CountDownTimer barTimer;
    private CountDownTimer pulseTimer;
    /**
     * hideAction is created once and reused by scheduleHide; pendingAction holds the dismissal
     * runnable until hideAction or finishPending runs it.
     */
    private Runnable hideAction;
    private Runnable pendingAction;

    public InteractPanel(ViewGroup parent) {
        this.parent = parent;
    }

    // 说明：展示当前节点的互动问题。
    // 实现：过滤不可见选项后构建面板；有倒计时时先播放问题语音。
    public void bind(InteractScript.Scene scene, InteractScript.Episode episode, String basePath, Map<String, Integer> vars,
                     StoryNodes.SelectionCallback listener) {
        // Tears down any previous panel and sets destroyed, so timers and listeners from the last
        // bind stop; each early return below leaves the panel empty with destroyed still true.
        release();
        if (parent == null || episode == null || scene == null) return;
        options.clear();
        // If no option passes its conditions against vars, nothing is shown.
        options.addAll(StoryNodes.filterVisible(episode, vars));
        if (options.isEmpty()) return;

        this.listener = listener;
        this.question = episode;
        this.basePath = basePath;
        // Flags are reset only after the early returns, so a failed bind never re-enables old
        // callbacks.
        selected = false;
        destroyed = false;
        timerStarted = false;
        // Must run before buildOptions, which picks button sizes and style from whether images is
        // null.
        images = loadImages(episode.asset, basePath);

        Context context = parent.getContext();
        boolean large = DeviceUtils2.isLargeScreen();
        containerView = LayoutInflater.from(context)
            .inflate(large ? R.layout.interact_panel_large : R.layout.interact_panel, parent, false);
        coverImage = (FrescoImageView) containerView.findViewById(R.id.interactCover);
        titleView = (TextView) containerView.findViewById(R.id.interactTitle);
        timerBar = containerView.findViewById(R.id.interactTimerBar);
        optionsLayout = (LinearLayout) containerView.findViewById(R.id.interactOptionContainer);
        // Keeps the pivot at the bar's horizontal center after every layout, so the countdown's
        // scaleX shrinks it toward its middle.
        timerBar.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                       int oldRight, int oldBottom) {
                v.setPivotX((right - left) / 2f);
            }
        });

        showCover(episode.date);
        bindTitle(episode, vars);
        buildOptions(context, episode);
        ViewUtils2.setChildView(parent, containerView);
        // A clickable container consumes touches on its empty area instead of letting them reach
        // views beneath the panel.
        containerView.setClickable(true);

        timerDuration = StoryNodes.getDurationMillis(scene, episode);
        if (timerBar != null) timerBar.setScaleX(1f);
        // With no positive duration there is no voice and no countdown, so only a tap can choose.
        if (timerDuration > 0) {
            playVoice(context);
        }
    }

    // 实现：停止语音和计时器，释放按钮资源并移除面板。
    public void release() {
        // Set first, so callbacks that fire during teardown, such as a Lottie end, return early.
        destroyed = true;
        voicePlayer.stop();
        cancelCountdown();
        cancelPulseTimer();
        if (containerView != null) {
            // Removing both posted runnables drops a pending dismissal without running it when the
            // panel is released mid-animation.
            containerView.removeCallbacks(hideAction);
            containerView.removeCallbacks(pendingAction);
        }
        hideAction = null;
        pendingAction = null;
        for (OptionItem item : items) {
            item.releaseResources();
        }
        items.clear();
        options.clear();
        // Runs after the items are released, because their drawables draw these same bitmaps.
        recycleImages();
        ViewUtils2.clearChild(parent);
        containerView = null;
        coverImage = null;
        titleView = null;
        timerBar = null;
        optionsLayout = null;
        // Cleared so that no callback reaches the old listener after release.
        listener = null;
        question = null;
        basePath = null;
        selected = false;
    }

    // 实现：外部可以通过这个方法判断当前面板是否还挂在容器上。
    public boolean isShowing() {
        return ViewUtils2.isAttached(containerView, parent);
    }

    // 说明：记录一个按钮的普通图、选中图以及对应文字颜色。
    // 实现：把这些结果单独缓存起来，方便 OptionItem 在选中/取消选中之间随时切换。
    private static final class ButtonImages {
        /**
         * normalBitmap comes from asset.id and selectedBitmap from asset.url; the colors come from
         * asset.hash and asset.type, with resource colors as fallback.
         */
        final Bitmap normalBitmap;
        final Bitmap selectedBitmap;
        final int normalColor;
        final int selectedColor;

        ButtonImages(Bitmap normalBitmap, Bitmap selectedBitmap, int normalColor, int selectedColor) {
            this.normalBitmap = normalBitmap;
            this.selectedBitmap = selectedBitmap;
            this.normalColor = normalColor;
            this.selectedColor = selectedColor;
        }
    }

    // 说明：一个选项按钮。
    // 实现：有按钮素材时用 ButtonImages 绘制，否则使用 Lottie 动画。
    private final class OptionItem {
        final FrameLayout layout;
        private final ButtonImages images;
        private final ImageView iconView;
        private final TextView labelView;
        private final LottieAnimationView lottieView;
        private final StretchBitmapDrawable normalDrawable;
        private final StretchBitmapDrawable selectedDrawable;
        /**
         * True only when there are no button images and the Lottie JSON loaded without an
         * exception.
         */
        private final boolean hasLottie;
        /**
         * The listener currently registered on lottieView, kept so releaseResources can remove it.
         */
        private AnimatorListenerAdapter animatorListener;

        OptionItem(FrameLayout layout, InteractScript.Segment opt, ButtonImages images, String lottieJson,
                   String lottieBasePath, String vipImagePath, int stretchX) {
            this.layout = layout;
            this.images = images;
            layout.setSoundEffectsEnabled(false);
            layout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            iconView = (ImageView) layout.findViewById(R.id.optionIcon);
            labelView = (TextView) layout.findViewById(R.id.optionLabel);
            lottieView = (LottieAnimationView) layout.findViewById(R.id.optionLottie);
            iconView.setBackgroundColor(Color.TRANSPARENT);
            labelView.setText(opt.name);
            labelView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            // Both drawables hold the panel's bitmaps directly, so recycling them in recycleImages
            // blanks these buttons.
            if (images != null) {
                normalDrawable = new StretchBitmapDrawable(images.normalBitmap, stretchX);
                selectedDrawable = new StretchBitmapDrawable(images.selectedBitmap, stretchX);
            } else {
                normalDrawable = null;
                selectedDrawable = null;
            }
            boolean hasLottieAnimation = false;
            // If parsing throws, the Lottie view is hidden and the button keeps a plain
            // transparent icon.
            if (images == null && !TextUtils.isEmpty(lottieJson)) {
                try {
                    lottieView.setAnimationFromJson(lottieJson, lottieBasePath);
                    hasLottieAnimation = true;
                } catch (RuntimeException ignored) {
                    lottieView.setVisibility(View.GONE);
                }
            }
            hasLottie = hasLottieAnimation;
            // The badge appears only when the option type equals "vip" ignoring case and the badge
            // image resolved to a file.
            if ("vip".equalsIgnoreCase(opt.type) && !TextUtils.isEmpty(vipImagePath)) {
                FrescoImageView vipView = (FrescoImageView) layout.findViewById(R.id.optionVipBadge);
                vipView.setVisibility(View.VISIBLE);
                vipView.setImageFilePath(vipImagePath);
            }
            setSelectedState(false);
        }

        // 实现：给按钮切换选中态和图片样式。
        void setSelectedState(boolean value) {
            layout.setSelected(value);
            // The image style swaps both the stretched drawable and the label color; the Lottie
            // style just clears the icon.
            if (images != null) {
                layout.setBackground(null);
                iconView.setBackgroundColor(Color.TRANSPARENT);
                iconView.setImageDrawable(value ? selectedDrawable : normalDrawable);
                labelView.setTextColor(value ? images.selectedColor : images.normalColor);
            } else {
                iconView.setImageDrawable(null);
                iconView.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        // 实现：无按钮素材时的选中态，直接设置选中背景。
        void showSelected() {
            // Selected look for buttons without images; the Lottie start listener removes this
            // background and finishAnimation puts it back.
            layout.setSelected(true);
            layout.setBackgroundResource(R.drawable.optionSelectedBackground);
        }

        boolean playLottie() {
            // Returns false without touching the view when images exist or no animation loaded;
            // otherwise it restarts from progress 0 at normal speed.
            if (images != null || !hasLottie) return false;
            lottieView.setProgress(0f);
            lottieView.setSpeed(1f);
            lottieView.setVisibility(View.VISIBLE);
            final AnimatorListenerAdapter liveListener = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // 实现：开始播放时去掉按钮背景。
                    layout.setBackground(null);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    finishAnimation(this);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    unregisterListener(this);
                }
            };
            animatorListener = liveListener;
            lottieView.addAnimatorListener(liveListener);
            try {
                lottieView.playAnimation();
                return true;
            } catch (RuntimeException ignored) {
                unregisterListener(liveListener);
                lottieView.setVisibility(View.GONE);
                return false;
            }
        }

        private void finishAnimation(AnimatorListenerAdapter finishedListener) {
            unregisterListener(finishedListener);
            lottieView.setVisibility(View.GONE);
            // After release the button is no longer shown, so the selected background is restored
            // only while the panel is live.
            if (destroyed) return;
            layout.setBackgroundResource(R.drawable.optionSelectedBackground);
        }

        private void unregisterListener(AnimatorListenerAdapter liveListener) {
            lottieView.removeAnimatorListener(liveListener);
            // Clears the field only when the given listener is still the current one, so an older
            // listener cannot wipe a newer one.
            if (animatorListener == liveListener) animatorListener = null;
        }

        // 实现：移除监听并取消动画，再清空图片。
        void releaseResources() {
            if (animatorListener != null) {
                lottieView.removeAnimatorListener(animatorListener);
                animatorListener = null;
            }
            lottieView.cancelAnimation();
            lottieView.setImageDrawable(null);
            iconView.setImageDrawable(null);
        }

    }

    private void playVoice(Context context) {
        // The voice id comes from question.videoId; the countdown starts from the callback
        // whatever its completion flag is, unless the panel was released or already answered.
        String voiceId = question == null ? null : question.videoId;
        voicePlayer.speak(context, basePath, voiceId, completed -> {
            // 说明：语音播放回调后再启动倒计时。
            if (!destroyed && !selected) startTimeout();
        });
    }

    private void startTimeout() {
        // Runs at most once per bind, and never after a choice or release.
        if (timerStarted || destroyed || selected) return;
        timerStarted = true;
        if (timerDuration > 0) startCountdown(timerDuration);
    }

    private void showCover(String coverFile) {
        // The cover path comes from episode.date; the cover view changes only when the path
        // resolves to a regular file inside basePath.
        File cover = resolveFile(coverFile);
        if (coverImage == null || cover == null || !cover.isFile()) return;
        coverImage.setVisibility(View.VISIBLE);
        coverImage.setImageFilePath(cover.getAbsolutePath());
    }

    private void buildOptions(Context context, InteractScript.Episode episode) {
        boolean hasImages = images != null;
        boolean largeScreen = DeviceUtils2.isLargeScreen();
        Resources resources = context.getResources();
        // Four size pairs: large or normal screen, each with or without button images.
        int itemWidth = largeScreen
            ? resources.getDimensionPixelSize(hasImages ? R.dimen.largeImageOptionWidth : R.dimen.largeOptionWidth)
            : resources.getDimensionPixelSize(hasImages ? R.dimen.imageOptionWidth : R.dimen.optionWidth);
        int itemHeight = largeScreen
            ? resources.getDimensionPixelSize(hasImages ? R.dimen.largeImageOptionHeight : R.dimen.largeOptionHeight)
            : resources.getDimensionPixelSize(hasImages ? R.dimen.imageOptionHeight : R.dimen.optionHeight);
        int gap = largeScreen
            ? resources.getDimensionPixelSize(R.dimen.optionLabelTextSize)
            : resources.getDimensionPixelSize(R.dimen.optionSpacing);
        // 实现：按钮素材左右两端不拉伸部分的宽度。
        int stretchX = resources.getDimensionPixelSize(R.dimen.optionHeight);
        // 实现：有素材时不再播放 Lottie，只让按钮产生缩放回弹。
        String lottieJson = hasImages ? null : InteractJsonParser.readFileText(resolveFile(episode.cover));
        // Null unless episode.kind resolves to a regular file inside basePath, and then no VIP
        // badge is shown.
        String vipImagePath = resolveAbsolutePath(episode.kind);
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < options.size(); i++) {
            // A final copy for the click listener; it is the option's position in both options and
            // items.
            final int index = i;
            InteractScript.Segment option = options.get(i);
            FrameLayout button = (FrameLayout) inflater.inflate(R.layout.interact_option_item, optionsLayout, false);
            // On normal screens the label text size and the badge size are set in pixels, and the
            // negative margins push the badge past the button's top-right corner.
            if (!largeScreen) {
                TextView labelView = (TextView) button.findViewById(R.id.optionLabel);
                labelView.setIncludeFontPadding(false);
                labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimension(R.dimen.optionLabelTextSize));
                View vipView = button.findViewById(R.id.optionVipBadge);
                FrameLayout.LayoutParams vipParams = (FrameLayout.LayoutParams) vipView.getLayoutParams();
                vipParams.width = resources.getDimensionPixelSize(R.dimen.vipBadgeWidth);
                vipParams.height = resources.getDimensionPixelSize(R.dimen.optionLabelTextSize);
                vipParams.topMargin = -resources.getDimensionPixelSize(R.dimen.vipBadgeTopOffset);
                vipParams.rightMargin = -resources.getDimensionPixelSize(R.dimen.vipBadgeRightOffset);
                vipView.setLayoutParams(vipParams);
            }

            OptionItem item = new OptionItem(button, option, images, lottieJson, episode.cover, vipImagePath, stretchX);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemHeight);
            // Only buttons before the last get the gap, so three options give two gaps.
            if (i < options.size() - 1) params.rightMargin = gap;
            optionsLayout.addView(button, params);
            button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectOption(index, false);
                }
            });
            items.add(item);
        }
        // 实现：选中按钮缩放时会超出容器范围，需要关闭裁剪。
        optionsLayout.setClipChildren(false);
        optionsLayout.setClipToPadding(false);
    }

    private void bindTitle(InteractScript.Episode episode, Map<String, Integer> vars) {
        // The title shows only when it is non-empty and episode.tags match vars.
        boolean show = !TextUtils.isEmpty(episode.title) && ConditionParser.matchesConditionList(episode.tags, vars);
        titleView.setText(show ? episode.title : "");
        // 说明：标题为空或条件不满足时隐藏，但保留占位。
        titleView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    private void hideAllExcept(int selectedIndex) {
        // INVISIBLE keeps the layout slots, so the chosen button stays in place while the others
        // vanish.
        if (titleView != null) titleView.setVisibility(View.INVISIBLE);
        if (timerBar != null) timerBar.setVisibility(View.INVISIBLE);
        for (int i = 0; i < items.size(); i++) {
            if (i != selectedIndex) items.get(i).layout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * elapsed 0 gives 1.0 and elapsed 160 gives 0.8: the first 160 ms shrinks along the eased
     * curve. The next 200 ms grows back, so elapsed 360 or more gives 1.0 because progress is
     * clamped at 1.
     */
    private static void applyBounceScale(View view, long elapsed) {
        float scale;
        if (elapsed < 160L) {
            float progress = SCALE_INTERPOLATOR.getInterpolation(elapsed / 160f);
            scale = 1f + (-(1f - 0.8f)) * progress;
        } else {
            float progress = (float) (elapsed - 160L) / 200f;
            if (progress > 1f) progress = 1f;
            progress = SCALE_INTERPOLATOR.getInterpolation(progress);
            scale = 0.8f + (1f - 0.8f) * progress;
        }
        view.setScaleX(scale);
        view.setScaleY(scale);
    }

    private ButtonImages loadImages(InteractScript.Asset asset, String basePath) {
        // Both image fields must be set and both files must resolve inside basePath, or the panel
        // falls back to Lottie-style buttons.
        if (asset == null || TextUtils.isEmpty(asset.id) || TextUtils.isEmpty(asset.url)) return null;
        File normal = resolveFileUnder(basePath, asset.id);
        File selected = resolveFileUnder(basePath, asset.url);
        if (normal == null || selected == null) return null;

        Bitmap normalBitmap = null;
        Bitmap selectedBitmap = null;
        try {
            normalBitmap = BitmapFactory.decodeFile(normal.getAbsolutePath());
            selectedBitmap = BitmapFactory.decodeFile(selected.getAbsolutePath());
        } catch (RuntimeException | OutOfMemoryError ignored) {
            selectedBitmap = null;
        }
        if (normalBitmap == null || selectedBitmap == null) {
            if (normalBitmap != null) normalBitmap.recycle();
            if (selectedBitmap != null) selectedBitmap.recycle();
            return null;
        }

        Resources resources = parent.getContext().getResources();
        int normalColor = parseColor(asset.hash, resources.getColor(R.color.optionTextNormal));
        int selectedColor = parseColor(asset.type, resources.getColor(R.color.optionTextSelected));
        return new ButtonImages(normalBitmap, selectedBitmap, normalColor, selectedColor);
    }

    private void recycleImages() {
        if (images == null) return;
        // The isRecycled checks make repeated calls harmless, and nulling images stops later use
        // of recycled bitmaps.
        if (images.normalBitmap != null && !images.normalBitmap.isRecycled()) images.normalBitmap.recycle();
        if (images.selectedBitmap != null && !images.selectedBitmap.isRecycled()) images.selectedBitmap.recycle();
        images = null;
    }

    private void selectDefault() {
        if (selected || destroyed) return;
        // If StoryNodes.indexOfDefault finds no default it returns a negative index, and the panel
        // then stays open with an empty bar.
        int index = StoryNodes.indexOfDefault(options);
        if (index >= 0) selectOption(index, true);
    }

    private void selectOption(int index, boolean timeout) {
        // Rejects a second choice, a released panel and any index outside either list.
        if (selected || destroyed || index < 0 || index >= options.size() || index >= items.size()) return;
        // Set before any callback runs, so a re-entrant tap or timeout returns at the guard.
        selected = true;
        voicePlayer.stop();
        cancelCountdown();
        setOptionsEnabled(false);

        InteractScript.Segment option = options.get(index);
        // Reported before the animation; timeout is true only when called from selectDefault.
        if (listener != null) listener.onNodeSelected(option, timeout);
        playSelection(index, new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onDismissed();
            }
        });
    }

    private void setOptionsEnabled(boolean enabled) {
        for (OptionItem item : items) {
            item.layout.setEnabled(enabled);
            item.layout.setClickable(enabled);
        }
    }

    private void startCountdown(final long duration) {
        // Each tick sets scaleX to remaining/duration; for example, 5000 ms with 2500 ms left
        // gives 0.5. Ticks come every 50 ms.
        if (destroyed || selected || timerBar == null || duration <= 0) return;
        cancelCountdown();
        timerBar.setScaleX(1f);
        barTimer = new CountDownTimer(duration, 50) {
            @Override
            public void onTick(long remaining) {
                if (destroyed || selected || timerBar == null) return;
                // 说明：倒计时条按剩余时长缩放。
                timerBar.setScaleX((float) remaining / duration);
            }

            @Override
            public void onFinish() {
                if (destroyed || selected) return;
                // The last tick may not reach zero, so the bar is forced empty before the default
                // is chosen.
                if (timerBar != null) timerBar.setScaleX(0f);
                selectDefault();
            }
        };
        barTimer.start();
    }

    private void playSelection(int index, Runnable action) {
        // With no button to animate, the dismissal runs at once instead of after a delay.
        if (destroyed || index < 0 || index >= items.size()) {
            if (action != null) action.run();
            return;
        }
        final OptionItem item = items.get(index);
        pendingAction = action;
        hideAllExcept(index);
        long delay;
        // The Lottie style waits 1000 ms; the image style waits 360 ms, the same length as the
        // pulse timer in animateSelectedItem.
        if (images == null) {
            item.showSelected();
            item.playLottie();
            delay = 1000L;
        } else {
            // 实现：有按钮素材时不播 Lottie，只用选中态和短促缩放回弹。
            item.setSelectedState(true);
            animateSelectedItem(item.layout);
            delay = 360L;
        }
        scheduleHide(delay);
    }

    private void scheduleHide(long delay) {
        // Without a container there is nothing to post to, so the pending action runs immediately.
        if (containerView == null || delay <= 0) {
            finishPending();
            return;
        }
        if (hideAction == null) {
            hideAction = new Runnable() {
                @Override
                public void run() {
                    finishPending();
                }
            };
        }
        // Removing first keeps at most one scheduled hide when this is called again.
        containerView.removeCallbacks(hideAction);
        containerView.postDelayed(hideAction, delay);
    }

    // 实现：结束选中动画并执行待处理的回调。
    private void finishPending() {
        cancelPulseTimer();
        if (containerView != null) containerView.removeCallbacks(hideAction);
        // pendingAction is cleared before it runs, so a second call does nothing.
        Runnable action = pendingAction;
        pendingAction = null;
        if (action != null) action.run();
    }

    private void cancelCountdown() {
        if (barTimer != null) {
            barTimer.cancel();
            barTimer = null;
        }
    }

    private void cancelPulseTimer() {
        if (pulseTimer != null) {
            pulseTimer.cancel();
            pulseTimer = null;
        }
    }

    private void animateSelectedItem(final View view) {
        if (view == null) return;
        cancelPulseTimer();
        // A hardware layer is used for the scaling frames, and onFinish turns it off again.
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        view.setPivotX(view.getWidth() / 2f);
        view.setPivotY(view.getHeight() / 2f);
        // 实现：先缩小再回弹，结束后恢复原始尺寸并关闭硬件层。
        pulseTimer = new CountDownTimer(360L, 16L) {
            @Override
            public void onTick(long remaining) {
                if (destroyed || view.getParent() == null) return;
                applyBounceScale(view, 360L - remaining);
            }

            @Override
            public void onFinish() {
                // Scale and layer are reset only while the view is still attached.
                if (view.getParent() == null) return;
                view.setScaleX(1f);
                view.setScaleY(1f);
                view.setLayerType(View.LAYER_TYPE_NONE, null);
            }
        };
        pulseTimer.start();
    }

    // 说明：解析十六进制颜色字符串。
    // 实现：兼容 0x、# 前缀和无前缀的写法，并在失败时返回传入的默认颜色。
    private static int parseColor(String value, int fallback) {
        if (TextUtils.isEmpty(value)) {
            return fallback;
        }
        String color = value.trim();
        // "0xFF8800" or "0XFF8800" becomes "#FF8800", and "ff112233" becomes "#ff112233"; "#abc"
        // or "red" fail the 6-or-8-digit check and return fallback.
        if (color.regionMatches(true, 0, "0x", 0, 2)) {
            color = "#" + color.substring(2);
        } else if (!color.startsWith("#") && (color.matches("[0-9a-fA-F]{6}") || color.matches("[0-9a-fA-F]{8}"))) {
            color = "#" + color;
        }
        try {
            if (color.matches("#[0-9a-fA-F]{6}") || color.matches("#[0-9a-fA-F]{8}")) {
                return Color.parseColor(color);
            }
        } catch (IllegalArgumentException ignored) {
            // 颜色无效时使用默认颜色。
        }
        return fallback;
    }

    private File resolveFile(String relative) {
        // Resolves against the current basePath, so it returns null after release() clears
        // basePath.
        return resolveFileUnder(basePath, relative);
    }

    // 实现：解析为绝对路径；文件不存在或不在脚本目录内时返回 null。
    private String resolveAbsolutePath(String relative) {
        File resolved = resolveFile(relative);
        return resolved == null ? null : resolved.getAbsolutePath();
    }

    // 实现：脚本字段是包内相对路径，必须确认最终规范路径仍在当前脚本目录内。
    private static File resolveFileUnder(String base, String relative) {
        if (TextUtils.isEmpty(base)
            || TextUtils.isEmpty(relative)
            || relative.startsWith("/")
            || relative.startsWith("http://")
            || relative.startsWith("https://")) {
            return null;
        }
        // Backslashes become slashes first, so a segment such as "a\..\b" is rejected too.
        for (String part : relative.replace('\\', '/').split("/")) {
            if ("..".equals(part)) return null;
        }
        try {
            // Canonical paths resolve links and dots, and the separator in the prefix test stops
            // "/base-other" from passing as inside "/base". For example, "img/a.png" under
            // "/data/s" resolves to "/data/s/img/a.png".
            File root = new File(base).getCanonicalFile();
            File file = new File(base, relative).getCanonicalFile();
            String rootPath = root.getPath();
            if (file.getPath().equals(rootPath) || file.getPath().startsWith(rootPath + File.separator)) {
                // Directories and missing files return null.
                return file.isFile() ? file : null;
            }
        } catch (IOException ignored) {
            return null;
        }
        return null;
    }
}
