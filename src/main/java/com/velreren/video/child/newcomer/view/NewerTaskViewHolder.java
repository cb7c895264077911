/*
 * Displays one newcomer task row and handles taps on its three controls. bindView casts the item
 * to TaskModel, and bindTask fills the image, name, score and status icon, then keeps the model
 * for the click handlers, so a tap before the first bind would meet a null model. The image and
 * study controls open CocosPlayerActivity for the task's album and report the row as selected to
 * the host activity. The experience control passes a built click event to AdJumpManager.
 */
package com.velreren.video.child.newcomer.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velreren.video.child.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.cocos.CocosPlayerActivity;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.jump.AdJumpManager;
import com.velreren.video.child.newcomer.activity.NewComerTutorialActivity;
import com.velreren.video.child.newcomer.model.TaskModel;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.play.RandomUtils;
import com.velreren.video.child.utils.ScreenUtils;
import com.velreren.video.child.utils.StringUtils;

import org.teldetix.video.mode.PlayData;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.statistics.EventStatistics;
import org.velreren.basecore.card.model.unit.EVENT;

@ViewHolder(mType = 1136, mLayoutId = R.layout.newer_task_layout)
public class NewerTaskViewHolder extends BaseNewViewHolder {
    @BindView(R.id.img_task)
    FrescoImageView mIvTask;
    @BindView(R.id.tv_task_name)
    TextView mTvTaskName;

    @BindView(R.id.tv_score)
    TextView mTvScore;

    @BindView(R.id.status)
    ImageView mIvStatus;

    @BindView(R.id.study)
    ImageView mIvStudy;

    @BindView(R.id.experience)
    ImageView mIvExperience;

    private TaskModel taskModel;

    public NewerTaskViewHolder(Context context, View root) {
        super(context, root);
    }

    @Override
    protected void bindView(Object o, int position) {
        bindTask((TaskModel) o, position);
    }

    protected void bindTask(TaskModel model, int position) {
        // The base class receives the model first, then the row views are filled.
        super.bindView(model, position);
        mIvTask.loadImage(model.getTask_picture());
        mTvTaskName.setText(model.getTask_name());
        mTvScore.setText(model.getTask_score());
        // INVISIBLE rather than GONE keeps the icon's space, so rows line up whether or not status
        // is "1".
        mIvStatus.setVisibility("1".equals(model.getStatus()) ? View.VISIBLE : View.INVISIBLE);
        taskModel = model;
    }

    @Override
    @OnClick
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.img_task:
                // Pingbacks use the album id as the rpage and the album id plus "_1" as the seat;
                // the study control sends "_2". Both branches cast mContext to
                // NewComerTutorialActivity, so any other host throws ClassCastException.
                PingbackSender.sendClickPingback(PingbackSender.buildClickPingback(mBabelStatics, taskModel.getAlbum_id(), taskModel.getAlbum_id() + "_1"));
                launchCocosPlayer();
                ((NewComerTutorialActivity) mContext).setSelectedIndex(getAdapterPosition());
                break;
            case R.id.study:
                PingbackSender.sendClickPingback(PingbackSender.buildClickPingback(mBabelStatics, taskModel.getAlbum_id(), taskModel.getAlbum_id() + "_2"));
                launchCocosPlayer();
                ((NewComerTutorialActivity) mContext).setSelectedIndex(getAdapterPosition());
                break;
            case R.id.experience:
                // The experience tap does nothing when open_tpye is null or empty; its event
                // carries just "_3" as the seat, with no album id prefix.
                if (!StringUtils.isEmpty(taskModel.getOpen_tpye())) {
                    AdJumpManager.getInstance().jump(mContext, buildClickEvent(taskModel.getAlbum_id(), "_3"), mBabelStatics);
                }
                break;
        }
    }

    /**
     * Builds the _B passed to AdJumpManager: the event type comes from open_tpye, data.open_type
     * comes from open_subtype only when that is non-empty (otherwise it keeps its default), the
     * given seat goes into the event statistics, and a Card's id is set to the album id.
     * Integer.parseInt throws NumberFormatException for non-numeric strings, and nothing here
     * catches it.
     */
    private _B buildClickEvent(String albumID, String rseat) {
        _B card = new _B();
        EVENT event = new EVENT();
        event.type = Integer.parseInt(taskModel.getOpen_tpye());

        EVENT.Data data = new EVENT.Data();
        if (!StringUtils.isEmpty(taskModel.getOpen_subtype()))
            data.open_type = Integer.parseInt(taskModel.getOpen_subtype());
        event.data = data;
        event.eventStatistics = new EventStatistics();
        event.eventStatistics.rseat = rseat;
        card.click_event = event;
        Card card1 = new Card();
        card1.id = albumID;
        card.card = card1;
        return card;
    }

    private void launchCocosPlayer() {
        // The activity is started for result with request code 0 from mContext, which must
        // therefore be an Activity.
        Intent intent = new Intent(mContext, CocosPlayerActivity.class);
        PlayData data = new PlayData.Builder()
                .albumId(taskModel.getAlbum_id())
                .title(taskModel.getTask_name())
                .flag(false)
                .playerStatistics(RandomUtils.buildStatistics(0, 1))
                .build();
        intent.putExtra("playdata", data);
        // Player takes two thirds of the screen height at a 16:9 ratio
        int height = ScreenUtils.getInstance().getScreenHeight() * 2 / 3;
        // Integer division truncates at each step: a 1080 px screen gives a height of 720 and a
        // width of 1280, while a 1000 px screen gives 666 and 1184.
        intent.putExtra("playerWidth", height * 16 / 9);
        intent.putExtra("playerHeight", height);
        ((Activity) mContext).startActivityForResult(intent, 0);
    }
}
