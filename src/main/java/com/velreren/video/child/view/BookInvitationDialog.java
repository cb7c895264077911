/*
 * Shows a promotional book dialog in one of three modes chosen by the type string: "invite" with a
 * single centred button and a join count, or "score" and "reward" with two buttons and an award
 * count. The layout is inflated in onCreate, but views are bound, laid out, filled and the ad show
 * pingback sent in onStart, so this runs again each time the dialog starts. The counts in the
 * texts come from the ad's ad_json through the JSON helpers, which fall back to 0. Clicks lead to
 * reading, sharing, the login lock, or closing with a close report to the server.
 */
package com.velreren.video.child.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.video.child.R;
import com.velreren.video.child.book.activity.BookNewActivity;
import com.velreren.video.child.httpmanager.HttpManager;
import com.velreren.video.child.passport.PassportHelper;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.request.CloseRequest;
import com.velreren.video.child.share.ShareManager;

import org.json.JSONException;
import org.json.JSONObject;
import org.teldetix.video.cartoon.lock.LockManager;
import org.velreren.basecore.card.model.item._AD;

/**
 * 鼓励领奖 或者是 仅仅分享的 弹框
 */
public class BookInvitationDialog extends Dialog implements View.OnClickListener {

    private ImageView bookImage;
    private ImageView closeButton;
    private TextView gestureHint;
    private TextView hintContent;
    private TextView borderButtonRight;
    private TextView borderButtonLeft;
    private TextView acceptCount;

    /**
     * Selects the mode, "invite", "score" or "reward", the same values parseStatus returns; both
     * update methods switch on it, so it must be non-null before onStart.
     */
    private String type;
    private _AD ad;
    private BabelStatics stats;
    /**
     * Base of the click pingback, used as the block name and as the start of the seat; for
     * example, prefix "x" plus "cancel" gives the seat "xcancel".
     */
    private String pingbackPrefix;

    // lock信号
    private boolean lockRequested = false;

    public BookInvitationDialog(Context context) {
        super(context, R.style.playerDialogBaseStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cartoon_invitation_layout);
        // Taps outside the dialog are ignored, so the close button is the path that sends the
        // cancel pingback and the close request.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Views are bound here rather than in onCreate, so each start rebinds the listeners,
        // redraws for the current type and sends another show pingback.
        initViews();
    }

    private void initViews() {
        bookImage = (ImageView) findViewById(R.id.iv_book);
        closeButton = (ImageView) findViewById(R.id.iv_close_btn);
        gestureHint = (TextView) findViewById(R.id.tv_strong_tip);
        hintContent = (TextView) findViewById(R.id.tv_warm_tip);
        borderButtonRight = (TextView) findViewById(R.id.btn_orange);
        borderButtonLeft = (TextView) findViewById(R.id.btn_green);
        acceptCount = (TextView) findViewById(R.id.tv_has_picked_up);

        closeButton.setOnClickListener(this);
        borderButtonLeft.setOnClickListener(this);
        borderButtonRight.setOnClickListener(this);

        // Layout runs before the texts; an unknown type leaves the button text empty and the
        // layout params unchanged.
        updateButtonLayout();
        updateTexts();

        PingbackSender.sendAdShowPingback(stats, ad);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Each branch appends its action to a copy of the prefix, but only the close branch below
        // sends a click pingback with it.
        StringBuilder postfix = new StringBuilder(pingbackPrefix);

        if (id == R.id.btn_orange) {
            if ("reward".equals(type)) {
                openBookActivity();
                postfix.append("read");
            } else {
                if (PassportHelper.isLoggedIn()) {
                    share();
                    postfix.append("share");
                } else {
                    // Sharing needs a logged-in user; otherwise the lock is shown with the same
                    // stats and the dialog closes without appending anything to the seat.
                    lockRequested = true;
                    LockManager.showLock(getContext(), stats);
                    dismiss();
                }
            }
        } else if (id == R.id.btn_green) {
            share();
            postfix.append("share");
        } else if (id == R.id.iv_close_btn) {
            dismiss();

            postfix.append("cancel");
            PingbackSender.sendClickPingback(stats.block(pingbackPrefix).seat(postfix.toString()));

            // report the closed ad to the server
            CloseRequest request = new CloseRequest();
            // The close is reported with the ad's id after dismissing, so the dialog is gone
            // whatever the request returns.
            HttpManager.getInstance().sendRequest(0, request, null, ad.id, -1);
        }
    }

