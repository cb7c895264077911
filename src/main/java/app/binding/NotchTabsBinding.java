/*
 * Binds the notch_tabs layout, whose root is a NotchRelativeLayout, to a view pager, a tab layout
 * and a title text. bind casts the root first, then finds the three children in order and throws,
 * naming the first id that is missing. inflate creates the layout detached, adds it to the parent
 * when asked, and binds the result.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.velreren.video.child.view.FontTextView;

import org.teldetix.video.view.NotchRelativeLayout;

import com.velreren.video.child.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class NotchTabsBinding implements ViewBinding {
    private final NotchRelativeLayout root;

    @Override
    public NotchRelativeLayout getRoot() {
        return this.root;
    }
    /**
     * Same object as root: bind passes the cast root view for both parameters instead of searching
     * for it.
     */
    public final NotchRelativeLayout notchLayout;
    public final ViewPager pager;
    public final TabLayout tabLayout;
    public final FontTextView titleText;

    private NotchTabsBinding(NotchRelativeLayout root, NotchRelativeLayout notchLayout, ViewPager pager, TabLayout tabLayout, FontTextView fontTextView) {
        this.root = root;
        this.notchLayout = notchLayout;
        this.pager = pager;
        this.tabLayout = tabLayout;
        this.titleText = fontTextView;
    }

    public static NotchTabsBinding bind(View view) {
        // The cast happens before any lookup, so a root of another type fails with
        // ClassCastException even when every child exists.
        NotchRelativeLayout notchRelativeLayout = (NotchRelativeLayout) view;
        int id = R.id.notch_pager;
        ViewPager viewPager = (ViewPager) ViewBindings.findChildViewById(view, id);
        if (viewPager != null) {
            id = R.id.notch_tab_layout;
            TabLayout tabLayout2 = (TabLayout) ViewBindings.findChildViewById(view, id);
            if (tabLayout2 != null) {
                id = R.id.notch_title;
                FontTextView fontTextView = (FontTextView) ViewBindings.findChildViewById(view, id);
                if (fontTextView != null) {
                    return new NotchTabsBinding(notchRelativeLayout, notchRelativeLayout, viewPager, tabLayout2, fontTextView);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * attach true requires a non-null parent, since addView is called on it.
     */
    public static NotchTabsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        View inflate = inflater.inflate(R.layout.notch_tabs, parent, false);
        if (attach) {
            parent.addView(inflate);
        }
        return bind(inflate);
    }
}
