package psdk.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

import keep.KeepAnnotation;

import passport.util.PBUtils;

import theme.ThemeConfig;
import theme.ThemeManager;

/**
 * The verification-code input of the SMS pages: a digits-only field of {@link #CODE_LENGTH}
 * characters that hands the code on as soon as it is complete, and says whether it came in at once
 * (filled in from the SMS or pasted) or was typed. A wrong code is marked with the theme's error
 * colour until the input changes or is cleared.
 */
@KeepAnnotation
public class PVCE extends EditText {
    private static final int CODE_LENGTH = 6;

    public interface InputCompleteListener {
        void onInputComplete(String code);
    }

    public interface OnAutoFillListener {
        void onAutoFill(boolean isAuto);
    }

    private InputCompleteListener inputCompleteListener;
    private OnAutoFillListener autoFillListener;
    private int normalTextColor;
    private boolean showingError;

    public PVCE(Context context) {
        super(context);
        init();
    }

    public PVCE(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PVCE(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        normalTextColor = getCurrentTextColor();
        addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (showingError) {
                    clearError();
                }
                if (s == null || s.length() != CODE_LENGTH) {
                    return;
                }
                // More than one character in one change means the code was filled in or pasted.
                if (autoFillListener != null) {
                    autoFillListener.onAutoFill(count > 1);
                }
                if (inputCompleteListener != null) {
                    inputCompleteListener.onInputComplete(s.toString());
                }
            }
        });
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        this.inputCompleteListener = listener;
    }

    public void setOnAutoFillListener(OnAutoFillListener listener) {
        this.autoFillListener = listener;
    }

    /** Marks the code as wrong: the text takes the theme's error colour until it changes. */
    public void showError() {
        ThemeConfig theme = ThemeManager.getInstance().getTheme();
        if (theme == null) {
            return;
        }
        showingError = true;
        setTextColor(PBUtils.parseColorOr(theme.fgError, normalTextColor));
    }

    /** Drops the error mark and takes the focus again, so the code can be typed afresh. */
    public void clearInput() {
        clearError();
        requestFocus();
    }

    private void clearError() {
        showingError = false;
        setTextColor(normalTextColor);
    }
}
