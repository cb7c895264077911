/*
 * Adds nothing to PayBaseFragment; all behavior is inherited.
 */
package org.velreren.android.video.pay.payviews;

public class ProductRecommentFragment extends PayBaseFragment {
}
