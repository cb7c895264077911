/*
 * Builds and drives the half-screen VIP purchase panel shown over the player. initView inflates
 * the layout, wires clicks to onClick and reads ad slot 453 to show a hint image and capture an fc
 * value. A stored switch then chooses between a static layout and a server-fed carousel. onShow
 * binds ads and may open a login popup that a daily-reset counter in preferences controls. Buy
 * taps go through onBuyClick, sometimes behind a login gate, into startPay, which picks an fc and
 * opens the cashier. autoGoVip is set by an event-bus message (registered in onResume,
 * unregistered in onPause) and read by onEvent case 11 to resume payment after login.
 */
package org.teldetix.video.cartoon.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.google.gson.Gson;
import app.util6.ToastUtils;
import ad.click.AdClickHandler;
import com.velreren.video.child.ads.AdsFactory;
import app.globals.AppContext;
import app.mode.PrefsStore;
import app.ads.CartoonApi;
import com.velreren.video.child.httpmanager.HttpCallback;
import com.velreren.video.child.httpmanager.HttpManager;
import com.velreren.video.child.httpmanager.request.HttpRequest;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.passport.PassportUtils;
import com.velreren.video.child.pay.VipPayLauncher;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.common.FcCodeHelper;
import com.velreren.video.child.utils.DateUtils;
import com.velreren.video.child.utils.EventBusHelper;
import com.velreren.video.child.utils.EventMessage;
import com.velreren.video.child.passport.CartoonPassportUtils;
import app.util6.PingbackReporter;
import app.util6.CartoonRouterUtils;
import com.velreren.video.child.utils.ScreenUtils;
import com.velreren.video.child.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.R;
import org.teldetix.video.activity.TeldeVioActivity;
import org.teldetix.video.activity.PlayerActivity;
import app.account2.LockListener;
import app.account2.LoginGate;
import org.teldetix.video.cartoon.common.DialogUtils;
import org.teldetix.video.cartoon.ui.PanelMsgUIMgr;
import org.teldetix.video.data.PlayerDataManager;
import org.teldetix.video.data.VipBannerData;
import utils.DeviceUtils;
import org.teldetix.video.view.VipBannerItemView;
import org.teldetix.video.view.banner.Banner;
import org.teldetix.video.view.banner.BannerPageTransformer;
import org.teldetix.video.view.banner.BannerViewCreator;
import org.teldetix.video.view.banner.IndicatorView;
import org.teldetix.video.view.banner.OnPageItemClickListener;
import org.teldetix.video.view.freevideo.FreeAlbumPopWindow;
import org.json.JSONException;
import org.json.JSONObject;
import logging.DebugLog;
import org.velreren.android.corejar.model.BuyData;
import org.velreren.android.corejar.model.BuyInfo;
import org.velreren.android.corejar.model.ContentArea;
import org.velreren.basecore.card.model.item._AD;
import app.url2.UrlParamBuilder;
import org.velreren.context.mode.AreaMode;
import org.velreren.video.router.intent.QYIntent;

/***
 * 购买VIP面板界面
 *
 */
public class MessageImplVIPBuyUI extends BaseMessage2 implements View.OnClickListener {

    private View rootView;
    private TextView loginView;
    private TextView buyButton;
    private FrescoImageView hintImage;
    private View clickMask;
    private FrescoImageView promoBanner;
    /**
     * fc of the first ad in slot 453, written by initView and bindAdData and read by startPay as
     * its second choice; stays null until such an ad carries data.
     */
    private String adFc=null;
    // 标注点，用于判断用户点击“立即开通”按钮之后动作为开通的前提中是否是已经登录
    private boolean autoGoVip  = false;
    /**
     * Bit mask of SupportPlayType ids OR-ed in by parseSupportType; that method never clears it,
     * so bits from earlier calls remain.
     */
    private int supportType = 0;
    /**
     * Created lazily by tryShowPopWindow and dismissed and dropped in onHide, so the next show
     * builds a fresh window.
     */
    private FreeAlbumPopWindow freeAlbumPopWindow;

