/*
 * Drives the screen shown after a picture book has been read, or after its pages have been
 * recorded, depending on the isInRecordingMode intent extra read in readIntentData. In reading
 * mode it loads recommendations or a book status, plays star animations and queries the reading
 * and sharing score state. In recording mode it uploads each recorded audio file in turn through
 * the upload manager. Each upload outcome arrives through the EventBus subscriber
 * handleEventMessage, which passes it to onUploadResult; that method records the file and starts
 * the next one, and after the last file it posts the collected record list. Listener, callback and
 * Runnable helpers are all built with this activity as their argument, and onDestroy undoes the
 * registrations made in onCreate and readIntentData.
 */
package com.velreren.video.child.book.pageflip;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreren.cartoon.ai.AiSearchHelper;
import app.globals.AppContext;
import com.velreren.video.child.baseview.BaseNewActivity;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.book.BookRecordCleaner;
import com.velreren.video.child.book.R;
import com.velreren.video.child.book.entity.AudioDetailData;
import com.velreren.video.child.book.fragment.BookEngLevelFragment;
import com.velreren.video.child.book.manager.BookStatusManager;
import com.velreren.video.child.book.manager.BookStatusManager.BookEventListener;
import com.velreren.video.child.book.router.BookHomeLauncher;
import com.velreren.video.child.book.widget.DownloadProgressButton;
import com.velreren.video.child.common.PreferenceUtils;
import com.velreren.video.child.data.UploadParamData;
import com.velreren.video.child.httpmanager.HttpManager;
import com.velreren.video.child.httpmanager.request.HttpRequest;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.model.UsercontrolDataNew;
import com.velreren.video.child.passport.PassportHelper;
import com.velreren.video.child.passport.PassportManager;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.pingback.ClickPingback;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.ActivityUtils;
import com.velreren.video.child.utils.ResourceUtil;
import com.velreren.video.child.utils.EventBuilder;
import app.util6.EventBusUtils;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.video.child.view.CommonAnimLoadingView;
import com.velreren.video.child.view.FontTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.cartoon.common.LoadingDialog;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.cartoon.view.WXShareDialog;
import org.teldetix.video.view.ScoreTextView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.EVENT;
import org.velreren.basecore.storage.SDCardUtils;
import org.velreren.child.tools.CartoonUrlParamTools;

public class BookReadFinishActivity extends BaseNewActivity {

    /**
     * Defaults for reading mode. The recording branch of readIntentData replaces both values
     * before sendPageShowPingback reads them, so they must stay assigned before that call.
     */
    String pingbackBlock = "book_share";
    String pingbackRseat = "book_starshare";
    BaseNewRecyclerAdapter<_B> recommendAdapter;

    private Bundle extras;
    @BindView(R.id.txt_get_star)
    FontTextView txtGetStar;
    @BindView(R.id.btn_publish)
    DownloadProgressButton mBtnPublish;
    @BindView(R.id.publish_img)
    FrescoImageView mPublishImg;
    @BindView(R.id.list_recommond)
    RecyclerView listRecommand;
    @BindView(R.id.layout_commend)
    RelativeLayout layoutRecommand;
    @BindView(R.id.container)
    RelativeLayout container;
    @BindView(R.id.txt_set_detail)
    TextView txtSetDetail;
    @BindView(R.id.txt_read_recommand)
    TextView txtReadRecommand;
    @BindView(R.id.btn_reading_score)
    ScoreTextView txtReadingScore;
    @BindView(R.id.tv_read_awesome)
    TextView tvReadAwesome;
    @BindView(R.id.txt_to_all_pics)
    TextView txt_to_all_pics;
    String bookId;
    private String bookName;
    private String playCount;
    private String fatherId;
    private String shareImg;
    private String descriptionBrief;
    private String audioUrl;
    private boolean isPureSingleBook;
    /**
     * Holds the award action name chosen by requestAwardScore ("book_done", "book_share" or
     * "book_record_done") and is sent with the award request.
     */
    private String scoreAction = "";
    /**
     * When true, requestAwardScore skips the reading award, and showShareDialog reports the
     * "nostar" variant of the share popup.
     */
    boolean starGranted;
    /**
     * Reading and sharing counters compared against 10 in several places. At 10 or more, award
     * requests are skipped and the reward speech and share text change.
     */
    int readBookCount = 0;
    int shareCount = 0;
    boolean shareRewarded;
    /**
     * Holds -1 when no claim is pending. The 4119 event handler passes this value to
     * refreshStarText and then resets it to -1.
     */
    public int pendingScoreType = -1; //暂存需要发放的类型
    /**
     * Once true, onUploadResult ignores every further upload result. startUploadAll clears it for
     * each new attempt.
     */
    boolean uploadAborted;
    LoadingDialog loadingDialog;
    /**
     * True from startUploadAll until onUploadFailed or onAllUploadsDone. While it is set, the back
     * and home actions open the quit dialog instead of leaving.
     */
    boolean isPublishing;
    AnimatorSet animatorSet;
    private ArrayList<AudioDetailData> audioDetailList;
    boolean isRecordingMode = false;// 是否在录音模式
    private com.velreren.video.upload.manager.UploadManager uploader;
    /**
     * Created in the recording branch before startUploadAll runs, because onUploadResult appends
     * each uploaded URL to it.
     */
    private List<String> uploadedUrls;
    /**
     * Built lazily by addUploadRecord, one JSON object per uploaded file. startUploadAll resets it
     * to null, and uploadRecordInfo treats null as a failed publish.
     */
    private JSONArray uploadRecords;
    /**
     * Sum of the durations of the files uploaded so far. It is sent as the voiceTime query value
     * when the records are posted.
     */
    private long voiceTime;
    private long chapterId = -1;
    /**
     * uploadedCount is both the number of finished uploads and the index of the next file to
     * upload. totalAudioCount is refreshed from the list size on each uploadAudio call.
     */
    private int uploadedCount = 0;
    private int totalAudioCount = 0;
    boolean finished;
    /**
     * Set by onAllUploadsDone. Once true, the publish button click takes the share path instead of
     * starting another upload.
     */
    boolean published;
    /**
     * Used by showRecordShareDialog for the share title and URL. Nothing in this class assigns
     * them, so they are 0 unless set from outside.
     */
    int readDays, completeBookNum;
    private BookEventListener bookStatusListener = new ReadFinishBookListener(this);
    private Html.ImageGetter imageGetter = new StarImageGetter(this);

