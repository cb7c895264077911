/*
 * Builds an Android dialog from a chained builder. The setters store the title, message, button
 * labels and listeners. create() then picks a theme, inflates one of two layouts, and shows, hides
 * or restyles the title, the message area and up to three buttons according to which fields are
 * set. Regex matches in the message can be recolored, and a posted runnable shrinks multi-line
 * messages after layout. Each create() call inflates a fresh view into the builder's contentView
 * field, replacing the previous reference.
 */
package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.webview.container.R;

import media.util.ColorUtils2;

import app.resources3.ResourceIdsSetTwo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;


public class Dialogs extends Dialog {
    /**
     * Returns the text with every match of patternStr colored by colorValue; a null pattern yields
     * the text with no spans. An invalid regex makes Pattern.compile throw, and the color string
     * is parsed once per match.
     */
    private static SpannableString highlightText(String text, String patternStr, String colorValue) {
        SpannableString spannable = new SpannableString(text);
        if (patternStr == null) {
            return spannable;
        }
        Matcher matcher = Pattern.compile(patternStr).matcher(text);
        while (matcher.find()) {
            // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so the color does not spread to text
            // inserted at either edge of a match.
            spannable.setSpan(new ForegroundColorSpan(ColorUtils2.parseColor(colorValue)), matcher.start(), matcher.end(), 33);
        }
        return spannable;
    }

    public Dialogs(Activity activity, int theme) {
        super(activity, theme);
    }

    /**
     * Only positive gravity values are applied; the builder default of -1 keeps whatever window
     * gravity the theme provides.
     */
    private void applyGravity(int gravity) {
        if (gravity > 0) {
            getWindow().setGravity(gravity);
        }
    }

    public Dialogs(Activity activity, int theme, int gravity) {
        this(activity, theme);
        applyGravity(gravity);
    }

    /**
     * Collects settings through chained setters and turns them into a configured Dialogs in
     * create(). Every button color starts at DEFAULT_TEXT_COLOR and is applied only when changed,
     * so a color equal to that default leaves the layout's own color in place.
     */
    public static class DialogBuilder {
        private static final int DEFAULT_TEXT_COLOR = Color.parseColor("#222222");
        private String title;
        private String message;
        private boolean hasIcon = false;
        private int iconResId;
        private int contentWidth;
        private int contentHeight;
        private boolean zeroContentMargin = false;
        private String positiveText;
        private int positiveTextColor = DEFAULT_TEXT_COLOR;
        private boolean positiveBold = false;
        private DialogInterface.OnClickListener positiveListener;
        private String negativeText;
        /**
         * Field initializers run in order, so this copies positiveTextColor's initial value at
         * construction and not any later value; neutralTextColor below does the same with this
         * field.
         */
        private int negativeTextColor = positiveTextColor;
        private boolean negativeBold = false;
        private DialogInterface.OnClickListener negativeListener;
        private String neutralText;
        private int neutralTextColor = negativeTextColor;
        private boolean neutralBold = false;
        private DialogInterface.OnClickListener neutralListener;
        private Activity activity;
        private View contentView;
        private View customView;
        /**
         * -1 means unset for gravity, topMargin and messageGravity; create() checks gravity > 0,
         * topMargin > 0 and messageGravity != -1 respectively.
         */
        private int gravity = -1;
        private int topMargin = -1;
        private int buttonMargin;
        /**
         * Read when a button is clicked, not when create() runs, so a later change still affects
         * an already built dialog.
         */
        private boolean dismissOnClick = true;
        private boolean canceledOnTouchOutside = false;
        private int messageGravity = -1;
        private String highlightRegex;
        private String highlightColorKey;
        private boolean notCancelable = false;
        private DialogInterface.OnCancelListener onCancelListener;
        private DialogInterface.OnDismissListener onDismissListener;
        private float dimAmount = 0.5f;
        private boolean darkStyle = false;

        public DialogBuilder(Activity activity) {
            this.activity = activity;
        }

