/*
 * Binds a detail screen whose RelativeLayout root holds an app bar, a swipe-refresh layout, three
 * lists, score and VIP views, text switchers and status frames. inflate creates the tree from a
 * fixed layout resource, optionally attaches it to a parent, and hands the root to bind. bind
 * resolves twenty-five required children in a fixed order and throws NullPointerException naming
 * the first absent ID. It then builds the immutable holder, in which the root object backs both
 * getRoot and headerLayout. bind only stores references: it sets no listener, adapter or state on
 * any view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.norvabex.cupid.R;
import com.velreren.video.child.baseview.BaseRecyclerView;
import com.velreren.video.child.score.PadScoreSignView;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.view.VipHeadView;

import org.teldetix.video.view.AlwaysMarqueeTextView;

/**
 * ViewBinding 모사 클래스
 */
public final class DetailPageBinding implements ViewBinding {
    
    /** 루트 뷰 (RelativeLayout) */
    private final RelativeLayout rootView;
    
    public final AppBarLayout appBar;
    
    /** content_layout — LinearLayout */
    public final LinearLayout contentLayout;
    
    /** error_view — FrameLayout */
    public final FrameLayout errorView;
    
    public final FrameLayout loadingView;
    
    /**
     * One of six FontTextView fields. Because they share a type, a misordered argument in bind's
     * constructor call would compile and silently attach the wrong view.
     */
    public final FontTextView titleText;
    
    /**
     * A BaseRecyclerView, as opposed to the two plain RecyclerView fields below; each is found
     * under its own ID.
     */
    public final BaseRecyclerView listView;

    /**
     * firstRecycler and secondRecycler have the same type, so only their order in the constructor
     * call keeps them apart.
     */
    public final RecyclerView firstRecycler;

    public final RecyclerView secondRecycler;

    public final ImageView iconImage;
    
    /** 루트 뷰와 같은 RelativeLayout */
    public final RelativeLayout headerLayout;
    
    public final FontTextView subtitleText;

    public final LinearLayout scoreLayout;

    public final FontTextView scoreText;

    public final PadScoreSignView scoreSign;

    public final LinearLayout bottomLayout;
    
    public final LinearLayout leftLayout;
    
    public final LinearLayout rightLayout;

    public final FontTextView actionText;
    
    public final SwipeRefreshLayout refreshLayout;
    
    /**
     * Declared late here, but bind looks it up fourth and the constructor takes it fifth, right
     * after errorView. Field order affects neither.
     */
    public final AlwaysMarqueeTextView marqueeText;
    
    public final TextSwitcher textSwitcher;
    
    public final FrameLayout vipContainer;
    
    public final VipHeadView vipHead;
    
    public final FontTextView vipNameText;

    public final FontTextView vipInfoText;

    /** The bar at the top, under the status bar: padded below a notch, white once the page scrolls. */
    public final View topArea;