    /**
     * One statistics object for the whole screen. Every send first sets its block, rseat or extras
     * on this object, and sendPageShowPingback later overrides the page id.
     */
    private final BabelStatics babelStatics = new BabelStatics().setPageId("book_read_finished");

    BabelStatics getPingback() {
        return babelStatics;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run before initRecommendList and readIntentData, because both use
        // the bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_read_finish);
        ButterKnife.bind(this);
        initRecommendList();
        readIntentData();
        // Registered under the key "BookReadFinished". onDestroy removes the listener with the
        // same key.
        PassportManager.getInstance().addListener("BookReadFinished", new LoginStateListener(this));
    }

    private void initRecommendList() {
        // The adapter is a horizontal list, set up here before readIntentData decides which
        // request will fill it.
        recommendAdapter = new BaseNewRecyclerAdapter<_B>(this, 1111, pingbackBlock);
        listRecommand.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        listRecommand.setAdapter(recommendAdapter);
    }

    private void readIntentData() {
        Intent intent = getIntent();
        // Without an intent, every field keeps its default and no request, animation or pingback
        // is started.
        if (intent == null) {
            return;
        }
        // A missing extra counts as a single book (true), and chapterId falls back to -1.
        isPureSingleBook = intent.getBooleanExtra("isPureSingleBook", true);
        isRecordingMode = intent.getBooleanExtra("isInRecordingMode", false);
        bookId = intent.getStringExtra("bookID");
        bookName = intent.getStringExtra("bookName");
        playCount = intent.getStringExtra("playCount");
        fatherId = intent.getStringExtra("fatherID");
        shareImg = intent.getStringExtra("shareImg");
        audioUrl = intent.getStringExtra("audioUrl");
        chapterId = intent.getLongExtra("chapterId", -1);
        descriptionBrief = intent.getStringExtra("descriptionBrief");
        extras = intent.getExtras();
        if (extras != null) {
            // audioDetailList stays null when there are no extras or the key is absent.
            // startUploadAll and uploadAudio both check for this before using it.
            audioDetailList = extras.getParcelableArrayList("audioDetailList");
        }

        // Login state is read once here and used for the reward branch at the end of this method.
        boolean isLogin = PassportHelper.isLogin();

        if (isRecordingMode) { //录音模式
            pingbackBlock = "book_recording_release";
            pingbackRseat = "book_recording_review";
            mBtnPublish.setCurrentText(getString(R.string.book_ai_publish));
            tvReadAwesome.setVisibility(View.VISIBLE);
            txt_to_all_pics.setText("全部英文绘本");
            // Recording mode asks for recordable recommendations for this book rather than a set
            // list.
            requestRecordableRecommend(bookId);

            txtSetDetail.setVisibility(View.GONE);
            uploader = com.velreren.video.upload.manager.UploadManager.getInstance();
            uploader.setHandler(null);
            uploadedUrls = new ArrayList<>();

            // Uploading starts as soon as the screen opens in recording mode, so uploader and
            // uploadedUrls must already be set.
            startUploadAll();
            listRecommand.a(new RecommendListListener(this));
        } else {
            mBtnPublish.setCurrentText(getString(R.string.book_read_done));
            // A book inside a set loads the set's list from fatherId and shows the set-detail
            // link. A single book instead registers for status updates under this.toString(),
            // which onDestroy unregisters with the same key.
            if (!isPureSingleBook) {
                requestRecommendList(fatherId);
                txtSetDetail.setVisibility(View.VISIBLE);
            } else {
                BookStatusManager.getInstance().register(this.toString(), bookStatusListener);
                BookStatusManager.getInstance().requestStatus(6);
                txtSetDetail.setVisibility(View.GONE);
            }
            showStarAnimation();
            // The read status is uploaded only for a logged-in user when the config allows it and
            // has not already recorded an upload.
            if (PassportHelper.isLogin() && com.velreren.video.child.common.CommonConfig.readStatusUploadEnabled
                    && !com.velreren.video.child.common.CommonConfig.readStatusUploaded) {
                BookStatusManager.getInstance().updateStatus(bookId, 2);
            }
            playPublishAnimation(mBtnPublish);
        }

        sendPageShowPingback();

        // A logged-in user gets the score query or award right away, and in recording mode the
        // history summary as well. A logged-out user only hears the prompt from showRewardToast
        // and sees the star text, then the delayed star animation plays.
        if (isLogin) {
            giveRewardScore(0, true);
            if (isRecordingMode) {
                requestHistorySummary();
            }
            PingbackSender.sendBlockShow(getPingback(), "dhw_jf");
        } else {
            showRewardToast(0, true);
            txtGetStar.setText(buildStarRewardText());
            PingbackSender.sendBlockShow(getPingback(), "dhw_login");
            startStarAnimDelayed();
        }
    }

