/*
 * Builds a right-side player panel that shows the current video's related series as a six-column
 * grid of cards, with a close button and, for non-VIP users, an entry for buying VIP. The
 * constructor inflates the binding, sets up the grid and close button, and fills the grid from the
 * play_series data helper. It then subscribes to the event bus, so any posted event checks the VIP
 * entry again. release() must be called to drop that subscription. The panel closes through its
 * listener with -1 when the close button is tapped, when event 3 arrives, or when playback starts.
 */
package app.player.series;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import app.player.config.LoadingDialog2;

import app.event.EventBus2;
import app.event.PlayerEventListener;

import com.velreren.video.child.pay.VipPayLauncher;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.view.GridLayoutManagerWrap;

import app.cards.CardItem;
import app.cards.CardAdapter;
import app.cards.ExtraCardItem;
import app.cards.SpacingDecoration;

import app.child.growth.CardItemHelper;
import app.child.growth.PlayerDataManager;

import app.pingback3.PingbackHelper;

import app.resources6.R;

import cartoon.ui.BasePanel;
import cartoon.ui.RightPanelPopup;

import ui.binding.ImageRecyclerBinding2;

import app.ui.ClickThrottle;

import ad.view.PadPlayerRightAreaManager;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.item._B;

public class SeriesCardHolder extends BasePanel implements CardAdapter.Listener {
    private ImageRecyclerBinding2 binding;
    private CardAdapter adapter;
    private PlayerEventListener refreshListener;

    /**
     * Order matters here: setupViews creates the adapter that loadRelatedSeries fills, so swapping
     * the two calls would use a null adapter.
     */
    public SeriesCardHolder(Context context, RightPanelPopup.PanelListener listener, int from_pad) {
        super(context, listener, from_pad);

        binding = ImageRecyclerBinding2.inflate(LayoutInflater.from(context));
        view = binding.getRoot();

        setupViews();
        loadRelatedSeries();
        //注册监听事件
        registerRefreshListener();
        PingbackHelper.sendBlock(getStatics(), "dhw_ip_chaojuji");
    }

    /**
     * Shows the VIP entry for non-VIP users and hides it for VIP users. It runs at setup and again
     * on every event-bus refresh, so for a non-VIP user the block pingback is sent on each run. A
     * tap within 500 ms of the last one is dropped before the pingback and the pay launch.
     */
    private void bindVipButton() {
        if(!CartoonPassportUtils.isVipUser()){
            binding.contentLayout.setVisibility(View.VISIBLE);
            binding.titleText.setOnClickListener((v ->{
                if (ClickThrottle.isRapidClickWithin(500)) return;
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatics(), "block_player_morevip", "rseat_player_morevip"));
                VipPayLauncher.launchVipPay(context,"","", "bf0daedc3685e5dc");
            }));
            PingbackHelper.sendBlock(getStatics(), "block_player_morevip");
        }else {
            binding.contentLayout.setVisibility(View.GONE);
        }
    }

    private void registerRefreshListener(){
        // The listener ignores the event payload and only re-runs bindVipButton. It is kept in a
        // field so that release() can unregister this same instance.
        refreshListener = data -> bindVipButton();
        EventBus2.getInstance().register(refreshListener);
    }

    private void setupViews() {
        //recyclerView
        adapter = new CardAdapter(this, viewId, getStatics());
        // Each row has six spans, and the adapter's span-size lookup decides how many of them each
        // card takes.
        GridLayoutManagerWrap layoutManager = new GridLayoutManagerWrap(context, 6);
        layoutManager.setTag(PadPlayerRightAreaManager.class.getName());
        adapter.setupSpanSizeLookup(layoutManager);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.addItemDecoration(new SpacingDecoration(context.getResources().getDimensionPixelOffset(R.dimen.series_item_spacing),
                true, context.getResources().getDimensionPixelOffset(R.dimen.series_edge_spacing)));

        //close button
        binding.image.setOnClickListener(v -> {
            listener.onPanelClose(-1);
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatics(), "dhw_ip_chaojuji", "close"));
        });

        bindVipButton();
    }

    private void loadRelatedSeries() {
        // Returns with the grid left empty when the helper, its card or the card's item list is
        // missing or empty. In that case the footer text is never set either.
        CardItemHelper heplper = (CardItemHelper) PlayerDataManager.getInstance(viewId).getDataMgr(CardInternalNameEnum.play_series);
        if (heplper == null || heplper.isCardEmpty() || heplper.card == null || heplper.card.bItems == null || heplper.card.bItems.isEmpty()) {
            return;
        }

        // The footer title comes from the card's character_name extra and falls back to a fixed
        // label when that extra is empty or absent.
        String title = heplper.card.getOtherStr("character_name","");
        if(title.isEmpty()){
            title = "相关动画";
        }

        List<CardItem> items = new ArrayList<>();
        for (_B citem : heplper.card.bItems) {
            ExtraCardItem item = new ExtraCardItem();
            item.setData(citem);
            // Every source item is wrapped as an ExtraCardItem with the fixed view type 1007.
            item.setType(1007);
            items.add(item);
        }

        binding.footerText.setText(title);
        //recyclerView load data
        adapter.replaceItems(items, getStatics());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void handleEvent(int what, Object... args) {
        switch (what) {
            case 3:
                listener.onPanelClose(-1);
                break;
        }
    }

    @Override
    public void release() {
        super.release();
        // Unregisters after the base release. Without this call the listener stays registered and
        // keeps re-binding this panel's views on every event.
        EventBus2.getInstance().unregister(refreshListener);
    }

    @Override
    public void onPlayStarted() {
        // Only an Activity context is passed to the loading dialog, so with any other context that
        // call is skipped; the panel closes either way.
        if (context instanceof Activity) {
            LoadingDialog2.getInstance().showLoadingWithFlag((Activity) context, false);
        }
        listener.onPanelClose(-1);
    }
}