    private FrescoImageView descImage;
    private Banner banner;
    private IndicatorView indicator;
    private RelativeLayout buyVipLayout;
    /**
     * Carousel items from the last parsed banner response; onPageSelected uses it to map a page
     * index to its rpage. onFail never sets it, so the fallback page leaves it null.
     */
    List<VipBannerData.CommonResourceDTO> commonResources;

    /**
     * Each id is a distinct single bit (1, 2, 4, 8) so several can be OR-ed into supportType; VIP
     * plus PAY gives 3.
     */
    public enum SupportPlayType {
        VIP(1), PAY(1 << 1), TICKET(1 << 2), PACKAGE(1 << 3);

        private final int id;

        SupportPlayType(int id) {
            this.id = id;
        }

        public int getID() {
            return id;
        }
    }

    public MessageImplVIPBuyUI(Activity activity, int cid) {
        super(activity, cid);
    }

    /**
     * Dispatches on the identity of the clicked view. The buy button and the description image
     * both start a purchase; the boolean tells onBuyClick which block name to report.
     */
    @Override
    public void onClick(View view) {
        if (view == loginView) {
            onLoginClick();
        } else if (view == buyButton || view == descImage) {
            onBuyClick(view == buyButton);
        } else if (view == clickMask) {
            // The rights click is reported before the login check, so it is counted whether or not
            // the user is logged in.
            PingbackSender.sendClickPingback(PingbackSender.buildClickPingback(getStatistics(), "dhw_buyvip_half", "vip_rights"));
            //如果未登录,跳登录页
            if(!CartoonPassportUtils.isLoggedIn()){
                LoginGate.launchLogin(activity,getStatistics());
            }else{
                //跳VIP权益页面
                QYIntent intent = CartoonRouterUtils.buildIntent("vip_rights");
                CartoonRouterUtils.startIntent(activity,intent);
            }

        }
    }

    /**
     * Builds the click pingback twice: one copy is handed to the login gate as its statistics, the
     * other gets album id (sqpid) and cid (sc1) added and is sent at once.
     */
    private void onLoginClick() {
        DebugLog.log(getClass().getName(), "doJump2LoginEvent #", "start");
        LoginGate.launchLogin(activity,  PingbackSender.buildClickPingback(getStatistics(), "dhw_buyvip_half", "dhw_login"));
        //点击登录
        PingbackSender.sendClickPingback(PingbackSender.buildClickPingback(getStatistics(), "dhw_buyvip_half", "dhw_login")
                .putExtra("sqpid", PlayerDataManager.getInstance().getCurrentPlayVideoAlbumId(playerId))
                .putExtra("sc1", PlayerDataManager.getInstance().getCurrentPlayVideoCid(playerId) + "").setFlag(true));
    }

    /**
     * Reports "dhw_buyvip_half" for the button and "dhw_buyvip_interests" for the description
     * image or a carousel page.
     */
    private void onBuyClick(boolean isBuyButton) {
        PingbackSender.sendClickPingback(PingbackSender.buildClickPingback(getStatistics(), isBuyButton?"dhw_buyvip_half":"dhw_buyvip_interests", "dhw_buyvip")
                .putExtra("sqpid",  PlayerDataManager.getInstance().getCurrentPlayVideoAlbumId(playerId))
                .putExtra("sc1",  PlayerDataManager.getInstance().getCurrentPlayVideoCid(playerId) + "").setFlag(true));
        // When the cashier is hidden, payment waits for a successful login through LoginGate;
        // closing the gate drops the purchase. Otherwise startPay runs at once.
        if (VipPayLauncher.isCashierHidden()) {
            LoginGate.requireLogin(activity,  getStatistics(),new LockListener() {
                @Override
                public void doSuccess() {
                    startPay();
                }

                @Override
                public void doClose() {
                }
            });
        } else {
            startPay();
        }

    }

