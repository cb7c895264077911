/*
 * Shows a settings page with a back control and three links, each of which sends a click pingback
 * and then opens a fixed web page through AdPingbackSender. openWebPage adds a second pingback of
 * its own before opening the page. ButterKnife.bind in onViewCreated attaches the binding that
 * routes clicks to onClick. initTopBar then sets the title and the pingback page name before the
 * base class's onViewCreated runs.
 */
package com.velreren.video.child.setting.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.globals.AppContext;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.pingback.PingbackSender;
import app.util6.AdPingbackSender;
import app.settings.BaseSettingsFragment;

import java.util.LinkedHashMap;
import java.util.Map;

public class SettingProtectFragment extends BaseSettingsFragment {

    @BindView(com.velreren.video.child.R.id.lit_7f0a1185)
    TextView top_bar_title;

    private void initTopBar() {
        top_bar_title.setText(2131888742);
        setPingbackPage("privacy_protection");
    }

    @Override
    protected int getLayoutResId() {
        return 2131559654;
    }

    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131366274:
                onBackClicked(v);
                break;
            case 2131364847:
                // Each link sends its own pingback with type 1 before opening its page, so one tap
                // yields two pingbacks: this one and the "dhw_pc_we" one from openWebPage.
                BabelStatics babelStatics = PingbackSender.buildStatics(getBabelStatics2(), "value");
                babelStatics.setType(1);
                PingbackSender.sendStatics(babelStatics);
                openWebPage("https://www.kidsvideo.example/common/protective-measures/principle.html", getString(2131887882));
                break;
            case 2131364848:
                BabelStatics babelStatics2 = PingbackSender.buildStatics(getBabelStatics2(), "tech_measure");
                babelStatics2.setType(1);
                PingbackSender.sendStatics(babelStatics2);
                openWebPage("https://www.kidsvideo.example/common/protective-measures/measures.html", getString(2131887883));
                break;
            case 2131364849:
                BabelStatics babelStatics3 = PingbackSender.buildStatics(getBabelStatics2(), "tips");
                babelStatics3.setType(1);
                PingbackSender.sendStatics(babelStatics3);
                openWebPage("https://www.kidsvideo.example/common/control-guide/privacy-tips.html", getString(2131887884));
                break;
        }
    }

    /**
     * Shared by all three links: it sends the common pingback, then opens url with title, passing
     * cross set to "0" as the only extra parameter.
     */
    private void openWebPage(String url, String title) {
        //增加pingback
        BabelStatics babelStatics = PingbackSender.buildStatics(getBabelStatics2(), "dhw_pc_we");
        babelStatics.setType(1);
        PingbackSender.sendStatics(babelStatics);
        Map<String, String> params = new LinkedHashMap<>();
        params.put("cross", "0");
        AdPingbackSender.openWebPage(AppContext.getContext(), url, title, params);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The base inflates getLayoutResId without binding: the annotated view is bound here.
        ButterKnife.bind(this, view);
        initTopBar();
        // Runs after binding and initTopBar, so the title view and the pingback page name are
        // already set when the base's onViewCreated runs.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public Fragment createFragment(String tagName) {
        // No tag maps to a fragment here: every tag returns null.
        return null;
    }
}
