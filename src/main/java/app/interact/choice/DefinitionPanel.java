/*
 * Builds a playback-definition badge inside a supplied container on first use and keeps it in step
 * with the current rate, an optional tip text and a locked flag. The first call to show,
 * showDefinition or showRate inflates the layout once, using the large or normal variant by screen
 * size. That call also wires the close and panel clicks to the listener and caches the child
 * views; reset drops that cache, so the next call inflates afresh. While locked, both the tip and
 * the clickable panel are hidden, and each path that changes content ends by re-applying
 * visibility so the lock is kept. hide and show only toggle the container itself.
 */
package app.interact.choice;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.teldetix.video.mode.FenleNex;

import app.globals.AppContext;
import app.condition.ViewUtils2;
import app.merch.PlayDataCenter;
import app.merch.PlayerSessionManager;
import app.player.util.PlayerSettingsUtils;
import com.velreren.video.child.R;
import app.resources7.ResourceIds;
import utils.DeviceUtils;
import app.util6.TextHelper;
import dlna.DlnaUtils;

public class DefinitionPanel {
    private final ViewGroup container;
    /**
     * Key passed to the play data and session singletons to pick which player's state is read.
     */
    private final int type;
    private final DefinitionListener listener;
    private View rootView;
    private TextView tipText;
    /**
     * Tip text kept even before inflation, so setText may be called first and is applied once the
     * tip view exists; setText never stores null here.
     */
    private String text = "";
    private View panelView;
    private TextView definitionText;
    private ImageView iconView;
    /**
     * When true, hides both the tip and the panel, whatever their content.
     */
    private boolean locked;

    public interface DefinitionListener {
        void onClose();
        void onPanelClick(View view);
    }

    public DefinitionPanel(ViewGroup container, int type, DefinitionListener listener) {
        this.container = container;
        this.type = type;
        this.listener = listener;
    }

    /**
     * Does nothing until inflated. Lock wins over content; otherwise the tip shows only for
     * non-empty text, e.g. setText("") hides it.
     */
    private void updateTipText() {
        if (tipText == null) return;
        tipText.setText(text);
        if (locked) {
            tipText.setVisibility(View.GONE);
        } else {
            tipText.setVisibility(TextHelper.isNullString(text) ? View.GONE : View.VISIBLE);
        }
    }

    private void refreshViews() {
        updateTipText();
        updatePanelVisibility();
    }

    private void updatePanelVisibility() {
        if (panelView != null) {
            panelView.setVisibility(locked ? View.GONE : View.VISIBLE);
        }
    }

    private void ensureInflated() {
        // Inflates at most once between resets; with a null container every view stays null, so
        // the callers' null checks return early.
        if (rootView != null || container == null) return;
        int resourceId = DeviceUtils.isLargeScreen() ?
                R.layout.interact_definition_panel_large : R.layout.interact_definition_panel;
        rootView = LayoutInflater.from(container.getContext()).inflate(resourceId, container, false);
        // Clears the container so this panel is its only child.
        container.removeAllViews();
        container.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ViewUtils2.enableHardwareLayer(rootView);
        rootView.setClickable(true);
        View closeButton = rootView.findViewById(R.id.definition_close);
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onClose();
                }
            });
        }
        tipText = rootView.findViewById(R.id.definition_tip);
        updateTipText();
        panelView = rootView.findViewById(R.id.definition_panel);
        definitionText = rootView.findViewById(R.id.definition_text);
        iconView = rootView.findViewById(R.id.definition_icon);
        if (panelView != null) {
            panelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onPanelClick(panelView);
                }
            });
        }
        // Applies the lock and tip state that may have been set before inflation.
        refreshViews();
    }

    /**
     * Chooses between an image badge and a text label: rate 2048 uses one of two icons depending
     * on isZqyh; otherwise is1080P uses the 1080p icon, and any other case shows text. The text
     * comes from DlnaUtils when this type's player is looping, else from the rate's string
     * resource, with a fixed fallback label when empty.
     */
    public void showDefinition(int rate, boolean isZqyh, boolean is1080P) {
        ensureInflated();
        // Returns quietly when there is no container or the layout lacks these views.
        if (definitionText == null || iconView == null) return;
        if (rate == 2048) {
            definitionText.setVisibility(View.GONE);
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(isZqyh ? R.drawable.ic_rate_2048_zqyh : R.drawable.ic_rate_2048);
        } else {
            if (is1080P) {
                definitionText.setVisibility(View.GONE);
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(R.drawable.ic_rate_1080p);
            } else {
                definitionText.setVisibility(View.VISIBLE);
                String text = PlayDataCenter.getInstance(type).isLooping() ?
                        DlnaUtils.getRateLabel(rate) : AppContext.getContext().getResources().getString(PlayerSettingsUtils.getRateIconResId(rate));
                if (TextHelper.isNullString(text)) text = "清晰度";
                definitionText.setText(text);
                iconView.setVisibility(View.GONE);
            }
        }
        // Re-applies the lock after content changes.
        updatePanelVisibility();
    }

    public void hide() {
        if (container != null) container.setVisibility(View.GONE);
    }

    /**
     * A null rate falls back to the session's current rate for this type; if that is also null,
     * the fallback label is shown, hidden while locked.
     */
    public void showRate(FenleNex rate) {
        ensureInflated();
        if (definitionText == null || iconView == null) return;
        if (rate == null) {
            rate = PlayerSessionManager.sharedInstance().getCurrentRate(type);
        }
        if (rate == null) {
            definitionText.setText("清晰度");
            iconView.setVisibility(View.GONE);
            definitionText.setVisibility(locked ? View.GONE : View.VISIBLE);
            updatePanelVisibility();
        } else {
            showDefinition(rate.getRate(), rate.getIsZQYH(), rate.is1080P());
        }
    }

    /**
     * Drops every cached view and resets tip text and lock, so the next show inflates a fresh
     * layout.
     */
    public void reset() {
        hide();
        if (container != null) container.removeAllViews();
        rootView = null;
        tipText = null;
        text = "";
        panelView = null;
        definitionText = null;
        iconView = null;
        locked = false;
    }

    public void setText(String value) {
        text = value == null ? "" : value;
        updateTipText();
    }

    public void setLocked(boolean value) {
        locked = value;
        refreshViews();
    }

    /**
     * Order matters: inflate, fill from the current rate, re-apply tip and lock, and only then
     * reveal the container.
     */
    public void show() {
        ensureInflated();
        showRate(null);
        refreshViews();
        if (container != null) container.setVisibility(View.VISIBLE);
    }
}
