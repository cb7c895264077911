/*
 * Shows one claw-machine screen for a single toy entity read from the fragment arguments, and
 * takes each grab through login, stock, score and first-time checks before the machine view starts
 * the claw. onViewCreated finds the views and calls setupView, which binds the entity, shows or
 * hides the gift-only button and score view, and registers the listener for play and grab clicks.
 * A grab runs onGrabClick, then checkRemainAndShowDialog, checkScoreEnough and
 * showFirstGameDialogIfNeeded, then grabWithScore, which for "gift" toys consumes the score on the
 * server before startClaw runs. Visibility changes resume or reset the machine and may show a
 * once-only gift guide whose flag is kept in PrefsStore.
 */
package com.velreren.video.child.catchdoll;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import app.globals.AppContext;

import app.player.dialog.LoginChecker;

import app.pingback3.PingbackHelper;
import com.velreren.video.child.pingback.PingbackSender;

import app.mode.PrefsStore;

import cartoon.score.GrowthTaskApi;
import cartoon.score.ScoreManager;

import app.util6.AppUtil;
import app.util6.NetworkUtils2;
import app.util6.ResourceUtils;
import app.util6.TextHelper;
import app.util6.ToastUtils;

import app.voice.VoiceEngineManager;

import com.velreren.video.child.baseview.BaseFragmentWithoutBinding;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.passport.SilentLoginUtils;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.widget.CatchDollMachineView;

import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.view.ScoreTextView;
import org.json.JSONException;
import org.json.JSONObject;

public class CatchDollFragment extends BaseFragmentWithoutBinding{
    /**
     * Read from the "entrancePosition" argument in setupView and passed to the game activity on a
     * play click; stays 0 when there are no arguments.
     */
    int entrancePosition = 0;
    private String pageName = "dhw_claw_homepage";

    ToyGameEntity toyEntity;

    CatchDollMachineView machineView;
    FrescoImageView entityBg;
    ImageView giftButton;
    ScoreTextView scoreView;

    /**
     * Set only at the end of onViewCreated, so setUserVisibleHint calls that arrive before the
     * views exist skip the guide.
     */
    private boolean viewCreated = false;
    /**
     * Limits the no-prize dialog to one showing per fragment instance; once it has been shown,
     * later grabs on an empty gift machine pass the stock check and go straight to the score
     * check.
     */
    private boolean firstDialogShown = false;

    @Override
    protected int getLayoutResId(){
        return 2131559403;
    }

    /**
     * Both lazy-load hooks return false, so setup happens only through onViewCreated.
     */
    @Override
    protected boolean shouldLoadOnVisible(){
        return false;
    }

    @Override
    protected boolean shouldLoadOnResume(){
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
        machineView = view.findViewById(R.id.machine);
        entityBg = view.findViewById(R.id.entity_bg);
        giftButton = view.findViewById(R.id.gift_btn);
        scoreView = view.findViewById(R.id.score_view);

        giftButton.setOnClickListener(this::onClick);

        // setupView uses the four views found above without null checks, so it must run after
        // these lookups.
        setupView();

        viewCreated = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser){
        super.setUserVisibleHint(isVisibleToUser);

        // The pingback page and game id are set on every visibility change, hiding included, and
        // before the view checks, so this part also runs before the view is created.
        setPingbackPage(pageName);
        BabelStatics babel = getBabelStatics2();
        if (babel != null){
            babel.putExtra("gameid", "dhw_claw");
        }

        // The guide appears only for gift toys, and only once ever, because showFirstEntryGuide
        // clears a stored flag the first time it is called.
        if (viewCreated && isVisibleToUser){
            if (toyEntity != null && TextHelper.contentEquals(toyEntity.getToy_type(), "gift")){
                showFirstEntryGuide(toyEntity.getEntity_toy_resource());
            }
        }

        // setUserVisibleHint can be called before onViewCreated, while machineView is still null.
        if (this.machineView == null){
            return;
        }

        if (isVisibleToUser){
            machineView.resumeScroll();
        }else{
            machineView.resetClaw();
        }
    }

