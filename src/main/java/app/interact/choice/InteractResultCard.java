/*
 * Drives a result card view that fades in with an achievement's name, description, rate line and
 * image, and fades out when dismissed. The listener and submitted flag belong to one showing: show
 * installs them, and dismiss or hideImmediately clears both. While submitted is true, the submit
 * button is dimmed and disabled, and taps on the card neither close nor submit.
 */
package app.interact.choice;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velreren.video.child.imageloader.FrescoImageView;

import org.teldetix.video.cartoon.interact.InteractAchievement;
import org.teldetix.video.cartoon.interact.InteractScript;

import com.velreren.video.child.R;

final class InteractResultCard {
    interface ResultListener2 {
        void onClose();

        void onSubmit();
    }

    private final View root;
    private final FrescoImageView image;
    private final TextView nameText;
    private final TextView descText;
    private final TextView achievementText;
    private final View submitButton;
    /**
     * Cleared on each hide, so callbacks from an earlier showing do not fire on a later one.
     */
    private ResultListener2 listener;
    private boolean submitted;

    InteractResultCard(View rootView) {
        root = rootView;
        image = (FrescoImageView) rootView.findViewById(R.id.result_image);
        nameText = (TextView) rootView.findViewById(R.id.result_name);
        descText = (TextView) rootView.findViewById(R.id.result_desc);
        achievementText = (TextView) rootView.findViewById(R.id.result_achievement);
        submitButton = rootView.findViewById(R.id.result_submit);
        // A tap on the card notifies onClose and then dismisses; it is ignored while submitted is
        // true.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!submitted) {
                    ResultListener2 target = listener;
                    if (target != null) {
                        target.onClose();
                    }
                    dismiss();
                }
            }
        });
        // Submit only calls the listener; it neither hides the card nor sets submitted, which
        // setSubmitted does.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!submitted && listener != null) {
                    listener.onSubmit();
                }
            }
        });
    }


    private void updateButton() {
        submitButton.setEnabled(!submitted);
        // Alpha 0.6 marks the disabled state; 1.0 restores it.
        submitButton.setAlpha(submitted ? 0.6F : 1.0F);
    }

    /**
     * Acts only on a visible card. Cancelling the running animation first stops a pending fade-in
     * from fighting the fade-out. The end action hides the view and restores alpha 1, so the next
     * show starts from a known state.
     */
    void dismiss() {
        if (!isVisible()) {
            return;
        }
        listener = null;
        submitted = false;
        updateButton();
        root.animate().cancel();
        root.animate().alpha(0.0F).setDuration(200L).withEndAction(new Runnable() {
            @Override
            public void run() {
                root.setVisibility(View.GONE);
                root.setAlpha(1.0F);
            }
        }).start();
    }

    /**
     * Same reset as dismiss, but with no fade and no visibility check.
     */
    void hideImmediately() {
        listener = null;
        submitted = false;
        updateButton();
        root.animate().cancel();
        root.setVisibility(View.GONE);
        root.setAlpha(1.0F);
    }

    boolean isVisible() {
        return root.getVisibility() == View.VISIBLE;
    }

    void setSubmitted(boolean value) {
        submitted = value;
        updateButton();
    }

    /**
     * A null stage shows an empty name and description. An empty rate line is INVISIBLE rather
     * than GONE, so it keeps its space in the layout. An empty image address clears the image.
     */
    void show(InteractScript.Achievement stage, ResultListener2 resultListener) {
        listener = resultListener;
        submitted = false;
        updateButton();
        nameText.setText(stage == null ? "" : stage.thumb);
        descText.setText(stage == null ? "" : stage.description);
        String rateText = InteractAchievement.getPlainRateText(stage);
        achievementText.setText(rateText);
        achievementText.setVisibility(TextUtils.isEmpty(rateText) ? View.INVISIBLE : View.VISIBLE);
        String imageUrl = InteractAchievement.getDisplayName(stage);
        if (TextUtils.isEmpty(imageUrl)) {
            image.setImageURI((String) null);
        } else {
            image.setImageURI(imageUrl);
        }
        root.animate().cancel();
        // Starts at alpha 0 so the 200 ms fade-in always runs from fully transparent.
        root.setAlpha(0.0F);
        root.setVisibility(View.VISIBLE);
        root.animate().alpha(1.0F).setDuration(200L).start();
    }
}
