/*
 * Binds one row of the voice-search results list and handles clicks on its poster. Each bind
 * method stores what it showed in the poster's tag: a PosterItem from bindPosterItem, a _B card
 * from bindResultItem, or the string "show_more" from bindShowMore. onClick reads the tag back,
 * checking for "show_more" first and then using resultType to pick the cast. A click sets flags on
 * the CocosDataManager singleton, sends each pingback twice (by rpage and through pingbackParams),
 * then opens SearchActivity or routes through SchemeRouter. bindViews must run before any bind
 * method, since it loads the margin they apply.
 */
package com.velreren.video.child.cocos.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreren.video.child.R;
import com.velreren.video.child.activity.SearchActivity;
import com.velreren.video.child.card.model.CardViewHolder;
import com.velreren.video.child.cocos.CocosDataManager;
import com.velreren.video.child.cocos.model.ClickData;
import com.velreren.video.child.cocos.model.PosterItem;
import app.globals.AppContext;
import com.velreren.video.child.userinfo.UserInfoManager;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.router.SchemeRouter;
import com.velreren.video.child.utils.StringUtils;
import app.util6.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.teldetix.video.view.FontTextView;
import logging.Logger2;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.EVENT;

public class SearchResultViewHolder  extends CardViewHolder {
    /**
     * Fixed at construction; openResultItem maps 111 to the no-result rseat, 112 or 113 to the
     * recommendation rseat, and any other value to the result rseat.
     */
    private int posterType;
    private int posterHeightPx;
    /**
     * Pixel size of dimen_15dp, used as left and right margin by every bind method; 0 until
     * bindViews runs.
     */
    private int marginPx;
    /**
     * bindPosterItem resets this to 1, bindResultItem sets the caller's type, and bindShowMore
     * leaves it unchanged.
     */
    private int resultType = 1;//1表示无结果时展示的海报，其他值表示搜索结果
    /**
     * Last keyword from bindResultItem or bindShowMore; it becomes the search command when the
     * search page opens.
     */
    private String keyword = "";

    @BindView(R.id.item_title)
    FontTextView mItemTitle;
    @BindView(R.id.voice_result_poster)
    FrescoImageView mPosterFrescoImg;

    @BindView(R.id.layout_voice_search_item)
    RelativeLayout layout_voice_search_item;

    /**
     * Supplied by the owner; onClick passes it to PingbackSender.build and buildBlock for the
     * second pingback of each pair.
     */
    private BabelStatics pingbackParams;

    public void setPingbackParams(BabelStatics pingbackParams) {
        this.pingbackParams = pingbackParams;
    }

    protected SearchResultViewHolder(View itemView, int posterType) {
        super(itemView);
        this.posterType = posterType;
    }

