/*
 * Runs a parental check in which the user completes a four-character answer by tapping characters.
 * The constructor initializes the views, then setupWindow sizes the window and calls setupTitle,
 * which draws a puzzle from CompanionWords and shows a tip line. Two of the four slots are
 * prefilled, and the two blanks must be filled from five buttons holding the missing characters
 * plus three decoys. Once all slots are full the answer is checked: a match notifies success and
 * dismisses, and a mismatch shakes the tiles and draws a new puzzle.
 */
package app.account2;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import app.globals.AppContext;
import app.player.dialog.BaseDialog2;
import app.pingback3.PingbackHelper;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.R;
import app.resources6.DrawableResourceIds;
import app.resources7.ResourceIdTable;
import app.resources7.ResourceIds;
import app.util6.ScreenUtils;
import com.velreren.video.child.utils.StringUtils;

import com.velreren.video.child.pingback.BabelStatics;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Random;
import java.util.Set;

/**
 * Parental lock dialog: the user has to pick the missing characters of the
 * generated word; it cannot be canceled by touching outside the window.
 */
public class FenbeMexDialog extends BaseDialog2 {

	private int errorCount = 1;

	/**
	 * Maps slot index 0..3 to true when the user must fill that slot, and false when it is
	 * prefilled.
	 */
	HashMap<Integer, Boolean> activatedMap = new HashMap<Integer, Boolean>();

	TextView[] numberViews;

	TextView[] wordViews;

	/**
	 * Holds the prefilled slot views plus every moved word button; reaching four means all slots
	 * are filled, which triggers the check.
	 */
	private Set<TextView> selectedViews = new HashSet<TextView>();

	/**
	 * One character per slot, in answer order; null marks a slot still open.
	 */
	private String[] selectedWords = new String[4];

	TextView titleView;

	TextView tipView;

	private String companion;

	private String password;

	public FenbeMexDialog(Context context, BabelStatics statics) {
		super(context, statics);
		// initViews has to run before setupWindow, whose setupTitle call fills these views with
		// the first puzzle.
		this.initViews();
		setupWindow();
	}

	private void bindClick(int id) {
		View v = findViewById(id);
		if (v == null)
			return;
		v.setOnClickListener(this::onClick);
	}

	private void initViews() {
		numberViews = new TextView[] {
				(TextView) findViewById(R.id.numberOne),
				(TextView) findViewById(R.id.numberTwo),
				(TextView) findViewById(R.id.numberThree),
				(TextView) findViewById(R.id.numberFour) };
		wordViews = new TextView[] {
				(TextView) findViewById(R.id.wordOne),
				(TextView) findViewById(R.id.wordTwo),
				(TextView) findViewById(R.id.wordThree),
				(TextView) findViewById(R.id.wordFour),
				(TextView) findViewById(R.id.wordFive) };
		titleView = (TextView) findViewById(R.id.titleText);
		tipView = (TextView) findViewById(R.id.tipText);
		bindClick(R.id.closeButton);
		bindClick(R.id.changeButton);
		bindClick(R.id.wordOne);
		bindClick(R.id.wordTwo);
		bindClick(R.id.wordThree);
		bindClick(R.id.wordFour);
		bindClick(R.id.wordFive);
	}

