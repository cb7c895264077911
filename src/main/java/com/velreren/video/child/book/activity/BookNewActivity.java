/*
 * Hosts the picture-book section as four tabs (main, English level, tag filter and "my") in a
 * radio group, and applyIntent treats pageType as the child index. The launching intent's
 * "pagetype" extra picks the first tab. A tab click sets pageType and plays a click animation;
 * after the animation's duration, showSelectedFragment swaps in the matching fragment, reusing one
 * the fragment manager still holds under its class-name tag. A page ad is shown on window focus
 * unless AdCache.bookAdShown is already true, and touch-downs are passed on to the main fragment
 * while it is current.
 */
package com.velreren.video.child.book.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreren.video.child.app.AdCache;
import com.velreren.video.child.app.ShareManager;
import com.velreren.video.child.baseview.BaseNewActivity;
import com.velreren.video.child.baseview.BaseFragment;
import com.velreren.video.child.R;
import com.velreren.video.child.book.fragment.BookEngLevelFragment;
import com.velreren.video.child.book.fragment.BookMainFragment;
import com.velreren.video.child.book.fragment.BookMyFragment;
import com.velreren.video.child.book.fragment.BookTagFilterFragment;
import com.velreren.video.child.common.PreferenceUtils;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.res.BaseR;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.velreren.basecore.card.model.item._AD;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.EVENT;

