/*
 * Shows a list of phone area codes in one of three page styles, chosen by the KEY_STYLE extra.
 * onCreate builds the layout for that style. initView then wires the views and creates the lists,
 * initDefaultData fills the four built-in regions, and loadData gets regions from a cached JSON
 * string or from the network. Both sources end in onLoadDate, which picks the local, hot and other
 * region lists, falling back to the built-in ones, and passes them to initNetData. initNetData
 * joins them into mItems, which the adapter, the header decoration and the side IndexBar share
 * along with mCustomRegion and the sorted section letters.
 */
package org.velreren.android.video.ui.account.areacode;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.passportsdk.bean.Region;
import com.iqiyi.passportsdk.utils.PassportEnv;
import com.iqiyi.passportsdk.utils.StatusBarHelper;
import com.iqiyi.pui.util.PBUIHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.base.PBActivity;

import passport.ui2.AreaCodeAdapter;
import passport.ui2.RegionHeaderDecoration;
import psdk.view.IndexBar;
import psdk.view.PTB;
import passport.auth.PassportAuthApi;
import app.passport.finger.RegionCallback;
import app.passport2.PassportBridge;
import passport.parser.RegionListParser;
import theme.ThemeConfig;
import theme.ThemeManager;
import passport.util.PBUtils;
import passport.util.PassportPrefs;

public class AreaCodeListActivity extends PBActivity implements View.OnClickListener {
    public static final String KEY_STYLE = "KEY_STYLE";
    public static final String KEY_AREA_TYPE = "KEY_AREA_TYPE";
    public static final int STYLE_LITE = 1;
    public static final int STYLE_LITE_LANDSPACE = 2;
    /**
     * Values for the KEY_AREA_TYPE extra. onCreate defaults to AREA_LOGIN and passes the chosen
     * value unchanged to fetchAreaCodes.
     */
    public static final int AREA_LOGIN = 1;
    public static final int AREA_FOR_REAL_NAME = 2;
    public static final int AREA_BIND_PHONE = 3;
    public static final int AREA_VERIFY_PHONE = 4;
    private boolean isLitePage;
    private RecyclerView mRV;
    private IndexBar mIndexBar;
    private RelativeLayout mErrorLayout;
    private RelativeLayout mNotNetWorkLayout;

    private List<Region> mDefaultRegion;
    private List<Region> mItems;

    /**
     * Filled by onLoadDate. The three lists are shown in mItems in this order: local, then hot
     * (mCustomRegion), then the sorted others.
     */
    private List<Region> mLocalRegion;
    private List<Region> mOtherRegions;
    private List<Region> mCustomRegion;
    /**
     * Distinct first-letter keys of mOtherRegions. The TreeSet keeps them sorted for the IndexBar.
     */
    private TreeSet<String> mSections;
    private AreaCodeAdapter adapter;
    private int mUserType;

    /**
     * These two arrays are index-aligned with each other and with the
     * psdk_phone_register_region_name resource. Entry i of each builds one built-in Region in
     * initDefaultData, so the resource must have no more than these four entries.
     */
    public static final String[] DEFAULT_REGION_CODE = new String[] {"86", "886", "852", "853"};
    public static final String[] DEFAULT_LETTERS = new String[] {"zhongguodalu", "taiwan", "xianggang", "aomen"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0, which is what a missing extra gives, selects the full-page layout. STYLE_LITE
        // and STYLE_LITE_LANDSPACE select the lite layouts.
        int style = PBUtils.getIntExtraSafe(getIntent(), KEY_STYLE, 0);
        if (style == STYLE_LITE) {
            PBUtils.openFirstPage(this);
            onLiteCreate();
            setContentView(R.layout.psdk_lite_areacode);
            isLitePage = true;
            if (PBUIHelper.isFoldDeviceUi(this) && PBUIHelper.isFoldDeviceOpen(this)) {
                // Deferred with post, so the fold background and margins are applied after the
                // view has been attached.
                findViewById(R.id.rl_lite_areacode).post(()->{
                    setFoldAreaBg(true);
                    setOldFoldType(STYLE_LITE);
                });
            } else {
                PBUIHelper.setLiteBgWithTopRound(findViewById(R.id.rl_lite_areacode), PBUtils.dipToPx(8));
            }
        } else if (style == STYLE_LITE_LANDSPACE) {
            setTheme(R.style.psdk_lite_fullscreen);
            PBUtils.openSixthPage(this);
            setContentView(R.layout.psdk_lite_areacode_landscape);
            isLitePage = true;
        } else {
            PBUtils.openFirstPage(this);
            setContentView(R.layout.psdk_overseas_register);
            isLitePage = false;
            StatusBarHelper.registerWithMask(this, R.id.status_bar_mask);
        }
        mUserType = PBUtils.getIntExtraSafe(getIntent(), KEY_AREA_TYPE, AREA_LOGIN);
        // Order matters: initView creates mDefaultRegion and the other lists that initDefaultData
        // and loadData fill. loadData can reach initNetData synchronously when the cache is used.
        initView();
        initDefaultData();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors onCreate. STYLE_LITE registered through onLiteCreate and the full page through
        // registerWithMask. The landscape lite style registered nothing, so nothing is
        // unregistered for it.
        if (PBUtils.getIntExtraSafe(getIntent(), KEY_STYLE, 0) == STYLE_LITE) {
            onLiteDestroy();
            return;
        }
        if (!isLitePage) {
            StatusBarHelper.unregister(this);
        }
    }