    // 由基类根据返回值注册 EventBus
    @Override
    protected boolean useEventBus() {
        return true;
    }

    @OnClick({R.id.title_bar_left_button, R.id.btn_publish_book_finished, R.id.txt_get_star,
            R.id.btn_home_from_book_finished, R.id.txt_set_detail, R.id.txt_to_all_pics})
    public void onClick(View view) {
        // Dispatches each bound view id to one branch. Branches that open another page mostly
        // close this screen with onBackPressed afterwards.
        int id = view.getId();
        if (id == R.id.title_bar_left_button) {// 返回键
            ClickPingback.sendClick(pingbackBlock, pingbackRseat, "book_finish_back");
            PingbackSender.sendClick(getPingback().setBlockId(pingbackRseat).setRseat("book_finish_back"));
            // Leaving during an upload goes through the quit dialog rather than closing the screen
            // directly.
            if (isPublishing) {
                showQuitDialog();
            } else {
                onBackPressed();
            }
        } else if (id == R.id.btn_publish_book_finished) {// 发布或分享按钮
            // Before publishing succeeds, the button starts uploading, and a second click during
            // an upload does nothing. After publishing, and always in reading mode, the click goes
            // through FenbeMexHelper.checkFenbeMex with a listener built on this activity.
            if (isRecordingMode && !published) {// 发布模式
                PingbackSender.sendClick(getPingback().setRseat("book_release_done"));
                if (!isPublishing) {
                    startUploadAll();
                }
            } else {
                org.teldetix.video.cartoon.lock.FenbeMexHelper.checkFenbeMex(this, getPingback(),
                        new FenbeMexPassListener(this), com.velreren.video.child.common.CommonConfig.fenbeMexType);
                PingbackSender.sendClick(getPingback().setRseat("book_starshare"));
            }
        } else if (id == R.id.txt_get_star) {// 领星星
            // awardScore opens the login dialog when logged out, or the score page when logged in.
            // The click pingback block depends on the same login state.
            awardScore(0);
            if (!PassportHelper.isLogin()) {
                PingbackSender.sendClick(getPingback().setBlockId("dhw_login").setRseat("dhw_login"));
            } else {
                PingbackSender.sendClick(getPingback().setBlockId("dhw_jf").setRseat("dhw_jf"));
            }
        } else if (id == R.id.btn_home_from_book_finished) {
            if (isPublishing) {
                showQuitDialog();
                return;
            }
            ClickPingback.sendClick(pingbackBlock, pingbackRseat, "book_finish_home");
            PingbackSender.sendClick(getPingback().setBlockId(pingbackRseat).setRseat("book_finish_home"));
            Bundle bundle = null;
            // Only recording mode passes a bundle, with pagetype 1. Reading mode opens the home
            // page with a null bundle.
            if (this.isRecordingMode) {
                bundle = new Bundle();// 从发布结果回到首页
                bundle.putInt("pagetype", 1);
            }
            BookHomeLauncher.openHome(this, bundle);

            onBackPressed();
        } else if (id == R.id.txt_set_detail) {
            ClickPingback.sendClick(pingbackBlock, "book_finish_packagelist", "set");
            PingbackSender.sendClick(getPingback().setBlockId("book_finish_packagelist").setRseat("set"));
            Bundle args = new Bundle();
            // Builds an EVENT whose data names the parent set (fatherId) as a "book" entity, then
            // opens the set page with it and closes this screen.
            EVENT event = new EVENT();
            EVENT.Data eventData = new EVENT.Data();
            eventData.entity_id = fatherId;
            eventData.entity_type = "book";
            event.data = eventData;
            args.putSerializable("event", event);
            BookHomeLauncher.openBookSet(this, args);
            onBackPressed();
        } else if (id == R.id.txt_to_all_pics) {
            HashMap<String, String> map = new HashMap<>();
            map.put("aid", bookId);
            map.put("bookt", "book");
            getPingback().putExtra("aid", bookId).putExtra("bookt", "book").setBlockId("book_recording_release").setRseat("book_release_preview");
            ClickPingback.sendClickWithParams(pingbackBlock, pingbackRseat, "book_recording_release_preview", map);
            PingbackSender.sendClick(getPingback());
            // The preview receives the book id, the audio URL and the recorded page list, plus the
            // BOOK_SCREEN parcelable from the original extras when those exist.
            Bundle bundle = new Bundle();
            bundle.putString("bookId", bookId);
            bundle.putString("audioUrl", audioUrl);
            bundle.putParcelableArrayList("audioDetailList", audioDetailList);
            if (extras != null) {
                bundle.putParcelable("BOOK_SCREEN", extras.getParcelable("BOOK_SCREEN"));
            }
            BookHomeLauncher.openRecordPreview(this, bundle);
        }
    }

