/*
 * Reacts to episodes being added for download by updating the visible download state of the panel.
 * onDownloadAdded raises the new-download count stored in SharedPrefsUtil, shows a tip with the
 * count highlighted and hides it again after two seconds through handler and hideTask. It then
 * restyles the downloaded button according to whether the weakly referenced episode list still
 * holds downloadable items. The view fields are filled by EpisodeDownloadPanel_ViewBinding.
 */
package org.teldetix.video.cartoon.download.ui;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.velreren.video.child.common.SharedPrefsUtil;
import com.velreren.video.child.passport.PassportHelper2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.teldetix.video.R;
import org.teldetix.video.cartoon.download.adapter.EpisodeDownloadAdapter;
import org.teldetix.video.helper.DownloadStateHelper;
import org.teldetix.video.view.FontTextView;
import org.velreren.basecore.card.model.item._B;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.context.AppContextHolder;

public class EpisodeDownloadPanel implements EpisodeDownloadAdapter.DownloadListener {
    /**
     * Not private, so the generated binding can assign these fields directly.
     */
    @BindView(R.id.download_recycle_list)
    RecyclerView mRecycleList;
    @BindView(R.id.download_all_txt)
    TextView mDownloadAllTxt;
    @BindView(R.id.rate_select_txt)
    TextView mRateSelectTxt;
    @BindView(R.id.vip_tips)
    FontTextView mVipTips;
    @BindView(R.id.downloaded_txt)
    FontTextView mDownloadedTxt;
    @BindView(R.id.red_txt)
    TextView mRedTxt;
    private Context context;

    public static int defaultCount = 3;
    /**
     * Weak reference to the episode list; refreshDownloaded does nothing once it has been cleared.
     */
    private WeakReference<List<_B>> listRef;
    private Handler handler;
    /**
     * hideTask is posted on handler two seconds after each tip.
     */
    private Runnable hideTask;
    /**
     * Whether this is null decides how much onDownloadAdded adds to the new-download count.
     */
    private List<_B> downloadList;


    /**
     * The badge is hidden at 0 and capped in text: 5 shows "5" and 120 shows "99+".
     */
    private void updateRedBadge() {
        int count = SharedPrefsUtil.getNewDownloadCount(AppContextHolder.appContext);
        if (count > 0) {
            mRedTxt.setVisibility(View.VISIBLE);
            mRedTxt.setText(count > 99 ? "99+" : String.valueOf(count));
        } else {
            mRedTxt.setVisibility(View.GONE);
        }
    }


    private void refreshDownloaded() {
        if(listRef.get() != null) {
            // The list is copied first because filterDownloadable clears and refills the list it
            // is given.
            ArrayList<_B> list = new ArrayList<>(listRef.get());
            filterDownloadable(list);
            // When no item is left after filtering, the button gets the empty background and text
            // color.
            mDownloadedTxt.setBackgroundResource(StringUtils.isEmptyList((Collection<?>) list) ? R.drawable.downloaded_txt_bg_empty : R.drawable.downloaded_txt_bg);
            mDownloadedTxt.setTextColor(StringUtils.isEmptyList((Collection<?>) list) ? context.getResources().getColor(R.color.downloaded_txt_color_empty) : context.getResources().getColor(R.color.downloaded_txt_color));
        }
    }


    // Keeps only the items that can still be downloaded; returns whether one of them needs VIP, or null for an empty list.
    private Boolean filterDownloadable(List<_B> list) {
        // Returns null for an empty list, before any item is checked.
        if (StringUtils.isEmptyList((Collection<?>) list)) {
            return null;
        }
        List<_B> downloadableList = new ArrayList<>();
        boolean hasVipCollects = false;
        for (_B item : list) {
            // The album and tv ids become empty strings when the item has no click event data.
            boolean dl_complete = DownloadStateHelper.isDownloaded(item.click_event == null || item.click_event.data == null ? "" : item.click_event.data.album_id, item.click_event == null || item.click_event.data == null ? "" : item.click_event.data.tv_id);
            // comic_vip counts only when it parses to 1; a non-numeric value makes Integer.valueOf
            // throw NumberFormatException.
            boolean is_vip = item.hasOtherInfo() && item.other.get("comic_vip") != null && Integer.valueOf(item.other.get("comic_vip")).equals(1);
            // An item is kept only when it is not downloaded yet, its dl ctrl is 1 and its dl
            // level is not 40.
            if (!dl_complete && item.getDlCtrl() == 1 && item.getDlLevel() != 40) {
                // The ternary binds loosest: the flag stays unchanged when (level < 20 and not
                // comic_vip) or the user is VIP or child VIP, and otherwise becomes true; a level
                // 30 item for a non-VIP user sets it, and once true it stays true.
                hasVipCollects = item.getDlLevel() < 20 && !is_vip || PassportHelper2.isVip() || PassportHelper2.isChildVip() ? hasVipCollects : true;
                downloadableList.add(item);
            }
        }
        // The caller's list is replaced in place by the kept items.
        list.clear();
        list.addAll(downloadableList);
        return hasVipCollects;
    }


    private void showDownloadTip(int count) {
        String mTip = AppContextHolder.appContext.getString(R.string.download_count_tip, count);
        SpannableStringBuilder builder = new SpannableStringBuilder(mTip);
        // The highlight runs from index 4 to length minus 7, inclusive, so the tip string must
        // keep that layout around the count: a 20-character tip colors indices 4 to 13.
        builder.setSpan(new ForegroundColorSpan(AppContextHolder.appContext.getResources().getColor(R.color.download_tip_highlight)),
                4,
                builder.length() - 7,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // The VIP text is appended after the span is set, so it is not highlighted.
        if (PassportHelper2.isVip() || PassportHelper2.isChildVip()) {
            builder.append(AppContextHolder.appContext.getString(R.string.download_vip_tip));
        }
        mDownloadedTxt.setVisibility(View.VISIBLE);
        updateRedBadge();
        mVipTips.setText(builder);
        // Any pending hide is removed first, so each new tip gets a full two seconds.
        handler.removeCallbacks(hideTask);
        handler.postDelayed(hideTask, 2000);
    }






    @Override
    public void onDownloadAdded(int count) {
        // With no downloadList the count rises by 1 whatever count is; otherwise it rises by
        // count, so from 3 with count 5 it becomes 4 or 8.
        if (downloadList == null) {
            SharedPrefsUtil.setNewDownloadCount(AppContextHolder.appContext, false, SharedPrefsUtil.getNewDownloadCount(AppContextHolder.appContext) + 1);
            showDownloadTip(count);
        }else {
            SharedPrefsUtil.setNewDownloadCount(AppContextHolder.appContext, false, SharedPrefsUtil.getNewDownloadCount(AppContextHolder.appContext) + count);
            showDownloadTip(count);
        }
        // The downloaded button is restyled after each addition.
        refreshDownloaded();
    }

    @Override
    public boolean isEditMode() {
        // The panel never reports edit mode to the adapter.
        return false;
    }
}