    @Override
    public void bindViews(View rootView) {
        // ButterKnife.bind creates SearchResultViewHolder_ViewBinding, which fills the three view
        // fields and attaches the poster click listener.
        ButterKnife.bind(this, rootView);
        marginPx = AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.dimen_15dp);
        posterHeightPx = AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.dimen_90dp);
    }


    @OnClick(R.id.voice_result_poster)
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.voice_result_poster) {
            CocosDataManager.getInstance().resultClicked = true;
            if ("show_more".equals(view.getTag())) {
                openSearchPage(view.getContext(), keyword, 1);
                PingbackSender.send("dhw_voice", "dhw_voice_textsearch", "dhw_voice_textsearch");
                PingbackSender.send(PingbackSender.build(pingbackParams, "dhw_voice_resultposter", "dhw_voice_resultposter_more"));
            } else {
                if (resultType == 1) {
                    PingbackSender.send("dhw_voice", "dhw_voice_noresultposter", "dhw_voice_noresultposter");
                    PingbackSender.send(PingbackSender.buildBlock(pingbackParams, "dhw_voice_noresultposter"));
                    // Safe only because bindPosterItem stores a PosterItem whenever it sets
                    // resultType to 1.
                    PosterItem clickEvent = (PosterItem) view.getTag();
                    openNoResultPoster(clickEvent);
                } else {
                    _B cardData = (_B) view.getTag();
                    // Same id prefixes that bindResultItem uses to show fixed drawables: an _id
                    // such as "custom_huiben_1" opens search with order 2 and sends the huiben
                    // rseat at position 1; "custom_short_video..." uses order 3.
                    if (cardData._id != null && cardData._id.startsWith("custom_huiben")) {
                        openSearchPage(view.getContext(), keyword, 2);
                        PingbackSender.send("dhw_voice", "dhw_voice_resultposter", "dhw_voice_resultposter_huiben");
                        PingbackSender.send(PingbackSender.build(pingbackParams, "dhw_voice_resultposter", "dhw_voice_resultposter_huiben").setPosition(1));
                    } else if (cardData._id != null && cardData._id.startsWith("custom_short_video")) {
                        openSearchPage(view.getContext(), keyword, 3);
                        PingbackSender.send("dhw_voice", "dhw_voice_resultposter", "dhw_voice_resultposter_xiaoqixing");
                        PingbackSender.send(PingbackSender.build(pingbackParams, "dhw_voice_resultposter", "dhw_voice_resultposter_xiaoqixing").setPosition(1));
                    } else {
                        PingbackSender.send("dhw_voice", "dhw_voice_resultposter", "dhw_voice_resultposter");
                        // The rseat suffix comes from show_order, so a card with show_order 3
                        // sends "dhw_voice_resultposter_3".
                        PingbackSender.send(PingbackSender.build(pingbackParams, "dhw_voice_resultposter", "dhw_voice_resultposter_"+cardData.show_order));
                        if (cardData.click_event == null || cardData.click_event.data == null) {
                            // Without event data there is nothing to open.
                        } else if (UserInfoManager.getInstance().isForbidden(cardData.click_event.data.album_id)) {
                            // A forbidden album only shows a toast; no navigation flag is set and
                            // nothing opens.
                            ToastUtils.showToast(AppContext.getContext(), R.string.fobbiden_tips_losed);
                        } else {
                            CocosDataManager.getInstance().resultNavigating = true;
                            openResultItem(cardData);
                        }
                    }
                }
            }

        }
    }

    /**
     * Does nothing when card info or its data is missing. The route arguments are block, rseat,
     * two empty strings, load_img and the card text, the same layout openResultItem uses with the
     * event name in place of the text.
     */
    private void openNoResultPoster(PosterItem clickEvent) {
        if (clickEvent.getCardInfo() != null && clickEvent.getCardInfo().getData() != null) {
            ClickData data = clickEvent.getCardInfo().getData();
            Object[] objects = {getBlock(), getRseat(), "", "", data.getLoad_img(), clickEvent.getCardInfo().getTxt()};
            SchemeRouter.route(AppContext.getContext(), data.getAlbum_id(), data.getTv_id(), 0, objects);
        }
    }

    private void openResultItem(_B cardData) {
        if (cardData.click_event != null && cardData.click_event.data != null) {
            EVENT.Data data = cardData.click_event.data;
            Object[] objects = {getBlock(), getRseat(), "", "", data.load_img, data.name};
            SchemeRouter.route(AppContext.getContext(), data.album_id, data.tv_id, 0, objects);

            // Chosen after routing and used only for the card pingback.
            String rseat;
            if (posterType == 111) {
                rseat = "dhw_voice_noresultposter";
            } else if (posterType == 112 || posterType == 113) {
                rseat = "dhw_voice_recommendationposter";
            } else {
                rseat = "dhw_voice_resultposter";
            }
            PingbackSender.sendCard("dhw_voice", cardData, rseat);
        }

    }

    protected void bindPosterItem(PosterItem info) {
        // Reset to 1 so onClick casts this row's tag to PosterItem; expects getCardInfo() to be
        // non-null here.
        resultType = 1;
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        params.leftMargin = params.rightMargin = marginPx;
        mPosterFrescoImg.setImageURI(Uri.parse(info.getImageUrl()));
        mPosterFrescoImg.setTag(info);
        mItemTitle.setText(info.getCardInfo().getTxt());
    }

    /**
     * Callers must pass a type other than 1 for a _B card, or onClick would cast its tag to
     * PosterItem. An empty _id skips the image block, so the image and item-layout visibility from
     * the row's previous binding stay in place.
     */
    protected void bindResultItem(_B info, int type, boolean focus, String keyword) {
        resultType = type;
        if (!StringUtils.isEmpty(info._id)) {
            if (info._id.startsWith("custom_huiben")) {
                mPosterFrescoImg.loadImageResource(R.drawable.voice_search_type_huiben);
                layout_voice_search_item.setVisibility(View.GONE);
            } else if (info._id.startsWith("custom_short_video")) {
                mPosterFrescoImg.loadImageResource(R.drawable.voice_search_type_shortvideo);
                layout_voice_search_item.setVisibility(View.GONE);
            } else {
                layout_voice_search_item.setVisibility(View.VISIBLE);
                mPosterFrescoImg.setImageURI(Uri.parse(info.img));
            }
        }

        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        params.leftMargin = params.rightMargin = marginPx;
        mPosterFrescoImg.setTag(info);
        mItemTitle.setText(info.txt);
        // Focused rows get the player border; others get a zero-width border.
        applyBorder(focus);
        this.keyword = keyword;
    }

    /**
     * Shows the fixed more icon with an empty title and tags the poster "show_more", which onClick
     * turns into a search with order 1.
     */
    protected void bindShowMore(String keyword) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        params.leftMargin = params.rightMargin = marginPx;
        mPosterFrescoImg.setActualImageResource(R.drawable.icon_show_more);
        mPosterFrescoImg.setTag("show_more");
        mItemTitle.setText("");
        this.keyword = keyword;
    }

    /**
     * The focused border colour is resolved through ContextCompat and its width read from
     * dimen_3dp; the unfocused border has width 0.
     */
    protected void applyBorder(boolean focus) {
        if (focus) {
            mPosterFrescoImg.setBorder(ContextCompat.getColor(AppContext.getContext(), R.color.player_card_border),
                    AppContext.getContext().getResources().getDimension(R.dimen.dimen_3dp));
        } else {
            mPosterFrescoImg.setBorder(R.color.alpha_100, 0.0F);
        }
    }

    /**
     * Acts only when the context is an Activity. The keyword goes into a map whose toString()
     * forms the command extra, so "cat" is sent as "{keyword=cat}"; searchLaunched is set only
     * after the activity starts.
     */
    private void openSearchPage(Context context, String command, int searchOrder) {
        if (context != null && context instanceof Activity) {
            Logger2.debug("devuser", "go2Search");
            Intent intent = new Intent(context, SearchActivity.class);
            Map<String, Object> params = new HashMap<>();
            params.put("keyword", command);
            intent.putExtra("command", params.toString());
            intent.putExtra("showVoiceSearch", false);
            intent.putExtra("SearchOrder", searchOrder);
            intent.putExtra("resultToClose", true);
            intent.putExtra("rpage", "dhw_voice");
            context.startActivity(intent);
            CocosDataManager.getInstance().searchLaunched = true;
        }
    }
}
