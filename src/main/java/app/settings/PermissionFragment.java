/*
 * Shows the camera, storage and microphone permission rows, each with a status line and a
 * privacy-policy link. onResume rechecks each permission and sets its row to opened or closed, so
 * changes made in system settings show up on return. Tapping a row sends a pingback and opens the
 * app's permission settings. initLinks turns a fixed phrase in each explanatory string into a
 * clickable span that opens the matching policy page.
 */
package app.settings;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import app.globals.AppContext;
import app.pingback3.PingbackHelper;
import app.util6.AdPingbackSender;
import app.util6.DeviceUtils2;
import app.util6.PermissionHelper2;
import app.util6.ResourceUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class PermissionFragment extends BaseSettingsFragment {
    TextView[] itemViews;
    TextView titleView;
    TextView hintView;
    TextView[] linkViews;
    /**
     * Shares one index order with permissionTextRes, privacyUrls, itemViews and linkViews: 0 is
     * camera, 1 storage, 2 audio. Reordering one array alone pairs rows with the wrong permission
     * or link.
     */
    private static final String[] permissions = {
    "android.permission.CAMERA",
    "android.permission.WRITE_EXTERNAL_STORAGE",
    "android.permission.RECORD_AUDIO"
};

private static final int[] permissionTextRes = {2131822062, 2131822072, 2131822060};

    private final String[] privacyUrls  = {
            "https://docs.example/cartoon_permission/camera_permission.html",
            "https://docs.example/cartoon_permission/storage_permission.html",
            "https://docs.example/cartoon_permission/audio_permission.html"
    };

    private void openAppSettings() {
        PermissionHelper2.gotoPermissionSettings(this.getActivity());
    }

    private void openWebPage(String url, String title) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        // cross is "1" on large screens and "0" otherwise. The LinkedHashMap keeps insertion order
        // when the parameters are passed to the web page opener.
        params.put("cross", DeviceUtils2.isLargeScreen() ? "1" : "0");
        params.put("useNewSettingTitleStyle", "true");
        AdPingbackSender.openWebPage(AppContext.getContext(), url, title, params);
    }

    private void initLinks() {
        for(int i = 0; i < permissionTextRes.length; ++i) {
            String text = this.getString(permissionTextRes[i]);
            // Each string must contain this phrase; indexOf returns -1 otherwise, which setSpan
            // rejects.
            int start = text.indexOf("去了解详情");
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
            // Copied into an effectively final local because the anonymous span cannot capture the
            // changing loop variable.
            int index = i;
            ClickableSpan clickableSpan = new ClickableSpan() {
                public void onClick(View view) {
                    PermissionFragment.this.openWebPage(PermissionFragment.this.privacyUrls[index], "");
                }

                public void updateDrawState(TextPaint textPaint) {
                    super.updateDrawState(textPaint);
                    // Draws the link in the accent color without an underline; super is called
                    // first so the default link state is set before it is overridden.
                    textPaint.setColor(ResourceUtils.getColor2(R.color.color_74a2ff_0094ff));
                    textPaint.setUnderlineText(false);
                }
            };
            // start + 5 covers exactly the five characters of the phrase found above.
            spannableStringBuilder.setSpan(clickableSpan, start, start + 5, 34);
            this.linkViews[i].setText(spannableStringBuilder);
            // LinkMovementMethod routes taps to the ClickableSpan; without it the span is drawn
            // but never clicked.
            this.linkViews[i].setMovementMethod(LinkMovementMethod.getInstance());
        }

    }

    private void refreshPermissionStates() {
        for(int i = 0; i < permissions.length; ++i) {
            // Rows follow the permissions order, e.g. index 1 checks WRITE_EXTERNAL_STORAGE and
            // writes its result to the album row.
            boolean hasPermission = PermissionHelper2.hasPermission(this.getActivity(), permissions[i]);
            int hint = hasPermission ? R.string.permission_opened : R.string.permission_closed;
            this.itemViews[i].setText(hint);
        }

    }

    @Override
    protected int getLayoutResId() {
        if(DeviceUtils2.isLargeScreen()){
            return R.layout.settings_permission_view;
        }

        return R.layout.settings_permission_view_phone;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackClicked(v);
                break;
            // All three rows open the same app permission settings; only the pingback page
            // differs.
            case R.id.microphone_text:
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(this.getBabelStatics2(), "dhw_ps_voice"));
                openAppSettings();
                break;
            case R.id.camera_text:
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(this.getBabelStatics2(), "dhw_ps_camera"));
                openAppSettings();
                break;
            case R.id.album_text:
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(this.getBabelStatics2(), "dhw_ps_album"));
                openAppSettings();
                break;
            default:
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecked on every resume because the user may have changed permissions in system
        // settings.
        this.refreshPermissionStates();
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        TextView cameraText         = v.findViewById(R.id.camera_text);
        TextView albumText          = v.findViewById(R.id.album_text);
        TextView microphoneText     = v.findViewById(R.id.microphone_text);
        this.itemViews              = new TextView[]{cameraText, albumText, microphoneText};
        this.titleView              = v.findViewById(R.id.title);
        this.hintView               = v.findViewById(R.id.hint);
        this.linkViews              = new TextView[]{
            v.findViewById(R.id.privacy_detail1),
            v.findViewById(R.id.privacy_detail2),
            v.findViewById(R.id.privacy_detail3)
        };

        // No null check here, so the layout must contain all three rows.
        for(TextView itemView : this.itemViews) {
            itemView.setOnClickListener(this::onClick);
        }

        View backView   = v.findViewById(R.id.back);
        if (backView != null) {
            backView.setOnClickListener(this::onClick);
        }

        // The hint is always hidden on this screen.
        this.hintView.setVisibility(View.GONE);
        this.titleView.setText(this.getString(R.string.permission));
        // set pingback page identifier
        this.setPingbackPage("dhw_privacyset");
        // set links to the specific policy urls
        this.initLinks();
    }
}
