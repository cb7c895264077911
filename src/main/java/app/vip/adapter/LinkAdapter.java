/*
 * Shows marketing entries as tappable tiles, each with a remote background image, a title and a
 * subtitle. The list and qpid are fixed at construction. Binding loads the background
 * asynchronously and uses the item view's tag to drop images that arrive after the holder has been
 * rebound. Binding position 0 sends one pingback. A tap dispatches an action chosen by the entry's
 * type and then sends another pingback that includes the position.
 */
package app.vip.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.casher.GiftCardPingback;
import com.velreren.video.child.R;
import app.res.values.ViewIds;
import app.util8.AppUtils;
import com.iqiyi.basepay.imageloader.AbstractImageLoader;
import com.iqiyi.basepay.imageloader.ImageLoader;
import payment.cashier2.MarketingNode;
import player.action.ActionData;
import player.action.ActionDispatcher;

import java.util.List;

/**
 * VIP 套餐链接列表适配器
 */
public class LinkAdapter extends RecyclerView.Adapter<LinkAdapter.LinkViewHolder> {
    private Context context;
    private List<MarketingNode> items;
    /**
     * Appended as a query parameter to type "4" urls when tapped.
     */
    private String qpid;
    private String baseUrl;

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param items   链接列表数据
     * @param baseUrl 基础 URL
     * @param qpid    QPID 参数
     */
    public LinkAdapter(Context context, List<MarketingNode> items, String baseUrl, String qpid) {
        this.context = context;
        this.items = items;
        this.baseUrl = baseUrl;
        this.qpid = qpid;
    }

    /**
     * 获取指定位置的链接图
     *
     * @param position 位置
     * @return 链接节点，如果位置无效则返回 null
     */
    public MarketingNode getItem(int position) {
        // Returns null for any position outside 0 to size-1.
        if (position >= 0 && position < getItemCount()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(LinkViewHolder holder, int position) {
        MarketingNode info = getItem(position);
        if (info != null) {
            bindBackground(holder, info);
            bindTitle(holder, info);
            bindSubtitle(holder, info);
            bindClick(holder, info, position);
            // Sent each time position 0 is bound, which can happen again after scrolling or a data
            // refresh.
            if (position == 0) {
                GiftCardPingback.sendGiftCardClick(info.aCode, info.sCode, info.cCode);
            }
        }
    }

    @Override
    public LinkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.linkItem, parent, false);
        LinkViewHolder viewHolder = new LinkViewHolder(view);
        return viewHolder;
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    public void bindClick(final LinkViewHolder holder, final MarketingNode info, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type "4" opens url with qpid appended, using "&" when the url already has "?"
                // and "?" otherwise; for example, "a?b=1" becomes "a?b=1&qpid=" plus the qpid
                // value. Type "5" passes vipType as the action url, and type "10" passes url
                // unchanged. Any other type dispatches nothing but still sends the pingback.
                if ("4".equals(info.type)) {
                    String candidateUrl = info.url;
                    if (info.url.contains("?")) {
                        candidateUrl = candidateUrl + "&qpid=" + qpid;
                    } else {
                        candidateUrl = candidateUrl + "?qpid=" + qpid;
                    }
                    ActionData actionData = new ActionData();
                    actionData.url = candidateUrl;
                    ActionDispatcher.dispatch(context, 6, actionData);
                } else if ("5".equals(info.type)) {
                    ActionData actionData = new ActionData();
                    actionData.url = info.vipType;
                    ActionDispatcher.dispatch(context, 8, actionData);
                } else if ("10".equals(info.type)) {
                    ActionData actionData = new ActionData();
                    actionData.url = info.url;
                    ActionDispatcher.dispatch(context, 4, actionData);
                }
                GiftCardPingback.sendGiftCardShow(info.aCode, info.sCode, info.cCode, position);
            }
        });
    }

    public void bindBackground(final LinkViewHolder holder, final MarketingNode info) {
        // The background is reset to the layout's on each bind, and the async callback only
        // applies the image if the holder is still bound to the same url.
        holder.itemView.setBackgroundDrawable(holder.defaultBackground);
        // The tag is set even for an empty url, so a pending load for an earlier item no longer
        // matches and is discarded.
        holder.itemView.setTag(info.imgUrl);
        if (!AppUtils.isNullOrEmpty(info.imgUrl)) {
            // Failures are ignored, which leaves the layout's default background in place.
            ImageLoader.loadImageUrl(context, info.imgUrl, new AbstractImageLoader.ImageListener() {
                @Override
                public void onErrorResponse(int statusCode) {

                }

                @Override
                public void onSuccessResponse(Bitmap bitmap, String url) {
                    if (bitmap != null && info.imgUrl.equals(holder.itemView.getTag())) {
                        BitmapDrawable drawable = new BitmapDrawable(bitmap);
                        holder.itemView.setBackgroundDrawable(drawable);
                    }
                }
            });
        }
    }

    /**
     * An empty subtitle is GONE so the tile collapses; otherwise it is shown in white.
     */
    public void bindSubtitle(LinkViewHolder holder, MarketingNode info) {
        if (!AppUtils.isNullOrEmpty(info.subTitle)) {
            holder.subtitleView.setText(info.subTitle);
            holder.subtitleView.setTextColor(Color.WHITE);
            holder.subtitleView.setVisibility(View.VISIBLE);
        } else {
            holder.subtitleView.setVisibility(View.GONE);
        }
    }

    /**
     * Same rule as bindSubtitle, applied to the title.
     */
    public void bindTitle(LinkViewHolder holder, MarketingNode info) {
        if (!AppUtils.isNullOrEmpty(info.title)) {
            holder.titleView.setText(info.title);
            holder.titleView.setTextColor(Color.WHITE);
            holder.titleView.setVisibility(View.VISIBLE);
        } else {
            holder.titleView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * 链接项 ViewHolder
     */
    static class LinkViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView subtitleView;
        private Drawable defaultBackground;

        LinkViewHolder(View item) {
            super(item);
            // Captured at creation, before any bind replaces it, so bindBackground can restore it
            // on recycled holders.
            defaultBackground = item.getBackground();
            titleView = item.findViewById(ViewIds.linkTitle);
            subtitleView = item.findViewById(ViewIds.linkSubtitle);
        }
    }
}
