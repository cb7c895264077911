/*
 * Builds a 3x4 numeric keypad out of nested LinearLayouts and turns taps into callback events.
 * showKeyBoardView stores the callback, resets the input buffer and calls createKeyBoardView. That
 * method fills the digit table, lays out three rows of digits, then a bottom row holding a blank
 * key, 0 and delete. Every tapped key goes through handleKeyClick, which edits inputBuffer and
 * reports through notifyCallback: type 1 with the digit, -1 for delete, and 0 once the buffer
 * holds maxLength characters. The callback is kept until releaseCallback clears it.
 */
package com.velreren.financesdk.forpay.util.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreren.financesdk.forpay.R;

import java.security.SecureRandom;
import java.util.Random;

/**
 * 自定义键盘 生成键盘布局 统一键盘样式 <br>
 * 数字键盘 <br>
 * ------------- <br>
 * | 1 |2| 3 | <br>
 * ------------- <br>
 * | 4 |5| 6 | <br>
 * ------------- <br>
 * | 7 |8| 9 | <br>
 * ------------- <br>
 * | x |0|del| <br>
 * ------------- <br>
 * <br>
 */
public class WCustomKeyBoard {
	/**
	 * Created afresh by each showKeyBoardView call, so a new keypad starts empty; handleKeyClick
	 * relies on it being non-null, which only holds after showKeyBoardView.
	 */
	private StringBuilder inputBuffer = null; // 存放输出字符串
	/**
	 * Slots 1 to 9 label the 3x3 grid in reading order and slot 0 labels the bottom-middle key.
	 */
	private final int[] digits = new int[10]; // 数字信息
	private WOnKeyClickCallBack callback; // 按键监听回调
	/**
	 * While false, initDigits leaves digits[i] equal to i, giving the fixed 1-9 grid with 0 at the
	 * bottom.
	 */
	private boolean shuffle = false; // 是否打乱数字
	private final Random random = new SecureRandom(); // 随机数变量
	/**
	 * Caps inputBuffer; reaching this length fires the type-0 input-complete event.
	 */
	private int maxLength = 6; // 最大字符长度

	private int getMaxLength() {
		return maxLength;
	};

	/**
	 * 打开键盘 <br>
	 * 1.生成按键数字 <br>
	 * 2.生成键盘行和列 <br>
	 * 3.创建按键View并创建添加监听器
	 *
	 * @return 键盘view，context为空时返回null
	 */
	public View showKeyBoardView(Context context, WOnKeyClickCallBack callback) {
		if (context == null) {
			return null;
		}

		this.callback = callback;
		inputBuffer = new StringBuilder();
		return createKeyBoardView(context);
	}

	private View createKeyBoardView(Context ctx) {
		// Digits must be filled before any key is built, because every digit key reads its label
		// from this table.
		initDigits();
		// 主键盘布局
		View showView = View.inflate(ctx, R.layout.p_w_keyboard_layout, null);
		LinearLayout bgLinearLayout = (LinearLayout) showView.findViewById(R.id.w_keyb_layout);
		// k walks 1 to 9 across the grid, so row i, column j gets digits[3*i + j + 1]; for
		// example, row 1, column 2 gets digits[6].
		int k = 1;
		for (int i = 0; i < 3; i++) {
			LinearLayout rowLinearLayout = createRow(ctx);
			for (int j = 0; j < 3; j++) {
				rowLinearLayout.addView(createDigitKey(ctx, String.valueOf(digits[k]), R.drawable.w_keyboard_op_bg));
				// 按键之间添加竖分割线
				if (j < 2) {
					rowLinearLayout.addView(createDivider(ctx, 0));
				}
				k++;
			}
			bgLinearLayout.addView(rowLinearLayout);
			// 每行后添加横分割线
			bgLinearLayout.addView(createDivider(ctx, 1));
		}
		// 最后一行
		bgLinearLayout.addView(createBottomRow(ctx));
		return showView;
	}

	/**
	 * 初始化按键数字<br/>
	 * shuffle为true时打乱顺序 <br/>
	 */
	private void initDigits() {
		for (int i = 0; i < 10; ++i) {
			digits[i] = i;
		}
		if (shuffle) {
			shuffleDigits();
		}
	}

	/**
	 * 将int类型的数组中的元素随机排序
	 */
	private void shuffleDigits() {
		// Fisher–Yates shuffle from the last slot down: slot i swaps with a random slot in 0..i,
		// so each ordering of the ten digits is equally likely given the random source; at i = 0
		// the bound is 1 and the swap is a no-op.
		for (int i = 9; i >= 0; --i) {
			int pos = random.nextInt(i + 1);
			swapDigits(pos, i);
		}
	}

	/**
	 * 交换int型字段数组中两个位置的数据
	 */
	private void swapDigits(int pos1, int pos2) {
		int p = digits[pos1];
		digits[pos1] = digits[pos2];
		digits[pos2] = p;
	}

	private LinearLayout createRow(Context ctx) {
		LinearLayout bottomButtonB = new LinearLayout(ctx);
		bottomButtonB.setOrientation(LinearLayout.HORIZONTAL);
		// Height 0 with weight 1 makes the four rows split the keyboard height equally.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
		params.weight = 1;
		bottomButtonB.setLayoutParams(params);
		return bottomButtonB;
	}

