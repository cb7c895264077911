/*
 * Binds SettingAccountFragment to its layout. It fills top_bar_title and mAccountBalance, then
 * sets debouncing click listeners on the balance view and on the back, account, recommend and
 * log-off views. Each listener forwards to the fragment's onClick, which dispatches by view id.
 * unbind clears the fragment fields, detaches all five listeners, and throws if called again.
 */
package com.velreren.video.child.setting.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iqiyi.video.upload.R;

public class SettingAccountFragment_ViewBinding implements Unbinder {

    /**
     * The bound fragment; it becomes null once unbind has run.
     */
    private SettingAccountFragment fragment;

    private View accountBalanceView;

    /**
     * Holds the back button view.
     */
    private View bindView;

    private View accountView;

    private View recommendView;

    private View logOffView;

    public SettingAccountFragment_ViewBinding(final SettingAccountFragment target, View source) {
        this.fragment = target;
        target.top_bar_title = Utils.findRequiredViewAsType(source, R.id.top_bar_title, "field 'top_bar_title'", TextView.class);
        // The view is looked up once and used both as the field, cast to TextView, and as a click
        // target, so the error message names both uses.
        View balanceSource = Utils.findRequiredView(source, R.id.mAccountBalance, "field 'mAccountBalance' and method 'onClick'");
        target.mAccountBalance = Utils
                .castView(balanceSource, R.id.mAccountBalance, "field 'mAccountBalance'", TextView.class);

        accountBalanceView = balanceSource;
        accountBalanceView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        bindView = Utils.findRequiredView(source, R.id.top_bar_back, "method 'onClick'");
        bindView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        accountView = Utils.findRequiredView(source, R.id.rl_account, "method 'onClick'");
        accountView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // Each bound view forwards to the same onClick. An id that matches none of its numeric
        // cases falls to default and does nothing.
        recommendView = Utils.findRequiredView(source, R.id.rl_recommned, "method 'onClick'");
        recommendView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        logOffView = Utils.findRequiredView(source, R.id.rl_logom, "method 'onClick'");
        logOffView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }


    @Override
    public void unbind() {
        SettingAccountFragment settingAccountFragment = this.fragment;
        if (settingAccountFragment != null) {
            this.fragment = null;
            settingAccountFragment.top_bar_title = null;
            settingAccountFragment.mAccountBalance = null;

            // Listeners are removed before the references are dropped, so no view keeps calling
            // the released fragment.
            accountBalanceView.setOnClickListener(null);
            accountBalanceView = null;
            bindView.setOnClickListener(null);
            bindView = null;
            accountView.setOnClickListener(null);
            accountView = null;
            recommendView.setOnClickListener(null);
            recommendView = null;
            logOffView.setOnClickListener(null);
            logOffView = null;
            return;
        }
        // Thrown on a second unbind, since the fragment reference is null after the first.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
