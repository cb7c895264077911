/*
 * Binds six views of the download panel layout onto EpisodeDownloadPanel fields by id and clears
 * them again. The constructor looks up each required view in the source view and stores it on the
 * target; unbind() sets the same fields to null and drops the target. unbind() must come after the
 * constructor and may run only once.
 */
package org.teldetix.video.cartoon.download.ui;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import org.teldetix.video.R;
import org.teldetix.video.view.FontTextView;

public class EpisodeDownloadPanel_ViewBinding<T extends EpisodeDownloadPanel> implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind(), which uses it to detect a repeated unbind.
     */
    protected T target;


    @UiThread
    public EpisodeDownloadPanel_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a view of the wrong type makes the Butter Knife
        // helper throw while binding.
        target.mRecycleList = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.download_recycle_list, "field 'mRecycleList'", RecyclerView.class);
        target.mDownloadAllTxt = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.download_all_txt, "field 'mDownloadAllTxt'", TextView.class);
        target.mRateSelectTxt = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rate_select_txt, "field 'mRateSelectTxt'", TextView.class);
        target.mVipTips = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.vip_tips, "field 'mVipTips'", FontTextView.class);
        target.mDownloadedTxt = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.downloaded_txt, "field 'mDownloadedTxt'", FontTextView.class);
        target.mRedTxt = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.red_txt, "field 'mRedTxt'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second call finds target already null and throws rather than clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRecycleList = null;
        target.mDownloadAllTxt = null;
        target.mRateSelectTxt = null;
        target.mVipTips = null;
        target.mDownloadedTxt = null;
        target.mRedTxt = null;

        // Dropping the target last lets the checks above see it while fields are cleared.
        this.target = null;
    }
}
