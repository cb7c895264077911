/*
 * Shows one row per cover detail of an ActShowResponse in a RecyclerView, each row a title inside
 * a cover item layout. getItemCount reads the row count from the response, and getCoverDetail
 * fetches the JsonCursor for a position. onBindViewHolder uses that cursor to set margins and the
 * title, then hands the response and position to the holder for a one-time show report and a click
 * handler. The click path saves the entry's fc value, opens the cover through ActShowUtil and
 * sends a click report.
 */
package app.cover;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.valdetro.model.ActShowResponse;

import paycontext.AppContextHolder;

import app.res.valdetro.ActLayouts;
import app.res.valdetro.ActViewIds;

import app.util8.AppUtils;

import app.activity.ActShowUtil;
import app.activity.VipFcUtil;

import app.pingback7.InteractPingback;

import vip.response.JsonCursor;

public class CoverListAdapter extends RecyclerView.Adapter<CoverListAdapter.CoverViewHolder> {

    /**
     * Application context taken from AppContextHolder at construction; onBindViewHolder uses it
     * only for dp-to-pixel conversion.
     */
    private Context context;

    /**
     * Source of every row; while it is null or has no cover data, getItemCount is 0 and no row is
     * bound.
     */
    private ActShowResponse actShowResponse;

    public JsonCursor getCoverDetail(int position) {
        // An out-of-range position yields null rather than an exception, and onBindViewHolder then
        // skips binding.
        if (position < 0 || position >= getItemCount()) {
            return null;
        }
        return actShowResponse.getWhichCoverDetailOfFirstCover(position);
    }

    public CoverListAdapter() {
        context = AppContextHolder.getInstance().context;
    }

    static class CoverViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private RelativeLayout container;
        /**
         * Set on the first show report and never cleared, so a holder reports at most once, for
         * the first position it is bound to, even after being recycled.
         */
        private boolean isShowPingback;

        CoverViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(ActViewIds.cover_container);
            titleView = itemView.findViewById(ActViewIds.cover_title);
        }

        public void setTitle(String text) {
            // Empty or null text hides the title with GONE, so it takes no layout space.
            if (!TextUtils.isEmpty(text)) {
                titleView.setText(text);
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.GONE);
            }
        }

        public void reportShown(final ActShowResponse actShowResponse, final int position) {
            if (actShowResponse == null || isShowPingback) {
                return;
            }
            isShowPingback = true;
            InteractPingback.sendCoverBlockShowPingback("msg_home", "vip_service_tips", actShowResponse, position, null);
        }

        public void bindClick(final ActShowResponse actShowResponse, final int position) {
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail is looked up again at click time from the captured response and
                    // position, and its fc value is saved before showCover runs.
                    VipFcUtil.saveVipFc(actShowResponse.getWhichCoverDetailOfFirstCover(position).getString("fc"));
                    ActShowUtil.showCover(itemView.getContext(), "", "msg_home", "vip_service_tips", "qiyue_interact_rseat", null, actShowResponse, position, "linkType");
                    InteractPingback.sendCoverShowPingback("msg_home", "vip_service_tips", "qiyue_interact_rseat", actShowResponse, position, null);
                }
            });
        }
    }

    /**
     * Binding happens only when getCoverDetail returns a cursor for this position.
     */
    @Override
    public void onBindViewHolder(final CoverViewHolder holder, final int position) {
        final JsonCursor coverDetail = getCoverDetail(position);
        if (coverDetail != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.titleView.getLayoutParams();
            layoutParams.topMargin = AppUtils.dpToPx(context, 12f);
            layoutParams.leftMargin = AppUtils.dpToPx(context, 12f);
            // Only the last row gets a right margin: with 3 items, position 2 has 12dp on the
            // right, while positions 0 and 1 have only the top and left margins.
            if (getItemCount() - 1 == position) {
                layoutParams.rightMargin = AppUtils.dpToPx(context, 12f);
            }
            holder.titleView.setLayoutParams(layoutParams);
            holder.setTitle(coverDetail.getString("text1"));
            holder.reportShown(actShowResponse, position);
            holder.bindClick(actShowResponse, position);
        }
    }

    @Override
    public CoverViewHolder onCreateViewHolder(ViewGroup parent, int parentType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(ActLayouts.cover_item, parent, false);
        return new CoverViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Zero when the response is null or reports no cover data for the first interface;
        // otherwise the length of its cover detail array.
        return actShowResponse != null && actShowResponse.hasCoverDataForFirstInterface() ? actShowResponse.getCoverDetailsOfFirstInterface().length : 0;
    }

    @Override
    public long getItemId(int id) {
        // The id is the position itself.
        return (long) id;
    }
}