    /**
     * Runs on the main thread, so the view updates in onUploadResult and the star handlers need no
     * extra thread switch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventMessage(EventBuilder event) {
        if (event.getEventID() == 4113) {// 打卡回调
            String result = (String) event.getData();
            // An empty check-in result is ignored, and no follow-up event is posted.
            if (StringUtils.isEmpty(result)) {
                return;
            }
            handleCheckinResult(result);
        } else if (event.getEventID() == 4119) {// 领取积分回调
            showLoading(false);
            // The event data replaces playCount, so the star text rebuilt next shows the new
            // count.
            playCount = (String) event.getData();
            refreshStarText(pendingScoreType);
            pendingScoreType = -1;
        } else if (event.getEventID() == 100000) {// 录音上传回调
            // Non-string data becomes "", which fails JSON parsing in onUploadResult and so leads
            // to onUploadFailed, unless that method's guard returns first.
            onUploadResult(event.getData() instanceof String ? (String) event.getData() : "");
        }
    }

    public void refreshStarText(int type) {
        // With spareParam false, no branch of showRewardToast speaks or shows a toast, so only the
        // star text changes here, including when type is -1.
        showRewardToast(type, false);
        txtGetStar.setText(buildStarRewardText());
    }

    private void handleCheckinResult(String result) {
        try {
            JSONObject jsonObj = new JSONObject(result);
            // Event 4148 is posted for every result that parses as JSON, before the code is
            // examined. A parse failure skips it and only shows the failure toast.
            EventBusUtils.post(new EventBuilder<>().setEventID(4148));
            int code = jsonObj.optInt("result");
            // Codes -1, 0 and 4 add an invisible star view for 2800 ms, code 7 shows a visible
            // star for 3950 ms, and code 3 plays the save-succeeded animation. Any other code does
            // nothing beyond the 4148 post.
            switch (code) {
                case -1:
                case 0:
                    AiSearchHelper.speak("恐龙走丢了，打卡失败");
                    app.util6.ToastUtils.show(AppContext.get(), R.string.checkin_fail);
                    showStarAnim(false, 2800);
                    break;
                case 3:
                    app.util6.ToastUtils.show(AppContext.get(), R.string.checkin_success);
                    AiSearchHelper.speak("今天已完成一本新绘本阅读，打卡成功");
                    showUploadFailDialog();
                    break;
                case 4:
                    app.util6.ToastUtils.show(AppContext.get(), R.string.checkin_again);
                    AiSearchHelper.speak("重复阅读，打卡无效");
                    showStarAnim(false, 2800);
                    break;
                case 7:
                    app.util6.ToastUtils.show(AppContext.get(), R.string.checkin_success);
                    AiSearchHelper.speak("今天已完成一本新绘本阅读，打卡成功");
                    showStarAnim(true, 3950);
                    break;
                default:
                    break;
            }

        } catch (JSONException e) {
            app.util6.ToastUtils.showToast(R.string.checkin_fail);
            e.printStackTrace();
        }
    }

    private void showStarAnim(boolean recordFinish, int timeToStop) {
        ImageView imageView = new ImageView(this);
        // The view is added before getLayoutParams is called, because only after addView does it
        // carry layout params from the RelativeLayout parent that can be cast and edited.
        container.addView(imageView);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.width = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.dimens_320px);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageView.setLayoutParams(layoutParams);

        int resId = R.drawable.custom_emoji_finish_record_star;
        imageView.setImageResource(resId);
        // A failed or repeated check-in still adds the view, but it stays hidden.
        // RemoveStarViewTask removes it after timeToStop milliseconds either way.
        imageView.setVisibility(recordFinish ? View.VISIBLE : View.GONE);

        new Handler().postDelayed(new RemoveStarViewTask(this, imageView), timeToStop);
    }

    private void showUploadFailDialog() {
        ClickPingback.sendBlockShow(pingbackBlock, "qbb_reading_keep_toast", 0);
        PingbackSender.sendBlockShow(getPingback(), "qbb_reading_keep_toast");

        CommonAnimLoadingView animLoadingView = new CommonAnimLoadingView(this);
        // The same add-then-edit order as in showStarAnim. The animated view plays the
        // record-save-succeeded drawable and is removed 3950 ms later.
        container.addView(animLoadingView);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) animLoadingView.getLayoutParams();
        layoutParams.width = AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.dimens_320px);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        animLoadingView.setLayoutParams(layoutParams);

        int resId = R.drawable.load_book_record_save_succeed;
        animLoadingView.setAnimResource(resId);
        animLoadingView.startAnim();

        new Handler().postDelayed(new RemoveLoadingViewTask(this, animLoadingView), 3950);
    }

    private void awardScore(int type) {
        // 领取星星
        if (!PassportHelper.isLogin()) {
            // 未登录则弹出登录框
            showLoginDialog(null, new LoginClickListener(this, type));
            return;
        }
        // The score page is opened only while this activity is still alive.
        if (!ActivityUtils.isActivityFinished(this)) {
            BookHomeLauncher.openScorePage(this, org.teldetix.video.cartoon.score.ScoreManager.getInstance().getScoreUrl(),
                               false, 6, getPingback());
        }
    }

    public void showLoginDialog(DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
        final CartoonCommonDialog dialog = new CartoonCommonDialog.Builder(this)
                .setPingback(getPingback().setBlockId("dhw_login_pop")
                        .setLastRpage(ClickPingback.getLastRpage()))
                .setMessage(ResourceUtil.getString(R.string.book_need_login))
                .setPositiveButton(ResourceUtil.getString(R.string.book_login), ok)
                .setNegativeButton(ResourceUtil.getString(R.string.book_cancel), cancel).create();
        dialog.show();
    }

    final void showShareDialog() {
        String shareDesc = getShareText();
        // Falls back to the default share text when getShareText returns empty.
        if (StringUtils.isEmpty(shareDesc)) {
            shareDesc = ResourceUtil.getString(R.string.book_share_txt);
        }
        new WXShareDialog.Builder(this, shareDesc)
                .setTitle(getShareTitle())
                .setImageUrl(shareImg).setShareType("webpage").setDescription(descriptionBrief)
                .setUrl("http://vip.example/html5VIP/activity/carToonShare/index.html?bookid=" + bookId)
                .setUrlSuffix("&enter_mode=book_finish_").setShareCallback(new ShareResultCallback(this)).create().show();

        PingbackSender.sendBlockShow(getPingback(), "dhw_share_ring");
        PingbackSender.sendBlockShow(getPingback(), "dhw_share_fri");

        // starGranted selects which share popup block is reported: "nostar" once the star has
        // already been granted.
        ClickPingback.sendBlockShow(pingbackBlock, starGranted ? "book_popup_share_nostar" :
                              "book_popup_share_star", 0);
        PingbackSender.sendBlockShow(getPingback(), starGranted ? "book_popup_share_nostar" :
                        "book_popup_share_star");
    }

    final void showRecordShareDialog() {
        String shareDesc = "分享到";
        new WXShareDialog.Builder(this, shareDesc)
                .setTitle(buildShareText(readDays, completeBookNum))
                .setImageUrl(shareImg)
                .setShareType("webpage").setDescription("数千本中英文绘本，免费语音打分，3000万家长的选择")
                .setUrl(buildShareUrl(readDays, completeBookNum))
                .create().show();
    }

    public void giveRewardScore(int type, boolean spareParam) {
        // Nothing is requested after the activity has finished. Any leftover loading dialog is
        // dismissed first.
        if (ActivityUtils.isActivityFinished(this)) {
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        // Recording mode awards the record-done score directly (type 2). Reading mode first
        // queries the "book_done" state. Both modes then query "book_share". The two callbacks
        // take type and spareParam in opposite argument order.
        if (isRecordingMode) {
            requestAwardScore(2, false);
        } else {
            org.teldetix.video.cartoon.score.ScoreApi.queryScore(getScoreAction(), "point_5", "book_done",
                                                new BookDoneScoreCallback(this, spareParam, type), new org.teldetix.video.cartoon.score.model.ScoreQueryParser());
        }
        org.teldetix.video.cartoon.score.ScoreApi.queryScore(getScoreAction(), "point_5", "book_share",
                                            new BookShareScoreCallback(this, type, spareParam), new org.teldetix.video.cartoon.score.model.ScoreQueryParser());
    }

    private void requestAwardScore(final int type, final boolean spareParam) {
        if (ActivityUtils.isActivityFinished(this)) {
            return;
        }

        // Publishing a recording (type 2) shows no speech, toast or text change.
        if (type != 2) {  // 录制发布不提示
            showRewardToast(type, spareParam);
            txtGetStar.setText(buildStarRewardText());
        }

        // 都已经领取完了，不再发请求
        switch (type) {
            case 0:
                // For example, readBookCount 10 or starGranted true means no "book_done" request
                // is sent. Type 2 is never limited this way.
                if (starGranted || readBookCount >= 10) {
                    return;
                }
                scoreAction = "book_done";
                break;
            case 1:
                if (shareRewarded || shareCount >= 10) {
                    return;
                }
                scoreAction = "book_share";
                break;
            case 2:
                scoreAction = "book_record_done";
                break;
        }
        org.teldetix.video.cartoon.score.ScoreApi.awardScore(getScoreAction(), "point_5", scoreAction,
                                            new ScoreAwardCallback(this, type), new org.teldetix.video.cartoon.score.model.ScoreAwardParser());
    }

    private void showRewardToast(int type, boolean spareParam) {
        if (PassportHelper.isLogin()) {
            // Logged in, type 0: both counts below 10 earns the star line, and readBookCount of 10
            // or more earns the shorter line. With readBookCount 3 and shareCount 10, no branch
            // matches and nothing is spoken.
            if (type == 0) {
                if (readBookCount < 10 && shareCount < 10) {
                    if (spareParam) {
                        AiSearchHelper.speak("太棒了，又读完一本书，奖励一颗星星");
                    }
                } else if ((readBookCount >= 10) && (shareCount < 10)) {
                    if (spareParam) {
                        AiSearchHelper.speak("太棒了，又读完一本书");
                    }
                } else if (readBookCount >= 10) {
                    if (spareParam) {
                        AiSearchHelper.speak("太棒了，又读完一本书");
                    }
                }
            } else if (type == 1 && shareCount < 10) {
                if (spareParam && !shareRewarded) {
                    app.util6.ToastUtils.showToast(R.string.receive_sucess);
                }
            }
        } else {
            // A logged-out user hears only the line asking the parents to claim the star, and only
            // for type 0 with spareParam set.
            if (type == 0 && spareParam) {
                AiSearchHelper.speak("太棒了，获得一颗星星，让爸爸妈妈来领取吧");
            }
        }
    }

    public String getShareText() {
        boolean isLogin = PassportHelper.isLogin();
        // The after-login text is used only while a logged-in user is below 10 shares. Otherwise
        // the default share text is used.
        int desId = isLogin && shareCount < 10 ?
                R.string.book_share_after_login_txt
                : R.string.book_share_txt;
        return ResourceUtil.getString(desId);
    }

    private String getShareTitle() {
        UsercontrolDataNew.ChildData userInfo =
                com.velreren.video.child.data.UserDataManager.getInstance().getCurrentChild();
        // Falls back to the fixed nickname when no current child exists. playCount is formatted in
        // as-is, so a null count prints as "null".
        String myName = userInfo != null ? userInfo.nickname : "宝贝";

        String desc = ResourceUtil.getString(R.string.book_share_title);
        return String.format(desc, myName, playCount);
    }

    private CharSequence buildStarRewardText() {

        // The count is rendered orange and enlarged. The img src holds the star drawable's
        // resource id as text, and this is handed to imageGetter to build the inline image.
        String totalText = "阅读完成了第 "
                + "<font color=\"#FA6400\"><big><big>" + playCount + "</big></big></font>"
                + " 本书，奖励一颗星星<img src=\"" + R.drawable.icon_star_small + "\"/>";
        return Html.fromHtml(totalText, imageGetter, null);
    }

    final void showReceivedToast(final int type, final boolean spareParam) {
        // Type 0 formats 1 (type + 1) into the toast, and only below 10 reads. Type 1 formats 2
        // when both counts are below 10, otherwise 1.
        if (type == 0) {
            // 已经领取完就不用提示了
            if (spareParam && readBookCount < 10) {
                app.util6.ToastUtils.showToastText(String.format(ResourceUtil.getString(R.string.received_toast), type + 1));
            }
        } else if (type == 1) {
            if (spareParam) {
                if (shareCount < 10 && readBookCount < 10) {
                    app.util6.ToastUtils.showToastText(String.format(ResourceUtil.getString(R.string.received_toast), 2));
                } else {
                    app.util6.ToastUtils.showToastText(String.format(ResourceUtil.getString(R.string.received_toast), 1));
                }
            }
        }
    }

    private void requestRecommendList(String fatherId) {
        HttpRequest request = new HttpRequest<>();
        // fatherId is appended unencoded, followed by the shared common query parameters.
        // RecommendListCallback handles the response.
        StringBuffer sb = new StringBuffer("http://kids-api.example/");
        sb.append("views_bus/3.0/cartoon/pb_set_list");
        sb.append("?entity_id=");
        sb.append(fatherId);
        CartoonUrlParamTools.appendCommonParams(sb);
        request.setUrl(sb.toString());
        HttpManager.getInstance().sendRequest(getScoreAction(), request, new RecommendListCallback(this), new Object[0]);
    }


    private void updateRecommendList(final List<_B> data) {
        recommendAdapter.setDataList(data, false);
    }


    public void sendPageShowPingback() {
        // The page id is replaced with pingbackBlock and the block with pingbackRseat, so
        // recording and reading modes report under different names. The extra block show uses the
        // tag from getPingbackTag.
        getPingback().setPageId(pingbackBlock).setBlockId(pingbackRseat);
        PingbackSender.sendPageShow(getPingback());
        PingbackSender.sendBlockShow(getPingback(), getPingbackTag());
    }

    private void showStarAnimation() {
        // Returns when the star text view is missing, because the animation is positioned relative
        // to it.
        if (txtGetStar == null) {
            return;
        }
        final View layout = LayoutInflater.from(BookReadFinishActivity.this).inflate(R.layout.aiord_star_animation, null, true);
        final RelativeLayout relativeLayout = (RelativeLayout) layout.findViewById(R.id.lay_add_star_animation);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Places the star layout to the right of the star text, aligned with its bottom edge, with
        // a 16px-dimension left margin.
        lp.addRule(RelativeLayout.RIGHT_OF, txtGetStar.getId());
        lp.addRule(RelativeLayout.ALIGN_BOTTOM, txtGetStar.getId());
        lp.setMargins(getResources().getDimensionPixelOffset(R.dimen.dimens_16px), 0, 0, 0);
        relativeLayout.setLayoutParams(lp);

        final ImageView starImg1 = (ImageView) layout.findViewById(R.id.iv_add_star_one);

        // The star appears 300 ms after the call and is hidden at 1800 ms, which is 1500 ms of
        // visibility.
        txtGetStar.postDelayed(new StarShowTask(this, starImg1, relativeLayout), 300);

        txtGetStar.postDelayed(new StarHideTask(this, relativeLayout), 1500 + 300);
    }

    private void startStarAnimDelayed() {
        if (ActivityUtils.isActivityFinished(this)) {
            return;
        }
        txtGetStar.postDelayed(new StarSpreadTask(this), 300);// 延迟300ms后再播放动画
    }

    private void playPublishAnimation(View target) {
        if (ActivityUtils.isActivityFinished(this)) {
            return;
        }
        // The animator from XML gets its duration forced to 500 ms. It is kept in animatorSet so
        // onDestroy can cancel it.
        animatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.publish_button_scale);
        animatorSet.setDuration(500);
        animatorSet.setTarget(target);
        animatorSet.start();
    }

    private String getPingbackTag() {
        boolean hasLogin = PassportHelper.isLogin();
        // Chooses among four block tags by package versus single book and by login state.
        if (!isPureSingleBook) {
            return hasLogin ? "book_finish_package" : "book_package_unlogin";
        } else {
            return hasLogin ? "book_finish_single" : "book_single_unlogin";
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Both keys match the registrations. unregister also runs for set books, which never
        // registered.
        PassportManager.getInstance().removeListener("BookReadFinished");
        BookStatusManager.getInstance().unregister(this.toString());

        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }

        EventBusUtils.unregister(this);

        // Recorded files and the publish marker are deleted only when this screen ran in recording
        // mode.
        if (isRecordingMode) {
            cleanupRecording();
        }
    }

    private void cleanupRecording() {
        new BookRecordCleaner(this, bookId).clear();
        // 删除发布进度标记文件
        File dir = SDCardUtils.getStorageDir(AppContext.getContext(), "savePublishFail");
        // Removes the saved publish-progress marker file, which is named after bookId in the
        // "savePublishFail" storage directory.
        File file = new File(dir.getAbsolutePath(), bookId + ".json");
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Called only in recording mode for a logged-in user. HistorySummaryCallback handles the
     * response.
     */
    private void requestHistorySummary() {
        HttpRequest request = new HttpRequest<>();
        StringBuffer sb = new StringBuffer("http://kids-api.example/");
        sb.append("views_bus/3.0/cartoon/pb_history_summary");
        CartoonUrlParamTools.appendCommonParams(sb);
        request.setUrl(sb.toString());
        HttpManager.getInstance().sendRequest(getScoreAction(), request, new HistorySummaryCallback(this), new Object[0]);
    }

