/*
 * Binds one puzzle or drawing module into a list row: a title, a done-of-total progress line, a
 * horizontal list of the module's games, and a box image that opens once every game is done.
 * bindView stores the model and sets the box image, tag and enabled state. onClick reads that tag
 * and the stored model, then either shows an honor panel with a spoken prompt or posts an event
 * carrying the game type. A main-thread event subscriber hides the panel and stops speech, and
 * unRegisterEventBus releases the child adapter.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.velreren.cartoon.ai.engine.VoiceEngine;
import com.velreren.video.child.R;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.cocos_puzzle.data.GameDetail;
import com.velreren.video.child.cocos_puzzle.data.GameModel;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.utils.CartoonStringUtils;
import app.util6.EventBusUtils;
import com.velreren.video.child.utils.EventMessage;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.view.FontTextView;
import logging.DebugLog;

public class PuzzleModelViewHolder extends BaseNewViewHolder<GameModel> {
    @BindView(R.id.tv_model_title)
    FontTextView tv_model_title;
    @BindView(R.id.tv_model_progress)
    FontTextView tv_model_progress;
    @BindView(R.id.iv_model_box)
    ImageView iv_model_box;
    @BindView(R.id.ll_model_honor)
    LinearLayout ll_model_honor;
    @BindView(R.id.iv_honor)
    ImageView iv_honor;
    @BindView(R.id.tv_honor)
    FontTextView tv_honor;
    @BindView(R.id.rv_puzzle_model)
    RecyclerView rv_puzzle_model;
    /**
     * Feeds the horizontal game list. It is created once in initView and refilled with the bound
     * model's details on each bind.
     */
    private BaseNewRecyclerAdapter<GameDetail> adapter;
    /**
     * Kept from the last bind because onClick needs the game type of the module this row shows
     * now.
     */
    private GameModel gameModel;
    /**
     * The closed-box image as inflated from the layout, saved so that a recycled row which showed
     * the open image can be switched back.
     */
    private Drawable boxClosedDrawable;

    public PuzzleModelViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        // Built with the holder's context and the base class's mRpage. The list it shows is set on
        // each bind.
        adapter = new BaseNewRecyclerAdapter<GameDetail>(mContext, 1120, mRpage);
        // Read before any bind can replace the image, so it is the layout's own closed drawable.
        boxClosedDrawable = iv_model_box.getDrawable();
        rv_puzzle_model.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        rv_puzzle_model.setFocusableInTouchMode(false);
        rv_puzzle_model.requestFocus();
        rv_puzzle_model.setAdapter(adapter);
    }

    @Override
    protected void bindView(GameModel model, int position) {
        super.bindView(model, position);
        gameModel = model;
        tv_model_title.setText(model.getSubject_title());
        // Both counts are joined into one argument for the format string. For example, 3 done of 5
        // gives "3/5".
        String progress = CartoonStringUtils.getString(R.string.puzzle_progress, model.getComplete_num() + "/" + model.getGame_size());
        tv_model_progress.setText(progress);
        // The box tag and image are set on every bind, so a recycled holder shows the state of
        // the module it is bound to now.
        adapter.setDataList(model.getDetailInfos());
        // Re-enabled on every bind because a click disables the box until the next bind.
        iv_model_box.setEnabled(true);
        // The box opens only when the done count equals the size, as with 5 of 5; a module with 0
        // of 0 also counts as open. The tag records this state for onClick.
        if(model.getComplete_num() == model.getGame_size()){
            iv_model_box.setImageResource(R.drawable.puzzle_list_box_open);
            iv_model_box.setTag(true);
        } else {
            iv_model_box.setImageDrawable(boxClosedDrawable);
            iv_model_box.setTag(false);
        }
    }

    @OnClick({R.id.iv_model_box})
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_model_box:
                // A logged-out user gets the login prompt and nothing else happens.
                if(!CartoonPassportUtils.isLoggedIn()){
                   showLoginDialog();
                   break;
                }
                // The box stays disabled after either branch until the holder is bound again, so
                // each bound box reacts to one click at most. A click while logged out
                // returns before this line and leaves it enabled.
                iv_model_box.setEnabled(false);
                // A null or false tag means the module is not complete, so the honor panel is
                // filled in, shown, and a prompt is spoken. A true tag means it is complete, and
                // the game type is posted on the event bus instead.
                if (iv_model_box.getTag() == null || !(boolean)iv_model_box.getTag()) {
                    // Drawing modules ("scrawl") get their own badge image and label; every other
                    // game type gets the puzzle badge.
                    if(TextUtils.equals(gameModel.getGameType(), "scrawl")) {
                        iv_honor.setImageResource(R.drawable.color_list_honor);
                        tv_honor.setText("小画家勋章");
                    } else {
                        iv_honor.setImageResource(R.drawable.puzzle_list_honor);
                        tv_honor.setText("记忆大师勋章");
                    }
                    ll_model_honor.setVisibility(View.VISIBLE);
                    playTts(CartoonStringUtils.getString(R.string.puzzle_box_click));
                } else {
                    EventBusUtils.post(new EventMessage<String>().setEventID(4160).setData(gameModel.getGameType()));
                }
                break;
        }
    }

    /**
     * Any exception from the voice engine is caught and printed, so a failed prompt cannot break
     * the click.
     */
    private void playTts(String ttsText){
        try {
            VoiceEngine.getInstance().playTTS(ttsText, new TtsCallback(this));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Cancel only closes the dialog; the login button's listener is given this holder.
     */
    private void showLoginDialog(){
        new CartoonCommonDialog.Builder(mContext)
                .setMessage(CartoonStringUtils.getString(R.string.puzzle_dialog_box))
                .setNegativeButton(CartoonStringUtils.getString(R.string.cartoon_cancel), null)
                .setPositiveButton(CartoonStringUtils.getString(R.string.cartoon_login),
                        new LoginClickListener(this)).create().show();
    }

    /**
     * Runs on the main thread, which it needs because it changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventMessage(EventMessage eventMessage) {
        DebugLog.d("puzzle", "handleEventMessage", "eventID:", eventMessage.getEventID());
        switch (eventMessage.getEventID()) {
            case 4157:
                // Only a holder whose panel is showing hides it and cancels speech, so holders
                // whose panel is already hidden leave speech alone.
                if (ll_model_honor.getVisibility() != View.GONE) {
                    ll_model_honor.setVisibility(View.GONE);
                    VoiceEngine.getInstance().cancelTTSSpeaking();
                }
                break;
        }
    }

    /**
     * Releases and drops the child adapter. bindView uses the adapter, so the holder is not to be
     * bound after this.
     */
    @Override
    protected void unRegisterEventBus() {
        if (adapter != null) {
            adapter.release();
        }
        adapter = null;
    }
}
