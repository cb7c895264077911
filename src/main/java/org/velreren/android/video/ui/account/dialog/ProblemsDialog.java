/*
 * Builds a bottom-anchored, full-width dialog that lists strings in a ListView, with an exit
 * control that closes it. The constructor wires the view, adapter and window once. After that,
 * setItems replaces the shared item list and refreshes the adapter, setOnItemClickListener passes
 * row clicks straight to the list, and show and dismiss delegate to the wrapped Dialog.
 */
package org.velreren.android.video.ui.account.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.velreren.android.video.ui.account.R;

public class ProblemsDialog {

    Dialog dialog;
    private ArrayAdapter<String> arrayAdapter;

    @SuppressLint("InflateParams") public ProblemsDialog(final Activity activity) {

        final View view = View.inflate(activity, R.layout.psdk_dialog_problems, null);

        view.findViewById(R.id.phone_my_account_region_choice_exit).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dialog.dismiss();
            }
        });

        lv_problems = (ListView) view.findViewById(R.id.lv_problems);

        // The adapter wraps the same items list that setItems edits, so changing that list and
        // calling notifyDataSetChanged is enough to refresh rows. The field initializer creates
        // items before this constructor body runs, so the list is never null here. The resource id
        // 0 is unused because getView inflates its own row layout.
        arrayAdapter = new ArrayAdapter<String>(activity, 0, items) {

            @Override public View getView(int position, View convertView, ViewGroup parent) {

                // Recycled rows are reused as they are, and only their text is replaced.
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.psdk_dialog_problems_item, null);
                }

                final String itemData = items.get(position);
                TextView mRegionName = (TextView) convertView.findViewById(R.id.tv_problem);
                mRegionName.setText(itemData);

                return convertView;
            }
        };

        lv_problems.setAdapter(arrayAdapter);

        dialog = new Dialog(activity, R.style.psdk_passport_bottom_dialog);

        dialog.setContentView(view);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Attributes are edited in place to pin the dialog to the bottom edge at full screen
        // width.
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    /**
     * Replaces the existing items instead of appending to them; calling it with no arguments
     * empties the list.
     */
    public void setItems(String... itemDatas) {
        items.clear();
        items.addAll(Arrays.asList(itemDatas));
        arrayAdapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        lv_problems.setOnItemClickListener(onItemClickListener);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    private ListView lv_problems;
    ArrayList<String> items = new ArrayList<>();
}