        /**
         * Does nothing unless the message is non-empty. With a title, the content block sits 12.4
         * dp below it. Without one, it gets 23 dp above and 20 dp below, and the message grows to
         * 18 sp, since setTextSize(float) uses sp. Called after the contentWidth branch of
         * create(), so these margins override the zero margins set there.
         */
        private void adjustContentMargins(String title, TextView messageView, String message, LinearLayout contentLayout) {
            if (!TextUtils.isEmpty(message)) {
                if (!TextUtils.isEmpty(title)) {
                    LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
                    contentParams.topMargin = dp2px(this.activity, 12.4f);
                    contentLayout.setLayoutParams(contentParams);
                } else {
                    LinearLayout.LayoutParams contentParams2 = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
                    contentParams2.topMargin = dp2px(this.activity, 23.0f);
                    contentParams2.bottomMargin = dp2px(this.activity, 20.0f);
                    contentLayout.setLayoutParams(contentParams2);
                    messageView.setTextSize(18.0f);
                }
            }
        }

        /**
         * Rounds to the nearest pixel by adding 0.5 before truncating; at density 2.0, 12.4 dp
         * gives 24.8 + 0.5 = 25.3, so 25 px.
         */
        private int dp2px(Context context, float dpValue) {
            return (int) ((context.getResources().getDisplayMetrics().density * dpValue) + 0.5d);
        }

