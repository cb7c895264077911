/*
 * Binds a list of nickname suggestions into a RecyclerView, one text item per entry showing its
 * nickName, and reports taps to a single listener set by the owner. The list is read on each bind
 * and each count, and a tap does nothing while no listener is set.
 */
package app.passport.editinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.passportsdk.bean.NicknameRecInfo;

import java.util.List;

import com.velreren.video.child.R;

public class NicknameRecAdapter extends RecyclerView.Adapter<NicknameRecAdapter.NicknameViewHolder> {
    private final List<NicknameRecInfo> nicknameList;
    interface OnNicknameClickListener {
        void onNicknameClick(NicknameRecInfo nicknameRecInfo);
    }
    private final Context mContext;
    private OnNicknameClickListener listener;
    /**
     * Keeps a reference to the given list, not a copy; changes to it appear only after the adapter
     * is notified.
     */
    NicknameRecAdapter(List<NicknameRecInfo> rec, Context context) {
        this.nicknameList = rec;
        this.mContext = context;
    }

    @Override
    public void onBindViewHolder(NicknameViewHolder holder, final int position) {
        NicknameRecInfo rec = this.nicknameList.get(position);
        holder.nicknameTv.setText(rec.nickName);
        // Each bind sets a new click listener on the view, so a reused holder reports the entry
        // from its latest bind.
        holder.nicknameTv.setOnClickListener(v -> {
            if (listener != null) {
                listener.onNicknameClick(nicknameList.get(position));
            }
        });
    }

    @Override
    public NicknameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View v = LayoutInflater.from(this.mContext)
                .inflate(R.layout.nickname_rec_item, parent, false);
        return new NicknameViewHolder(v);
    }

    void setListener(OnNicknameClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.nicknameList.size();
    }

    /**
     * Caches the item's text view so that binding skips the lookup.
     */
    static class NicknameViewHolder extends RecyclerView.ViewHolder {
        private final TextView nicknameTv;
        NicknameViewHolder(View itemView) {
            super(itemView);
            this.nicknameTv = itemView.findViewById(R.id.nickname_rec_text);
        }
    }
}
