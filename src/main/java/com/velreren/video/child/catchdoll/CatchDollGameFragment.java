/*
 * Runs one claw-machine page for a single toy taken from the fragment arguments, and decides
 * whether a claw press may spend stars. initContent runs once the views are bound: it sets up the
 * machine view and registers a listener whose claw press leads to playGame. playGame checks login,
 * the remaining-prize flag, the star balance and a first-play notice, then submitToyScore asks the
 * score service to deduct the toy's price and resets the machine. Only toys of type "gift" show
 * the score and intro views and cost stars. Page visibility resumes and pauses the machine, and
 * two preference flags make the first-play dialog and the entity intro appear once.
 */
package com.velreren.video.child.catchdoll;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.baseview.BaseChildFragment;
import com.velreren.video.child.httpmanager.HttpCallback;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.PassportUtils;
import com.velreren.video.child.passport.SilentLoginUtils;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.widget.CatchDollMachineView;

import codes.ErrorCodes;

import com.velreren.video.child.pingback.PingbackSender;

import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.view.ScoreTextView;
import org.json.JSONException;
import org.json.JSONObject;

import utils.ActivityUtils;
import utils.DownloadUtils;
import utils.ResourceUtils;
import com.velreren.video.child.utils.StringUtils;
import utils.ToastHelper;

import speech.SpeechManager;

import score.ScoreApi;
import score.ScoreManager;

import prefs.SpUtils;

import app.globals.AppContext;

import permission.PermissionRequestHelper;

public class CatchDollGameFragment extends BaseChildFragment {
    /**
     * Set at the end of onViewCreated; setUserVisibleHint can run before the view exists and
     * checks this before it shows the intro.
     */
    private boolean viewCreated;
    @BindView(R.id.doll_machine)
    CatchDollMachineView dollMachine;
    @BindView(R.id.toy_game_bg)
    FrescoImageView toyGameBg;
    /**
     * Toy for this page, read from the "toyEntity" argument; when it is absent initContent stops
     * early, leaving the machine without entity or listener.
     */
    ToyGameEntity toyEntity;
    @BindView(R.id.iv_entity_intro)
    ImageView iv_entity_intro;
    /**
     * Limits the no-big-prize dialog to one showing per fragment instance; after that,
     * checkRemainAndPrompt lets plays through.
     */
    private boolean giftDialogShown;
    @BindView(R.id.layout_score)
    ScoreTextView layout_score;
    /**
     * Read from the arguments and forwarded to CatchDollGameActivity when the doll is tapped;
     * stays 0 without arguments.
     */
    int entrancePosition;
    private String pingbackPage;
    /**
     * Passed to Html.fromHtml by both dialogs; each img source is handed to loadImageDrawable.
     */
    Html.ImageGetter imageGetter;

    @Override
    protected boolean isCacheEnabled() {
        return false;
    }

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    public CatchDollGameFragment() {
        this.entrancePosition = 0;
        // The same page name is used for every event sent through PingbackSender.sendEvent in this
        // fragment.
        this.pingbackPage = "dhw_claw_homepage";
        this.viewCreated = false;
        this.giftDialogShown = false;
        this.imageGetter = source -> {
            return loadImageDrawable(source);
        };
    }

