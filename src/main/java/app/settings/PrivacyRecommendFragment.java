/*
 * Controls the switch for personalized content recommendation and links to a page explaining the
 * recommendation algorithm. The switch starts from PrefsStore.isVideoRecommendOn with a default of
 * true. Each change saves the new value, sends the local broadcast "loaddata.needrefresh.action"
 * so receivers can reload, and logs "on" or "off".
 */
package app.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.globals.AppContext;
import app.mode.PrefsStore;
import app.pingback3.PingbackHelper;
import app.util6.AdPingbackSender;
import app.ui.ClickThrottle;
import app.util6.DeviceUtils2;

import java.util.LinkedHashMap;
import java.util.Map;

public class PrivacyRecommendFragment extends BaseSettingsFragment {

    CheckBox recommendSwitch;
    /**
     * Bound to the title text view and filled with the page text in onViewCreated.
     */
    TextView descriptionView;
    TextView algorithmLink;

    @Override
    protected int getLayoutResId() {
        return DeviceUtils2.isLargeScreen() ? R.layout.v_privacy_recommend_2_layout : R.layout.v_privacy_recommend_layout;
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.title_back) {
            // The algorithm link opens a web page with a fixed title. It sends "cross" as "1" on
            // large screens and "0" otherwise, plus the new title style flag. Its listener is
            // throttled where it is bound.
            if (id == R.id.privacy_recommend_algorithm_link) {
                Map<String, String> params = new LinkedHashMap<>();
                boolean isLarge = DeviceUtils2.isLargeScreen();
                params.put("cross", isLarge ? "1" : "0");
                params.put("useNewSettingTitleStyle", "true");
                AdPingbackSender.openWebPage(AppContext.getAppContext(),
                        "https://www.kidsvideo.example/common/kids/rec_algorithm.html", "内容推荐算法说明", params);
                return;
            }
            return;
        }
        onBackClicked(view);
    }

    @Override
    protected boolean shouldLoadOnResume() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        recommendSwitch = v.findViewById(R.id.privacy_recommend_switch);
        descriptionView = v.findViewById(R.id.title_text);
        algorithmLink = v.findViewById(R.id.privacy_recommend_algorithm_link);
        algorithmLink.setOnClickListener(ClickThrottle.throttleClick(this::onClick));
        View backButton = v.findViewById(R.id.title_back);
        if (backButton != null) {
            backButton.setOnClickListener(this::onClick);
        }
        descriptionView.setText(getString(R.string.privacy_recommend_text));
        setPingbackPage("privacy_content_recomm");
        // The base setup runs after the pingback page is set and before the switch is restored.
        super.onViewCreated(v, savedInstanceState);

        // The checked state is restored before the listener is attached, so restoring it does not
        // save, broadcast or log.
        recommendSwitch.setChecked(PrefsStore.isVideoRecommendOn(true));
        recommendSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
                PrefsStore.setVideoRecommendSwitch(isChecked);
                // The preference is saved even when detached; only the broadcast needs an
                // activity.
                if (getActivity() != null) {
                    Intent intent = new Intent("loaddata.needrefresh.action");
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                }
                PingbackHelper.sendEventWithRandom(
                        PingbackHelper.cloneWithPageAndBlock(getBabelStatics2(),
                                "privacy_content_recomm",
                                isChecked ? "on" : "off"));
            }
        });
    }
}
