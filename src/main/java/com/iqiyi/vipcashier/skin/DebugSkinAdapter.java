/*
 * Lists skin entries for debugging: each row shows an item's name, group and value in an editable
 * field, beside a preview that is either a solid color or a loaded image. Edits from all rows go
 * into one map keyed by item key. The row count comes from skinList and is zero while that list is
 * null.
 */
package com.iqiyi.vipcashier.skin;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.basepay.imageloader.ImageLoader;
import org.velreren.basecore.utils.ColorUtil;
import com.iqiyi.vipcashier.R;
import com.iqiyi.peltetro.skin.VipSkinData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DebugSkinAdapter extends RecyclerView.Adapter<DebugSkinAdapter.SkinViewHolder> {

    /**
     * getItemCount treats null as empty, but onBindViewHolder indexes this list directly.
     */
    private List<VipSkinData.ColorItem> skinList;
    private Context mContext;
    /**
     * Stays null until the first text change in any row; a later edit to the same key replaces the
     * earlier value.
     */
    private Map<String, String> textOverrides;

    public DebugSkinAdapter(Context context) {
        mContext = context;
    }

    /**
     * Replaces the holder's TextWatcher on every bind, so an edit writes only under the key of
     * the item currently shown.
     */
    protected void bind(@NonNull final SkinViewHolder holder, final int position, final VipSkinData.ColorItem item) {
        // item.value must be non-null, because the preview choice below calls startsWith on it.
        holder.titleView.setText(item.name);
        holder.groupView.setText(item.group);
        // Detaching the old watcher before setText stops the recycled row's previous item from
        // receiving the new value under its own key.
        if (holder.textWatcher != null) {
            holder.editView.removeTextChangedListener(holder.textWatcher);
        }
        // Filled while no watcher is attached, so showing the stored value does not itself record
        // an override.
        holder.editView.setText(item.value);
        holder.textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (textOverrides == null) {
                    textOverrides = new HashMap<>();
                }
                // Reads the field's whole current text, so after each keystroke the map holds the
                // full value, not the changed span.
                textOverrides.put(item.key, holder.editView.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        holder.editView.addTextChangedListener(holder.textWatcher);

        // 以#开头的是颜色值，否则按图片加载
        if (item.value.startsWith("#")) {
            holder.imageView.setBackgroundColor(ColorUtil.parseColor(item.value));
            // Clears an image left by a recycled image row so the color background shows.
            holder.imageView.setImageDrawable(null);
            holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            // The image URL travels on the view's tag, since loadImage receives only the view.
            holder.imageView.setTag(item.value);
            ImageLoader.loadImage(holder.imageView);
            // White background and CENTER scaling replace settings a recycled color row may still
            // carry.
            holder.imageView.setBackgroundColor(ColorUtil.parseColor("#ffffff"));
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull SkinViewHolder holder, int position) {
        bind(holder, position, skinList.get(position));
    }

    @NonNull
    @Override
    public SkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.p_debug_skin_unit, parent, false);
        return new SkinViewHolder(view, mContext);
    }

    @Override
    public int getItemCount() {
        if (skinList != null) {
            return skinList.size();
        }
        return 0;
    }

    public static class SkinViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private EditText editView;
        private ImageView imageView;
        private TextView groupView;
        private TextWatcher textWatcher;

        public SkinViewHolder(@NonNull View itemView, Context context) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            editView = itemView.findViewById(R.id.edit);
            imageView = itemView.findViewById(R.id.image);
            groupView = itemView.findViewById(R.id.group);
        }

    }
}
