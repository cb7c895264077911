/*
 * Category of feedback choices holding an id, name, order and a list of child items, with both the
 * category and its items ordered by their order field so lists of them sort ascending.
 */
package com.iqiyi.video.qyplayersdk.cupid.data.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public class NegativeFeedbackCategoryData implements Comparable<NegativeFeedbackCategoryData> {
    // feedback id
    public static final int NOTLIKE = 10000;
    public static final int REPORT  = 11000;
    // 其它举报类型
    public static final int REPORT_OTHERS  = 11999;

    public int id;
    public String name;
    public int order;
    public ArrayList<FeedBackDataItem> children;

    /**
     * Source retention only: the annotation is not available through reflection at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FeedbackId {
    }

    public static class FeedBackDataItem implements Comparable<FeedBackDataItem> {
        public int id;
        public String name;
        public int order;
        public boolean isSelected = false;

        @Override
        public int compareTo(FeedBackDataItem feedBackDataItem) {
            if (feedBackDataItem != null) {
                // Orders 3 and 5 give -2, so 3 sorts first; a null argument yields 1, and the
                // subtraction assumes order values close enough that their difference fits in an
                // int.
                return order - feedBackDataItem.order;
            }
            return 1;
        }
    }

    @Override
    public int compareTo(NegativeFeedbackCategoryData negativeFeedbackCategoryData) {
        // Same rule as the item comparison, applied to category order.
        if (negativeFeedbackCategoryData != null) {
            return order - negativeFeedbackCategoryData.order;
        }
        return 1;
    }
}
