/*
 * Drives a claw-machine game screen: bindEntity fills an auto-scrolling toy strip with the
 * entity's toys plus two empty slots, shuffled, and themes the view from the toy background
 * colour. A play tap is only forwarded to the host listener, while startClaw runs the claw. The
 * ClawView then extends, reports onReady (the strip stops), plays its grab, reports onGrab and
 * retracts. When the retract ends, the toy at the strip's pending position is resolved locally or,
 * for server-decided toys, by a network request. A result dialog is then shown, and dismissing it
 * restarts scrolling. The hosting Activity, captured on attach, gates the claw callbacks and the
 * result dialogs.
 */
package com.velreren.video.child.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.video.child.catchdoll.CatchDollDialog;
import com.velreren.video.child.catchdoll.ToyGameEntity;
import com.velreren.video.child.catchdoll.ToyListAdapter;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.pingback.BabelStatics;

import app.ads.CartoonApi;
import app.pingback3.PingbackHelper;
import com.velreren.video.child.pingback.PingbackSender;
import app.url2.UrlParamBuilder;
import app.util6.AppUtil;
import app.ui.ClickThrottle;
import app.util6.EventBusUtils;
import app.util6.ParamBuilder;
import app.util6.TextHelper;
import cartoon.score.ScoreManager;
import lanmetra.RequestParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.teldetix.video.cartoon.view.DescriptionDialog;
import org.json.JSONException;
import org.json.JSONObject;

public class CatchDollMachineView extends RelativeLayout {
    FrescoImageView machineBg;
    AutoScrollRecyclerView toyList;
    FrescoImageView machineFrame;
    ClawView claw;
    TextView giftBadge;

    ImageView playButton;
    View backgroundView;
    TextView scoreText;
    TextView typeLabel;
    RelativeLayout actionButton;
    TextView hintText;

    private ToyListAdapter toyAdapter;
    ToyGameEntity gameEntity;
    /**
     * The strip's backing list; after bindEntity it holds the entity's toys plus two empty slots
     * in shuffled order, and shuffleToys reorders it in place.
     */
    List<ToyGameEntity.ToyDetail> toyDetails;

    ActionListener2 listener;
    /**
     * Set only in onAttachedToWindow and only when the context is an Activity; while it is null,
     * claw callbacks and result dialogs are skipped.
     */
    Activity activity;

    BabelStatics statics;
    /**
     * Page name used for the result dialog's pingback parameters and its block-show event.
     */
    private String pageName = "dhw_claw";

    public CatchDollMachineView(Context context) {
        this(context, null);
    }

    public CatchDollMachineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CatchDollMachineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * @param gift    whether the toy type is a gift
     * @param content score text, shown only for gifts
     */
    private void updateGiftScore(boolean gift, String content) {
        // Gift and hint are exclusive: a gift shows the badge and the score bubble and hides the
        // hint, while any other type shows only the hint.
        giftBadge.setVisibility(gift ? VISIBLE : GONE);
        hintText.setVisibility(gift ? GONE : VISIBLE);
        if (gift) {
            scoreText.setVisibility(VISIBLE);
            scoreText.setText(content);
        } else {
            scoreText.setVisibility(GONE);
        }

    }

    private void initViews() {
        machineBg = (FrescoImageView) findViewById(R.id.machine_bg);
        toyList = (AutoScrollRecyclerView) findViewById(R.id.toy_list);
        machineFrame = (FrescoImageView) findViewById(R.id.machine_frame);
        claw = (ClawView) findViewById(R.id.claw_view);
        giftBadge = (TextView) findViewById(R.id.gift_badge);
        playButton = (ImageView) findViewById(R.id.play_btn);
        backgroundView = findViewById(R.id.background_view);
        scoreText = (TextView) findViewById(R.id.score_text);
        typeLabel = (TextView) findViewById(R.id.type_label);
        actionButton = (RelativeLayout) findViewById(R.id.action_btn);
        hintText = (TextView) findViewById(R.id.hint_text);

        // All three clickable views go through handleClick; play is throttled here by
        // ClickThrottle, the action bar is throttled inside handleClick with a 500 ms window, and
        // the type label is not throttled.
        actionButton.setOnClickListener(this::handleClick);
        playButton.setOnClickListener(ClickThrottle.throttleClick(this::handleClick));
        typeLabel.setOnClickListener(this::handleClick);
    }

