/*
 * Lays out cards from four provider singletons inside a horizontal container, choosing the
 * provider by type string in getStrategy. Cards whose provider reports visible go straight into
 * this container. All others go into a vertical layout of columnCount horizontal strips, and each
 * new card joins the strip with the smallest summed height ratio. Every created card is kept so
 * saveItemViews can hand it back to its provider. clearItems and reset then drop the layout, and
 * reset also clears each provider's config.
 */
package com.velreren.video.child.view;

import card.view.BaseCardView;
import card.view.CardDataBase;

import android.animation.LayoutTransition;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.cardview.CardProvider1;
import app.cardview.CardProvider2;
import app.cardview.CardProvider3;
import app.cardview.CardProvider4;
import logging.Logger;
import app.util6.TextHelper;

import com.velreren.video.child.R;
import com.velreren.video.child.pingback.BabelStatics;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.card.model.item._B;

/**
 * 瀑布流列表卡片容器
 */
public class CustomStaggeredGridContainer extends LinearLayout {
    /**
     * Every card created by addItem, whether placed in a strip or directly in this container; only
     * saveItemViews and the clearing methods read it.
     */
    private List<BaseCardView> items;
    /**
     * The horizontal strips built by createRow, indexed in parallel with columnWeights; null until
     * the first strip-bound card arrives, and null again after clearItems or reset.
     */
    private List<ViewGroup> columns;
    private int columnCount = 2;//默认两列
    private Context context;
    /**
     * Running sum of getHeightRatio for each strip; null also signals that the strips have not
     * been built yet.
     */
    private float[] columnWeights;
    /**
     * Handed to each card when it is created, so it must be set before addItem for cards to
     * receive it.
     */
    private BabelStatics babelStatics;


    public CustomStaggeredGridContainer(Context context) {
        this(context, null);
    }

    public CustomStaggeredGridContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        items = new ArrayList<>();
        this.context = context;
        setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        setOrientation(HORIZONTAL);

    }

    /**
     * 找到最短的那一列 （ colum weight 最小的那一列)
     *
     * @return 最短列的下标，尚未创建列时返回 -1
     */
    private int findShortestColumn() {
        if (columnWeights == null || columnWeights.length == 0) {
            return -1;
        }
        int ret = 0;
        for (int i = 0, length = this.columnWeights.length; i < length; i++) {
            // Strict less-than keeps the lower index on ties: weights [1.5, 0.8] give 1, and [1.0,
            // 1.0] give 0.
            ret = this.columnWeights[i] < this.columnWeights[ret] ? i : ret;
        }
        return ret;
    }

    private LinearLayout createRow() {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        LayoutParams rowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rowParams.weight = 1f;
        row.setLayoutParams(rowParams);
        return row;
    }

    private LinearLayout createColumn() {
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(VERTICAL);
        column.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        return column;
    }


    private void detachFromParent(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view.getParent();
            // While the parent has a LayoutTransition, removing a view leaves it attached until
            // the disappear animation ends, so the transition is taken off for the removal and
            // restored afterwards.
            LayoutTransition transition = null;
            if (parent.getLayoutTransition() != null) {
                transition = parent.getLayoutTransition();
                parent.setLayoutTransition(null);
            }
            parent.removeView(view);
            if (transition != null) {
                parent.setLayoutTransition(transition);
            }
            // 仍未脱离父布局时（例如动画进行中），强制结束父布局的过渡动画
            if (view.getParent() != null) {
                parent.endViewTransition(view);
            }
        }
    }

    public void addItem(String type, _B model) {
        CardDataBase strategy = getStrategy(type);
        if (strategy != null) {
            BaseCardView item = strategy.getConfig().createCard(context,babelStatics);
            items.add(item);//for recycle
            item.bindData(model);
            // Cards whose provider reports visible skip the strips and sit beside the strip block
            // in this horizontal container.
            if (strategy.isVisible()) {
                addView(item);
                return;
            }
            int destIdx = findShortestColumn();
            // First strip-bound card: one vertical layout with columnCount strips is built, so
            // with the default of two the card lands in strip 0 and its height ratio becomes that
            // strip's weight.
            if (destIdx == -1) {
                ViewGroup column = createColumn();//A column contain some rows of view ,and child view of column is vertical
                columnWeights = new float[columnCount]; //count of rows
                columns = new ArrayList<>();
                for (int i = 0; i < columnCount; i++) {
                    ViewGroup realRow = createRow();
                    column.addView(realRow);
                    columns.add(realRow);
                }
                addView(column);
                columns.get(0).addView(item);
                columnWeights[0] += item.getHeightRatio();
            } else if (destIdx < columns.size()) {
                columns.get(destIdx).addView(item);
                columnWeights[destIdx] += item.getHeightRatio();
            }

        }
    }

    /**
     * Strips are emptied first because removing the container's children alone would leave the
     * cards inside their strips; unlike reset, the provider configs are left as they are.
     */
    public void clearItems() {
        if (!TextHelper.isCollectionEmpty(columns)) {
            for (ViewGroup row : columns) {
                row.removeAllViews();
            }
        }
        items.clear();
        removeAllViews();
        columnWeights = null;
        columns = null;
    }

    public CardDataBase getStrategy(String type) {
        // A null type throws NullPointerException from the string switch; any other unknown type
        // gives null, and addItem then does nothing.
        switch (type) {
            case "1":
                return CardProvider1.getInstance();
            case "2":
                return CardProvider2.getInstance();
            case "3":
                return CardProvider3.getInstance();
            case "4":
                return CardProvider4.getInstance();
            default:
                break;
        }
        return null;
    }

    public void reset() {
        if (!TextHelper.isCollectionEmpty(columns)) {
            for (ViewGroup row : columns) {
                row.removeAllViews();
            }
        }
        items.clear();
        removeAllViews();
        columnWeights = null;
        columns = null;
        CardProvider1.getInstance().getConfig().clear();
        CardProvider2.getInstance().getConfig().clear();
        CardProvider3.getInstance().getConfig().clear();
        CardProvider4.getInstance().getConfig().clear();
    }

    public void saveItemViews() {
        Logger.i("wqr", "saveItemView");
        if (!TextHelper.isCollectionEmpty(items)) {
            for (BaseCardView baseCardView : items) {
                // Each card goes back to the config of the provider matching its own card type,
                // then leaves its parent so it can be placed elsewhere; the items list itself is
                // kept.
                getStrategy(baseCardView.getCardType()).getConfig().recycle(baseCardView);
                detachFromParent(baseCardView);
            }
        }
    }

    public void setBabelStatics(BabelStatics babelStatics){
        this.babelStatics = babelStatics;
    }

    public void setMarginByType(String type){
        // Assumes the current layout params are MarginLayoutParams, otherwise the cast throws;
        // types "1" and "2" take dimensions s25 and s48, and any other type gives a zero left
        // margin.
        MarginLayoutParams marginLayoutParams =  (MarginLayoutParams) getLayoutParams();
        if ("1".equals(type)){
            marginLayoutParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.s25);
        }else if ("2".equals(type)){
            marginLayoutParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.s48);
        }else {
            marginLayoutParams.leftMargin = 0;
        }
        setLayoutParams(marginLayoutParams);
    }

}
