/*
 * Wires the search screen's views into fields of a SearchActivity and sends taps on eight of them
 * to that activity's onClick(View). The constructor runs once per inflated layout. For each id it
 * looks the view up under the given root, casts it to the field's type and stores it on the
 * activity. For clickable views it also keeps the raw View here and attaches a debouncing
 * listener. unbind() reverses all of this and works only once, because the nulled target makes a
 * second call throw.
 */
package com.velreren.video.child.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class SearchActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled; it is null once unbind() has run, which is how a repeated
     * unbind() is detected.
     */
    private SearchActivity target;
    /**
     * The eight View fields hold the same objects stored on the activity. They are kept here
     * because unbind() nulls the activity's fields before it detaches listeners, and it still
     * needs a handle on each clickable view.
     */
    private View backImgView;
    private View filterTxtView;
    private View searchResultFilterBtnView;
    private View searchEditView;
    private View searchImgView;
    private View searchVoiceImgView;
    private View keywordsLayoutView;
    private View adsFloatImgView;

    /**
     * The root view must contain every id looked up below. The activity parameter is final because
     * each anonymous listener captures it.
     */
    public SearchActivity_ViewBinding(final SearchActivity searchActivity, View view) {
        this.target = searchActivity;
        // Fetched as a plain View first, so the same reference can be cast into the typed activity
        // field and also kept in backImgView for unbind().
        View backImg = ViewFinder.findRequiredView(view, R.id.btn_back, "field 'mBackImg' and method 'onClick'");
        searchActivity.backButton = ViewFinder.castView(backImg, R.id.btn_back, "field 'mBackImg'", ImageView.class);
        this.backImgView = backImg;
        // DebouncingOnClickListener passes a tap to doClick only while its shared enabled flag is
        // set, and re-enables it on a later main-thread pass. A rapid double tap on this view, or
        // on any other bound view, therefore yields one onClick call.
        backImg.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every clickable view funnels into the same onClick, which receives the tapped
                // view v and so must branch on it.
                searchActivity.onClick(v);
            }
        });
        // Views with no click handler are found and typed in one call and are not kept on this
        // object, since unbind() only needs to null the activity field.
        searchActivity.titleLayout = ViewFinder.findRequiredViewAsType(view, R.id.top_layout, "field 'mTopLayout'", RelativeLayout.class);
        View filterTxt = ViewFinder.findRequiredView(view, R.id.tv_filter, "field 'mFilterTxt' and method 'onClick'");
        searchActivity.filterButton = ViewFinder.castView(filterTxt, R.id.tv_filter, "field 'mFilterTxt'", FontTextView.class);
        this.filterTxtView = filterTxt;
        filterTxt.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                searchActivity.onClick(v);
            }
        });
        View searchResultFilterBtn = ViewFinder.findRequiredView(view, R.id.search_result_filter_btn, "field 'mSearchResultFilterBtn' and method 'onClick'");
        searchActivity.filterDropButton = ViewFinder.castView(searchResultFilterBtn, R.id.search_result_filter_btn, "field 'mSearchResultFilterBtn'", FontTextView.class);
        this.searchResultFilterBtnView = searchResultFilterBtn;
        searchResultFilterBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                searchActivity.onClick(v);
            }
        });
        View searchEdit = ViewFinder.findRequiredView(view, R.id.search_edit, "field 'mSearchEditxt' and method 'onClick'");
        searchActivity.searchInput = ViewFinder.castView(searchEdit, R.id.search_edit, "field 'mSearchEditxt'", EditText.class);
        this.searchEditView = searchEdit;
        searchEdit.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                searchActivity.onClick(v);
            }
        });
        View searchImg = ViewFinder.findRequiredView(view, R.id.search_img, "field 'mSearchImg' and method 'onClick'");
        searchActivity.addButton = ViewFinder.castView(searchImg, R.id.search_img, "field 'mSearchImg'", ImageView.class);
        this.searchImgView = searchImg;
        searchImg.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                searchActivity.onClick(v);
            }
        });
        View searchVoiceImg = ViewFinder.findRequiredView(view, R.id.search_voice_img, "field 'mSearchVoiceImg' and method 'onClick'");
        searchActivity.voiceButton = ViewFinder.castView(searchVoiceImg, R.id.search_voice_img, "field 'mSearchVoiceImg'", FrescoImageView.class);
        this.searchVoiceImgView = searchVoiceImg;
        searchVoiceImg.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                searchActivity.onClick(v);
            }
        });
        searchActivity.fragmentContainer = ViewFinder.findRequiredViewAsType(view, R.id.layout_rec_content, "field 'rec_content'", RelativeLayout.class);
        searchActivity.contentContainer = ViewFinder.findRequiredViewAsType(view, R.id.content_layout, "field 'mContentView'", RelativeLayout.class);
        // Setting a click listener makes this FrameLayout clickable, so taps on the layout itself
        // that no child consumes also reach onClick.
        View keywordsLayout = ViewFinder.findRequiredView(view, R.id.keywords_layout, "field 'mKeywordsLayout' and method 'onClick'");
        searchActivity.suggestContainer = ViewFinder.castView(keywordsLayout, R.id.keywords_layout, "field 'mKeywordsLayout'", FrameLayout.class);
        this.keywordsLayoutView = keywordsLayout;
        keywordsLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                searchActivity.onClick(v);
            }
        });
        searchActivity.inputContainer = ViewFinder.findRequiredViewAsType(view, R.id.rl_edit, "field 'mRlEdit'", RelativeLayout.class);
        View adsFloatImg = ViewFinder.findRequiredView(view, R.id.ads_float_img, "field 'ads_float_img' and method 'onClick'");
        searchActivity.adImage = ViewFinder.castView(adsFloatImg, R.id.ads_float_img, "field 'ads_float_img'", FrescoImageView.class);
        this.adsFloatImgView = adsFloatImg;
        adsFloatImg.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                searchActivity.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        SearchActivity searchActivity = this.target;
        // A null target means unbind() already ran. The call then falls through to the exception
        // instead of calling setOnClickListener on view fields that are already null.
        if (searchActivity != null) {
            // Nulling target first marks this binding cleared before any other step runs.
            this.target = null;
            searchActivity.backButton = null;
            searchActivity.titleLayout = null;
            searchActivity.filterButton = null;
            searchActivity.filterDropButton = null;
            searchActivity.searchInput = null;
            searchActivity.addButton = null;
            searchActivity.voiceButton = null;
            searchActivity.fragmentContainer = null;
            searchActivity.contentContainer = null;
            searchActivity.suggestContainer = null;
            searchActivity.inputContainer = null;
            searchActivity.adImage = null;
            // Removing each listener drops the anonymous instance that captured the activity, so a
            // view that outlives the screen no longer keeps the activity reachable.
            this.backImgView.setOnClickListener(null);
            this.backImgView = null;
            this.filterTxtView.setOnClickListener(null);
            this.filterTxtView = null;
            this.searchResultFilterBtnView.setOnClickListener(null);
            this.searchResultFilterBtnView = null;
            this.searchEditView.setOnClickListener(null);
            this.searchEditView = null;
            this.searchImgView.setOnClickListener(null);
            this.searchImgView = null;
            this.searchVoiceImgView.setOnClickListener(null);
            this.searchVoiceImgView = null;
            this.keywordsLayoutView.setOnClickListener(null);
            this.keywordsLayoutView = null;
            this.adsFloatImgView.setOnClickListener(null);
            this.adsFloatImgView = null;
            return;
        }
        // Reached only on a repeated call: calling unbind() twice runs the clearing block once and
        // then throws here.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
