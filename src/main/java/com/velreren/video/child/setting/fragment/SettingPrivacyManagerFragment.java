/*
 * Privacy-management settings page. It titles the page, names it for analytics, and turns taps on
 * three entries into a pingback followed by openFragment with a string name. createFragment maps
 * each of those three names to a new fragment instance for the BaseSettingFragment base class. The
 * back button goes through onBackClick.
 */
package com.velreren.video.child.setting.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.fragment.PermissionSettingFragment;
import com.velreren.video.child.fragment.RecommendMangeFragment;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.pingback.PingbackSender;

public class SettingPrivacyManagerFragment extends BaseSettingFragment {
    @BindView(R.id.top_bar_title)
    TextView top_bar_title;

    private void initPage() {
        this.top_bar_title.setText(2131887880);
        setRpage("privacy_management");
    }

    /**
     * Returns a new instance on every call, and null for an unknown name. Any name that onClick
     * passes to openFragment needs a matching case here.
     */
    @Override
    public Fragment createFragment(String str) {
        switch (str) {
            case "AccountInfoManageFragment":
                return new AccountInfoManageFragment();
            case "RecommendMangeFragment":
                return new RecommendMangeFragment();
            case "PermissionSettingFragment":
                return new PermissionSettingFragment();
            default:
                return null;
        }
    }


    /**
     * Back goes to onBackClick. Id 2131361852 passes "AccountInfoManageFragment", rl_permission
     * passes "PermissionSettingFragment", and setRecommned passes "RecommendMangeFragment" to
     * openFragment. Any other id returns without action, and each opening first sends a position-1
     * pingback.
     */
    @OnClick
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.top_bar_back) {
            if (id != 2131361852) {
                if (id != R.id.rl_permission) {
                    if (id != R.id.setRecommned) {
                        return;
                    }
                    BabelStatics createPingback = PingbackSender.createPingback(getPingbackStatics(), "content_recomm");
                    createPingback.setPosition(1);
                    PingbackSender.send(createPingback);
                    openFragment("RecommendMangeFragment");
                    return;
                }
                BabelStatics createPingback2 = PingbackSender.createPingback(getPingbackStatics(), "permission_set");
                createPingback2.setPosition(1);
                PingbackSender.send(createPingback2);
                openFragment("PermissionSettingFragment");
                return;
            }
            BabelStatics createPingback3 = PingbackSender.createPingback(getPingbackStatics(), "personal_infor_manage");
            createPingback3.setPosition(1);
            PingbackSender.send(createPingback3);
            openFragment("AccountInfoManageFragment");
            return;
        }
        onBackClick(view);
    }

    /**
     * initPage runs before the superclass's onViewCreated, so the title and page name are already
     * set when the base class runs.
     */
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        initPage();
        super.onViewCreated(view, bundle);
    }

    @Override
    protected int getLayoutId() {
        return 2131559653;
    }
}