    private void initContent() {
        // Without arguments, toyEntity and entrancePosition keep their current values.
        if (getArguments() != null) {
            this.toyEntity = (ToyGameEntity) getArguments().getParcelable("toyEntity");
            this.entrancePosition = getArguments().getInt("entrancePosition");
        }
        if (this.toyEntity == null) {
            return;
        }
        this.dollMachine.setEntity(this.toyEntity);
        // Visibility 0 is View.VISIBLE and 8 is View.GONE, so only gift toys show the score and
        // intro views and get a background image.
        if (StringUtils.isEqual(this.toyEntity.getToy_type(), "gift")) {
            this.iv_entity_intro.setVisibility(0);
            this.layout_score.setVisibility(0);
            this.toyGameBg.setImageUrl(this.toyEntity.getEntity_toy_bg(), 2131231647);
        } else {
            this.layout_score.setVisibility(8);
            this.iv_entity_intro.setVisibility(8);
        }
        this.layout_score.setStatistics(getStatistics());
        // Resumes only if the page is already visible; otherwise setUserVisibleHint resumes it
        // later.
        if (getUserVisibleHint()) {
            this.dollMachine.resume();
        }
        this.dollMachine.setListener(new CatchDollMachineView.MachineListener() {
            @Override
            public void onDollClick() {
                // Both machine callbacks first check the download permission and request it in
                // place of acting when it is needed.
                if (DownloadUtils.needPermission()) {
                    PermissionRequestHelper.requestPermission(CatchDollGameFragment.this.getContext(), CatchDollGameFragment.this.getStatistics());
                } else if (CatchDollGameFragment.this.getActivity() != null) {
                    Intent intent = new Intent(CatchDollGameFragment.this.getActivity(), CatchDollGameActivity.class);
                    intent.putExtra("entranceType", 2);
                    intent.putExtra("entrancePosition", CatchDollGameFragment.this.entrancePosition);
                    // The host activity starts the result activity, so the result comes back to
                    // the activity's onActivityResult, not this fragment's.
                    CatchDollGameFragment.this.getActivity().startActivityForResult(intent, CatchDollGameActivity.REQUEST_CODE);
                    PingbackSender.sendEvent(CatchDollGameFragment.this.pingbackPage, "dhw_claw_doll", "dhw_claw_doll");
                    PingbackSender.send(PingbackSender.createPingback(CatchDollGameFragment.this.getStatistics(), "dhw_claw_doll", "dhw_claw_doll").setIndex(1));
                }
            }

            @Override
            public void onClawDown() {
                if (DownloadUtils.needPermission()) {
                    PermissionRequestHelper.requestPermission(CatchDollGameFragment.this.getContext(), CatchDollGameFragment.this.getStatistics());
                    return;
                }
                // The events below are sent even when playGame returns early for login or a failed
                // check.
                CatchDollGameFragment.this.playGame();
                PingbackSender.sendEvent(CatchDollGameFragment.this.pingbackPage, "dhw_claw_down", "dhw_claw_down");
                PingbackSender.send(PingbackSender.createPingback(CatchDollGameFragment.this.getStatistics(), "dhw_claw_down", "dhw_claw_down"));
            }
        });
        this.dollMachine.setStatistics(getStatistics());
        // Covers a page that was already visible before its view existed, since setUserVisibleHint
        // skipped the intro then.
        if (getUserVisibleHint() && StringUtils.isEqual(this.toyEntity.getToy_type(), "gift")) {
            showEntityIntro(this.toyEntity.getEntity_toy_resource());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstance) {
        super.onViewCreated(view, savedInstance);
        initContent();
        this.viewCreated = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        setPingbackPage(this.pingbackPage);
        BabelStatics babelStatics = getStatistics();
        if (babelStatics != null) {
            // Adds the game id to the statistics only when a statistics object exists.
            babelStatics.put("gameid", "dhw_claw");
        }
        if (this.viewCreated && isVisibleToUser && this.toyEntity != null && StringUtils.isEqual(this.toyEntity.getToy_type(), "gift")) {
            showEntityIntro(this.toyEntity.getEntity_toy_resource());
        }
        // dollMachine stays null until the binding runs, so early calls only update statistics.
        if (this.dollMachine == null) {
            return;
        }
        if (isVisibleToUser) {
            this.dollMachine.resume();
        } else {
            this.dollMachine.pause();
        }
    }

    // The <img> sources in the dialog HTML are drawable resource ids
    private Drawable loadImageDrawable(String source) {
        // parseInt throws on a non-numeric source; both dialogs here pass numeric sources.
        int resId = Integer.parseInt(source);
        if (getActivity() == null) {
            return null;
        }
        Drawable d = getActivity().getResources().getDrawable(resId);
        // Html.fromHtml draws an image within its bounds, which start empty, so they are set to
        // the drawable's natural size or the image would not show.
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        return d;
    }

    public void showLoginDialog(DialogInterface.OnClickListener cancelListener, DialogInterface.OnClickListener okListener) {
        // Skips the dialog when the activity is finishing, so it is not attached to a closing
        // window.
        if (ActivityUtils.isActivityFinishing(getActivity())) {
            return;
        }
        new CartoonCommonDialog.Builder(getActivity()).setMessage(ResourceUtils.getString(2131820847)).setPingback(PingbackSender.createBlockPingback(getStatistics(), "dhw_login_pop")).setNegativeButton(ResourceUtils.getString(R.string.cartoon_cancel), cancelListener).setPositiveButton(ResourceUtils.getString(R.string.cartoon_login), okListener).create().show();
    }

    private void showMessage(String msg) {
        // Speech errors are logged and swallowed so a failed announcement does not stop the dialog
        // flow.
        try {
            SpeechManager.getInstance().speak(msg, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * OK handler of the no-big-prize dialog: it repeats the balance and first-play checks but not
     * the remaining-prize check that led here.
     */
    private void onConfirmCostDialog(DialogInterface dialogInterface, int which) {
        if (!checkScoreEnough() || showFirstGameDialog()) {
            return;
        }
        // -1 is the fallback passed to toInt; submitToyScore ignores any negative price.
        submitToyScore(StringUtils.toInt(this.toyEntity.getToy_score(), -1));
    }

    private boolean checkScoreEnough() {
        int score = ScoreManager.getInstance().getScore();
        // Only gift toys cost stars, and the price is compared as a float; with a price of "10"
        // and a balance of 8, 10 > 8, so a toast is shown and false returned.
        if (StringUtils.isEqual(this.toyEntity.getToy_type(), "gift") && StringUtils.toFloat(this.toyEntity.getToy_score(), 0.0f) > score) {
            ToastHelper.show(ResourceUtils.getString(2131820855));
            return false;
        }
        return true;
    }

    private void releaseService() {
        try {
            SpeechManager.getInstance().stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void submitToyScore(final int toy_score) {
        // Negative prices, including the -1 fallback, end here without resetting the machine.
        if (toy_score < 0) {
            return;
        }
        // Toys that are not gifts cost nothing, so the machine resets at once without a request.
        if (!StringUtils.isEqual(this.toyEntity.getToy_type(), "gift")) {
            resetMachine();
            return;
        }
        // Request id built from the current millisecond time between two fixed strings.
        String cartoonId = "cartoon" + System.currentTimeMillis() + "toy";
        ScoreApi.exchangeScore(getRequestContext(), "point_0", "" + toy_score, cartoonId, "30", new HttpCallback() {
            @Override
            public void onSuccess(int identifier, Object data) {
                // The local balance drops as soon as onSuccess runs, before the response status is
                // read; only a status of "ok" resets the machine.
                ScoreManager.getInstance().consume(toy_score);
                try {
                    JSONObject j = new JSONObject((String) data);
                    String status = j.optString("status");
                    if (!StringUtils.isEqual("ok", status)) {
                        return;
                    }
                    CatchDollGameFragment.this.resetMachine();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int identifier, Object data) {
                // On failure only the loading view is hidden; balance and machine stay as they
                // were.
                CatchDollGameFragment.this.setLoadingVisible(false);
            }
        });
    }

    private void resetMachine() {
        if (this.dollMachine != null) {
            this.dollMachine.reset();
        }
    }

    /**
     * Entry point of a claw press: without login it tries a silent login and offers a login dialog
     * only for NEED_LOGIN, without retrying the play; with login it runs the checks in order.
     */
    public void playGame() {
        if (getActivity() == null) {
            return;
        }
        if (this.toyEntity == null) {
            return;
        }
        if (!PassportUtils.isLogin()) {
            new SilentLoginUtils(getActivity()).silentLogin(getStatistics(), new SilentLoginUtils.LoginCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailed(String failedType, String failedCode) {
                    if (ErrorCodes.NEED_LOGIN.equals(failedType)) {
                        CatchDollGameFragment.this.showLoginDialog((dialog, which) -> {
                        }, (dialog, which) -> {
                            onLoginClick(dialog, which);
                        });
                    }
                }

                private void onLoginClick(DialogInterface dialogInterface, int which) {
                    CatchDollGameFragment.this.openLoginPage();
                }
            });
        } else if (!checkRemainAndPrompt() || !checkScoreEnough() || showFirstGameDialog()) {
        } else {
            submitToyScore(StringUtils.toInt(this.toyEntity.getToy_score(), -1));
        }
    }

    public void stopMachine() {
        if (this.dollMachine != null) {
            this.dollMachine.release();
        }
    }

    public void setViewsClickable(boolean clickable) {
        if (this.layout_score != null) {
            this.layout_score.setClickable(clickable);
        }
        if (this.iv_entity_intro != null) {
            this.iv_entity_intro.setClickable(clickable);
        }
    }

    private boolean checkRemainAndPrompt() {
        // Applies only to gift toys whose remain value is the string "false", and only once per
        // instance; the flag set below lets the next press pass.
        if (StringUtils.isEqual(this.toyEntity.getToy_type(), "gift") && StringUtils.isEqual(this.toyEntity.getEntity_toy_remain(), "false") && !this.giftDialogShown) {
            showNoBigPrizeDialog((dialog, which) -> {
                CatchDollGameFragment.noopClick(dialog, which);
            }, (dialog, which) -> {
                onConfirmCostDialog(dialog, which);
            });
            this.giftDialogShown = true;
            return false;
        }
        return true;
    }

    private void showNoBigPrizeDialog(DialogInterface.OnClickListener cancel, DialogInterface.OnClickListener ok) {
        if (getActivity() == null) {
            return;
        }
        // The message mixes escaped text with a line break and an inline image tag, resolved by
        // imageGetter.
        String msg1 = "\u5a03\u5a03\u673a\u91cc\u5df2\u7ecf\u6ca1\u6709\u5927\u5956\u4e86\uff0c<br />\u7ee7\u7eed\u6293\u53d6\u53ea\u80fd\u83b7\u5f97<img src=\"2131231414\"/>\u661f\u661f\u5956\u52b1\u54e6~";
        Spanned st = Html.fromHtml(msg1, this.imageGetter, null);
        // spannedSupport style lets the dialog show the Spanned message with its image.
        new CartoonCommonDialog.Builder(getActivity()).setDialogStyle(CartoonCommonDialog.DialogStyle.spannedSupport).setSpannedMessage(st).setNegativeButton(ResourceUtils.getString(R.string.cartoon_cancel), cancel).setPositiveButton(ResourceUtils.getString(2131820961), ok).create().show();
        // A spoken prompt runs alongside the dialog through showMessage.
        showMessage(getString(2131820856));
    }

    private boolean showFirstGameDialog() {
        if (!StringUtils.isEqual(this.toyEntity.getToy_type(), "gift")) {
            return false;
        }
        // The preference defaults to true, so the first gift play shows the dialog and returns
        // true to stop the caller.
        if (SpUtils.getBoolean(AppContext.getContext(), "firstShowDollGame", true)) {
            showFirstTimeDialog((dialog, which) -> {
                CatchDollGameFragment.ignoreClick(dialog, which);
            }, (dialog, which) -> {
                confirmScoreExchange(dialog, which);
            });
            return true;
        }
        return false;
    }

    public void showFirstTimeDialog(DialogInterface.OnClickListener cancel, DialogInterface.OnClickListener ok) {
        if (getActivity() == null) {
            return;
        }
        // The price is inserted as is after a minus sign in orange; a price of "10" shows as -10
        // before the image.
        String msg1 = "<font color=\"#ff8500\">-" + this.toyEntity.getToy_score() + "</font> <img src=\"2131231414\"/><br />\u6bcf\u6b21\u6293\u5a03\u5a03\u90fd\u4f1a\u8017\u8d39\u661f\u661f\u54e6~";
        Spanned st = Html.fromHtml(msg1, this.imageGetter, null);
        new CartoonCommonDialog.Builder(getActivity()).setDialogStyle(CartoonCommonDialog.DialogStyle.spannedSupport).setSpannedMessage(st).setNegativeButton(ResourceUtils.getString(R.string.cartoon_cancel), cancel).setPositiveButton(ResourceUtils.getString(2131820961), ok).create().show();
        // The flag is cleared only after a dialog was built, since the early return above skips
        // this when there is no activity.
        SpUtils.putBoolean(AppContext.getContext(), "firstShowDollGame", Boolean.FALSE);
        showMessage(getString(2131820848));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void openLoginPage() {
        // Login is opened only while the activity is alive.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        PassportUtils.login(getContext());
    }

    @OnClick
    public void onClick(View view) {
        // The intro icon opens the entity only when hosted by CatchDollGameActivity; the statistic
        // is sent either way.
        if (view.getId() == R.id.iv_entity_intro) {
            if (getActivity() != null && (getActivity() instanceof CatchDollGameActivity)) {
                ((CatchDollGameActivity) getActivity()).openEntity(this.toyEntity.getEntity_toy_resource(), false);
            }
            PingbackSender.send(PingbackSender.createPingback(getStatistics(), "dhw_claw_gift", "dhw_claw_gift"));
        }
    }

    /**
     * Empty cancel handlers: cancelling leaves balance and machine untouched.
     */
    private static void noopClick(DialogInterface dialogInterface, int which) {
    }

    private static void ignoreClick(DialogInterface dialogInterface, int which) {
    }

    /**
     * OK handler of the first-play dialog; it submits directly, without repeating the balance
     * check done before the dialog.
     */
    private void confirmScoreExchange(DialogInterface dialogInterface, int which) {
        submitToyScore(StringUtils.toInt(this.toyEntity.getToy_score(), -1));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any speech still running once the fragment is destroyed.
        releaseService();
    }

    public void showEntityIntro(String url) {
        // The preference defaults to true and is cleared before the host check, so the intro is
        // tried only on the first call.
        if (SpUtils.getBoolean(AppContext.getContext(), "IS_FIRST_ENTRY_ENTITY_TOY", true)) {
            SpUtils.putBoolean(AppContext.getContext(), "IS_FIRST_ENTRY_ENTITY_TOY", Boolean.FALSE);
            if (getActivity() != null && (getActivity() instanceof CatchDollGameActivity)) {
                ((CatchDollGameActivity) getActivity()).openEntity(url, true);
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return 2131559335;
    }
}
