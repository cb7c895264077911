/*
 * Shows the items of a Card, passed under the "data" argument, in a horizontal list inside a
 * dialog. onCreate reads the card, and onViewCreated chooses which items to show and the tag used
 * for block and click pingbacks. The fragment listens on the event bus only between onStart and
 * onStop and closes itself on a limit-4101 event. Both buttons close it and post a limit-4103
 * event.
 */
package app.debug2;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velreren.video.child.R;
import com.velreren.video.child.baseview.BaseBabelFragment;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;

import app.util6.EventBusUtils;
import app.util6.ParamBuilder;
import app.util6.ScreenUtils;
import app.pingback3.PingbackHelper;
import com.velreren.video.child.pingback.PingbackSender;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

public class HomeToolsDialog extends BaseBabelFragment {
    private String tag;
    RecyclerView recyclerView;
    private BaseNewRecyclerAdapter<_B> adapter;
    private Card card;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventMessage(ParamBuilder<_B> paramBuilder) {
        // Runs on the main thread; events with any other limit are ignored.
        if (paramBuilder.getLimit() == 4101) {
            dismiss();
        }
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tx_cancel || id == R.id.tx_yes) {
            dismiss();
            EventBusUtils.post(new ParamBuilder<>().setLimit(4103).setValue(0));
            // Only the cancel button also sends click pingbacks, using the tag chosen in
            // onViewCreated with a _no suffix.
            if (view.getId() == R.id.tx_cancel) {
                PingbackSender.sendClick("dhw_home", tag, tag + "_no");
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatics(), tag, tag + "_no"));
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getArguments() != null && getArguments().containsKey("data")) {
            // onViewCreated reads card, so the "data" argument must carry a Card.
            card = (Card) getArguments().get("data");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The size is set in onResume, once the dialog window exists, to the landscape dimensions
        // ScreenUtils reports.
        getDialog().getWindow().setLayout(ScreenUtils.getInstance().getLandWidth(), ScreenUtils.getInstance().getLandHeight());
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBusUtils.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        recyclerView = view.findViewById(R.id.recycler_view);
        int[] clickList = {R.id.tx_cancel, R.id.tx_yes};
        for (int id : clickList) {
            View findViewById = view.findViewById(id);
            if (findViewById != null) {
                findViewById.setOnClickListener(this::onClick);
            }
        }
        adapter = new BaseNewRecyclerAdapter<>(getContext(), 1113, "dhw_home");
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        if (card.subshow_type == 11) {
            int size = card.bItems.size();
            // Type 11 skips the first six items: with ten items, subList(6, 10) shows the last
            // four. With fewer than six items subList throws.
            adapter.setDataInternal(card.bItems.subList(6, size), false);
            tag = "qbb_h_category";
        } else {
            adapter.setDataInternal(card.bItems, false);
            tag = "qbb_h_tools";
        }
        recyclerView.setAdapter(adapter);
        PingbackSender.sendBlockShow("dhw_home", tag, 0);
        PingbackHelper.sendBlock(getStatics(), tag);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_home_tools;
    }
}