    private void openBookActivity() {
        Intent i = new Intent(getContext(), BookNewActivity.class);
        getContext().startActivity(i);
    }

    private void share() {
        ShareManager.getInstance().share(getContext(), ad, stats);
    }

    private void updateTexts() {
        // Any type other than the three leaves both texts empty and the colour at 0, which as an
        // ARGB value is fully transparent.
        String tip = "", gestureHintDetail = "";
        int gestureColor = 0;

        switch(type) {
            case "invite":
                gestureHintDetail = getContext().getResources().getString(R.string.book_invitation_tip);
                // The join count gets its own view, for example activity_join_num 12 formatted
                // into the picked-up string; tip is then reused for the second tip shown as the
                // main hint.
                tip = String.format(getContext().getResources().getString(R.string.book_invitation_picked_up_num), getActivityJoinNum(ad.ad_json));
                gestureColor = getContext().getResources().getColor(R.color.cartoon_text_color_title);

                acceptCount.setText(tip);
                acceptCount.setVisibility(View.VISIBLE);

                tip = getContext().getResources().getString(R.string.book_invitation_second_tip);
                break;
            case "score":
            case "reward":
                gestureHintDetail = String.format(getContext().getResources().getString(R.string.book_invitation_receive_award_num), getAwardBookNum(ad.ad_json));
                gestureColor = getContext().getResources().getColor(R.color.book_invite_dialog_award);
                acceptCount.setVisibility(View.GONE);

                // Score and reward both start with the first tip and a newline, then differ:
                // reward adds the second tip, while score adds the third tip formatted with the
                // score, such as 50.
                tip = new StringBuilder(getContext().getResources().getString(R.string.book_invitation_tip))
                        .append("\n")
                        .append("reward".equals(type) ? getContext().getResources().getString(R.string.book_invitation_second_tip) :
                                String.format(getContext().getResources().getString(R.string.book_invitation_third_tip), getScore(ad.ad_json)))
                        .toString();
                break;
        }


        hintContent.setText(tip);
        gestureHint.setText(gestureHintDetail);
        gestureHint.setTextColor(gestureColor);
    }

    private void updateButtonLayout() {
        String tip = "";
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) borderButtonRight.getLayoutParams();
        switch(type) {
            case "score":
            case "reward":
                lp.width = getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_118dp);
                // Passing 0 clears any CENTER_HORIZONTAL rule left from the XML or an earlier
                // invite layout, so it cannot conflict with ALIGN_PARENT_RIGHT.
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                borderButtonLeft.setVisibility(View.VISIBLE);

                tip = getContext().getResources().getString(R.string.book_reading_immediately);
                break;
            case "invite":
                lp.width = getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_156dp);
                // This is the reverse case: the right-align rule is cleared before centring, and
                // the wider width fits the lone button.
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                borderButtonLeft.setVisibility(View.GONE);

                tip = getContext().getResources().getString(R.string.book_invitation_immediately);
                break;
        }
        // The params are changed in place and then set back, so the view lays itself out again.
        borderButtonRight.setLayoutParams(lp);
        borderButtonRight.setText(tip);
    }




    /**
     * Returns award_book_num from the ad JSON, so {"award_book_num":3} gives 3; empty input,
     * malformed JSON or a missing key all give 0.
     */
    private int getAwardBookNum(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject json = new JSONObject(data);
                return json.optInt("award_book_num", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Follows the same fallback rules but reads score, which feeds the third tip in score mode.
     */
    private int getScore(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject json = new JSONObject(data);
                return json.optInt("score", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return 0;
    }

    /**
     * Follows the same fallback rules but reads activity_join_num, shown as the picked-up count in
     * invite mode.
     */
    private int getActivityJoinNum(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject json = new JSONObject(data);
                return json.optInt("activity_join_num", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Static, so it needs no dialog instance; empty input, malformed JSON or a missing status give
     * "invite", while {"status":"reward"} gives "reward".
     */
    public static String parseStatus(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject json = new JSONObject(data);
                return json.optString("status", "invite");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "invite";
    }

}
