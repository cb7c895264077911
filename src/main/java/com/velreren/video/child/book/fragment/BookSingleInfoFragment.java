/*
 * Shows the detail screen for one book, built from a card page passed in the arguments, and turns
 * a tap on the read button into a play, buy or member-lock flow. readArguments parses the card
 * into charge status, trial count, order ids and view bindings. startBookAction then chooses a
 * path from chargeStatus. Replies to the network requests arrive as EventBus messages in
 * handleEventMessage: the book detail goes to handleDetail, which may ask about mobile data before
 * requesting resources; the resource reply starts loadZip; the order-window reply opens the pay
 * dialog. The fragment is registered on the bus only between onResume and onPause, so replies that
 * arrive while it is paused are not handled here.
 */
package com.velreren.video.child.book.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.graphics.Palette;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.velreren.cartoon.ai.AiSpeaker;
import app.voice.VoiceEngineManager;
import com.velreren.cartoon.ai.engine.VoiceException;
import app.globals.AppContext;
import com.velreren.video.child.baseview.BaseNewFragment;
import com.velreren.video.child.book.BookResourceLoader;
import com.velreren.video.child.book.R;
import com.velreren.video.child.book.entity.AudioBGM;
import com.velreren.video.child.book.entity.BookDetailData;
import com.velreren.video.child.book.helper.BookFlowUtils;
import com.velreren.video.child.book.helper.FlipAnimation;
import com.velreren.video.child.book.helper.MoveAnimation;
import com.velreren.video.child.book.pageflip.BookReadingActivity;
import com.velreren.video.child.book.view.BookBaseActivity;
import com.velreren.video.child.book.widget.BookLoadingItemView;
import com.velreren.video.child.common.DataUsageGuard;
import com.velreren.video.child.passport.UserManager;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.ActivityUtils;
import com.velreren.video.child.utils.EventBusHelper;
import com.velreren.video.child.utils.EventMessage;
import com.velreren.video.child.utils.NetworkUtils;
import com.velreren.video.child.utils.ResourceUtil;
import com.velreren.video.child.utils.ScreenInfo;
import com.velreren.video.child.utils.StringUtils;
import app.util6.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.cartoon.lock.LockDialogLauncher;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.data.OrderWindowInfo;
import app.ui.ClickThrottle;
import org.teldetix.video.view.FontTextView;
import org.teldetix.video.view.QidouPayDialog;
import org.json.JSONException;
import org.json.JSONObject;
import logging.Logger2;
import org.velreren.basecard.common.utils.CollectionUtils;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.EVENT;
import org.velreren.basecore.card.parser.CardHelper;

/**
 * Implements PayCallback so that the pay dialog reports back through onPayResult. Most state sits
 * in package-private fields, which the static helper classes built with this fragment can reach.
 */
@Deprecated
public class BookSingleInfoFragment extends BaseNewFragment implements QidouPayDialog.PayCallback {

    /**
     * The single book cover view. Its tag is first set to the bound _B in bindOnlyOne and then
     * overwritten with chargeStatus at the end of handleCard.
     */
    @BindView(R.id.book_only_one)
    BookLoadingItemView bookOnlyOne;
    @BindView(R.id.layout_only_one)
    LinearLayout layoutOnlyOne;
    @BindView(R.id.txt_book_author)
    FontTextView txtBookAuthor;
    @BindView(R.id.txt_book_duration)
    FontTextView txtBookDuration;
    /**
     * Holds at most three tag views, rebuilt on each bindDetailItem.
     */
    @BindView(R.id.detail_tag_group)
    LinearLayout detailTagGroup;
    @BindView(R.id.txt_book_pagecount)
    FontTextView txtBookPagecount;
    @BindView(R.id.txt_brief_description)
    FontTextView txtBriefDescription;
    @BindView(R.id.shelf_bottom)
    ImageView shelfBottom;

