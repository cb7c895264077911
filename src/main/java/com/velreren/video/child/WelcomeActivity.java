package com.velreren.video.child;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.velreren.video.child.view.PrivacyDialog2;

import app.mode.PrefsStore;
import app.util6.ScreenUtils;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * The launcher. On a first run it holds the privacy consent (PrivacyDialog2); then it asks for the
 * phone-state permission, with the explanation banner (ll_permission_desc) shown while the system
 * asks, and goes on to MainActivity with the data it was started with. Started by RouterActivity
 * (extra "fromRouter") it only answers for the consent: RESULT_OK once accepted, and the router
 * carries on routing itself.
 */
public class WelcomeActivity extends FragmentActivity {

    private static final int PERMISSION_REQUEST_CODE = 100;
    private static final String MAIN_ACTIVITY = "com.velreren.video.child.MainActivity";

    LinearLayout ll_permission_desc;
    TextView tv_p_title;
    TextView tv_p_desc;

    private Unbinder unbinder;
    private boolean fromRouter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        unbinder = ButterKnife.bind(this);
        ll_permission_desc.setVisibility(View.GONE);
        fromRouter = getIntent().getBooleanExtra("fromRouter", false);
        // The consent dialog sizes itself from the screen metrics, which the app's base screens
        // measure; the welcome screen comes first, so it measures them itself.
        ScreenUtils.getInstance().initScreenSize(this, getResources(), false);
        // HAS_PRIVACY_SHOW stays true (its default) until the consent is accepted.
        if (PrefsStore.getBoolean(this, "HAS_PRIVACY_SHOW", true)) {
            showPrivacy();
        } else {
            onPrivacyAccepted();
        }
    }

    /**
     * PrivacyDialog2 writes the consent flags itself before it reports the choice; declining
     * closes the welcome screen (a router caller gets RESULT_CANCELED).
     */
    private void showPrivacy() {
        PrivacyDialog2 privacyDialog = new PrivacyDialog2();
        privacyDialog.setListener(hasAccepted -> {
            if (hasAccepted) {
                onPrivacyAccepted();
            } else {
                finish();
            }
        });
        privacyDialog.show(getSupportFragmentManager(), "WelcomePrivacyDialog");
    }

    private void onPrivacyAccepted() {
        if (fromRouter) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        requestStartPermission();
    }

    /**
     * Below API 23, or when the permission is already held, there is nothing to ask and the home
     * screen follows at once.
     */
    private void requestStartPermission() {
        String permission = Manifest.permission.READ_PHONE_STATE;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            startMain();
            return;
        }
        tv_p_title.setText(R.string.welcome_permission_phone_title);
        tv_p_desc.setText(R.string.welcome_permission_phone_desc);
        ll_permission_desc.setVisibility(View.VISIBLE);
        requestPermissions(new String[]{permission}, PERMISSION_REQUEST_CODE);
    }

    /**
     * The home screen follows whether or not the permission was granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST_CODE) {
            return;
        }
        ll_permission_desc.setVisibility(View.GONE);
        startMain();
    }

    /**
     * MainActivity is named, as ProxyBaseApplication names it for postSplashActivity; the data
     * the welcome screen was started with (AppUtil.startWelcomeActivity) goes along.
     */
    private void startMain() {
        Intent intent = new Intent();
        intent.setClassName(getPackageName(), MAIN_ACTIVITY);
        Uri data = getIntent().getData();
        if (data != null) {
            intent.setData(data);
        }
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }
}