    private void setupView(){
        // Without arguments toyEntity stays null; nothing is then bound and no listener is set on
        // the machine view.
        if (getArguments() != null){
            toyEntity = getArguments().getParcelable("toyEntity");
            entrancePosition = getArguments().getInt("entrancePosition");
        }

        if (toyEntity == null){
            return;
        }
        machineView.bindEntity(toyEntity);

        // Gift toys show the gift button and score view and load a background image with a
        // placeholder; every other type hides both views and leaves entityBg unchanged.
        if (TextHelper.contentEquals(toyEntity.getToy_type(), "gift")){
            giftButton.setVisibility(View.VISIBLE);
            scoreView.setVisibility(View.VISIBLE);

            entityBg.setImageUrlWithPlaceholder(toyEntity.getEntity_toy_bg(), 2131231808);
        }else{
            scoreView.setVisibility(View.GONE);
            giftButton.setVisibility(View.GONE);
        }

        scoreView.setBabelStatics(getBabelStatics2());

        // Covers a fragment that is already visible when its view is created, because an earlier
        // setUserVisibleHint call may have found machineView null.
        if (getUserVisibleHint()){
            machineView.resumeScroll();
        }

        machineView.setListener(new CatchDollMachineView.ActionListener2(){
            @Override
            public void onPlayClick(){
                // Both click paths send the user to the login check when the network is off
                // and go on only when it is on. Reordering this check changes which path each
                // case takes.
                if (NetworkUtils2.isOffline()){
                    LoginChecker.check(getContext(), getBabelStatics2());
                    return;
                }

                // getActivity is null once the fragment is detached; the activity is started for a
                // result so the host receives it under UPDATE_DOLL_REQUEST.
                if (getActivity() == null){
                    return;
                }
                Intent intent = new Intent(getActivity(), CatchDollGameActivity.class);
                intent.putExtra("entranceType", 2);
                intent.putExtra("entrancePosition", entrancePosition);
                getActivity().startActivityForResult(intent, CatchDollGameActivity.UPDATE_DOLL_REQUEST);

                PingbackSender.sendClick(pageName, "dhw_claw_doll", "dhw_claw_doll");

                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics2(), "dhw_claw_doll", "dhw_claw_doll").setIndex(1));
            }

            @Override
            public void onActionClick(){
                // Same offline gate as the play click.
                if (NetworkUtils2.isOffline()){
                    LoginChecker.check(getContext(), getBabelStatics2());
                    return;
                }

                // onGrabClick may stop early at any of its checks, but the click pingbacks below
                // are sent in every online case.
                onGrabClick();

                PingbackSender.sendClick(pageName, "dhw_claw_down", "dhw_claw_down");

                BabelStatics babel = PingbackHelper.cloneWithPageAndBlock(getBabelStatics2(), "dhw_claw_down", "dhw_claw_down");

                PingbackHelper.sendEventWithRandom(babel);
            }
        });
        machineView.setStatics(getBabelStatics2());

        if (getUserVisibleHint() && TextHelper.contentEquals(toyEntity.getToy_type(), "gift")){
            showFirstEntryGuide(toyEntity.getEntity_toy_resource());
        }
    }

    public void showFirstEntryGuide(String url){
        // The flag defaults to true and is cleared before the host activity is checked, so the
        // guide is used up even when the host is not a CatchDollGameActivity and no popup appears.
        boolean firstIn = PrefsStore.getBoolean(AppContext.get(), "IS_FIRST_ENTRY_ENTITY_TOY", true);
        if (firstIn){
            PrefsStore.put(AppContext.get(), "IS_FIRST_ENTRY_ENTITY_TOY", false);
            if (getActivity() != null && getActivity() instanceof CatchDollGameActivity){
                CatchDollGameActivity activity = (CatchDollGameActivity)getActivity();
                activity.loadGiftPop(url, true);
            }
        }
    }

    /**
     * When the user is not logged in, a silent login starts and this call ends; LoginCallback
     * handles a failure, and the user must tap grab again after a success. When logged in, the
     * three checks run in order and stop at the first blocker, which shows its own dialog or
     * toast; confirming that dialog resumes the chain from the point where it stopped.
     */
    public void onGrabClick(){
        if (getActivity() == null || toyEntity == null){
            return;
        }

        if (!CartoonPassportUtils.isLoggedIn()){
            SilentLoginUtils silentLoginUtils = new SilentLoginUtils(getActivity());
            silentLoginUtils.loginAuto(getBabelStatics2(), new LoginCallback(this));
            return;
        }

        if (checkRemainAndShowDialog() && checkScoreEnough() && !showFirstGameDialogIfNeeded()){
            // parseIntOr gives -1 for an unparsable score and grabWithScore ignores negative
            // values, so a malformed toy score makes the grab do nothing.
            this.grabWithScore(TextHelper.parseIntOr(toyEntity.getToy_score(), -1));
        }
    }

    /**
     * Returns false only when a gift toy reports remain "false" and the dialog has not been shown
     * yet. The dialog's confirm button then runs the score check and the first-game dialog without
     * repeating this check. Any other remain value, and any non-gift type, passes.
     */
    private boolean checkRemainAndShowDialog(){
        if (TextHelper.contentEquals(toyEntity.getToy_type(), "gift")){
            String remain = toyEntity.getEntity_toy_remain();
            if (TextHelper.contentEquals(remain, "false") && !firstDialogShown){
                showNoPrizeDialog((dialog, which) -> {
                }, (dialog, which) -> {
                    if (!checkScoreEnough()){
                        return;
                    }

                    if (!showFirstGameDialogIfNeeded()){
                        grabWithScore(TextHelper.parseIntOr(toyEntity.getToy_score(), -1));
                    }
                });
                firstDialogShown = true;
                return false;
            }
        }

        return true;
    }

    /**
     * Parses the toy score as a float, with 0 when unparsable, and compares it with the logged-in
     * score. For example, a cost of "30" against 20 points shows the toast and returns false,
     * while 30 points passes because the test is strictly greater. Non-gift toys always pass.
     */
    private boolean checkScoreEnough(){
        int current = ScoreManager.getInstance().getLoggedInScore();
        if (TextHelper.contentEquals(toyEntity.getToy_type(), "gift")){
            if (TextHelper.toFloat(toyEntity.getToy_score(), 0f) > current){
                ToastUtils.showShortText(ResourceUtils.getString(2131820912));

                return false;
            }
        }

        return true;
    }

    /**
     * A true result means the cost dialog now owns the grab, so the caller must not grab as well;
     * the dialog's confirm button grabs instead. Because showCostDialog clears
     * "firstShowDollGame", later calls return false.
     */
    private boolean showFirstGameDialogIfNeeded(){
        if (!TextHelper.contentEquals(toyEntity.getToy_type(), "gift")){
            return false;
        }

        boolean showFirst = PrefsStore.getBoolean(AppContext.get(), "firstShowDollGame", true);
        if (showFirst){
            showCostDialog((dialog, which) -> {
            }, (dialog, which) -> {
                grabWithScore(TextHelper.parseIntOr(toyEntity.getToy_score(), -1));
            });

            return true;
        }

        return false;
    }

    public void shuffleToys(){
        if (machineView != null){
            machineView.shuffleToys();
        }
    }

    /**
     * Negative scores stop here. Non-gift toys start the claw with no server call. Gift toys send
     * consumeScore with a request id made from the current milliseconds between fixed text.
     */
    private void grabWithScore(int score){
        if (score < 0){
            return;
        }

        if (!TextHelper.contentEquals(toyEntity.getToy_type(), "gift")){
            startClaw();
            return;
        }

        String requestId = ("cartoon" + System.currentTimeMillis() + "toy");
        GrowthTaskApi.consumeScore(getRequestTag(), "point_0", score + "", requestId, "30", new ResponseCallback(){

            @Override
            public void onFail(int code, Object result){
                showLoading(false);
            }

            @Override
            public void onSuccess(int code, Object result){
                // The local score is reduced on every success callback, before the status is read;
                // the claw starts only when the status is "ok", and a JSON parse error is printed
                // and leaves the claw idle.
                ScoreManager.getInstance().subtractScore(score);

                try{
                    JSONObject jsonResult = new JSONObject((String)result);
                    if (TextHelper.contentEquals("ok", jsonResult.optString("status"))){
                        startClaw();
                    }
                }catch(JSONException e){
                    e.printStackTrace();
                }
            }
        });
    }

    private void startClaw(){
        if (machineView != null){
            machineView.startClaw();
        }
    }

    /**
     * Only gift_btn is handled. It asks a CatchDollGameActivity host for the gift popup with the
     * flag false, unlike the first-entry guide, and sends the gift pingback whatever the host is.
     */
    public void onClick(View view){
        switch(view.getId()){
            case R.id.gift_btn: {
                if (getActivity() != null && getActivity() instanceof CatchDollGameActivity){
                    CatchDollGameActivity activity = (CatchDollGameActivity)getActivity();
                    activity.loadGiftPop(toyEntity.getEntity_toy_resource(), false);
                }

                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics2(), "dhw_claw_gift", "dhw_claw_gift"));
                break;
            }
        }
    }

    /**
     * Both views are null before onViewCreated, hence the checks.
     */
    public void setButtonsClickable(boolean clickable){
        if (scoreView != null){
            scoreView.setClickable(clickable);
        }

        if (giftButton != null){
            giftButton.setClickable(clickable);
        }
    }

    /**
     * The HTML message shows the cost in colour and an inline image whose src is a drawable
     * resource id resolved by imageGetter. "firstShowDollGame" is cleared after the dialog is
     * shown, and a spoken prompt follows.
     */
    public void showCostDialog(DialogInterface.OnClickListener onLeftClick, DialogInterface.OnClickListener onRightClick){
        if (getActivity() == null){
            return;
        }

        String dollContent = "<font color=\"#ff8500\">-" + toyEntity.getToy_score() + "</font> "
                + "<img src=\"2131231551\"/><br />\u6bcf\u6b21\u6293\u5a03\u5a03\u90fd\u4f1a\u8017\u8d39\u661f\u661f\u54e6~";

        new CartoonCommonDialog.Builder(getActivity()).setStyle(CartoonCommonDialog.DialogStyle.spannedSupport).setSpannedMessage(Html.fromHtml(dollContent, imageGetter, null)).setNegativeButton(ResourceUtils.getString(2131820817), onLeftClick).setPositiveButton(ResourceUtils.getString(2131821166), onRightClick).build().show();

        PrefsStore.put(AppContext.get(), "firstShowDollGame", false);
        playTts(getString(2131820905));
    }

    public void showLoginDialog(DialogInterface.OnClickListener onLeftClick, DialogInterface.OnClickListener onRightClick){
        if (AppUtil.isActivityGone(getActivity())){
            return;
        }

        new CartoonCommonDialog.Builder(getActivity()).setMessage(ResourceUtils.getString(2131820904)).setStatics(PingbackHelper.cloneWithPage(getBabelStatics2(), "dhw_login_pop")).setNegativeButton(ResourceUtils.getString(2131820817), onLeftClick).setPositiveButton(ResourceUtils.getString(2131820858), onRightClick).build().show();
    }

    // Lets the login callback open the login page.
    static void openLoginPageFrom(CatchDollFragment fragment){
        fragment.openLoginPage();
    }

    private void openLoginPage(){
        // Opening the login page from a finishing activity is skipped.
        if (getActivity() == null || getActivity().isFinishing()){
            return;
        }
        CartoonPassportUtils.startLoginPage(getContext());
    }

    /**
     * Builds the same dialog form as showCostDialog but sets no flag; the caller sets
     * firstDialogShown.
     */
    private void showNoPrizeDialog(DialogInterface.OnClickListener onLeftClick, DialogInterface.OnClickListener onRightClick){
        if (getActivity() == null){
            return;
        }

        new CartoonCommonDialog.Builder(getActivity()).setStyle(CartoonCommonDialog.DialogStyle.spannedSupport).setSpannedMessage(Html.fromHtml("\u5a03\u5a03\u673a\u91cc\u5df2\u7ecf\u6ca1\u6709\u5927\u5956\u4e86\uff0c<br />\u7ee7\u7eed\u6293\u53d6\u53ea\u80fd\u83b7\u5f97<img src=\"2131231551\"/>\u661f\u661f\u5956\u52b1\u54e6~", imageGetter, null)).setNegativeButton(ResourceUtils.getString(2131820817), onLeftClick).setPositiveButton(ResourceUtils.getString(2131821166), onRightClick).build().show();
        playTts(getString(2131820913));
    }

    // Resolves the drawable resource id given as src of an <img> tag.
    Html.ImageGetter imageGetter = (String source) -> {
        // parseInt runs before the activity check, so an img src that is not a decimal integer
        // throws from inside Html.fromHtml.
        int id = Integer.parseInt(source);
        if (getActivity() == null){
            return null;
        }

        Drawable drawable = getActivity().getResources().getDrawable(id);

        // A drawable without bounds has an empty rectangle and would not be drawn inline, so it is
        // given its intrinsic size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

        return drawable;
    };

    /**
     * Voice engine errors are printed and swallowed, so a failing engine does not interrupt the
     * dialog flow.
     */
    private void playTts(String content){
        try{
            VoiceEngineManager.getInstance().playTtsDefault(content, null);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private void stopVoice(){
        try{
            VoiceEngineManager.getInstance().stopVoiceInput();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        stopVoice();
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();

    }
}