    public interface ActionListener2 {
        void onPlayClick();

        void onActionClick();
    }

    /**
     * Styles "1" to "4" pick a matching background colour, play button, action bar, frame and
     * machine image; styles 1 to 3 share the first score bubble and style 4 uses the second. A
     * null, empty or unknown style leaves the current look in place.
     */
    public void applyTheme(String style) {
        if (TextHelper.isNullString(style)) return;
        switch (style) {
            case "1":
                backgroundView.setBackgroundColor(this.getResources().getColor(R.color.green_bg_01));
                playButton.setImageResource(R.drawable.dhw_claw_btn_01);
                actionButton.setBackgroundResource(R.drawable.dhw_claw_bar_01);
                machineFrame.loadImageResource(R.drawable.dhw_claw_frame_01);
                machineBg.loadImageResource(R.drawable.dhw_claw_bg_01);
                scoreText.setBackgroundResource(R.drawable.dhw_claw_bubble_01);
                break;
            case "2":
                backgroundView.setBackgroundColor(this.getResources().getColor(R.color.green_bg_02));
                playButton.setImageResource(R.drawable.dhw_claw_btn_02);
                actionButton.setBackgroundResource(R.drawable.dhw_claw_bar_02);
                machineFrame.loadImageResource(R.drawable.dhw_claw_frame_02);
                machineBg.loadImageResource(R.drawable.dhw_claw_bg_02);
                scoreText.setBackgroundResource(R.drawable.dhw_claw_bubble_01);
                break;
            case "3":
                backgroundView.setBackgroundColor(this.getResources().getColor(R.color.green_bg_03));
                playButton.setImageResource(R.drawable.dhw_claw_btn_03);
                actionButton.setBackgroundResource(R.drawable.dhw_claw_bar_03);
                machineFrame.loadImageResource(R.drawable.dhw_claw_frame_03);
                machineBg.loadImageResource(R.drawable.dhw_claw_bg_03);
                scoreText.setBackgroundResource(R.drawable.dhw_claw_bubble_01);
                break;
            case "4":
                backgroundView.setBackgroundColor(this.getResources().getColor(R.color.green_bg_04));
                playButton.setImageResource(R.drawable.dhw_claw_btn_04);
                actionButton.setBackgroundResource(R.drawable.dhw_claw_bar_04);
                machineFrame.loadImageResource(R.drawable.dhw_claw_frame_04);
                machineBg.loadImageResource(R.drawable.dhw_claw_bg_04);
                scoreText.setBackgroundResource(R.drawable.dhw_claw_bubble_02);
                break;
            default:
                break;
        }
    }

