package org.teldetix.video.cartoon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

/**
 * A row of section tabs ("locators") over a list. Picking a tab scrolls the list next to this view
 * (the first RecyclerView among its siblings) to that section; scrolling the list selects the tab
 * of the section at the top. The owner maps list positions and sections through a
 * {@link LocatorOperation}.
 */
public class RvLocatorsView extends LinearLayout {

    /** What the owner tells the view about its list. */
    public interface LocatorOperation {
        /** The locator of the item at this list position, -1 for none. */
        int locatorIdAt(int position);

        /** A tab was picked by the user. */
        void onLocatorSelected(int locatorId);

        /** The list position a locator scrolls to. */
        int getPositionForLocator(int locatorId);

        /** Layout of one tab; its first TextView shows the title (one is added when it has none). */
        int getItemLayoutRes();
    }

    private final List<Pair<String, Integer>> locators = new ArrayList<>();
    private LocatorOperation operation;
    private RecyclerView list;
    private int selectedId = -1;
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (operation == null || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
                return;
            }
            int first = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            if (first < 0) {
                return;
            }
            int id = operation.locatorIdAt(first);
            if (id != -1) {
                select(id);
            }
        }
    };

    public RvLocatorsView(Context context) {
        this(context, null);
    }

    public RvLocatorsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void initOperation(LocatorOperation operation) {
        this.operation = operation;
        rebuild();
    }

    /** Padding of each tab. */
    public void setLocatorPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setPadding(left, top, right, bottom);
        }
    }

    /** Adds a tab: its title and its locator id. The first tab starts selected. */
    public void addLocator(Pair<String, Integer> locator) {
        if (locator == null) {
            return;
        }
        locators.add(locator);
        if (selectedId == -1) {
            selectedId = locator.getSecond();
        }
        rebuild();
    }

    public void clearLocators() {
        locators.clear();
        selectedId = -1;
        rebuild();
    }

    public void setLocatorsVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachList();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (list != null) {
            list.removeOnScrollListener(scrollListener);
            list = null;
        }
        super.onDetachedFromWindow();
    }

    private void attachList() {
        if (list != null || !(getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof RecyclerView) {
                list = (RecyclerView) child;
                list.addOnScrollListener(scrollListener);
                return;
            }
        }
    }

    private void rebuild() {
        removeAllViews();
        if (operation == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (final Pair<String, Integer> locator : locators) {
            View tab = inflater.inflate(operation.getItemLayoutRes(), this, false);
            TextView title = findTitle(tab);
            if (title == null && tab instanceof ViewGroup) {
                // A tab layout without a text view gets one for the title.
                title = new TextView(getContext());
                ((ViewGroup) tab).addView(title);
            }
            if (title != null) {
                title.setText(locator.getFirst());
            }
            tab.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            tab.setSelected(locator.getSecond() == selectedId);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id = locator.getSecond();
                    select(id);
                    if (operation != null) {
                        operation.onLocatorSelected(id);
                        scrollTo(operation.getPositionForLocator(id));
                    }
                }
            });
            addView(tab);
        }
    }

    private void scrollTo(int position) {
        attachList();
        if (list == null) {
            return;
        }
        int target = Math.max(position, 0);
        if (list.getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(target, 0);
        } else {
            list.scrollToPosition(target);
        }
    }

    private void select(int locatorId) {
        if (selectedId == locatorId) {
            return;
        }
        selectedId = locatorId;
        for (int i = 0; i < getChildCount() && i < locators.size(); i++) {
            getChildAt(i).setSelected(locators.get(i).getSecond() == locatorId);
        }
    }

    private static TextView findTitle(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTitle(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
