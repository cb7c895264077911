/*
 * Shows a horizontal list of cards taken from a Page passed in the launching intent, and closes
 * itself on a skip click or an event bus message. onCreate reads the page and, only when the page
 * has cards, builds the adapter with statistics enabled and feeds it the cards. Both handlers end
 * the screen with finish(); the click sends a pingback first.
 */
package com.velreren.video.child.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreren.video.child.baseview.BaseNewActivity;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.pingback.PingbackHelper;
import com.velreren.video.child.utils.EventMessage;
import com.velreren.video.child.utils.StringUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Page;

public class ChooseToPlayActivity extends BaseNewActivity {

    private BaseNewRecyclerAdapter<Card> adapter;
    @BindView(com.velreren.video.child.R.id.lit_7f0a0ec6)
    RecyclerView rvContent;

    /**
     * Serves as the page's rpage value and as the adapter's page key, so the screen and its cards
     * report under the same key.
     */
    protected static String guideKey= "dhw_new_guide";

    /**
     * Runs on the main thread; only event id 4200 is acted on, and any other id is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handerClickMessage(EventMessage<Integer> message) {
        switch (message.getEventId()) {
            case 4200:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558445);
        ButterKnife.bind(this);
        setRpage(guideKey);
        if (getIntent() != null) {
            Page page = (Page) getIntent().getSerializableExtra("choose_to_play_page");
            // If the extra is missing or the page check fails, neither a layout manager nor an
            // adapter is set, so the list stays blank.
            if (page != null && !StringUtils.isEmpty(page.cards)) {
                adapter = new BaseNewRecyclerAdapter<>(context, 1, guideKey);
                BabelStatics babelStatics = getBabelStatics3();
                babelStatics.setEnabled(true);
                adapter.setBabelStatics(babelStatics);
                // Orientation 0 is LinearLayoutManager.HORIZONTAL, so the cards scroll sideways.
                rvContent.setLayoutManager(new LinearLayoutManager(context, 0, false));
                rvContent.setAdapter(adapter);
                LinearLayoutManager layoutManager = (LinearLayoutManager) rvContent.getLayoutManager();
                adapter.setDataInternal(page.cards, false);
            }
        }
    }


    @OnClick
    public void onViewClicked(View view) {
        int id = view.getId();
        // Only the skip button's id reaches this branch; the pingback is built from
        // getBabelStatics3(), the same source used for the adapter, and is sent before the screen
        // closes.
        if (id == 2131365951) {
            PingbackHelper.send(PingbackHelper.createClickPingback(getBabelStatics3(), "btn_skip", "-1"));
            finish();
        }
    }

    protected boolean isStatusBarTransparent() {
        return true;
    }
}