	private void checkPassword() {
		StringBuilder strBuffer = new StringBuilder();
		for (int i = 0; i < selectedWords.length; i++) {
			strBuffer.append(selectedWords[i]);
		}
		// Slots fill in tap order, so with answer ABCD and blanks at 1 and 3, tapping B then D
		// gives ABCD, while D then B gives ADCB and fails.
		if (TextUtils.equals(strBuffer.toString(), password)) {
			FenbeMexNotifier.getInstance().notifySuccess();
			dismiss();
			PingbackSender.sendClick("", "set_parents", "set_parents_right");
			PingbackHelper
					.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(
							getStatics(), "dhw_parentallock",
							"set_parents_right"));
		} else {
			errorCount++;
			Iterator<TextView> iterator = selectedViews.iterator();
			while (iterator.hasNext()) {
				final TextView view = iterator.next();
				if (context != null) {
					view.startAnimation(AnimationUtils.loadAnimation(context,
							R.anim.shake));
				}
			}
			PingbackHelper.sendEventWithRandom(PingbackHelper
					.cloneWithPageAndBlock(getStatics(), "dhw_parentallock",
							"set_parents_interfer"));
			// The 400 ms delay lets the shake play before resetWords moves the buttons back and
			// draws a new puzzle.
			wordViews[0].postDelayed(new Runnable() {

				@Override
				public void run() {
					resetWords();
				}
			}, 400);

		}
	}

	private void handleWordClick(int id, View view) {
		for (TextView textView : wordViews) {
			if (textView.getId() == id) {
				// A tap on a button already sitting in a slot takes it back out and frees that
				// slot.
				if (!selectedViews.contains(view)) {
					moveWordToSlot(textView);
				} else {
					resetWordPosition(textView);
					clearSlot(textView);
					selectedViews.remove(textView);
				}
				break;
			}
		}
	}

	private void moveWordToSlot(TextView textView) {
		// Ignores taps once all four slots are taken.
		if (selectedViews.size() == 4)
			return;
		int index = 0;
		for (int i = 0; i < selectedWords.length; i++) {
			if (selectedWords[i] == null) {
				index = i;
				break;
			}
		}
		// Moves the button horizontally over the target slot and lifts it by its own height plus
		// the wordLiftOffset dimension.
		int translationX = numberViews[index].getLeft() - textView.getLeft();
		int translationY = -textView.getHeight()
				- AppContext.getContext().getResources()
						.getDimensionPixelOffset(R.dimen.wordLiftOffset);
		textView.animate().translationX(translationX)
				.translationY(translationY).setDuration(300).start();
		selectedViews.add(textView);
		selectedWords[index] = textView.getText().toString();
		if (selectedViews.size() == 4) {
			// Waits 300 ms, the length of the move animation, before checking.
			wordViews[0].postDelayed(new Runnable() {

				@Override
				public void run() {
					checkPassword();
				}
			}, 300);
		}
	}

	private void resetWordPosition(TextView textView) {
		textView.animate().translationX(0).translationY(0).setDuration(300)
				.start();
	}

	private String fillDigits(String word) {
		StringBuilder passwordBuilder = new StringBuilder();
		for (int i = 0; i < numberViews.length; i++) {
			Boolean o = activatedMap.get(i);
			if (o == null) {
				o = false;
			}
			// A prefilled slot shows its answer character and counts as selected; a blank slot
			// shows nothing, and its character joins the button pool.
			numberViews[i].setText(!o ? Character.toString(password.charAt(i))
					: "");
			numberViews[i].setActivated(o);
			if (o) {
				passwordBuilder.append(password.charAt(i));
			} else {
				selectedWords[i] = numberViews[i].getText().toString();
				selectedViews.add(numberViews[i]);
			}
		}
		// Returns the blank characters followed by the decoys: answer ABCD with blanks at 1 and 3,
		// from word ABCDxyz, gives BDxyz.
		return passwordBuilder.append(word.substring(4)).toString();
	}

	private void setupTitle() {
		Spannable titleSpannable = new SpannableString(getContext()
				.getResources().getString(R.string.fenbeMexTitle));
		titleSpannable.setSpan(
				new AbsoluteSizeSpan(getContext().getResources()
						.getDimensionPixelSize(R.dimen.titleSpanTextSize)),
				4, 8, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		titleView.setText(titleSpannable);
		setupWords();
		setupCompanion();
	}

	private void setupCompanion() {
		companion = CompanionWords.getCompanionWord();
		tipView.setText(companion);
	}

	private void setupWords() {
		String generatePassword = CompanionWords.generateWord();
		// The first four characters are the answer; the rest of the generated word supplies the
		// decoys.
		password = generatePassword.substring(0, 4);
		int[] indexs = shuffledIndices(password.length());
		// Walks the shuffled indices from the end and marks the first two visited as blanks, so
		// exactly two random slots are left for the user.
		for (int i = indexs.length - 1, index = 0; i >= 0; i--) {
			index++;
			if (index <= 2) {
				activatedMap.put(indexs[i], true);
			} else {
				activatedMap.put(indexs[i], false);
			}
		}
		String filledPassword = fillDigits(generatePassword);
		// Shuffling 0..4 spreads the pool across the five buttons in random order; charAt needs
		// the pool to hold at least five characters.
		indexs = shuffledIndices(5);
		int index = 0;
		for (TextView textView : wordViews) {
			textView.setText(Character.toString(filledPassword
					.charAt(indexs[index])));
			index++;
		}
	}

	private void clearSlot(TextView view) {
		for (int i = 0; i < selectedWords.length; i++) {
			// Clears the first player-filled slot holding the same text, leaving prefilled slots.
			if (Boolean.TRUE.equals(activatedMap.get(i))
					&& StringUtils.contentEquals(selectedWords[i], view.getText().toString())) {
				selectedWords[i] = null;
				break;
			}
		}
	}

	private void resetWords() {
		// Moves every selected view back to rest, including prefilled slot views that were never
		// moved, then draws a new puzzle.
		for (TextView textView : selectedViews) {
			resetWordPosition(textView);
		}
		selectedViews.clear();
		selectedWords = new String[4];
		setupWords();
	}

	private int[] shuffledIndices(int count) {
		int[] indices = new int[count];
		for (int i = 0; i < count; i++) {
			indices[i] = i;
		}
		// Fisher-Yates shuffle: position i swaps with a random position from i to count-1, so for
		// count 4 the first swap partner is any of 0..3.
		for (int i = 0; i < count; i++) {
			int j = new Random().nextInt(count - i) + i;
			int temp = indices[i];
			indices[i] = indices[j];
			indices[j] = temp;
		}
		return indices;
	}

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_fenbe_mex;
    }

	@Override
	public void dismiss() {
		// Pops the notifier's top listener before the window closes, so callers must notify before
		// calling this.
		FenbeMexNotifier.getInstance().unregisterListener();
		super.dismiss();
	}

	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.changeButton) {
			resetWords();
			PingbackSender.sendClick("", "set_parents", "set_parents_change");
			PingbackHelper
					.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(
							getStatics(), "dhw_parentallock",
							"set_parents_change"));
			return;
		}
		if (id == R.id.closeButton) {
			PingbackSender.sendClick("", "set_parents", "set_parents_close");
			PingbackHelper
					.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(
							getStatics(), "dhw_parentallock",
							"set_parents_close"));
			FenbeMexNotifier.getInstance().notifyClose();
			this.dismiss();
			return;
		}
		// Any other id goes to the word-button lookup, which ignores ids that belong to no word
		// button.
		handleWordClick(id, v);
	}

	/**
	 * Initialize window style
	 */
	protected void setupWindow() {
		int dialogBaseHeight;
		getWindow().setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		int base = R.dimen.dialog_base_width;
		// The base dimension times 7.5, capped at the screen width, sets the width, and the height
		// is 77% of that: a base of 100 px on a 1080 px wide screen gives 750 by 577.
		dialogBaseHeight = context.getResources().getDimensionPixelOffset(base)*75/10;
		dialogBaseHeight = Math.min(dialogBaseHeight, ScreenUtils.getInstance().getScreenWidth());
		lp.height = dialogBaseHeight * 77/100;
		int width = dialogBaseHeight;
		// Near-square screens, with a ratio under 1.3, use 70% of the screen height as the width
		// and a fixed dimension as the height.
		if (ScreenUtils.getInstance().getScreenRatio() < 1.3){
			width = ScreenUtils.getInstance().getScreenHeight()*7/10;
			lp.height = getContext().getResources().getDimensionPixelSize(R.dimen.dialogSmallHeight);
		}
		lp.width = width;
		getWindow().setAttributes(lp);
		setCanceledOnTouchOutside(false);
		setupTitle();
		PingbackSender.sendBlockShow("", "set_parents", 0);
		PingbackHelper.sendBlock(getStatics(), "dhw_parentallock");

	}

}
