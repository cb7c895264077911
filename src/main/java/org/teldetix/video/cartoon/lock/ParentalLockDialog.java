/*
 * A parental check in dialog form: the first four characters of CompanionWords.generateWord form
 * the code, two random slots show their character and the other two stay blank. Five fill buttons
 * carry the two hidden characters plus the word's characters from index 4 on, in shuffled order;
 * tapping one animates it to the first empty slot, and tapping it again sends it back. Once four
 * slots are filled, the joined characters are compared with the code after 300 ms. A match
 * notifies ParentLockedUIEventNotify and dismisses; a mismatch shakes the entries and builds a new
 * puzzle after 400 ms.
 */
package org.teldetix.video.cartoon.lock;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.velreren.video.child.pingback.BabelStatics;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import res.AnimRes;
import com.velreren.video.child.R;
import res.LayoutRes;

import fenbemex.FenbeMexManager;
import app.account2.CompanionWords;

import com.velreren.video.child.pingback.PingbackSender;

import app.util6.ScreenUtils;
import com.velreren.video.child.utils.StringUtils;

import org.teldetix.video.cartoon.common.BaseDialog;

import app.globals.AppContext;

/**
 * 家长锁 父母锁
 */
public class ParentalLockDialog extends BaseDialog {

    private static final String TAG = ParentalLockDialog.class.getSimpleName();
    @BindView(R.id.titleText)
    TextView mDialogTitle;
    /**
     * Five candidate buttons; initPassword sets their letters, and onClick routes their ids to
     * onNumberKey.
     */
    @BindViews({R.id.wordOne, R.id.wordTwo, R.id.wordThree, R.id.wordFour, R.id.wordFive})
    TextView[] mFillViews;
    /**
     * Four code slots; buildDisplayCode shows or blanks each one, and moveToSlot uses their left
     * edges as targets.
     */
    @BindViews({R.id.numberOne, R.id.numberTwo, R.id.numberThree, R.id.numberFour})
    TextView[] mTiangeViews;
    @BindView(R.id.tipText)
    TextView mCompanionView;
    private int attemptCount = 1;//尝试次数
    /**
     * The four-character code that the filled slots are compared with.
     */
    private String password;
    private String companionText;
    /**
     * k: 第几个数字
     * value: 是否隐藏该数字（需要用户填入）
     */
    HashMap<Integer, Boolean> revealedMap = new HashMap<>();
    /**
     * Everything counted as filled: the two shown slots added by buildDisplayCode plus each fill
     * button placed in a slot, so two taps complete the code.
     */
    private Set<TextView> selectedViews = new HashSet<>();
    /**
     * One character per slot, null while a slot is empty; moveToSlot fills the first null entry
     * and removeEnteredDigit clears one.
     */
    private String[] enteredDigits = new String[4];
    /**
     * Slot index each placed fill button occupies.
     */
    private HashMap<TextView, Integer> slotOfView = new HashMap<>();

    public ParentalLockDialog(Context context, BabelStatics statistics) {
        super(context, statistics);
        initWindow();
    }

