/*
 * Full-screen overlay, hidden when created, that shows a reward after a game round and lets the
 * player save or share a picture, go home or move to the next game. It is filled in one of two
 * ways. bindGameData stores the statics, the game detail and the share bitmap, shows the share
 * panel with a one-star reward, requests a sign score and registers the share callbacks.
 * showReward and showRewardByType turn a game id into a medal name and type and fetch the medal,
 * submitting stars first when a star count is given. Save and share both go through
 * saveBitmapToFile, which checks storage permission, builds the picture with createShareBitmap and
 * writes it as a JPEG. The next button takes the following game from GameDataManager, stops VIP
 * and login games behind checks, and otherwise posts an event carrying that game.
 */
package com.velreren.video.child.cocos_puzzle.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.iqiyi.video.upload.R;
import app.globals.AppContext;
import com.velreren.video.child.catchdoll.ShareCommonView;
import com.velreren.video.child.cocos_puzzle.data.GameDataManager;
import com.velreren.video.child.cocos_puzzle.data.GameDetail;
import com.velreren.video.child.data.MedalResult;
import com.velreren.video.child.httpmanager.HttpCallback;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.PassportHelper;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.pingback.PingbackUtil;
import com.velreren.video.child.pingback.PingbackHelper;
import com.velreren.video.child.utils.DeviceScreenUtil;
import com.velreren.video.child.utils.EventDispatcher;
import com.velreren.video.child.utils.StringUtil;
import com.velreren.video.child.utils.EventMessage;
import com.velreren.video.child.utils.PermissionUtil;
import com.velreren.video.child.utils.ToastUtil;
import com.velreren.video.child.utils.HttpRequestManager;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.share.ShareLauncher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import logging.Logger2;

import org.teldetix.video.cartoon.common.CartoonCommonUtil;
import org.teldetix.video.cartoon.score.model.SignData;
import org.teldetix.video.cartoon.score.model.SignRequestParams;
import org.teldetix.video.cartoon.scoring.ScoreManager;
import org.teldetix.video.cartoon.scoring.ScoreRequestManager;
import org.teldetix.video.cartoon.view.CartoonVipDialog;
import org.teldetix.video.utils.ViewCaptureUtil;
import org.teldetix.video.view.PuzzleShareView;
import org.velreren.share.bean.ShareParams;

public class PuzzleRewardView extends RelativeLayout {

    /**
     * Kept from the constructor; the permission check and the home button's finish only run when
     * it is an Activity.
     */
    private Context context;
    @BindView(R.id.ll_reward_btn)
    LinearLayout ll_reward_btn;
    @BindView(R.id.tv_star_num)
    FontTextView tv_star_num;
    @BindView(R.id.btn_reward_home)
    FontTextView btn_reward_home;
    @BindView(R.id.btn_reward_next)
    FontTextView btn_reward_next;
    @BindView(R.id.iv_list_reward)
    FrescoImageView iv_list_reward;
    @BindView(R.id.iv_level)
    FrescoImageView iv_level;
    /**
     * Share panel; while it is visible, a tap on the overlay background does not hide the view.
     */
    @BindView(R.id.puzzle_share)
    PuzzleShareView puzzle_share;
    /**
     * Share layout that createShareBitmap measures, fills with the scaled picture and then
     * captures as the saved image.
     */
    @BindView(R.id.sc_common)
    ShareCommonView sc_common;
    /**
     * Set only by bindGameData; the save and share callbacks change this same object in place
     * before each click pingback, so rpage, block and rseat keep whatever was set last.
     */
    private BabelStatics statics;
    private GameDetail gameDetail;
    /**
     * Picture given to bindGameData; while it is null, createShareBitmap returns null and both
     * save and share stop without a file.
     */
    private Bitmap shareBitmap;

    public PuzzleRewardView(Context context) {
        this(context, null);
    }

