/*
 * Drives the end-of-book screen: back, share, star, home and set-detail buttons, with a click
 * pingback logged for each. Sharing first passes a lock check. Then shareToWeChat builds the share
 * dialog, and a successful share calls updateScore. updateScore speaks or toasts a reward,
 * refreshes the score text, and asks ScoreManager for points, animating the result. readCount,
 * starCount, shareDone and starEarned gate which message, share text and score request apply, with
 * 10 as the cap for both counts. activity, rpage and block must be set before any click, since
 * nearly every path uses them.
 */
package com.velreren.video.child.book.pageflip;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velreren.cartoon.ai.AiSearchHelper;
import com.velreren.video.child.R;
import com.velreren.video.child.book.launcher.BookHomeLauncher;
import com.velreren.video.child.data.UserDataManager;
import app.globals.AppContext;
import com.velreren.video.child.model.UsercontrolDataNew;
import com.velreren.video.child.passport.PassportHelper;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.pingback.ClickPingback;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.ActivityUtils;
import com.velreren.video.child.utils.ClientParamUtils;
import com.velreren.video.child.utils.StringUtils;
import app.util6.ToastUtils;
import com.velreren.video.child.view.FontTextView;

import org.teldetix.video.cartoon.lock.LockManager;
import cartoon.score.ScoreManager;
import org.teldetix.video.cartoon.score.model.ScoreModel;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.cartoon.view.WXShareDialog;
import org.teldetix.video.view.ScoreTextView;
import org.velreren.basecore.card.model.unit.EVENT;