    private void startPay() {
        // A blocked account gets the suspend dialog and returns before any pingback or cashier
        // launch.
        if (PassportUtils.isPayBlocked()) {
            DialogUtils.showVipSuspendDialog(activity);
            return;
        }
        String fc = null;
        int fromType = 0;
        // fromType is either 0 or 3; only the host activity type selects 3.
        if (activity instanceof TeldeVioActivity){
            fromType = 3;
        }
        // Where the fc comes from, in order: a fixed value when the host is a TeldeVioActivity;
        // otherwise the player's fc, then the fc from the first ad in slot 453, then a fixed
        // fallback. An empty value at any step moves on to the next one.
        if (fromType == 3) {
            fc = "8bac2d4116493143";
        } else {
            fc = FcCodeHelper.getCode(0, FcCodeHelper.FcResGroup.FC_CODE_EVENT_PLAYER);
            if (StringUtils.isEmpty(fc)) {
                fc = adFc;
            }
            if (StringUtils.isEmpty(fc)){
                fc = "9fc9cdb0fdf95c86";
            }
        }
        // The tag is the ad block id or the no-ad block name set by bindAdData; it is null until
        // bindAdData has run, which onShow triggers.
        PingbackReporter.sendEvent(0, null, null, "", (String) buyButton.getTag());
        String albumId = PlayerDataManager.getInstance().getCurrentPlayVideoAlbumId(playerId);
        // Opens the cashier with the fc chosen above; the two leading arguments are passed as
        // empty strings.
        VipPayLauncher.launchVipPay(activity, "", "", fc);
        // Clearing the flag keeps a later login event in onEvent from starting a second payment.
        autoGoVip = false;
    }