    private void onLiteCreate() {
        StatusBarHelper.register(this);
        PassportBridge.getConfigApi().getLifecycleListener().onActivityCreate(this);
    }

    private void onLiteDestroy() {
        StatusBarHelper.unregister(this);
        PassportBridge.getConfigApi().getLifecycleListener().onActivityDestroy(this);
    }

    private void loadData() {
        // The cached response is used only when it is fresh. A JSONException falls through to the
        // network path below instead of failing.
        if (checkLocalDataAvailable()) {
            String data = PassportPrefs.getAreaCodeMsg();
            try {
                JSONObject jsonObject = new JSONObject(data);
                onLoadDate(new RegionListParser(true).parse(jsonObject));
                return;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // When this flag is off, only the no-network layout is shown and no request is made.
        // Tapping that layout retries through onClick.
        if (!PBUtils.isFlagEnabledInSp(PassportBridge.getContext())) {
            mRV.setVisibility(View.GONE);
            mErrorLayout.setVisibility(View.GONE);
            mNotNetWorkLayout.setVisibility(View.VISIBLE);
            return;
        }

        showLoginLoadingBar(getString(R.string.psdk_loading_wait));
        RegionCallback callback = new RegionCallback() {
            @Override
            public void onSuccess(Map<String, List<Region>> map) {
                onLoadDate(map);
            }

            @Override
            public void onFailed() {
                // A failed fetch still renders the list, using the built-in regions (see
                // onLoadDate).
                onLoadDate(null);
            }
        };
        PassportAuthApi.fetchAreaCodes(mUserType, callback);
    }

    private boolean checkLocalDataAvailable() {
        // The cache counts as fresh when it was saved at most 3600 * 1000 ms ago and is non-empty.
        // For example, data saved 1,800,000 ms earlier passes; data saved 4,000,000 ms earlier
        // forces a fetch.
        final long ONE_DAY_LONG = 3600 * 1000;
        long lastTime   = PassportPrefs.getAreaCodeMsgRecordTime();
        long now        = System.currentTimeMillis();
        long gap        = now - lastTime;
        if (gap > ONE_DAY_LONG) {
            return false;
        }
        String strCached = PassportPrefs.getAreaCodeMsg();
        return !PBUtils.isNullOrEmpty(strCached);
    }

    private void onLoadDate(Map<String, List<Region>> map) {
        // A null or empty map makes the local section show only the first built-in region, while
        // the hot section reuses all four built-ins. mOtherRegions is left as it was, which is
        // null on first load.
        if (map == null || map.size() < 1){
            mLocalRegion = new ArrayList<>();
            if (mDefaultRegion == null)
                mDefaultRegion = new ArrayList<>();
            if (mDefaultRegion.size() > 0)
                mLocalRegion.add(mDefaultRegion.get(0));
            mCustomRegion = mDefaultRegion;
        } else {
            mLocalRegion = map.get("local");
            mOtherRegions = map.get("areas");
            mCustomRegion = map.get("hotareas");
        }
        initNetData();
    }

    private void initDefaultData() {
        String[] defaultRegionName = getResources().getStringArray(R.array.psdk_phone_register_region_name);
        for (int i = 0; i < defaultRegionName.length; i++) {
            Region region = new Region(defaultRegionName[i], DEFAULT_REGION_CODE[i], DEFAULT_LETTERS[i].toUpperCase(Locale.getDefault()));
            mDefaultRegion.add(region);
        }
    }


    private void initView() {
        mRV = findViewById(R.id.rv);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRV.setLayoutManager(layoutManager);
        final TextView mDialogTextView = findViewById(R.id.tvSideBarHint);
        mIndexBar = findViewById(R.id.indexBar);
        ThemeConfig themeConfig = ThemeManager.getInstance().getThemeConfig();
        String color = isLitePage ? themeConfig.litePageBgColor : themeConfig.pageBgColor;
        mIndexBar.setBackgroundColor(PBUtils.parseColor(color));
        mIndexBar.setIsLite(isLitePage).setmPressedShowTextView(mDialogTextView)//设置HintTextView
                .setmLayoutManager(layoutManager);//设置RecyclerView的LayoutManager

        mErrorLayout = findViewById(R.id.phone_overseas_register_error_layout);
        mErrorLayout.setOnClickListener(this);

        PTB ptb = findViewById(R.id.phoneTitleLayout);
        ptb.getLeftBackImgView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (PassportEnv.isLargeFontMode() && isLitePage) {
            ptb.changeLiteSize();
        }
        mNotNetWorkLayout = findViewById(R.id.phone_overseas_register_not_network_layout);
        mNotNetWorkLayout.setOnClickListener(this);

        mDefaultRegion = new ArrayList<>();
        mItems = new ArrayList<>();
        mCustomRegion = new ArrayList<>();
        mSections = new TreeSet<>();
        adapter = new AreaCodeAdapter(this);

        int pageBgColor = PBUtils.parseColor(isLitePage ? themeConfig.litePageBgColor : themeConfig.pageBgColor);
        mRV.setBackgroundColor(pageBgColor);
        mIndexBar.setBackgroundColor(pageBgColor);
    }

    private void initNetData() {
        // Guards against calls made before initView has found the list view.
        if (mRV == null) {
            return;
        }

        mRV.setVisibility(View.VISIBLE);
        mErrorLayout.setVisibility(View.GONE);
        mNotNetWorkLayout.setVisibility(View.GONE);

        // Section letters come only from mOtherRegions. The local and hot entries reach the
        // IndexBar separately, through mCustomRegion.
        if (mOtherRegions != null) {
            for (Region objects : mOtherRegions) {
                String first = objects.regionFirstLetters;
                mSections.add(first);
            }
        }
        dismissLoadingBar();
        // mItems is appended to, not replaced, so its order is local, hot, then the sorted rest.
        // The decoration and the IndexBar receive mCustomRegion alongside it.
        mItems.addAll(mLocalRegion);
        mItems.addAll(mCustomRegion);

        if (mOtherRegions != null) {
            // Sorts by regionFirstLetters using String.compareTo, a case-sensitive lexical order
            // that matches the TreeSet order of mSections. As a result, the IndexBar letters
            // follow the list order.
            Collections.sort(mOtherRegions, new Comparator<Region>() {
                @Override
                public int compare(Region lhs, Region rhs) {
                    return lhs.regionFirstLetters.compareTo(rhs.regionFirstLetters);
                }
            });
            mItems.addAll(mOtherRegions);
        }

        RegionHeaderDecoration decoration = new RegionHeaderDecoration(this, mItems, mCustomRegion, isLitePage);
        mRV.addItemDecoration(decoration);
        mRV.setAdapter(adapter);
        adapter.setRegions(mItems);
        mIndexBar.setmSourceDatas(mItems, mCustomRegion, new ArrayList<String>(mSections));
        mIndexBar.invalidate();
    }

    @Override
    public void finish() {
        super.finish(0,0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The error layout and the no-network layout both retry the same load.
        if (id == R.id.phone_overseas_register_error_layout
                || id == R.id.phone_overseas_register_not_network_layout) {
            loadData();
        }
    }

    @Override
    protected void onFoldDeviceWindowChange() {
        int style = PBUtils.getIntExtraSafe(getIntent(), KEY_STYLE, 0);
        if (style == STYLE_LITE && PBUIHelper.isFoldDeviceUi(this)) {
            setFoldAreaBg(PBUIHelper.isFoldDeviceOpen(this));
        }
    }

    /**
     * 折叠屏适配 手机展开关闭背景
     * @param isOpen true:手机展开态 false:手机收起
     */
    private void setFoldAreaBg(boolean isOpen){
        // Radius in dp, used both for the corner rounding and for the bottom margins below.
        int radius = 8;
        if (isOpen) {
            PBUIHelper.setFoldBgWithAllRound(this, findViewById(R.id.rl_lite_areacode), PBUtils.dipToPx(radius));
        } else {
            PBUIHelper.resetFoldCloseBgWithTopRound(this, findViewById(R.id.rl_lite_areacode), PBUtils.dipToPx(radius));
        }

        RelativeLayout.LayoutParams rv_param = (RelativeLayout.LayoutParams) findViewById(R.id.mainContainer).getLayoutParams();
        // The open state leaves an 8 dp bottom gap under the list and the index bar, matching the
        // rounded bottom corners. The closed state sets both margins to 0.
        rv_param.bottomMargin = PBUtils.dipToPx(isOpen ? radius : 0);

        RelativeLayout.LayoutParams bar_param = (RelativeLayout.LayoutParams) findViewById(R.id.indexBar).getLayoutParams();
        bar_param.bottomMargin = PBUtils.dipToPx(isOpen ? radius : 0);
    }
}