    /**
     * Joins the four slot characters in slot order, so the right buttons in the wrong order fail.
     * Example: word abcdefg gives code abcd; with slots 1 and 3 blank the buttons hold b, d, e, f
     * and g. Tapping b then d yields abcd, a match, while d then b yields adcb.
     */
    private void checkPassword() {
        StringBuilder enteredPwd = new StringBuilder();
        for (int i = 0; i < enteredDigits.length; i++) {
            enteredPwd.append(enteredDigits[i]);
        }

        if (TextUtils.equals(enteredPwd.toString(), password)) {
            // Success is notified before dismiss, which unregisters the notifier's listener.
            ParentLockedUIEventNotify.getInstance().notifyUnlockedSuccess();
            dismiss();
            PingbackSender.sendClick("", "set_parents", "set_parents_right");
            PingbackSender.send(PingbackSender.withClick(getBabelStatics(), "dhw_parentallock", "set_parents_right"));
        } else {
            attemptCount++;
            // Shakes every selected view, including the two shown slots.
            for (TextView textView : selectedViews) {
                Context context = this.context;
                if (context != null) {
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.shake);
                    textView.startAnimation(animation);
                }
            }
            PingbackSender.send(PingbackSender.withClick(getBabelStatics(), "dhw_parentallock", "set_parents_interfer"));

            // wait for a moment and reset all selected control
            mFillViews[0].postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Resetting waits 400 ms so the shake can play, and the reset also creates a
                    // new code.
                    resetInput();
                }
            }, 400);
        }
    }

    /**
     * A tap on a button not yet placed moves it into a slot; a tap on a placed one animates it
     * back, clears its slot and removes it from the selection.
     */
    private void onNumberKey(int numId, View v) {
        for (TextView view : mFillViews) {
            if (view.getId() == numId) {
                if (!selectedViews.contains(v)) {
                    moveToSlot(view);
                } else {
                    restoreView(view);
                    removeEnteredDigit(view);
                    selectedViews.remove(view);
                }
                break;
            }
        }
    }

    /**
     * 选择到空的一个位置
     */
    private void moveToSlot(TextView view) {
        // When the code is already complete, further taps are ignored until a check or reset.
        if (selectedViews.size() == 4) {
            return;
        }
        // Targets the lowest empty slot, so after a button is taken back the next tap refills that
        // gap first.
        int moveIdx = 0;
        for (int i = 0; i < enteredDigits.length; ++i) {
            if (enteredDigits[i] == null) {
                moveIdx = i;
                break;
            }
        }

        Context context = AppContext.getContext();
        TextView targetView = mTiangeViews[moveIdx];
        int moveXDelta = targetView.getLeft() - view.getLeft();
        // Lifts the button by its own height plus digit_move_offset (a 120 px button with a 30 px
        // offset moves up 150 px), and shifts it by the left-edge difference to line it up with
        // the slot.
        int moveYDelta = -view.getHeight() - context.getResources().getDimensionPixelOffset(R.dimen.digit_move_offset);
        view.animate().translationX(moveXDelta).translationY(moveYDelta)
                .setDuration(300).start();
        selectedViews.add(view);
        enteredDigits[moveIdx] = view.getText().toString();
        // Recorded so removeEnteredDigit can clear exactly this slot later.
        slotOfView.put(view, moveIdx);

        // The check waits 300 ms, the length of the move animation.
        if (selectedViews.size() == 4) {
            // wait for a moment and and check the password
            mFillViews[0].postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkPassword();
                }
            }, 300);
        }
    }

    /**
     * A true map value blanks and activates the slot and puts its character into the returned
     * pool; false shows the character and records it as already entered and selected.
     */
    private String buildDisplayCode(String pwd) {
        StringBuilder tempPwd = new StringBuilder();
        for (int i = 0; i < mTiangeViews.length; i++) {
            Boolean revealed = revealedMap.get(i);
            if (revealed == null)
                revealed = false;

            mTiangeViews[i].setText(revealed ? "" : Character.toString(password.charAt(i)));
            mTiangeViews[i].setActivated(revealed);
            if (revealed) {
                tempPwd.append(password.charAt(i));
            } else {
                enteredDigits[i] = mTiangeViews[i].getText().toString();
                selectedViews.add(mTiangeViews[i]);
            }
        }

        // The five fill buttons read indices 0 to 4 of this string, so generateWord must return at
        // least seven characters: two hidden ones plus three from index 4 on.
        return tempPwd.append(pwd.substring(4)).toString();
    }

    private void setupTitle() {
        String lockTitle = getContext().getResources().getString(R.string.parental_lock_title);
        Spannable wordSpan = new SpannableString(lockTitle);
        // Enlarges title characters 4 to 7; setSpan throws if the title string is shorter than 8
        // characters.
        wordSpan.setSpan(new AbsoluteSizeSpan(getContext().getResources()
                        .getDimensionPixelSize(R.dimen.lock_title_highlight_size)),
                4, 8, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        mDialogTitle.setText(wordSpan);

        // The first puzzle is built here, which runs from initWindow during construction.
        initPassword();
        setupCompanion();
    }

    private void setupCompanion() {
        String companion = CompanionWords.getCompanionWord();
        companionText = companion;
        mCompanionView.setText(companion);
    }

    private void initPassword() {
        String pwd = CompanionWords.generateWord();
        // Only the first four characters form the code; the rest serve as extra fill letters.
        password = pwd.substring(0, 4);
        int[] indices = shuffleIndices(password.length());
        // Walking the shuffled indices from the end, the first two get true and the other two
        // false, so exactly two random slots are blanked each time.
        for (int i = indices.length - 1, visibleCount = 0; i >= 0; i--) {
            visibleCount++;
            if (visibleCount <= 2) {
                revealedMap.put(indices[i], true);
            } else {
                revealedMap.put(indices[i], false);
            }
        }

        String displayCode = buildDisplayCode(pwd);
        // A fresh permutation of 0 to 4 assigns pool characters to buttons, so the hidden
        // characters land on random buttons.
        indices = shuffleIndices(5);
        int ti = 0;
        for (TextView tv : mFillViews) {
            tv.setText(Character.toString(displayCode.charAt(indices[ti++])));
        }
    }

    private void removeEnteredDigit(TextView tv) {
        // The slot is cleared only if it still holds this button's text; a button with no recorded
        // slot changes nothing.
        Integer slot = slotOfView.remove(tv);
        for (int i = 0; i < enteredDigits.length; ++i) {
            // Clears only the slot this fill button was placed into.
            if (slot != null && i == slot && StringUtils.isEqual(enteredDigits[i], tv.getText().toString())) {
                enteredDigits[i] = null;
            }
        }
    }

    /**
     * Restores every selected view, empties the selection and the slots, and builds a new code, so
     * a retry never reuses the failed puzzle.
     */
    private void resetInput() {
        for (TextView textView : selectedViews) {
            restoreView(textView);
        }
        selectedViews.clear();
        enteredDigits = new String[4];

        initPassword();
    }

    private int[] shuffleIndices(int number) {
        int[] array = new int[number];
        for (int i = 0; i < number; i++) {
            array[i] = i;
        }

        // 洗牌，Fisher–Yates shuffle算法
        for (int i = 0; i < array.length; i++) {
            // Picks from the not-yet-fixed tail, from i to the end, so every permutation of 0 to
            // n-1 is possible; for n = 5 the result holds five distinct indices.
            int index = new Random().nextInt(array.length - i) + i;
            int temp = array[i];
            array[i] = array[index];
            array[index] = temp;
        }
        return array;
    }

    /**
     * Unregistering here means any notification must be sent before dismiss is called, as
     * checkPassword and the close click do.
     */
    @Override
    public void dismiss() {
        ParentLockedUIEventNotify.getInstance().unRegisterListener();
        super.dismiss();
    }

    @OnClick({R.id.reset_password, R.id.lock_close, R.id.wordOne, R.id.wordTwo, R.id.wordThree, R.id.wordFour, R.id.wordFive})
    public void onClick(View v) {
        int viewId = v.getId();

        // reset_password gives a new puzzle without closing; lock_close notifies the close event,
        // then dismisses.
        if (viewId == R.id.reset_password) {
            resetInput();
            PingbackSender.sendClick("", "set_parents", "set_parents_change");
            PingbackSender.send(PingbackSender.withClick(getBabelStatics(), "dhw_parentallock", "set_parents_change"));
        } else if (viewId == R.id.lock_close) {
            PingbackSender.sendClick("", "set_parents", "set_parents_close");
            PingbackSender.send(PingbackSender.withClick(getBabelStatics(), "dhw_parentallock", "set_parents_close"));
            ParentLockedUIEventNotify.getInstance().notifyDoClose();
            dismiss();
        } else {
            onNumberKey(viewId, v);
        }
    }

    protected void initWindow() {
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        final int defaultSize = context.getResources().getDimensionPixelOffset(R.dimen.dialog_base_size);

        // Width is 7.5 dialog_base_size units capped by the screen height, and height is 77% of
        // it: a 100 px base on a 1080 px high screen gives 750 by 577. Below a 1.3 screen ratio
        // the width is 70% of the screen width, and the height comes from dialog_small_height.
        int minWidth = Math.min(defaultSize * 75 / 10, ScreenUtils.getInstance().getScreenHeight());
        lp.height = minWidth * 77 / 100;
        if (ScreenUtils.getInstance().getScreenRatio() < 1.3) {//总像素比
            minWidth = ScreenUtils.getInstance().getScreenWidth() * 7 / 10;
            lp.height = getContext().getResources().getDimensionPixelSize(R.dimen.dialog_small_height);
        }
        lp.width = minWidth;
        getWindow().setAttributes(lp);
        setCanceledOnTouchOutside(false);
        // The first puzzle is built before the dialog is ever shown, and the show pingbacks below
        // are sent at construction.
        setupTitle();

        PingbackSender.sendShow("", "set_parents", 0);
        PingbackSender.sendShow(getBabelStatics(), "dhw_parentallock");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_parental_lock;
    }

    /**
     * Animates a button back over 300 ms; shown slots are passed through here too and stay put,
     * since they never moved.
     */
    private void restoreView(TextView view) {
        view.animate().translationX(0).translationY(0)
                .setDuration(300).start();
    }
}
