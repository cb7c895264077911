/*
 * Popup that lists phone area-code regions, with a frequent group first, the rest sorted by first
 * letter, and a side index bar. The constructor inflates the layout, configures the window, then
 * builds the list and starts loading. Data comes from the cached JSON in PassportPrefs when it is
 * under an hour old, and otherwise from PassportAuthApi.fetchAreaCodes. Parse errors, failures and
 * empty results fall back to the bundled list. Every path ends in updateRegions, which rebuilds
 * the combined list, the adapter data and the index letters.
 */
package app.region;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.passportsdk.bean.Region;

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
import org.velreren.video.router.widget.CircleLoadingView;

import app.areacode.RegionAdapter;
import app.areacode.RegionDecoration;
import app.passport.finger.RegionCallback;
import app.passport2.PassportBridge;
import passport.auth.PassportAuthApi;
import passport.parser.RegionListParser;
import passport.util.PBUtils;
import passport.util.PassportPrefs;
import psdk.view.PadIndexBar;

public class RegionSelectPopup extends PopupWindow {

    /**
     * Parallel to areaLetters and to the bundled name array read in showDefaultRegions; index i is
     * used in all three, so that array must have no more than four entries.
     */
    public static final String[] areaCodes = {"86", "886", "852", "853"};
    public static final String[] areaLetters = {"Z", "T", "X", "A"};

    private RecyclerView recyclerView;
    private PadIndexBar indexBar;
    private LinearLayoutManager layoutManager;
    private RegionAdapter adapter;
    private List<Region> regions;
    private List<Region> localRegions;
    private List<Region> areaRegions;
    private TreeSet<String> letterSet;
    private View contentView;
    private CircleLoadingView loadingView;
    private Activity activity;
    /**
     * Area type sent with the remote fetch; it defaults to 1 and may be overridden by
     * KEY_AREA_TYPE in the bundle.
     */
    public int areaType = 1;

    public RegionSelectPopup(Activity context, RegionSelectListener listener, Bundle bundle) {
        this.activity = context;
        // Must run first, because setupPopup and setupList both use the views it inflates.
        initViews(context);
        setupPopup();
        setupList(listener, bundle);
    }

    private boolean isCacheValid() {
        long time = PassportPrefs.getAreaCodeMsgRecordTime();
        //更新时间不可超过1小时
        if (System.currentTimeMillis() - time > 1 * 60 * 60 * 1000) {
            return false;
        }
        // A fresh timestamp with no stored message also counts as invalid.
        return !PBUtils.isNullOrEmpty(PassportPrefs.getAreaCodeMsg());
    }