	/**
	 * 创建键盘按键.. <br>
	 * 1.创建按键文案控件.. <br>
	 * 2.添加点击事件
	 * 
	 * @param ctx
	 * @param txt
	 *            文案
	 * @return View 按键view
	 */
	private TextView createDigitKey(Context ctx, String txt, int bgResId) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		params.weight = 1;
		// Width 0 with weight 1 overrides MATCH_PARENT so the three keys in a row share its width
		// equally.
		params.width = 0;
		TextView bottomButton = new TextView(ctx);
		bottomButton.setTextSize(25);
		bottomButton.setText(txt);
		bottomButton.setTextColor(Color.BLACK);

		TextPaint tp = bottomButton.getPaint();
		tp.setFakeBoldText(true);

		bottomButton.setGravity(Gravity.CENTER);
		if (bgResId > 0) {
			bottomButton.setBackgroundResource(bgResId);
		}
		bottomButton.setLayoutParams(params);
		// The tag equals the label; handleKeyClick uses this match to tell digit keys apart from
		// the "h" and "d" action keys.
		bottomButton.setTag(txt);
		bottomButton.setOnClickListener(new KeyClickListener());
		return bottomButton;
	}

	class KeyClickListener implements OnClickListener {
		@Override
		public void onClick(View view) {
			handleKeyClick(view);
		}
	}

	/**
	 * 创建一条按钮之间的分割线
	 * 
	 * @param ctx
	 * @param flag
	 *            0：竖线、1：横线
	 */
	private View createDivider(Context ctx, int flag) {
		View v = new View(ctx);
		LinearLayout.LayoutParams lp = null;
		// Flag 0 gives a 1-pixel-wide vertical line and flag 1 a 1-pixel-high horizontal one; any
		// other flag leaves the view's default layout params.
		if (flag == 0) {
			lp = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
		} else if (1 == flag) {
			lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
		}
		if (lp != null) {
			v.setLayoutParams(lp);
		}
		v.setBackgroundColor(ctx.getResources().getColor(R.color.p_color_8b8b8b));
		return v;
	}

	/**
	 * 创建最后一行：空白键、数字0、删除键
	 */
	private View createBottomRow(Context ctx) {
		LinearLayout line = createRow(ctx);
		View del = null;
		// The blank key gets tag "h" and no icon, because -1 fails the > 0 check, and it is not
		// clickable, so it only fills space.
		del = createActionKey(ctx, R.drawable.w_keyboard_d_bg, -1, "h", false);
		line.addView(del);
		// 按键之间添加竖分割线
		line.addView(createDivider(ctx, 0));
		line.addView(createDigitKey(ctx, String.valueOf(digits[0]), R.drawable.w_keyboard_op_bg));
		// 按键之间添加竖分割线
		line.addView(createDivider(ctx, 0));
		// 创建删除按钮
		line.addView(createActionKey(ctx, R.drawable.w_keyboard_d_bg, R.drawable.p_w_kb_dele_icon, "d", true));
		return line;
	}

	/**
	 * 创建键盘底部的空白按钮和删除按钮
	 * 
	 * @param ctx
	 * @param backgroundResId
	 * @param deleteResId
	 *            图标资源
	 * @param text
	 * @param isDelete
	 *            是否是删除按钮
	 */
	private View createActionKey(Context ctx, int backgroundResId, int deleteResId, String text, boolean isDelete) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		params.weight = 1;
		params.width = 0;
		// The key is a container with a centered child, so the delete icon keeps its own size
		// instead of stretching across the whole key.
		LinearLayout actionKey = new LinearLayout(ctx);
		actionKey.setGravity(Gravity.CENTER);
		if (backgroundResId > 0) {
			actionKey.setBackgroundResource(backgroundResId);
		}
		actionKey.setLayoutParams(params);

		LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		TextView ivImg = new TextView(ctx);

		ivImg.setGravity(Gravity.CENTER);
		if (deleteResId > 0) {
			ivImg.setBackgroundResource(deleteResId);
		}
		ivImg.setLayoutParams(parms);
		actionKey.addView(ivImg);

		actionKey.setTag(text);
		if (isDelete) {
			actionKey.setOnClickListener(new DeleteClickListener());
		} else {
			actionKey.setClickable(false);
		}
		return actionKey;
	}

	class DeleteClickListener implements OnClickListener {
		@Override
		public void onClick(View view) {
			handleKeyClick(view);
		}
	}

	/**
	 * 处理按键点击事件
	 */
	private void handleKeyClick(View view) {
		if (view == null || view.getTag() == null) {
			return;
		}
		// Action tags are checked before the TextView casts below, because both action keys are
		// LinearLayouts, not TextViews.
		if (view.getTag().equals("h")) {
			return;
		} else if (view.getTag().equals("d")) {
			// Delete on an empty buffer still reports -1, so the listener hears every delete tap.
			if (inputBuffer.length() > 0) {
				inputBuffer.delete(inputBuffer.length() - 1, inputBuffer.length());
			}
			// 删除按钮
			notifyCallback(-1, "");
		} else if (view.getTag().equals(((TextView) view).getText()) && inputBuffer.length() < getMaxLength()) {
			inputBuffer.append(((TextView) view).getText());
			// 数字0-9点击事件
			notifyCallback(1, ((TextView) view).getText());
			// 输入完毕，通知关闭键盘
			if (inputBuffer.length() == getMaxLength()) {
				notifyCallback(0, "");
			}
		}
	}

	/**
	 * 通知回调
	 * 
	 * @param type
	 * @param value
	 */
	private void notifyCallback(int type, Object value) {
		// With no callback, keys still edit inputBuffer but no event goes out.
		if (callback != null) {
			callback.onClickCallBack(type, value);
		}
	}

	/**
	 * 在窗口退出时调用 删除callback解除对代理类的引用
	 */
	public void releaseCallback() {
		callback = null;
	}
}
