/*
 * A vertical LinearLayout that inflates an icon, a message and an action button for empty and
 * error states. showEmpty fills these and stores the listener. A click on the action calls that
 * listener, unless the button text is "登录", which opens the login flow through LoginGate instead.
 * showError shows the error string and hides the button. applyMargins casts the current layout
 * params to margin params, so it only works once the view has such params from a parent.
 */
package org.teldetix.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.FontTextView;

import app.account2.LoginGate;
import com.velreren.video.child.R;
import app.resources6.DrawableResourceIds;
import app.resources7.ResourceIdTable;
import app.resources7.ResourceIds;

public class EmptyView extends LinearLayout {
    FontTextView messageText;
    FontTextView actionButton;
    ImageView icon;
    private OnActionListener listener;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        // Inflating with this as the root attaches the layout's children directly, so bindViews
        // can find them right after.
        LayoutInflater.from(context).inflate(R.layout.empty_view_layout, this);
        bindViews();
    }

    private void bindViews() {
        icon = findViewById(R.id.emptyIcon);
        messageText = findViewById(R.id.emptyMessage);
        actionButton = findViewById(R.id.emptyAction);
        actionButton.setOnClickListener(v -> onActionClicked());

    }

    public void onActionClicked() {
        // The login text takes priority over the listener; otherwise a null listener makes the
        // click do nothing.
        if (!actionButton.getText().equals("登录")) {
            if (listener != null) {
                listener.onAction();
            }
        } else {
            LoginGate.launchLogin(getContext(), new BabelStatics());
        }
    }
    public void applyMargins(int type){
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) this.getLayoutParams();
        // Type 1 and type 2 select two margin presets; any other value leaves the margins
        // unchanged but still re-applies the params.
        if(type ==1){
            lp.topMargin =  getContext().getResources().getDimensionPixelOffset(R.dimen.emptyTopMargin);
            lp.leftMargin =  getContext().getResources().getDimensionPixelOffset(R.dimen.emptyLeftMargin);
        }else if(type ==2){
            lp.topMargin =  getContext().getResources().getDimensionPixelOffset(R.dimen.emptyTopMarginAlt);
            lp.leftMargin =  getContext().getResources().getDimensionPixelOffset(R.dimen.emptyLeftMarginAlt);
        }
        this.setLayoutParams(lp);
    }

    public void setActionBackground(int source) {
        actionButton.setBackground(getResources().getDrawable(source));
    }

    public void setActionIcon(int source) {
        // The icon goes on the left side, and its width and height are both set from the same
        // dimension.
        actionButton.setCompoundDrawablesWithIntrinsicBounds(source, 0, 0, 0);
        actionButton.setIconWidth(getResources().getDimensionPixelOffset(R.dimen.actionIconPadding));
        actionButton.setIconHeight(getResources().getDimensionPixelOffset(R.dimen.actionIconPadding));
    }

    public void showEmpty(int emptyText, int icon, int actionText, OnActionListener listener) {
        this.icon.setImageResource(icon);
        // A zero or negative id keeps the previous message.
        if (emptyText > 0) {
            messageText.setText(emptyText);
        }

        // The message colour is set only when the button is hidden; the other branch keeps
        // whatever colour the message already has.
        if (actionText == 0) {
            actionButton.setVisibility(GONE);
            messageText.setTextColor(getResources().getColor(R.color.emptyMessageText));
        } else {
            actionButton.setVisibility(VISIBLE);
            actionButton.setText(actionText);
        }
        // The background is reset on every call, replacing any set earlier through
        // setActionBackground.
        actionButton.setBackground(getResources().getDrawable(R.drawable.actionBackground));
        // The listener is replaced on each call, and null is allowed.
        this.listener = listener;
    }

    public void showError(int icon) {
        messageText.setTextColor(getResources().getColor(R.color.emptyMessageText));
        messageText.setText(R.string.emptyErrorMessage);
        this.icon.setImageResource(icon);
        // The stored listener is kept; only the button is hidden.
        actionButton.setVisibility(GONE);
    }

    public interface OnActionListener {
        void onAction();
    }
}
