/*
 * Transition screen shown while a route is looked up from a registry entry. onCreate reads the
 * registry id and JSON from intent extras and finishes at once if either is missing. Otherwise it
 * shows the progress view, hides the action button and calls updateDynamicRoutes. Tapping the
 * action button repeats that same toggle and call. updateDynamicRoutes reports a
 * RouteNotFoundException naming the registry id and then asks the ActivityRouter singleton for its
 * dynamic router.
 */
package org.velreren.video.router.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import org.velreren.video.router.exception.RouteNotFoundException;
import org.velreren.video.router.router.ActivityRouter;
import org.velreren.video.router.utils.ErrorReporter;
import org.velreren.video.router.utils.IntentUtils;
import org.velreren.video.router.utils.Logger2;

import com.velreren.video.child.R;

/**
 * 动态路由的过渡页面
 */
public class TransitionActivity extends FragmentActivity implements View.OnClickListener {

    private View progressView;
    private View actionButton;

    private String registryId;
    private String registryJson;

    /**
     * The report message embeds registryId, so a null id appears as "Route null not found".
     */
    private void updateDynamicRoutes(Context context, String registryId, String registryJson) {
        ErrorReporter.report(new RouteNotFoundException("Route " + registryId + " not found"), "update dynamic schemes");
        ActivityRouter.getInstance().getDynamicRouter();
    }

    /**
     * Must run after setContentView, because findViewById searches the inflated layout.
     * Registering the listener assumes ACTION_BUTTON exists there.
     */
    private void bindViews() {
        progressView = findViewById(R.id.PROGRESS_VIEW);
        actionButton = findViewById(R.id.ACTION_BUTTON);
        actionButton.setOnClickListener(this);
    }

    /**
     * The null check makes this, and setProgressVisible, a no-op if called before bindViews. GONE
     * also frees the layout space, unlike INVISIBLE.
     */
    private void setButtonVisible(boolean visible) {
        if (actionButton != null) {
            actionButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void setProgressVisible(boolean visible) {
        if (progressView != null) {
            progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The id check keeps other views that might share this listener from triggering a route
        // update.
        if (v.getId() == R.id.ACTION_BUTTON) {
            setProgressVisible(true);
            setButtonVisible(false);
            updateDynamicRoutes(this, registryId, registryJson);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.TRANSITION_ACTIVITY);
        bindViews();
        registryId = IntentUtils.getStringExtra(getIntent(), "PARAM_REGISTRY_ID");
        registryJson = IntentUtils.getStringExtra(getIntent(), "PARAM_REGISTRY_JSON");

        // TextUtils.isEmpty treats null and "" alike, so an absent extra ends the activity before
        // any view is toggled.
        if (TextUtils.isEmpty(registryId) || TextUtils.isEmpty(registryJson)) {
            Logger2.error("TransitionActivity", "Invalid Intent parameters, key=" + registryId + ", json=" + registryJson);
            finish();
            return;
        }

        setProgressVisible(true);
        setButtonVisible(false);

        updateDynamicRoutes(this, registryId, registryJson);
    }
}
