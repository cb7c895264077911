/*
 * Connects the function bar's views to PadV2PlayerFunctionSettingAreaUIMgr. Each required view is
 * looked up in source by id and cast into the target's field, and the more, cast and download
 * views also get a debouncing listener that forwards to target.onClick. unbind reverses this a
 * single time, nulling the fields and removing those listeners.
 */
package org.teldetix.video.cartoon.paduiv2.uimgr;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

import resource.IdRes;

public class PadV2PlayerFunctionSettingAreaUIMgr_ViewBinding implements Unbinder {
    private PadV2PlayerFunctionSettingAreaUIMgr target;
    /**
     * The three clickable views are also kept here, so unbind can still remove their listeners
     * after the target's fields are nulled.
     */
    private View moreView;
    private View dlnaView;
    private View downloadView;

    public PadV2PlayerFunctionSettingAreaUIMgr_ViewBinding(final PadV2PlayerFunctionSettingAreaUIMgr target, View source) {
        this.target = target;

        View view;
        view = ViewFinder.findRequiredView(source, IdRes.iv_player_btn_more, "field 'iv_player_btn_more' and method 'onClick'");
        target.iv_player_btn_more = ViewFinder.castView(view, IdRes.iv_player_btn_more, "field 'iv_player_btn_more'", ImageView.class);
        moreView = view;
        // All three buttons forward to the same target.onClick, which tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = ViewFinder.findRequiredView(source, IdRes.iv_player_btn_dlna, "field 'iv_player_btn_dlna' and method 'onClick'");
        target.iv_player_btn_dlna = ViewFinder.castView(view, IdRes.iv_player_btn_dlna, "field 'iv_player_btn_dlna'", ImageView.class);
        dlnaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = ViewFinder.findRequiredView(source, IdRes.iv_player_download, "field 'iv_player_download' and method 'onClick'");
        target.iv_player_download = ViewFinder.castView(view, IdRes.iv_player_download, "field 'iv_player_download'", ImageView.class);
        downloadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The audio and favorite views are bound without click handlers; the favorite listener is
        // attached in the manager's initViews.
        target.audioImg = ViewFinder.findRequiredViewAsType(source, IdRes.iv_player_audio, "field 'audioImg'", ImageView.class);
        target.favorImg = ViewFinder.findRequiredViewAsType(source, IdRes.iv_player_favor, "field 'favorImg'", ImageView.class);
    }

    @Override
    public void unbind() {
        PadV2PlayerFunctionSettingAreaUIMgr target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.iv_player_btn_more = null;
        target.iv_player_btn_dlna = null;
        target.iv_player_download = null;
        target.audioImg = null;
        target.favorImg = null;
        moreView.setOnClickListener(null);
        moreView = null;
        dlnaView.setOnClickListener(null);
        dlnaView = null;
        downloadView.setOnClickListener(null);
        downloadView = null;
    }
}
