/*
 * Looks up the panel's list, title and expand icon by id, checks that each exists and has the
 * expected type, and stores them in the target's fields. Clicks on the icon pass through a
 * debouncing listener to target.onClick.
 */
package org.teldetix.video.cartoon.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.velreren.video.child.view.FontTextView;

import org.teldetix.video.R;

public class PlayerFullScrEpisodeAreaUIMgr_ViewBinding implements Unbinder {
    private PlayerFullScrEpisodeAreaUIMgr target;

    private View expandView;

    public PlayerFullScrEpisodeAreaUIMgr_ViewBinding(final PlayerFullScrEpisodeAreaUIMgr target,
                                                     View source) {
        this.target = target;

        View view;
        target.rv_album_list = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rv_album_list, "field 'rv_album_list'", RecyclerView.class);
        target.tv_episode_title = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_episode_title, "field 'tv_episode_title'", FontTextView.class);
        view = butterknife.internal.Utils.findRequiredView(source, R.id.iv_expand, "field 'iv_expand' and method 'onClick'");
        target.iv_expand = butterknife.internal.Utils.castView(view, R.id.iv_expand, "field 'iv_expand'", ImageView.class);
        // Kept so unbind can remove the click listener after the target's field has been cleared.
        expandView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        PlayerFullScrEpisodeAreaUIMgr target = this.target;
        // target is nulled on the first unbind, so a second call throws instead of clearing
        // anything again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv_album_list = null;
        target.tv_episode_title = null;
        target.iv_expand = null;

        expandView.setOnClickListener(null);
        expandView = null;
    }
}
