/*
 * Runs the coloring screen: a template image is loaded into a ColourImageView, the child picks
 * colors from an endlessly scrolling palette gallery, and fills or brush strokes are applied
 * through a FillPainter. Loading starts from a posted loadScrawlImage, which prefers a locally
 * saved PNG for signed-out users and otherwise fetches the template plus any earlier completed
 * image, calling initPainter once the needed bitmaps exist. Saving compresses the canvas to PNG
 * and either uploads it (signed in) or writes it to app storage. Upload results arrive as
 * event-bus messages split into an extend prefix and a JSON body, and these drive a server save,
 * the result dialog and club publishing. Flags such as isScrawling, completeState and the selected
 * palette index carry state across these asynchronous steps, and finish reports completion to
 * other screens through sticky events.
 */
package com.velreren.video.child.cocos_puzzle;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.player.dialog.LoginChecker;
import app.ads.CartoonApi;
import app.credit.CreditCheckResult;
import app.dialog5.AccountGuard;
import app.mode.PrefsStore;
import login.LoginListener;
import app.passport.LoginListenerRegistry;
import app.pingback3.PingbackHelper;
import com.velreren.video.child.pingback.PingbackSender;
import app.url2.UrlParamBuilder;
import app.util6.AppUtil;
import app.util6.BitmapUtil2;
import app.util6.CartoonRouterUtils;
import app.util6.DeviceUtils2;
import app.util6.EventBusUtils;
import app.util6.NetworkUtils2;
import app.util6.ParamBuilder;
import app.util6.PermissionHelper2;
import app.util6.ScreenUtils;
import com.velreren.video.child.utils.StringUtils;
import app.util6.ToastUtils;
import app.ui.ClickThrottle;
import app.util9.MissionManager;
import app.voice.VoiceEngineManager;
import upload.UploadManager;
import lanmetra.RequestParams;
import app.globals.AppContext;
import logging.Logger2;
import paint.FillPainter;

import com.facebook.drawee.generic.RoundingParams;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velreren.video.child.R;
import com.velreren.video.child.elrenia.credit.WelleVikBlockDialog;
import com.velreren.video.child.elrenia.entities.UgcClubEntity;
import com.velreren.video.child.elrenia.pad.ClubEventDetailActivityPadV2;
import com.velreren.video.child.elrenia.v2.ClubEventDetailActivityV2;
import com.velreren.video.child.baseview.BaseNewActivity;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.cocos_puzzle.data.ColorInner;
import com.velreren.video.child.cocos_puzzle.data.ColorOuter;
import com.velreren.video.child.cocos_puzzle.data.GameDataManager;
import com.velreren.video.child.cocos_puzzle.data.GameDetail;
import com.velreren.video.child.cocos_puzzle.data.GameModel;
import com.velreren.video.child.cocos_puzzle.view.ColourImageView;
import com.velreren.video.child.cocos_puzzle.view.GalleryLayoutManager;
import com.velreren.video.child.cocos_puzzle.view.PaintToolView;
import com.velreren.video.child.data.UploadParamData;
import com.velreren.video.child.data.UserControlDataOperator;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.imageloader.ImageLoadCallback;
import com.velreren.video.child.imageloader.ImageLoader;
import com.velreren.video.child.model.UsercontrolDataNew;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pay.VipPayLauncher;
import com.velreren.video.child.pingback.BabelStatics;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.context.QyContext;

/**
 * Registered in initView as the gallery's selection listener, so onItemSelected repaints the
 * palette chips whenever the layout manager reports a newly selected position.
 */
public class ColorDetailActivity extends BaseNewActivity implements GalleryLayoutManager.OnItemSelectedListener {

    private static final String TAG = "ColorDetailActivity";

