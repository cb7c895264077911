/*
 * Builds and manages a single popup for an interactive choice inside a container. show discards
 * any earlier popup, inflates the large or normal layout, fills the title and remaining-count
 * line, wires the buttons to the listener and attaches the view. refreshCounter later rewrites
 * only the title and counter of the popup already shown. clear detaches the popup and forgets the
 * listener and title. The icon is loaded with rounded corners whose radius depends on screen size.
 */
package app.interact.choice;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.TextView;

import com.velreren.video.child.imageloader.FrescoImageView;

import org.teldetix.video.cartoon.interact.InteractScript;

import app.condition.ViewUtils2;
import app.resources7.ResourceIdTable;
import app.resources7.ResourceIds;
import com.velreren.video.child.R;
import utils.DeviceUtils;

public class InteractTipView {
    public interface InteractListener {
        void onCancel();
        void onConfirm();
    }

    private final ViewGroup container;
    private View popupView;
    private InteractListener listener;
    /**
     * Label of the current choice; when empty, the default title resource is used instead.
     */
    private String title;

    public InteractTipView(ViewGroup container) {
        this.container = container;
    }

    /**
     * The title always goes through the format resource. The counter is hidden when total is 0 or
     * less; otherwise remaining is total minus current, floored at 0. For example, current 2 of
     * total 5 shows 3 through the format string, while current 5 or more shows the done text.
     */
    private void updateCounter(int current, int total) {
        View view = popupView;
        if (view == null) {
            return;
        }
        Context context = view.getContext();
        TextView titleView = popupView.findViewById(R.id.tip_title);
        TextView counterView = popupView.findViewById(R.id.tip_counter);
        String cp = TextUtils.isEmpty(title) ? context.getString(R.string.interact_tip_default_title) : title;
        titleView.setText(context.getString(R.string.interact_tip_title_format, cp));
        if (total <= 0) {
            counterView.setVisibility(View.GONE);
        } else {
            int remaining = Math.max(0, total - current);
            counterView.setVisibility(View.VISIBLE);
            if (remaining <= 0) {
                counterView.setText(R.string.interact_tip_counter_done);
            } else {
                counterView.setText(context.getString(R.string.interact_tip_counter_format, remaining));
            }
        }
    }

    private void showIcon(final String imageUrl) {
        if (popupView == null) return;
        FrescoImageView imageView = popupView.findViewById(R.id.tip_icon);
        // The same radius feeds both the image's own corner setting and the outline clip below.
        final float radius = popupView.getResources().getDimension(
                DeviceUtils.isLargeScreen() ? R.dimen.tip_icon_radius_large : R.dimen.tip_icon_radius);
        imageView.setCornersRadius2(radius);
        imageView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, Math.max(view.getWidth(), 0), Math.max(view.getHeight(), 0), radius);
            }
        });
        imageView.setClipToOutline(true);
        // An empty address leaves the image as inflated.
        if (!TextUtils.isEmpty(imageUrl)) {
            imageView.setImageUrl(imageUrl);
        }
    }

    public void clear() {
        ViewUtils2.clearChild(container);
        popupView = null;
        listener = null;
        title = null;
    }

    /**
     * Asks ViewUtils2 about the current popup and container; after clear, the popup passed is
     * null.
     */
    public boolean isShowing() {
        return ViewUtils2.isAttached(popupView, container);
    }

    public void show(InteractScript.Choice choice, int current, int total, boolean showCloseIcon, InteractListener listener) {
        // Clearing first also drops the old listener, so an early return below leaves neither a
        // popup nor a listener.
        clear();
        if (container == null) return;
        if (choice == null) return;
        this.listener = listener;
        title = choice.label;
        Context context = container.getContext();
        int resourceId = DeviceUtils.isLargeScreen() ?
                R.layout.interact_tip_large : R.layout.interact_tip;
        popupView = LayoutInflater.from(context).inflate(resourceId, container, false);
        updateCounter(current, total);
        // The close icon is only hidden, not unwired; its click goes to onConfirm.
        View closeButton = popupView.findViewById(R.id.tip_close);
        closeButton.setVisibility(showCloseIcon ? View.VISIBLE : View.GONE);
        TextView detailButton = popupView.findViewById(R.id.tip_detail);
        // Underlines the detail text by adding the flag to the paint flags it already has.
        detailButton.setPaintFlags(detailButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        View resetButton = popupView.findViewById(R.id.tip_reset);
        // The reset button maps to onCancel. Each click reads the listener field at that moment,
        // so after clear neither button reaches a listener.
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InteractListener target = InteractTipView.this.listener;
                if (target != null) target.onCancel();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InteractListener target = InteractTipView.this.listener;
                if (target != null) target.onConfirm();
            }
        });
        ViewUtils2.setChildView(container, popupView);
        // The icon is loaded after attaching, using the choice's text field as the image address.
        showIcon(choice.text);
    }

    /**
     * Updates only an existing popup; before show or after clear it does nothing.
     */
    public void refreshCounter(int current, int total) {
        updateCounter(current, total);
    }
}
