/*
 * Hosts the book "my" screen. From the launch intent it either adds a second-level book fragment
 * into fl_second_content, or it sets up the tab bar, the top ad and a login-state callback.
 * Visibility of the login button and tips follows UserManager.isLogin() in several places. Edit
 * mode is held in the editing flag and reaches the content fragment through EventBus messages.
 * Child fragments talk back with sticky EventMessages, which handleEventMessage receives only
 * between onStart and onStop.
 */
package com.velreren.video.child.book.view;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreren.video.child.ad.AdManager;
import app.globals.AppContext;
import com.velreren.video.child.book.R;
import com.velreren.video.child.book.fragment.BookLv2Fragment;
import com.velreren.video.child.book.fragment.BookMyFragment;
import com.velreren.video.child.book.view.custom_view.BookTopAdArea;
import com.velreren.video.child.passport.PassportUtils;
import com.velreren.video.child.passport.UserManager;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.EventBusHelper;
import com.velreren.video.child.utils.EventMessage;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.cartoon.lock.LockDialogLauncher;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import logging.Logger2;
import org.velreren.basecore.card.model.item._AD;
import org.velreren.basecore.card.model.unit.EVENT;

public class BookMyActivity extends BookBaseActivity {
    /**
     * Created lazily and reused by showBookFragment, so repeated calls share one instance and
     * replace its arguments each time.
     */
    private BookLv2Fragment lv2Fragment;
    @BindView(R.id.fl_content)
    FrameLayout mFlContent;
    @BindView(R.id.tab_radio_group)
    RadioGroup mTabGroup;
    @BindViews({R.id.tab_border, R.id.tab_history, R.id.tab_favour, R.id.tab_buy})
    List<RadioButton> mTabButtons;
    @BindView(R.id.tv_login_tips)
    TextView mTitleTips;
    @BindView(R.id.btn_edit)
    ImageView mEditBtn;
    @BindView(R.id.btn_login)
    TextView mLoginBtn;
    @BindView(R.id.btn_delete)
    TextView mDeleteBtn;
    @BindView(R.id.btn_go_record)
    ImageView mBtnGoRecord;
    @BindView(R.id.book_top_ad_view)
    BookTopAdArea mBookAdArea;

    /**
     * Read from the "pagetype" extra with a default of 3. It picks the initial tab and chooses
     * which pingback names the login and delete clicks send.
     */
    int pageType;

