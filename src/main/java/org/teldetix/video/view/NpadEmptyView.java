/*
 * A vertical LinearLayout that inflates an icon, a message and a login button for an empty page.
 * showEmpty switches it to the plain empty-content look with the given icon and hides the button,
 * while setErrorImage swaps only the icon. A tap on the button starts the login flow only while
 * the button text reads 登录.
 */
package org.teldetix.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.FontTextView;

import app.account2.LoginGate;
import app.resources7.ResourceIdTable;
import app.resources7.ResourceIds;
import com.velreren.video.child.R;

/**
 *游客态空白页
 */
public class NpadEmptyView extends LinearLayout {

    ImageView iconView;

    FontTextView emptyText;

    FontTextView loginButton;

    private void bindViews() {
        iconView = (ImageView) findViewById(R.id.emptyIcon);
        emptyText = (FontTextView) findViewById(R.id.emptyText);
        loginButton = (FontTextView) findViewById(R.id.loginButton);
        // Clicks are routed through onLoginClick, which checks the button text before acting.
        loginButton.setOnClickListener(v -> onLoginClick());
    }

    public void onLoginClick() {
        // The displayed text is compared with the literal, so with any other label the tap does
        // nothing.
        if (!loginButton.getText().equals("登录")) {
            return;
        }
        // A fresh statistics object is passed on each tap.
        LoginGate.launchLogin(getContext(), new BabelStatics());
    }

    public NpadEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        // Inflated into this layout, so bindViews can look the children up on the view itself.
        LayoutInflater.from(context).inflate(R.layout.npad_empty_layout, this);
        bindViews();
    }

    public NpadEmptyView(Context context) {
        this(context, null);
    }

    public void showEmpty(int resourceId){
        emptyText.setTextColor(getResources().getColor(R.color.emptyMessageText));
        // showEmpty always uses the emptyTip string and message color; only the icon comes from
        // the caller.
        emptyText.setText(R.string.emptyTip);
        iconView.setImageResource(resourceId);
        loginButton.setVisibility(View.GONE);

    }

    /** Shows resourceId as the icon image; the text and the login button stay as they are. */
    public void setErrorImage(int resourceId) {
        iconView.setImageResource(resourceId);
    }


}