    private BookBaseActivity activity;
    EVENT eventData;
    _B bookCard;
    /**
     * Starts empty and is replaced in handleDetail when the detail carries a parsable click event;
     * it is passed to the reader as "pbEvent".
     */
    EVENT pbEvent = new EVENT();
    String zipUrl;
    BookResourceLoader bookLoader;
    /**
     * Stays -1 until handleDetail copies the start page from the book detail.
     */
    int startPageNum = -1;
    String bookId;
    long nextBookId = -1;
    /**
     * Parsed from the card's "trailCount" key. A value above zero lets "buy" and "buyMember" books
     * start playing without payment.
     */
    int trialCount = 0;
    int playCount;
    /**
     * When true, startBookAction returns at once.
     */
    boolean isBusy = false;
    /**
     * Set to false when loadZip starts a download; onDestroyView cancels the loader only in that
     * state.
     */
    boolean isIdle = true;
    /**
     * Starts at 1 and is replaced by the state reported to onPayResult; it is the state re-sent
     * when an order query is retried.
     */
    int lastPayState = 1;
    QidouPayDialog payDialog;
    OrderWindowInfo orderWindowInfo;
    /**
     * Records the state given to queryOrderState so that the later order-result events can hand it
     * back to onPayResult.
     */
    int lastOrderState = -1;
    /**
     * Set through setOrderPending. When true, the order-window reply triggers queryOrderState
     * instead of showing the pay dialog.
     */
    private boolean isRetrying = false;

    boolean isAnimating = false;

    AbsoluteLayout overlayLayout;
    WindowManager windowManager;
    ImageView coverView;
    BookLoadingItemView loadingView;
    private String orderEntityId = "";
    private String chargeStatus = "";
    private String pbImgUrl = "";
    private String pbName = "";
    private String descriptionBrief = "";
    private String briefDescription = "";
    private String trialPrice = "";

    private String chapterId = "";
    /**
     * While true, taps on the read button are ignored. Failure events and the arrival of a book
     * detail clear it.
     */
    private boolean canOpen = false;
    private String fatherId = "";

    private MoveAnimation moveAnimation;
    private FlipAnimation flipAnimation;
    /**
     * Duration in milliseconds, shared by the move and flip animations.
     */
    public final int animationDuration = 800;
    /**
     * Window x and y of the tapped view, filled by getLocationInWindow in startOpenAnimation and
     * read by startFlipAnimation.
     */
    private int[] location = new int[2];

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("book_information_single");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = (BookBaseActivity) getActivity();

        // Cover height is 2 × unitHeight × 0.6 on screens with an aspect ratio under 1.5,
        // otherwise × 0.8, and the width is 90% of the height. For example, with unitHeight 200:
        // ratio 1.33 gives 240 × 216, and ratio 1.78 gives 320 × 288.
        ViewGroup.LayoutParams params = bookOnlyOne.getLayoutParams();
        double height;
        if (ScreenInfo.getInstance().getAspectRatio() < 1.5) {
            height = 2 * ScreenInfo.getInstance().getUnitHeight() * 0.6;
        } else {
            height = 2 * ScreenInfo.getInstance().getUnitHeight() * 0.8;
        }
        params.height = (int) height;
        params.width = params.height * 90 / 100;
        bookOnlyOne.setLayoutParams(params);

        ViewGroup.LayoutParams bottomParams = shelfBottom.getLayoutParams();
        // The shelf is as wide as the cover's height, not its width, plus a padding dimension.
        bottomParams.width = (int) (params.height + activity.getResources().getDimensionPixelOffset(R.dimen.shelf_bottom_padding));
        bottomParams.height = activity.getResources().getDimensionPixelOffset(R.dimen.shelf_bottom_height);
        shelfBottom.setLayoutParams(bottomParams);

        Bundle args = getArguments();
        // The handler must exist before anything posts to it; progress messages and scheduleOpen
        // both use it.
        handler = new FragmentHandler(this);
        // Runs after sizing because handleCard writes straight into the bound views.
        readArguments(args);