    private CharSequence buildDaysText(int days, int completeBookNum) {
        // The same markup pattern as buildStarRewardText, but it shows the day number and
        // completed-book count and states two stars.
        String totalText = "第" + days + "天，完成了第 "
                + "<font color=\"#FA6400\"><big><big>" + completeBookNum + "</big></big></font>"
                + " 本书，奖励2颗星星<img src=\"" + R.drawable.icon_star_small + "\"/>";
        return Html.fromHtml(totalText, imageGetter, null);
    }

    private String buildShareText(int days, int completeBookNum) {
        return "第" + days + "天，我在绘本乐园配音完成的第" + completeBookNum + "个绘本《" + bookName + "》";
    }

    private void requestRecordableRecommend(String bookId) {
        HttpRequest request = new HttpRequest<>();
        StringBuffer sb = new StringBuffer("http://kids-api.example/");
        sb.append("views_bus/3.0/cartoon/recordable_pb_recommend");
        sb.append("?eng_level=");
        // The English level stored under BookEngLevelFragment.selectKey is sent, with "ALL" when
        // nothing is saved.
        sb.append((String) PreferenceUtils.get(this, BookEngLevelFragment.selectKey, "ALL"));
        sb.append("&book_id=");
        sb.append(bookId);
        CartoonUrlParamTools.appendCommonParams(sb);
        request.setUrl(sb.toString());
        HttpManager.getInstance().sendRequest(getScoreAction(), request, new RecordRecommendCallback(this), new Object[0]);
    }