    public PuzzleRewardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors delegate here. The layout is inflated into this view and the
     * whole overlay starts hidden. Binding runs after inflation because ButterKnife looks the ids
     * up in v.
     */
    public PuzzleRewardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View v = LayoutInflater.from(context).inflate(
                R.layout.puzzle_reward, this, true);
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        v.setBackgroundResource(R.color.dialog_bg_per);
        setVisibility(View.GONE);
        // bindGameData makes the share panel visible, so after it this background tap does
        // nothing. Before that, a tap closes the overlay.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(puzzle_share.getVisibility() != View.VISIBLE){
                    PuzzleRewardView.this.setVisibility(GONE);
                }
            }
        });
        // The listener above reads puzzle_share only when tapped, and the field has been bound by
        // then.
        ButterKnife.bind(this, v);
    }


    /**
     * Scales shareBitmap to half the size ratio of the fl_qr_web_view area in sc_common, puts it
     * into sc_common and captures the whole view. Example: a 1000x800 bitmap and a 600x400 area
     * give scales 0.5*600/1000 = 0.3 and 0.5*400/800 = 0.25.
     */
    private Bitmap createShareBitmap() {
        if(shareBitmap == null){
            return null;
        }

        int viewMeaWidth = shareBitmap.getWidth();
        int viewMeaHeight = shareBitmap.getHeight();

        float scaleX = 0.5f;
        float scaleY = 0.5f;

        //按分享区域与原图的宽高比例缩放，取不到时使用默认比例
        ViewCaptureUtil.measureAndLayout(sc_common, DeviceScreenUtil.getInstance().getScreenWidth(), DeviceScreenUtil.getInstance().getScreenHeight());
        // The measure and layout call above must come first so these sizes are not 0. If the
        // lookup throws, both scales stay at 0.5.
        try{
            int realW = sc_common.findViewById(R.id.fl_qr_web_view).getWidth();
            int realH = sc_common.findViewById(R.id.fl_qr_web_view).getHeight();
            scaleX = 0.5f * ((float) realW / viewMeaWidth);
            scaleY = 0.5f * ((float) realH / viewMeaHeight);
        }catch (Exception e){
            Logger2.error("RobinHale", "findViewById failed");
        }
        // An area that is not laid out has a width or height of 0, which would give a zero scale
        // and shrink the picture to nothing, so both scales fall back to 0.5.
        if(scaleX == 0.0f || scaleY == 0.0f){
            scaleX = 0.5f;
            scaleY = 0.5f;
        }
        Matrix matrix = new Matrix();
        matrix.setScale(scaleX,scaleY);
        // Filtering smooths the downscaled pixels.
        Bitmap bitmap = Bitmap.createBitmap(shareBitmap,0, 0, shareBitmap.getWidth(),shareBitmap.getHeight(), matrix,true);
        sc_common.setShareContent( bitmap,4, "");
        // The saved image is the captured share view, not the scaled picture. saveBitmapToFile
        // recycles it after writing.
        return ViewCaptureUtil.captureBitmap(sc_common);
    }



    /**
     * Returns the written JPEG, or null when the permission step stops early, there is no share
     * bitmap or writing fails. When the context is not an Activity, no permission check is made.
     */
    private File saveBitmapToFile(boolean isSaveGallery) {
        // Permission states 2 and 0 both stop the save and return null. State 2 requests the
        // permission with request code 1, and state 0 shows a guide dialog. Nothing here retries,
        // so save or share must be tapped again.
        if (this.context instanceof Activity) {
            int state = PermissionUtil.checkPermissionState(((Activity) this.context), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (state == 2) {
                PermissionUtil.requestPermission((Activity) context, Manifest.permission.WRITE_EXTERNAL_STORAGE, 1);
                return null;
            } else if (state == 0) {
                CartoonCommonUtil.showPermissionGuideDialog((Activity) context, getContext().getString(R.string.permission_rationale_writeStor), statics, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                return null;
            }
        }

        Bitmap bitmap = createShareBitmap();
        if (bitmap == null) {
            return null;
        }
        File file = null;
        try {
            // Only the private-folder branch can return null, when the app's external files dir is
            // unavailable.
            String saveDirectory = getSaveDirectory(isSaveGallery);
            if (saveDirectory == null) {
                return null;
            }
            // Named by the current time in milliseconds plus .jpg inside the chosen folder.
            String fileName = saveDirectory + File.separator + System.currentTimeMillis() + ".jpg";
            file = new File(fileName);
            // If compress or flush throws, out is still closed but the bitmap is not recycled, and
            // null is returned.
            FileOutputStream out = new FileOutputStream(file);
            try {
                // Quality 100 writes the JPEG at maximum quality.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            } finally {
                out.close();
            }
            // The captured bitmap is used only for this file and is freed once it has been
            // written.
            bitmap.recycle();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }

    /**
     * Gallery saves go to the public DCIM folder, which the media scan in onSave then registers.
     * Share files go to a puzzle subfolder of the app's external files dir. If mkdirs does not
     * create the folder, opening the stream fails and saveBitmapToFile returns null.
     */
    private String getSaveDirectory(boolean isSaveGallery) {
        String saveDirectory;
        if (isSaveGallery) {
            File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            saveDirectory = file.getAbsolutePath();
        } else {
            File file = context.getExternalFilesDir(null);
            if (file == null) {
                return null;
            }
            saveDirectory = file.getAbsolutePath() + "/puzzle/";
        }
        File file = new File(saveDirectory);
        if (!file.exists()) {
            file.mkdirs();
        }
        return saveDirectory;
    }

    /**
     * Runs on every bindGameData call and replaces the panel's callback with one bound to this
     * view.
     */
    private void setupShareCallback() {
        puzzle_share.setShareCallback(new PuzzleShareView.ShareCallback() {
            @Override
            public void onSave() {
                File file = saveBitmapToFile(true);
                if (file != null) {
                    // The scanner broadcast makes the new DCIM file appear in the gallery. The
                    // toast and pingback follow only when a file was written.
                    context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
                    ToastUtil.showToast(AppContext.getAppContext(), "已经保存到相册啦");
                    // statics1 is the same object as the statics field, so these setters change
                    // the shared field.
                    BabelStatics statics1 = statics;
                    statics1.setRpage("dhw_magic_puzzle_play");
                    statics1.setBlock("dhw_magic_puzzle_save");
                    statics1.setRseat("dhw_magic_puzzle_save");
                    PingbackHelper.sendClick(statics1);
                }
            }

            @Override
            public void onShare(int type) {
                // Two share click pingbacks go out: one through PingbackUtil and one built from
                // the shared statics, both before the file is written.
                PingbackUtil.clickPingback("dhw_magic_puzzle_play", "dhw_magic_puzzle_share", "dhw_magic_puzzle_share");
                BabelStatics statics1 = statics;
                statics1.setRpage("dhw_magic_puzzle_play");
                statics1.setBlock("dhw_magic_puzzle_share");
                statics1.setRseat("dhw_magic_puzzle_share");
                PingbackHelper.sendClick(statics1);
                // Share images go to the app's own folder, not the gallery. With no file, the
                // share stops silently.
                File file = saveBitmapToFile(false);
                if (file == null) {
                    return;
                }
                String imgPath = file.getAbsolutePath();
                String sharePlatfrom;
                // Only type 1 selects "wechat_pyq". Every other value, including unknown ones,
                // falls to "wechat".
                if (type == 1) {
                    sharePlatfrom = "wechat_pyq";
                } else {
                    sharePlatfrom = "wechat";
                }
                ShareParams.Builder builder = new ShareParams.Builder();
                builder.platfrom(sharePlatfrom)
                        .title("小熊乐园")
                        .shareType("image")
                        .imgUrl(imgPath);
                ShareLauncher.share(context, builder.build());
            }
        });
    }


    /**
     * Fetches the medal for the logged-in user id and the given key, then shows the medal icon
     * with a default drawable and reveals the level icon. showRewardByType passes the game type,
     * such as "game_scrawl", not the raw id. Failures are ignored and the images stay as they
     * were.
     */
    private void loadMedalReward(final String gameId) {
        HttpRequestManager.getInstance().requestMedal(PassportHelper.getUserId(), gameId, new HttpCallback<MedalResult>() {
            @Override
            public void onFail(int errorCode, Object moreInfo) {

            }

            @Override
            public void onSuccess(int rspCode, MedalResult rspData) {
                iv_list_reward.loadImageWithDefault(rspData.getMedalIcon(), R.drawable.default_post_circle);
                iv_level.setVisibility(VISIBLE);
                iv_level.loadImage(rspData.getLevelIcon());
            }
        });
    }

    /**
     * Submits the star count first and fetches the medal only after that succeeds, so a failed
     * submit shows no medal at all.
     */
    private void loadStarReward(final String gameId, int starNum) {
        HttpRequestManager.getInstance().submitGameStar(gameId, starNum, new HttpCallback<String>() {
            @Override
            public void onFail(int i, Object o) {

            }

            @Override
            public void onSuccess(int i, String s) {
                loadMedalReward(gameId);
            }
        });
    }

    /**
     * -1 is the value showReward uses for no star submission. Any other value, including 0, is
     * submitted before the medal is loaded.
     */
    private void dispatchReward(int starNum, final String gameId) {
        if (starNum == -1) {
            loadMedalReward(gameId);
        } else {
            loadStarReward(gameId, starNum);
        }
    }

    /**
     * Shows the medal without submitting stars.
     */
    public void showReward(String gameId) {
        showRewardByType(gameId, -1);
    }

    /**
     * Hides the home and next buttons and shows the overlay with the medal name, then loads the
     * reward for the mapped game type.
     */
    public void showRewardByType(String gameId, int starNum) {
        btn_reward_home.setVisibility(GONE);
        ll_reward_btn.setVisibility(GONE);
        tv_star_num.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
        String gameName = "记忆大师勋章";
        String gameType = "game_memory";
        // An empty id, "puzzle" or any unmatched id keeps the memory-medal defaults. Example:
        // "flop" shows its own medal name and sends "game_card_turn" to dispatchReward.
        if (StringUtil.isEmpty(gameId) || StringUtil.isEqual(gameId, "puzzle")) {
            gameType = "game_memory";
            gameName = "记忆大师勋章";
        } else if (StringUtil.isEqual(gameId, "scrawl")) {
            gameType = "game_scrawl";
            gameName = "小画家勋章";
        } else if (StringUtil.isEqual(gameId, "flop")) {
            gameType = "game_card_turn";
            gameName = "翻翻看勋章";
        }
        tv_star_num.setText(gameName);
        dispatchReward(starNum, gameType);
    }

    /**
     * Stores the statics and bitmap that the share callbacks read, and registers the game as
     * current in GameDataManager. It then shows the share panel and buttons with a fixed one-star
     * reward and requests a sign score, whose score goes to ScoreManager.
     */
    public void bindGameData(GameDetail gd, BabelStatics statics, Bitmap bitmap) {
        this.statics = statics;
        gameDetail = gd;
        shareBitmap = bitmap;
        GameDataManager.getInstance().setCurrentGame(gameDetail);
        puzzle_share.setVisibility(View.VISIBLE);
        puzzle_share.setBabelStatics(statics);
        ll_reward_btn.setVisibility(VISIBLE);
        // On the last game the next button is hidden. Nothing in this view shows it again, so it
        // stays hidden for later binds.
        if (gameDetail != null && gameDetail.isLast()) {
            btn_reward_next.setVisibility(GONE);
        }
        tv_star_num.setVisibility(VISIBLE);
        tv_star_num.setText("1星星");
        setVisibility(VISIBLE);
        iv_list_reward.setActualImageResource(R.drawable.star_1);
        // A failure, or a success with null data, leaves the stored score unchanged.
        ScoreRequestManager.INSTANCE.requestSignScore(hashCode(), "point_0", "puzzle_0", 0, new HttpCallback<SignData>() {
            @Override
            public void onFail(int i, Object o) {
            }

            @Override
            public void onSuccess(int rspCode, SignData rspData) {
                if (rspData != null) {
                    ScoreManager.getInstance().updateScore(rspData.getScore());
                }
            }
        }, new SignRequestParams());
        setupShareCallback();
    }

    /**
     * Uses its own BabelStatics rather than the shared field, so the share pingback values are not
     * touched.
     */
    private void showBuyVipDialog() {
        PingbackUtil.showPingback("dhw_magic_puzzle_play", "dhw_magic_puzzle_popvip", 0);
        final Context context = this.context;
        BabelStatics babelStatics = new BabelStatics();
        babelStatics.setRpage("dhw_magic_puzzle_play");
        babelStatics.setBlock("dhw_buyvip");
        babelStatics.setSourcePage(PingbackUtil.getCurrentPage());
        CartoonVipDialog cartoonVipDialog = new CartoonVipDialog(context, babelStatics);
        cartoonVipDialog.setTipText(this.context.getString(R.string.private_permission_member_rpage));

        cartoonVipDialog.setShowCloseButton(true);
        cartoonVipDialog.setPurchaseCode("a15775cac093f92b");
        cartoonVipDialog.show();
    }

    /**
     * Differs from showBuyVipDialog only in the block name and in sending no show pingback.
     */
    private void showLoginVipDialog() {
        final Context context = this.context;
        BabelStatics babelStatics = new BabelStatics();
        babelStatics.setRpage("dhw_magic_puzzle_play");
        babelStatics.setBlock("dhw_login_pop");
        babelStatics.setSourcePage(PingbackUtil.getCurrentPage());
        CartoonVipDialog cartoonVipDialog = new CartoonVipDialog(context, babelStatics);
        cartoonVipDialog.setTipText(this.context.getString(R.string.private_permission_member_rpage));

        cartoonVipDialog.setShowCloseButton(true);
        cartoonVipDialog.setPurchaseCode("a15775cac093f92b");
        cartoonVipDialog.show();
    }

    @OnClick({R.id.btn_reward_home, R.id.btn_reward_next})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_reward_home:
                setVisibility(GONE);
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
                break;
            case R.id.btn_reward_next:
                if (gameDetail == null) {
                    setVisibility(GONE);
                    Logger2.warn("puzzleRewardView", "game can not null");
                    return;
                }
                GameDataManager dataManager = GameDataManager.getInstance();
                // last is kept so the login branch can roll back. The VIP branches keep the
                // advanced game in gameDetail.
                final GameDetail last = gameDetail;
                gameDetail = dataManager.getNextGame(gameDetail);
                if (gameDetail == null) {
                    setVisibility(GONE);
                    Logger2.warn("puzzleRewardView", "game next can not null");
                    return;
                }

                // A VIP game hides the overlay first. A logged-in VIP account with no limit falls
                // through to the login check and the event.
                if (StringUtil.isEqual("1", gameDetail.getIs_vip())) {
                    setVisibility(GONE);

                    if (!PassportHelper.isLogin()) {
                        showLoginVipDialog();
                        return;
                    } else if (PassportHelper.isAccountLimited()) {
                        CartoonCommonUtil.showAccountLimitedTip(context);
                        return;
                    } else if (!PassportHelper.isVip()) {
                        showBuyVipDialog();
                        return;
                    }
                }

                // A login-required game opens login without hiding the overlay and restores the
                // previous game, so the next tap repeats the same step.
                if (StringUtil.isEqual("1", gameDetail.getIs_login())) {
                    PassportHelper.toLogin(context, PingbackHelper.createStatics(statics, "dhw_magic_puzzle_" + gameDetail.getGame_id(), "dhw_login"));
                    gameDetail = last;
                    return;
                }
                Logger2.debug("puzzleReward", "get next game = " + gameDetail);
                // Nothing here hides the overlay; the next game is passed on only through the
                // posted event.
                EventMessage puzzleGame = new EventMessage<>();
                puzzleGame.setEventId(4161);
                puzzleGame.setData(gameDetail);
                EventDispatcher.post(puzzleGame);
                break;
        }
    }
}