    // 无限循环列表的起始位置上限
    static final int INFINITE_SCROLL_LIMIT = 1073741823;
    RelativeLayout toolbarLayout;
    ImageView backButton;
    /**
     * Its right edge is one bound of the horizontal gap used to size previewCard after the first
     * layout pass.
     */
    LinearLayout leftPanel;
    CardView previewCard;
    FrescoImageView originalOverlayView;
    FrescoImageView originalImageView;
    ImageView previousButton;
    ImageView clearButton;
    ImageView saveButton;
    ImageView eraserButton;
    LinearLayout colorContainer;
    LinearLayout indicatorContainer;
    ColourImageView colourImageView;
    RecyclerView galleryRecyclerView;
    RelativeLayout bottomLayout;
    PaintToolView blingToolView;
    PaintToolView penToolView;
    /**
     * Rebuilt on every initPainter call, so clearing the canvas gets a fresh painter; it is
     * released and nulled in onDestroy.
     */
    private FillPainter painter;
    /**
     * Template bitmap, already scaled to the coloring view; showClearDialog reuses it to restart
     * filling with no completed layer.
     */
    private Bitmap mOriginBitmap;
    /**
     * Earlier finished picture, either the local PNG or the downloaded user_complete_img; it stays
     * null when there is none.
     */
    private Bitmap mUserCompleteBitmap;
    private GameDetail gameDetail;
    private GameModel gameModel;
    private BaseNewRecyclerAdapter<ColorOuter> mAdapter;
    /**
     * Resized capture of the canvas that is shown in the result dialog; onPublishFailed shows it
     * again, and onDestroy recycles it.
     */
    private Bitmap mergeBitmap;
    /**
     * Set from the detail's is_complate value, or to 0 when a local PNG is found. onSaveFinished
     * turns 0 into 2 and 1 into 3. finish reads 2 and 3 to choose which sticky event to post.
     */
    private int completeState;
    private Handler handler;
    private GalleryLayoutManager galleryLayoutManager;
    DialogCloudPic dialogCloudPic;
    /**
     * Set only by onSaveFinished(false), just before login is launched. The login callback reads
     * it to capture and upload the picture, then resets it after any login.
     */
    private boolean playPrefetchGuide;
    /**
     * True from publishWork until a failure or credit block. onPublishFailed uses it to choose
     * between a failure toast (publish step) and reopening the result dialog (save step).
     */
    private boolean isPublishImg;
    // scrawl 类型时，服务器生成的id
    private String file_id;
    // 图片上传成功后的外网地址
    private String imgUrl;
    // 从哪里进入图画详情
    private int fromType;
    /**
     * Replaced in onCreate by the shared color models. Every gallery position is reduced modulo
     * its size, because the adapter is infinite.
     */
    private List<ColorOuter> mDatas = new ArrayList<>();
    // 当前选择的颜色索引号
    private int mSelectColorPosition = 5;
    // 滚动位置
    private int currentPosition = 0;
    // 初始化的颜色位置
    private int initPosition = 0;
    /**
     * Residue (position modulo palette count) of the page on which the current chip was picked.
     * onItemSelected draws the chip's white border only when the centered page has this same
     * residue.
     */
    private int positionMod = 0;
    // 业务逻辑处理中
    private boolean isScrawling = false;
    /**
     * True on the save-button path and false on the exit-dialog path; onSaveFinished uses it to
     * choose between showing the dialog or launching login, and simply finishing.
     */
    private boolean isSaveScrawl = false;
    // 标记画板是否有改变
    private boolean isCompletePic = false;
    // 是否还未对图片中的颜色初始化
    private boolean isInitColor = true;
    /**
     * Set once any save completes; finish then returns model and game positions to the caller when
     * fromType is 0.
     */
    private boolean isFinish = false;
    private boolean isPrepared = false;
    /**
     * True selects the normal pen and false the bling brush; it drives the painter mode, the tool
     * highlight and whether the indicator row is visible.
     */
    private boolean penTool = true;
    private boolean isSmooth = false;
    /**
     * Holds the PNG bytes built by saveBitmap, so the same payload can be uploaded at once or
     * later from the login callback.
     */
    private UploadParamData mUploadParamData = null;
    /**
     * Method references that the result dialog calls for its club and homepage buttons; each is
     * created once per activity.
     */
    private final ShareTask Task_shareResult = this::shareResult;
    private final ExitTask Task_backToMain = this::backToMain;
    /**
     * Added only by showColorGuide. On the first idle state it removes itself and scrolls back to
     * initPosition, so the guide's forward scroll returns to the start page.
     */
    RecyclerView.OnScrollListener recyclerScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    galleryRecyclerView.removeOnScrollListener(recyclerScrollListener);
                    galleryRecyclerView.smoothScrollToPosition(initPosition);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Skipped while finishing or when gameModel or the bitmap is null. Any dialog already showing
     * is dismissed first, so only one is on screen. isScrawling is cleared on show, which unlocks
     * save and back; the closing call speaks a string through showToast.
     */
    private void showDialogCloudPic(Bitmap bitmap) {
        if (isFinishing()) {
            return;
        }
        if (gameModel == null || bitmap == null) {
            return;
        }
        if (dialogCloudPic != null && dialogCloudPic.isShowing()) {
            dialogCloudPic.dismiss();
        }
        dialogCloudPic = new DialogCloudPic(this, getBabelStatics3());
        dialogCloudPic.setClubListener(Task_shareResult);
        dialogCloudPic.setHomepageListener(Task_backToMain);
        dialogCloudPic.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                isScrawling = false;
            }
        });
        dialogCloudPic.show();
        dialogCloudPic.showDialogImg(bitmap);
        dialogCloudPic.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Logger2.debug(TAG, "dialog onDismiss， mMergeBitmap recycle...");
            }
        });
        setStatusBarEnabled(false);
        showToast(getResources().getString(R.string.showatlastewm));
    }

    interface ShareTask {
        void run();
    }

    /**
     * LoginChecker must pass first. The publish uses imgUrl and file_id from the last successful
     * upload result, and publishWork blanks both afterwards, so a second publish sends empty
     * values.
     */
    private void shareResult() {
        if (!LoginChecker.check(context, getBabelStatics3())) {
            return;
        }
        publishWork(imgUrl, file_id);
        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics3(), "dhw_magic_draw_play", "dhw_magic_draw_publish"));
    }

    interface ExitTask {
        void run();
    }

    /**
     * fromType defaults to 0 when the extra is missing; in that case the activity just finishes,
     * while any other value opens the list screen and leaves this activity running.
     */
    private void backToMain() {
        if (fromType == 0) {
            finish();
            return;
        }
        CartoonRouterUtils.openScrawlGameList(context);
    }

    @Override
    public void onItemSelected(RecyclerView recyclerView, View view, int position) {
        // Stored for onColorSelected and the gallery click handler, which compare against it and
        // reduce it modulo the palette count.
        currentPosition = position;
        Logger2.debug(TAG, "position = " + position);
        {
            List<ColorOuter> colorModels = mDatas;
            if (colorModels != null && colorModels.size() >= 1) {
                // Reduces the huge infinite-scroll index to a real page; for example, with 4
                // pages, position 1073741821 maps to page 1.
                ColorOuter gameModel = colorModels.get(position % colorModels.size());
                if (gameModel != null && gameModel.getDetailInfos() != null) {
                    // The chips in colorContainer are indexed the same way as the page's colors. A
                    // page whose color count differs from the chip count is ignored, which keeps
                    // the get(i) calls below in range.
                    if (gameModel.getDetailInfos().size() != colorContainer.getChildCount()) {
                        return;
                    }

                    // Runs once, on the first selection report. The starting position is recorded
                    // for the guide, and the chip at mSelectColorPosition (5 until the user picks)
                    // becomes the fill and tool color.
                    if (isInitColor) {
                        isInitColor = false;
                        initPosition = position;
                        ColorInner info = gameModel.getDetailInfos().get(mSelectColorPosition);
                        int colorId = Color.parseColor(info.getColour_value());
                        colourImageView.setFillColor(colorId);
                        setPaintColor(colorId);
                        showColorGuide();
                    }
                    for (int i = 0; i < colorContainer.getChildCount(); i++) {
                        FrescoImageView frescoImageView = (FrescoImageView) colorContainer.getChildAt(i);
                        frescoImageView.setBackgroundImageDrawable(new ColorDrawable(Color.parseColor(gameModel.getDetailInfos().get(i).getColour_value())));
                        RoundingParams Params = frescoImageView.getRoundingParams2().setRoundAsCircle(true);
                        // Highlights the selected chip only when the centered page is the one it
                        // was picked on; on other pages every chip gets padding and a transparent
                        // border.
                        if (i == mSelectColorPosition && (position % colorModels.size()) == positionMod) {
                            Params.setBorder(Color.WHITE, getResources().getDimension(R.dimen.px_3));
                        } else {
                            Params.setPadding(getResources().getDimension(R.dimen.px_3));
                            Params.setBorderColor(Color.TRANSPARENT);
                        }
                        frescoImageView.setRoundingParams2(Params);
                    }
                }
            }
        }
    }

    /**
     * show color guide
     */
    private void showColorGuide() {
        // The preference flag is written before any scrolling, so the guide plays once per install
        // even if it is interrupted.
        boolean hasShow = PrefsStore.getBoolean(AppContext.getContext(), "color_guide_has_show", false);
        if (hasShow) {
            return;
        }
        PrefsStore.put(AppContext.getContext(), "color_guide_has_show", Boolean.TRUE);
        galleryLayoutManager.smoothScrollSpeed = 1.0F;
        // Scrolls two pages forward at speed 1.0; the idle callback of recyclerScrollListener then
        // scrolls back to initPosition.
        galleryRecyclerView.smoothScrollToPosition(initPosition + 2);
        galleryRecyclerView.addOnScrollListener(recyclerScrollListener);
        // Any touch detaches the guide listener so the user's own scroll is not reversed;
        // returning false lets the gallery still handle the touch.
        galleryRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Logger2.debug(TAG, "color_recyclerview onTouch...");
                galleryRecyclerView.removeOnScrollListener(recyclerScrollListener);
                return false;
            }
        });
    }

    /**
     * Starts the infinite gallery near 2^30−1 on a page aligned to the palette: with 4 pages,
     * 1073741823 % 4 is 3, giving 1073741820, which maps to page 0, so the user can scroll a long
     * way in both directions.
     */
    private int getInitPosition() {
        List<ColorOuter> colorModels = mDatas;
        if (colorModels != null && colorModels.size() > 0) {
            int initPosition = INFINITE_SCROLL_LIMIT;
            initPosition = initPosition - initPosition % colorModels.size();
            return initPosition;
        } else {
            return INFINITE_SCROLL_LIMIT;
        }
    }

    /**
     * Builds the save URL by hand and turns off automatic parameters. On success it records the
     * uploaded URL in the shared game data and calls onSaveFinished(true); on failure it takes the
     * onPublishFailed path, which reopens the dialog because isPublishImg is false here.
     */
    private void loadScurl(final String ctrlUrl) {
        RequestParams requestParams = new RequestParams<>();
        StringBuffer stringBuffer = new StringBuffer(CartoonApi.baseUrl());
        stringBuffer.append("views_game/scrawl/save");
        UrlParamBuilder.appendLegacyParams(stringBuffer, AppContext.getContext(), 3);
        stringBuffer.append("&");
        stringBuffer.append("img_url");
        stringBuffer.append("=");
        stringBuffer.append(StringUtils.urlEncode(ctrlUrl));
        // scrawl_id is added only when gameDetail exists, and ip and title only when gameModel
        // exists. String.valueOf makes a null ip or title into the literal text "null" before
        // encoding.
        if (gameDetail != null) {
            stringBuffer.append("&");
            stringBuffer.append("scrawl_id");
            stringBuffer.append("=");
            stringBuffer.append(gameDetail.getGame_id());
        }
        if (gameModel != null) {
            stringBuffer.append("&");
            stringBuffer.append("scrawl_ip");
            stringBuffer.append("=");
            stringBuffer.append(StringUtils.urlEncode(String.valueOf(gameModel.getGame_ip())));
            stringBuffer.append("&");
            stringBuffer.append("title");
            stringBuffer.append("=");
            stringBuffer.append(StringUtils.urlEncode(String.valueOf(gameModel.getSubject_title())));
        }
        requestParams.setUrl(stringBuffer.toString());
        requestParams.disableAutoAddParams();
        CartoonRequestManager.getInstance().send(getActivityId(), requestParams, new ResponseCallback<String>() {

            @Override
            public void onSuccess(int code, String response) {
                updateUserCompleteImg(ctrlUrl);
                onSaveFinished(true);
            }

            @Override
            public void onFail(int code, Object httpException) {
                onPublishFailed();
            }
        });
    }

    /**
     * attach work entity
     */
    private void attachWorkEntity(Intent intent, final UgcClubEntity cc) {
        UsercontrolDataNew u = UserControlDataOperator.getInstance().getUserData();
        if (u != null) {
            UsercontrolDataNew.ChildData childData = u.mCurrentChild;
            if (childData != null) {
                cc.setUserIcon(childData.icon);
                cc.setVideoType(false);
            }
        }
        intent.putExtra("myWork", cc);
    }

    @Override
    protected boolean isTimingEnabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scrawl_game_color);
        toolbarLayout = (RelativeLayout) findViewById(R.id.ll_top_content);
        backButton = (ImageView) findViewById(R.id.iv_back);
        leftPanel = (LinearLayout) findViewById(R.id.flay_linearlayout);
        previewCard = (CardView) findViewById(R.id.flay_edittitle);
        originalOverlayView = (FrescoImageView) findViewById(R.id.au_colour_ic_origin);
        originalImageView = (FrescoImageView) findViewById(R.id.mOriginIv);
        previousButton = (ImageView) findViewById(R.id.mRedo);
        clearButton = (ImageView) findViewById(R.id.mClearBtn);
        saveButton = (ImageView) findViewById(R.id.mFunForSaveThenShare);
        eraserButton = (ImageView) findViewById(R.id.mEraser);
        colorContainer = (LinearLayout) findViewById(R.id.color_container);
        indicatorContainer = (LinearLayout) findViewById(R.id.indicator_container);
        colourImageView = (ColourImageView) findViewById(R.id.image_view);
        galleryRecyclerView = (RecyclerView) findViewById(R.id.color_recyclerview);
        bottomLayout = (RelativeLayout) findViewById(R.id.rl_color_container);
        blingToolView = (PaintToolView) findViewById(R.id.view_bling);
        penToolView = (PaintToolView) findViewById(R.id.view_pen);
        backButton.setOnClickListener(this::onClick);
        previousButton.setOnClickListener(this::onClick);
        clearButton.setOnClickListener(this::onClick);
        saveButton.setOnClickListener(this::onClick);
        eraserButton.setOnClickListener(this::onClick);
        penToolView.setOnClickListener(this::onClick);
        // Only the bling button is wrapped in ClickThrottle, because its handler can open login or
        // the VIP purchase screen.
        blingToolView.setOnClickListener(ClickThrottle.wrap(this::onClick));
        gameDetail = (GameDetail) getIntent().getSerializableExtra("gameData");
        gameModel = (GameModel) getIntent().getSerializableExtra("gameModel");
        fromType = getIntent().getIntExtra("from_type", 0);
        mDatas = GameDataManager.getInstance().getColorModels();
        initView();
        handler = new Handler();
        handler.post(this::loadScrawlImage);
        putPingbackParam("rpage", "dhw_magic_draw_play");
        BabelStatics statics = getBabelStatics3();
        if (statics != null) {
            statics.putExtra("gameid", "dhw_magic_draw");
        }
        PingbackHelper.sendBlock(getBabelStatics3(), "dhw_magic_draw_play_previous");
        PingbackHelper.sendBlock(getBabelStatics3(), "dhw_magic_draw_play_original");
        PingbackHelper.sendBlock(getBabelStatics3(), "dhw_magic_draw_play_clear");
        PingbackHelper.sendBlock(getBabelStatics3(), "dhw_magic_draw_play_done");
        PingbackHelper.sendBlock(getBabelStatics3(), "dhw_magic_draw_play_eraser");
        PingbackHelper.sendBlock(getBabelStatics3(), "dhw_tool_pen");//普通笔刷
        PingbackHelper.sendBlock(getBabelStatics3(), "dhw_tool_bling");//亮片笔刷
        /** 注册登录回调 **/
        LoginListenerRegistry.getInstance().registerListener(TAG, new LoginListener() {
            @Override
            public void login() {
                if (playPrefetchGuide) {
                    if (colourImageView != null) {
                        mergeBitmap = resizeToCanvas(colourImageView.captureBitmap());
                    }
                    UploadManager.getInstance().uploadAudio(mUploadParamData, "png", getActivityId(), null, false);
                }
                playPrefetchGuide = false;
            }

            @Override
            public void logout() {

            }

            @Override
            public void onLoginUserInfoChanged() {

            }
        });
    }

    /**
     * completeState values outside 0 and 1 stay as they are. With isSaveScrawl and immediate, the
     * canvas is captured and shown in the dialog; without immediate, login is launched and the
     * login callback continues the upload. Without isSaveScrawl, the activity finishes.
     */
    private void onSaveFinished(boolean immediate) {
        if (completeState == 0) {
            //图片第一次完成
            completeState = 2;
        } else if (completeState == 1) {
            //图片非第一次完成
            completeState = 3;
        }
        isFinish = true;
        if (isSaveScrawl) {
            if (immediate) {
                mergeBitmap = resizeToCanvas(colourImageView.captureBitmap());
                showDialogCloudPic(mergeBitmap);
            } else {
                //先弹登录->再图片合成->然后才是上传图片,最后是弹窗
                playPrefetchGuide = true;
                CartoonPassportUtils.launchLogin(this, getBabelStatics3());
            }
        } else {
            finish();
        }
    }

    /**
     * Both flags are cleared on every failure so save and back work again. If mergeBitmap is null,
     * showDialogCloudPic returns without showing anything.
     */
    private void onPublishFailed() {
        setStatusBarEnabled(false);
        if (isPublishImg) {
            ToastUtils.showShortTextDeprecated(AppContext.getContext(), "发布失败，请稍后重试！");
        } else {
            showDialogCloudPic(mergeBitmap);
        }
        isPublishImg = false;
        isScrawling = false;
    }

    /**
     * Fails when both template and completed URLs are empty. With no completed image, only the
     * template is fetched; otherwise both are fetched in parallel, and loadGameImage pairs them.
     */
    private void loadGameImages() {
        if (gameDetail == null || (TextUtils.isEmpty(gameDetail.getGame_img()) && TextUtils.isEmpty(gameDetail.getUser_complete_img()))) {
            showLoadError();
            return;
        }

        // Taken from the server detail here, so onSaveFinished can tell a first completion (0)
        // from a repeat (1).
        completeState = gameDetail.getIs_complate();
        setStatusBarEnabled(true);

        if (TextUtils.isEmpty(gameDetail.getUser_complete_img())) {
            loadGameImage(gameDetail.getGame_img(), false);
        } else {
            loadGameImage(gameDetail.getGame_img(), true);
            loadGameImage(gameDetail.getUser_complete_img(), true);
        }
    }

    /**
     * load online game img
     */
    private void loadGameImage(final String fullImgUrl, final boolean isCompleteImg) {
        ImageLoader.loadBitmapWithConfig(context, fullImgUrl, Bitmap.Config.ARGB_8888, new ImageLoadCallback() {
            @Override
            public void onFailure(String url) {
                setStatusBarEnabled(false);
                showLoadError();
            }

            @Override
            public void onSuccess(String url, Bitmap bitmap) {
                bitmap = scaleToColourView(bitmap);
                if (isCompleteImg) {
                    if (StringUtils.contentEquals(fullImgUrl, gameDetail.getGame_img())) {
                        mOriginBitmap = bitmap;
                    } else if (StringUtils.contentEquals(fullImgUrl, gameDetail.getUser_complete_img())) {
                        mUserCompleteBitmap = bitmap;
                    }
                    if (mOriginBitmap != null && mUserCompleteBitmap != null) {
                        initPainter(mOriginBitmap, mUserCompleteBitmap);
                    }
                } else {
                    mOriginBitmap = bitmap;
                    mUserCompleteBitmap = null;
                    initPainter(mOriginBitmap, mUserCompleteBitmap);
                }
            }
        });
    }

    /**
     * Speaks no message; it shows a short toast and closes the screen, so any load failure ends
     * the session.
     */
    private void showLoadError() {
        ToastUtils.showShortTextDeprecated(AppContext.getContext(), "获取填色模板失败，请稍后重试！");
        finish();
    }

    /**
     * Signed-in users go straight to the server images. Signed-out users get the template first,
     * then a PNG under the scrawl folder named after game_id is used as the completed layer when
     * it exists. Otherwise the server path runs, which downloads the template again.
     */
    private void loadScrawlImage() {
        if (CartoonPassportUtils.isLoggedIn()) {
            loadGameImages();
            return;
        }

        if (gameDetail == null) {
            showLoadError();
            return;
        }
        String fullImgUrl = gameDetail.getGame_img();
        ImageLoader.loadBitmapWithConfig(context, fullImgUrl, Bitmap.Config.ARGB_8888, new ImageLoadCallback() {
            @Override
            public void onFailure(String url) {
                setStatusBarEnabled(false);
                showLoadError();
            }

            @Override
            public void onSuccess(String url, Bitmap bitmap) {
                mOriginBitmap = scaleToColourView(bitmap);
                String localPath = BitmapUtil2.getAppFilePath("scrawl");
                String localFileName = localPath + File.separator + gameDetail.getGame_id() + ".png";
                File file = new File(localFileName);
                if (file.exists()) {
                    setStatusBarEnabled(true);
                    completeState = 0;
                    mUserCompleteBitmap = scaleToColourView(BitmapFactory.decodeFile(localFileName));

                    initPainter(mOriginBitmap, mUserCompleteBitmap);
                    // Set after initPainter, which resets it to false; onDestroy recycles
                    // mOriginBitmap only when this is true.
                    colourImageView.fillEnabled = true;
                } else {
                    loadGameImages();
                }
            }
        });
    }

    /**
     * Collects the device and user identifiers that publishWork merges into its upload parameters.
     */
    private Map<String, Object> getDeviceParams() {
        Map<String, Object> params = new HashMap<>();

        params.put("version", DeviceUtils2.getAppVersion());
        params.put("udid", DeviceUtils2.getUniqueDeviceId());
        params.put("qyid", DeviceUtils2.getQiyiId());
        params.put("idfv", DeviceUtils2.getMacAddress());
        params.put("uniqid", DeviceUtils2.getAppKey());
        params.put("uid", CartoonPassportUtils.getUserId());

        return params;
    }

    /**
     * Falls back to the default name string when there is no context, no current child or an empty
     * nickname.
     */
    private String getNickname(Context context) {
        if (context == null) {
            return "";
        }

        String defaultNickname = context.getString(R.string.life_default_name);
        UsercontrolDataNew.ChildData childInfo = UserControlDataOperator.getInstance().getCurrentChild();

        if (childInfo == null || StringUtils.isNullString(childInfo.nickname)) {
            return defaultNickname;
        }

        return childInfo.nickname;
    }

    /**
     * The data field is parsed twice: once by Gson into the entity and once as a JSONObject for
     * work_type and big_logo, which are then set explicitly. If data is missing, new JSONObject on
     * the empty text throws, and handleResult turns that into onPublishFailed.
     */
    private UgcClubEntity parseUgcEntity(JSONObject json) throws JSONException {
        TypeToken<UgcClubEntity> entityTypeToken = new TypeToken<UgcClubEntity>() {
        };
        String dataJson = json.optString("data");
        Gson gson = new Gson();
        UgcClubEntity entity = (UgcClubEntity) gson.fromJson(dataJson, entityTypeToken.getType());

        JSONObject dataObject = new JSONObject(dataJson);
        String workType = dataObject.optString("work_type");
        String bigLogo = dataObject.optString("big_logo");

        entity.setWorkType(workType);
        entity.setBigLogo(bigLogo);
        entity.setScrawl(true);

        return entity;
    }

    /**
     * Accepts A00000 in either code or resultCode as success. With the scrawl prefix, a success
     * opens the club detail screen (the pad version on large screens) and finishes. Any other
     * success reads share_url and file_id and starts the server save. E00004 shows the credit
     * dialog, and anything else fails.
     */
    private void handleResult(String result, String extend) {
        try {
            JSONObject json = new JSONObject(result);
            String code = json.optString("code");
            String resultCode = json.optString("resultCode");
            if (StringUtils.contentEquals("A00000", code) || StringUtils.contentEquals("A00000", resultCode)) {
                if ("scrawl".equals(extend)) {
                    UgcClubEntity entity = parseUgcEntity(json);
                    setStatusBarEnabled(false);
                    ToastUtils.showShortTextDeprecated(AppContext.getContext(), "发布成功");
                    Intent detailIntent = new Intent(context, DeviceUtils2.isLargeScreen() ? ClubEventDetailActivityPadV2.class : ClubEventDetailActivityV2.class);
                    if (gameModel.getClubActivityId() != null) {
                        detailIntent.putExtra("Aid", gameModel.getClubActivityId());
                    }
                    attachWorkEntity(detailIntent, entity);
                    context.startActivity(detailIntent);
                    finish();
                    return;
                }
                // This branch is the upload-then-save step: the stored URL and id are later reused
                // by shareResult when the user publishes from the dialog.
                JSONObject data = json.optJSONObject("data");
                imgUrl = data.optString("share_url");
                file_id = data.optString("file_id");
                loadScurl(imgUrl);
            } else if (StringUtils.contentEquals("E00004", code) || StringUtils.contentEquals("E00004", resultCode)) {
                //超预算禁言
                showCreditDialog(json);
            } else {
                onPublishFailed();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            onPublishFailed();
            Logger2.error(getClass().getName(), "parseResult JSONException: result: " + result);
        }
    }

    /**
     * 弹出信用限制弹框
     */
    private void showCreditDialog(final JSONObject result) {
        setStatusBarEnabled(false);

        String message = result.optString("message");
        if (TextUtils.isEmpty(message)) {
            message = result.optString("msg");
        }

        WelleVikBlockDialog.show(this,
                CreditCheckResult.FACTORY.parse(result.optJSONObject("credit"), message),
                getBabelStatics3());
        isPublishImg = false;
        isScrawling = false;

    }

    /**
     * 发布作品到club
     *
     * @param uri    图片地址
     * @param fileId 服务器生成的文件id
     */
    private void publishWork(final String uri, final String fileId) {
        isPublishImg = true;
        Map params = new HashMap<>();
        if (gameModel != null) {
            params.put("aid", gameModel.getClubActivityId());
        }

        params.put("authCookie", CartoonPassportUtils.getAuthCookie());
        String nickname = getNickname(context);
        if (TextUtils.isEmpty(nickname)) {
            nickname = context.getResources().getString(2131820920);
        }

        String deficTitle = context.getResources().getString(R.string.scrawl_default_title);

        params.put("nickname", nickname);
        params.put("tel", "");
        params.put("title", deficTitle);
        params.put("ctime", String.valueOf(System.currentTimeMillis()));
        params.put("device_token", QyContext.getDeviceToken());
        params.put("img_type", gameDetail.getGame_id());

        // The fill rate reported by the coloring view is sent along with the work.
        params.put("img_ratio", colourImageView.getFillRate());

        params.putAll(getDeviceParams());

        // 自由创作参数
        params.put("file_id", fileId);
        params.put("img_url", uri);
        // The sign is the MD5 of the URL text followed by the file id text, so both values must
        // match what the server returned.
        params.put("sign", AppUtil.md5(uri + fileId));

        UploadManager.getInstance().uploadWork(true, "png", 0, params);
        setStatusBarEnabled(true);
        // The stored upload result is cleared after each publish, and an event with limit 4211 is
        // posted to other subscribers.
        this.file_id = "";
        this.imgUrl = "";
        EventBusUtils.post(new ParamBuilder<>().setLimit(4211));
    }

    /**
     * scrawl 上传成功后回调
     *
     * @param url 图片路径
     */
    public void updateUserCompleteImg(String url) {
        if (gameDetail != null) {
            List<GameModel> models = GameDataManager.getInstance().getGameModels();
            if (models != null && gameDetail.getModelPosition() < models.size()) {
                GameModel model = models.get(gameDetail.getModelPosition());
                if (model != null && model.getDetailInfos() != null
                        && gameDetail.getGamePosition() < model.getDetailInfos().size()) {
                    GameDetail currentGameDetail = model.getDetailInfos().get(gameDetail.getGamePosition());
                    if (currentGameDetail != null) {
                        currentGameDetail.setUser_complete_img(url);
                        if (currentGameDetail.getIs_complate() == 0) {
                            //更新数据
                            if (CartoonPassportUtils.isLoggedIn()) {
                                currentGameDetail.setIs_complate(1);
                                int number = model.getComplete_num();
                                // The count is capped at game_size: 9 of 10 becomes 10, while 10
                                // of 10 stays 10.
                                number = number + 1 > model.getGame_size() ? model.getGame_size() : number + 1;
                                model.setComplete_num(number);
                                GameDataManager.getInstance().uploadCloudSave(currentGameDetail, "scrawl");
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * resize bitmap to canvas size
     *
     * @return new bitmap of rect
     */
    private Bitmap resizeToCanvas(Bitmap sourceBitmap) {
        if (sourceBitmap == null) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap((int) AppContext.getContext().getResources().getDimension(R.dimen.scrawl_canvaswidth),
                (int) AppContext.getContext().getResources().getDimension(R.dimen.scrawl_canvasheight),
                Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        Matrix m = new Matrix();
        float sx = AppContext.getContext().getResources().getDimension(R.dimen.scrawl_canvaswidth_square) / sourceBitmap.getWidth();
        float sy = AppContext.getContext().getResources().getDimension(R.dimen.scrawl_canvasheight_square) / sourceBitmap.getHeight();
        // Keeps the larger factor so the scaled image covers both square dimensions. For example,
        // factors 0.6 and 0.8 both become 0.8, and any overflow is clipped by the canvas.
        if (!(sx > sy)) {
            sx = sy;
        }
        m.postScale(sx, sx, sourceBitmap.getWidth() / 2, sourceBitmap.getHeight() / 2); //设置缩放比例
        Bitmap temp = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), m, true);
        canvas.drawBitmap(temp, 0, 0, null);
        temp.recycle();
        Logger2.debug(TAG, "createBitmap， bitmap1 recycle...");
        return bitmap;
    }

    /**
     * Returns the input unchanged when it is null or the view has not been measured yet.
     */
    private Bitmap scaleToColourView(Bitmap sourceBitmap) {
        if (sourceBitmap == null
                || colourImageView.getWidth() == 0
                || colourImageView.getHeight() == 0) {
            return sourceBitmap;
        }

        /*
         * 只有当填色控件宽高小于图片的宽高时才需要压缩
         */
        if (colourImageView.getWidth() < sourceBitmap.getWidth()
                && colourImageView.getHeight() < sourceBitmap.getHeight()) {
            // Width and height are scaled separately to the view's exact size, so the aspect ratio
            // can change. A 1600×1000 bitmap in an 800×600 view uses 0.5 and 0.6 and yields
            // 800×600. A 1600×500 bitmap is left alone, because its height is not larger. The
            // source is recycled.
            Matrix matrix = new Matrix();
            float sx = (float) colourImageView.getWidth() / (float) sourceBitmap.getWidth();
            float sy = (float) colourImageView.getHeight() / (float) sourceBitmap.getHeight();
            matrix.setScale(sx, sy);
            Bitmap revisedBitmap = Bitmap.createBitmap(
                    sourceBitmap, 0, 0, sourceBitmap.getWidth(),
                    sourceBitmap.getHeight(), matrix, true);
            sourceBitmap.recycle();
            sourceBitmap = revisedBitmap;
        }
        return sourceBitmap;
    }

    /**
     * 已登录时上传图片，未登录时保存到本地
     */
    private void saveBitmap(final Bitmap bitmap) {
        if (bitmap != null) {
            isScrawling = true;
            mUploadParamData = new UploadParamData();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);

            mUploadParamData.bytes = stream.toByteArray();
            try {
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Records the action for the mission manager only when isTaskDone returns true.
            if (MissionManager.getInstance().isTaskDone()) {
                MissionManager.getInstance().recordAction(getActivityId());
            }
            if (CartoonPassportUtils.isLoggedIn()) {
                if (NetworkUtils2.isOffline()) {
                    LoginChecker.showNetworkDialog(context, getBabelStatics3(), false);
                    isScrawling = false;
                    return;
                }
                setStatusBarEnabled(true);
                UploadManager.getInstance().uploadAudio(mUploadParamData, "png", getActivityId(), null, false);
            } else {
                // State 2 requests the storage permission, and state 0 shows the settings dialog;
                // both abort this save, and the user has to tap save again.
                int result = PermissionHelper2.checkPermissionState(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (result == 2) {
                    PermissionHelper2.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 1);
                    isScrawling = false;
                    return;
                } else if (result == 0) {
                    LoginChecker.showAuthorityDialog(this, getString(R.string.permission_failed_storage), getBabelStatics3(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    isScrawling = false;
                    return;
                }
                String localPath = BitmapUtil2.getAppFilePath("scrawl");
                // Uses the same path that loadScrawlImage checks, so the next visit while signed
                // out restores this picture.
                String localFileName = localPath + File.separator + gameDetail.getGame_id() + ".png";
                boolean success = BitmapUtil2.savePng(bitmap, localFileName);
                if (success) {
                    // The same path is overwritten on each save, so cache entries keyed by the
                    // file's URI are dropped.
                    ImageLoader.evictFromCachesByUrl(Uri.fromFile(new File(localFileName)).toString());
                } else {
                    setStatusBarEnabled(false);
                    isScrawling = false;
                    ToastUtils.showShortRes(R.string.scrawl_save_failed);
                    return;
                }

                setStatusBarEnabled(false);
                showToast(getResources().getString(R.string.showatlastcanvas));
                isScrawling = false;
                onSaveFinished(false);
            }
        }
    }

    /**
     * startFill takes the template and optional completed layer; fillEnabled is reset to false,
     * which stops onDestroy from recycling the template.
     */
    private void initPainter(final Bitmap originBitmap, final Bitmap completeBitmap) {
        painter = new FillPainter(colourImageView);
        painter.setNormalPen(penTool);
        colourImageView.startFill(originBitmap, completeBitmap);
        colourImageView.fillEnabled = false;
    }

    /**
     * 设置颜色监听
     */
    private void bindListeners() {
        // Pressing shows the full-size original overlay and releasing or cancelling hides it;
        // returning true keeps receiving the move and up events of the gesture.
        originalImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        originalOverlayView.setVisibility(View.VISIBLE);
                        PingbackSender.sendClick("dhw_magic_draw_play", "dhw_magic_draw_play", "dhw_magic_draw_play_original");
                        PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics3(), "dhw_magic_draw_play_original", "dhw_magic_draw_play_original"));
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        originalOverlayView.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        for (int i = 0; i < colorContainer.getChildCount(); i++) {
            // Each chip's index is stored as its tag, and onColorSelected reads it back as the
            // palette slot.
            colorContainer.getChildAt(i).setTag(Integer.valueOf(i));
            colorContainer.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onColorSelected(v);
                }
            });
        }

        // Any change to the undo stack marks the picture as edited; the undo, clear, save and
        // eraser buttons are usable only while the stack is non-empty.
        colourImageView.setStackListener(new ColourImageView.StackListener() {
            @Override
            public void onStackSizeChanged(int size) {
                isCompletePic = true;
                previousButton.setEnabled(size != 0);
                clearButton.setEnabled(size != 0);
                saveButton.setEnabled(size != 0);
                eraserButton.setEnabled(size != 0);
            }
        });

        // After a fill, the painter is updated with the view's new drawable so brush strokes build
        // on the filled result.
        colourImageView.setFillListener(new ColourImageView.FillListener() {
            @Override
            public void onFillFinished(int size) {
                if (painter != null) {
                    painter.updateDrawable(colourImageView.getDrawable());
                }
                setStatusBarEnabled(false);
            }
        });
    }

    private void setPaintColor(int color) {
        penToolView.setToolTint(color);
        blingToolView.setToolTint(color);
    }

    private void resetPaintColor() {
        int color = Color.WHITE;
        colourImageView.setFillColor(color);
        setPaintColor(color);
    }

    /**
     * Exit discards the work. Save runs saveBitmap with isSaveScrawl false, so a successful local
     * save ends in finish instead of the dialog.
     */
    private void showExitDialog() {
        new CartoonCommonDialog.Builder(context)
                .setMessage("确定退出吗？你的作品将不会被保存哦")
                .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .setPositiveButton("保存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface p1, int p2) {
                        p1.dismiss();
                        isSaveScrawl = false;
                        saveBitmap(colourImageView.captureBitmap());
                    }
                }).build().show();
    }

    private void showClearDialog() {
        new CartoonCommonDialog.Builder(context)
                .setMessage("是否清空全部颜色？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface p1, int p2) {
                        p1.dismiss();
                        // The undo stack is cleared and the painter restarted from the template
                        // only, so an earlier completed layer is dropped as well.
                        colourImageView.clearStack();
                        initPainter(mOriginBitmap, null);
                    }
                }).build().show();
    }

    /**
     * @param itemView 被点击的颜色项
     */
    private void onColorSelected(View itemView) {
        eraserButton.setSelected(false);
        if (mDatas == null || mDatas.size() < 1) {
            return;
        }
        int colorId = 0x0;
        if (itemView != null && itemView.getTag() instanceof Integer) {
            // After the eraser, mSelectColorPosition is −1 and no tag equals it, so the next tap
            // always goes through.
            if (mSelectColorPosition == ((Integer) itemView.getTag()) && positionMod == (currentPosition % mDatas.size())) {
                // 如果选中的和上次一样，则不重新颜色
                return;
            }
            mSelectColorPosition = (Integer) itemView.getTag();
            positionMod = currentPosition % mDatas.size();
        }
        {
            // Play select sound
            AccountGuard.getInstance().play(47);

            for (int i = 0; i < colorContainer.getChildCount(); i++) {
                FrescoImageView itemColor = (FrescoImageView) colorContainer.getChildAt(i);
                RoundingParams Params = itemColor.getRoundingParams2().setRoundAsCircle(true);
                if (i == mSelectColorPosition) {
                    // 选中项
                    Params.setBorder(Color.WHITE, getResources().getDimension(R.dimen.px_3));
                } else {
                    Params.setPadding(getResources().getDimension(R.dimen.px_3));
                    Params.setBorderColor(Color.TRANSPARENT);
                }

                itemColor.setRoundingParams2(Params);
            }
            updateIndicators();
        }
        if (mDatas != null && mDatas.size() >= 1) {
            ColorOuter colorModel = mDatas.get(currentPosition % mDatas.size());
            if (colorModel != null && colorModel.getDetailInfos() != null
                    && colorModel.getDetailInfos().size() == colorContainer.getChildCount()) {
                ColorInner detailColor = colorModel.getDetailInfos().get(mSelectColorPosition);
                colorId = Color.parseColor(detailColor.getColour_value());
                colourImageView.setFillColor(colorId);
                setPaintColor(colorId);
            }
            updatePenState();
        }
    }

    /**
     * Re-applies the pen mode to the painter and swaps which tool view is highlighted; the
     * indicator row follows the new mode.
     */
    private void updatePenState() {
        if (painter != null) {
            painter.setNormalPen(penTool);
        }
        blingToolView.setSelected(!penTool);
        penToolView.setSelected(penTool);
        updateIndicators();
    }

    /**
     * Speaks the text through the TTS engine instead of showing a toast; any exception is caught
     * and printed.
     */
    private void showToast(String text) {
        try {
            VoiceEngineManager.getInstance().playTtsDefault(text, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hidden for the normal pen. For the bling brush, each indicator shows the yes image at
     * mSelectColorPosition and the no image elsewhere.
     */
    private void updateIndicators() {
        if (penTool) {
            indicatorContainer.setVisibility(View.GONE);
            return;
        } else {
            indicatorContainer.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < indicatorContainer.getChildCount(); i++) {
            FrescoImageView itemColor = (FrescoImageView) indicatorContainer.getChildAt(i);
            if (i == mSelectColorPosition) {
                // 选中项
                itemColor.loadImageResource(R.drawable.indicator_yes);
            } else {
                itemColor.loadImageResource(R.drawable.indicator_no);
            }
        }
    }

    /**
     * The gallery starts at getInitPosition and reports selection during flings too. A click on a
     * non-centered page plays a sound and scrolls there at speed 0.1.
     */
    private void initView() {
        galleryLayoutManager = new GalleryLayoutManager(1);
        galleryLayoutManager.attach(galleryRecyclerView, getInitPosition());
        galleryLayoutManager.setOnItemSelectedListener(this);
        galleryLayoutManager.setCallbackInFling(true);
        mAdapter = new BaseNewRecyclerAdapter<>(context, 1130);
        mAdapter.setInfinite(true);
        mAdapter.setOnItemClickListener(new BaseNewRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (position != currentPosition) {
                    AccountGuard.getInstance().play(47);
                    galleryLayoutManager.smoothScrollSpeed = 0.1F;
                    galleryRecyclerView.smoothScrollToPosition(position);
                }
            }
        });
        galleryRecyclerView.setAdapter(mAdapter);
        mAdapter.setData(mDatas);
        // Runs once after the first layout. For example, a 400 px gap with a 20 px left margin
        // gives width 380 and height 285. If the height limit were 250, the height becomes 250 and
        // the width 250×4/3 = 333.
        colorContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                colorContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // 预览卡片按色板左侧剩余宽度设为4:3，且高度不超过屏幕可用高度
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) previewCard.getLayoutParams();
                layoutParams.width = colorContainer.getLeft() - leftPanel.getRight() - layoutParams.leftMargin;
                layoutParams.height = layoutParams.width * 3 / 4;
                int maxHeight = ScreenUtils.getInstance().getScreenHeight() - (int) getResources().getDimension(2131165696);
                if (layoutParams.height >= maxHeight) {
                    layoutParams.height = maxHeight;
                    layoutParams.width = maxHeight * 4 / 3;
                }
                previewCard.setLayoutParams(layoutParams);
                previewCard.setRadius(getResources().getDimension(2131165440));
            }
        });
        // Both the small original preview and its overlay load the detail's original image.
        if (gameDetail != null) {
            originalImageView.setImageUrl(gameDetail.getOriginal_img());
            originalOverlayView.setImageUrl(gameDetail.getOriginal_img());
        }
        bindListeners();
        penToolView.setSelected(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Scrolling and the guide listener are stopped before any bitmaps are freed. Posted
        // handler work is removed, so a pending loadScrawlImage does not run after destruction.
        galleryRecyclerView.stopScroll();
        galleryRecyclerView.removeOnScrollListener(recyclerScrollListener);
        // The template is recycled here only on the local-file path; on the other paths
        // fillEnabled was reset to false.
        if (mOriginBitmap != null && !mOriginBitmap.isRecycled() && colourImageView.fillEnabled) {
            mOriginBitmap.recycle();
            Logger2.debug(TAG, "onDestroy， originBitmap recycle...");
        }
        mOriginBitmap = null;
        if (mergeBitmap != null && !mergeBitmap.isRecycled()) {
            mergeBitmap.recycle();
            Logger2.debug(TAG, "onDestroy， mMergeBitmap recycle...");
        }
        mergeBitmap = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        colourImageView.recycle();
        if (painter != null) {
            painter.release();
            painter = null;
        }
        //unregister login callbacks
        LoginListenerRegistry.getInstance().unregisterListener(TAG);
    }

    /**
     * Handles only limit 100000. Its value must be "extend::json". A value without the separator
     * counts as a publish failure. The text is split on every "::", and only the first two parts
     * are used.
     */
    @Subscribe(priority = 1, sticky = false, threadMode = ThreadMode.MAIN)
    public void handleEventMessage(ParamBuilder msg) {
        long cmd = msg.getLimit();
        if (cmd == 100000) {
            String fileKey = (String) msg.getValue();
            String[] arrays = fileKey.split("::");
            if (arrays != null && arrays.length >= 2) {
                String extend = arrays[0];
                String result = arrays[1];
                handleResult(result, extend);
            } else {
                onPublishFailed();
            }
        }
    }

    @Override
    public void finish() {
        // Returns the model and game positions to the caller only when fromType is 0, a save has
        // finished and a detail exists.
        if (fromType == 0 && isFinish && gameDetail != null) {
            Intent intent = new Intent();
            intent.putExtra("modelPosition", gameDetail.getModelPosition());
            intent.putExtra("gamePositon", gameDetail.getGamePosition());
            setResult(RESULT_OK, intent);
        }
        // Created if missing, so finish works even before onCreate has assigned the handler.
        if (handler == null) {
            handler = new Handler();
        }
        // The notification runs 100 ms after finish. A first completion while signed in posts a
        // sticky event with limit 4163 carrying the detail, and a repeat completion posts the
        // detail itself.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                gameDetail.setIs_Need_Scroll(fromType == 0);
                if (completeState == 2 && CartoonPassportUtils.isLoggedIn()) {
                    //图片第一次完成, 通知主界面
                    EventBusUtils.postSticky(new ParamBuilder<GameDetail>().setLimit(4163).setValue(gameDetail));
                    return;
                }
                if (completeState == 3) {
                    //图片保存完成, 通知主界面
                    EventBusUtils.postSticky(gameDetail);
                }
            }
        }, 100);
        super.finish();
    }

    /**
     * The model position is saved every time; the exit dialog appears only when undo is possible
     * and the picture has changed since the last save press.
     */
    @Override
    public void onBackPressed() {
        PrefsStore.put(AppContext.getContext(), "curModelPosColor", gameDetail.getModelPosition());

        if (previousButton.isEnabled() && isCompletePic) {
            showExitDialog();
            return;
        }
        super.onBackPressed();
    }

    /**
     * The back key is swallowed while a save or upload is in progress.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && isScrawling) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Back and save are ignored while isScrawling. Save needs a signed-in user; otherwise it opens
     * login and stops.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                if (isScrawling) {
                    return;
                }
                onBackPressed();
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics3(), "dhw_magic_draw_return", "return"));
                break;
            case R.id.mRedo:
                colourImageView.undo();
                PingbackSender.sendClick("dhw_magic_draw_play", "dhw_magic_draw_play", "dhw_magic_draw_play_previous");
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(getBabelStatics3(), "dhw_magic_draw_play_previous"));
                break;
            case R.id.mFunForSaveThenShare:
                if (isScrawling) { // 业务完成前，禁止保存
                    return;
                }
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(getBabelStatics3(), "save"));
                if (!CartoonPassportUtils.isLoggedIn()) {
                    CartoonPassportUtils.launchLogin(context, PingbackHelper.cloneWithPageAndBlock(getBabelStatics3(), "save", "save"));
                    return;
                }
                // The edited flag is cleared before saving, so a later back press without new
                // strokes skips the exit dialog.
                isSaveScrawl = true;
                isCompletePic = false;
                saveBitmap(colourImageView.captureBitmap());
                PingbackSender.sendClick("dhw_magic_draw_play", "dhw_magic_draw_play", "dhw_magic_draw_play_done");
                break;
            case R.id.view_pen:
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics3(), "dhw_tool_pen", "pen"));
                penTool = true;
                updatePenState();
                break;

            case R.id.view_bling:
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics3(), "dhw_tool_bling", "bling"));
                // The bling brush needs a signed-in VIP user; signed-out users get login, and
                // signed-in non-VIP users get the purchase screen.
                if (!CartoonPassportUtils.isLoggedIn()) {
                    CartoonPassportUtils.launchLogin(this, PingbackHelper.cloneWithPageAndBlock(getBabelStatics3(), "dhw_tool_bling", "bling"));
                } else {
                    if (CartoonPassportUtils.isVipUser()) {
                        penTool = false;
                        updatePenState();
                    } else {
                        //购买会员
                        VipPayLauncher.launchVipPay(context, "", "", "a06f6e26a2a7fb8c");
                    }
                }
                break;

            case R.id.mClearBtn:
                showClearDialog();
                PingbackSender.sendClick("dhw_magic_draw_play", "dhw_magic_draw_play", "dhw_magic_draw_play_clear");
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(getBabelStatics3(), "dhw_magic_draw_play_clear"));
                break;
            // Every chip border is cleared, the selection becomes −1, white becomes the fill and
            // tool color, and the painter is switched to the normal pen while penTool keeps its
            // value.
            case R.id.mEraser:
                eraserButton.setSelected(true);
                for (int i = 0; i < colorContainer.getChildCount(); i++) {
                    FrescoImageView itemColor = (FrescoImageView) colorContainer.getChildAt(i);
                    RoundingParams Params = itemColor.getRoundingParams2().setRoundAsCircle(true);
                    Params.setPadding(getResources().getDimension(R.dimen.px_3));
                    Params.setBorderColor(Color.TRANSPARENT);
                    itemColor.setRoundingParams2(Params);
                }
                mSelectColorPosition = -1;
                resetPaintColor();

                if (painter != null) {
                    painter.setNormalPen(true);
                }
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(getBabelStatics3(), "dhw_magic_draw_play_eraser"));
                break;
            default:
                break;
        }
    }
}