        PingbackSender.sendPageShow(getBabelStatics(), "book_infor_single");
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBusHelper.register(this);
        // The "goNext" argument makes the first resume start the book action automatically. The
        // flag is cleared so that later resumes do not repeat it. The call comes after
        // registration, so its replies are received.
        if (goNext) {
            this.startBookAction();
            goNext = false;
        }
        // Plays the open animation backwards if the overlay from an earlier open is still present.
        resumeAnimation();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here means events posted while paused are not handled by this fragment.
        EventBusHelper.unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.book_single_info_fragment;
    }

    /**
     * With null arguments nothing is read. Otherwise bookId is taken from the event's entity id,
     * and the page is parsed for its cards.
     */
    public void readArguments(Bundle arguments) {

        if (arguments != null) {
            eventData = (EVENT) arguments.getSerializable("eventData");
            if (eventData != null)
                bookId = eventData.data.entity_id;

            goNext = arguments.getBoolean("goNext", false);

            Page page = (Page) arguments.getSerializable("Page");
            handlePage(page);
        }
    }

    /**
     * Only cards whose subshow_type is 523 are handled. If several match, each one overwrites the
     * same fields, so the last card wins.
     */
    private void handlePage(Page page) {
        if (page == null || page.cards == null) {
            return;
        }
        for (Card card : page.cards) {
            if (card.subshow_type == 523) {
                handleCard(card);
            }
        }
    }

    public void setDescriptionBrief(String descriptionBrief) {
        this.descriptionBrief = descriptionBrief;
    }

    private boolean isFavorite;

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    /**
     * Acts only on items with stype 1. The first meta text becomes pbName, which is later spoken
     * aloud and passed to the reader.
     */
    private void bindOnlyOne(_B b) {
        if (b != null && b.stype == 1) {
            bookCard = b;
            bookOnlyOne.bindData(bookCard);
            bookOnlyOne.setTag(bookCard);
            layoutOnlyOne.setVisibility(View.VISIBLE);
            pbImgUrl = b.img;
            if (null != b.meta && b.meta.size() > 0) {
                pbName = b.meta.get(0).text;
            }
        }
    }

    /**
     * Acts only on items with stype 2. Tags come from a comma-separated string, and only the first
     * three are shown; "a,b,c,d" yields three tag views.
     */
    private void bindDetailItem(_B b) {
        if (b != null && b.stype == 2) {
            String strTags = b.getStrOtherInfo("tags");
            String[] tags = strTags.split(",");

            // Clearing first keeps a repeated bind from stacking duplicate tags.
            if (detailTagGroup.getChildCount() > 0) {
                detailTagGroup.removeAllViews();
            }

            if (!CollectionUtils.isEmpty(tags)) {
                detailTagGroup.setVisibility(View.VISIBLE);
                int max = Math.min(tags.length, 3);
                for (int i = 0; i < max; i++) {
                    String tag = tags[i];
                    FontTextView tagView = (FontTextView) View.inflate(getContext(), R.layout.book_detail_tag_item, null);
                    tagView.setText(tag);

                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    lp.rightMargin = getResources().getDimensionPixelOffset(R.dimen.tag_margin_right);
                    tagView.setGravity(Gravity.CENTER);
                    detailTagGroup.addView(tagView, lp);
                }
            }

            // The first meta text is kept as briefDescription as well as being displayed.
            if (null != b.meta && b.meta.size() > 0) {
                briefDescription = b.meta.get(0).text;
                txtBriefDescription.setText(briefDescription);
            }

            // Builds the author line as "<author> 著" and appends "，<translator> 译" when a
            // translator is present. For example, author "A" and translator "B" give "A 著，B 译".
            StringBuilder sbAuthor = new StringBuilder();
            if (!StringUtils.isEmpty(b.getStrOtherInfo("author"))) {
                sbAuthor.append(b.getStrOtherInfo("author").trim());
                sbAuthor.append(" 著");
            }
            if (!StringUtils.isEmpty(b.getStrOtherInfo("translator"))) {
                sbAuthor.append("，");
                sbAuthor.append(b.getStrOtherInfo("translator").trim());
                sbAuthor.append(" 译");
            }
            txtBookAuthor.setText(sbAuthor.toString());
            // The duration and page count strings are inserted into fixed labels exactly as
            // received.
            txtBookDuration.setText("阅读时间：" + b.getStrOtherInfo("duration") + "分钟");
            txtBookPagecount.setText("页数：" + b.getStrOtherInfo("pageCnt") + "页");
        }
    }

    /**
     * Reads card-level values first, then binds each item by its stype. A missing "trailCount"
     * becomes 0, but a non-numeric value makes Integer.parseInt throw NumberFormatException.
     */
    private void handleCard(Card card) {
        if (card == null || card.bItems == null) {
            return;
        }

        trialCount = Integer.parseInt(card.getOtherStr("trailCount", "0"));
        orderEntityId = card.getOtherStr("orderEntityId", "");
        chargeStatus = card.getOtherStr("status", "");
        trialPrice = card.getOtherStr("price", "");
        fatherId = card.getOtherStr("fatherId", "");
        for (_B b : card.bItems) {
            if (b.stype == 1) {
                bindOnlyOne(b);
            } else if (b.stype == 2) {
                bindDetailItem(b);
            }
        }

        bookOnlyOne.setTag(chargeStatus);
        // These two keys travel with every later pingback sent through getBabelStatics.
        getBabelStatics().put("aid", bookId);
        getBabelStatics().put("bookt", eventData.data.entity_type);
    }

    /**
     * Handles only the read button. It is skipped while canOpen is set or when ClickThrottle
     * reports a fast click; the click pingback is sent after the action starts.
     */
    @OnClick
    public void onViewClicked(View view) {
        if (view.getId() == R.id.btn_read) {
            if (canOpen)
                return;
            if (ClickThrottle.isFastClick())
                return;
            this.startBookAction();

            PingbackSender.sendClick(getBabelStatics().setBlock("book_singleinfor_baseinfor").setSeat
                    ("book_singleinfor_read").setAction(1));
        }
    }

    private boolean goNext;

    FragmentHandler handler;


    /**
     * Stores the retry flag and then requests the order window. The reply event reads this flag to
     * decide between showing the dialog and querying the order.
     */
    private void setOrderPending(boolean orderPending) {
        this.isRetrying = orderPending;
        BookFlowUtils.requestOrderWindow(getRequestTag(), orderEntityId);
    }

    /**
     * Remembers the state so that the order-result events can pass it back to onPayResult.
     */
    private void queryOrderState(int lastPayState) {
        lastOrderState = lastPayState;
        BookFlowUtils.queryOrderResult(getRequestTag(), orderWindowInfo, lastPayState);
    }

    /**
     * Result code 1 counts as paid: the fragment shows a toast, calls onOrderDone, and requests
     * the book detail again. A code of -222 starts login, and any other code shows the failure
     * toast. The failure event below always passes -1 and so lands in the failure branch.
     */
    @Override
    public void onPayResult(int resultCode, int state) {
        if (payDialog != null && payDialog.isShowing())
            payDialog.dismiss();

        lastPayState = state;
        if (resultCode == 1) {
            ToastUtils.show(AppContext.get(), R.string.pay_success);
            onOrderDone();
            startPlay(bookId);
        } else if (resultCode == -222) {
            UserManager.login((Context) activity);
        } else {
            ToastUtils.show(AppContext.get(), R.string.pay_failed);
        }
    }

    public void onOrderDone() {

    }

    /**
     * Shows the loading state and requests the book detail; the reply is handled by handleDetail.
     */
    private void startPlay(String bookId) {
        toggleLoading(true);
        BookFlowUtils.requestBookDetail(getRequestTag(), bookId);
    }

    /**
     * Requests the book resource; the reply carrying "zip_url" leads to loadZip.
     */
    public void hideOrderWindow() {
        BookFlowUtils.requestBookResource(getRequestTag());
    }

    /**
     * Does nothing when the activity is finishing. Both int arguments are string resource ids
     * resolved through ResourceUtil.
     */
    public void showConfirmDialog(String msg, int positiveStr, int negativeStr, DialogInterface.OnClickListener onClickDownLoad, DialogInterface.OnClickListener onClickCancel) {
        if (ActivityUtils.isFinishing(getActivity()))
            return;
        new CartoonCommonDialog.Builder(getActivity())
                .setMessage(msg)
                .setPositiveButton(ResourceUtil.getString(positiveStr), onClickDownLoad)
                .setNegativeButton(ResourceUtil.getString(negativeStr), onClickCancel)
                .create().show();
    }

    /**
     * bookLoader is created in handleDetail, so this relies on the detail step having run first.
     * Clearing isIdle lets onDestroyView cancel a download that is still running.
     */
    private void loadZip(String zipUrl) {
        isIdle = false;
        bookLoader.load(zipUrl, new LoadCallback(this));
    }

    /**
     * Needs bookDetail to be set, because the play data comes from it. Every value gathered from
     * the card and the detail is passed as an extra, and the delayed step is scheduled once the
     * activity has started.
     */
    final void openReader() {
        if (ActivityUtils.isFinishing(getActivity()))
            return;

        Intent intent = new Intent(getActivity(), BookReadingActivity.class);
        intent.putExtra("BOOK_SCREEN", bookDetail.getPlayData());
        intent.putExtra("eventData", eventData);
        intent.putExtra("pbEvent", pbEvent);
        intent.putExtra("startPageNum", startPageNum);
        intent.putExtra("nextBookID", nextBookId);
        intent.putExtra("zipUrl", zipUrl);
        intent.putExtra("audioUrl", audioUrl);
        intent.putExtra("trialCount", trialCount);
        intent.putExtra("playCount", playCount);
        Bundle bundle = new Bundle();
        bundle.putString("chargeStatus", chargeStatus);
        bundle.putString("bookID", bookId);
        bundle.putString("orderEntityId", orderEntityId);
        bundle.putString("descriptionBrief", descriptionBrief);
        bundle.putString("pbImgUrl", pbImgUrl);
        bundle.putString("pbName", pbName);
        bundle.putString("trialPrice", trialPrice);
        bundle.putParcelableArrayList("bgmList", bgmList);
        bundle.putBoolean("isFavorite", isFavorite);
        bundle.putString("chapterId", chapterId);
        bundle.putString("fatherId", fatherId);
        intent.putExtras(bundle);
        startActivity(intent);
        scheduleOpen();
    }

    int pageIndex = 0;
    boolean isFlipping = false;
    /**
     * The same listener instance is attached to both the move and the flip animation, so it
     * receives callbacks from each.
     */
    Animation.AnimationListener animationListener = new AnimationEndListener(this);

    /**
     * Runs on the main thread with priority 1, so it may update views directly.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void handleEventMessage(EventMessage eventMessage) {
        Logger2.d("book", "handleEventMessage", "eventID:", eventMessage.getEventId());
        // The resource reply hides loading and starts the download. If "zip_url" is missing, the
        // JSONException is only logged and nothing loads.
        if (eventMessage.getEventId() == 4114) {
            toggleLoading(false);
            JSONObject resultData = (JSONObject) eventMessage.getData();
            try {
                loadZip(resultData.getString("zip_url"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (eventMessage.getEventId() == 4113) {
            // The load-failure reply re-enables the read button and shows a toast.
            canOpen = false;
            toggleLoading(false);
            ToastUtils.show(AppContext.get(), R.string.load_failed);
        } else if (eventMessage.getEventId() == 4116) {
            // The detail reply ignores any payload that is not a BookDetailData.
            canOpen = false;
            Object object = eventMessage.getData();
            if (!(object instanceof BookDetailData))
                return;
            BookDetailData bookDetailData = (BookDetailData) object;
            handleDetail(bookDetailData);
        } else if (eventMessage.getEventId() == 4118) {
            // The order-result reply carries an Integer result code, which is forwarded with the
            // remembered order state.
            toggleLoading(false);
            onPayResult(((Integer) eventMessage.getData()).intValue(), lastOrderState);
        } else if (eventMessage.getEventId() == 4119) {
            // This reply is treated as result code -1, which always shows the pay-failed toast.
            toggleLoading(false);
            onPayResult(-1, lastOrderState);
        } else if (eventMessage.getEventId() == 4121) {
            // The order-window reply shows the pay dialog when not retrying. Otherwise it queries
            // the order result with the last known pay state.
            orderWindowInfo = (OrderWindowInfo) eventMessage.getData();
            if (!isRetrying) {
                toggleLoading(false);
                if (getActivity() != null && orderWindowInfo.getOrderInfo() != null) {
                    // The fifth argument is true when orderEntityId differs from the event's
                    // entity id.
                    payDialog = new QidouPayDialog(getActivity(),
                            orderWindowInfo.getOrderInfo(),
                            orderWindowInfo.getSetInfo(),
                            orderWindowInfo.getAccountQueryData(),
                            !StringUtils.isEqual(orderEntityId, eventData.data.entity_id),
                            0);
                    payDialog.setPayCallback(this);
                    payDialog.setBabelStatics(getBabelStatics());
                    // Showing a dialog on a finishing activity would fail, so it is shown only
                    // while the activity is alive.
                    if (!getActivity().isFinishing()) {
                        payDialog.show();
                    }
                }
            } else {
                queryOrderState(lastPayState);
            }
        } else if (eventMessage.getEventId() == 4142) {
            // Of the possible string results, only "TrialAlreadyBought" is acted on.
            String result = (String) eventMessage.getData();
            if (StringUtils.isEqual(result, "TrialAlreadyBought")) {
                onOrderDone();
            }
        }
    }

    BookDetailData bookDetail;
    String audioUrl;
    ArrayList<AudioBGM> bgmList;

    /**
     * Returns early when the fragment is detached. Otherwise it stores the detail and makes a new
     * loader for this book. If the click event is present but fails to parse, it stops with a
     * failure toast and no download begins.
     */
    private void handleDetail(BookDetailData bookDetailData) {
        if (getActivity() == null || getContext() == null) {
            return;
        }
        bookDetail = bookDetailData;
        zipUrl = "http://cdn.example/books/sample.zip";
        bookLoader = new com.velreren.video.child.book.BookResourceLoader(getActivity(), bookId);
        startPageNum = bookDetail.getStartPageNum();
        audioUrl = bookDetail.getAudioUrl();

        String clickEvent = bookDetail.getClickEvent();
        if (!TextUtils.isEmpty(clickEvent)) {
            try {
                pbEvent = CardHelper.getInstance().getEventParser().parseEvent(pbEvent, new JSONObject(clickEvent), null);
            } catch (JSONException e) {
                ToastUtils.show(AppContext.get(), R.string.load_failed);
                e.printStackTrace();
                toggleLoading(false);
                return;
            }
        }
        String size = bookDetailData.getFileSize();
        playCount = bookDetailData.getPlayCount();
        // On Wi-Fi, the resource is requested directly. On mobile data, a cached book is also
        // requested directly. An uncached book shows a confirm dialog only when
        // DataUsageGuard.allowsMobileData(true) returns false and the size is known; for example,
        // size "12" is displayed as "12M". In any other case the resource is requested directly.
        if (NetworkUtils.isMobileNetwork(getContext())) {
            // On mobile data, ask before downloading a book that is not cached yet
            if (bookLoader.isDownloaded(zipUrl, audioUrl)) {
                hideOrderWindow();
            } else if (!DataUsageGuard.allowsMobileData(true) && !StringUtils.isEmpty(size)) {
                showConfirmDialog(String.format(ResourceUtil.getString(R.string.download_size_tip), size + "M"), R.string.download, R.string.cancel,
                        new ScoreListenerImpl(this), new CancelClickListener(this));
            } else {
                hideOrderWindow();
            }
        } else {
            hideOrderWindow();
        }
    }

    /**
     * Holds the fragment through a WeakReference so pending messages do not keep it alive. Message
     * 17 sets the cover's progress from arg1, and message 18 marks loading finished. Both are
     * skipped once the fragment or its view is gone.
     */
    static class FragmentHandler extends Handler {
        WeakReference<BookSingleInfoFragment> fragmentRef;

        FragmentHandler(BookSingleInfoFragment mFragment) {
            fragmentRef = new WeakReference<>(mFragment);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            BookSingleInfoFragment fragment = fragmentRef.get();
            switch (msg.what) {
                case 18:
                    if (fragment != null && fragment.bookOnlyOne != null)
                        fragment.bookOnlyOne.onLoadFinished();
                    break;
                case 17:
                    if (fragment != null && fragment.bookOnlyOne != null)
                        fragment.bookOnlyOne.setProgress(msg.arg1);
                    break;
            }
        }

    }

    /**
     * The checks run in order: the busy flag, then the network, then chargeStatus. "play" starts
     * at once. "buy" with no trials speaks a prompt and opens the order window with retry off.
     * "buyMember" with no trials speaks the prompt and shows the lock dialog. With trials left,
     * both paid statuses play directly.
     */
    public void startBookAction() {
        if (isBusy)
            return;

        if (NetworkUtils.isNetworkUnavailable()) {
            ToastUtils.show(AppContext.get(), R.string.network_unavailable);
            return;
        }

        if (StringUtils.isEqual(chargeStatus, "play")) {
            startPlay(bookId);
        } else if (StringUtils.isEqual(chargeStatus, "buy")) {
            if (trialCount <= 0) {
                AiSpeaker.say("小朋友，快让爸爸妈妈帮你打开这本书吧");
                toggleLoading(true);
                setOrderPending(false);
                canOpen = false;
            } else {
                startPlay(bookId);
            }
        } else if (StringUtils.isEqual(chargeStatus, "buyMember")) {
            if (trialCount <= 0) {
                AiSpeaker.say("小朋友，快让爸爸妈妈帮你打开这本书吧");
                LockDialogLauncher.show(activity, getBabelStatics(), new LockCallback(this));
                canOpen = false;
            } else {
                startPlay(bookId);
            }
        }
        // The book name is read aloud only on paths that can play right away.
        if (StringUtils.isEqual(chargeStatus, "play") || trialCount > 0) {
            startVoiceRead(pbName);
        }
    }


    /**
     * The loader is cancelled only during a download. Detaching the listeners stops animation
     * callbacks from reaching a destroyed view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (bookLoader != null && !isIdle) {
            bookLoader.cancel();
        }
        if (moveAnimation != null) {
            moveAnimation.setAnimationListener(null);
        }
        if (flipAnimation != null) {
            flipAnimation.setAnimationListener(null);
        }
    }

    /**
     * A full-size, fullscreen overlay window with an alpha-capable pixel format, so the views on
     * it can animate over the app.
     */
    private WindowManager.LayoutParams createWindowParams() {
        return new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                0,
                0,
                1000,
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                android.graphics.PixelFormat.RGBA_8888);
    }

    /**
     * Adds the overlay window and creates the cover and loading views. With no cover bitmap, it
     * fills the bitmap with a default color and flips at once. Otherwise Palette works
     * asynchronously and PaletteCallback receives the bitmap and target. A target that measures
     * zero makes Bitmap.createBitmap throw IllegalArgumentException.
     */
    public void startOpenAnimation(View targetView) {
        isAnimating = true;
        windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        overlayLayout = new AbsoluteLayout(getActivity());
        targetView.getLocationInWindow(location);
        windowManager.addView(overlayLayout, createWindowParams());
        loadingView = new BookLoadingItemView(AppContext.get());
        loadingView.bindData(bookCard);
        coverView = new ImageView(AppContext.get());
        Bitmap cover = Bitmap.createBitmap(targetView.getMeasuredWidth(), targetView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        if (bookOnlyOne.getCoverBitmap() == null) {
            cover.eraseColor(getResources().getColor(R.color.book_cover_default));
            coverView.setImageBitmap(cover);
            startFlipAnimation(targetView);
        } else {
            Palette.from(bookOnlyOne.getCoverBitmap()).generate(new PaletteCallback(this, cover, targetView));
        }
    }

    float scale;

    /**
     * Both views are placed at the tapped view's window position. The scale is the larger of the
     * screen-to-target ratios so the grown cover fills the screen; for example, a 1920×1080 screen
     * and a 400×500 target give 4.8 and 2.16, so 4.8 is used.
     */
    private void startFlipAnimation(View targetView) {
        AbsoluteLayout.LayoutParams lps = new AbsoluteLayout.LayoutParams(targetView.getLayoutParams());
        lps.x = location[0];
        lps.y = location[1];
        overlayLayout.addView(coverView, lps);
        overlayLayout.addView(loadingView, lps);

        float scaleX = (float) ScreenInfo.getInstance().getScreenWidth() / targetView.getMeasuredWidth();
        float scaleY = (float) ScreenInfo.getInstance().getScreenHeight() / targetView.getMeasuredHeight();
        scale = scaleX > scaleY ? scaleX : scaleY;
        AccelerateInterpolator interpolator = new AccelerateInterpolator();
        moveAnimation = new MoveAnimation(
                location[0],
                location[1],
                scale,
                false);
        moveAnimation.setInterpolator(interpolator);
        moveAnimation.setDuration(animationDuration);
        // Fill-after keeps the final frame so the cover stays expanded until the reader appears.
        moveAnimation.setFillAfter(true);

        moveAnimation.setAnimationListener(animationListener);

        flipAnimation = new FlipAnimation(
                0,
                -180,
                location[0],
                location[1],
                scale,
                false);
        flipAnimation.setInterpolator(interpolator);
        flipAnimation.setDuration(animationDuration);
        flipAnimation.setFillAfter(true);
        flipAnimation.setAnimationListener(animationListener);

        // resumeAnimation may have left the animations reversed, so they are set back to forward
        // before playing.
        if (moveAnimation.isReversed())
            moveAnimation.reverse();
        if (flipAnimation.isReversed())
            flipAnimation.reverse();

        loadingView.clearAnimation();
        loadingView.startAnimation(flipAnimation);

        coverView.clearAnimation();
        coverView.startAnimation(moveAnimation);
    }

    /**
     * Runs only while isFlipping is set and the overlay exists. It reverses both animations and
     * replays them so the cover shrinks back to its place.
     */
    public void resumeAnimation() {
        if (isFlipping && overlayLayout != null) {
            if (!moveAnimation.isReversed())
                moveAnimation.reverse();
            if (!flipAnimation.isReversed())
                flipAnimation.reverse();

            coverView.clearAnimation();
            coverView.startAnimation(moveAnimation);

            loadingView.clearAnimation();
            loadingView.startAnimation(flipAnimation);
        }
    }

    /**
     * Opens after a 500 ms delay, posted through the weak-reference handler.
     */
    public void scheduleOpen() {
        handler.postDelayed(new OpenReaderRunnable(this), 500);
    }


    @Override
    public void onStop() {
        // Stops speech when the fragment is no longer visible.
        super.onStop();
        stopVoiceRead();
    }

    /**
     * Stopping first keeps a new utterance from overlapping the previous one. A VoiceException is
     * only logged.
     */
    private void startVoiceRead(String text) {
        try {
            VoiceEngineManager.getInstance().stop();
            VoiceCallback call = new VoiceCallback(this);
            WeakReference<VoiceCallback> vc = new WeakReference<VoiceCallback>(call);
            VoiceEngineManager.getInstance().speak(text, vc.get());
        } catch (com.velreren.cartoon.ai.engine.VoiceException e1) {
            e1.printStackTrace();
        }

    }

    /**
     * Catches every Exception, so a failure to stop speech never reaches onStop.
     */
    private void stopVoiceRead() {
        try {
            VoiceEngineManager.getInstance().stop();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
}
