/*
 * A screen that lists audio cards in a horizontal RecyclerView. onCreate sets up the list, then
 * requests data with the _B item passed in the launching intent. loadAudioList builds the search
 * URL from that item's values and sends it with an AudioListCallback holding this activity.
 * showCards and hideLoading are the entry points for delivering results and ending the loading
 * state.
 */
package com.velreren.video.child.joyfulaudio;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreren.video.child.R;
import app.globals.AppContext;
import com.velreren.video.child.baseview.BaseNewActivity;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.httpmanager.HttpManager;
import com.velreren.video.child.httpmanager.request.HttpRequest;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.utils.ActivityUtils;
import com.velreren.video.child.utils.NetworkChecker;
import org.teldetix.video.cartoon.common.NetworkPrompt;
import org.velreren.child.tools.CartoonUrlParamTools;

import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

public class JoyfulAudioCommonActivity extends BaseNewActivity {
    @BindView(2131364798)
    RecyclerView mRecyclerView;

    @BindView(R.id.top_bg)
    FrescoImageView top_bg;
    private BaseNewRecyclerAdapter<Card> adapter;
    private List<Card> cards;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.joyful_audio_common_layout);
        ButterKnife.bind(this);
        initRecyclerView();
        Bundle bundle = getIntent().getExtras();
        // The intent must carry a "_bItem" extra, and page 0 is requested first.
        loadAudioList((_B)bundle.getSerializable("_bItem"),0);
    }

    @OnClick(R.id.jr_common_top_back)
    public void onClick(View view) {
        // Only the back button id is bound to this handler, so any other id falls through with no
        // action.
        int i = view.getId();
        if (i == R.id.jr_common_top_back) {
            onBackClick(view);
        }
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // The adapter is created with 1 and "audio_home" and stays empty until showCards supplies
        // data.
        adapter = new BaseNewRecyclerAdapter<>(this, 1,"audio_home");
        mRecyclerView.setAdapter(adapter);
        top_bg.loadResource(R.drawable.audio_common_top_bg);
    }

    @Override
    protected int getPageType() {
        return 2;
    }

    public void loadAudioList(_B card, int page) {
        // When offline, a prompt is shown and the method returns before the loading indicator is
        // turned on, so there is nothing to hide.
        if (NetworkChecker.isOffline()) {
            NetworkPrompt.show(this, getStatics());
            return;
        }
        setLoadingVisible(true);
        HttpRequest request = new HttpRequest<>();
        StringBuffer buffer = new StringBuffer("http://kids-api.example/");
        buffer.append("views_bus/3.0/cartoon/ct_search_v2");
        // Common parameters come before the audio filters; the card's tag_value, data_filter,
        // resource_id and from_where values are appended as plain strings, and the page size is
        // fixed at 100.
        CartoonUrlParamTools.appendCommonParams(buffer, AppContext.getAppContext(), 3);
        buffer.append("&tag_type=").append("audio")
                .append("&tags=").append(card.getStrOtherInfo("tag_value"))
                .append("&data_filter=").append(card.getStrOtherInfo("data_filter"))
                .append("&page_st=").append(card.getStrOtherInfo("resource_id"))
                .append("&from_where=").append(card.getStrOtherInfo("from_where"))
                .append("&pg_size=").append("100");
        request.setUrl(buffer.toString());
        HttpManager.getInstance().sendRequest(null, request, new AudioListCallback(this), new Object[0]);
    }

    /**
     * Package-private, so only classes in this package can end the loading state through it.
     */
    final void hideLoading() {
        setLoadingVisible(false);
    }
    public void showCards(List<Card> cards)
    {
        // Cards are shown only when the list is non-null and ActivityUtils.isActivityValid returns
        // true.
        if ((cards != null) && ActivityUtils.isActivityValid(this)) {
            // Statics are set on the adapter before the list is handed over, and the list is also
            // kept in cards.
            adapter.setStatics(getStatics());
            this.cards = cards;
            adapter.setDataList(this.cards);
        }
    }
}
