/*
 * Shows a score prompt whose three buttons each report a choice code to an optional
 * OnScoreSelectedListener. Which code a button sends depends on PassportHelper.isLogin() at the
 * moment of the click. Closing through dismiss also cancels any HTTP requests held in requestMap
 * under keys 0 and 1, and removes this dialog's passport listener. That cleanup runs only through
 * dismiss.
 */
package com.velreren.video.child.book.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.velreren.video.child.book.R;
import com.velreren.video.child.httpmanager.HttpManager;
import com.velreren.video.child.httpmanager.request.HttpRequest;
import com.velreren.video.child.passport.PassportHelper;
import com.velreren.video.child.passport.PassportManager;
import com.velreren.video.child.pingback.BabelStatics;

import org.teldetix.video.cartoon.common.BaseDialog;
import org.teldetix.video.cartoon.lock.LockManager;

public class BookAcgScoreDialog extends BaseDialog {

    @BindView(R.id.score_tip_content)
    TextView mTipContent;
    @BindView(R.id.score_btn_left)
    TextView mBtnLeft;
    @BindView(R.id.score_btn_right)
    TextView mBtnRight;
    @BindView(R.id.star_new_lottie_view)
    LottieAnimationView mStarNewLottieView;
    @BindView(R.id.score_close_btn)
    ImageView mCloseBtn;

    /**
     * Receives -1 for the close button and 0 or 1 for the two action buttons. It may be null;
     * clicks still close the dialog then.
     */
    private OnScoreSelectedListener scoreListener;
    @BindView(R.id.total_score_txt)
    TextView mTotalScoreTxt;
    @BindView(R.id.total_star_txt)
    TextView mTotalStarTxt;
    private ArrayMap<Integer, HttpRequest> requestMap;

    protected BookAcgScoreDialog() {
        super(null, 0);
    }

    /**
     * Close sends -1. Left sends 0, but only when logged out. Right sends 0 when logged in and 1
     * when logged out. When logged in, a left click sends nothing and leaves the dialog open. With
     * no listener, a logged-out right click opens LockManager instead of reporting 1.
     */
    @OnClick
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.score_close_btn) {
            if (scoreListener != null) {
                scoreListener.onScoreSelected(-1);
            }
            dismiss();
        } else if (id == R.id.score_btn_left) {
            if (!PassportHelper.isLogin()) {
                if (scoreListener != null) {
                    scoreListener.onScoreSelected(0);
                }
                dismiss();
            }
        } else if (id == R.id.score_btn_right) {
            if (PassportHelper.isLogin()) {
                if (scoreListener != null) {
                    scoreListener.onScoreSelected(0);
                }
                dismiss();
            } else {
                if (scoreListener != null) {
                    scoreListener.onScoreSelected(1);
                } else {
                    LockManager.show(mContext, new BabelStatics());
                }
                dismiss();
            }

        }
    }

    /**
     * super.dismiss() runs first, then the cleanup. Requests are looked up only under Integer keys
     * 0 and 1. The map is then cleared, so a second dismiss finds nothing to cancel.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (requestMap != null) {
            if (requestMap.get(0) != null) {
                HttpManager.getInstance().cancel(requestMap.get(0));
            }
            if (requestMap.get(1) != null) {
                HttpManager.getInstance().cancel(requestMap.get(1));
            }

            requestMap.clear();
        }
        // The key is the string form of this dialog's hashCode(), so removal matches only a
        // listener registered under that same string.
        PassportManager.getInstance().removeListener("" + hashCode());
    }

    /**
     * The argument is the click code chosen in onClick (-1, 0 or 1), not a value read from the
     * views.
     */
    public interface OnScoreSelectedListener {
        void onScoreSelected(int selectedScore);
    }
}
