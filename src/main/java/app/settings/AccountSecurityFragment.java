/*
 * Shows the account security page, choosing its layout by screen size and routing each tap to a
 * web page, a login prompt or a child fragment. onViewCreated binds the click handlers and then
 * runs initPage before the base setup. The unfreeze, delete-account and account-info entries drop
 * taps that ClickThrottle reports as rapid within 1000 ms. The delete-data entry is instead
 * wrapped with ClickThrottle.throttleClick when it is bound. Actions that need an account first
 * check CartoonPassportUtils.isLoggedIn and otherwise launch login with a pingback context for
 * that entry.
 */
package app.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.globals.AppContext;
import app.pingback3.PingbackHelper;
import app.util6.AdPingbackSender;
import app.ui.ClickThrottle;
import app.util6.DeviceUtils2;

import com.velreren.video.child.passport.CartoonPassportUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class AccountSecurityFragment extends BaseSettingsFragment {
    /**
     * Bound in onViewCreated before initPage sets its text, so initPage must run after the lookup.
     */
    TextView titleView;

    private void initPage() {
        titleView.setText(R.string.privacy_security_title);
        setPingbackPage("privacy_personal_infor");
    }

    /**
     * Builds the page parameters in insertion order: "cross" is "1" on large screens and "0"
     * otherwise, and the new title style flag is always "true".
     */
    private void openWebPage(String url, String title) {
        Map<String, String> params = new LinkedHashMap<>();
        boolean isLarge = DeviceUtils2.isLargeScreen();
        params.put("cross", isLarge ? "1" : "0");
        params.put("useNewSettingTitleStyle", "true");
        AdPingbackSender.openUrl(AppContext.getAppContext(), url, title, params);
    }

    @Override
    protected int getLayoutResId() {
        return DeviceUtils2.isLargeScreen() ? R.layout.v_account_security_2_layout : R.layout.v_account_security_layout;
    }

    @Override
    public Fragment createFragment(String key) {
        // Only this key, which the account info entry passes to showFragment, yields a fragment,
        // an AudioAuthDialog; any other key returns null.
        if ("AccountInfoSearchFragment".equals(key)) {
            return new AudioAuthDialog();
        }
        return null;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                onBackClicked(view);
                break;
            case R.id.security_unfreeze_layout:
                // A tap repeated within 1000 ms is ignored, so it sends no pingback and opens no
                // page.
                if (!ClickThrottle.isRapidClickWithin(1000)) {
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(getBabelStatics2(), "dhw_set_unfreeze").withFlag(1));
                    openWebPage("https://m.kidsvideo.example/m/security/queryAndCancel?lang=cn&fc=baselineandroid&isHideNav=1", "");
                }
                break;
            case R.id.security_delete_account:
                if (!ClickThrottle.isRapidClickWithin(1000)) {
                    // Logged-in users get the pingback and the deletion page; logged-out users are
                    // sent to login with the deregister page and block, and no click event is sent
                    // here.
                    if (CartoonPassportUtils.isLoggedIn()) {
                        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics2(), "dhw_deregister", "deregister").withFlag(1));
                        openWebPage("https://m.kidsvideo.example/m/security/deleteAccount?redirect=&lang=cn&fc=baselineandroid&isHideNav=1", "");
                    } else {
                        CartoonPassportUtils.launchLogin(getContext(),
                                PingbackHelper.cloneWithPageAndBlock(getBabelStatics2(), "dhw_deregister", "deregister"));
                    }
                    break;
                }
                break;
            // This entry has no isRapidClickWithin check because its listener is already
            // throttled. The pingback after the branch is sent whether or not the user is logged
            // in.
            case R.id.security_delete_data:
                if (CartoonPassportUtils.isLoggedIn()) {
                    openWebPage("https://static.kidsvideo.example/common/kids/cartoon_privacy_delete_v2.html", "");
                } else {
                    CartoonPassportUtils.launchLogin(getContext(),
                            PingbackHelper.cloneWithPageAndBlock(getBabelStatics2(), "dhw_set_logout", "dhw_login"));
                }
                PingbackHelper.sendEventWithRandom(
                        PingbackHelper.cloneWithPageAndBlock(getBabelStatics2(), "dhw_deregister", "deletedata").withFlag(1));
                break;
            case R.id.security_account_info_layout:
                if (!ClickThrottle.isRapidClickWithin(1000)) {
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(getBabelStatics2(), "infor_query").withFlag(1));
                    // The info fragment opens only for logged-in users; the query pingback above
                    // is sent in both cases.
                    if (CartoonPassportUtils.isLoggedIn()) {
                        showFragment("AccountInfoSearchFragment");
                    } else {
                        CartoonPassportUtils.launchLogin(getContext(),
                                PingbackHelper.cloneWithPageAndBlock(getBabelStatics2(), "dhw_set_acc", "dhw_login"));
                    }
                }
                break;
        }
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        titleView = v.findViewById(R.id.title_text);
        // Entries absent from the chosen layout are skipped by the null check, so either layout
        // may omit some of them.
        int[] viewIds = new int[] {R.id.title_back, R.id.security_delete_data, R.id.security_account_info_layout,
                R.id.security_delete_account, R.id.security_unfreeze_layout};
        for (int i = 0; i < viewIds.length; i++) {
            View targetView = v.findViewById(viewIds[i]);
            if (targetView != null) {
                // Only delete-data gets the throttled wrapper; the other entries call onClick
                // directly and rely on their own checks.
                targetView.setOnClickListener(targetView.getId() == R.id.security_delete_data
                        ? ClickThrottle.throttleClick(this::onClick)
                        : this::onClick);
            }
        }
        // The title and pingback page are set before the base class's onViewCreated runs.
        initPage();
        super.onViewCreated(v, savedInstanceState);
    }
}
