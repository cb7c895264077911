/*
 * Binds the function bar's five image views into a PlayerFunctionSettingAreaUIMgr by resource id.
 * The more, cast and download buttons also get debouncing listeners that pass the clicked view to
 * the target's onClick, which dispatches by id. The audio and favor images are bound as fields
 * only, since the target sets their listeners itself. Unbind may run once: it nulls the fields,
 * then detaches the three listeners.
 */
package org.teldetix.video.cartoon.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import resources.R;

public class PlayerFunctionSettingAreaUIMgr_ViewBinding implements Unbinder {
    private PlayerFunctionSettingAreaUIMgr target;

    /**
     * The three click views are kept here so unbind can clear their listeners after the target's
     * fields are nulled.
     */
    private View moreButtonView;

    private View dlnaButtonView;

    private View downloadView;

    public PlayerFunctionSettingAreaUIMgr_ViewBinding(final PlayerFunctionSettingAreaUIMgr target, View source) {
        this.target = target;

        View view;
        // Fetched untyped because the view is both an injected field and a click source; a missing
        // id fails with a message naming both.
        view = Utils.findRequiredView(source, R.id.iv_player_btn_more, "field 'iv_player_btn_more' and method 'onClick'");
        target.iv_player_btn_more = Utils.castView(view, R.id.iv_player_btn_more, "field 'iv_player_btn_more'", ImageView.class);
        moreButtonView = view;
        // The debouncing listener drops a repeat click that arrives before the previous click has
        // been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_player_btn_dlna, "field 'iv_player_btn_dlna' and method 'onClick'");
        target.iv_player_btn_dlna = Utils.castView(view, R.id.iv_player_btn_dlna, "field 'iv_player_btn_dlna'", ImageView.class);
        dlnaButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_player_download, "field 'iv_player_download' and method 'onClick'");
        target.iv_player_download = Utils.castView(view, R.id.iv_player_download, "field 'iv_player_download'", ImageView.class);
        downloadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // No listener is bound here; updateAudioButton and the favor logic in the target control
        // these two views.
        target.audioImg = Utils.findRequiredViewAsType(source, R.id.audio_img, "field 'audioImg'", ImageView.class);
        target.favorImg = Utils.findRequiredViewAsType(source, R.id.favor_img, "field 'favorImg'", ImageView.class);
    }

    @Override
    public void unbind() {
        // Clearing the target first makes a repeat unbind throw rather than act on views that were
        // already released.
        PlayerFunctionSettingAreaUIMgr target = this.target;
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.iv_player_btn_more = null;
        target.iv_player_btn_dlna = null;
        target.iv_player_download = null;
        target.audioImg = null;
        target.favorImg = null;

        // Detaching the listeners releases the target that each anonymous listener captured.
        moreButtonView.setOnClickListener(null);
        moreButtonView = null;
        dlnaButtonView.setOnClickListener(null);
        dlnaButtonView = null;
        downloadView.setOnClickListener(null);
        downloadView = null;
    }
}