    private String buildShareUrl(int days, int completeBookNum) {
        // The share link carries the book id, read days, completed-book count and channel name as
        // query values.
        return "http://share.example/common/cartoon_share_detail.html?pageType=book"
                + "&book_id="
                + bookId + "&read_days="
                + days + "&complete_book_num="
                + completeBookNum + "&c_n="
                + ClientParamUtils.getChannelName(true);
    }


    // 上传分数
    private void uploadScore() {
        // The body is the JSON from buildScoreJson. uploadScore is called only from startUploadAll
        // after its non-empty check, so the list it averages has at least one entry.
        HttpRequest request = new HttpRequest<>();
        StringBuffer sb = new StringBuffer("http://kids-api.example/");
        sb.append("views_bus/3.0/cartoon/pb_score_upload");
        request.setMethod(2);
        CartoonUrlParamTools.appendCommonParams(sb);
        request.setContentType("application/json");
        request.setBody(buildScoreJson());
        request.setUrl(sb.toString());
        HttpManager.getInstance().sendRequest(getScoreAction(), request, new ScoreUploadCallback(this));
    }

    private String buildScoreJson() {
        JSONObject upload = new JSONObject();
        int totalScore = 0;
        try {
            upload.put("book_id", bookId);
            JSONObject scoreObj = new JSONObject();
            // Each page score is keyed by its index as a string. For example, scores 80, 95 and 70
            // give page {"0":80,"1":95,"2":70} and score 245 / 3 = 81, because integer division
            // drops the remainder.
            for (int i = 0; i < audioDetailList.size(); i++) {
                scoreObj.put(i + "", audioDetailList.get(i).getAIScore());
                totalScore += audioDetailList.get(i).getAIScore();
            }
            upload.put("score", totalScore / audioDetailList.size());
            upload.put("page", scoreObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return upload.toString();
    }

    private void uploadRecordInfo() {
        // A null record list means no upload was recorded, and this is handled as a failed
        // publish.
        if (uploadRecords == null) {
            onUploadFailed();
            return;
        }

        HttpRequest request = new HttpRequest<>();
        request.setMethod(2);

        StringBuffer sb = new StringBuffer("http://kids-api.example/");
        sb.append("views_bus/3.0/cartoon/upload_pb_record?");

        sb.append("bookId=");
        sb.append(bookId);
        sb.append("&bookName=");
        // Only the book name is URL-encoded. The other values are numbers, fixed text or an id
        // appended as they are.
        sb.append(android.net.Uri.encode(this.bookName));
        sb.append("&chapterId=");
        sb.append(chapterId);
        sb.append("&role=");
        sb.append(0);
        sb.append("&title=");
        sb.append("\u6211\u7684\u914d\u97f3");
        sb.append("&changeType=");
        sb.append("3");
        sb.append("&voiceTime=");
        sb.append(voiceTime);
        CartoonUrlParamTools.appendCommonParams(sb);
        request.setUrl(sb.toString());
        request.setContentType("application/json");
        // The body is the JSON array of per-file records built by addUploadRecord, in upload
        // order.
        request.setBody(uploadRecords.toString());

        HttpManager.getInstance().sendRequest(getScoreAction(), request, new RecordUploadCallback(this));
    }

    private void updateUploadProgress() {
        mBtnPublish.setCurrentText(ResourceUtil.getString(R.string.book_ai_published));
        mBtnPublish.setProgressBgColor(getResources().getColor(R.color.bg_qiyi_theme));
        mBtnPublish.setTextCoverColor(getResources().getColor(R.color.book_white_pressed));
        mBtnPublish.setTextColor(getResources().getColor(R.color.book_white_pressed));
        mBtnPublish.setState(1);
        // Integer division happens before the float cast, so 2 of 3 files gives 200 / 3 = 66 and
        // then 66.0. A total of 0 is replaced by 1 to avoid dividing by zero.
        mBtnPublish.setProgress((float) (uploadedCount * 100 / (totalAudioCount != 0 ? totalAudioCount : 1)));
        mBtnPublish.postInvalidate();
    }

    final void onUploadFailed() {
        // Puts the button back into its publish state and clears isPublishing, so a later click or
        // the retry button can call startUploadAll again.
        mBtnPublish.setCurrentText(ResourceUtil.getString(R.string.book_ai_publish));
        mBtnPublish.setState(0);
        isPublishing = false;

        // The positive button only closes the dialog. The negative button retries through
        // RetryUploadListener.
        CartoonCommonDialog dialog = new CartoonCommonDialog.Builder(this)
                .setStyle(CartoonCommonDialog.DialogStyle.rate_tips_style).setMessage(
                        AppContext.getContext().getString(org.teldetix.video.R.string.publish_fail_tip)).setCancelable(true).setPositiveButton(
                                AppContext.getContext().getString(org.teldetix.video.R.string.publish_cancel), null).setNegativeButton(
                                        AppContext.getContext().getString(org.teldetix.video.R.string.publish_retry), new RetryUploadListener(this)).create();
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void uploadAudio(int index) {
        // An empty or null list shows a toast and starts nothing.
        if (org.velreren.basecard.common.utils.CollectionUtils.isEmpty(audioDetailList)) {
            app.util6.ToastUtils.showToastText("\u5f53\u524d\u6ca1\u6709\u5f55\u97f3\u6587\u4ef6\uff0c\u8bf7\u91cd\u8bd5");
            return;
        }
        totalAudioCount = audioDetailList.size();
        // An index past the last file ends the chain. This is how the call after the final success
        // returns without uploading.
        if (index >= totalAudioCount) {
            return;
        }
        updateUploadProgress();
        UploadParamData param = new UploadParamData();
        // Only the file path of the entry at index is sent. onUploadResult, reached from
        // handleEventMessage, consumes the outcome.
        param.fileAbsPath = audioDetailList.get(index).getFileAbsPath();
        uploader.upload(param);
    }

    private void onUploadResult(String result) {
        // Results that arrive after all files are counted, or after an abort, are dropped.
        if (uploadedCount >= totalAudioCount || uploadAborted) {
            return;
        }
        try {
            JSONObject json = new JSONObject(result);
            String code = json.optString("code");
            if (StringUtils.equals("A00000", code)) {
                JSONObject data = json.optJSONObject("data");
                String httpUrl = data.optString("httpInnerUrl");
                String swiftUrl = data.optString("file_path");
                // The record is stored under the current index before the counter moves on, and
                // the next file is started before this URL is saved and the progress redrawn.
                addUploadRecord(httpUrl, swiftUrl, uploadedCount);
                ++uploadedCount;
                uploadAudio(uploadedCount);
                uploadedUrls.add(httpUrl);
                updateUploadProgress();
                // For example, with 3 files the third success records index 2, raises the count to
                // 3, calls uploadAudio(3), which returns at once, and then posts the record list.
                if (uploadedCount == totalAudioCount) {
                    uploadRecordInfo();
                }
            } else {
                // Any code other than "A00000", or an unparseable result, ends this attempt
                // through onUploadFailed.
                onUploadFailed();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            onUploadFailed();
        }
    }

    private void addUploadRecord(String httpUrl, String swiftUrl, int index) {
        try {
            // Created on the first success after each reset by startUploadAll.
            if (uploadRecords == null) {
                uploadRecords = new JSONArray();
            }
            JSONObject obj = new JSONObject();
            obj.put("httpUrl", httpUrl);
            obj.put("swiftUrl", swiftUrl);
            obj.put("order", index);
            // Size and duration are read from the list entry at the same index, and the duration
            // also adds to voiceTime.
            obj.put("size", audioDetailList.get(index).getAudioSize());
            obj.put("duration", audioDetailList.get(index).getDuration());
            voiceTime += audioDetailList.get(index).getDuration();
            uploadRecords.put(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    final void onAllUploadsDone() {
        isPublishing = false;
        // The bar is forced to 100, and published is set, so the next button click shares instead
        // of uploading again.
        mBtnPublish.setProgress(100f);
        mBtnPublish.setCurrentText(ResourceUtil.getString(R.string.book_ai_published_done));
        mBtnPublish.postInvalidate();
        finished = true;
        published = true;
        playPublishAnimation(mBtnPublish);
    }

    final void startUploadAll() {
        // A missing or empty list leaves isPublishing false and sends nothing.
        if (audioDetailList == null || audioDetailList.size() <= 0) {
            return;
        }
        isPublishing = true;
        // Resets the counter so a retry after a failure starts again from the first file.
        // uploadRecords and voiceTime are reset too.
        uploadedCount = 0;
        uploadRecords = null;
        voiceTime = 0;
        uploadAborted = false;
        // The first audio upload and the score upload start together, and the score is sent again
        // on every retry.
        uploadAudio(uploadedCount);
        uploadScore();
    }

    public void showQuitDialog() {
        // No dialog is created once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        // The positive button (continue label) goes to QuitPublishListener, and the negative
        // button only closes the dialog.
        CartoonCommonDialog mNewLoginPopupWindow = new CartoonCommonDialog.Builder(this).setMessage(
                ResourceUtil.getString(R.string.book_ai_giveup)).setPositiveButton(
                        ResourceUtil.getString(R.string.book_ai_giveup_continue), new QuitPublishListener(this)).setNegativeButton(
                                ResourceUtil.getString(R.string.book_ai_giveup_cancel), null).create();
        mNewLoginPopupWindow.show();
    }
}
