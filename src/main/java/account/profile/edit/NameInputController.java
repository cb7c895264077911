/*
 * Wires a nickname EditText so that its length, as measured by StringUtils.getTextLength, cannot
 * pass 32. A clear icon, a counter and a hint are kept in step with each change. The public view
 * fields must be set by the caller before setupInput, since input is used there and clearIcon and
 * counter are used by the watcher without null checks. Each change is also passed to the
 * presenter. checked is a flag held for callers and is not read here.
 */
package account.profile.edit;


import com.velreren.video.child.R;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velreren.video.child.utils.StringUtils;
import app.util6.ToastUtils;

import app.passport.editinfo.EditInfoView;

import org.velreren.android.video.ui.account.base.PBActivity;

import psdk.view.SimpleTextWatcher;

import resource.ids.ColorIds;
import resource.ids.ResStrings;

import passport.util.PBUtils;

public class NameInputController {
    private final PBActivity activity;
    private final EditInfoView presenter;
    public EditText input;
    public ImageView clearIcon;
    public TextView counter, hintView;
    private boolean checked;

    public NameInputController(PBActivity activity, EditInfoView displayer) {
        this.activity = activity;
        this.presenter = displayer;
    }

    public void setupInput() {
        input.addTextChangedListener(new NameTextWatcher());
        // setFilters replaces any filters already on the field, such as a length limit from the
        // layout.
        input.setFilters(new InputFilter[]{new CharLimitFilter()});
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        // This puts the cursor after any text already present.
        input.setSelection(input.getText().length());
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    private static class CharLimitFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            int destLen = StringUtils.getTextLength(String.valueOf(dest))
                    - StringUtils.getTextLength(String.valueOf(dest.subSequence(dstart, dend)));
            int add = StringUtils.getTextLength(String.valueOf(source));
            // The span being replaced (dstart..dend) is not counted, since the edit removes it, so
            // replacing a selection near the limit is accepted when the result fits.
            if (destLen + add > 32) {
                // With 30 in dest and a 2-long selection replaced by a 4-long source, the total is
                // 28 + 4 = 32 and passes. A 5-long source gives 33 and is dropped whole by
                // returning "", while null keeps the input unchanged.
                return "";
            }
            return null;
        }
    }

    private class NameTextWatcher extends SimpleTextWatcher {

        @Override
        public void onTextChanged(final CharSequence s, int start, int before, int count) {
            String str = String.valueOf(s);
            presenter.onTextChanged2(str);
            // The hint is optional and disappears on the first change.
            if (hintView != null) {
                hintView.setVisibility(View.INVISIBLE);
            }
            if (TextUtils.isEmpty(s)) {
                clearIcon.setVisibility(View.INVISIBLE);
                counter.setVisibility(View.VISIBLE);
                counter.setText(activity.getString(
                        R.string.nameLengthCounter,
                        0));
                counter.setTextColor(activity.getResources().getColor(
                        ColorIds.colorQuaternaryId));
            } else {
                clearIcon.setVisibility(View.VISIBLE);
                counter.setVisibility(View.VISIBLE);
                // Over 32 turns the counter red and shows a toast on each such change.
                if (StringUtils.getTextLength(str) > 32) {
                    counter.setTextColor(PBUtils.parseColor(
                            "#d0021b"));
                    ToastUtils.showToast(activity, R.string.nameTooLong);
                } else {
                    counter.setTextColor(activity.getResources().getColor(
                            ColorIds.colorQuaternaryId));
                }
                int length = StringUtils.getTextLength(str);
                // The counter shows the measured length after PBUtils.halfRoundUp, not the raw
                // length.
                int s2 = PBUtils.halfRoundUp(length);
                counter.setText(activity.getString(
                        R.string.nameLengthCounter,
                        s2));
            }
        }
    }
}
