/*
 * Turns the home page fragment layout into one typed holder of its views. inflate builds the view
 * tree from that layout and passes the root to bind, which looks up twenty children by id in a
 * fixed order and stores them, together with the root itself, in an immutable HomePageBinding. The
 * first missing child aborts bind with a NullPointerException naming its id, so no partial binding
 * is ever returned. The root must be a RelativeLayout: getRoot returns it and it is also stored as
 * bottomLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.iqiyi.video.adview.R;
import com.velreren.video.child.baseview.BaseRecyclerView;
import com.velreren.video.child.score.PadScoreSignView;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.view.VipHeadView;

import org.teldetix.video.view.AlwaysMarqueeTextView;

public final class HomePageBinding implements ViewBinding {
    /**
     * Root passed to bind; it also fills bottomLayout, so both fields point at one view.
     */
    private final RelativeLayout rootView;

    public final AppBarLayout appBar;
    public final FrameLayout errorView;
    public final AlwaysMarqueeTextView marqueeText;
    public final FontTextView headerText;
    /**
     * Declared as BaseRecyclerView, so the view under home_recycler_view must be that class or a
     * subclass for bind to succeed.
     */
    public final BaseRecyclerView recyclerView;
    public final RelativeLayout listLayout;
    public final RecyclerView topList;
    public final RecyclerView bottomList;
    /**
     * Same object as rootView rather than a looked-up child, so layout changes made through this
     * field apply to the page root itself.
     */
    public final RelativeLayout bottomLayout;
    public final FontTextView labelText;
    public final LinearLayout infoLayout;
    public final FontTextView infoText;
    public final PadScoreSignView scoreSignView;
    public final LinearLayout scoreLayout;
    public final FontTextView scoreText;
    public final SwipeRefreshLayout refreshLayout;
    public final TextSwitcher noticeSwitcher;
    public final FrameLayout headContainer;
    public final VipHeadView vipHeadView;
    public final FontTextView nameText;
    public final FontTextView descText;

    /**
     * Private and called only from bind after every lookup returned a view, so each public field
     * of an instance is non-null.
     */
    private HomePageBinding(RelativeLayout rootView, AppBarLayout appBar, FrameLayout errorView, AlwaysMarqueeTextView marqueeText, FontTextView headerText, BaseRecyclerView recyclerView, RelativeLayout listLayout, RecyclerView topList, RecyclerView bottomList, RelativeLayout bottomLayout, FontTextView labelText, LinearLayout infoLayout, FontTextView infoText, PadScoreSignView scoreSignView, LinearLayout scoreLayout, FontTextView scoreText, SwipeRefreshLayout refreshLayout, TextSwitcher noticeSwitcher, FrameLayout headContainer, VipHeadView vipHeadView, FontTextView nameText, FontTextView descText) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.errorView = errorView;
        this.marqueeText = marqueeText;
        this.headerText = headerText;
        this.recyclerView = recyclerView;
        this.listLayout = listLayout;
        this.topList = topList;
        this.bottomList = bottomList;
        this.bottomLayout = bottomLayout;
        this.labelText = labelText;
        this.infoLayout = infoLayout;
        this.infoText = infoText;
        this.scoreSignView = scoreSignView;
        this.scoreLayout = scoreLayout;
        this.scoreText = scoreText;
        this.refreshLayout = refreshLayout;
        this.noticeSwitcher = noticeSwitcher;
        this.headContainer = headContainer;
        this.vipHeadView = vipHeadView;
        this.nameText = nameText;
        this.descText = descText;
    }

    /**
     * Narrows ViewBinding's View return type to RelativeLayout so callers need no cast.
     */
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Each step sets id before its lookup and nests the next step inside the non-null branch, so
     * the first null falls straight through to the throw with id still naming it. Example: with
     * app_bar, error_view and home_header_marquee present but header_text absent, the chain stops
     * at the fourth step, later views are never searched, and the message names header_text.
     */
    public static HomePageBinding bind(View rootView) {
        int id;
        id = R.id.app_bar;
        // findChildViewById is generic, so each assignment casts the found view to the declared
        // field type; a view of a different class under the id fails with ClassCastException, not
        // with the missing-view message.
        AppBarLayout appBar = ViewBindings.findChildViewById(rootView, R.id.app_bar);
        if (appBar != null) {
            id = R.id.error_view;
            FrameLayout errorView = ViewBindings.findChildViewById(rootView, R.id.error_view);
            if (errorView != null) {
                id = R.id.home_header_marquee;
                AlwaysMarqueeTextView marqueeText = ViewBindings.findChildViewById(rootView, R.id.home_header_marquee);
                if (marqueeText != null) {
                    id = R.id.header_text;
                    FontTextView headerText = ViewBindings.findChildViewById(rootView, R.id.header_text);
                    if (headerText != null) {
                        id = R.id.home_recycler_view;
                        BaseRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.home_recycler_view);
                        if (recyclerView != null) {
                            id = R.id.list_layout;
                            RelativeLayout listLayout = ViewBindings.findChildViewById(rootView, R.id.list_layout);
                            if (listLayout != null) {
                                id = R.id.top_list;
                                RecyclerView topList = ViewBindings.findChildViewById(rootView, R.id.top_list);
                                if (topList != null) {
                                    id = R.id.bottom_list;
                                    RecyclerView bottomList = ViewBindings.findChildViewById(rootView, R.id.bottom_list);
                                    if (bottomList != null) {
                                        // The root itself doubles as this layout
                                        RelativeLayout bottomLayout = (RelativeLayout) rootView;
                                        // The bottomLayout step sets no id because it is not a
                                        // lookup; if the root is not a RelativeLayout, the cast
                                        // just above fails with ClassCastException before
                                        // label_text or any later id is searched.
                                        id = R.id.label_text;
                                        FontTextView labelText = ViewBindings.findChildViewById(rootView, R.id.label_text);
                                        if (labelText != null) {
                                            id = R.id.info_layout;
                                            LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, R.id.info_layout);
                                            if (infoLayout != null) {
                                                id = R.id.info_text;
                                                FontTextView infoText = ViewBindings.findChildViewById(rootView, R.id.info_text);
                                                if (infoText != null) {
                                                    // The score views are looked up in the order
                                                    // score_signview, score_layout, score_text; a layout
                                                    // missing more than one of them reports only the
                                                    // first.
                                                    id = R.id.score_signview;
                                                    PadScoreSignView scoreSignView = ViewBindings.findChildViewById(rootView, R.id.score_signview);
                                                    if (scoreSignView != null) {
                                                        id = R.id.score_layout;
                                                        LinearLayout scoreLayout = ViewBindings.findChildViewById(rootView, R.id.score_layout);
                                                        if (scoreLayout != null) {
                                                            id = R.id.score_text;
                                                            FontTextView scoreText = ViewBindings.findChildViewById(rootView, R.id.score_text);
                                                            if (scoreText != null) {
                                                                // The same refresh_layout id is used by
                                                                // ListPageBinding2; lookups are confined to each
                                                                // binding's own root, so the two layouts do not
                                                                // interfere.
                                                                id = R.id.refresh_layout;
                                                                SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, R.id.refresh_layout);
                                                                if (refreshLayout != null) {
                                                                    id = R.id.notice_switcher;
                                                                    TextSwitcher noticeSwitcher = ViewBindings.findChildViewById(rootView, R.id.notice_switcher);
                                                                    if (noticeSwitcher != null) {
                                                                        id = R.id.head_container;
                                                                        FrameLayout headContainer = ViewBindings.findChildViewById(rootView, R.id.head_container);
                                                                        if (headContainer != null) {
                                                                            // The lookup uses R.id.vipHeadView exactly; the
                                                                            // layout's id must keep that spelling for this step
                                                                            // to find the view.
                                                                            id = R.id.vipHeadView;
                                                                            VipHeadView vipHeadView = ViewBindings.findChildViewById(rootView, R.id.vipHeadView);
                                                                            if (vipHeadView != null) {
                                                                                id = R.id.name_text;
                                                                                FontTextView nameText = ViewBindings.findChildViewById(rootView, R.id.name_text);
                                                                                if (nameText != null) {
                                                                                    id = R.id.desc_text;
                                                                                    FontTextView descText = ViewBindings.findChildViewById(rootView, R.id.desc_text);
                                                                                    if (descText != null) {
                                                                                        // Built only once all twenty lookups pass; the root
                                                                                        // is cast again for the rootView parameter while
                                                                                        // bottomLayout reuses the earlier cast, so both
                                                                                        // refer to the same view.
                                                                                        return new HomePageBinding(
                                                                                                (RelativeLayout) rootView, appBar,
                                                                                                errorView, marqueeText, headerText,
                                                                                                recyclerView, listLayout, topList,
                                                                                                bottomList, bottomLayout, labelText,
                                                                                                infoLayout, infoText, scoreSignView,
                                                                                                scoreLayout, scoreText, refreshLayout,
                                                                                                noticeSwitcher, headContainer,
                                                                                                vipHeadView, nameText, descText);
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only reached after a null lookup; getResourceName expands the recorded id into its full
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Parent may be null when attachToParent is false, giving a tree without parent layout params;
     * when attachToParent is true parent must be non-null because addView is called on it. The
     * layout is always inflated detached and attached afterwards, so bind runs on the new root,
     * not on parent.
     */
    public static HomePageBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.home_page_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