    /**
     * Private, with bind as the only caller. Parameter order differs from field declaration order:
     * marqueeText is fifth and topArea is last. Any added view therefore has to go into this list
     * and into bind's call at the same position.
     */
    private DetailPageBinding(
            RelativeLayout rootView,
            AppBarLayout appBar,
            LinearLayout contentLayout,
            FrameLayout errorView,
            AlwaysMarqueeTextView marqueeText,
            FrameLayout loadingView,
            FontTextView titleText,
            BaseRecyclerView listView,
            RecyclerView firstRecycler,
            RecyclerView secondRecycler,
            ImageView iconImage,
            RelativeLayout headerLayout,
            FontTextView subtitleText,
            LinearLayout scoreLayout,
            FontTextView scoreText,
            PadScoreSignView scoreSign,
            LinearLayout bottomLayout,
            LinearLayout leftLayout,
            LinearLayout rightLayout,
            FontTextView actionText,
            SwipeRefreshLayout refreshLayout,
            TextSwitcher textSwitcher,
            FrameLayout vipContainer,
            VipHeadView vipHead,
            FontTextView vipNameText,
            FontTextView vipInfoText,
            View topArea) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.contentLayout = contentLayout;
        this.errorView = errorView;
        this.marqueeText = marqueeText;
        this.loadingView = loadingView;
        this.titleText = titleText;
        this.listView = listView;
        this.firstRecycler = firstRecycler;
        this.secondRecycler = secondRecycler;
        this.iconImage = iconImage;
        this.headerLayout = headerLayout;
        this.subtitleText = subtitleText;
        this.scoreLayout = scoreLayout;
        this.scoreText = scoreText;
        this.scoreSign = scoreSign;
        this.bottomLayout = bottomLayout;
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
        this.actionText = actionText;
        this.refreshLayout = refreshLayout;
        this.textSwitcher = textSwitcher;
        this.vipContainer = vipContainer;
        this.vipHead = vipHead;
        this.vipNameText = vipNameText;
        this.vipInfoText = vipInfoText;
        this.topArea = topArea;
    }
    
    /**
     * 기존 View에서 ViewBinding 인스턴스 생성
     * @param view inflate된 루트 뷰
     * @return 바인딩된 객체
     */
    public static DetailPageBinding bind(View view) {
        // 각 뷰 ID에 대해 findViewById 호출
        AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(view, 2131362118);
        // Each check runs right after its lookup, so the exception names the exact missing
        // resource. getResourceName turns the integer ID into its package:type/name form for the
        // message.
        if (appBar == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(2131362118));
        }
        
        // If two descendants carry the same ID, findChildViewById returns the first match it
        // reaches while walking the root's children in order. The IDs therefore must be unique
        // within this layout for each field to get the intended view.
        LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.content_layout);
        if (contentLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.content_layout));
        }
        
        // Referenced through a fully qualified R class because the imported simple name R already
        // denotes a different one. content_layout and top_area come from the imported R, and all
        // other IDs are integer literals.
        FrameLayout errorView = (FrameLayout) ViewBindings.findChildViewById(view, com.iqiyi.video.adview.R.id.error_view);
        if (errorView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(com.iqiyi.video.adview.R.id.error_view));
        }
        
        // The marquee text is resolved fourth, in step with its fifth constructor slot after the
        // root.
        AlwaysMarqueeTextView marqueeText = (AlwaysMarqueeTextView) ViewBindings.findChildViewById(view, 2131363711);
        if (marqueeText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(2131363711));
        }
        
        // Each later lookup runs only after every earlier one has succeeded. An early failure
        // therefore hides any further missing IDs until it is resolved.
        FrameLayout loadingView = (FrameLayout) ViewBindings.findChildViewById(view, 2131365107);
        if (loadingView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(2131365107));
        }
        
        FontTextView titleText = (FontTextView) ViewBindings.findChildViewById(view, 2131365527);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(2131365527));
        }

        // This cast requires the view at this ID to be a BaseRecyclerView or a subclass. A plain
        // RecyclerView here would throw ClassCastException, not the null check's exception.
        BaseRecyclerView listView = (BaseRecyclerView) ViewBindings.findChildViewById(view, 2131365718);
        if (listView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(2131365718));
        }

        RecyclerView firstRecycler = (RecyclerView) ViewBindings.findChildViewById(view, 2131365726);
        if (firstRecycler == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(2131365726));
        }

        // The plain RecyclerView cast accepts any subclass, BaseRecyclerView included, so it is
        // less strict than the listView cast above.
        RecyclerView secondRecycler = (RecyclerView) ViewBindings.findChildViewById(view, 2131368028);
        if (secondRecycler == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(2131368028));
        }
        
        ImageView iconImage = (ImageView) ViewBindings.findChildViewById(view, 2131368030);
        if (iconImage == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(2131368030));
        }
        // The root is cast instead of looked up, and this local is passed below as both rootView
        // and headerLayout. The cast sits between lookups, so with a root of another type the
        // first ten lookups run before ClassCastException is thrown.
        RelativeLayout cardLayoutRaw = (RelativeLayout) view;
        
        FontTextView subtitleText = (FontTextView) ViewBindings.findChildViewById(view, 2131368038);
        if (subtitleText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(2131368038));
        }

        LinearLayout scoreLayout = (LinearLayout) ViewBindings.findChildViewById(view, 2131368042);
        if (scoreLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(2131368042));
        }

        FontTextView scoreText = (FontTextView) ViewBindings.findChildViewById(view, 2131368049);
        if (scoreText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(2131368049));
        }

        // The cast demands a PadScoreSignView at this ID. scoreLayout, scoreText and scoreSign are
        // fetched independently, and bind does not check that they are nested inside one another.
        PadScoreSignView scoreSign = (PadScoreSignView) ViewBindings.findChildViewById(view, 2131368050);
        if (scoreSign == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(2131368050));
        }

        LinearLayout bottomLayout = (LinearLayout) ViewBindings.findChildViewById(view, 2131368056);
        if (bottomLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(2131368056));
        }
        
        LinearLayout leftLayout = (LinearLayout) ViewBindings.findChildViewById(view, 2131368062);
        if (leftLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(2131368062));
        }
        
        LinearLayout rightLayout = (LinearLayout) ViewBindings.findChildViewById(view, 2131368063);
        if (rightLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(2131368063));
        }

        FontTextView actionText = (FontTextView) ViewBindings.findChildViewById(view, 2131368427);
        if (actionText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(2131368427));
        }

        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(view, 2131368696);
        if (refreshLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(2131368696));
        }
        
        TextSwitcher textSwitcher = (TextSwitcher) ViewBindings.findChildViewById(view, 2131368840);
        if (textSwitcher == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(2131368840));
        }
        
        FrameLayout vipContainer = (FrameLayout) ViewBindings.findChildViewById(view, 2131369039);
        if (vipContainer == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(2131369039));
        }
        
        // Like every lookup here, this only checks that a VipHeadView exists somewhere beneath the
        // root. Where it sits relative to vipContainer is not verified, so the XML nesting can
        // change without touching this code.
        VipHeadView vipHead = (VipHeadView) ViewBindings.findChildViewById(view, 2131369871);
        if (vipHead == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(2131369871));
        }
        
        FontTextView vipNameText = (FontTextView) ViewBindings.findChildViewById(view, 2131369900);
        if (vipNameText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(2131369900));
        }
        
        FontTextView vipInfoText = (FontTextView) ViewBindings.findChildViewById(view, 2131369904);
        if (vipInfoText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(2131369904));
        }
        
        // Kept as a plain View with no cast, so any widget type carrying top_area satisfies the
        // binding; only its absence fails.
        View topArea = ViewBindings.findChildViewById(view, R.id.top_area);
        if (topArea == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.top_area));
        }

        // cardLayoutRaw fills both the first slot (rootView) and the twelfth (headerLayout). Every
        // other argument must follow the constructor's parameter order exactly.
        return new DetailPageBinding(
                cardLayoutRaw,
                appBar,
                contentLayout,
                errorView,
                marqueeText,
                loadingView,
                titleText,
                listView,
                firstRecycler,
                secondRecycler,
                iconImage,
                cardLayoutRaw,
                subtitleText,
                scoreLayout,
                scoreText,
                scoreSign,
                bottomLayout,
                leftLayout,
                rightLayout,
                actionText,
                refreshLayout,
                textSwitcher,
                vipContainer,
                vipHead,
                vipNameText,
                vipInfoText,
                topArea
        );
    }
    
    /**
     * Layout inflater로부터 ViewBinding 인스턴스 생성 (ViewGroup 지정)
     * @param inflater LayoutInflater
     * @param parent 상위 ViewGroup
     * @param attachToParent 상위 ViewGroup에 붙일지 여부
     * @return 바인딩된 객체 (inflate + bind)
     */
    public static DetailPageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // 레이아웃을 inflate하여 루트 View 획득
        View root = inflater.inflate(2131559427, parent, false);
        // The layout is inflated with attachToRoot false, so a non-null parent only supplies
        // layout params and attaching happens here instead. With a null parent the root gets no
        // parent-derived layout params. Passing attachToParent true with a null parent throws
        // NullPointerException at addView.
        if (attachToParent) {
            // The root is attached before bind runs. If bind then throws for a missing child,
            // parent still holds the newly added view.
            parent.addView(root);
        }
        // 위에서 생성된 루트 뷰를 바인딩
        return bind(root);
    }
    
    /**
     * Satisfies ViewBinding by returning the root given to bind, which is the same object as
     * headerLayout.
     */
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
