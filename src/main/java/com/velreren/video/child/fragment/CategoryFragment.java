/*
 * Shows a horizontal list of a card's items in a screen-sized dialog. onCreate takes the Card from
 * the "data" argument. onViewCreated chooses the items and a page tag from the card's subshow_type
 * and sends block-show pingbacks under that tag. While started, the fragment listens on the event
 * bus and closes on event 4101; its close and confirm buttons close it and post event 4103.
 */
package com.velreren.video.child.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velreren.video.child.baseview.BaseDialogFragment;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;

import com.velreren.video.child.pingback.PingbackSender;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

import com.velreren.video.child.utils.EventBusHelper;
import com.velreren.video.child.utils.EventMessage;
import app.util6.ScreenUtils;

public class CategoryFragment extends BaseDialogFragment {
    @BindView(com.velreren.video.child.R.id.res_ide)
    RecyclerView mRecyclerView;
    private Card card;
    private String pageTag;
    private BaseNewRecyclerAdapter<_B> adapter;


    @Override
    public int getLayoutId() {
        return 2131559396;
    }

    /**
     * The fragment is registered only between onStart and onStop, so event 4101 dismisses the
     * dialog only during that span.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventMessage(EventMessage<_B> message) {
        if (message.getEventId() == 4101) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().containsKey("data")) {
            // card stays null if the "data" argument is absent, and onViewCreated reads
            // card.subshow_type directly.
            card = (Card) getArguments().get("data");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The window is set to the exact pixel size that ScreenUtils reports, on every resume.
        getDialog().getWindow().setLayout(ScreenUtils.getInstance().getScreenWidth(), ScreenUtils.getInstance().getScreenHeight());
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBusHelper.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBusHelper.unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new BaseNewRecyclerAdapter<>(getContext(), 1113, "dhw_home");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Subshow type 11 skips the first six items: with 10 items, the list shows indices 6 to 9.
        // This branch needs at least six items, because subList throws IndexOutOfBoundsException
        // otherwise.
        if (card.subshow_type == 11) {
            int size = card.bItems.size();
            adapter.setDataInternal(card.bItems.subList(6, size), false);
            pageTag = "qbb_h_category";
        } else {
            adapter.setDataInternal(card.bItems, false);
            pageTag = "qbb_h_tools";
        }
        mRecyclerView.setAdapter(adapter);
        // pageTag must be assigned above, because both these pingbacks and the close pingback in
        // onClick use it.
        PingbackSender.sendBlockShow("dhw_home", pageTag, 0);
        PingbackSender.sendBlockShow(getStatics(), pageTag);
    }

    @OnClick
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.close_btn || i ==R.id.yes) {
            dismiss();
            // Both buttons dismiss and then post event 4103 with data 0. Only the close button
            // also reports a click named pageTag plus "_no", such as "qbb_h_category_no".
            EventBusHelper.post(new EventMessage<>().setEventId(4103).setData(0));
            if(view.getId() ==R.id.close_btn){
                PingbackSender.sendClick("dhw_home", pageTag, pageTag+"_no");
                PingbackSender.send(PingbackSender.buildClick(getStatics(),pageTag, pageTag+"_no"));
            }
        }
    }
}
