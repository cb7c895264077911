package com.velreren.video.child.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velreren.video.child.R;
import com.velreren.video.child.pingback.BabelStatics;

import app.pingback3.PingbackHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The bottom popup over a card on large screens: forbid the album (or, for event type 105, the
 * club diversion: hide the club flow) or keep it ("not interested"). Either choice closes it.
 */
public class ForbiddenBottomPopWindow extends PopupWindow {

    private final Context context;
    private final BabelStatics pageStats;
    private final int eventType;

    private ForbiddenBottomPopWindow(ForbiddenPopWindowBuilder builder) {
        super(builder.context);
        this.context = builder.context;
        this.pageStats = builder.pageStats;
        this.eventType = builder.eventType;
        final Function0<Unit> onForbidden = builder.onForbidden;
        final Function0<Unit> onKeep = builder.onKeep;
        boolean clubDiversion = eventType == 105;

        LinearLayout root = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_forbidden, null);
        root.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(16);
        title.setText(clubDiversion ? context.getString(R.string.lit_7f110399)
                : String.format(context.getString(R.string.lit_7f11039b), builder.content));
        root.addView(title, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        View keep = root.findViewById(R.id.layout_not_interested);
        View forbid = root.findViewById(R.id.layout_forbid);
        TextView forbidText = root.findViewById(R.id.tv_forbid);
        // The club diversion has no "not interested" choice, and its forbid choice hides content.
        keep.setVisibility(clubDiversion ? View.GONE : View.VISIBLE);
        forbidText.setText(clubDiversion ? "屏蔽内容" : "禁看此片");
        keep.setOnClickListener(v -> {
            dismiss();
            if (onKeep != null) {
                onKeep.invoke();
            }
        });
        forbid.setOnClickListener(v -> {
            dismiss();
            if (onForbidden != null) {
                onForbidden.invoke();
            }
        });

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /** Shows the popup at the bottom of the activity it was built for (nothing for another context). */
    public void showPopup() {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        View anchor = ((Activity) context).getWindow().getDecorView();
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        PingbackHelper.sendBlock(pageStats, eventType == 105 ? "dhw_club_diversion_blockpop" : "dhw_forbidden_pop");
    }

    public static class ForbiddenPopWindowBuilder {
        private final Context context;
        private String content = "";
        private BabelStatics pageStats;
        private int eventType;
        private Function0<Unit> onForbidden;
        private Function0<Unit> onKeep;

        public ForbiddenPopWindowBuilder(Context context) {
            this.context = context;
        }

        /** The album's title, shown in the question. */
        public ForbiddenPopWindowBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        public ForbiddenPopWindowBuilder setPageStats(BabelStatics pageStats) {
            this.pageStats = pageStats;
            return this;
        }

        /** The card click's event type; 105 is the club diversion. */
        public ForbiddenPopWindowBuilder setEventType(int eventType) {
            this.eventType = eventType;
            return this;
        }

        public ForbiddenPopWindowBuilder setOnForbidden(Function0<Unit> onForbidden) {
            this.onForbidden = onForbidden;
            return this;
        }

        public ForbiddenPopWindowBuilder setOnKeep(Function0<Unit> onKeep) {
            this.onKeep = onKeep;
            return this;
        }

        public ForbiddenBottomPopWindow build() {
            return new ForbiddenBottomPopWindow(this);
        }
    }
}