    /**
     * Holds the first entry of AdManager.getAds(463) once loadAd sees a non-empty list, and stays
     * null otherwise.
     */
    _AD adItem;
    /**
     * Toggled by the edit button through updateEditMode and overwritten by setEditMode when the
     * child's tab changes.
     */
    private boolean editing;
    /**
     * Read only for pingback parameters in onClick, where each use is guarded by a null check.
     */
    BookMyFragment myFragment;
    boolean resumed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_my);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // With no pagetype extra the screen opens on the tab that selectTabByPageType assigns to
        // 3.
        pageType = intent.getIntExtra("pagetype", 3);

        int type = intent.getIntExtra("type", -1);
        // Types 4, 10 and 18 go straight to the second-level fragment and skip initView, so on
        // that path no tab listener, ad or login callback is set up.
        if (type == 4 || type == 10 || type == 18) {
            handleIntent(intent);
        } else {
            initView();
        }
        // Runs on both paths, so the login prompt matches the current login state even when
        // initView was skipped.
        mLoginBtn.setVisibility(UserManager.isLogin() ? View.GONE : View.VISIBLE);
        mTitleTips.setVisibility(UserManager.isLogin() ? View.GONE : View.VISIBLE);
    }

    @Override
    protected boolean isLoginRequired() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    /**
     * Does nothing when the "data" bundle is absent. Otherwise it passes the serialized EVENT and
     * myType to showBookFragment; a missing myType key reads as 0.
     */
    private void handleIntent(Intent intent) {
        Bundle args = intent.getBundleExtra("data");
        if (args != null) {
            EVENT event = (EVENT) args.getSerializable("event");
            int myType = args.getInt("myType");
            showBookFragment(event, myType);
        }
    }

    private void initView() {
        if (UserManager.isLogin()) {
            mEditBtn.setVisibility(View.VISIBLE);
            mLoginBtn.setVisibility(View.GONE);
            mTitleTips.setVisibility(View.GONE);
        } else {
            mEditBtn.setVisibility(View.GONE);
            mLoginBtn.setVisibility(View.VISIBLE);
            mTitleTips.setVisibility(View.VISIBLE);
        }
        // The listener is set before selectTabByPageType so that the initial check reaches it just
        // like a user tap.
        mTabGroup.setOnCheckedChangeListener(new TabCheckListener(this));
        selectTabByPageType();
        loadAd();
        // Registered under the key "BookMyActivity" and removed under the same key in onDestroy.
        PassportUtils.getInstance().addCallback("BookMyActivity", new LoginStateCallback(this));
    }

    private void selectTabByPageType() {
        switch (pageType) {
            case 2: // bought
                mTabButtons.get(3).setChecked(true);
                break;
            case 3: // history
                mTabButtons.get(0).setChecked(true);
                break;
            case 4: // favourite
                mTabButtons.get(2).setChecked(true);
                break;
            case 5: // record
                mTabButtons.get(1).setChecked(true);
                break;
        }
    }

    /**
     * Shows the area only when the first ad is non-null. A null or empty list leaves the area's
     * visibility as it was.
     */
    final void loadAd() {
        List<_AD> ads = AdManager.getAds(463);
        if (ads != null && ads.size() > 0) {
            _AD _ad = ads.get(0);
            adItem = _ad;
            if (_ad != null) {
                mBookAdArea.setAd(1, _ad, shouldShowAd());
                mBookAdArea.setVisibility(View.VISIBLE);
            } else {
                mBookAdArea.setVisibility(View.GONE);
            }
        }
    }

    @OnClick
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_back) {
            exitWithAnimation(v);
        } else if (viewId == R.id.btn_login) {
            // The pingback name depends on pageType. Values other than 2 to 5 send no click event
            // but still open the lock dialog.
            if (pageType == 3) {
                PingbackSender.sendClick("book_history", "", "book_history_login");
            } else if (pageType == 4) {
                PingbackSender.sendClick("book_favorite", "", "book_favorite_login");
            } else if (pageType == 2) {
                PingbackSender.sendClick("book_buy", "", "book_buy_login");
            } else if (pageType == 5) {
                PingbackSender.sendClick("book_record", "", "book_record_login");
            }
            LockDialogLauncher.show(this, shouldShowAd());
        } else if (viewId == R.id.btn_edit) {
            updateEditMode(!editing);
        } else if (viewId == R.id.btn_delete) { //点击清空逻辑
            PingbackSender.sendClick("book_history", "", "book_history_clear");
            showClearDialog();
            if (myFragment != null) {
                PingbackSender.send(PingbackSender.buildParams(myFragment.getBabelStatics(), myFragment.pageName, "empty"));
            }
        } else if (viewId == R.id.btn_go_record) {
            LockDialogLauncher.show(this, shouldShowAd(), new RecordCancelCallback(this));
            if (myFragment != null) {
                PingbackSender.send(PingbackSender.buildParams(myFragment.getBabelStatics(), myFragment.pageName, "book_record_manage"));
            }
        }
    }

    /**
     * Stores the new state and swaps the edit button background. It posts a btn_edit EventMessage
     * only if fl_content currently holds a BookMyFragment. When logged out, the login prompt hides
     * while editing. Only pageType 3 animates the delete button in or out; every other pageType
     * sends the favourite delete pingback and returns before that step.
     */
    private void updateEditMode(boolean editing) {
        this.editing = editing;
        Fragment fragmentById = getSupportFragmentManager().findFragmentById(R.id.fl_content);
        if (fragmentById != null && fragmentById instanceof BookMyFragment) {
            EventBusHelper.post(new EventMessage<>().setId(R.id.btn_edit).setValue(editing));
        }
        mEditBtn.setBackgroundResource(this.editing ? R.drawable.edit_complete_btn_bg : R.drawable.edit_btn_bg);
        if (!UserManager.isLogin()) {
            mLoginBtn.setVisibility(this.editing ? View.GONE : View.VISIBLE);
            mTitleTips.setVisibility(this.editing ? View.GONE : View.VISIBLE);
        }
        if (pageType != 3) {
            PingbackSender.sendClick("book_favorite", "", "book_favorite_delete");
            return;
        }
        PingbackSender.sendClick("book_history", "", "book_history_delete");
        if (this.editing) {
            Animator in = AnimatorInflater.loadAnimator(AppContext.get(), R.animator.clear_btn_move_in);
            in.setTarget(mDeleteBtn);
            in.start();
            mDeleteBtn.setVisibility(View.VISIBLE);
        } else {
            Animator animator = AnimatorInflater.loadAnimator(AppContext.get(), R.animator.clear_btn_move_out);
            animator.setTarget(mDeleteBtn);
            animator.start();
            mDeleteBtn.setVisibility(View.GONE);
        }
    }

    private void showClearDialog() {
        new CartoonCommonDialog.Builder(this)
                .setTitle(getString(R.string.book_clear_all_item))
                .setStyle(CartoonCommonDialog.DialogStyle.no_pic_style)
                .setPositiveButton(getString(R.string.book_clear_all_item_sure), new DeleteConfirmCallback(this))
                .setNegativeButton(getString(R.string.book_clear_all_item_cancel), new DeleteCancelCallback(this))
                .build()
                .show();
    }

    /**
     * Unlike updateEditMode, this posts no EventBus message and hides the edit button while
     * editing is true. It always hides the delete button if it is showing.
     */
    public void setEditMode(boolean editMode) {
        editing = editMode;
        mEditBtn.setBackgroundResource(editing ? R.drawable.edit_complete_btn_bg : R.drawable.edit_btn_bg);
        mEditBtn.setVisibility(editing ? View.GONE : View.VISIBLE);
        if (mDeleteBtn.getVisibility() == View.VISIBLE) mDeleteBtn.setVisibility(View.GONE);
    }

    /**
     * Called for EventBus id 4125 with the child fragment's tab index. Index 2 enters edit mode,
     * and 3 also shows the go-record button. Index 1 and every other value leave edit mode with
     * that button hidden; for example, index 3 hides mEditBtn and shows mBtnGoRecord.
     */
    public void setTabState(int tabIndex) {
        mLoginBtn.setVisibility(UserManager.isLogin() ? View.GONE : View.VISIBLE);
        mTitleTips.setVisibility(UserManager.isLogin() ? View.GONE : View.VISIBLE);
        switch (tabIndex) {
            case 2:
                mBtnGoRecord.setVisibility(View.GONE);
                setEditMode(true);
                break;
            case 3:
                setEditMode(true);
                mBtnGoRecord.setVisibility(View.VISIBLE);
                break;
            case 1:
                mBtnGoRecord.setVisibility(View.GONE);
                setEditMode(false);
                break;
            default:
                mBtnGoRecord.setVisibility(View.GONE);
                setEditMode(false);
                break;
        }
    }

    /**
     * Uses commitAllowingStateLoss so the transaction can run even after state has been saved, at
     * the cost of losing it if state is later restored.
     */
    public void showBookFragment(EVENT event, int myType) {
        if (lv2Fragment == null) lv2Fragment = new BookLv2Fragment();
        Bundle args = new Bundle();
        args.putSerializable("data", event);
        args.putInt("myType", myType);
        lv2Fragment.setArguments(args);
        getSupportFragmentManager().
                beginTransaction()
                .add(R.id.fl_second_content, lv2Fragment)
                .commitAllowingStateLoss();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so EventBus messages reach this activity only while it
        // is started.
        EventBusHelper.register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBusHelper.unregister(this);
    }

    @Override
    protected void onDestroy() {
        // Removes the sticky EventMessage before destruction so it is not redelivered to a later
        // registration.
        EventBusHelper.removeStickyEvent(EventMessage.class);
        super.onDestroy();
        PassportUtils.getInstance().removeCallback("BookMyActivity");
    }

    /**
     * Priority 1 puts this subscriber ahead of default-priority subscribers for the same event.
     * sticky=true makes the last posted message arrive right after register in onStart.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1, sticky = true)
    public void handleEventMessage(EventMessage<Integer> event) {
        int id = event.getId();
        Logger2.d("book", "handleEventMessage", "eventID:", id);
        if (id == 4124) {
            // child fragment asks to return
            onBackPressed();
        } else if (id == 4125) {
            // tab state of the child fragment changed
            int tabIndex = event.getValue();
            setTabState(tabIndex);
        }
    }
}
