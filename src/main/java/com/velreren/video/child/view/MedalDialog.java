/*
 * Shows a user's medal. show() takes the pending medal group id from MedalManager, clears it there
 * and requests the medal asynchronously. A non-null result goes through setMedalResult to
 * bindData. bindData switches the buttons and badge between the earned and not-earned layouts, and
 * starts a separate request for how many people hold the medal. The pNpb page name set in bindData
 * is reused by the click pingbacks, and a click normally ends by dismissing the dialog, which then
 * notifies the optional dismiss listener.
 */
package com.velreren.video.child.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.ads.CartoonApi;
import app.player.dialog.BaseDialog2;
import app.playback.PlayerStatisticsHelper;
import app.dialog7.ShareDialog3;
import app.pingback3.PingbackHelper;
import app.url2.UrlParamBuilder;
import app.util6.CartoonRouterUtils;
import app.ui.ClickThrottle;
import app.util6.MedalManager;
import app.util6.ScreenUtils;
import app.util6.TextHelper;
import app.webbridge.WebBridge;

import lanmetra.RequestParams;

import com.velreren.video.child.data.MedalResult;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.player.PlayerLauncher;
import com.velreren.video.child.pingback.BabelStatics;

import org.teldetix.video.mode.PlayData;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.video.ui.account.R;

public class MedalDialog extends BaseDialog2 {

    FrescoImageView medalImage;
    TextView medalDesc;
    TextView peopleCountText;
    FrescoImageView medalBadge;
    LinearLayout peopleLayout;
    FrescoImageView getBadge;
    TextView actionButton;
    TextView leftButton;
    TextView shareButton;
    private MedalResult medalResult;
    /**
     * Pingback page name for the bound state, set in bindData; it is null until a result has been
     * bound.
     */
    private String pNpb;
    /**
     * Called from dismiss() after the base dialog has closed.
     */
    private BaseDialog.DismissListener dismissListener;


    public MedalDialog(@NonNull Context context, BabelStatics statics) {
        super(context,statics);
        initViews();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Sizes the window from the screen width and aspect ratio. On a 2000 px wide screen at
        // ratio 2.0 the width is 900 and the height is 900*81/100 = 729. Ratios from 1.5 to 1.9
        // keep a square of 900 by 900.
        int width = (int) (ScreenUtils.getInstance().getScreenWidth() *4.5 / 10f);
        int height = ScreenUtils.getInstance().getScreenRatio() > 1.9 ? width * 81 / 100 : width;
        // Screens with a ratio below 1.5 get a wider, slightly taller box: a 2000 px wide screen
        // gives width 1060 and height 1060*105/100 = 1113.
        if(ScreenUtils.getInstance().getScreenRatio() < 1.5f){
            width = (int) (ScreenUtils.getInstance().getScreenWidth() *5.3/ 10f);
            height = width * 105 / 100;
        }
        lp.width = width;
        lp.height = height;
        getWindow().setAttributes(lp);
    }

    private void initViews() {
        medalImage = findViewById(R.id.medal);
        medalDesc = findViewById(R.id.medal_desc);
        peopleCountText = findViewById(R.id.people_count);
        medalBadge = findViewById(R.id.medal_img);
        peopleLayout = findViewById(R.id.medal_people);
        getBadge = findViewById(R.id.get_img);
        actionButton = findViewById(R.id.right_tv);
        leftButton = findViewById(R.id.tv_left);
        shareButton = findViewById(R.id.share_tv);

        // The close and share targets call the handler directly, while the left and action buttons
        // go through ClickThrottle.
        findViewById(R.id.iv_close).setOnClickListener(this::onClick);
        leftButton.setOnClickListener(ClickThrottle.throttleClick(this::onClick));
        actionButton.setOnClickListener(ClickThrottle.throttleClick(this::onClick));
        shareButton.setOnClickListener(this::onClick);
    }