    /**
     * With gone true it shrinks the action bar to a 4px strip and disables it while the claw runs;
     * with gone false it restores the 56px height and enables the bar. Width is set to 420px
     * either way. An empty colour parameter makes it a no-op, so an entity without a background
     * colour keeps the bar as laid out.
     */
    private void setActionButtonSize(String colorParam, boolean gone) {
        if (TextHelper.isNullString(colorParam)) {
            return;
        }
        actionButton.setEnabled(!gone);
        ViewGroup.LayoutParams layoutParams = actionButton.getLayoutParams();
        layoutParams.width = getResources().getDimensionPixelOffset(R.dimen.size_420px);
        if (gone) {
            layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.size_4px);
        } else {
            layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.size_56px);
        }
        actionButton.setLayoutParams(layoutParams);
    }

    private void init(Context context) {
        // Clears any children first so that inflating the machine layout leaves only one copy of
        // it in this view.
        removeAllViews();
        inflate(context, R.layout.catch_doll_machine, this);
        initViews();
        // The claw reports its run here in this order: onStateChanged(true) right after extend
        // starts, onReady when fully down, onGrab after the grab animation, and
        // onStateChanged(false) when fully retracted.
        claw.setListener(new ClawView.ClawListener() {
            @Override
            public void onStateChanged(boolean extended) {
                if (isActivityInvalid()) {
                    return;
                }
                // Only the retract is handled; the true report at the start of extend needs
                // nothing here because startClaw has already disabled play and the bar.
                if (!extended) {
                    // claw is back up: resolve the toy under it
                    if (gameEntity != null && gameEntity.getToyDetailInfos() != null) {
                        // The strip hands over the position it recorded as under the claw; -1 or
                        // an out-of-range index counts as a miss in grabToy.
                        CatchDollMachineView.this.grabToy(CatchDollMachineView.this.toyList.consumePendingPosition());
                    }
                    EventBusUtils.post(new ParamBuilder<>().setLimit(4170));
                    // Restores the full-height action bar and re-enables play, undoing what
                    // startClaw changed. The explicit setEnabled also covers an empty colour
                    // parameter, where setActionButtonSize returns early.
                    setActionButtonSize(gameEntity.getToy_bg_color(), false);
                    actionButton.setEnabled(true);
                    playButton.setClickable(true);
                }
            }

            @Override
            public void onReady() {
                if (!isActivityInvalid()) {
                    // Scrolling stops once the claw is fully down, so the toy under it does not
                    // move during the grab.
                    toyList.stopScroll();
                }
            }

            @Override
            public void onGrab() {
                if (!isActivityInvalid()) {
                    toyList.playSlideUpAnimation();
                }
            }
        });

    }

    private boolean isActivityInvalid() {
        // Also true before the view is attached, since activity is only assigned in
        // onAttachedToWindow.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public void setListener(ActionListener2 listener) {
        this.listener = listener;
    }

    public void startClaw() {
        // Posts event 4169 on the bus before the claw moves; the finished retract posts 4170.
        EventBusUtils.post(new ParamBuilder<>().setLimit(4169));
        if (claw != null) {
            claw.extend();
        }
        if (actionButton != null) {
            setActionButtonSize(gameEntity.getToy_bg_color(), true);
        }
        // Play stays unclickable until the retract callback or resetClaw turns it back on, so a
        // second tap cannot start an overlapping run.
        playButton.setClickable(false);
    }

    public void resumeScroll() {
        if (toyList != null) {
            toyList.startAutoScroll();
        }
    }

    public void resetClaw() {
        if (toyList != null) {
            // Stops the strip and the claw, then restores play and the full action bar; the strip
            // is not restarted here.
            toyList.stopScroll();
        }
        if (claw != null) {
            claw.reset();
        }
        // A reset claw stops its run without reporting the retract, so play is allowed again here.
        playButton.setClickable(true);
        if (actionButton != null) {
            setActionButtonSize(gameEntity.getToy_bg_color(), false);
        }
    }

    public void setStatics(BabelStatics statics) {
        this.statics = statics;
    }

    /**
     * Binding stops the strip but does not restart it; scrolling resumes only through resumeScroll
     * or when a result dialog is dismissed.
     */
    public void bindEntity(ToyGameEntity entity) {
        if (entity == null || toyList == null) {
            return;
        }
        toyList.stopScroll();
        gameEntity = entity;

        applyTheme(entity.getToy_bg_color());
        // Gift types get the icon drawn to the right of the label and the entity's score in the
        // bubble; other types drop the compound drawables and show the hint.
        if (TextHelper.contentEquals(entity.getToy_type(), "gift")) {
            typeLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.dhw_claw_icon, 0);
            updateGiftScore(true, entity.getToy_score());
        } else {
            typeLabel.setCompoundDrawables(null, null, null, null);
            updateGiftScore(false, "");
        }
        typeLabel.setText(entity.getToy_type_name());
        // A null toy list becomes an empty one, so the strip still gets the two empty slots added
        // below.
        toyDetails = entity.getToyDetailInfos();
        if (toyDetails == null) {
            toyDetails = new ArrayList<>();
        }
        // two empty slots so that a grab can miss
        for (int i = 0; i < 2; i++) {
            // Padding slots carry toy id "-1" and name "empty", the pair that grabToy's last
            // branch treats as a miss.
            ToyGameEntity.ToyDetail detail = new ToyGameEntity.ToyDetail();
            detail.setToy_id("-1");
            detail.setToy_name("empty");
            toyDetails.add(detail);
        }
        // Shuffling mixes the empty slots in with the real toys; with three toys the five entries
        // come in random order, and two of the five positions are empty.
        Collections.shuffle(toyDetails);
        // A new adapter is created on every bind, with the style passed on so its items match the
        // theme.
        toyAdapter = new ToyListAdapter(toyDetails);
        toyAdapter.setStyle(entity.getToy_bg_color());
        toyList.setAdapter(toyAdapter);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Context context = getContext();
        // A context that is not an Activity leaves activity null, which keeps the claw callbacks
        // and result dialogs disabled.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }

    }

    public void handleClick(View v) {
        switch (v.getId()) {
            case R.id.play_btn:
                if (listener != null) {
                    listener.onPlayClick();
                }
                break;
            case R.id.type_label:
                // The description dialog and its event are only for gift types; tapping the label
                // of any other type does nothing.
                if (!AppUtil.isActivityGone(activity)) {
                    if (gameEntity != null && TextHelper.contentEquals(gameEntity.getToy_type(), "gift")) {
                        new DescriptionDialog.Builder(activity)
                                .setTitle(gameEntity.getEntity_toy_desc())
                                .setCloseVisible(false)
                                .setStatics(getStatics())
                                .setPingbackBlock("dhw_claw_actpop")
                                .setButton(activity.getString(R.string.iknow), (dialogInterface, i) -> dialogInterface.dismiss())
                                .build()
                                .show();
                        // The event uses a copy of the statics with page and block both set to the
                        // act name.
                        BabelStatics tmp = PingbackHelper.cloneWithPageAndBlock(getStatics(), "dhw_claw_act", "dhw_claw_act");
                        PingbackHelper.sendEventWithRandom(tmp);
                    }
                }
                break;
            case R.id.action_btn:
                // Taps within 500 ms of a previous click are dropped before they reach the
                // listener.
                if (!ClickThrottle.isRapidClickWithin(500)) {
                    if (listener != null) {
                        listener.onActionClick();
                    }
                }
                break;
        }

    }

    /**
     * Resolves the toy at the grabbed index by its rarity flag: "2" asks the server, "1" draws
     * locally, "0" is always caught, and the padding entries fall through to the last branch as a
     * miss.
     */
    private void grabToy(int index) {
        // An index of -1, or one at or past the end of the entity's list, is a miss without
        // looking at any toy.
        if (index == -1 || gameEntity.getToyDetailInfos().size() <= index) {
            showResultDialog(null, CatchDollDialog.DialogStyle.CATCH_MISSED);
            return;
        }
        ToyGameEntity.ToyDetail detail = gameEntity.getToyDetailInfos().get(index);

        if (TextHelper.contentEquals(detail.getToy_is_rare(), "2")) {
            // the result is decided by the server
            requestToyDetail(detail.getToy_id());
        } else if (TextHelper.contentEquals(detail.getToy_is_rare(), "1")) {
            // rare toy: caught only if not owned yet and the random draw is within toy_probability
            Random random = new Random();
            // An unparsable owned count reads as 0, so the toy can still be drawn.
            int ownedNumber = TextHelper.toInt(detail.getHave_toy_num(), 0);
            // nextFloat is in [0, 1), so with toy_probability "0.3" a draw of 0.25 catches and a
            // draw of 0.31 misses. An unparsable probability gives -1.0, which no draw can reach,
            // so that grab always misses.
            if (ownedNumber == 0
                    && random.nextFloat() <= TextHelper
                    .toFloat(detail.getToy_probability(), -1.0f)
            ) {
                // Marks the rare toy as owned, so a later grab of the same entry fails the
                // ownedNumber check.
                detail.setHave_toy_num("1");
                showResultDialog(detail, CatchDollDialog.DialogStyle.CATCH_RARE);
                // Event 4167 carries the id of the caught rare toy; normal catches post 4168
                // instead.
                EventBusUtils.post(new ParamBuilder<>()
                        .setLimit(4167)
                        .setValue(detail.getToy_id()));
            } else {
                showResultDialog(detail, CatchDollDialog.DialogStyle.CATCH_RARE_MISSED);
            }
        } else if (TextHelper.contentEquals(detail.getToy_is_rare(), "0")) {
            showResultDialog(detail, CatchDollDialog.DialogStyle.CATCH_NORMAL);
            EventBusUtils.post(new ParamBuilder<>()
                    .setLimit(4168)
                    .setValue(detail.getToy_id()));
        } else if (TextHelper.contentEquals("-1", detail.getToy_id())
                && TextHelper.contentEquals("empty", detail.getToy_name())) {
            showResultDialog(null, CatchDollDialog.DialogStyle.CATCH_MISSED);
        }
    }

    /**
     * Builds and shows the result dialog; closing it restarts the strip and, for result type 7,
     * refreshes the score manager.
     */
    private void showResultDialog(ToyGameEntity.ToyDetail toyDetail, CatchDollDialog.DialogStyle style) {
        if (isActivityInvalid()) {
            return;
        }
        CatchDollDialog dialog = new CatchDollDialog(activity);
        dialog.setDismissListener(new CatchDollDialog.DismissListener() {
            @Override
            public void onDismiss(int scoreResultType) {
                toyList.startAutoScroll();
                if (scoreResultType == 7) {
                    ScoreManager.getInstance().refresh();
                }
            }
        });
        // The score shown is the entity's toy_get_score, whatever the style.
        dialog.setScore(gameEntity.getToy_get_score());
        dialog.showResult(toyDetail, false, style);
        dialog.setPingbackParams(pageName, "dhw_claw_pop");
        dialog.setBabelStatics(statics);

        // A failing show is logged instead of thrown; the pingbacks and the fade below still run.
        try {
            dialog.show();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        PingbackSender.sendBlockShow(pageName, "dhw_claw_pop", 0);
        PingbackHelper.sendBlock(getStatics(), "dhw_claw_pop");
        if (toyList != null) {
            // Fades the centre item of the strip once the result is shown.
            toyList.fadeOutCenterChild();
        }
    }

    /**
     * Created lazily, so the pingback helpers that use this getter always receive a statics object
     * even if setStatics was never called.
     */
    private BabelStatics getStatics() {
        if (statics == null) {
            statics = new BabelStatics();
        }
        return statics;
    }

    /**
     * Shuffles the toys outside the visible range.
     */
    public void shuffleToys() {
        // A position of -1 means the strip has no laid-out item at that end, and then nothing is
        // shuffled.
        if (toyList != null) {
            int firstItem = toyList.getFirstVisiblePosition();
            int lastItem = toyList.getLastVisiblePosition();
            if (firstItem != -1 && lastItem != -1) {
                // The reordering is posted to run as a later message on this thread's looper
                // rather than inside the current call.
                new Handler().post(
                        () -> {
                            if (toyDetails != null) {
                                // Adapter positions are folded into the list by modulo. With 10
                                // toys, first 12 and last 15 give start 2 and end 5, so entries
                                // 0-1 and 6-9 are shuffled. First 8 and last 11 give start 8 and
                                // end 1, a wrapped range, so only entries 2-7 are shuffled.
                                int start = firstItem % toyDetails.size();
                                int end = lastItem % toyDetails.size();
                                if (start <= end) {
                                    Collections.shuffle(toyDetails.subList(0, start));
                                    Collections.shuffle(toyDetails.subList(end + 1, toyDetails.size()));
                                } else {
                                    Collections.shuffle(toyDetails.subList(end + 1, start));
                                }
                                // The whole adapter is refreshed because entries outside the
                                // visible window have moved.
                                toyAdapter.notifyDataSetChanged();
                            }
                        }
                );
            }
        }

    }


    /**
     * Asks the server for the draw result of the given toy.
     *
     * @param toyId
     */
    public void requestToyDetail(final String toyId) {
        RequestParams<String> requestParams = new RequestParams<>();
        // Builds the toy endpoint URL: the base URL plus the path, the shared default parameters,
        // then toy_id, request_type 4 and toy_type 2.
        StringBuffer sb = new StringBuffer(CartoonApi.baseUrl());
        sb.append("views_game/toy");

        UrlParamBuilder.appendDefaultParams(sb);

        sb.append("&toy_id=").append(toyId).append("&request_type=").append(4).append("&toy_type=").append("2");

        requestParams.setUrl(sb.toString());
        // The request is tagged with this view's hashCode. Both outcomes end in onDrawResult, and
        // a failure passes a null result.
        CartoonRequestManager.getInstance().send(hashCode(), requestParams, new ResponseCallback<String>() {
            @Override
            public void onFail(int code, Object result) {
                onDrawResult(null, null);
            }

            @Override
            public void onSuccess(int code, String result) {
                onDrawResult(result, toyId);
            }
        });
    }

    /**
     * Maps the server reply to a dialog. An empty reply, a resultCode other than "A00000",
     * unparsable JSON or type "blank" each give a rare miss. Type "score" shows the score style,
     * and "toy" shows the entity style for the list entry whose id matches. Any other type shows
     * no dialog.
     */
    private void onDrawResult(String result, String toyId) {
        if (TextHelper.isNullString(result)) {
            showResultDialog(null, CatchDollDialog.DialogStyle.CATCH_RARE_MISSED);
        } else {
            String type = "";
            try {
                JSONObject jsonObject = new JSONObject(result);
                String resultCode = jsonObject.optString("resultCode");
                if (!TextHelper.contentEquals("A00000", resultCode)) {
                    showResultDialog(null, CatchDollDialog.DialogStyle.CATCH_RARE_MISSED);
                    return;
                }
                type = jsonObject.optString("type");

            } catch (JSONException e) {
                showResultDialog(null, CatchDollDialog.DialogStyle.CATCH_RARE_MISSED);
                e.printStackTrace();
                return;
            }
            if (TextHelper.contentEquals(type, "blank")) {
                showResultDialog(null, CatchDollDialog.DialogStyle.CATCH_RARE_MISSED);
            } else if (TextHelper.contentEquals(type, "score")) {
                showResultDialog(null, CatchDollDialog.DialogStyle.CATCH_SCORE);
            } else if (TextHelper.contentEquals(type, "toy")) {
                // The toy dialog needs the local entry for the requested id; if no entry matches,
                // no dialog is shown.
                for (ToyGameEntity.ToyDetail toyDetail : toyDetails) {
                    if (TextHelper.contentEquals(toyDetail.getToy_id(), toyId)) {
                        showResultDialog(toyDetail, CatchDollDialog.DialogStyle.CATCH_ENTITY);
                    }
                }
            }
        }
    }

}