@Deprecated
public class ReadFinishedViewStub {
    @BindView(R.id.txt_get_star)
    FontTextView txtGetStar;
    @BindView(R.id.list_recommand)
    RecyclerView listRecommand;
    @BindView(R.id.layout_recommand)
    RelativeLayout layoutRecommand;
    @BindView(R.id.txt_reading_score)
    ScoreTextView txtReadingScore;//阅读得分
    @BindView(R.id.txt_share_wx)
    TextView txtShareWX;//微信分享
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.txt_read_recommand)
    TextView txtReadRecommand;
    @BindView(R.id.txt_to_all_pics)
    TextView txtToAllPics;
    @BindView(R.id.txt_set_detail)
    TextView txtSetDetail;
    @BindView(R.id.start_add)
    TextView startAdd;

    /**
     * Every click path, the dialogs and the score text read this activity.
     */
    BookReadingActivity activity;
    /**
     * readCount and starCount are compared against 10 in updateScore, showRewardToast and
     * getShareText.
     */
    private int readCount;
    private int starCount;
    /**
     * shareDone and starEarned skip the share and book-done score requests. starEarned also picks
     * which share-popup show pingback is sent.
     */
    boolean shareDone;
    boolean starEarned;
    private String scoreAction;
    String rpage;
    String block;

    /**
     * Turns an img src in the score HTML into a drawable by parsing src as a resource id.
     * buildScoreText supplies R.drawable.reward_star. A non-numeric src would throw
     * NumberFormatException. Bounds are set to the intrinsic size because Html only draws images
     * that have bounds.
     */
    private Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable = activity.getResources().getDrawable(Integer.parseInt(source));
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            return drawable;
        }
    };
    private BabelStatics babelStatics;

    @OnClick({R.id.img_back, R.id.txt_share_wx, R.id.txt_reading_score, R.id.txt_to_all_pics, R.id.txt_set_detail})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_back) {
            ClickPingback.sendClick(rpage, block, "book_finish_back");
            activity.onBackPressed();
        } else if (id == R.id.txt_share_wx) {
            // Sharing needs bookDetail and its PbInfo, since shareToWeChat reads the PbInfo image.
            // The share runs only from the lock callback, while the click pingback is sent right
            // after checkLock.
            if (activity.bookDetail != null && activity.bookDetail.getPbInfo() != null) {
                LockManager.checkLock(activity, getBabelStatics(), new LockManager.UnlockCallback() {
                    @Override
                    public void run() {
                        shareToWeChat();
                    }
                }, com.velreren.video.child.common.CommonConstants.LOCK_SHARE);
                ClickPingback.sendClick(rpage, block, "book_finish_share");
            }
        } else if (id == R.id.txt_reading_score) {
            rewardStar();
            ClickPingback.sendClick(rpage, block, "book_star");
            // The extra pingback block depends on login: login-prompt block when logged out,
            // points block when logged in.
            if (!PassportHelper.isLogin()) {
                PingbackSender.sendClick(getBabelStatics().setBlock("dhw_login").setRseat("dhw_login"));
            } else {
                PingbackSender.sendClick(getBabelStatics().setBlock("dhw_jf").setRseat("dhw_jf"));
            }
        } else if (id == R.id.txt_to_all_pics) {
            ClickPingback.sendClick(rpage, block, "book_finish_home");
            BookHomeLauncher.openHome(activity);
            // The home screen is opened first, then this screen is closed with a back press.
            activity.onBackPressed();
        } else if (id == R.id.txt_set_detail) {
            ClickPingback.sendClick(rpage, "book_finish_packagelist", "set");
            Bundle bundle = new Bundle();
            EVENT eventData = new EVENT();
            EVENT.Data data = new EVENT.Data();
            // Unlike the share branch, this reads bookDetail without a null check. The father id
            // becomes a string, e.g. 42 gives "42".
            data.entity_id = activity.bookDetail.getFatherId() + "";
            data.entity_type = "book";
            eventData.data = data;
            bundle.putSerializable("event", eventData);
            BookHomeLauncher.openDetail(activity, bundle);
            activity.onBackPressed();

        }
    }

    /**
     * Login prompt tagged with the "dhw_login_pop" block and the current page. rewardStar passes
     * null for the negative listener.
     */
    public void showLoginDialog(DialogInterface.OnClickListener nagativeListener, DialogInterface.OnClickListener positiveListener) {
        new CartoonCommonDialog.Builder(activity)
                .setStatics(getBabelStatics().setBlock("dhw_login_pop").setFromPage(ClickPingback.getCurrentPage()))
                .setMessage(ClientParamUtils.getString(R.string.login_content))
                .setNegativeButton(ClientParamUtils.getString(R.string.left_button), nagativeListener)
                .setPositiveButton(ClientParamUtils.getString(R.string.init_pwd_left_button), positiveListener)
                .create()
                .show();
    }

    private void rewardStar() {
        // Does nothing once the activity is invalid, so no dialog is shown on a dead window.
        if (ActivityUtils.isActivityInvalid(activity)) return;
        if (!PassportHelper.isLogin()) {
            showLoginDialog(null, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            });
        } else {
            if (activity != null) {
                activity.isFinishing();
            }
        }
    }

    final void shareToWeChat() {
        // An empty share text falls back to the default share string.
        String shareText = getShareText();
        if (StringUtils.isEmpty(shareText)) {
            shareText = ClientParamUtils.getString(R.string.share_content_default);
        }
        WXShareDialog dialog = new WXShareDialog.Builder(activity, shareText)
                .setTitle(buildShareTitle())
                .setImageUrl(activity.bookDetail.getPbInfo().getImg())
                .setShareType("webpage")
                .setDescription(activity.bookDetail.getDescription_brief())
                .setUrl("http://vip.example/html5VIP/activity/carToonShare/index.html?bookid=" + activity.bookId)
                .setEnterMode("&enter_mode=book_finish_")
                .setListener(new WXShareDialog.AbsWXShareListener() {
                    @Override
                    public void onWXShareSuccess(String shareType, String checkedItems) {
                        // Type 1 is the share reward, and the toast is allowed.
                        updateScore(1, true);
                    }
                })
                .build();
        dialog.show();
        // Two block-show pingbacks are logged, one per share target in the dialog.
        PingbackSender.sendBlockShow(getBabelStatics(), "dhw_share_ring");//微信朋友圈
        PingbackSender.sendBlockShow(getBabelStatics(), "dhw_share_fri");//微信好友
        if (!starEarned) {
            ClickPingback.sendShow(rpage, "book_popup_share_star", 0);
        } else {
            ClickPingback.sendShow(rpage, "book_popup_share_nostar", 0);
        }
    }

    /**
     * type 0 is a finished book and type 1 is a share. The reward message and score text run
     * before the gates, so they appear even when no score request follows. E.g. type 1 with
     * shareDone false and starCount 3 sets "book_share" and sends the request. Other type values
     * keep the previous scoreAction, which is null at first.
     */
    private void updateScore(int type, boolean showToast) {

        showRewardToast(type, showToast);
        txtGetStar.setText(buildScoreText());

        if (type == 0) {
            if (starEarned || readCount >= 10) {
                return;
            }
            scoreAction = "book_done";
        } else if (type == 1) {
            if (shareDone || starCount >= 10) {
                return;
            }
            scoreAction = "book_share";
        }

        // The request is skipped once the activity is finishing. The score view turns visible only
        // when the animated result reports success.
        if (activity != null && !activity.isFinishing()) {
            ScoreManager.requestScore(activity.getScoreSource(), "point_5", scoreAction, new ScoreManager.OnUpdateListener() {
                                       @Override
                                       public void onSuccess(ScoreModel bVO) {
                                           if (bVO != null) {
                                               txtReadingScore.setScoreAnimation(bVO, new ScoreTextView.ScoreUpdateListener() {
                                                   @Override
                                                   public void onScored(ScoreModel bVO) {
                                                       if (bVO.isSuccess()) {
                                                           txtReadingScore.setVisibility(View.VISIBLE);
                                                       }
                                                   }

                                                   @Override
                                                   public void onError(String msg) {
                                                   }
                                               });
                                           }
                                       }

                                       @Override
                                       public void onError() {

                                       }
                                   }, new ScoreModel()
            );

        }
    }

    /**
     * Logged in, type 0: both counts under 10 speaks the star-reward line. readCount at 10 or more
     * speaks the shorter line. readCount under 10 with starCount at 10 or more says nothing.
     * Logged in, type 1: toast only while starCount is under 10 and no share was done. Logged out,
     * only type 0 speaks, asking a parent to claim the star.
     */
    private void showRewardToast(int type, boolean showToast) {
        if (PassportHelper.isLogin()) {
            if (type == 0) {
                if (readCount < 10 && starCount < 10) {
                    if (showToast)
                        AiSearchHelper.speak("太棒了，又读完一本书，奖励一颗星星");
                } else if (readCount >= 10 && starCount < 10) {
                    if (showToast)
                        AiSearchHelper.speak("太棒了，又读完一本书");
                } else if (readCount >= 10 && starCount >= 10) {
                    if (showToast)
                        AiSearchHelper.speak("太棒了，又读完一本书");
                }
            } else if (type == 1) {
                if (starCount < 10 && showToast && !shareDone) {
                    ToastUtils.show(AppContext.get(), R.string.share_reward_toast);
                }
            }
        } else {
            if (type == 0 && showToast) {
                AiSearchHelper.speak("太棒了，获得一颗星星，让爸爸妈妈来领取吧");
            }
        }
    }

    private CharSequence buildScoreText() {
        // The finished-book count shows in enlarged orange text, e.g. 3 appears as a big "3". The
        // star image is resolved through imageGetter.
        return Html.fromHtml("阅读完成了第 <font color=\"#FA6400\"><big><big>" + activity.getFinishedBookCount() + "</big></big></font> 本书，奖励一颗星星<img src=\"" + R.drawable.reward_star + "\"/>", imageGetter, null);
    }

    public String getShareText() {
        // Logged in with fewer than 10 stars gives the star-offer text. All other cases give the
        // default text.
        if (PassportHelper.isLogin()) {
            if (starCount < 10) return ClientParamUtils.getString(R.string.share_content_one);
            else return ClientParamUtils.getString(R.string.share_content_default);
        }
        return ClientParamUtils.getString(R.string.share_content_default);
    }

    private String buildShareTitle() {
        // The default name is used when there is no current child; otherwise the child's nickname
        // replaces it. The share_title format takes the name, then the finished-book count.
        String name = "宝贝";
        UsercontrolDataNew.ChildData currentChild = UserDataManager.getInstance().getCurrentChild();
        if (null != currentChild)
            name = currentChild.nickname;

        return String.format(ClientParamUtils.getString(R.string.share_title), name, activity.getFinishedBookCount());
    }

    final BabelStatics getBabelStatics() {
        // One BabelStatics is created lazily and reused, with rpage re-stamped on each call. A
        // block set by one caller stays on the shared object until another caller sets it again.
        if (babelStatics == null) {
            babelStatics = new BabelStatics();
        }
        babelStatics.setRpage(rpage);
        return babelStatics;
    }

}