    private void initViews(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.msg_verify_locale_select, null);
        indexBar = (PadIndexBar) contentView.findViewById(R.id.locale_side_indexbar);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.locale_side_recycleView);
        loadingView = (CircleLoadingView) contentView.findViewById(R.id.pad_area_code_loading);
        // Stays hidden until a remote fetch is in progress.
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Fallback list built from the bundled region names; the first entry goes into the frequent group.
     */
    private void showDefaultRegions() {
        String[] areaCodeNames = activity.getResources().getStringArray(R.array.psdk_phone_register_region_name);
        // Appends to the current lists: index 0 becomes the single frequent entry, and the rest go
        // to the letter-sorted section.
        for (int i = 0; i < areaCodeNames.length; i++) {
            if (0 == i) {
                Region region = new Region(areaCodeNames[i], areaCodes[i], areaLetters[i].toUpperCase(Locale.getDefault()));
                region.regionFirstLetters = "常";
                localRegions.add(region);
            } else {
                Region region = new Region(areaCodeNames[i], areaCodes[i], areaLetters[i].toUpperCase(Locale.getDefault()));
                areaRegions.add(region);
            }
        }
        updateRegions(localRegions, areaRegions);
    }

    private void setupList(RegionSelectListener listener, Bundle bundle) {
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        indexBar.setmLayoutManager(layoutManager);

        // The lists are created before loading because every load path, including
        // showDefaultRegions, adds to them.
        regions = new ArrayList<>();
        localRegions = new ArrayList<>();
        areaRegions = new ArrayList<>();
        letterSet = new TreeSet<>();

        adapter = new RegionAdapter(activity, listener);
        recyclerView.setAdapter(adapter);

        if (bundle != null) {
            // Read before loading because loadRemoteRegions passes it to the fetch; a null bundle
            // keeps 1.
            areaType = PBUtils.getIntSafe(bundle, "KEY_AREA_TYPE", 1);
        }

        if (isCacheValid()) {
            loadLocalRegions();
        } else {
            loadRemoteRegions();
        }
    }

    private void loadLocalRegions() {
        String areaCodeJson = PassportPrefs.getAreaCodeMsg();
        try {
            JSONObject areaCodeJsonObj = new JSONObject(areaCodeJson);
            Map<String, List<Region>> areaCodeMap = new RegionListParser(true).parse(areaCodeJsonObj);
            applyRemoteRegions(areaCodeMap);
        } catch (JSONException e) {
            e.printStackTrace();
            // Malformed cached JSON falls back to the bundled list instead of fetching.
            showDefaultRegions();
        }
    }

    private void loadRemoteRegions() {
        Context context = PassportBridge.getContext();

        if (!PBUtils.isFlagEnabledInSp(context)) {
            // With the flag off, nothing loads and no fallback runs, so the list stays empty.
            return;
        }

        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }

        // Both outcomes hide the spinner before filling the list.
        RegionCallback callback = new RegionCallback() {

            @Override
            public void onFailed() {
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                showDefaultRegions();
            }

            @Override
            public void onSuccess(Map<String, List<Region>> map) {
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                applyRemoteRegions(map);
            }
        };

        PassportAuthApi.fetchAreaCodes(areaType, callback);
    }

    private void applyRemoteRegions(Map<String, List<Region>> map) {
        // Expects lists under "areas" and "local". A null or empty map uses the bundled list,
        // while a map lacking both keys leaves the current lists in place.
        if (null != map && map.size() >= 1) {
            List<Region> areaRegions = map.get("areas");
            List<Region> localRegions = map.get("local");

            if (localRegions != null && localRegions.size() > 0) {
                for (Region region : localRegions) {
                    if (null != region) {
                        // Tagging local entries with the frequent label groups them under the
                        // first index entry.
                        region.regionFirstLetters = "常";
                    }
                }
            }
            updateRegions(localRegions, areaRegions);
        } else {
            showDefaultRegions();
        }
    }


    @SuppressLint("InlinedApi")
    private void setupPopup() {
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        // a tap released above the list closes the popup
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int bottom = contentView.findViewById(R.id.locale_side_recycleView).getTop();
                int y = (int) event.getY();
                // With the list's top at 120 px, releasing at y 80 dismisses and releasing at y
                // 200 does not; every event is consumed either way.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < bottom) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    public void updateRegions(List<Region> localRegions, List<Region> areaRegions) {
        // Null or empty arguments keep the previous lists, so a result carrying only one part
        // updates only that part.
        if (localRegions != null && localRegions.size() > 0) {
            this.localRegions = localRegions;
        }

        if (areaRegions != null && areaRegions.size() > 0) {
            this.areaRegions = areaRegions;
        }

        if (null != this.areaRegions) {
            // letterSet is a TreeSet, so letters accumulate deduplicated and sorted.
            for (Region region : this.areaRegions) {
                String letter = region.regionFirstLetters;
                letterSet.add(letter);
            }
        }

        regions.clear();
        // this.localRegions is never null here, because a null argument keeps the earlier list.
        regions.addAll(this.localRegions);
        if (null != this.areaRegions) {
            // Sorts area regions in place by String.compareTo of their first letters, matching the
            // order of the index letters.
            Collections.sort(this.areaRegions, new Comparator<Region>() {
                @Override
                public int compare(Region lhs, Region rhs) {
                    return lhs.regionFirstLetters.compareTo(rhs.regionFirstLetters);
                }
            });
            regions.addAll(this.areaRegions);
        }

        RegionDecoration decoration = new RegionDecoration(activity, regions, this.localRegions);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);
        adapter.setRegions(regions);

        ArrayList<String> stringList = new ArrayList<>();
        stringList.add("常");
        stringList.addAll(letterSet);
        // Index entries are the frequent label followed by the sorted letters, for example the
        // label then A, T, X when the bundled list is shown.
        indexBar.setmSourceDatas(regions, this.localRegions, new ArrayList<>(stringList));
        indexBar.invalidate();
    }

    public interface RegionSelectListener {
        void onRegionSelected(Region region);
    }
}