        /**
         * The dialog is built first so the click handlers can capture it. Views are configured
         * before setContentView, and the top margin is applied only afterwards, because the
         * inflated view has no layout params until it is attached.
         */
        public Dialogs create() {
            Dialogs loadingDialog;
            LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService("layout_inflater");
            // A top margin or a button margin selects the alternate dialog theme
            int theme = ResourceIdsSetTwo.idThird;
            // Example: topMargin -1 with buttonMargin 0 ends at idFourth, while topMargin -1 with
            // buttonMargin 8 ends back at idThird.
            if (this.topMargin <= 0) {
                theme = ResourceIdsSetTwo.idFourth;
            }
            if (this.buttonMargin > 0) {
                theme = ResourceIdsSetTwo.idThird;
            }
            // The builder's gravity is passed through, and applyGravity ignores it unless it is
            // positive.
            loadingDialog = new Dialogs(this.activity, theme, this.gravity);
            ImageView imgView;
            if (this.hasIcon) {
                // The icon layout is used whenever hasIcon is set; a non-positive iconResId hides
                // the image but keeps that layout.
                this.contentView = inflater.inflate(R.layout.imageDialogLayout, null);
                imgView = (ImageView) this.contentView.findViewById(R.id.img);
                if (this.iconResId > 0) {
                    imgView.setVisibility(View.VISIBLE);
                    imgView.setBackgroundResource(this.iconResId);
                } else {
                    imgView.setVisibility(View.GONE);
                }
            } else {
                // Inflated with a null parent, so the root has no layout params until
                // setContentView attaches it.
                this.contentView = inflater.inflate(R.layout.web_customdialog, null);
            }
            loadingDialog.getWindow().setDimAmount(this.dimAmount);
            TextView tvTitle = (TextView) this.contentView.findViewById(R.id.title);
            Button confirmBtn = (Button) this.contentView.findViewById(R.id.confirm_btn);
            // The confirm button and the divider get the same right margin so they stay aligned.
            if (this.buttonMargin > 0) {
                ((LinearLayout.LayoutParams) confirmBtn.getLayoutParams()).rightMargin = this.buttonMargin;
                ((LinearLayout.LayoutParams) this.contentView.findViewById(R.id.divider).getLayoutParams()).rightMargin = this.buttonMargin;
            }
            Button cancelBtn2 = (Button) this.contentView.findViewById(R.id.cancel_btn);
            Button neutralBtn = (Button) this.contentView.findViewById(R.id.neutral_btn);
            LinearLayout llContent = (LinearLayout) this.contentView.findViewById(R.id.ll_content);
            LinearLayout rootLayout = (LinearLayout) this.contentView.findViewById(R.id.layout);
            LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) tvTitle.getLayoutParams();
            LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) llContent.getLayoutParams();
            // The title is drawn with fake-bold paint. Without a title, the content area takes the
            // spare weight unless an explicit contentHeight was set.
            if (!TextUtils.isEmpty(this.title)) {
                tvTitle.setText(this.title);
                tvTitle.getPaint().setFakeBoldText(true);
            } else {
                tvTitle.setVisibility(View.GONE);
                if (this.contentHeight <= 0) {
                    contentParams.weight = 1.0f;
                }
            }
            // A positive contentWidth fixes the root and content to that width, uses contentHeight
            // as given and clears the vertical margins. adjustContentMargins may set those margins
            // again later when there is a message and no icon.
            if (this.contentWidth > 0) {
                ((FrameLayout.LayoutParams) rootLayout.getLayoutParams()).width = this.contentWidth;
                contentParams = (LinearLayout.LayoutParams) llContent.getLayoutParams();
                contentParams.width = this.contentWidth;
                contentParams.height = this.contentHeight;
                contentParams.bottomMargin = 0;
                contentParams.topMargin = 0;
            }
            if (this.positiveBold) {
                confirmBtn.getPaint().setFakeBoldText(true);
            }
            if (this.negativeBold) {
                cancelBtn2.getPaint().setFakeBoldText(true);
            }
            if (this.neutralBold) {
                neutralBtn.getPaint().setFakeBoldText(true);
            }
            // Colors equal to the default are skipped so the layout keeps its own button color.
            if (this.positiveTextColor != DEFAULT_TEXT_COLOR) {
                confirmBtn.setTextColor(this.positiveTextColor);
            }
            if (this.negativeTextColor != DEFAULT_TEXT_COLOR) {
                cancelBtn2.setTextColor(this.negativeTextColor);
            }
            if (this.neutralTextColor != DEFAULT_TEXT_COLOR) {
                neutralBtn.setTextColor(this.neutralTextColor);
            }
            loadingDialog.setCanceledOnTouchOutside(this.canceledOnTouchOutside);
            // The neutral button appears only when all three button texts are non-null; otherwise
            // it and the single_line divider are hidden.
            if (!(this.neutralText == null || this.positiveText == null || this.negativeText == null)) {
                neutralBtn.setText(this.neutralText);
                if (this.neutralListener != null) {
                    neutralBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // -3, -1 and -2 are DialogInterface.BUTTON_NEUTRAL, BUTTON_POSITIVE
                            // and BUTTON_NEGATIVE, so listeners receive the standard button ids
                            // along with the dialog.
                            DialogBuilder.this.neutralListener.onClick(loadingDialog, -3);
                            if (DialogBuilder.this.dismissOnClick) {
                                loadingDialog.dismiss();
                            }
                        }
                    });
                } else {
                    // A button with text but no listener still dismisses the dialog when
                    // dismissOnClick is set.
                    neutralBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (DialogBuilder.this.dismissOnClick) {
                                loadingDialog.dismiss();
                            }
                        }
                    });
                }
            } else {
                neutralBtn.setVisibility(View.GONE);
                this.contentView.findViewById(R.id.single_line).setVisibility(View.GONE);
            }
            if (this.positiveText != null) {
                confirmBtn.setText(this.positiveText);
                if (this.positiveListener != null) {
                    confirmBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogBuilder.this.positiveListener.onClick(loadingDialog, -1);
                            if (DialogBuilder.this.dismissOnClick) {
                                loadingDialog.dismiss();
                            }
                        }
                    });
                } else {
                    confirmBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (DialogBuilder.this.dismissOnClick) {
                                loadingDialog.dismiss();
                            }
                        }
                    });
                }
            } else {
                // With no positive text, the confirm button and the second_line divider disappear,
                // and the cancel button takes the default button background as the lone button.
                confirmBtn.setVisibility(View.GONE);
                this.contentView.findViewById(R.id.second_line).setVisibility(View.GONE);
                cancelBtn2.setBackgroundResource(R.drawable.dialog_default_button_bg);
            }
            if (this.negativeText != null) {
                cancelBtn2.setText(this.negativeText);
                if (this.negativeListener != null) {
                    cancelBtn2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogBuilder.this.negativeListener.onClick(loadingDialog, -2);
                            if (DialogBuilder.this.dismissOnClick) {
                                loadingDialog.dismiss();
                            }
                        }
                    });
                } else {
                    cancelBtn2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (DialogBuilder.this.dismissOnClick) {
                                loadingDialog.dismiss();
                            }
                        }
                    });
                }
            } else {
                // With no negative text, the confirm button becomes the lone button; darkStyle
                // gives it the single-confirm background and white text (-1 is 0xFFFFFFFF).
                cancelBtn2.setVisibility(View.GONE);
                this.contentView.findViewById(R.id.second_line).setVisibility(View.GONE);
                if (this.darkStyle) {
                    confirmBtn.setBackgroundResource(R.drawable.singleConfirmBg);
                    confirmBtn.setTextColor(-1);
                } else {
                    confirmBtn.setBackgroundResource(R.drawable.dialog_default_button_bg);
                }
            }
            TextView tvContent = (TextView) this.contentView.findViewById(R.id.message);
            // The message takes priority: customView is used only when the message is empty, and
            // with neither, the content block is hidden.
            if (!TextUtils.isEmpty(this.message)) {
                tvContent.setText(this.message);
                if (this.messageGravity != -1) {
                    tvContent.setGravity(this.messageGravity);
                }
                // Posted here but run only after create() has returned, so it sees the 18 sp size
                // that adjustContentMargins may set and can still shrink multi-line text to 15 dp.
                TextAutoSizer autoSizer = new TextAutoSizer(tvContent);
                autoSizer.state = 1;
                tvContent.post(autoSizer);
                // Replaces the plain text set above with the highlighted version; with no
                // highlight regex, the result carries no spans.
                tvContent.setText(Dialogs.highlightText(this.message, this.highlightRegex, this.highlightColorKey));
                // Scrolling movement lets long messages scroll within the height cap set below.
                tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
                // Orientation 0 is ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, so the message is
                // capped at 200 dp only for an activity that requested landscape.
                if (!(this.activity == null || this.activity.getRequestedOrientation() != 0)) {
                    tvContent.setMaxHeight(dp2px(this.activity, 200.0f));
                }
            } else if (this.customView != null) {
                if (this.zeroContentMargin) {
                    contentParams = (LinearLayout.LayoutParams) llContent.getLayoutParams();
                    contentParams.bottomMargin = 0;
                    contentParams.topMargin = 0;
                }
                llContent.removeAllViews();
                // -1 is MATCH_PARENT for both dimensions, so the custom view fills the content
                // block after its default children are removed.
                llContent.addView(this.customView, new ViewGroup.LayoutParams(-1, -1));
            } else {
                // With no message and no custom view, the title takes the spare weight and gets a
                // bottom margin equal to its top margin.
                llContent.setVisibility(View.GONE);
                titleParams.weight = 1.0f;
                titleParams.bottomMargin = titleParams.topMargin;
            }
            // This only ever turns cancelability off; otherwise the Dialog default stays.
            if (this.notCancelable) {
                loadingDialog.setCancelable(false);
            }
            if (this.onCancelListener != null) {
                loadingDialog.setOnCancelListener(this.onCancelListener);
            }
            if (this.onDismissListener != null) {
                loadingDialog.setOnDismissListener(this.onDismissListener);
            }
            // The icon layout keeps its own margins; only the plain layout gets message-dependent
            // spacing.
            if (!this.hasIcon) {
                adjustContentMargins(this.title, tvContent, this.message, llContent);
            }
            loadingDialog.setContentView(this.contentView);
            // This must follow setContentView, because the params come from the window's content
            // container. In this mode the confirm button also gets the offset background.
            if (this.topMargin > 0) {
                ((FrameLayout.LayoutParams) this.contentView.getLayoutParams()).topMargin = this.topMargin;
                ((Button) this.contentView.findViewById(R.id.confirm_btn)).setBackgroundResource(R.drawable.offsetConfirmBg);
            }
            return loadingDialog;
        }

        /**
         * The regex is only compiled in create(), so an invalid pattern fails there rather than
         * here.
         */
        public DialogBuilder setHighlight(String regex, String colorValue) {
            this.highlightRegex = regex;
            this.highlightColorKey = colorValue;
            return this;
        }

        public DialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public DialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public DialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        // Shrinks multi-line text to 15sp, then widens line spacing on the next layout pass
        private static class TextAutoSizer implements Runnable {
            /**
             * 1 is the shrink step, 2 the spacing step and 0 idle; create() sets 1 before posting.
             */
            int state = 0;
            TextView textView;

            TextAutoSizer(TextView textView) {
                this.textView = textView;
            }

            @Override
            public void run() {
                // Single-line text is left alone in every state, and returning here also ends the
                // sequence without reposting.
                if (this.textView.getLineCount() <= 1) {
                    return;
                }
                if (this.state == 1) {
                    // It reposts so that the spacing step
                    // sees the re-laid-out text.
                    this.textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
                    this.state = 2;
                    this.textView.post(this);
                } else if (this.state == 2) {
                    // Line spacing becomes 1.2 times the font height with no added pixels; state 0
                    // makes any further run do nothing.
                    this.textView.setLineSpacing(0.0f, 1.2f);
                    this.state = 0;
                }
            }
        }
    }
}
