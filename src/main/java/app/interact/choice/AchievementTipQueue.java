/*
 * Shows achievements one at a time as a tip that slides in from the left inside a parent view.
 * showAchievements turns ids into a queue of achievement records, inflates the tip view once and
 * starts showNextTip. Each tip stays 3000 ms; then showNextTipRunnable slides it out over 500 ms
 * and, 600 ms later, shows the next queued tip or removes the view. clearTips cancels pending
 * timers and detaches the view, so a later call inflates a fresh one.
 */
package app.interact.choice;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velreren.video.child.imageloader.FrescoImageView;

import java.util.ArrayList;
import java.util.List;

import app.condition.ViewUtils2;
import app.resources6.DrawableResourceIds;
import app.resources7.ResourceIds;
import com.velreren.video.child.R;

import org.teldetix.video.cartoon.interact.InteractAchievement;
import org.teldetix.video.cartoon.interact.InteractScript;

public class AchievementTipQueue {
    private final ViewGroup parent;
    private final List<InteractScript.Achievement> pendingAchievements =
            new ArrayList<InteractScript.Achievement>();
    /**
     * Non-null while a tip sequence is on screen; clearTips resets it to null.
     */
    private View tipView;
    /**
     * Kept in a field so that showNextTip and clearTips can cancel the post-slide-out step before
     * it runs.
     */
    private Runnable slideOutEndRunnable;
    private final Runnable showNextTipRunnable =
            new Runnable() {
                @Override
                public void run() {
                    if (tipView == null) {
                        return;
                    }
                    // Slides the current tip back out to the left by the slide distance; fillAfter
                    // keeps it off screen until the next tip animates in.
                    Animation animation = new TranslateAnimation(0f, -getSlideWidth(), 0f, 0f);
                    animation.setDuration(500L);
                    animation.setFillAfter(true);
                    tipView.startAnimation(animation);
                    slideOutEndRunnable =
                            new Runnable() {
                                @Override
                                public void run() {
                                    if (!pendingAchievements.isEmpty()) {
                                        showNextTip();
                                        return;
                                    }
                                    clearTips();
                                }
                            };
                    // 600 ms is just past the 500 ms slide-out, so the next tip starts after the
                    // old one has left.
                    tipView.postDelayed(slideOutEndRunnable, 600L);
                }
            };

    public AchievementTipQueue(ViewGroup parent) {
        this.parent = parent;
    }

    private void ensureTipView() {
        if (tipView != null) {
            return;
        }

        // The tip is inflated against parent for its layout parameters but not attached here; it
        // is then handed to ViewUtils2.setChildView.
        tipView =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.interact_achievement_tip, parent, false);
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
        tipView.setLayoutParams(params);
        ViewUtils2.setChildView(parent, tipView);
    }

    /**
     * Takes the head of the queue, binds its rate text and image, slides it in and arms the 3000
     * ms timer. Both runnables are removed first, so only one timer is live when this is called
     * again from showAchievements.
     */
    private void showNextTip() {
        if (tipView == null || pendingAchievements.isEmpty()) {
            clearTips();
            return;
        }

        InteractScript.Achievement achievement = pendingAchievements.remove(0);
        TextView tipText = tipView.findViewById(R.id.tipText);
        String tip =
                InteractAchievement.getRateText(
                        achievement, InteractAchievement.RateScene.TIP);
        tipText.setText(tip);
        // A tip with no rate text collapses the text view with GONE, leaving just the image.
        tipText.setVisibility(TextUtils.isEmpty(tip) ? View.GONE : View.VISIBLE);
        ((FrescoImageView) tipView.findViewById(R.id.tipImage))
                .setImageURI(getTipImageUrl(achievement));
        // bringToFront raises the parent within its own parent, so the tip draws above sibling
        // views.
        parent.bringToFront();
        Animation animation = new TranslateAnimation(-getSlideWidth(), 0f, 0f, 0f);
        animation.setDuration(500L);
        animation.setFillAfter(true);
        tipView.startAnimation(animation);
        tipView.removeCallbacks(showNextTipRunnable);
        tipView.removeCallbacks(slideOutEndRunnable);
        tipView.postDelayed(showNextTipRunnable, 3000L);
    }

    private float getSlideWidth() {
        return tipView.getResources()
                .getDimension(
                        R.dimen.achievement_tip_slide_distance);
    }

    /**
     * Image for a tip: startNote when it is non-empty, otherwise label, otherwise an empty string.
     * showAchievements drops any achievement for which this is empty.
     */
    private static String getTipImageUrl(InteractScript.Achievement stage) {
        if (stage == null) {
            return "";
        }
        if (!TextUtils.isEmpty(stage.startNote)) {
            return stage.startNote;
        }
        return stage.label == null ? "" : stage.label;
    }

    /**
     * Drops the queue, cancels both timers and the running animation, and calls
     * ViewUtils2.clearChild on the parent, so the next showAchievements inflates a new view.
     */
    public void clearTips() {
        pendingAchievements.clear();
        if (tipView != null) {
            tipView.removeCallbacks(showNextTipRunnable);
            tipView.removeCallbacks(slideOutEndRunnable);
            tipView.clearAnimation();
        }
        ViewUtils2.clearChild(parent);
        tipView = null;
    }

    /**
     * Builds the queue in the order of achievementIds, taking for each id the first matching
     * non-null record that has a tip image. Ids with no such match are skipped, and a repeated id
     * is queued again: ids [a, b, a] with records for a and b queue a, b, a. Any earlier queue is
     * discarded first.
     */
    public void showAchievements(
            List<String> achievementIds,
            List<InteractScript.Achievement> achievementsData) {
        if (parent == null
                || achievementIds == null
                || achievementIds.isEmpty()
                || achievementsData == null) {
            return;
        }

        pendingAchievements.clear();
        for (String achievementId : achievementIds) {
            for (InteractScript.Achievement achievementData : achievementsData) {
                if (achievementData == null
                        || !TextUtils.equals(achievementId, achievementData.id)) {
                    continue;
                }
                if (TextUtils.isEmpty(getTipImageUrl(achievementData))) {
                    continue;
                }
                pendingAchievements.add(achievementData);
                break;
            }
        }
        if (pendingAchievements.isEmpty()) {
            return;
        }

        // If a sequence is already showing, the tip view is reused, and showNextTip restarts the
        // timer on it.
        ensureTipView();
        showNextTip();
    }
}