public class BookNewActivity extends BaseNewActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Used both as this screen's page name and as the page tag given to the filter fragment.
     */
    private static String homeTag = "book_home";
    /**
     * Preference key for the "new" badge on the English tab; it defaults to true and is set false
     * when that tab is chosen while the badge is visible.
     */
    private static String engNewTagKey = "eng_new_tag";
    @BindView(R.id.book_container)
    FrameLayout bookContainer;
    @BindView(R.id.radio_main)
    RadioButton radioMain;
    @BindView(R.id.radio_eng)
    RadioButton radioEng;
    @BindView(R.id.radio_filter)
    RadioButton radioFilter;
    @BindView(R.id.radio_my)
    RadioButton radioMy;
    @BindView(R.id.radiogroup_by_type)
    RadioGroup radiogroupByType;
    @BindView(R.id.activity_secd_frl)
    RelativeLayout activitySecdFrl;
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.btn_search)
    TextView btnSearch;
    @BindView(R.id.ic_new)
    ImageView icNew;
    @BindView(R.id.fl_type)
    FrameLayout fl_type;
    /**
     * The fragment last shown by showSelectedFragment; dispatchTouchEvent reads it.
     */
    private BaseFragment currentFragment;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    /**
     * Tab index: 0 is main, 1 is English level, 2 is filter and 3 is my.
     */
    private int pageType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_new);
        ButterKnife.bind(this);
        fragmentManager = getSupportFragmentManager();
        // Replaced by a new transaction each time showSelectedFragment runs.
        fragmentTransaction = fragmentManager.beginTransaction();
        // Views must be bound before applyIntent, which reads the radio group.
        applyIntent();
        setPageName(homeTag);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The flag is set only after an ad is shown, so repeated focus gains show it at most once
        // while the flag stays true.
        if (hasFocus && !AdCache.bookAdShown) {
            showBookAd();
        }
    }

    private void showBookAd() {
        // Only the first ad in the list is used; a null or empty list shows nothing.
        final List<_AD> ads = AdCache.getAds(475);
        if (ads != null && ads.size() > 0) {
            _AD ad = ads.get(0);
            if (ad != null) {
                org.teldetix.video.view.PageAdView adView = new org.teldetix.video.view.PageAdView(this, ad, bookContainer, 0,
                        "book_second_part_ad", getBabelStatics());
                adView.show();
                AdCache.bookAdShown = true;
            }
        }
    }

    private void applyIntent() {
        final Intent extras = getIntent();
        if (extras != null) {
            // A missing extra yields 0, which is the main tab.
            pageType = extras.getIntExtra("pagetype", 0);
            RadioButton btn = (RadioButton) radiogroupByType.getChildAt(pageType);
            // The listener is detached before the button is checked, so this programmatic check
            // does not run onCheckedChanged and its animation; setupTabIcons attaches it again
            // afterwards.
            radiogroupByType.setOnCheckedChangeListener(null);
            btn.setChecked(true);
            // On this path the fragment is shown at once, with no tab animation.
            showSelectedFragment();
        }
        // Runs on every applyIntent, including calls from onNewIntent, and attaches the
        // checked-change listener again each time.
        setupTabIcons();
    }

    private void setupTabIcons() {
        // Each icon's bounds are set to a tab_icon_size square because setCompoundDrawables draws
        // a drawable at the bounds it already has.
        Drawable mainTab = getResources().getDrawable(R.drawable.tab_main);
        mainTab.setBounds(0, 0, getResources().getDimensionPixelOffset(R.dimen.tab_icon_size),
                getResources().getDimensionPixelOffset(R.dimen.tab_icon_size));
        radioMain.setCompoundDrawables(null, mainTab, null, null);

        Drawable engTab = getResources().getDrawable(R.drawable.tab_eng);
        engTab.setBounds(0, 0, getResources().getDimensionPixelOffset(R.dimen.tab_icon_size),
                getResources().getDimensionPixelOffset(R.dimen.tab_icon_size));
        radioEng.setCompoundDrawables(null, engTab, null, null);

        Drawable filterTab = getResources().getDrawable(R.drawable.tab_filter);
        filterTab.setBounds(0, 0, getResources().getDimensionPixelOffset(R.dimen.tab_icon_size),
                getResources().getDimensionPixelOffset(R.dimen.tab_icon_size));
        radioFilter.setCompoundDrawables(null, filterTab, null, null);

        Drawable mineTab = getResources().getDrawable(R.drawable.tab_my);
        mineTab.setBounds(0, 0, getResources().getDimensionPixelOffset(R.dimen.tab_icon_size),
                getResources().getDimensionPixelOffset(R.dimen.tab_icon_size));
        radioMy.setCompoundDrawables(null, mineTab, null, null);
        radiogroupByType.setOnCheckedChangeListener(this);

        Drawable searchTab = getResources().getDrawable(R.drawable.search_icon);
        searchTab.setBounds(0, 0, getResources().getDimensionPixelOffset(R.dimen.search_icon_size),
                getResources().getDimensionPixelOffset(R.dimen.search_icon_size));
        btnSearch.setCompoundDrawables(searchTab, null, null, null);
        // Because the default is true, the badge shows until the English tab is first selected.
        boolean showNewTag = (boolean) PreferenceUtils.get(getApplicationContext(), engNewTagKey, true);
        icNew.setVisibility(showNewTag ? View.VISIBLE : View.GONE);
    }

    /**
     * Picks the fragment by pageType, looking it up first by its simple class name. Tab-specific
     * arguments go only into a newly created fragment; a fragment found by tag keeps an empty
     * bundle.
     */
    final void showSelectedFragment() {
        BaseFragment fragment = null;
        fragmentTransaction = fragmentManager.beginTransaction();
        Bundle arguments = new Bundle();
        // A pageType outside 0–3 leaves fragment null, and the method returns with nothing
        // changed.
        switch (pageType) {
            case 3:
                fragment = (BaseFragment) fragmentManager.findFragmentByTag(BookMyFragment.class.getSimpleName());
                if (fragment == null) {
                    fragment = new BookMyFragment();
                    arguments.putBoolean("BookMyFragment", true);
                    arguments.putInt("pagetype", 3);
                }
                break;
            case 0:
                fragment = (BaseFragment) fragmentManager.findFragmentByTag(BookMainFragment.class.getSimpleName());
                if (fragment == null) {
                    fragment = new BookMainFragment();
                }
                break;
            case 2://filter
                fragment = (BaseFragment) fragmentManager.findFragmentByTag(BookTagFilterFragment.class.getSimpleName());
                if (fragment == null) {
                    fragment = new BookTagFilterFragment();
                    ((BookTagFilterFragment) fragment).setColors(getThemeColors());
                    ((BookTagFilterFragment) fragment).setPageTag(homeTag);
                    arguments.putString("tag_type", "pb");
                    // Passes the dimension resource id, not a pixel size.
                    arguments.putInt("topMargin", R.dimen.filter_top_margin);
                }
                 break;
            case 1:
                fragment = (BaseFragment) fragmentManager.findFragmentByTag(BookEngLevelFragment.class.getSimpleName());
                if (fragment == null) {
                    fragment = new BookEngLevelFragment();
                }
        }
        if (fragment == null) {
            return;
        }
        // setArguments can throw once the fragment's state is saved; the exception is logged and
        // the swap continues.
        if (fragment != null && !fragment.isAdded() && !fragment.isVisible()) {
            try {
                fragment.setArguments(arguments);
            } catch (Exception e) {
                com.iqiyi.pushsdk.log.PushLog.d("BookNewActivity", "error fragment is:" + fragment.getClass().getSimpleName());
            }
        }
        // Set before the transaction, so touch routing follows the new tab.
        currentFragment = fragment;
        // The simple class name passed here is the same string the lookups above search by, so a
        // later visit can find this fragment.
        fragmentTransaction.b(R.id.activity_secd_frl, fragment, fragment.getClass().getSimpleName());
        fragmentTransaction.j();
        // An IllegalArgumentException from this call is printed and ignored.
        try {
            fragmentTransaction.c();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent runs first so that getIntent inside applyIntent reads the new intent's
        // pagetype.
        setIntent(intent);
        applyIntent();
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Each branch only records pageType and hides search; the fragment swap waits for
        // animateTab.
        if (i == R.id.radio_main) {
            pageType = 0;
            btnSearch.setVisibility(View.GONE);
            animateTab(radioMain);
        } else if (i == R.id.radio_eng) {
            pageType = 1;
            btnSearch.setVisibility(View.GONE);
            // Saving false to the preference keeps the badge hidden on later launches as well.
            if (icNew.getVisibility() == View.VISIBLE) {
                PreferenceUtils.put(getApplicationContext(), engNewTagKey, false);
                icNew.setVisibility(View.GONE);
            }
            animateTab(radioEng);
        } else if (i == R.id.radio_filter) {
            pageType = 2;
            btnSearch.setVisibility(View.GONE);
            animateTab(radioFilter);
        }  else if (i == R.id.radio_my) {
            pageType = 3;
            btnSearch.setVisibility(View.GONE);
            animateTab(radioMy);
        }
    }

    /**
     * Delays the swap by the animation's duration. For example, with a 200 ms animation,
     * showSelectedFragment runs 200 ms after the click.
     */
    private void animateTab(View view) {
        final Animation animation = AnimationUtils.loadAnimation(this, BaseR.AnimIds.tab_click);
        view.startAnimation(animation);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                // pageType is read when this runs, so if a second tab is clicked within the delay,
                // both posted runs show the later tab.
                showSelectedFragment();
            }
        }, animation.getDuration());
    }

    @OnClick
    public void onClick(final View v) {
        // Back goes to onBackClick; search dispatches the event first and then sends a click
        // pingback.
        if (v.getId() == R.id.btn_back) {
            onBackClick(v);
        } else if (v.getId() == R.id.btn_search) {
            launchBabelEvent();
            // Sent only for search clicks, under the search label.
            PingbackSender.send(PingbackSender.buildClick(getBabelStatics(), "book_category_search"));
        }
    }

    /**
     * Dispatches a click through ShareManager as if a card carrying this event had been tapped; it
     * passes a new BabelStatics rather than this page's getBabelStatics().
     */
    private void launchBabelEvent() {
        _B babel = new _B();
        babel.click_event = new EVENT();
        babel.click_event.type = 107;
        EVENT.Data data = new EVENT.Data();
        data.open_type = 2;
        babel.click_event.data = data;
        ShareManager.getInstance().dispatchClick(this, babel, new BabelStatics());
    }

    /**
     * The map values are resource ids, not resolved color values.
     */
    public Map<String, Integer> getThemeColors() {
        Map<String, Integer> colors = new HashMap<>();
        colors.put("button_selected_color", R.layout.button_selected_color);
        colors.put("tag_panel_color", R.color.tag_panel_color);
        colors.put("little_panel_color", R.color.little_panel_color);
        return colors;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is forwarded, and only while the main fragment is current; every event
        // still goes through normal dispatch afterwards.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (currentFragment instanceof BookMainFragment) {
                ((BookMainFragment) currentFragment).dispatchAgeSelectTouch(event);
            }
        }
        return super.dispatchTouchEvent(event);
    }

}
