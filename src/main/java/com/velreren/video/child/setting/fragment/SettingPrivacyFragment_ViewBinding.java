/*
 * Connects SettingPrivacyFragment to its inflated layout. The constructor fills the title field
 * and attaches a click listener to each of five views, and every listener forwards to the
 * fragment's single onClick. It keeps those views so that unbind can later detach their listeners
 * and clear the fragment's field. The constructor and unbind work as a pair: a second unbind
 * throws.
 */
package com.velreren.video.child.setting.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iqiyi.video.upload.R;

public class SettingPrivacyFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; the null check there relies on this to reject a repeated call.
     */
    private SettingPrivacyFragment target;
    /**
     * Each clickable view is kept only so unbind can remove its listener.
     */
    private View backButton;
    private View privacyPolicyButton;
    private View privacyAgreementButton;
    private View netAgreementButton;
    private View privacySettingButton;

    public SettingPrivacyFragment_ViewBinding(final SettingPrivacyFragment target,
                                              View source) {
        this.target = target;

        // Throws if the layout lacks this id or the view is not a TextView; the quoted text names
        // the field in that error.
        target.top_bar_title = Utils.findRequiredViewAsType(source, R.id.top_bar_title,
                "field 'top_bar_title'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_top_back, "method 'onClick'");
        backButton = view;
        // A debouncing listener drops further clicks until the main thread's next turn, so a fast
        // double tap does not open a page twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // Passes the clicked view on unchanged, since onClick picks its action by that
                // view's id.
                target.onClick(clicked);
            }
        });
        // The remaining four views repeat the same steps: required lookup, a kept reference, and a
        // listener forwarding to onClick.
        view = Utils.findRequiredView(source, R.id.person_infoprotect, "method 'onClick'");
        privacyPolicyButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.user_agreement, "method 'onClick'");
        privacyAgreementButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.net_agreement, "method 'onClick'");
        netAgreementButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.privacy_settings, "method 'onClick'");
        privacySettingButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        // Copies the field to a local so the field can be cleared first while the fragment is
        // still reachable for clearing its view.
        SettingPrivacyFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.top_bar_title = null;

        // Removing each listener drops the anonymous class's reference to the fragment, so a view
        // that outlives the fragment does not keep it reachable.
        backButton.setOnClickListener(null);
        backButton = null;
        privacyPolicyButton.setOnClickListener(null);
        privacyPolicyButton = null;
        privacyAgreementButton.setOnClickListener(null);
        privacyAgreementButton = null;
        netAgreementButton.setOnClickListener(null);
        netAgreementButton = null;
        privacySettingButton.setOnClickListener(null);
        privacySettingButton = null;
    }
}
