/*
 * Fills a RecyclerView with six fixed sleep-timer choices, of which at most one is marked
 * selected. The constructor builds the list once from string resources, and binding shows each
 * label with its selected state. Tapping an unselected row marks only that row and passes its
 * value to the PlayerController's setSleepTimer. It then reports the value as a panel event and
 * calls the listener with true. selectOption lets the owning view mark the row that matches the
 * controller's current value before a refresh.
 */
package app.panel4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.player4.PlayerController;

import app.res2.DrawableIdsSetB;
import com.velreren.video.child.R;

import org.velreren.basecore.widget.QiyiDraweeView;

class SleepTimerAdapter extends RecyclerView.Adapter<SleepTimerAdapter.OptionViewHolder> {

    /**
     * List order is row order; each entry's selected flag is the only selection state, and it is
     * read on bind.
     */
    private ArrayList<TimerOption> options = new ArrayList<TimerOption>();

    private Context context;
    private OptionSelectionListener listener;
    private PlayerController controller;

    public SleepTimerAdapter(Context context, OptionSelectionListener listener, PlayerController controller) {
        this.context = context;
        this.listener = listener;
        this.controller = controller;
        buildOptions();
    }

    private void buildOptions() {
        // Without a context no labels can be resolved, so the list stays empty and getItemCount
        // returns 0.
        if (context == null) {
            return;
        }
        TimerOption opt1 = new TimerOption();
        opt1.label = context.getString(R.string.timerOff);
        // -1 marks the off row; the panel's getSelectedDelay also returns -1 when it has no
        // controller, so in that case this row shows as selected.
        opt1.delayMillis = -1;
        options.add(opt1);

        TimerOption opt2 = new TimerOption();
        opt2.label = context.getString(R.string.timerModeZero);
        // setSleepTimer receives 0 here, and 1 in the next row, unchanged, just like every other
        // row's value.
        opt2.delayMillis = 0;
        options.add(opt2);

        TimerOption opt3 = new TimerOption();
        opt3.label = context.getString(R.string.timerModeOne);
        opt3.delayMillis = 1;
        options.add(opt3);

        TimerOption opt4 = new TimerOption();
        opt4.label = context.getString(R.string.timer30Minutes);
        // 30 * 60 * 1000 = 1800000 ms; the largest value, 90 minutes, is 5400000, well within int
        // range.
        opt4.delayMillis = 30 * 60 * 1000;
        options.add(opt4);

        TimerOption opt5 = new TimerOption();
        opt5.label = context.getString(R.string.timer60Minutes);
        opt5.delayMillis = 60 * 60 * 1000;
        options.add(opt5);

        TimerOption opt6 = new TimerOption();
        opt6.label = context.getString(R.string.timer90Minutes);
        opt6.delayMillis = 90 * 60 * 1000;
        options.add(opt6);
    }

    private void reportSelection(int position) {
        // Callers pass the row's delay value as position, not its index; for example, the
        // 30-minute row reports 1800000.
        controller.reportPanelEvent(18, 1, position);
    }

    @Override
    public void onBindViewHolder(final OptionViewHolder holder, int position) {
        final TimerOption option = options.get(position);
        holder.titleView.setText(option.label);
        // The selected flag drives both the label's selected look and whether the badge is shown.
        holder.titleView.setSelected(option.selected);
        holder.badgeView.setVisibility(option.selected ? View.VISIBLE : View.GONE);

        // Each bind sets a new listener that captures this row's option, while the loop below uses
        // the holder's current adapter position.
        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the row that is already selected does nothing, so the timer is not reset
                // and no event is reported.
                if (!option.selected) {
                    if (view != null) {
                        view.setSelected(true);
                    }
                    // If the holder is no longer bound, getAdapterPosition gives -1 and every row
                    // is cleared; only the tapped view is restyled now, because other rows refresh
                    // only when rebound.
                    for (int i = 0; i < options.size(); i++) {
                        if (i == holder.getAdapterPosition()) {
                            options.get(i).selected = true;
                        } else {
                            options.get(i).selected = false;
                        }
                    }
                    // Without a controller the selection still changes on screen, but no timer is
                    // set and no event is sent; the listener still runs.
                    if (controller != null) {
                        controller.setSleepTimer(option.delayMillis);
                        reportSelection(option.delayMillis);
                    }
                    if (listener != null) {
                        listener.setFullScreen(true);
                    }
                }
            }
        });
    }

    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(DrawableIdsSetB.timerOptionItem, parent, false);
        OptionViewHolder viewHolder = new OptionViewHolder(view);
        return viewHolder;
    }

    /**
     * Marks every row whose value equals delayMillis and clears the rest; with no match no row is
     * selected. Views are not refreshed here, so the caller must notify.
     */
    public void selectOption(int delayMillis) {
        if (options != null && options.size() > 0) {
            for (int i = 0; i < options.size(); ++i) {
                if (options.get(i).delayMillis == delayMillis) {
                    options.get(i).selected = true;
                } else {
                    options.get(i).selected = false;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // The list is created along with the adapter, so this returns its size: 0 when
        // buildOptions returned early, otherwise 6.
        if (options != null) {
            return options.size();
        }
        return 0;
    }

    private static class TimerOption {
        public String label;
        public int delayMillis;
        public boolean selected;
    }

    public static class OptionViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        /**
         * Shown only on the selected row.
         */
        QiyiDraweeView badgeView;

        public OptionViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.optionText);
            badgeView = (QiyiDraweeView) itemView.findViewById(R.id.optionBadge);
        }
    }

}
