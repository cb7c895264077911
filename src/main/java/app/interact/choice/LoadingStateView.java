/*
 * Puts a loading spinner or a retry view into a host container. The layout is inflated into the
 * container on first use, after which calls only switch visibility between the two states.
 * showLoading and showError also hide two overlay views, found through the container's root view,
 * while the shared loading overlay is visible. hide collapses the container without inflating
 * anything.
 */
package app.interact.choice;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velreren.video.child.view.CommonAnimLoadingView;

import app.condition.ViewUtils2;
import com.velreren.video.child.R;

public final class LoadingStateView {
    private final ViewGroup container;
    private View contentView;
    private CommonAnimLoadingView loadingView;
    private TextView retryView;

    public LoadingStateView(ViewGroup container) {
        this.container = container;
        ViewUtils2.enableHardwareLayer(container);
    }

    /**
     * Inflates once per instance and replaces whatever the container held. Returns false only when
     * there is no container, which turns the show methods into no-ops.
     */
    private boolean ensureInflated() {
        if (container == null) {
            return false;
        }

        if (contentView != null) {
            return true;
        }

        contentView =
                LayoutInflater.from(container.getContext())
                        .inflate(R.layout.interact_loading_layout, container, false);
        loadingView = contentView.findViewById(R.id.loadingView);
        retryView = contentView.findViewById(R.id.retryView);
        container.removeAllViews();
        container.addView(contentView);
        return true;
    }

    /**
     * Takes an Activity, whose decor view is searched, or a View, whose root view is searched; any
     * other object, or an activity without a window, does nothing. The top and bottom overlays are
     * hidden only while loadingOverlay is present and visible.
     */
    public static void hideLoadingOverlays(Object hostOrView) {
        View root = resolveRootView(hostOrView);
        if (root == null) {
            return;
        }

        View overlay = root.findViewById(R.id.loadingOverlay);
        if (overlay != null && overlay.getVisibility() == View.VISIBLE) {
            hideView(root.findViewById(R.id.overlayTop));
            hideView(root.findViewById(R.id.overlayBottom));
        }
    }

    private static void hideView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    private static View resolveRootView(Object hostOrView) {
        if (hostOrView instanceof Activity) {
            Activity activity = (Activity) hostOrView;
            if (activity.getWindow() == null) {
                return null;
            }
            return activity.getWindow().getDecorView();
        }

        if (hostOrView instanceof View) {
            return ((View) hostOrView).getRootView();
        }

        return null;
    }

    /**
     * Also drops the retry listener so the retry view no longer holds the action; the views stay
     * inflated for the next show call.
     */
    public void hide() {
        if (container == null) {
            return;
        }

        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (retryView != null) {
            retryView.setOnClickListener(null);
            retryView.setVisibility(View.GONE);
        }
        container.setVisibility(View.GONE);
    }

    /**
     * A null retryAction leaves the retry view visible but without a click listener.
     */
    public void showError(final Runnable retryAction) {
        if (!ensureInflated()) {
            return;
        }

        loadingView.setVisibility(View.GONE);
        retryView.setVisibility(View.VISIBLE);
        retryView.setOnClickListener(
                retryAction == null
                        ? null
                        : new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                retryAction.run();
                            }
                        });
        container.setVisibility(View.VISIBLE);
        hideLoadingOverlays(container);
    }

    /**
     * Clears any retry action left over from showError before showing the spinner.
     */
    public void showLoading() {
        if (!ensureInflated()) {
            return;
        }

        retryView.setVisibility(View.GONE);
        retryView.setOnClickListener(null);
        loadingView.setVisibility(View.VISIBLE);
        container.setVisibility(View.VISIBLE);
        hideLoadingOverlays(container);
    }
}