    /**
     * Must run before getView, onShow or any click, since every view field is assigned here.
     */
    @Override
    public void initView() {
        rootView = View.inflate(activity, R.layout.cartoon_player_message_vip_buy, null);
        promoBanner = rootView.findViewById(R.id.cartoon_player_promotion_banner);
        loginView = rootView.findViewById(R.id.vip_login);
        buyButton = rootView.findViewById(R.id.btn_buy);
        hintImage = rootView.findViewById(R.id.vip_hint);
        descImage = rootView.findViewById(R.id.fiv_vip_desc);
        clickMask = rootView.findViewById(R.id.view_click_mask);
        banner = rootView.findViewById(R.id.vip_banner);
        indicator = rootView.findViewById(R.id.vip_banner_indicator);
        buyVipLayout = rootView.findViewById(R.id.rl_buy_vip);
        // Pads get their own string and a 10dp pixel text size; the non-pad string is set below as
        // HTML.
        if (DeviceUtils.isPad()) {
            loginView.setText(R.string.vip_player_login_vip_pad);
            loginView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.dimen_10dp));
        }
        loginView.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        descImage.setOnClickListener(this);
        clickMask.setOnClickListener(this);
        if (!DeviceUtils.isPad()) {
            loginView.setText(Html.fromHtml(activity.getString(R.string.vip_player_login_vip)));
        }
        // INVISIBLE rather than GONE keeps the login link's space in the layout when the user is
        // already logged in.
        loginView.setVisibility(PassportUtils.isLogin() ? View.INVISIBLE : View.VISIBLE);
        hintImage.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) hintImage.getLayoutParams();
        // Screens denser than 1.5 pull the hint image further right with a -22dp margin; the rest
        // use -10dp.
        if (app.util6.ScreenUtils.getInstance().getDensity() > 1.5) {
            layoutParams.rightMargin = activity.getResources().getDimensionPixelOffset(R.dimen.dimen_22dp_negative);
        } else {
            layoutParams.rightMargin = activity.getResources().getDimensionPixelOffset(R.dimen.dimen_10dp_negative);
        }
        hintImage.setLayoutParams(layoutParams);
        // The hint image stays hidden unless slot 453 returns a non-null first ad. That ad also
        // supplies adFc when it has data, and its show pingback is sent.
        List<_AD> adList = AdsFactory.productAds(453);
        if (adList != null && adList.size() > 0) {
            _AD ad  = adList.get(0);
            if (ad!=null) {
                if (adList.get(0).data != null) {
                    adFc = ad.data.fc;
                }
                hintImage.setVisibility(View.VISIBLE);
                hintImage.setImageUrl(ad.banner_pic);
                PingbackSender.sendAdShowPingback(getStatistics().putExtra("sqpid",  PlayerDataManager.getInstance().getCurrentPlayVideoAlbumId(playerId))
                        .putExtra("sc1",  PlayerDataManager.getInstance().getCurrentPlayVideoCid(playerId) + "").setFlag(true), ad);
            }
        }
        // One show pingback per block, for the half panel and for the rights area, each tagged
        // with album id and cid.
        PingbackSender.sendBlockShowPingback(getStatistics().putExtra("sqpid",  PlayerDataManager.getInstance().getCurrentPlayVideoAlbumId(playerId))
                .putExtra("sc1",  PlayerDataManager.getInstance().getCurrentPlayVideoCid(playerId) + "").setFlag(true), "dhw_buyvip_half");
        PingbackSender.sendBlockShowPingback(getStatistics().putExtra("sqpid",  PlayerDataManager.getInstance().getCurrentPlayVideoAlbumId(playerId))
                .putExtra("sc1",  PlayerDataManager.getInstance().getCurrentPlayVideoCid(playerId) + "").setFlag(true), "dhw_buyvip_interests");

        // With the switch on, the carousel replaces the whole static layout and does not
        // auto-play. The login link is made INVISIBLE, not GONE.
        if (PrefsStore.getBoolean(AppContext.getContext(), "KEY_VIP_BANNER_LOOP_SWITCH", false)) {
            descImage.setVisibility(View.GONE);
            clickMask.setVisibility(View.GONE);
            buyVipLayout.setVisibility(View.GONE);
            descImage.setVisibility(View.GONE);
            loginView.setVisibility(View.INVISIBLE);
            promoBanner.setVisibility(View.GONE);
            banner.setAutoPlay(false);
            // Each page is a VipBannerItemView tagged with its DTO so the click listener can read
            // it back. The "defaultImg" sentinel written by onFail selects a built-in default
            // background; any other value is loaded as an image URL with a placeholder.
            banner.setViewCreator(new BannerViewCreator() {
                @Override
                public View createView(Context context, int i, Object o) {
                    ViewGroup.LayoutParams layoutParams1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    VipBannerItemView itemView = new VipBannerItemView(context,playerId, getStatistics());
                    itemView.setLayoutParams(layoutParams1);
                    itemView.setClickable(true);
                    VipBannerData.CommonResourceDTO commonResourceDTO = (VipBannerData.CommonResourceDTO) o;
                    if ("defaultImg".equals(commonResourceDTO.getDefImg_webp())) {
                        itemView.getIv_bg().setImageUrl("http://static.cdn.example/images/bg_vip_banner_default.webp");
                    } else {
                        itemView.getIv_bg().setImageUrlWithPlaceholder(commonResourceDTO.getDefImg_webp(), R.drawable.default_poster_square);
                    }
                    itemView.setTag(commonResourceDTO);
                    return itemView;
                }
            });
            banner.setOnPageItemClickListener(new OnPageItemClickListener() {
                @Override
                public void onPageItemClick(View bannerView, int bannerPosition) {
                    // The click pingback needs both an image and an rpage. onBuyClick(false) runs
                    // for every page, so any carousel tap starts the purchase flow reported under
                    // the rights block.
                    if (bannerView.getTag() != null && bannerView.getTag() instanceof VipBannerData.CommonResourceDTO) {
                        VipBannerData.CommonResourceDTO commonResource = (VipBannerData.CommonResourceDTO) bannerView.getTag();
                        if (commonResource != null && commonResource.getDefImg_webp() != null && commonResource.getRpage() != null) {
                            PingbackSender.sendClickPingback(PingbackSender.buildClickPingback(getStatistics().setIndex(1), "banner" + commonResource.getRpage(), commonResource.getRpage()));
                        }
                    }
                    onBuyClick(false);
                }
            });
            banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {

                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int pos) {
                    // The bounds check keeps pages outside commonResources, such as the fallback
                    // page when it is null, from sending a pingback.
                    if (commonResources != null && commonResources.size() > 0 && pos < commonResources.size()) {
                        PingbackSender.sendBlockShowPingback(getStatistics(), "banner" + commonResources.get(pos).getRpage());
                    }
                }
            });
        } else {
            banner.setVisibility(View.GONE);
            indicator.setVisibility(View.GONE);
            descImage.setVisibility(View.VISIBLE);
            clickMask.setVisibility(View.VISIBLE);
            buyVipLayout.setVisibility(View.VISIBLE);
            loginView.setVisibility(PassportUtils.isLogin() ? View.INVISIBLE : View.VISIBLE);
            promoBanner.setVisibility(View.VISIBLE);
        }
        // The switch is read again so data loads only in carousel mode and only after the view
        // creator and listeners are set.
        if (PrefsStore.getBoolean(AppContext.getContext(), "KEY_VIP_BANNER_LOOP_SWITCH", false)) {
            loadBannerData();
        }

    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void onRefresh(Object... object) {
    }

    @Override
    public void onShow(Object... object) {
        // While the stored flag is 0, one lazy-load broadcast goes out with lazyFlag 1. The flag
        // is then set to 1, so later shows skip it.
        Integer updateVipLogin = (Integer) PrefsStore.get(AppContext.getContext(), "FLAG_PLAYER_UPDATE_INITLOGIN", 0);
        if (updateVipLogin.intValue() == 0) {
            //启用懒加载
            Intent intent = new Intent("need.request.ads.action");
            intent.putExtra("lazyFlag", 1);
            LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(intent);
            PrefsStore.put(AppContext.getContext(), "FLAG_PLAYER_UPDATE_INITLOGIN", 1);
        }

        BuyInfo buyInfo = null;
        DebugLog.debug("PanelMsgLayerImplBuyInfo", "buyInfo:" + buyInfo);
        DebugLog.debug("PanelMsgLayerImplBuyInfo",  "buyInfo 信息不正确!!!!!!!!");

        // Ads are rebound on every show. When the login popup is not shown, a toast appears
        // instead.
        refreshAds();
        if (!tryShowPopWindow()){
            ToastUtils.show("小朋友，快让爸爸妈妈帮你打开这个动画吧");
        }
    }



    @Override
    public void onEvent(int event, Object... object) {
        // Only event 11 is handled. It pays only when autoGoVip is set and the first argument
        // equals "android_cashier_login". The early return leaves the flag unchanged, while any
        // other path clears it below.
        switch (event) {
            case 11:
                if (!autoGoVip || object == null || object.length < 1) {
                    return;
                }
                if (StringUtils.isEqual((CharSequence) (String) object[0], "android_cashier_login")) {
                    startPay();
                }
                break;
        }
        autoGoVip = false;
    }


    /**
     * 加载图片，并按图片宽高比调整view的高度
     *
     * @param view
     * @param imgUrl
     */
    private void loadImage(final FrescoImageView view, String imgUrl) {
        // The listener resizes the view once the final image arrives: width becomes the
        // ads_pic_size dimension and height keeps the image's aspect ratio. With a 300px dimension
        // and a 600x200 image the height is 100.
        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        BaseControllerListener mControllerListener = new BaseControllerListener() {
            @Override
            public void onFinalImageSet(String id, Object imageInfo, Animatable anim) {
                onImageInfoSet(id, (ImageInfo) imageInfo, anim);
            }

            @Override
            public void onIntermediateImageSet(String id, Object imageInfo) {
                onIntermediateInfo(id, (ImageInfo) imageInfo);
            }

            public void onImageInfoSet(String id, ImageInfo imageInfo, Animatable anim) {
                if (imageInfo == null)
                    return;
                int imgWidth;
                int imgHeight;
                imgHeight = imageInfo.getHeight();
                imgWidth = imageInfo.getWidth();
                layoutParams.width = (int) AppContext.getContext().getResources().getDimension(R.dimen.ads_pic_size);
                layoutParams.height = (int) (layoutParams.width * imgHeight / (float) imgWidth);
                view.setLayoutParams(layoutParams);
            }


            public void onIntermediateInfo(String id, ImageInfo imageInfo) {

            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                throwable.printStackTrace();

            }

        };
        // The URL is always stored as the tag, but an empty URL sets no controller, so the view
        // keeps whatever it showed before.
        view.setTag(imgUrl);
        if (!TextUtils.isEmpty(imgUrl)) {
            Uri uri = Uri.parse(imgUrl);
            view.setController(Fresco.newDraweeControllerBuilder()
                    .setControllerListener(mControllerListener)
                    .setUri(uri)
                    .setAutoPlayAnimations(true)
                    .build());
        }
    }

    /**
     * A null area list allows everything. A non-null list, even an empty one, allows only areas
     * that match the current area ignoring case. With list ["cn","tw"] and current area "TW" the
     * result is true; an empty list gives false.
     */
    private boolean isAreaAllowed(BuyInfo buyInfo) {
        boolean allowed = true;
        if (buyInfo.contentAreaList != null) {
            allowed = false;
            String currentArea = AreaMode.getCurrentArea();
            for (ContentArea ca: buyInfo.contentAreaList) {
                if (currentArea.equalsIgnoreCase(ca.area)) {
                    allowed = true;
                    break;
                }
            }
        }
        return allowed;
    }




    private void bindAdData() {
        // The buy button's tag becomes the first slot-453 ad's block id, or "dhw_player_adno712"
        // when the slot is empty; startPay reports that tag.
        if (buyButton != null) {
            List<_AD> list = AdsFactory.productAds(453);
            if (list != null && list.size() > 0) {
                String cupId = PingbackSender.getAdBlock(list.get(0));
                if (list.get(0).data != null) {
                    adFc = list.get(0).data.fc;
                }
                PingbackSender.sendBlockShowWithExtras("dhw_player",cupId,PingbackSender.buildAdExt(list.get(0)));
                PingbackSender.sendAdShowPingback(getStatistics(), list.get(0));
                buyButton.setTag(cupId);
            } else {
                PingbackSender.sendBlockShow("dhw_player", "dhw_player_adno712", 0);
                buyButton.setTag("dhw_player_adno712");
            }
        }
        if (promoBanner != null) {
            // Slot 503 is tried first, then slot 547 when 503 returns nothing.
            List<_AD> list = AdsFactory.productAds(503);
            if (list == null || list.size() < 1) {
                list = AdsFactory.productAds(547);
            }
            if (list != null && list.size() > 0) {
                final _AD ad = list.get(0);
                boolean succ_flag = (Boolean) PrefsStore.get(AppContext.getContext(), "succ_flag", false);
                // Returns early when the ad's page_id is "111" and the stored succ_flag is true,
                // skipping its pingbacks and image load.
                if(ad != null &&ad.data != null && "111".equals(ad.data.page_id) && succ_flag){
                    return ;
                }
                PingbackSender.sendBlockShowWithExtras("dhw_player", PingbackSender.getAdBlock(ad),PingbackSender.buildAdExt(ad));
                PingbackSender.sendAdShowPingback(getStatistics(), ad);
                loadImage(promoBanner, ad.list_logo);
                promoBanner.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        AdClickHandler.getInstance().handleClick(activity,ad,getStatistics());
                    }
                });

                // The image is loaded and the click handler wired, yet the promotion banner ends
                // hidden in both branches.
                promoBanner.setVisibility(View.GONE);
            } else {
                promoBanner.setVisibility(View.GONE);
            }
        }

    }

    private void refreshAds() {
        bindAdData();
    }

    /**
     * Data type 0 adds PAY, 1 adds VIP, 2 adds PACKAGE, and other types are ignored. TICKET is
     * added only when PAY is present and supportVodCoupon is "1". Types {0,1} with coupon "1" give
     * 2|1|4 = 7.
     */
    private void parseSupportType(BuyInfo buyInfo){
        for (BuyData data: buyInfo.mBuyDataList) {
            if (data.type == 0) {
                supportType |= SupportPlayType.PAY.getID();
            } else if (1 == data.type) {
                supportType |= SupportPlayType.VIP.getID();
            } else if (2 == data.type) {
                supportType |= SupportPlayType.PACKAGE.getID();
            }
        }

        if ((supportType & SupportPlayType.PAY.getID()) != 0 && "1".equals(buyInfo.supportVodCoupon)) {
            supportType |= SupportPlayType.TICKET.getID();
        }

        DebugLog.debug("PanelMsgLayerImplBuyInfo", "支付类型：" + supportType);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration is paired with unregistering in onPause, so event-bus messages reach this
        // panel only while it is resumed.
        EventBusHelper.register(this);
    }

    @Override
    public void onPause() {
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventMessageInMain(EventMessage<String> event) {
        // Any other data on event 4224 sets the flag back to false.
        if (event != null && event.getEventId() == 4224) {
            String msg = event.getData();
            autoGoVip = !StringUtils.isEmpty(msg) && StringUtils.isEqual((CharSequence) msg, "auto_go_vip");
        }
    }

    @Override
    public void onHide() {
        if(freeAlbumPopWindow != null){
            freeAlbumPopWindow.dismiss();
            freeAlbumPopWindow = null;
        }
    }

    /**
     * 尝试显示登录弹窗
     */
    public boolean tryShowPopWindow(){
        // The popup is considered only in a PlayerActivity on the main thread, when the player's
        // fromType is neither 8 nor 9, and when the panel is neither in mini mode nor in
        // picture-in-picture. Logged-in users never see it.
        if (activity instanceof PlayerActivity && Looper.myLooper()  == Looper.getMainLooper() && PlayerDataManager.getInstance().getPlayerUIConfig(playerId).getFromType() != 8 && PlayerDataManager.getInstance().getPlayerUIConfig(playerId).getFromType() != 9 && PanelMsgUIMgr.getPanelUIStatus() != PanelMsgUIMgr.PanelUIStatusType.StsMiniShow && PanelMsgUIMgr.getPanelUIStatus() != PanelMsgUIMgr.PanelUIStatusType.StsInPip) {
            if (CartoonPassportUtils.isLoggedIn()) {
                return false;
            }
            // A missing first_start_time defaults to now and so counts as the same day. On a new
            // day the time is restored and the counter reset to 0.
            boolean isSameDay = app.util6.DateUtils2.isSameDay(PrefsStore.getLong(AppContext.getContext(), "first_start_time", System.currentTimeMillis()));
            if (!isSameDay){
                long tempTime = System.currentTimeMillis();
                PrefsStore.put(AppContext.getContext(),"first_start_time",tempTime);
                updateShowCount(true);
            }
            // shouldShowLogin bumps the counter each time it is called, so every qualifying show
            // counts, whether or not the popup appears.
            boolean shouldShowLogin = shouldShowLogin();
            if (shouldShowLogin){
                if (freeAlbumPopWindow == null){
                    freeAlbumPopWindow = new FreeAlbumPopWindow(activity,getStatistics());
                }
                // A popup already showing is not reloaded, yet the method still returns true so no
                // toast follows.
                if (!freeAlbumPopWindow.isShowing()) {
                    freeAlbumPopWindow.loadAlbum(playerId);
                    freeAlbumPopWindow.showAsDropDown(activity.findViewById(R.id.mainContainer));
                }
            }
            return shouldShowLogin;
        } else {
            return false;
        }

    }

    /**
     * Increments first, then compares. A max of -1, the default when none is stored, never shows
     * the popup. With max 2 the counts 1 and 2 do not show it; count 3 and later do.
     */
    private static boolean shouldShowLogin() {
        // 每次显示前都要更新显示次数
        MessageImplVIPBuyUI.updateShowCount(false);
        int defaultMax = MessageImplVIPBuyUI.getMaxShowCount();
        // 没有指定最大显示次数, 不能进行处理显示逻辑
        boolean result = -1 == defaultMax ? false :  MessageImplVIPBuyUI.getShowCount()> defaultMax;
        return result;
    }

    /**
     * 更新当前显示次数
     */
    private static synchronized void updateShowCount(boolean reset) {
        // 记录当前已显示次数
        if (reset){
            // A reset writes 0; otherwise the stored value is read, incremented and written back.
            // Class-level synchronization keeps two callers in this class from writing the same
            // count.
            PrefsStore.put(AppContext.getContext(), "key_num_already_show_vip_login", 0);
        } else {
            int showCount = PrefsStore.getInt(AppContext.getContext(), "key_num_already_show_vip_login", 0);
            PrefsStore.put(AppContext.getContext(), "key_num_already_show_vip_login", ++showCount);
        }
    }


    /**
     * 获取当前显示次数
     */
    private static synchronized int getShowCount() {
        // Returns 0 when nothing is stored yet.
        return PrefsStore.getInt(AppContext.getContext(), "key_num_already_show_vip_login", 0);
    }


    /**
     * 获取默认已登录最大显示次数
     */
    private static int getMaxShowCount() {
        // -1 means no maximum is stored; this class only reads the key and never writes it.
        return PrefsStore.getInt(AppContext.getContext(), "key_num_def_max_show_vip_login", -1);
    }


    private void loadBannerData() {
        // URL is the API base, the common_resource path, the default parameters, then
        // "&location_type=36". The request is keyed by this object's hashCode.
        HttpRequest request = new HttpRequest<String>();
        StringBuffer stringBuffer = new StringBuffer(CartoonApi.baseUrl());
        stringBuffer.append("views_bus/3.0/cartoon/common_resource");
        UrlParamBuilder.appendDefaultParams(stringBuffer);
        stringBuffer.append("&").append("location_type").append("=").append(36);
        request.setUrl(stringBuffer.toString());
        request.prepare();

        HttpManager.getInstance().sendRequest(hashCode(), request, new HttpCallback<String>() {
            @Override
            public void onSuccess(int statusCode, String response) {
                parseBannerResponse(statusCode, response);
            }

            @Override
            public void onFail(int statusCode, Object response) {
                // Fallback: a single page with the "defaultImg" sentinel and no rpage, which
                // createView turns into the default background.
                List<VipBannerData.CommonResourceDTO> pages = new ArrayList<>();
                VipBannerData.CommonResourceDTO resource = new VipBannerData.CommonResourceDTO();
                resource.setDefImg_webp("defaultImg");
                resource.setRpage(null);
                pages.add(resource);
                banner.setPages(pages);
            }

            protected void parseBannerResponse(int statusCode, String response) {
                // An empty body, a code other than "0", no items, or a JSON error all end in
                // onFail and the default page. optString returns an empty string for a missing
                // code, which also fails.
                if (TextUtils.isEmpty(response)) {
                    onFail(-1, response);
                    return;
                }
                try {
                    JSONObject object = new JSONObject(response);
                    String code = object.optString("code");
                    if (code == null || !code.equals("0")) {
                        onFail(-1, null);
                        return;
                    }
                    Gson gson = new Gson();
                    VipBannerData bannerData = gson.fromJson(response, VipBannerData.class);
                    commonResources = bannerData.getCommonResource();
                    if (commonResources == null || commonResources.size() <= 0) {
                        onFail(-1, null);
                        return;
                    }
                    // The indicator and page transformer are set only for more than one item; a
                    // single page shows without them.
                    if (commonResources.size() > 1) {
                        indicator.setIndicatorCount(commonResources.size());
                        banner.setIndicator(indicator.setNormalColor(Color.parseColor("#66000000")).setIndicatorStyle(1).setSelectedColor(Color.parseColor("#CCFFFFFF")).setSpacing(1.5f).setRadius(2), false).setPageTransformer(true, new BannerPageTransformer());
                    }

                    banner.setPages(commonResources);
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFail(-1, null);
                }
            }
        });
    }



}