    /**
     * Routes by medal type. The two game types open game lists and the card-turn type opens the
     * comic route. Any other type falls back to the jump URL. Nothing happens if that URL is empty
     * or no result is bound.
     */
    private void openMedalGame(){
        if(medalResult != null) {
            if (TextHelper.contentEquals("game_scrawl", medalResult.getMedalType())) {
                CartoonRouterUtils.openGameList(context, "scrawl");
            }else if(TextHelper.contentEquals("game_memory",medalResult.getMedalType())){
                CartoonRouterUtils.openGameList(context,"puzzle");
            }else if(TextHelper.contentEquals("game_card_turn",medalResult.getMedalType())){
                CartoonRouterUtils.openComic(context,"flop");
            }else if(!TextHelper.isNullString(medalResult.getJumpUrl())){
                CartoonRouterUtils.openWebGamePage(context,medalResult.getJumpUrl());
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.d_medal_layout;
    }

    @Override
    public void dismiss() {
        // The base dismissal runs first, so the listener runs after the dialog has already closed.
        super.dismiss();
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    /**
     * Does nothing until a result is set. Otherwise it starts the people-count request and then
     * fills the views synchronously, without waiting for that request.
     */
    protected void bindData() {
        if (medalResult == null) {
            return;
        }
        loadMedalPeople();
        medalImage.setImageUrlWithPlaceholder(medalResult.getMedalIcon(),R.drawable.medal_placeholder);
        // The badge image URL is read from the result's description field.
        medalBadge.setImageUrl(medalResult.getDescription());
        // An earned medal shows the get badge and hides the action button. A game medal also gets
        // the left button; any other medal gets the share button plus a share-popup display
        // pingback.
        if (medalResult.isCompleted()) {
            pNpb = "dhw_portfolio_medalget";
            if (TextHelper.contentEquals("game",medalResult.getResourceType())){
                leftButton.setVisibility(View.VISIBLE);
            }else {
                shareButton.setVisibility(View.VISIBLE);
                PingbackHelper.sendBlock(getStatics(),"dhw_sharepop");
            }
            actionButton.setVisibility(View.GONE);
            getBadge.setVisibility(View.VISIBLE);
        } else {
            pNpb = "dhw_portfolio_nomedal";
            // An unearned medal shows the action button, with its fixed label, only for album
            // medals or game resources.
            if(medalResult.isAlbumMedal() || TextHelper.contentEquals("game",medalResult.getResourceType())) {
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText("立即获得");
            }else {
                actionButton.setVisibility(View.GONE);
            }
            getBadge.setVisibility(View.GONE);
        }
        // The subtitle takes priority over the medal name. When a subtitle exists it is also
        // passed to WebBridge.evaluateJs, and if the share button is visible a fixed share suffix
        // is appended first. The medal-name fallback skips evaluateJs.
        String text = medalResult.getSubtitle();
        if (TextHelper.isNullString(text)) {
            text = medalResult.getMedalName();
        } else if (shareButton.getVisibility() == View.VISIBLE) {
            text += "，快去分享给小朋友吧~";
            WebBridge.evaluateJs(text);
        } else {
            WebBridge.evaluateJs(text);
        }
        medalDesc.setText(text);
        // Sent after pNpb is chosen above, so this block pingback matches the earned or unearned
        // state.
        PingbackHelper.sendBlock(getStatics(),pNpb);
    }

    public void loadMedalPeople() {
        // Builds the medal-holder list URL. Group, type and level come from the bound result, and
        // the page is fixed at number 1 with size 2, because only the total count is read below.
        StringBuffer strBuffer = new StringBuffer(CartoonApi.baseUrl());
        strBuffer.append("cartoon_sns/sns/get_medal_peoples");
        UrlParamBuilder.appendDefaultParams(strBuffer);
        strBuffer.append("&medal_group=").append(medalResult.getResourceType())
                .append("&medal_type=").append(medalResult.getMedalType())
                .append("&medal_level=").append(medalResult.getMedalLevel())
                .append("&pg_num=").append(1)
                .append("&pg_size=").append(2);
        RequestParams<String> param = new RequestParams<>();
        param.setUrl(strBuffer.toString());
        CartoonRequestManager.getInstance().send(0, param, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int id, String result) {
                // Every rejection path goes to onFail, which hides the people row: an empty body,
                // a resultCode other than A00000, a missing or empty list, or JSON that fails to
                // parse.
                if (TextHelper.isNullString(result)) {
                    onFail(id, result);
                    return;
                }
                try {
                    JSONObject object = new JSONObject(result);
                    if (!TextHelper.contentEquals("A00000", object.optString("resultCode"))) {
                        onFail(id, result);
                        return;
                    }
                    String tatalCount = object.optString("totalCount");
                    JSONArray array = object.optJSONArray("medalPeopleList");
                    if (array == null || array.length() == 0) {
                        onFail(id, result);
                        return;
                    }

                    // The list only decides whether the row is shown. The label comes from
                    // totalCount, shortened by abbreviateWan and followed by a fixed suffix.
                    peopleLayout.setVisibility(View.VISIBLE);
                    peopleCountText.setText(TextHelper.abbreviateWan(tatalCount) + "人已获得");
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFail(id, result);
                }
            }

            @Override
            public void onFail(int id, Object error) {
                peopleLayout.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Public entry for binding. Calling it again rebinds the views and issues another people-count
     * request.
     */
    public void setMedalResult(MedalResult medalResult) {
        this.medalResult = medalResult;
        bindData();
    }

    /**
     * Requests the medal for the current user with resource type "video". An empty group id skips
     * the request, and a failure or null result leaves the views unbound.
     */
    public void fetchMedal(String medalGroupId) {
        if (TextHelper.isNullString(medalGroupId)) {
            return;
        }
        MedalManager.getInstance().requestMedal(CartoonPassportUtils.getUserId(), "video", medalGroupId, new ResponseCallback<MedalResult>() {
            @Override
            public void onSuccess(int requestId, MedalResult result) {
                if (result != null) {
                    setMedalResult(result);
                }
            }

            @Override
            public void onFail(int requestId, Object error) {
            }
        });
    }

    @Override
    public void show() {
        // The stored group id is read and then cleared before showing, so a later show without a
        // new id skips the fetch. The dialog becomes visible before the result arrives.
        fetchMedal(MedalManager.getInstance().getMedalGroupId());
        MedalManager.getInstance().setMedalGroupId("");
        super.show();
    }

    /**
     * Every branch sends its pingback and then falls through to dismiss(). The one exception is
     * the action button with no bound result, which returns early and leaves the dialog open.
     */
    void onClick(View view) {
        switch(view.getId()) {
            case R.id.iv_close:
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatics(),pNpb,"dhw_portfolio_medalclose"));
                break;
            case R.id.tv_left:
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatics(),pNpb,"dhw_portfolio_medalget")
                    .setIndex(1));
                openMedalGame();
                break;
            case R.id.share_tv:
                // The share link embeds the medal type and the user id. The two channel callbacks
                // only send pingbacks.
                ShareDialog3 shareDialog = new ShareDialog3.ShareDialogBuilder(this.context, "分享到")
                        .setShareType("webpage")
                        .setTitle("宝贝在乐乐园获得了勋章，推荐给你哟~")
                        .setDescription(context.getString(R.string.app_name_2))
                        .setImageUrl("https://pic.starlight-cdn.example/share/20210126/lelepark-android-share-icon.png")
                        .setUrl("https://www.starlight.example/common/lelepark/cartoon_share_detail.html?pageType=medalShare&medalType=" + this.medalResult.getMedalType() + "&target=" + CartoonPassportUtils.getUserId())
                        .setActionListener(new ShareDialog3.ShareActionListener() {
                            public void close() {
                            }

                            public void shareWXHY() {
                                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatics(),"dhw_share_fri","dhw_share_fri"));
                            }

                            public void sharePYQ() {
                                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatics(),"dhw_share_ring","dhw_share_ring"));
                            }
                        })
                        .build();
                 shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    public void onDismiss(DialogInterface dialog) {
                    }
                });
                shareDialog.show();
                // This pingback uses the fixed earned page name rather than pNpb, because bindData
                // shows the share button only for earned medals.
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatics(),"dhw_portfolio_medalget","dhw_portfolio_medalget_share"));
                break;
            case R.id.right_tv:
                if(medalResult == null){
                    return;
                }
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getStatics(),pNpb,"dhw_portfolio_medalget")
                        .setIndex(1));
                // Game resources reuse the same routing as the left button. Video resources start
                // playback of the album whose id is taken from getPictureUrl.
                if (TextHelper.contentEquals("game",medalResult.getResourceType())){
                    openMedalGame();
                }else if(TextHelper.contentEquals("video",medalResult.getResourceType())){
                    PlayData playData = new PlayData.PlayDataBuilder()
                            .setAlbumId(medalResult.getPictureUrl())
                            .setSaveRc(true)
                            .setRcCheckPolicy(1)
                            .setPlayerStatistics(PlayerStatisticsHelper.createDefaultStatistics(0, 1))
                            .build();
                    PlayerLauncher.playWithConfig(context, playData, null);
                }
                break;
        }
        dismiss();
    }

}
