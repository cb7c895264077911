/*
 * Shows a vertical list of related items beside the player and lets the user pick one to play.
 * initViews inflates the layout, builds the adapter and list, widens the toggle button's touch
 * area and wires its hide action. Each time setContainerVisible shows the panel, it loads the list
 * and arms the delayed message 67. Taps on items and touches on the list remove any pending
 * message 67 and queue a fresh one 5000 ms out, so the timer restarts with each interaction.
 */
package app.cartoon.player;

import android.app.Activity;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.merch.PlayerSessionManager;
import app.log5.ListUtils;
import app.pingback3.PingbackHelper;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.activity.PddActivity;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;

import java.util.List;

import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.velreren.basecore.card.model.item._B;

public class IpListPanel extends org.teldetix.video.cartoon.ui.PanelMsgUIBase {
    RecyclerView recyclerView;
    ImageView toggleButton;
    /**
     * Created in setupRecyclerView; refreshIpList fills it only while it holds no data list.
     */
    private BaseNewRecyclerAdapter<_B> adapter;

    protected IpListPanel(Activity activity, int playerId, ViewGroup container) {
        super(activity, playerId, container);
    }

    private void setupRecyclerView() {
        adapter = new BaseNewRecyclerAdapter<>(activity, 1182);
        adapter.setOnItemClickListener(new BaseNewRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // An item tap animates the row, asks the host activity to play that position when
                // it is a PddActivity, and reports the position as the pingback event name.
                playItemAnimation(v);
                if (activity instanceof PddActivity) {
                    ((PddActivity) activity).playIndex(position);
                }
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getPingbackStatics(), "dhw_ip_list", position + ""));
                PlayerUiHandler.getInstance(playerId).removeMessages(67);
                PlayerUiHandler.getInstance(playerId).sendMessageDelayed(PlayerUiHandler.getInstance(playerId).obtainMessage(67, false), 5000);
            }
        });
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                PlayerUiHandler.getInstance(playerId).removeMessages(67);
                PlayerUiHandler.getInstance(playerId).sendMessageDelayed(PlayerUiHandler.getInstance(playerId).obtainMessage(67, false), 5000);
                // Returns false so the list still scrolls and handles the touch normally after the
                // timer is rearmed.
                return false;
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    private void playItemAnimation(View v) {
        Animation backAnim = AnimationUtils.loadAnimation(activity, R.anim.anim_backsun);
        v.startAnimation(backAnim);
    }

    @Override
    protected void initViews(ViewGroup container) {
        View view = View.inflate(activity, R.layout.player_ip_list, container);
        recyclerView = view.findViewById(R.id.ip_list);
        toggleButton = view.findViewById(R.id.toggle_more_ip);
        setupRecyclerView();

        ((View)toggleButton.getParent()).post(new Runnable() {
            @Override
            public void run() {
                // Posted to the parent's queue so it runs after layout, when getHitRect returns
                // real bounds. The guard stops it if the activity, button or parent is gone by
                // then.
                if (activity == null || toggleButton == null || toggleButton.getParent() == null) {
                    return;
                }
                android.content.res.Resources resources = activity.getResources();
                int dp = resources.getDimensionPixelOffset(R.dimen.dp_56);
                Rect rect = new Rect();
                toggleButton.getHitRect(rect);
                // Grows the hit rect by dp_56 on every side: a 100x100 px button with a 56 px
                // offset gets a 212x212 px touch area. The delegate routes taps in that area to
                // the button.
                rect.set(rect.left - dp, rect.top - dp, rect.right + dp, rect.bottom + dp);
                TouchDelegate delegate = new TouchDelegate(rect, toggleButton);
                ((View) toggleButton.getParent()).setTouchDelegate(delegate);
            }
        });
        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the list this way also sends message 1 with no delay.
                setContainerVisible(false);
                PlayerUiHandler.getInstance(playerId).sendDelayedMessage(1, 0L);
            }
        });
    }

    @Override
    protected boolean isContainerVisible() {
        return super.isContainerVisible();
    }

    @Override
    protected void setContainerVisible(boolean visible) {
        super.setContainerVisible(visible);
        if (visible) {
            // The list is refreshed on show and the 5-second auto-hide is queued, after any
            // earlier pending one is removed.
            refreshIpList();
            PingbackHelper.sendBlock(getPingbackStatics(), "dhw_ip_list");
            PlayerUiHandler.getInstance(playerId).removeMessages(67);
            PlayerUiHandler.getInstance(playerId).sendMessageDelayed(PlayerUiHandler.getInstance(playerId).obtainMessage(67, false), 5000);
        }
    }

    protected void onReset() {

    }

    /**
     * Loads only when the adapter is missing or has no data list yet, and writes only if the
     * adapter exists. Once data is set, later calls change nothing, and an empty related list
     * leaves the adapter untouched.
     */
    public void refreshIpList() {
        if (adapter == null || adapter.getDataList() == null) {
            List<_B> ipList = PlayerSessionManager.sharedInstance().getRelatedList();
            if (ListUtils.isEmpty(ipList)) return;
            if (adapter != null) {
                adapter.setDataWithHeaderCount(ipList, -1);
            }
        }
    }
}
